/*
 * The ssl tunnels' ciphers. encrypt is RSA: the session key goes to the relay enciphered with its
 * public key. setKey starts two RC4 keystreams from the session key, one a direction: the key
 * followed by 'C' for the frames the client sends (crypt(ByteChunk)), the key followed by 'S' for
 * the frames the relay sends (crypt(ByteBuffer)). Each thread of a connection uses its own
 * direction, so how the two interleave does not matter.
 */
package unnamed;

import java.math.BigInteger;

import calrarel.CalraRel;

public final class RsaCipher {
    /**
     * Keystream state: the permutation in 0 to 255, then the two indices.
     */
    private int[] toRelay = null;
    private int[] fromRelay = null;

    static {
        CalraRel.classLoaded("bo");
    }

    public static byte[] encrypt(byte[] message, BigInteger exponent, BigInteger modulus) {
        return new BigInteger(1, message).modPow(exponent, modulus).toByteArray();
    }

    public final void setKey(byte[] key) {
        toRelay = schedule(key, 'C');
        fromRelay = schedule(key, 'S');
    }

    private static int[] schedule(byte[] key, int direction) {
        int[] s = new int[258];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            int k = i % (key.length + 1);
            j = (j + s[i] + (k == key.length ? direction : key[k] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        return s;
    }

    private static void run(int[] s, byte[] data, int offset, int length) {
        int i = s[256], j = s[257];
        for (int n = offset; n < offset + length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            data[n] ^= s[(s[i] + s[j]) & 0xff];
        }
        s[256] = i;
        s[257] = j;
    }

    /**
     * Enciphers a frame for the relay in place.
     */
    public final ByteChunk crypt(ByteChunk frame) {
        run(toRelay, frame.bytes, frame.offset, frame.length);
        return frame;
    }

    /**
     * Deciphers a relay frame marked '>' and hands back its content without the mark.
     */
    public final ByteBuffer crypt(ByteBuffer frame) {
        byte[] plain = new byte[frame.position - 1];
        System.arraycopy(frame.data, 1, plain, 0, plain.length);
        run(fromRelay, plain, 0, plain.length);
        return new ByteBuffer(plain, plain.length);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bo");
    }

    public static void staticSuperCleaningRoutine() {}
}
