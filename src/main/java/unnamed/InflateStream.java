/*
 * The inflate stream: the input and output areas that InflateBlocks reads and writes, and the
 * inflate of one zlib stream through it: the two header bytes, the DEFLATE blocks, then the
 * Adler-32 of the output, most significant byte first. start begins a stream on new input; the
 * caller sets output, outPos and outAvail, and calls inflate again with more room for as long as
 * it answers 0.
 */
package unnamed;

import calrarel.CalraRel;

public final class InflateStream {
    public byte[] input;
    public int inPos;
    public int inAvail;
    public long totalIn;
    public byte[] output;
    public int outPos;
    public int outAvail;
    public long totalOut;
    public long checksum;
    /**
     * Why the last inflate failed, or null.
     */
    public String message = null;

    // 0 and 1 header bytes, 2 blocks, 3 check, 4 done, 5 bad
    private int mode = 0;
    private long need = 0;
    private int needBytes = 0;
    private final long[] check = new long[1];
    private final InflateBlocks blocks = new InflateBlocks(this, this, 1 << 15);

    static {
        CalraRel.classLoaded("cm");
    }

    public final void start(byte[] in, int offset, int length) {
        input = in;
        inPos = offset;
        inAvail = length;
        totalIn = 0;
        totalOut = 0;
        message = null;
        mode = 0;
        need = 0;
        needBytes = 0;
        blocks.reset(this, null);
    }

    /**
     * Returns 1 once the stream has ended and its check matched, 0 after progress when input or
     * output room ran out, -5 when no progress was possible, and -3 for a bad header, bad data or
     * a wrong check, with message saying which.
     */
    public final int inflate() {
        int r = -5;
        for (;;) {
            switch (mode) {
            case 0:
            case 1:
                if (inAvail == 0) return r;
                r = 0;
                need = (need << 8) | next();
                if (mode++ == 0) {
                    if ((need & 0x0f) != 8 || (need >> 4) + 8 > 15) return fail("unknown compression method");
                } else if (need % 31 != 0 || (need & 0x20) != 0) {
                    return fail("incorrect header check");
                }
                break;
            case 2:
                r = blocks.decode(this, r);
                if (r == -3) return fail("invalid block data");
                if (r != 1) return r;
                blocks.reset(this, check);
                r = 0;
                need = 0;
                mode = 3;
                break;
            case 3:
                while (needBytes < 4) {
                    if (inAvail == 0) return r;
                    r = 0;
                    need = (need << 8) | next();
                    needBytes++;
                }
                if (need != check[0]) return fail("incorrect data check");
                mode = 4;
                break;
            case 4:
                return 1;
            default:
                return -3;
            }
        }
    }

    private int next() {
        inAvail--;
        totalIn++;
        return input[inPos++] & 0xff;
    }

    private int fail(String why) {
        message = why;
        mode = 5;
        return -3;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cm");
    }

    public static void staticSuperCleaningRoutine() {}
}
