/*
 * Holds keywords as byte arrays in their given order. getCodeBytes turns a code into its bytes,
 * and lookup finds the code of the keyword at a position.
 */
package unnamed;

import calrarel.CalraRel;

public final class PatternMatcher implements CodeTable {
	public byte[][] patterns;

	static {
		CalraRel.classLoaded("cj");
	}

	public PatternMatcher(String name, String[] keywords) {
		patterns = new byte[keywords.length][];

		for (int i = 0; i < keywords.length; i++) {
			// String.getBytes uses the platform default encoding.
			patterns[i] = keywords[i].getBytes();
		}
	}

	/**
	 * Returns null for codes outside 0 to patterns.length - 1; otherwise it returns the stored
	 * array itself.
	 */
	public final byte[] getCodeBytes(int code) {
		if (code < 0)
			return null;

		if (code >= patterns.length)
			return null;
		return patterns[code];
	}

	/**
	 * Tries patterns in order and returns the first whose bytes all match source from idx, or -1
	 * if none does; a match that would run past the end of source fails. With protocolKeywords,
	 * "QUIT\r\n" at 0 yields the index of "QUIT".
	 */
	public final int lookup(byte[] source, int idx) {
		boolean found = true;

		for (int i = 0; i < patterns.length; i++) {
				found = true;

				int j = idx;

				for (int k = 0; k < patterns[i].length; k++ )  {
						if (j < source.length && patterns[i][k] == source[j]) {
								j++;
								continue;
						}
						else {
								found = false;
								break;
						}
				}

				if (found) return i;
		}

		return -1;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("cj");
	}

	public static void staticSuperCleaningRoutine() {}

}
