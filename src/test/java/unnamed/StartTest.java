/*
 * Launches the suite once, then checks that the status form is current and the proxy on 7998
 * answers the statistics page. It also checks the form's status text for the port, the waiting
 * message and the inactive mail lines.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import calrarel.FakeDisplay;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        SuiteHost.launch();
    }

    @Test
    public void theStatusFormShowsAndTheProxyAnswersTheStatisticsPage() throws Exception {
        ClientForm form = (ClientForm) FakeDisplay.getDisplay(null).getCurrent();
        String page = SuiteHost.page("/");
        // The answer is the raw response, so it must begin with the status line.
        assertTrue(page, page.startsWith("HTTP/1.0 200") && page.contains("open tunnels:"));
        String status = form.status.getText();
        assertTrue(status, status.contains("(port 7998)") && status.contains("Waiting for connections"));
        // the placeholder mail lines stay inactive until edited
        assertTrue(status, status.contains("Outgoing mail SMTP: inactive") && status.contains("Incoming mail POP: inactive"));
    }
}
