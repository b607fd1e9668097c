/*
 * Checks Config's and ServerEntry's parsing rules without a running suite: ports, hosts, tunnel
 * ids, image and memory settings, and server lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RulesTest {
    @Test
    public void portsAndHostsAreValidated() {
        // Spaces around a port are accepted. 1 and 65535 are the bounds, so 0 and 65536 fail, as
        // do empty and non-numeric text.
        String[] good = {"1", " 80 ", "65535"}, bad = {"", "0", "65536", "eighty"};
        for (String port : good) assertTrue(port, Config.isValidPort(port));
        for (String port : bad) assertFalse(port, Config.isValidPort(port));
        assertTrue(Config.isValidHost("mail.example"));
        assertFalse(Config.isValidHost("Outgoing mail SMTP"));
        assertFalse(Config.isValidHost("  "));
    }

    @Test
    public void tunnelIdsRoundTripOverTheWholeUnsignedRange() {
        // The ids run past 2147483647 up to 4294967294, so the id is kept as unsigned 32-bit.
        // 4294967295 is refused, and a refused value leaves the last good id in place.
        String[] ids = {"0", "2147483647", "2147483648", "3000000000", "4294967294"};
        for (String id : ids) {
            assertTrue(Config.setTunnelId(id));
            assertEquals(id, Config.getTunnelId());
        }
        assertFalse(Config.setTunnelId("4294967295"));
        assertFalse(Config.setTunnelId("id"));
        assertEquals("4294967294", Config.getTunnelId());
    }

    @Test
    public void imageAndMemorySettingsFallBackOnBadValues() {
        // Spaces and a percent sign are accepted. 101 comes back as 100, and GIF level 4 comes
        // back as 0.
        Config.setPictureQuality(" 80% ");
        assertEquals(80, Config.getPictureQuality());
        Config.setPictureQuality("101");
        assertEquals(100, Config.getPictureQuality());
        Config.setGifCompression("4");
        assertEquals(0, Config.getGifCompression());
        // "lots" is refused, so the size stays 8, held as 8 × 1024 = 8192 bytes.
        Config.setBufferSize("8");
        Config.setBufferSize("lots");
        assertEquals(8, Config.getBufferSize());
        assertEquals(8192, Config.currentBufferSize);
    }

    @Test
    public void serverLinesParseBackAndBadOnesAreRejected() throws Exception {
        String[] lines = {"2600;mail.example;25;ssl", "110;Incoming mail POP;110", "8000;localhost;8001"};
        // Each line parses and prints back unchanged. Parsing the 8000;localhost;8001 line also
        // sets the local and remote ports.
        for (String line : lines) assertEquals(line, ServerEntry.parseLine(line).toConfigLine());
        assertEquals(8000, Config.localPort);
        assertEquals(8001, Config.remotePort);
        // Refused: spaces instead of semicolons, an empty local port, port 99999, and a
        // non-numeric port.
        String[] bad = {"2600 mail.example 25", ";mail.example;25", "99999;127.0.0.1;7999", "x;127.0.0.1;7999"};
        for (String line : bad) {
            try {
                ServerEntry.parseLine(line);
                fail(line);
            } catch (Exception expected) {
            }
        }
    }
}
