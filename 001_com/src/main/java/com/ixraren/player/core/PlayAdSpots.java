/*
 * Bundles the settings for ad spots into a parcelable property set under three keys: a
 * cancel-check PendingIntent, an int array of mid-roll points and a Mode. The class adds no fields
 * of its own, so all of its state lives in the inherited property storage.
 */
package com.ixraren.player.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;

//广告点位的属性集
public class PlayAdSpots extends PropertySet {

	private static final long serialVersionUID = -370004061720351487L;

	public

	static enum Mode {
		PREVIOUS,
		PREVIOUS_MIDDLE,
		BETWEEN
	}

	public PlayAdSpots() {}

	/**
	 * Used only by CREATOR; rebuilds the object through readFromParcel, so the parcel layout is
	 * whatever the superclass defines.
	 */
	private PlayAdSpots(Parcel source) {
		readFromParcel(source);
	}

	/** 取消确认 */
	public static final PropMutableKey<PendingIntent> PROP_CANCEL_CHECK = new PropMutableKey<PendingIntent>("取消确认");
	/** 中插的时间点 */
	public static final PropMutableKey<int[]> PROP_MIDDLE_POINTS = new PropMutableKey<int[]>("中插时点");
	/** 模式 */
	public static final PropMutableKey<Mode> PROP_MODE = new PropMutableKey<Mode>("模式");

	@Override
	public synchronized String toString() {
		return "PlayAdSports";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	@Override
	protected void readFromParcel(Parcel source) {
		super.readFromParcel(source);
	}

	/**
	 * Unparcels through the private constructor, which reads the properties back in the order the
	 * superclass wrote them.
	 */
	public static final Parcelable.Creator<PlayAdSpots> CREATOR = new Parcelable.Creator<PlayAdSpots>() {

		@Override
		public PlayAdSpots createFromParcel(Parcel source) {
			return new PlayAdSpots(source);
		}

		@Override
		public PlayAdSpots[] newArray(int size) {
			return new PlayAdSpots[size];
		}
	};
}
