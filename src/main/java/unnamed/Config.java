/*
 * Holds the program's global settings as mutable statics: ports, buffer and queue sizes, the
 * tunnel id, image settings and platform data. It also provides the size formatting, validators
 * and string setters that SettingsStore and ServerEntry use when reading and writing stored
 * values. staticClinitSuperClone restores every value to its initial state, while
 * staticSuperCleaningRoutine clears or zeroes them.
 */
package unnamed;

import java.security.SecureRandom;

import calrarel.CalraRel;

public final class Config {
    static {
        CalraRel.classLoaded("ci");
    }

    public static boolean enabled = true;
    public static Session session = null;
    public static String version = "5";
    /**
     * Random at class load; replaced when SettingsStore.loadServers reads a stored TUN value.
     */
    public static byte[] tunnelId = ByteCodec.encode(new SecureRandom().nextInt());
    public static String platform = null;
    public static byte[] platformPrefix = null;

    /**
     * Stored in bytes; getBufferSize and setBufferSize exchange it in kilobytes.
     */
    public static int bufferSize = 64*1024;
    public static int chunkSize = 10*1024;
    public static int currentBufferSize = bufferSize;
    public static int localPort = 7998;
    public static int remotePort = 7999;
    public static int queueSize = 16;
    public static int workerCount = 4;

    private static int pictureQuality = 75;
    private static int gifCompression = 1;

    public static InflateStream state = new InflateStream();
    /**
     * Values under 1000 print unchanged. Values below 1000000 are divided by 1024, e.g. 1500 gives
     * 1; larger ones are divided by 1048576, e.g. 2500000 gives 2. Pair with sizeSuffix, which
     * uses the same thresholds.
     */
    public static String formatSize(long l) {
        if (l < 1000) {
            return Long.toString(l);
        }
        else if (l < 1000000) {
            return Long.toString(l/1024);
        }
        else return Long.toString(l/(1024 * 1024));
    }
    public static String sizeSuffix(long l) {
        if (l < 1000) {
            return " bytes";
        }
        else if (l < 1000000) {
            return " Kb";
        }
        else return " Mb";
    }
    public static boolean isReady() {
        return true;
    }

    /**
     * Rejects null, non-numeric text, negative numbers and anything above 4294967294.
     */
    private static boolean isUnsignedInt(String s) {
        long value = 0;
        if (s == null) {
            return false;
        }
        try {
            value = Long.parseLong(s.trim());
        }
        catch (NumberFormatException e) {
            return false;
        }
        if (value < 0 || value > 0xfffffffeL) {
            return false;
        }
        return true;
    }
    public static boolean setTunnelId(String passedTunnelId) {
        if (!isUnsignedInt(passedTunnelId)) return false;
        long newTunnelId = Long.parseLong(passedTunnelId.trim());

        // Values above the int range are stored as a negative int, e.g. 3000000000 becomes
        // 2147483647 - 3000000000 = -852516353.
        if (newTunnelId > Integer.MAX_VALUE) {
            newTunnelId = Integer.MAX_VALUE - newTunnelId;
        }
        tunnelId = ByteCodec.encode( (int) newTunnelId);
        return true;
    }

    public static String getTunnelId() {
        long tid = ByteCodec.decode(tunnelId,0);

        // Reverses setTunnelId: -852516353 gives 852516353 + 2147483647 = 3000000000.
        if (tid < 0) tid = Math.abs(tid) + Integer.MAX_VALUE;

        return String.valueOf(tid);
    }

    public static boolean isValidPort(String p) {
        p = p.trim();
        if (p == null) {
            return false;
        } else if (p.length() == 0 || p.equals("0"))
            return false;
        else {
            long value = 0;
            try {
                value = Long.parseLong(p);
            }
            catch (NumberFormatException e) {
                return false;
            }
            // Accepts 1 to 65535; empty text and "0" were turned away above.
            if (value < 0 || value > 65535) {
                return false;
            }
            return true;
        }
    }

