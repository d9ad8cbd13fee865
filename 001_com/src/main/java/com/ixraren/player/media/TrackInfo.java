/*
 * Wraps platform MediaPlayer.TrackInfo objects so track lists can cross the binder as Parcelables.
 * Writing delegates to the platform object's own writeToParcel. Reading rebuilds one through its
 * non-public Parcel constructor, so both ends depend on that platform format. wrap and unwrap
 * convert whole arrays index by index and keep null as null.
 */
package com.ixraren.player.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.util.reflect.ClassWrapper;

public class TrackInfo implements Parcelable {
	private android.media.MediaPlayer.TrackInfo mTrackInfo;
	private TrackInfo(android.media.MediaPlayer.TrackInfo trackInfo) {
		mTrackInfo = trackInfo;
	}
	
	android.media.MediaPlayer.TrackInfo get() {
		return mTrackInfo;
	}
	
	/**
	 * Reading builds the platform instance through its parcel constructor via reflection, so the
	 * result carries the values written by writeToParcel.
	 */
	private TrackInfo(Parcel in) {
		try {
			java.lang.reflect.Constructor<android.media.MediaPlayer.TrackInfo> ctor =
					android.media.MediaPlayer.TrackInfo.class.getDeclaredConstructor(Parcel.class);
			ctor.setAccessible(true);
			mTrackInfo = ctor.newInstance(in);
		} catch (Exception e) {
			// A reflection failure, such as a missing constructor, is rethrown unchecked, so
			// createFromParcel fails instead of yielding a wrapper with a null mTrackInfo.
			throw new RuntimeException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		mTrackInfo.writeToParcel(out, flags);
	}
	
	public static TrackInfo[] wrap(android.media.MediaPlayer.TrackInfo[] trackInfo) {
		if (trackInfo == null) {
			return null;
		} else {
			// An array of three gives three wrappers at the same indexes, and an empty array gives
			// an empty array.
			TrackInfo ret[] = new TrackInfo[trackInfo.length];
			for (int i = 0; i < ret.length; i++) {
				ret[i] = new TrackInfo(trackInfo[i]);
			}
			return ret;
		}
	}
	public static android.media.MediaPlayer.TrackInfo[] unwrap(TrackInfo[] trackInfo) {
		if (trackInfo == null) {
			return null;
		} else {
			android.media.MediaPlayer.TrackInfo ret[] = new android.media.MediaPlayer.TrackInfo[trackInfo.length];
			for (int i = 0; i < ret.length; i++) {
				// Each element must be non-null, since its platform object is read through get().
				ret[i] = trackInfo[i].get();
			}
			return ret;
		}
	}
	public static final Parcelable.Creator<TrackInfo> CREATOR = new Parcelable.Creator<TrackInfo>() {
		public TrackInfo createFromParcel(Parcel in) {
			return new TrackInfo(in);
		}

		public TrackInfo[] newArray(int size) {
			return new TrackInfo[size];
		}
	};

}
