/*
 * The hosted app's display: one for the suite, over its real Display. getCurrent answers what was
 * last set, since the host's Display changes its current screen later, on its own thread.
 */
package calrarel;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class FakeDisplay {
    private final Display display;
    private Displayable current = null;

    FakeDisplay(Display display) {
        this.display = display;
    }

    public static FakeDisplay getDisplay(FakeMIDlet midlet) {
        return CalraRel.display();
    }

    public void setCurrent(Displayable next) {
        current = next;
        display.setCurrent(next);
    }

    public Displayable getCurrent() {
        return current;
    }
}
