/*
 * Holds one watch-history record for a program: its ids, watched and total time, name,
 * description, save and modify dates, and two flags. It travels between components either as a
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor, which CREATOR
 * calls, must keep the same field order. The two other constructors build a record in code;
 * neither sets watchCompleted, which stays false until its setter runs or a Parcel carries it.
 */
package com.ixraren.ottplayer.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 *
 * @ClassName: WatchHistory
 * @Description: 观看历史
 * 
 */
public class WatchHistory implements Parcelable, Serializable {

	/**
	 * Used by the Android Parcel machinery to rebuild records; it hands the Parcel to the Parcel
	 * constructor, so any change to the written layout must be mirrored there.
	 */
	public static final Parcelable.Creator<WatchHistory> CREATOR = new Creator<WatchHistory>(){
		public WatchHistory createFromParcel(Parcel source) {
			return new WatchHistory(source);
		}

		public WatchHistory[] newArray(int size) {
			return new WatchHistory[size];
		}
		
	};
	
	/**
	 * Kept fixed so serialized records stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long epgId;
	
	private long subId;

	/**
	 * 观看时间
	 */
	private int watchTime;

	
	private int totalTime;
	/**
	 * 点播影片名称
	 */
	private String videoName;

	private String description;

	private String saveDate;

	private String modifyDate;
	
	private boolean isCollectionUpdating;
	
	private boolean watchCompleted = false;
	
	public String getSaveDate() {
		return saveDate;
	}

	public void setSaveDate(String saveDate) {
		this.saveDate = saveDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public boolean isWatchCompleted() {
		return watchCompleted;
	}

	public void setWatchCompleted(boolean watchCompleted) {
		this.watchCompleted = watchCompleted;
	}

	public boolean isCollectionUpdating() {
		return isCollectionUpdating;
	}

	public void setCollectionUpdating(boolean isCollectionUpdating) {
		this.isCollectionUpdating = isCollectionUpdating;
	}
	
	public long getSubId() {
		return subId;
	}

	/**
	 * Writes subId, the value getSubId returns.
	 */
	public void setSubEpgId(long subId) {
		this.subId = subId;
	}

	public long getEpgId() {
		return epgId;
	}

	/**
	 * Takes an int, so only ids within int range can be set here; the value is widened into the
	 * long field.
	 */
	public void setEpgId(int epgId) {
		this.epgId = epgId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(int watchTime) {
		this.watchTime = watchTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * Leaves subId at 0 and isCollectionUpdating false; the int epgId is widened to long.
	 */
	public WatchHistory(int epgId, String videoName, String description, int watchTime, int totalTime, String saveDate ,String modifyDate) {
		this.epgId = epgId;
		this.videoName = videoName;
		this.description = description;
		this.watchTime = watchTime;
		this.totalTime = totalTime;
		this.saveDate = saveDate;
		this.modifyDate = modifyDate;
	}

	public WatchHistory(long epgId, long subId, String videoName, String description, 
			int watchTime, int totalTime, String saveDate ,String modifyDate, boolean isCollectionUpdating) {
		this.epgId = epgId;
		this.videoName = videoName;
		this.description = description;
		this.subId = subId;
		this.watchTime = watchTime;
		this.totalTime = totalTime;
		this.isCollectionUpdating = isCollectionUpdating;
		this.saveDate = saveDate;
		this.modifyDate = modifyDate;
	}

	public WatchHistory(Parcel source) {

		// Reads in exactly the order writeToParcel writes: two longs, two ints, then four strings
		// with modifyDate before saveDate, then two flag bytes where any nonzero byte means true.
		this.epgId = source.readLong();
		this.subId = source.readLong();
		this.watchTime = source.readInt();
		this.totalTime = source.readInt();
		this.videoName = source.readString();
		this.description = source.readString();
		this.modifyDate = source.readString();
		this.saveDate = source.readString();
		this.isCollectionUpdating = source.readByte()!= 0;
		this.watchCompleted = source.readByte() != 0;
	}

	@Override
	public String toString() {
		// Reports only epgId, so two records for the same program print alike.
		return "Task with title " + this.epgId;
	}

	@Override
	public int describeContents() {
		// 0 because nothing written here is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeLong(epgId);
		dest.writeLong(subId);
		dest.writeInt(watchTime);
		dest.writeInt(totalTime);
		dest.writeString(videoName);
		dest.writeString(description);
		dest.writeString(modifyDate);
		dest.writeString(saveDate);
		dest.writeByte((byte) (isCollectionUpdating ? 1 : 0));
		dest.writeByte((byte) (watchCompleted ? 1 : 0));

	}

}
