/*
 * Keeps the server list and four settings as one newline-separated text in record 1 of the record
 * store "Toonel". On first use, loadServers creates that record from defaultConfig plus a TUN
 * line. It then splits the text into lines, sends TUN, PictureQuality, GIFCompression and
 * MemoryUsage values to Config setters, and turns every other line into a ServerEntry. saveServers
 * writes the same format back over record 1 and opens the store without creating it, so
 * loadServers must have run at least once before it. Both methods pass every Throwable through
 * rethrow, so checked exceptions reach callers undeclared.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import calrarel.CalraRel;

public final class SettingsStore {

    public static String defaultConfig = null;
    static {
        CalraRel.classLoaded("cb");
        defaultConfig =  Config.localPort+";127.0.0.1;"+Config.remotePort+"\n"+
        "25;Outgoing mail SMTP;25"+"\n"+
        "110;Incoming mail POP;110"+"\n";
    }

    /**
     * Returns the trimmed text after the first '=', e.g. "TUN = 42" gives "42"; returns null when
     * there is no '=' or when it is the first character.
     */
    private static String parseValue(String line) {
        int pos = -1;

        if ((pos = line.indexOf("=")) > 0) {
            return line.substring(pos+1).trim();
        }

        return null;
    }

    public static Vector loadServers() {
        try {
            RecordStore db = null;
            Vector vecRet = new Vector(4,2);

            try {

                try {
                    db = CalraRel.openRecordStore("Toonel", true, "cb");
                    if (db.getNumRecords() == 0) {

                        // An empty store means first run: the defaults are stored with the current
                        // tunnel id, then the method calls itself to parse what it just wrote.
                        String s = defaultConfig;

                        s += "TUN" + "=" + Config.getTunnelId() + "\n";

                        byte[] b = s.getBytes();

                        db.addRecord(b, 0, b.length);
                        db.closeRecordStore();

                        // Cleared so the finally block does not close the store a second time
                        // before the recursive call reopens it.
                        db = null;

                        return loadServers();

                    } else {
                        // The first record added to a record store gets id 1, so this reads the
                        // record written above or by saveServers.
                        byte[] b = db.getRecord(1);
                        if (b != null) {
                            String s = new String(b);

                            while (true) {
                                int endpos = s.indexOf("\n");

                                if (endpos == -1)
                                    endpos = s.length();

                                String line = s.substring(0, endpos);

                                // Setting keys are matched by prefix before the fallback, so their
                                // order in the text does not matter; a key line with no usable
                                // value is dropped.
                                if (line.startsWith( "TUN")) {
                                    String val = parseValue(line);

                                    if (val != null)
                                        Config.setTunnelId(val);
                                } else if (line.startsWith( "PictureQuality")) {
                                    String val = parseValue(line);

                                    if (val != null)
                                        Config.setPictureQuality(val);
                                } else if (line.startsWith( "GIFCompression")) {
                                    String val = parseValue(line);

                                    if (val != null)
                                        Config.setGifCompression(val);
                                } else if (line.startsWith( "MemoryUsage")) {
                                    String val = parseValue(line);

                                    if (val != null)
                                        Config.setBufferSize(val);
                                } else {
                                    // Any other line is a server line; a parse failure propagates
                                    // out through rethrow and aborts the whole load.
                                    vecRet.addElement(ServerEntry.parseLine(line));
                                }

                                // Stops once the final newline has been consumed. For "a\nb\n" the
                                // first pass has endpos 1 with length 4 and continues with "b\n",
                                // where endpos 1 equals length 2 minus 1.
                                if (endpos == s.length() - 1)
                                    break;

                                // Drops the processed line and its newline.
                                s = s.substring(endpos + 1, s.length());
                            }
                        }
                    }

                } catch (RecordStoreNotFoundException e) {
                    // nothing to load
                }

            } finally {
                if (db != null)
                    db.closeRecordStore();
            }
            return vecRet;
        } catch (Throwable t) {
            // rethrow throws t itself; throwing its return value only lets this compile as a throw
            // statement.
            throw rethrow(t);
        }
    }

    public static void saveServers(Vector servers) throws IOException {
        try {
            RecordStore db = null;
            try {
                String s = "";

                Enumeration entries = servers.elements();
                while (entries.hasMoreElements()) {
                    ServerEntry se = (ServerEntry) entries.nextElement();

                    s += se.toConfigLine()+"\n";
                }
                // Settings follow the server lines, and loadServers finds them by prefix;
                // MemoryUsage is written in kilobytes, as setBufferSize expects.
                s = s + "GIFCompression" + "=" + Config.getGifCompression() + "\n";
                s = s + "PictureQuality" + "=" + Config.getPictureQuality() + "\n";
                s = s + "MemoryUsage" + "=" + Config.getBufferSize() + "\n";

                s += "TUN" + "=" + Config.getTunnelId() + "\n";

                byte[] b = s.getBytes();

                // Opened with create false, so the store is not created here.
                db = CalraRel.openRecordStore("Toonel", false, "cb");
                // Replaces record 1 in full, so entries missing from servers are lost from
                // storage.
                db.setRecord(1, b, 0, b.length);
            } finally {
                if (db != null)
                    db.closeRecordStore();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Repeats the static initializer, rebuilding defaultConfig from the current Config ports.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cb");
        defaultConfig =  Config.localPort+";127.0.0.1;"+Config.remotePort+"\n"+
        "25;Outgoing mail SMTP;25"+"\n"+
        "110;Incoming mail POP;110"+"\n";
    }

    public static void staticSuperCleaningRoutine() {}

    // Rethrows any exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at call sites, so no throws
        // clause is demanded while the original Throwable is still thrown.
        throw (T) thrown;
    }
}
