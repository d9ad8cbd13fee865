/*
 * Sends an array of any serializable element type through a Parcel by Java-serializing it into a
 * shared int buffer, copying those ints into a one-row ARGB_8888 Bitmap and writing that Bitmap as
 * the payload; reading reverses each step. Both directions hold the lock on the single static
 * buffer for the whole encode or decode, because its contents and position are shared state. The
 * buffer packs bytes four to an int, top byte first, and the two stream adapters let
 * ObjectOutputStream and ObjectInputStream work on it directly. The buffer subclass picked by SDK
 * level decides whether every pixel byte carries data or only three of four.
 */
package com.ixraren.base.util.parcel;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropValue;

import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BigArray<E> implements Parcelable, Dumpable {
    private static final String TAG = "BigArray";
    private E[] mArray;
    /**
     * Shared by every instance and thread, and touched only inside synchronized (sBuffer) blocks.
     */
    private static IntArrayBuffer sBuffer;

    static {
        // Bitmap.setPremultiplied exists from KitKat on, so all four pixel bytes can hold data
        // there; older platforms get the buffer that fixes each int's top byte, the alpha channel,
        // at 0xff so premultiplication leaves the other three bytes unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sBuffer = new IntArrayBuffer();
        } else {
            sBuffer = new Int24ArrayBuffer();
        }
    }

    /**
     * Null in gives null out, so a BigArray made here always holds a non-null array.
     */
    public static <E> BigArray<E> wrap(E[] array) {
        return array == null ? null : new BigArray<E>(array);
    }

    private BigArray(E[] array) {
        mArray = array;
    }

    public E[] get() {
        return mArray;
    }

    public int length() {
        return mArray.length;
    }

    public E at(int pos) {
        return mArray[pos];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // For example, a String array of three elements gives "String[3]".
        return mArray.getClass().getComponentType().getSimpleName() + "[" + mArray.length + "]";
    }

    @Override
    public void dump(Dumpper d) {
        d.dump(mArray);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is sent as a null Bitmap, which the reading side turns into a null
        // BigArray.
        if (mArray == null) {
            dest.writeParcelable(null, flags);
            return;
        }

        Bitmap bmp = null;
        synchronized (sBuffer) {
            try {
                // 写入对象
                IntArrayOutputStream output = new IntArrayOutputStream(sBuffer);
                ObjectOutput out = new ObjectOutputStream(output);
                if (mArray instanceof Parcelable[]) {
                    out.writeObject(PropValue.copyParcelableArray((Parcelable[]) mArray));
                } else {
                    out.writeObject(mArray);
                }
                out.close();

                // 将数据放入bmp
                int width = (sBuffer.position() + 3) / 4;
                // array() flushes the trailing partial int and resets the position, which is why
                // the width is taken first; e.g. 10 serialized bytes give (10 + 3) / 4 = 3 pixels,
                // the last holding two bytes.
                int[] px = sBuffer.array();
                bmp = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    bmp.setPremultiplied(false);
                }
                bmp.setPixels(px, 0, width, 0, 0, width, 1);
            } catch (Exception e) {
                Log.w(TAG, "writeToParcel", e);
                // Resets the position so the next caller starts at zero; the null Bitmap then
                // written makes the reader return null.
                sBuffer.array();
                bmp = null;
            }
        }
        dest.writeParcelable(bmp, flags);
    }

    private BigArray(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel source) {
        // Pairs with writeParcelable above; a null Bitmap leaves mArray null, which CREATOR turns
        // into a null result.
        Bitmap bmp = source.readParcelable(this.getClass().getClassLoader());
        if (bmp == null) {
            return;
        }

        synchronized (sBuffer) {
            try {
                // 从bmp中读取数据
                int width = bmp.getWidth();
                // The read limit covers every pixel byte, width * 4, so it can exceed the
                // serialized length by up to three trailing bytes.
                int[] px = sBuffer.array(width * 4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Set before getPixels, as on the writing side, so the ints come back exactly
                    // as they were stored.
                    bmp.setPremultiplied(false);
                }
                bmp.getPixels(px, 0, width, 0, 0, width, 1);

                // 读取对象
                IntArrayInputStream input = new IntArrayInputStream(sBuffer);
                ObjectInput in = new ObjectInputStream(input);
                // The cast is unchecked: element type E is not verified here, so a mismatch shows
                // up only where the elements are used.
                mArray = (E[]) in.readObject();
                in.close();
            } catch (Exception e) {
                Log.w(TAG, "readFromParcel", e);
            } finally {
                // Resets the position whether decoding succeeded or failed, leaving the shared
                // buffer ready for the next call.
                sBuffer.array();
            }
        }
    }

    /**
     * mPosition counts bytes, mCapacity is mArray.length * 4, mPartial holds the int being
     * assembled or consumed, and mLimit bounds reads after array(int).
     */
    private static class IntArrayBuffer {
        private int[] mArray;
        private int mPosition;
        private int mCapacity;
        private int mPartial;
        private int mLimit;

        public IntArrayBuffer() {
            mArray = new int[1024];
            mCapacity = mArray.length * 4;
        }

        public int position() {
            return mPosition;
        }

        /**
         * Ends a write pass: pending bytes are shifted to the top of the int, e.g. 2 pending bytes
         * move left 16 bits, then stored; the same array is returned with the position back at
         * zero.
         */
        public int[] array() {
            if ((mPosition & 3) != 0) {
                mPartial <<= (4 - (mPosition & 3)) * 8;
                mArray[mPosition / 4] = mPartial;
                mPartial = 0;
            }
            mPosition = 0;
            return mArray;
        }

        /**
         * Starts a read pass over length bytes, growing storage if needed; the caller fills the
         * returned array.
         */
        public int[] array(int length) {
            ensureSize(length);
            mPosition = 0;
            mPartial = 0;
            mLimit = length;
            return mArray;
        }

        /**
         * An int is stored once every fourth byte arrives; the next four shifts push its old bytes
         * out of mPartial.
         */
        public void write(int b) {
            grow(1);
            mPartial = (mPartial << 8) | (b & 0xff);
            mPosition++;
            if ((mPosition & 3) == 0) {
                mArray[mPosition / 4 - 1] = mPartial;
            }
        }

        public void write(byte[] b, int off, int len) {
            grow(len);
            for (int i = off; i < off + len; i++) {
                mPartial = (mPartial << 8) | (b[i] & 0xff);
                mPosition++;
                if ((mPosition & 3) == 0) {
                    mArray[mPosition / 4 - 1] = mPartial;
                    mPartial = 0;
                }
            }
        }

        /**
         * Loads a new int at each multiple of four and hands out its top byte, shifting the next
         * byte up; returns -1 at mLimit.
         */
        public int read() {
            int b;
            if (mPosition < mLimit) {
                if ((mPosition & 3) == 0) {
                    mPartial = mArray[mPosition / 4];
                }
                b = (mPartial >> 24) & 0xff;
                mPartial <<= 8;
                mPosition++;
            } else {
                b = -1;
            }
            return b;
        }

        /**
         * Clamps len to the bytes left before mLimit, so the count returned can be smaller than
         * asked and is 0 at the end.
         */
        public int read(byte[] b, int off, int len) {
            if (mLimit < mPosition + len) {
                len = mLimit - mPosition;
            }
            for (int i = off; i < off + len; i++) {
                if ((mPosition & 3) == 0) {
                    mPartial = mArray[mPosition / 4];
                }
                b[i] = (byte) (mPartial >> 24);
                mPartial <<= 8;
                mPosition++;
            }
            return len;
        }

        private void grow(int size) {
            ensureSize(mPosition + size);
        }

        /**
         * Doubles the byte capacity until it covers size, e.g. 4096 bytes needing 5000 grows to
         * 8192, that is 2048 ints; Arrays.copyOf keeps existing contents.
         */
        private void ensureSize(int size) {
            if (mCapacity < size) {
                int n = mCapacity * 2;
                while (n < size) {
                    n *= 2;
                }
                mArray = Arrays.copyOf(mArray, n / 4);
                mCapacity = mArray.length * 4;
            }
        }
    }

    /**
     * Each int holds a 0xff pad byte followed by three data bytes; positions still count pads, so
     * the width written includes them.
     */
    private static class Int24ArrayBuffer extends IntArrayBuffer {
        @Override
        public void write(int b) {
            if ((position() & 3) == 0) {
                super.write(0xff);
            }
            super.write(b);
        }

        /**
         * Fills the rest of the current group first, then full pad-plus-three groups, then a pad
         * and the tail; e.g. 7 bytes from position 0 become pad+3, pad+3, pad+1, ending at
         * position 10.
         */
        @Override
        public void write(byte[] b, int off, int len) {
            if ((position() & 3) != 0) {
                int n = 4 - (position() & 3);
                if (len < n) {
                    n = len;
                }
                super.write(b, off, n);
                off += n;
                len -= n;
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

        /**
         * End of data or any byte other than 0xff is logged and reported as false.
         */
        private boolean readPad() {
            int pad = super.read();
            if (pad == -1) {
                Log.w(TAG, "read eof!");
                return false;
            } else if (pad != 0xff) {
                Log.w(TAG, "read not pad!");
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int read() {
            if ((position() & 3) == 0) {
                if (!readPad()) {
                    return -1;
                }
            }
            return super.read();
        }

        /**
         * Mirrors the write side, skipping one pad per group and returning only data bytes; a
         * missing pad or short read returns the count copied so far.
         */
        @Override
        public int read(byte[] b, int off, int len) {
            int total = len;
            int n;
            if ((position() & 3) != 0) {
                n = 4 - (position() & 3);
                if (len < n) {
                    n = len;
                }
                n = super.read(b, off, n);
                off += n;
                len -= n;
            }
            while (len >= 3) {
                if (!readPad()) {
                    return total - len;
                }
                n = super.read(b, off, 3);
                off += n;
                len -= n;
                if (n < 3) {
                    Log.w(TAG, "read not enough!");
                    return total - len;
                }
            }
            if (len > 0) {
                if (!readPad()) {
                    return total - len;
                }
                n = super.read(b, off, len);
                off += n;
                len -= n;
            }
            return total - len;
        }
    }

    private static class IntArrayInputStream extends InputStream {
        private IntArrayBuffer mBuffer;

        public IntArrayInputStream(IntArrayBuffer buffer) {
            mBuffer = buffer;
        }

        @Override
        public int read() {
            return mBuffer.read();
        }

        @Override
        public int read(byte[] b, int off, int len) {
            return mBuffer.read(b, off, len);
        }
    }

    private static class IntArrayOutputStream extends OutputStream {
        private IntArrayBuffer mBuffer;

        public IntArrayOutputStream(IntArrayBuffer buffer) {
            mBuffer = buffer;
        }

        @Override
        public void write(int b) {
            mBuffer.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            mBuffer.write(b, off, len);
        }
    }

    /**
     * Drops instances whose array could not be decoded, so a null or failed payload reads back as
     * null rather than a BigArray holding null.
     */
    public static final Creator<BigArray> CREATOR = new Creator<BigArray>() {
        @Override
        public BigArray createFromParcel(Parcel source) {
            BigArray ba = new BigArray(source);
            if (ba.mArray == null) {
                ba = null;
            }
            return ba;
        }

        @Override
        public BigArray[] newArray(int size) {
            return new BigArray[size];
        }
    };
}
