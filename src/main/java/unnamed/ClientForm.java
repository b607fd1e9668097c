/*
 * The proxy's status form: one StringItem that a StatusDisplay fills with the traffic figures and
 * the listeners' reports. start brings the proxy up from the stored settings: the platform, the
 * port mappings, the traffic counters, the web interface's Session, and a listener for every
 * entry. Cleaning the class stops those listeners.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import calrarel.CalraRel;

public final class ClientForm extends Form {
    private static Vector tunnels = null;

    public final StringItem status = new StringItem(null, "");
    public final StatusDisplay display = new StatusDisplay(status, "");

    static {
        CalraRel.classLoaded("ClientForm");
    }

    public ClientForm() {
        super("Proxy");
        append(status);
    }

    public final void start() {
        Config.initPlatform();
        tunnels = SettingsStore.loadServers();
        TrafficStats stats = new TrafficStats() {
            public void report(String str) {
                display.appendText(str);
            }
        };
        Config.session = new Session(tunnels, stats);
        stats.setListener(display);
        for (int i = 0; i < tunnels.size(); i++) {
            ServerEntry entry = (ServerEntry) tunnels.elementAt(i);
            try {
                if (!entry.connectTo(stats)) display.appendText(entry + ": inactive\n");
            } catch (IOException e) {
                display.appendText(entry + ": " + e.getMessage() + "\n");
            }
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ClientForm");
        tunnels = null;
    }

    public static void staticSuperCleaningRoutine() {
        if (tunnels != null)
            for (int i = 0; i < tunnels.size(); i++) ((ServerEntry) tunnels.elementAt(i)).disconnect();
        tunnels = null;
    }
}
