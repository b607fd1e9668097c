/*
 * Models one forwarding entry: a local listen port, a host, an HTTP port and an ssl flag, plus the
 * SocketSession that serves it. connectTo validates the fields, then either keeps the running
 * session when the listen port is unchanged or shuts it down and starts a new one. disconnect and
 * connectTo are synchronized so they do not interleave on one entry. toConfigLine and parseLine
 * convert to and from the semicolon line that SettingsStore stores.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;

import calrarel.CalraRel;

public final class ServerEntry {
    public String port = "";
    public String host = "";
    public String httpPort = "";
    /**
     * Null until connectTo starts a session, and null again after disconnect.
     */
    public SocketSession dispatcher = null;
    public boolean ssl = false;

    static {
        CalraRel.classLoaded("cd");
    }

    public ServerEntry(String _port, String _host, String _httpPort, boolean _ssl) {
        port = _port; host = _host; httpPort = _httpPort; ssl = _ssl;
    }

    public final String toString() {
        return host;
    }

    public final synchronized void disconnect() {
        if (dispatcher != null) {
            dispatcher.shutdown();
            dispatcher = null;
        }
    }

    public final synchronized boolean connectTo(TrafficStats ts)
    throws ConnectionNotFoundException, IOException {
        int connectionPort = 0;

        if (Config.isValidHost(host) && Config.isValidPort(port) && Config.isValidPort(httpPort)) {

            connectionPort = Integer.parseInt(port);
            boolean newDispatcher = true;

            // A running session on the same port is kept, and only its settings are refreshed
            // below.
            if (dispatcher != null && dispatcher.port == connectionPort)
                newDispatcher = false;

            if (newDispatcher) {
                disconnect();

                if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
                    dispatcher = new SocketSession("main dispatcher",connectionPort, Config.queueSize, ts);
                    Config.remotePort = Integer.parseInt(httpPort);
                    Config.localPort = connectionPort;
                } else {
                    dispatcher = new SocketSession(host+" dispatcher",connectionPort, Config.workerCount, ts);
                    String url = "http://"+host+":"+httpPort;
                    dispatcher.setToken(url);
                    dispatcher.useSsl = ssl;
                }

                dispatcher.start();

                // Gives the newly started session thread a chance to run before returning.
                Thread.yield();
            } else {
                if ("127.0.0.1".equals(host) || "localhost".equals(host)) {

                    Config.remotePort = Integer.parseInt(httpPort);
                } else {
                    String url = "http://"+host+":"+httpPort;
                    dispatcher.setToken(url);
                    dispatcher.useSsl = ssl;
                }
            }
        } else {
            // Invalid fields stop any running session and report false.
            disconnect();
            return false;
        }

        return true;
    }

    public final String toConfigLine() {
        return port + ";" + host + ";" + httpPort+(ssl?";ssl":"");
    }

    public static ServerEntry parseLine(String line) throws Exception
    {
        String port = null, host = null, httpPort = null;

        // Field order is port;host;httpPort[;ssl].
        int sep1 = line.indexOf(";");
        int sep2 = line.indexOf(";", sep1 + 1);
        int sep3 = line.indexOf(";", sep2 + 1);

        // The first field must be non-empty and a second ';' must exist; the fourth field is
        // optional.
        if (sep1 <= 0 || sep2 < 0) {
            throw new Exception(
                "Input format error in line:\n" +
                line +
                "\n" +
                "Missing delimiter.\n");
        }

        host = line.substring(sep1+1, sep2).trim();
        port = line.substring(0, sep1).trim();
        httpPort = line.substring(sep2 + 1,
                                  (sep3 > 0?sep3:line.length())).trim();

        boolean ssl = false;

        if (sep3 > 0) {
            // ssl is true only when the fourth field trims to exactly "ssl".
            ssl = line.substring(sep3 + 1, line.length()).trim().equals("ssl");
        }

        // Loopback entries also set the Config ports. Integer.parseInt throws
        // NumberFormatException on non-numeric ports, and only the local port gets a range check.
        if (("localhost".equals(host) || "127.0.0.1".equals(host))) {
            Config.localPort = Integer.parseInt(port);
            Config.remotePort = Integer.parseInt(httpPort);
            if (Config.localPort <= 0 || Config.localPort > 65535) {
                throw new Exception(
                    "Input format error in line :\n" +
                    line +
                    "\n" +
                    "invalid port number\n");
            }
        }

        return new ServerEntry(port, host, httpPort, ssl);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cd");
    }

    public static void staticSuperCleaningRoutine() {}
}
