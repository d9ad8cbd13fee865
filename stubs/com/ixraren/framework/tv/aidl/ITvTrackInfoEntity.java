// Stand-in for the TV service's parcelable track info (ITvTrackInfoEntity): the values travel as a Bundle
// keyed by property name, as BundleUtil writes them.
package com.ixraren.framework.tv.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.framework.tv.TvTrackInfo;
import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.util.BundleUtil;

public class ITvTrackInfoEntity extends TvTrackInfo implements Parcelable {
    private final Bundle mValues;

    /**
     * A copy of the track's values, to send to the service.
     */
    public ITvTrackInfoEntity(TvTrackInfo track) {
        mValues = new Bundle();
        for (Key<?> key : new Key<?>[]{PROP_ID, PROP_TYPE, PROP_LANGUAGE, PROP_AUDIO_FORMAT, PROP_SUBTITLE_FORMAT,
                PROP_VIDEO_RESOLUTION, PROP_AUDIO_STANDARD, PROP_VIDEO_STANDARD}) {
            put(key, track);
        }
    }

    private <E> void put(Key<E> key, TvTrackInfo track) {
        E value = track.getProp(key);
        if (value != null) {
            BundleUtil.putValue(mValues, key, value);
        }
    }

    private ITvTrackInfoEntity(Parcel in) {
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

    public static final Creator<ITvTrackInfoEntity> CREATOR = new Creator<ITvTrackInfoEntity>() {
        @Override
        public ITvTrackInfoEntity createFromParcel(Parcel in) {
            return new ITvTrackInfoEntity(in);
        }

        @Override
        public ITvTrackInfoEntity[] newArray(int size) {
            return new ITvTrackInfoEntity[size];
        }
    };
}
