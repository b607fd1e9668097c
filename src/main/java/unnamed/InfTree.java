/*
 * Builds the Huffman tables of a DEFLATE block. The code length code table, which InflateBlocks
 * reads itself, is one level: 2^bb entries of three ints from tb, entry i holding at +1 the length
 * and at +2 the symbol of the code whose bits, read first to last, are the low bits of i. The
 * literal/length and distance tables, read by InflateCodes, are canonical: sixteen ints that count
 * the codes of each length (0 unused), then the symbols in code order.
 */
package unnamed;

import calrarel.CalraRel;

public final class InfTree {
    static {
        CalraRel.classLoaded("cn");
    }

    /**
     * Writes a canonical table for the n lengths from lens[from] at table[at]. Returns 0 for a
     * complete code, for one code of length 1 and for no code at all; -3 when the lengths
     * oversubscribe the code or leave it incomplete otherwise.
     */
    static int build(int[] lens, int from, int n, int[] table, int at) {
        for (int len = 0; len < 16; len++) table[at + len] = 0;
        for (int s = 0; s < n; s++) table[at + lens[from + s]]++;
        int left = 1;
        for (int len = 1; len < 16; len++) {
            left = (left << 1) - table[at + len];
            if (left < 0) return -3;
        }
        int[] next = new int[16];
        for (int len = 1; len < 15; len++) next[len + 1] = next[len] + table[at + len];
        for (int s = 0; s < n; s++)
            if (lens[from + s] != 0) table[at + 16 + next[lens[from + s]]++] = s;
        int used = n - table[at];
        return left == 0 || used == 0 || (used == 1 && table[at + 1] == 1) ? 0 : -3;
    }

    static int inflate_trees_bits(int[] blens, int[] bb, int[] tb, int[] hufts, InflateStream c) {
        int[] table = new int[16 + 19];
        if (build(blens, 0, 19, table, 0) != 0 || table[0] == 19) return -3;
        int max = 15;
        while (table[max] == 0) max--;
        bb[0] = max;
        tb[0] = 0;
        // canonical codes, shortest first and in symbol order within a length
        int code = 0, s = 16;
        for (int len = 1; len <= max; len++, code <<= 1) {
            for (int k = 0; k < table[len]; k++, code++, s++) {
                int reversed = 0;
                for (int bit = 0; bit < len; bit++) reversed |= ((code >> bit) & 1) << (len - 1 - bit);
                for (int i = reversed; i < (1 << max); i += 1 << len) {
                    hufts[i * 3 + 1] = len;
                    hufts[i * 3 + 2] = table[s];
                }
            }
        }
        return 0;
    }

    static int inflate_trees_dynamic(int nl, int nd, int[] blens, int[] bl, int[] bd, int[] tl, int[] td,
            int[] hufts, InflateStream c) {
        if (build(blens, 0, nl, hufts, 0) != 0 || build(blens, nl, nd, hufts, 16 + nl) != 0) return -3;
        tl[0] = 0;
        td[0] = 16 + nl;
        return 0;
    }

    static int inflate_trees_fixed(int[] bl, int[] bd, int[][] tl, int[][] td) {
        int[] lens = new int[288];
        for (int s = 0; s < 288; s++) lens[s] = s < 144 ? 8 : s < 256 ? 9 : s < 280 ? 7 : 8;
        tl[0] = new int[16 + 288];
        build(lens, 0, 288, tl[0], 0);
        // 32 distance codes of 5 bits; 30 and 31 never occur in valid data
        for (int s = 0; s < 32; s++) lens[s] = 5;
        td[0] = new int[16 + 32];
        build(lens, 0, 32, td[0], 0);
        return 0;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cn");
    }

    public static void staticSuperCleaningRoutine() {}
}
