/*
 * A non-negative integer of any size for the ssl key exchange: the session key, the relay's
 * modulus and the public exponent.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Random;

import calrarel.CalraRel;

public final class BigNumber {
    final BigInteger value;

    static {
        CalraRel.classLoaded("bz");
    }

    public BigNumber(String decimal) {
        value = new BigInteger(decimal);
    }

    /**
     * A random number below 2 to the power bits.
     */
    public BigNumber(int bits, Random random) {
        value = new BigInteger(bits, random);
    }

    /**
     * Reads the bytes as an unsigned number, most significant first.
     */
    public BigNumber(byte[] magnitude) {
        value = new BigInteger(1, magnitude);
    }

    public byte[] toByteArray() {
        return value.toByteArray();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bz");
    }

    public static void staticSuperCleaningRoutine() {}
}
