/*
 * Wraps a platform TimedText as a Parcelable for the listener interface. writeToParcel writes
 * nothing and the parcel constructor reads nothing, so a copy read from a parcel has a null mText.
 */
package com.ixraren.player.media;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedText implements Parcelable {
	private android.media.TimedText mText;
	public TimedText(android.media.TimedText text) {
		mText = text;
	}
	
	android.media.TimedText get() {
		return mText;
	}
	
	private TimedText(Parcel in) {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}
	
	public static final Parcelable.Creator<TimedText> CREATOR = new Parcelable.Creator<TimedText>() {
		public TimedText createFromParcel(Parcel in) {
			return new TimedText(in);
		}

		public TimedText[] newArray(int size) {
			return new TimedText[size];
		}
	};

}
