/*
 * Adapts an IntArrayBuffer to OutputStream so ObjectOutputStream can serialize into it, delegating
 * both write forms.
 */
package com.ixraren.player.core;

import java.io.OutputStream;

class IntArrayOutputStream extends OutputStream {
	private IntArrayBuffer mBuffer;
	
	public IntArrayOutputStream(IntArrayBuffer buffer) {
		mBuffer = buffer;
	}
	
	@Override
	public void write(int b) {
		mBuffer.write(b);
	}
	
	@Override
	public void write(byte b[], int off, int len) {
		mBuffer.write(b, off, len);
	}
}
