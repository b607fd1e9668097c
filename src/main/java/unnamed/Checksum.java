/*
 * Adler-32, the check of a zlib stream: two sums modulo 65521, the second over the first.
 */
package unnamed;

import calrarel.CalraRel;

public final class Checksum {
    static {
        CalraRel.classLoaded("cs");
    }

    /**
     * Adds len bytes of buf from index to the running value adler; a null buf gives the initial
     * value, 1.
     */
    public static long update(long adler, byte[] buf, int index, int len) {
        if (buf == null) return 1L;
        long s1 = adler & 0xffff;
        long s2 = (adler >>> 16) & 0xffff;
        while (len > 0) {
            // 5552 bytes is the most that cannot overflow the sums before the modulo
            int k = len < 5552 ? len : 5552;
            len -= k;
            while (k-- > 0) {
                s1 += buf[index++] & 0xff;
                s2 += s1;
            }
            s1 %= 65521;
            s2 %= 65521;
        }
        return (s2 << 16) | s1;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cs");
    }

    public static void staticSuperCleaningRoutine() {}
}
