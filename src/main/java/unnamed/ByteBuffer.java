/*
 * Fixed-size byte array with a write cursor. A write either fits completely and advances position,
 * or writes nothing and returns false.
 */
package unnamed;

import calrarel.CalraRel;

public final class ByteBuffer {
	public byte[] data = null;
	public int position = 0;

	static {
		CalraRel.classLoaded("cf");
	}

	public ByteBuffer(int i) {
		data = new byte[i];
		position = 0;
	}
	/**
	 * Wraps the given array itself rather than a copy, continuing writes from position.
	 */
	public ByteBuffer(byte[] data, int position) {
		this.data = data;
		this.position = position;
	}
	public final boolean writeByte(byte b) {
		if (position < data.length) {
			data[position] = b;
			position++;
			return true;
		} else {
			return false;
		}
	}

	public final boolean writeBytes(byte[] ba, int offset, int len) {
		if (ba == null) return false;

		// Rejects a source range that runs past the end of ba before anything is written.
		if (len + offset > ba.length)
			return false;

		int space = data.length - position;

		// For example, capacity 10 at position 8 rejects a 3-byte write, since only 2 bytes
		// remain.
		if (space < len) {
			return false;
		} else {
			for (int i = offset; i < offset+len; i++ ) {
				data[position] = ba[i];
				position++;
			}

			return true;
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("cf");
	}

	public static void staticSuperCleaningRoutine() {}
}
