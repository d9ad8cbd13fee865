/*
 * Wraps an array so it can travel through a Parcel as a bitmap. Writing Java-serializes the array
 * into a shared static IntArrayBuffer, packs those bytes into a one-row ARGB_8888 bitmap, and
 * parcels the bitmap. Reading unpacks the pixels into the same buffer and deserializes them. Every
 * use of the buffer is synchronized on it, because all instances share it.
 */
package com.ixraren.player.core;

import com.ixraren.base.debug.Dumpper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// Parcels the array by serializing it into the pixels of a one-row bitmap.
public class BigArray<E> implements Parcelable, Dumpable {
	private static final String TAG = "BigArray";
	
	E[] mArray;
	
	private static IntArrayBuffer sBuffer;

	static {
		// Before KitKat premultiplication cannot be turned off, so the 24-bit buffer keeps each
		// pixel's alpha byte at 0xff, where premultiplying leaves the colour bytes unchanged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			sBuffer = new IntArrayBuffer();
		} else {
			sBuffer = new Int24ArrayBuffer();
		}
	}
	
	private BigArray(E[] array) {
		mArray = array;
	}
	
	/**
	 * A null array gives a null wrapper, not an empty one.
	 */
	public static<E> BigArray<E> wrap(E[] array) {
		return array == null ? null :
			new BigArray<E>(array);
	}
	
	public E at(int index) {
		return mArray[index];
	}
	
	public E[] get() {
		return mArray;
	}
	
	public int length() {
		return mArray.length;
	}
	
	public void dump(Dumpper dumpper) {
		dumpper.dump(mArray);
	}
	
	@Override
	public String toString() {
		return mArray.getClass().getComponentType().getSimpleName() +
				"[" + mArray.length + "]";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	private BigArray(Parcel in){
		this.readFromParcel(in);
	}

	@SuppressWarnings({ "unchecked" })
	private void readFromParcel(Parcel in){
		Bitmap bitmap = in.readParcelable(getClass().getClassLoader());
		if(bitmap != null) {
			synchronized (sBuffer) {
				try {
					int width = bitmap.getWidth();
					// Each pixel holds four bytes, so array(limit) sizes the buffer for width*4
					// bytes, rewinds it and sets that read limit before the pixels are copied in.
					int[] array = sBuffer.array(width * 4);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
						// This must precede getPixels, or colour bytes of pixels whose alpha is
						// below 0xff could come back scaled.
						bitmap.setPremultiplied(false);
					}
					bitmap.getPixels(array, 0, width, 0, 0, width, 1);
					IntArrayInputStream in_ = new IntArrayInputStream(sBuffer);
					ObjectInputStream ois = new ObjectInputStream(in_);
					// On any failure the warning is logged and mArray stays null.
					mArray = (E[])ois.readObject();
					ois.close();
				} catch (Exception e) {
					Log.w(TAG, "readFromParcel", e);
				}
			}
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bitmap bitmap = null;
		if (mArray == null) {
			// A null parcelable makes readFromParcel see no bitmap, which leaves mArray null.
			dest.writeParcelable(null, flags);
			return;
		}
		synchronized (sBuffer) {	
			try {
				IntArrayOutputStream out = new IntArrayOutputStream(sBuffer);
				ObjectOutputStream oos = new ObjectOutputStream(out);			
				oos.writeObject(mArray);
				oos.close();

				// The byte count is rounded up to whole pixels, e.g. 10 bytes gives width 3;
				// array() then flushes the trailing partial int.
				int width = (sBuffer.position() + 3) / 4;
				int[] array = sBuffer.array();
				
				bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					bitmap.setPremultiplied(false);
				}
				bitmap.setPixels(array, 0, width, 0, 0, width, 1);
			} catch (Exception e) {
				Log.w(TAG, "writeToParcel", e);
				// A null bitmap is written instead, so the reader ends with a null array.
				bitmap = null;
			}
		}
		dest.writeParcelable(bitmap, flags);
	}
	
	public static final Parcelable.Creator<BigArray> CREATOR = new Parcelable.Creator<BigArray>(){
		@Override
		public BigArray createFromParcel(Parcel in) {
			return new BigArray(in);
		}

		@Override
		public BigArray[] newArray(int size) {
			return new BigArray[size];
		}
	};
}
