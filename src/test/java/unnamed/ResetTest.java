/*
 * Checks that destroying the suite resets its static configuration and that a relaunch in the same
 * VM rebuilds it. Port 7998 goes to 0, and the HTTP matcher and config state go to null. After the
 * relaunch all three are set again and the proxy serves the statistics page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResetTest {
    @Test
    public void destroyCleansEveryClassAndARelaunchRestoresThem() throws Exception {
        SuiteHost.launch();
        assertEquals(7998, Config.localPort);
        // a connection loads the proxy's compression tables
        assertTrue(SuiteHost.page("/").contains("open tunnels:"));

        SuiteHost.destroy();
        assertEquals(0, Config.localPort);
        assertNull(HttpDefaults.httpMatcher);
        assertNull(Config.state);

        // Because the classes stay loaded, the values asserted below must be set again by the
        // relaunch itself.
        SuiteHost.relaunch();
        assertEquals(7998, Config.localPort);
        assertTrue(Config.state != null && HttpDefaults.httpMatcher != null);
        assertTrue(SuiteHost.page("/").contains("open tunnels:"));
    }
}
