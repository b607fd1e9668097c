/*
 * Drives the suite's lifecycle through the emulator host and checks which screen is current after
 * each step. Each startPoint call moves the display on. After launch the status form is on top.
 * After a pause and restart the status form returns, then the canvas, then the controller.
 * Destroying the suite clears the client's static instance.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import calrarel.FakeDisplay;

public class LifecycleTest {
    @Test
    public void firstStartPauseResumeAndDestroy() throws Exception {
        SuiteHost.launch();
        WebClient client = WebClient.instance;
        FakeDisplay display = FakeDisplay.getDisplay(client);
        // the start made the first startPoint call, then put the status form on top
        MainCanvas canvas = client.mainCanvas;
        assertTrue(display.getCurrent() instanceof ClientForm);
        assertTrue(canvas.state == 1);
        client.startPoint();
        assertSame(WebClient.appController, display.getCurrent());

        MIDletAccess host = MIDletBridge.getMIDletAccess();
        // A pause followed by a start, as the host would send them, puts the status form back on
        // top instead of keeping the controller.
        host.pauseApp();
        host.startApp();
        assertTrue(display.getCurrent() instanceof ClientForm);
        client.startPoint();
        assertSame(canvas, display.getCurrent());
        client.startPoint();
        assertSame(WebClient.appController, display.getCurrent());

        SuiteHost.destroy();
        assertNull(WebClient.instance);
    }
}
