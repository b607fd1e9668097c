package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.Deflater;

import org.junit.Test;

public class RelayFailureTest {
    /** What the relay sends once the client's first data frame has come, before it closes. */
    static volatile byte[] answer;

    /**
     * A relay that answers the probe, reads the client's frames up to its first data frame, then
     * sends answer and closes.
     */
    static void badRelay() throws IOException {
        SuiteHost.serve(new ServerSocket(8080), RelayFailureTest::answer);
    }

    static void answer(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        int first = in.read();
        if (first == '[') {
            out.write(new byte[] {'\\', 50});
            first = in.read();
        }
        in.readFully(new byte[3]);
        for (int type = 'Z'; type != 0 && type != 1 && type != '5'; ) {
            int length = in.read();
            length = length >= 0x80 ? 256 - length : length << 8 | in.read();
            byte[] frame = new byte[length];
            in.readFully(frame);
            type = frame[0];
        }
        out.write(answer);
        out.flush();
        client.close();
    }

    static String fetchWithin(long millis) throws IOException {
        long started = System.currentTimeMillis();
        String answer = SuiteHost.exchange("GET http://127.0.0.1:9/page HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n");
        assertTrue("closed in time", System.currentTimeMillis() - started < millis);
        return answer;
    }

    @Test
    public void theClientConnectionClosesWhenNoRelayIsUpOrTheRelayFails() throws Exception {
        SuiteHost.launch();
        assertEquals("", fetchWithin(10000));

        byte[] page = "HTTP/1.0 200 OK\r\n\r\npartial".getBytes();
        Deflater deflater = new Deflater();
        deflater.setInput(page);
        deflater.finish();
        byte[] zlib = new byte[100];
        int size = deflater.deflate(zlib);
        byte[] frames = new byte[size + 1 + 11];
        frames[0] = (byte) -size;
        System.arraycopy(zlib, 0, frames, 1, size);
        frames[size + 1] = (byte) -100; // a frame of 100 bytes of which only 10 come
        answer = frames;
        badRelay();
        assertEquals(new String(page), fetchWithin(10000));

        // a data frame that is no zlib stream
        answer = new byte[] {-5, 'h', 'e', 'l', 'l', 'o'};
        assertEquals("", fetchWithin(10000));
    }
}
