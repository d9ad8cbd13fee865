// Stand-in for the TV service's parcelable scan result (ITvScanResult): the values travel as a Bundle
// keyed by property name, as BundleUtil writes them.
package com.ixraren.framework.tv.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.framework.tv.TvScanResult;
import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.util.BundleUtil;

public class ITvScanResult extends TvScanResult implements Parcelable {
    private final Bundle mValues;

    private ITvScanResult(Parcel in) {
        mValues = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public <E> E getProp(Key<E> key) {
        return BundleUtil.getValue(mValues, key);
    }

    @Override
    public <E> boolean setProp(MutableKey<E> key, E value) {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mValues);
    }

    public static final Creator<ITvScanResult> CREATOR = new Creator<ITvScanResult>() {
        @Override
        public ITvScanResult createFromParcel(Parcel in) {
            return new ITvScanResult(in);
        }

        @Override
        public ITvScanResult[] newArray(int size) {
            return new ITvScanResult[size];
        }
    };
}
