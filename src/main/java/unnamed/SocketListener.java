/*
 * Accepts socket connections on one port in its own thread and passes each one to the subclass's
 * handleConnection. The subclass can then call startHandler, which borrows a RelaySession from a
 * fixed-size ObjectPool, attaches the request, transform, buffer and cipher state to it, and wakes
 * or starts it. Set port and log, then call start(); shutdown() sets stopped and closes the server
 * socket, which ends the accept loop.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;

import calrarel.CalraRel;

public abstract class SocketListener extends Thread {
	
	
	public static String version;
	static {
		CalraRel.classLoaded("bu");
		version="0.73 (may 2007)";
	}


	private ServerSocketConnection serverConnection = null;
	public boolean useSsl = false;
	public ObjectPool pool = null;
	protected boolean stopped=false;
	public TrafficStats log = null;
	public int port = -1;

	/**
	 * log is used at once, so it must not be null; concurrent sets how many sessions can be out of
	 * the pool at the same time.
	 */
	public SocketListener(int port, int concurrent /* pool size */, boolean parallel, TrafficStats l) throws IOException {
		this.log = l;
		log.report(" Initializing pools...\n");
		pool = new ObjectPool(concurrent);
		this.port = port;
	}

	private void openServerSocket(int port) throws IOException {
		log.report(" Obtaining socket connection (port "+ port +")...\n");
		serverConnection = (ServerSocketConnection) Connector.open("socket://:"+port);
	}
	
	public SocketListener() {
	}

	public void run() {
		try {
			openServerSocket(port);
		} catch (final IOException ioe) {
			stopped=false;
			ioe.printStackTrace();
			return;
		}
		synchronized (this) {
			// a shutdown that came before the socket was open has closed nothing
			if (stopped) try { serverConnection.close(); } catch (final IOException ioe) {}
		}
		log.report(": Waiting for connections...\n");
		while (!stopped){
			try {
				// After shutdown closes the socket, acceptAndOpen fails with an IOException, which
				// is passed over, and the loop then sees stopped.
				handleConnection((SocketConnection)serverConnection.acceptAndOpen());
			} catch (final InterruptedIOException iioe){
				log.report("msg: : " + iioe.getMessage() + "\n");
			} catch (final IOException ioe){
			} catch (final Exception e) {
				e.printStackTrace();
				break;
			}
		}
		if (serverConnection != null) {
			shutdown();
		}
		stopped=false;
	}

	public final synchronized void shutdown() {
		if (stopped) return;
		stopped=true;
		log.report(": Shutting down...\n");
		if (serverConnection != null){
			try {
				serverConnection.close();
			} catch (final IOException ioe){}
			Thread.yield();
		}
	}
	
	public abstract void handleConnection(SocketConnection sc) throws IOException;
	
	public final boolean startHandler(Request srcreq, Request tunreq, FrameTransform transform, String host, CipherHolder cipher) {
		RelaySession r = null;
		try {
			r = pool.acquire();
		} catch (InterruptedException ie) {}
		if (r==null)
			return false;
		r.attach(
		srcreq, tunreq,
		this,
		transform,
		host,
		cipher
		);
		log.setStatus(pool.getInUseCount());
		// reuse a pooled thread if it is already running, otherwise start it
		if (r.isAlive()) {
			// attach has already run, so the waiting thread wakes to the new state; notify needs
			// r's monitor.
			synchronized(r){r.notify();}
		} else {
			r.start();
		}
		return true;
	}


	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bu");
		version="0.73 (may 2007)";
	}
	public static void staticSuperCleaningRoutine() {
		version=null;
	}
}
