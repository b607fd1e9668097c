/*
 * The proxy's side of the suite, built by WebClient.startApp on every start. It shows the proxy's
 * status form, creating it and starting the proxy on the first start only, after WebClient's first
 * startPoint call has built the browser's controller; it is the form's CommandListener: "Browser"
 * brings the browser shell back through startPoint, "Exit" ends the suite.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;
import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;

public final class HandlerUI implements CommandListener {
    private static ClientForm form = null;
    private static final Command browse = new Command("Browser", Command.SCREEN, 1);
    private static final Command exit = new Command("Exit", Command.EXIT, 2);

    private final HandlerUIIFace owner;

    static {
        CalraRel.classLoaded("HandlerUI");
    }

    public HandlerUI(HandlerUIIFace owner) {
        this.owner = owner;
        boolean first = form == null;
        if (first) {
            form = new ClientForm();
            form.addCommand(browse);
            form.addCommand(exit);
            owner.startPoint();
        }
        form.setCommandListener(this);
        FakeDisplay.getDisplay((FakeMIDlet) owner).setCurrent(form);
        if (first) form.start();
    }

    public final void commandAction(Command command, Displayable shown) {
        if (command == browse) owner.startPoint();
        else if (command == exit) ((FakeMIDlet) owner).notifyDestroyed();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("HandlerUI");
        form = null;
    }

    public static void staticSuperCleaningRoutine() {
        form = null;
    }
}
