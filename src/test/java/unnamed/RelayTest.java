/*
 * Runs the suite against a local HTTP origin, a line-echoing service and two relays, and checks
 * what comes back through the proxy. The setup starts everything once; the suite keeps running for
 * the whole class. So the tests share one session and its traffic statistics, and must tolerate
 * each other's earlier traffic. Pages go through the proxy via HttpURLConnection. Tunnels are
 * mapped on the map page and then used with plain sockets.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import calrarel.FakeDisplay;
import relay.RelayServer;

public class RelayTest {
    static RelayServer lowScore, highScore;
    static int origin, mail;
    static byte[] large = InflateTest.words(60000);
    static byte[] jpeg;

    @BeforeClass
    public static void start() throws Exception {
        // With JDK keep-alive off, every request below opens its own connection through the proxy,
        // and so its own relay session.
        System.setProperty("http.keepAlive", "false");
        BufferedImage picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        // The seed is fixed, so the picture and its JPEG are the same on every run.
        Random random = new Random(5);
        for (int x = 0; x < 320; x++)
            for (int y = 0; y < 240; y++) picture.setRGB(x, y, (x * 255 / 320) << 16 | (y * 255 / 240) << 8 | random.nextInt(64));
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", encoded);
        jpeg = encoded.toByteArray();

        // Port 0 takes an ephemeral port, read back into origin. /echo returns the request body,
        // /nope answers 404 with a body, and unknown paths get "no such page" with 200.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = path.equals("/small.txt") ? "a small page\n".getBytes()
                    : path.equals("/large.txt") ? large : path.equals("/picture.jpg") ? jpeg
                    : path.equals("/echo") ? SuiteHost.readAll(exchange.getRequestBody()) : "no such page".getBytes();
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "text/plain");
                exchange.sendResponseHeaders(path.equals("/nope") ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        origin = server.getAddress().getPort();

        ServerSocket lines = new ServerSocket(0);
        mail = lines.getLocalPort();
        // Answers every line with "250 " and the line, and QUIT with "221 bye", so a conversation
        // can be checked line by line.
        SuiteHost.serve(lines, s -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            PrintWriter out = new PrintWriter(s.getOutputStream());
            for (String line; (line = in.readLine()) != null; out.flush())
                out.print(line.equals("QUIT") ? "221 bye\r\n" : "250 " + line + "\r\n");
            s.close();
        });

        // The stub relay scores itself as capacity minus open connections. With capacities 4 and
        // 16, the relay on 8081 scores higher whenever both are idle.
        lowScore = new RelayServer(8080, 4);
        highScore = new RelayServer(8081, 16);
        new Thread(lowScore).start();
        new Thread(highScore).start();
        SuiteHost.launch();
    }

    static HttpURLConnection get(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + origin + path);
        return (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", SuiteHost.PROXY)));
    }

    @Test
    public void pagesAndPostsComeBackAsTheOriginServesThemThroughTheHigherScoredRelay() throws Exception {
        TrafficStats stats = Config.session.stats;
        // Counters are read before the requests, so the deltas below count only this test's
        // traffic.
        long received = stats.getReceivedCount(), inflated = stats.getWriteCount();
        assertArrayEquals("a small page\n".getBytes(), SuiteHost.readAll(get("/small.txt").getInputStream()));
        assertArrayEquals(large, SuiteHost.readAll(get("/large.txt").getInputStream()));
        HttpURLConnection post = get("/echo");
        post.setDoOutput(true);
        post.getOutputStream().write("name=value&other=thing".getBytes());
        assertEquals("name=value&other=thing", new String(SuiteHost.readAll(post.getInputStream())));
        HttpURLConnection missing = get("/nope");
        assertEquals(404, missing.getResponseCode());
        assertEquals("no such page", new String(SuiteHost.readAll(missing.getErrorStream())));

        // The write counter must grow by more than the 60000-word page alone, and over the session
        // it must stay above the received counter.
        assertTrue(stats.getReceivedCount() > received && stats.getWriteCount() - inflated > large.length);
        assertTrue(stats.getReceivedCount() < stats.getWriteCount());
        String figures = SuiteHost.page("/");
        assertFalse(figures, figures.contains("uncompressed: 0 bytes"));
        String status = ((ClientForm) FakeDisplay.getDisplay(null).getCurrent()).status.getText();
        assertTrue(status, status.contains("compressed: ") && status.contains("uncompressed: ")
            && status.contains("compr. ratio: ") && status.contains("load: "));
        // The four requests above each took a session on the high-scored relay. Other tests may
        // add more, hence at least 4. The low-scored one must never have been chosen.
        assertTrue(highScore.carried >= 4);
        assertEquals(0, lowScore.carried);
    }

    /** Connects to a mapped port once its listener is up. */
    static Socket connect(int local) throws Exception {
        // The listener for a new mapping comes up after the page answers. Up to 102 attempts, 50
        // ms apart, give it about five seconds before the last failure is thrown.
        for (int i = 0; ; i++) {
            try {
                Socket socket = new Socket("127.0.0.1", local);
                // A 20 s read timeout makes a stuck tunnel fail the test instead of hanging it.
                socket.setSoTimeout(20000);
                return socket;
            } catch (java.io.IOException notYet) {
                if (i > 100) throw notYet;
                Thread.sleep(50);
            }
        }
    }

    /** Maps a local port to the line service through the relay and holds a conversation on it. */
    static void converse(boolean ssl) throws Exception {
        int local = WebTest.freePort();
        // The page lists the entry back as host;local;remote|ssl, which is checked before
        // connecting.
        String map = SuiteHost.page("/map.html/?a;0;mail.example;" + local + ";" + mail + "|" + (ssl ? 1 : 0));
        assertTrue(map, map.contains("mail.example;" + local + ";" + mail + "|" + (ssl ? 1 : 0)));
        Socket socket = connect(local);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        OutputStream out = socket.getOutputStream();
        byte[] noise = new byte[3000];
        new Random(9).nextBytes(noise);
        // a line of random characters: neither table makes it smaller
        String incompressible = java.util.Base64.getEncoder().encodeToString(noise);
        // The 3000 random bytes become a 4000-character line, far longer than the others.
        String[] lines = {"HELO client", "MAIL FROM:<someone@example.org>", incompressible, "QUIT"};
        for (String line : lines) {
            out.write((line + "\r\n").getBytes("ISO-8859-1"));
            out.flush();
            // Each line must come back before the next is sent, so a lost or reordered line fails
            // at once.
            assertEquals(line.equals("QUIT") ? "221 bye" : "250 " + line, in.readLine());
        }
        socket.close();
    }

    @Test
    public void aPortMappingCarriesAConversationPlainAndWithSsl() throws Exception {
        converse(false);
        converse(true);
    }

    @Test
    public void aConnectionTakenBeforeSslWasSwitchedOnEndsAndFreesItsSession() throws Exception {
        int local = WebTest.freePort();
        SuiteHost.page("/map.html/?a;0;mail.example;" + local + ";" + mail + "|0");
        // The pool of the entry just added, the last in the session's tunnel list.
        ObjectPool pool = ((ServerEntry) Config.session.tunnels.lastElement()).dispatcher.pool;
        Socket socket = connect(local);
        // Waits up to five seconds for the open connection to hold one pooled session.
        for (int i = 0; i < 100 && pool.getInUseCount() != 1; i++) Thread.sleep(50);
        // Using the list's size as the index edits that same entry, now with ssl on.
        SuiteHost.page("/map.html/?a;" + Config.session.tunnels.size() + ";mail.example;" + local + ";" + mail + "|1");
        socket.getOutputStream().write("HELO client\r\n".getBytes());
        // The connection taken before the switch must be ended, so its read sees end of stream,
        // and its session must go back to the pool.
        assertEquals(-1, socket.getInputStream().read());
        for (int i = 0; i < 100 && pool.getInUseCount() != 0; i++) Thread.sleep(50);
        assertEquals(0, pool.getInUseCount());
        socket.close();
    }

    @Test
    public void jpegComesBackAtTheChosenQuality() throws Exception {
        // Quality 50 is set first; the page echoes it as value=50.
        assertTrue(SuiteHost.page("/web.html/?a;50;1;0").contains("value=50 "));
        long inflated = Config.session.stats.getWriteCount();
        byte[] picture = SuiteHost.readAll(get("/picture.jpg").getInputStream());
        // The re-encoded picture must be smaller than the origin's and still decode as an image.
        assertTrue(picture.length + " of " + jpeg.length, picture.length < jpeg.length);
        assertNotNull(ImageIO.read(new ByteArrayInputStream(picture)));
        // the 'B' frame, which comes before the picture, counts what was saved
        long counted = Config.session.stats.getWriteCount() - inflated;
        assertTrue(counted + " for " + picture.length + " of " + jpeg.length, counted >= jpeg.length - picture.length);
    }
}
