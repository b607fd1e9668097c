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
        client.startPoint();
        MainCanvas canvas = client.mainCanvas;
        assertSame(canvas, display.getCurrent());
        assertTrue(canvas.state == 1);

        MIDletAccess host = MIDletBridge.getMIDletAccess();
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
