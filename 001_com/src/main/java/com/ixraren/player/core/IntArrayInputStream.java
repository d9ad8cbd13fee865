/*
 * Adapts an IntArrayBuffer to InputStream for ObjectInputStream, delegating both reads; the
 * buffer's position and limit decide what remains.
 */
package com.ixraren.player.core;

import java.io.InputStream;

class IntArrayInputStream extends InputStream {
	private IntArrayBuffer mBuffer;
	
	public IntArrayInputStream(IntArrayBuffer buffer) {
		mBuffer = buffer;
	}
	
	@Override
	public int read() {
		return mBuffer.read();
	}
	
	@Override
	public int read(byte b[], int off, int len) {
		return mBuffer.read(b, off, len);
	}
}
