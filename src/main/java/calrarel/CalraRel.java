/*
 * The MIDlet the host loads. It hosts WebClient behind FakeMIDlet and FakeDisplay, records the code
 * that every class registers from its static block, and resets the static state of those classes
 * between launches in one VM: after destroyApp, ClassManager.cleanClass runs for each recorded
 * code; a later launch first runs ClassManager.reinitClass for each, in the order they were
 * recorded.
 */
package calrarel;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.WebClient;

public class CalraRel extends MIDlet {
    private static final Vector codes = new Vector();
    private static boolean cleaned = false;
    static CalraRel suite = null;

    private FakeMIDlet hosted = null;
    FakeDisplay display = null;

    public static void classLoaded(String code) {
        synchronized (codes) {
            if (!codes.contains(code)) codes.addElement(code);
        }
    }

    /**
     * Opens the suite's record store of that name; owner is the code of the class that asks.
     */
    public static RecordStore openRecordStore(String name, boolean create, String owner)
            throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public CalraRel() {
        suite = this;
        if (cleaned) {
            cleaned = false;
            String[] recorded = recordedCodes();
            for (int i = 0; i < recorded.length; i++) ClassManager.reinitClass(recorded[i]);
        }
    }

    private static String[] recordedCodes() {
        synchronized (codes) {
            String[] recorded = new String[codes.size()];
            codes.copyInto(recorded);
            return recorded;
        }
    }

    static FakeDisplay display() {
        if (suite.display == null) suite.display = new FakeDisplay(Display.getDisplay(suite));
        return suite.display;
    }

    protected void startApp() {
        if (hosted == null) hosted = new WebClient();
        hosted.startApp();
    }

    protected void pauseApp() {
        if (hosted != null) hosted.pauseApp();
    }

    protected void destroyApp(boolean unconditional) {
        if (hosted == null) return;
        FakeMIDlet ending = hosted;
        hosted = null;
        try {
            ending.destroyApp(unconditional);
        } finally {
            String[] recorded = recordedCodes();
            for (int i = 0; i < recorded.length; i++) ClassManager.cleanClass(recorded[i]);
            cleaned = true;
        }
    }

    /**
     * The hosted app asks to end: the suite is destroyed and the host told, unless a destroy is
     * already under way.
     */
    static void hostedDestroyed() {
        CalraRel ending = suite;
        if (ending == null || ending.hosted == null) return;
        try {
            ending.destroyApp(true);
        } finally {
            ending.notifyDestroyed();
        }
    }
}
