/*
 * Converts an int to and from four bytes, most significant first, as the tunnel id and the
 * relay's 'B' frames carry it.
 */
package unnamed;

import calrarel.CalraRel;

public final class ByteCodec {
    static {
        CalraRel.classLoaded("bd");
    }

    public static byte[] encode(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Reads the four bytes at offset as a signed int, e.g. FF FF FF FE gives -2.
     */
    public static int decode(byte[] bytes, int offset) {
        return (bytes[offset] << 24) | ((bytes[offset + 1] & 0xff) << 16)
            | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bd");
    }

    public static void staticSuperCleaningRoutine() {}
}
