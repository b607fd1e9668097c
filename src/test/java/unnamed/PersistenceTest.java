/*
 * Checks that a port mapping, the image and memory settings and the tunnel id, all set through the
 * configuration pages, come back after a destroy and relaunch when the file record store is used.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PersistenceTest {
    @Test
    public void mappingsSettingsAndTunnelIdOutlastARestart() throws Exception {
        File home = Files.createTempDirectory("suite-home").toFile();
        // Pointing user.home at a new temporary directory before launch leaves nothing stored
        // beforehand, so what is read back comes from this test's writes.
        System.setProperty("user.home", home.getPath());
        SuiteHost.launch("--rms", "file");
        SuiteHost.page("/map.html/?a;0;mail.example;2600;25|1");
        SuiteHost.page("/web.html/?a;30;3;2");
        SuiteHost.page("/about.html/?a;123456;");

        SuiteHost.destroy();
        SuiteHost.relaunch();

        // The pages are fetched with no query after the relaunch, so they can only show stored
        // values.
        assertTrue(SuiteHost.page("/map.html/").contains("mail.example;2600;25|1|30"));
        String settings = SuiteHost.page("/web.html/");
        assertTrue(settings, settings.contains("value=30 ") && settings.contains("<option value=3 SELECTED>Low")
            && settings.contains("<option value=2 SELECTED>Low"));
        assertTrue(SuiteHost.page("/about.html/").contains("name=tun value=\"123456\""));
    }
}
