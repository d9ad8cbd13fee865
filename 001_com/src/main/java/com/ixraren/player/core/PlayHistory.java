/*
 * Records one playback as a parcelable entry holding an id, a timestamp, the url, two PlayPackage
 * values, the program status and a copy for debug dumps. writeToParcel and readFromParcel handle
 * the fields in the same fixed order, and dump prints the timestamp as a Date.
 */
package com.ixraren.player.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

import java.util.Date;

/** 播放历史，记录一个播放时的 链接、播放模式、播放状态信息 */
public class PlayHistory implements Parcelable, Dumpable {

	public long id;

	/**
	 * Epoch milliseconds, since dump wraps it in new Date(mTime).
	 */
	public long mTime;

	public String mUrl;

	public PlayPackage mPackage;

	public PlayPackage mConfig;

	public PlayStatus.ProgramStatus mStatus;

	public PlayHistory() {}

	private PlayHistory(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match readFromParcel exactly, because a Parcel has no field names.
		dest.writeLong(id);
		dest.writeLong(mTime);
		dest.writeString(mUrl);
		dest.writeParcelable(mPackage, flags);
		dest.writeParcelable(mConfig, flags);
		dest.writeParcelable(mStatus, flags);
	}

	protected void readFromParcel(Parcel in) {
		id = in.readLong();
		mTime = in.readLong();
		mUrl = in.readString();

		// The nested parcelables are loaded with this class's loader so that their classes can be
		// resolved when unparcelling.
		ClassLoader cl = getClass().getClassLoader();
		mPackage = in.readParcelable(cl);
		mConfig = in.readParcelable(cl);
		mStatus = in.readParcelable(cl);
	}

	public static final Parcelable.Creator<PlayHistory> CREATOR = new Parcelable.Creator<PlayHistory>() {

		@Override
		public PlayHistory createFromParcel(Parcel in) {
			return new PlayHistory(in);
		}

		@Override
		public PlayHistory[] newArray(int size) {
			return new PlayHistory[size];
		}

	};

	@Override
	public String toString() {
		return "PlayHistory {" + mUrl + "}";
	}

	@Override
	public void dump(Dumpper dumpper) {
		// Prints each field under its name, with the time shown as a Date rather than raw
		// milliseconds.
		dumpper.dump("id", id);
		dumpper.dump("mUrl", mUrl);
		dumpper.dump("mTime", new Date(mTime));
		dumpper.dump("mPackage", mPackage);
		dumpper.dump("mConfig", mConfig);
		dumpper.dump("mStatus", mStatus);
	}
}
