/*
 * Mode 2: turns a relay data frame, one whole zlib stream, into the bytes for the local client,
 * inflated through Config.state; at most guessingUpperBound bytes. A frame that does not inflate
 * completely within that gives null.
 */
package unnamed;

import calrarel.CalraRel;

public final class ServerTransform implements FrameTransform {
    static {
        CalraRel.classLoaded("bg");
    }

    public final ByteChunk transform(ByteBuffer frame, int guessingUpperBound) {
        byte[] out = new byte[guessingUpperBound];
        InflateStream z = Config.state;
        synchronized (z) {
            z.start(frame.data, 0, frame.position);
            z.output = out;
            z.outPos = 0;
            z.outAvail = out.length;
            if (z.inflate() != 1) return null;
            return new ByteChunk(out, 0, z.outPos);
        }
    }

    public final int getMode() {
        return 2;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bg");
    }

    public static void staticSuperCleaningRoutine() {}
}
