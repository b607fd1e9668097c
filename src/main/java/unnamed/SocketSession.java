/*
 * Accepts local socket connections and passes each one to a session handler. Each handler gets a
 * client-side transform and, when ssl is on, a fresh key holder for that connection. The socket is
 * closed if no handler can be started.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.SocketConnection;

import calrarel.CalraRel;

public final class SocketSession extends SocketListener
{
    /**
     * Passed to every handler started afterwards.
     */
    private String token = null;

    static
    {
        CalraRel.classLoaded("bj");
    }
    
    public SocketSession(String name, int port, int concurrent, TrafficStats sink) throws ConnectionNotFoundException, IOException
    { super(port, concurrent, true, sink);
    }
    public final void handleConnection(SocketConnection conn) throws ConnectionNotFoundException, IOException
    {
        ClientTransform transform=new ClientTransform();
        CipherHolder handshake = (this.useSsl ? new CipherHolder() : null);
        // A null outgoing connection leaves the upstream link for the session to open on demand.
        if (!this.startHandler(new Request(conn),null,transform,token,handshake))
        { conn.close(); return; }
    }
    public final synchronized void setToken(String token)  { this.token = token;}

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bj");
    }

    public static void staticSuperCleaningRoutine() {}
}
