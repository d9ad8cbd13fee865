/*
 * Carries a whole Parcel inside another Parcel as a length-prefixed block of raw bytes, with -1
 * marking an absent Parcel. Writing copies every byte of the wrapped Parcel; reading copies the
 * block out and moves the outer Parcel past it.
 */
package com.ixraren.base.util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelData implements Parcelable {
    private Parcel mParcel;

    public static ParcelData wrap(Parcel p) {
        return p == null ? null : new ParcelData(p);
    }

    public static Parcel unwrap(ParcelData p) {
        return p == null ? null : p.get();
    }

    public ParcelData() {
        mParcel = Parcel.obtain();
    }

    // 不分配Parcel，读取时按需创建
    public ParcelData(int dummy) {
    }

    private ParcelData(Parcel p) {
        mParcel = p;
    }

    public Parcel get() {
        return mParcel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 can never be a real size, so readFromParcel treats it as absent and leaves mParcel as
        // it was.
        if (mParcel == null) {
            dest.writeInt(-1);
        } else {
            int size = mParcel.dataSize();
            dest.writeInt(size);
            dest.appendFrom(mParcel, 0, size);
            // The wrapped Parcel is left positioned at its end after being sent.
            mParcel.setDataPosition(size);
        }
    }

    public void readFromParcel(Parcel source) {
        int size = source.readInt();
        if (size < 0) {
            return;
        }
        if (mParcel == null) {
            mParcel = Parcel.obtain();
        }
        // Copies from the outer Parcel's current position; a size of 0 still yields an empty,
        // non-null Parcel.
        mParcel.appendFrom(source, source.dataPosition(), size);
        source.setDataPosition(source.dataPosition() + size);
        // Rewinds so the copied data can be read from its start.
        mParcel.setDataPosition(0);
    }

    public static final Creator<ParcelData> CREATOR = new Creator<ParcelData>() {
        @Override
        public ParcelData createFromParcel(Parcel source) {
            ParcelData pd = new ParcelData(0);
            pd.readFromParcel(source);
            return pd;
        }

        @Override
        public ParcelData[] newArray(int size) {
            return new ParcelData[size];
        }
    };
}
