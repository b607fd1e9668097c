package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.SocketConnection;

import calrarel.CalraRel;

public final class SocketSession extends SocketListener
{
    private String token = null;

    static
    {
        CalraRel.classLoaded("bj");
    }
    
    public SocketSession(String clientIP, int port, int q, TrafficStats sink) throws ConnectionNotFoundException, IOException
    { super(port, q, true, sink);
    }
    public final void handleConnection(SocketConnection conn) throws ConnectionNotFoundException, IOException
    {
        ClientState state=new ClientState();
        CipherHolder handshake = (this.busy ? new CipherHolder() : null);
        if (!this.startHandler(new Request(conn),null,state,token,handshake))
        { conn.close(); return; }
    }
    public final synchronized void setToken(String token)  { this.token = token;}

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bj");
    }

    public static void staticSuperCleaningRoutine() {}
}
