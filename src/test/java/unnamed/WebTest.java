/*
 * Exercises the configuration pages through the running proxy. It covers the about page and tunnel
 * id, refusals of cross-site changes, error escaping, adding, editing and deleting port mappings
 * with their listeners, and the image settings. Methods run in name order, so the shutdown test
 * comes last and no other test sees the bye page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The configuration host's pages through the running proxy; shutdown sorts last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebTest {
    @BeforeClass
    public static void start() throws Exception {
        SuiteHost.launch();
    }

    /**
     * Binds port 0 to get a free ephemeral port, then releases it, so a mapping can bind it
     * afterwards.
     */
    static int freePort() throws IOException {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        return port;
    }

    @Test
    public void aboutPageShowsTheVersionAndSetsTheTunnelId() throws Exception {
        // A non-numeric id leaves the earlier 3000000000 in place.
        assertTrue(SuiteHost.page("/about.html/").contains("Version: " + SocketListener.version));
        assertTrue(SuiteHost.page("/about.html/?a;3000000000;").contains("name=tun value=\"3000000000\""));
        assertTrue(SuiteHost.page("/about.html/?a;tunnel;").contains("name=tun value=\"3000000000\""));
    }

    @Test
    public void changesAskedForByAnotherSiteAreRefused() throws Exception {
        // A request with no Referer is refused. So is one whose Referer host only begins with the
        // configuration host. Neither the mapping nor the shutdown then takes effect.
        String shutdown = SuiteHost.pageFrom(null, "/shutdown.html/");
        assertTrue(shutdown, shutdown.contains("- error</title>"));
        String added = SuiteHost.pageFrom("http://" + SuiteHost.configHost() + ".elsewhere.example/",
            "/map.html/?a;0;mail.example;2600;25|0");
        assertTrue(added, added.contains("- error</title>"));
        assertFalse(SuiteHost.page("/map.html/").contains("mail.example;2600"));
        assertFalse(SuiteHost.page("/").contains("bye..."));
    }

    @Test
    public void errorPageEscapesTheMessage() throws Exception {
        // Index 99 is reported as 98 against a list of 3, with the > escaped as &gt;.
        String page = SuiteHost.page("/map.html/?d;99");
        assertTrue(page, page.contains("- error</title>") && page.contains("98 &gt;= 3"));
    }

    @Test
    public void mapPageAddsEditsAndDeletesEntriesAndTheirListeners() throws Exception {
        String list = SuiteHost.page("/map.html/");
        assertTrue(list, list.contains("inactive:Outgoing mail SMTP") && list.contains("127.0.0.1;7998;7999|0"));
        int first = freePort(), moved = freePort();
        String added = SuiteHost.page("/map.html/?a;0;mail.example;" + first + ";25|0");
        assertTrue(added, added.contains("mail.example;" + first + ";25|0"));
        SuiteHost.awaitListening(first, true);

        // Entry 4 is the one just added. Moving it to another port opens the new listener and
        // closes the old one.
        String edited = SuiteHost.page("/map.html/?a;4;mail.example;" + moved + ";110|1");
        assertTrue(edited, edited.contains("mail.example;" + moved + ";110|1"));
        SuiteHost.awaitListening(moved, true);
        SuiteHost.awaitListening(first, false);
        // the first entry keeps its host and no ssl
        assertTrue(SuiteHost.page("/map.html/?a;1;elsewhere.example;7998;7999|1").contains("127.0.0.1;7998;7999|0"));

        // refused without harm: an empty field, a non-numeric index, a port out of range
        String[] mistakes = {"?a;0;;2600;25|0", "?a;x;mail.example;2600;25|0", "?a;1;127.0.0.1;99999;7999|0",
            "?a;0;mail.example;2600;70000|0", "?d;1"};
        // Each refused request returns the same page as after the edit, so nothing changed.
        for (String mistake : mistakes) assertEquals(mistake, edited, SuiteHost.page("/map.html/" + mistake));
        // The bad port on entry 1 must leave the proxy's own listener running.
        SuiteHost.awaitListening(SuiteHost.PROXY, true);

        String deleted = SuiteHost.page("/map.html/?d;4");
        assertFalse(deleted, deleted.contains("mail.example"));
        // Deleting the entry also closes its listener.
        SuiteHost.awaitListening(moved, false);
    }

    @Test
    public void settingsPageSetsAndShowsImageAndMemorySettings() throws Exception {
        String page = SuiteHost.page("/web.html/?a;40;2;1");
        assertTrue(page, page.contains("value=40 ") && page.contains("<option value=2 SELECTED>Medium")
            && page.contains("<option value=1 SELECTED>Medium"));
        // The settings form leaves the buffer size at 8 KiB.
        assertEquals(8 * 1024, Config.bufferSize);
    }

    @Test
    public void shutdownPageAnswersByeFromThenOn() throws Exception {
        // After the shutdown page, every page, the statistics page included, answers bye.
        assertTrue(SuiteHost.page("/shutdown.html/").contains("bye..."));
        assertTrue(SuiteHost.page("/").contains("bye..."));
    }
}
