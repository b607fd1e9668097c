/*
 * Tests one relay host by opening a socket, sending '[' and reading back a score byte. The opened
 * connection is kept, so the caller can reuse the winner's socket. Any failure gives a score of
 * -1.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import calrarel.CalraRel;

final class HostProbe extends Thread
{
    private Request connection=null;
    /**
     * -1 means not yet measured or failed.
     */
    public  byte    score=(-1);
    public  String  host=null;
    public  int     port=(-1);

    static
    {
        CalraRel.classLoaded("bk");
    }

    /**
     * disconnect only clears connection here, because none is open yet.
     */
    public HostProbe(String h, int p) { host=h; port=p; disconnect();}
    public final Request getConnection()    { return(connection);}
    public final void disconnect()
    {if (connection!=null)
     { try   { connection.close();}
       catch (IOException ex)   { }
     }
     connection=null;
    }
    static SocketConnection openSocket(String host, int port) throws IOException
    { return((SocketConnection)Connector.open("socket://"+host+":"+port));
    }
    /**
     * Exceptions from opening the socket are swallowed and reported as -1.
     */
    public final byte measure()
    { try
      { return(this.probe(openSocket(host,port)));
      }
      catch (Exception ex)   {
      }
      return((byte)-1);
    }
    // sends '[' and expects '\\' followed by the server's score byte
    private byte probe(SocketConnection testSocket)
    {
        try
        {
            // The connection is stored before the exchange, so getConnection returns it even when
            // the reply is bad.
            connection=new Request(testSocket);
			final InputStream in=connection.getInputStream(false);
            OutputStream out=connection.getOutputStream();
            out.write('[');
            out.flush();
            // Casting the score read to a byte maps end of stream (-1) to the failure score too.
            if (in.read()=='\\') return((byte)in.read());
            else return((byte)-1);
        }
        catch (Exception exIgnored)   {
        }
        return((byte)-1);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bk");
    }

    public static void staticSuperCleaningRoutine() {}
}
