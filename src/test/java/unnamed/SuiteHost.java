package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the suite in this JVM as the README's start command does (Headless, system class loader,
 * memory record store unless told otherwise) and talks to its proxy on 127.0.0.1:7998.
 */
final class SuiteHost {
    static final int PROXY = 7998;

    static void launch(String... hostArgs) throws Exception {
        String[] args = new String[hostArgs.length + 3];
        System.arraycopy(hostArgs, 0, args, 0, hostArgs.length);
        args[hostArgs.length] = "--appclassloader";
        args[hostArgs.length + 1] = "system";
        args[hostArgs.length + 2] = "calrarel.CalraRel";
        Headless.main(args);
        awaitListening(PROXY, true);
    }

    /** Destroys the suite as the host does, then starts it again in this VM. */
    static void destroy() throws Exception {
        MIDletBridge.getMIDletAccess().destroyApp(true);
        awaitListening(PROXY, false);
    }

    static void relaunch() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        awaitListening(PROXY, true);
    }

    /** Waits until port on 127.0.0.1 accepts connections, or refuses them when up is false. */
    static void awaitListening(int port, boolean up) throws Exception {
        for (int i = 0; i < 200; i++) {
            boolean accepting;
            try {
                new Socket("127.0.0.1", port).close();
                accepting = true;
            } catch (IOException refused) {
                accepting = false;
            }
            if (accepting == up) return;
            Thread.sleep(50);
        }
        throw new AssertionError("port " + port + " never became " + (up ? "reachable" : "closed"));
    }

    /** The configuration host, as the statistics page links to it. */
    static String configHost() {
        String link = Session.statsTemplate.substring(Session.statsTemplate.indexOf("href=\"http://") + 13);
        return link.substring(0, link.indexOf('/'));
    }

    /** Sends one raw request through the proxy in a single write and reads to the end. */
    static String exchange(String request) throws IOException {
        Socket socket = new Socket("127.0.0.1", PROXY);
        socket.setSoTimeout(20000);
        try {
            socket.getOutputStream().write(request.getBytes("ISO-8859-1"));
            socket.getOutputStream().flush();
            return new String(readAll(socket.getInputStream()), "ISO-8859-1");
        } finally {
            socket.close();
        }
    }

    /** GET of a page of the configuration host, e.g. "/map.html/", as a link on its own pages asks for it. */
    static String page(String path) throws IOException {
        return pageFrom("http://" + configHost() + "/", path);
    }

    /** GET of a page of the configuration host with the given Referer, or none when it is null. */
    static String pageFrom(String referer, String path) throws IOException {
        return exchange("GET http://" + configHost() + path + " HTTP/1.0\r\nHost: " + configHost()
            + (referer == null ? "" : "\r\nReferer: " + referer) + "\r\n\r\n");
    }

    interface Conversation {
        void hold(Socket client) throws IOException;
    }

    /** Serves every connection to server on a thread of its own. */
    static void serve(final ServerSocket server, final Conversation conversation) {
        Thread acceptor = new Thread(() -> {
            try {
                for (;;) {
                    Socket client = server.accept();
                    new Thread(() -> {
                        try {
                            conversation.hold(client);
                        } catch (IOException ended) {
                        }
                    }).start();
                }
            } catch (IOException closed) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) all.write(buffer, 0, read);
        return all.toByteArray();
    }
}
