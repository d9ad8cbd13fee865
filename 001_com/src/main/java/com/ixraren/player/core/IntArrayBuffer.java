/*
 * Byte stream stored four bytes per int, most significant first. Bytes collect in mPartial and are
 * stored once an int is full. A writer writes, then calls array() to flush and rewind. A reader
 * calls array(limit) to size and rewind, fills the ints, then reads up to the limit. mPosition is
 * shared by both modes.
 */
package com.ixraren.player.core;

import java.util.Arrays;

class IntArrayBuffer {
	private int[] mArray;
	private int mPosition;
	private int mPartial;
	private int mCapacity;
	private int mLimit;
	
	public IntArrayBuffer() {
		mArray = new int[1024];
		mCapacity = mArray.length * 4;
	}
	
	private void ensureSize(int size) {
		if (mCapacity < size) {
			// Capacity doubles until it fits, e.g. 4096 needing 9000 becomes 16384; it is kept in
			// bytes, hence newSize/4 ints.
			int newSize = mCapacity * 2;
			while (newSize < size) {
				newSize *= 2;
			}
			mArray = Arrays.copyOf(mArray, newSize/4);
			mCapacity = mArray.length * 4;
		}
	}
	
	private void grow(int len) {
		ensureSize(mPosition + len);
	}
	
	public int[] array() {
		if ((mPosition & 3) != 0) {
			// Left-aligns the unfinished bytes, e.g. two written bytes shift by 16, leaving the
			// low bytes zero.
			mPartial <<= (4 - (mPosition & 3)) * 8;
			mArray[mPosition/4] = mPartial;
			mPartial = 0;
		}
		mPosition = 0;
		return mArray;
	}
	
	public int[] array(int limit) {
		ensureSize(limit);
		mPosition = 0;
		mPartial = 0;
		mLimit = limit;
		return mArray;
	}
	
	public int position() {
		return mPosition;
	}
	
	public int read() {
		if (mPosition < mLimit) {
			int value;
			if ((mPosition & 3) == 0) {
				mPartial = mArray[mPosition/4];
			}
			// The shift may carry the sign, so the returned value is masked to 0..255.
			value = mPartial >> 24;
			mPartial <<= 8;
			mPosition++;
			return value & 0xff;
		} else {
			return -1;
		}
	}
	
	public int read(byte[] b, int off, int len) {
		if (mLimit < mPosition + len) {
			len = mLimit - mPosition;
		}
		for (int i = off; i < off + len; i++) {
			if ((mPosition & 3) == 0) {
				mPartial = mArray[mPosition/4];
			}
			b[i] = (byte) (mPartial >> 24);
			mPartial <<= 8;
			mPosition++;
		}
		return len;
	}
	
	public void write(int b) {
		grow(1);
		// Older bytes shift out of mPartial after four writes.
		mPartial = (mPartial << 8) | (b & 0xff);
		mPosition++;
		if ((mPosition & 3) == 0) {
			mArray[mPosition/4-1] = mPartial;
		}
	}
	
	public void write(byte[] b, int off, int len) {
		grow(len);
		for (int i = off; i < off + len; i++) {
			mPartial = (mPartial << 8) | (b[i] & 0xff);
			mPosition++;
			if ((mPosition & 3) == 0) {
				mArray[mPosition/4-1] = mPartial;
				mPartial = 0;
			}
		}
	}
}
