/*
 * Decodes the codes of one compressed DEFLATE block into InflateBlocks' window: literals, and
 * length/distance pairs copied from earlier output. Its tables are InfTree's canonical ones. It
 * works on the window, bit buffer and pointers that InflateBlocks holds and saves them whenever it
 * returns, so that when input or window space runs out the next process call resumes where it
 * stopped.
 */
package unnamed;

import calrarel.CalraRel;

public final class InflateCodes {
    static {
        CalraRel.classLoaded("cq");
    }

    private static final int[] lengthBase = {
        3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
        35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
    private static final int[] lengthExtra = {
        0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0 };
    private static final int[] distBase = {
        1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385, 513, 769,
        1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
    private static final int[] distExtra = {
        0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13 };

    private final int[] lengthTree;
    private final int lengthIndex;
    private final int[] distTree;
    private final int distIndex;

    // 0 literal/length code, 1 length extra bits, 2 distance code, 3 distance extra bits,
    // 4 copy, 5 literal
    private int mode = 0;
    private int length;
    private int distance;
    private int extra;

    // InflateBlocks' state while process runs: bit buffer and count, input pointer and bytes
    // left, window write pointer and room, status
    private int b, k, p, n, q, m, r;

    InflateCodes(int bl, int bd, int[] tl, int[] td) {
        this(bl, bd, tl, 0, td, 0);
    }

    InflateCodes(int bl, int bd, int[] tl, int tlIndex, int[] td, int tdIndex) {
        lengthTree = tl;
        lengthIndex = tlIndex;
        distTree = td;
        distIndex = tdIndex;
    }

    /**
     * Returns 1 at the end of the block, -3 on bad data, or r (0 once input was used) when input
     * or window space runs out.
     */
    final int process(InflateBlocks s, InflateStream z, int status) {
        b = s.bitb; k = s.bitk; p = z.inPos; n = z.inAvail; q = s.write; r = status;
        m = space(s);
        for (;;) {
            switch (mode) {
            case 0:
            case 2: {
                int code = mode == 0 ? decode(lengthTree, lengthIndex) : decode(distTree, distIndex);
                if (code == -1) {
                    if (!pull(z)) return save(s, z, r);
                    break;
                }
                int symbol = code & 0xffff;
                if (code == -2 || symbol > (mode == 0 ? 285 : 29)) return save(s, z, -3);
                b >>>= code >>> 16;
                k -= code >>> 16;
                if (mode == 2) {
                    distance = distBase[symbol];
                    extra = distExtra[symbol];
                    mode = 3;
                } else if (symbol < 256) {
                    length = symbol;
                    mode = 5;
                } else if (symbol == 256) {
                    return save(s, z, 1);
                } else {
                    length = lengthBase[symbol - 257];
                    extra = lengthExtra[symbol - 257];
                    mode = 1;
                }
                break;
            }
            case 1:
            case 3:
                while (k < extra)
                    if (!pull(z)) return save(s, z, r);
                if (mode == 1) length += b & ((1 << extra) - 1);
                else distance += b & ((1 << extra) - 1);
                b >>>= extra;
                k -= extra;
                mode++;
                break;
            case 4:
                while (length > 0) {
                    if (!room(s, z)) return save(s, z, r);
                    int from = q - distance;
                    if (from < 0) from += s.end;
                    s.window[q++] = s.window[from];
                    m--;
                    length--;
                }
                mode = 0;
                break;
            default:
                if (!room(s, z)) return save(s, z, r);
                s.window[q++] = (byte) length;
                m--;
                mode = 0;
            }
        }
    }

    /**
     * Decodes the code at the bottom of the bit buffer: its length times 65536 plus its symbol,
     * -1 when more bits are needed, -2 when no code matches.
     */
    private int decode(int[] tree, int at) {
        int code = 0, first = 0, index = 0;
        for (int len = 1; len < 16; len++) {
            if (len > k) return -1;
            code |= (b >>> (len - 1)) & 1;
            int count = tree[at + len];
            if (code - count < first) return (len << 16) | tree[at + 16 + index + code - first];
            index += count;
            first = (first + count) << 1;
            code <<= 1;
        }
        return -2;
    }

    /** Bytes the window can take from q: up to read less one, or up to its end. */
    private int space(InflateBlocks s) {
        return q < s.read ? s.read - q - 1 : s.end - q;
    }

    private boolean pull(InflateStream z) {
        if (n == 0) return false;
        r = 0;
        n--;
        b |= (z.input[p++] & 0xff) << k;
        k += 8;
        return true;
    }

    /**
     * Makes room for one byte in the window, wrapping or flushing as InflateBlocks does; false
     * when the output area is full.
     */
    private boolean room(InflateBlocks s, InflateStream z) {
        if (m != 0) return true;
        if (q == s.end && s.read != 0) {
            q = 0;
            m = space(s);
        }
        if (m != 0) return true;
        s.write = q;
        r = s.flush(z, r);
        q = s.write;
        m = space(s);
        if (q == s.end && s.read != 0) {
            q = 0;
            m = space(s);
        }
        return m != 0;
    }

    private int save(InflateBlocks s, InflateStream z, int status) {
        s.bitb = b;
        s.bitk = k;
        z.totalIn += p - z.inPos;
        z.inPos = p;
        z.inAvail = n;
        s.write = q;
        return status;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cq");
    }

    public static void staticSuperCleaningRoutine() {}
}
