/*
 * Byte positions 0, 4, 8 and so on of each int hold the pad, so only three data bytes share an
 * int.
 */
package com.ixraren.player.core;

import android.util.Log;

// Stores a 0xff pad byte before every three data bytes, so each int starts with a pad byte.
class Int24ArrayBuffer extends IntArrayBuffer {
	private static final String TAG = "BigArray";

	private boolean readPad() {
		int c = super.read();
		if (c == -1) {
			Log.w(TAG, "read eof!");
			return false;
		} else if (c != 0xff) {
			Log.w(TAG, "read not pad!");
			return false;
		}
		return true;
	}

	@Override
	public int read() {
		// At a multiple of four the pad comes next and must be consumed and checked before the
		// data byte.
		if ((position() & 3) == 0) {
			if (!readPad()) {
				return -1;
			}
		}
		return super.read();
	}

	@Override
	public int read(byte[] b, int off, int len) {
		int len0 = len;
		if ((position() & 3) != 0) {
			// Finishes the data bytes left in the current int first, e.g. position 6 leaves 2.
			int len2 = 4 - (position() & 3);
			int l = super.read(b, off, len < len2 ? len : len2);
			off += l;
			len -= l;
		}

		// Each full group takes its pad, then three bytes; a missing pad or short read returns the
		// count read so far.
		while (len >= 3) {
			if (!readPad()) {
				return len0 - len;
			}
			int l = super.read(b, off, 3);
			off += l;
			len -= l;
			if (l < 3) {
				Log.w(TAG, "read not enough!");
				return len0 - len;
			}
		}
		
		if (len > 0) {
			if (!readPad()) {
				return len0 - len;
			}
			int l = super.read(b, off, len);
			off += l;
			len -= l;
		}
	
		return len0 - len;
	}

	@Override
	public void write(int b) {
		// Inserts the pad whenever a new int begins, mirroring read().
		if ((position() & 3) == 0) {
			super.write(0xff);
		}
		super.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		if ((position() & 3) != 0) {
			// Fills the rest of the current int before writing whole pad-plus-three groups.
			int len2 = 4 - (position() & 3);
			if (len < len2) {
				len2 = len;
			}
			super.write(b, off, len2);
			off += len2;
			len -= len2;
		}

		while (len >= 3) {
			super.write(0xff);
			super.write(b, off, 3);
			off += 3;
			len -= 3;
		}
		
		if (len > 0) {
			super.write(0xff);
			super.write(b, off, len);
		}
	}
}