    public static boolean isValidHost(String p) {
        p = p.trim();
        if (p == null) {
            return false;
        } else if (p.length() == 0)
            return false;
        else {
            // A space after the first character makes the host invalid; nothing else is checked.
            if (p.indexOf(" ") > 0) return false;
            return true;
        }
    }

    /**
     * Returns the number without a trailing '%' if it is an integer from 0 to 100, e.g. " 80% "
     * gives "80". Returns null for "%", empty or out-of-range input.
     */
    private static String parsePercent(String p) {
        p =p.trim();

        if (p==null)
            return null;
        else if (p.endsWith("%") && p.length() == 1)
            return null;
        else if (p.length() == 0)
            return null;
        else {
            if (p.endsWith("%")) {
                p = p.substring(0,p.length() - 1);
            }
            int value = 0;
            try {
                value = Integer.parseInt(p);
            }
            catch (NumberFormatException e) {
                return null;
            }
            if (value < 0 || value > 100) {
                return null;
            }
            return p;
        }

    }

    public static int getBufferSize() {
        return bufferSize/1024;
    }

    /**
     * Takes kilobytes, e.g. "32" gives 32768 bytes; non-numeric input leaves both sizes unchanged.
     */
    public static void setBufferSize(String n) {
        try {
            bufferSize = Integer.parseInt(n);
        } catch (NumberFormatException nfe) {
            return;
        }

        bufferSize *= 1024;
        currentBufferSize = bufferSize;
    }

    public static int getPictureQuality() {
        return Config.pictureQuality;
    }
    public static int getGifCompression() {
        return Config.gifCompression;
    }

    /**
     * Non-numeric values, or values outside 0 to 3, fall back to 0.
     */
    public static void setGifCompression(String n) {
        try {
            Config.gifCompression = Integer.parseInt(n);
        } catch (NumberFormatException nfe) {
            Config.gifCompression = 0;
            return;
        }
        if (Config.gifCompression < 0 || Config.gifCompression > 3) {
            Config.gifCompression = 0;
        }
    }

    /**
     * Invalid input falls back to 100, unlike setGifCompression, which falls back to 0.
     */
    public static void setPictureQuality(String n) {
        String percent = Config.parsePercent(n);
        if (percent != null)
            Config.pictureQuality = Integer.parseInt(percent);
        else Config.pictureQuality = 100;
    }

    private static boolean platformInitialized = false;
    /**
     * Runs only once until staticClinitSuperClone clears the flag. It stores the lowercased
     * microedition.platform property and its first four bytes as platformPrefix, or "midp" when
     * the property is shorter than four characters; when the property is null, platformPrefix
     * stays null.
     */
    public static synchronized void initPlatform() {
        if (platformInitialized) return;

        platform = System.getProperty("microedition.platform");
        if (platform != null) {
            platform = platform.toLowerCase();
            if (platform.length() >= 4)
                platformPrefix = platform.substring(0,4).getBytes();
            else platformPrefix = "midp".getBytes();
        }

        platformInitialized = true;
    }

    /**
     * Restores every static to its initial value, including a fresh random tunnel id and a new
     * InflateStream.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ci");
        enabled = true;
        session = null;
        version = "5";
        tunnelId = ByteCodec.encode(new SecureRandom().nextInt());
        platform = null;
        platformPrefix = null;
        bufferSize = 64*1024;
        chunkSize = 10*1024;
        currentBufferSize = bufferSize;
        localPort = 7998;
        remotePort = 7999;
        queueSize = 16;
        workerCount = 4;
        pictureQuality = 75;
        gifCompression = 1;
        state = new InflateStream();
        platformInitialized = false;
    }

    /**
     * Clears or zeroes the statics and sets enabled to false; version is left as it is.
     */
    public static void staticSuperCleaningRoutine() {
        enabled = false;
        session = null;
        tunnelId = null;
        platform = null;
        platformPrefix = null;
        bufferSize = 0;
        chunkSize = 0;
        currentBufferSize = 0;
        localPort = 0;
        remotePort = 0;
        queueSize = 0;
        workerCount = 0;
        pictureQuality = 0;
        gifCompression = 0;
        state = null;
        platformInitialized = false;
    }
}
