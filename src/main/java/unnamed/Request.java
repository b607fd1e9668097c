/*
 * One socket connection of the proxy, to the local client or to a relay. MIDP opens each stream
 * of a connection once, so the streams are opened on first use and the same ones come back on
 * every later call: a relay connection is read by HostProbe and then by a RelaySession.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import calrarel.CalraRel;

public final class Request {
    private final SocketConnection socket;
    private InputStream input = null;
    private OutputStream output = null;

    static {
        CalraRel.classLoaded("bb");
    }

    public Request(SocketConnection socket) {
        this.socket = socket;
    }

    /**
     * localClient is true when the session serving the local client asks; both sides get the
     * connection's one input stream.
     */
    public final synchronized InputStream getInputStream(boolean localClient) throws IOException {
        if (input == null) input = socket.openInputStream();
        return input;
    }

    public final synchronized OutputStream getOutputStream() throws IOException {
        if (output == null) output = socket.openOutputStream();
        return output;
    }

    public final void close() throws IOException {
        socket.close();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bb");
    }

    public static void staticSuperCleaningRoutine() {}
}
