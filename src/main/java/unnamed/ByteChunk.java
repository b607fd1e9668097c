/*
 * A range of a byte array: what a FrameTransform hands back for writing.
 */
package unnamed;

import calrarel.CalraRel;

public final class ByteChunk {
    public byte[] bytes;
    public int offset;
    public int length;

    static {
        CalraRel.classLoaded("bc");
    }

    public ByteChunk(byte[] bytes, int offset, int length) {
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bc");
    }

    public static void staticSuperCleaningRoutine() {}
}
