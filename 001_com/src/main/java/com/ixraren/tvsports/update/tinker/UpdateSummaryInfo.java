/*
 * Holds the answer of an update check: the app and plugin VersionInfo entries plus a status code
 * and message. It can travel in a Parcel, and parceling carries only the two VersionInfo entries,
 * app entry first, then plugin entry.
 */
package com.ixraren.tvsports.update.tinker;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.tvsports.model.IUnconfusable;
import com.ixraren.tvsports.update.VersionInfo;

/**
 * 升级接口返回数据
 */

public class UpdateSummaryInfo implements Parcelable, IUnconfusable {


	private VersionInfo app_update;
	private VersionInfo plugin_update;
	private int code;
	private String message;


	/**
	 * Reads in the same order writeToParcel wrote, app entry before plugin entry. Changing the
	 * order on one side only would swap the two entries when the object is rebuilt.
	 */
	protected UpdateSummaryInfo(Parcel in) {
		// The VersionInfo class loader lets readParcelable find the class it needs to rebuild each
		// entry.
		app_update = in.readParcelable(VersionInfo.class.getClassLoader());
		plugin_update = in.readParcelable(VersionInfo.class.getClassLoader());
	}

	public static final Creator<UpdateSummaryInfo> CREATOR = new Creator<UpdateSummaryInfo>() {
		@Override
		public UpdateSummaryInfo createFromParcel(Parcel in) {
			return new UpdateSummaryInfo(in);
		}

		@Override
		public UpdateSummaryInfo[] newArray(int size) {
			return new UpdateSummaryInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null entry is written as a null marker and reads back as null.
		dest.writeParcelable(app_update, flags);
		dest.writeParcelable(plugin_update, flags);
	}

	public VersionInfo getApp_update() {
		return app_update;
	}

	public void setApp_update(VersionInfo app_update) {
		this.app_update = app_update;
	}

	public VersionInfo getPlugin_update() {
		return plugin_update;
	}

	public void setPlugin_update(VersionInfo plugin_update) {
		this.plugin_update = plugin_update;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
