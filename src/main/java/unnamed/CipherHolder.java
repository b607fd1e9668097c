/*
 * Bundles an RsaCipher with a public exponent of 65537 and a modulus. encrypt passes both to the
 * static RsaCipher.encrypt, so modulus must be assigned before the first call.
 */
package unnamed;

import java.math.BigInteger;

import calrarel.CalraRel;

public final class CipherHolder {
	public RsaCipher cipher = new RsaCipher();
	public byte[] keyBytes = null;
	public BigInteger publicExponent = new BigInteger("65537");
	public BigInteger modulus = null;

	static {
		CalraRel.classLoaded("ck");
	}

	public final byte[] encrypt(byte[] arr) {
		return RsaCipher.encrypt(arr,publicExponent,modulus);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ck");
	}

	public static void staticSuperCleaningRoutine() {}
}
