/*
 * Holds one watch record: ids, video name, description, watched and total time, save and modify
 * date strings and two flags. It can travel as an Android Parcel, where writeToParcel and the
 * Parcel constructor must handle fields in the same order, and as a Java Serializable.
 * cloneFormOldVersion rebuilds a record from an object of any class by matching that class's
 * declared field names and calling their public getX getters through reflection. Each value read
 * that way passes through its string form before conversion.
 */
package com.ixraren.protocols.databean.epg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.protocols.utils.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WatchHistory implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String epgId;
    private String subId;
    private String videoName;
    private String description;
    private int watchTime;
    private int totalTime;
    private String saveDate;
    private String modifyDate;
    /**
     * Starts false, and neither field-taking constructor sets it, so only setWatchCompleted or
     * restoring from a Parcel changes it.
     */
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

    /**
     * Set by the nine-argument constructor and the Parcel constructor; the seven-argument
     * constructor leaves it false.
     */
    private boolean isCollectionUpdating;

    /**
     * Reads values in exactly the order writeToParcel wrote them, with modifyDate before saveDate.
     * A new field must go at the same position in both methods, or every later read picks up the
     * wrong value.
     */
    public WatchHistory(Parcel in) {
        epgId = in.readString();
        subId = in.readString();
        watchTime = in.readInt();
        totalTime = in.readInt();
        videoName = in.readString();
        description = in.readString();
        modifyDate = in.readString();
        saveDate = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isCollectionUpdating = (in.readByte() != 0);
        watchCompleted = (in.readByte() != 0);
    }

    public String getSubId() {
        return subId;
    }

    /**
     * Writes subId, the value that getSubId returns.
     */
    public void setSubEpgId(String subEpgId) {
        this.subId = subEpgId;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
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
     * Leaves subId null and both flags false.
     */
    public WatchHistory(String epgId, String videoName, String description, int watchTime, int totalTime, String saveDate,
                        String modifyDate) {
        this.epgId = epgId;
        this.videoName = videoName;
        this.description = description;
        this.watchTime = watchTime;
        this.totalTime = totalTime;
        this.saveDate = saveDate;
        this.modifyDate = modifyDate;
    }

    /**
     * watchCompleted is not a parameter and stays false; cloneFormOldVersion builds its result
     * through this constructor.
     */
    public WatchHistory(String epgId, String subId, String videoName, String description, int watchTime, int totalTime,
                        String saveDate, String modifyDate, boolean isCollectionUpdating) {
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

    @Override
    public String toString() {
        // Only epgId, the two times and the two dates appear; subId, name, description and both
        // flags are left out.
        return "Task" + " with title " + epgId + ",watchTime:" + watchTime + ",totalTime:" + totalTime + "," +
                "saveDate:" + saveDate + ",modifyDate:" + modifyDate;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    // Written in the same order as WatchHistory(Parcel) reads it back.
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(epgId);
        dest.writeString(subId);
        dest.writeInt(watchTime);
        dest.writeInt(totalTime);
        dest.writeString(videoName);
        dest.writeString(description);
        dest.writeString(modifyDate);
        dest.writeString(saveDate);
        dest.writeByte((byte) (isCollectionUpdating ? 1 : 0));
        dest.writeByte((byte) (watchCompleted ? 1 : 0));
    }

    /**
     * Android finds this public static field by name to recreate instances, and createFromParcel
     * delegates to the Parcel constructor, so it follows the same field order.
     */
    public static final Parcelable.Creator<WatchHistory> CREATOR = new Creator<WatchHistory>() {

        @Override
        public WatchHistory[] newArray(int size) {
            return new WatchHistory[size];
        }

        @Override
        public WatchHistory createFromParcel(Parcel source) {
            return new WatchHistory(source);
        }
    };

    /**
     * Calls getX() for field x and returns its toString(). A getter that returns null makes this
     * return null, and cloneFormOldVersion goes on reading further fields.
     */
    private static String getFieldValue(Object model, String fieldName) {
        Object value = invokeMethod(model, fieldName, null);
        return value == null ? null : value.toString();
    }


    /**
     * Turns a field name into a no-argument getter call, so "epgId" becomes getEpgId(). Only
     * public methods are found, inherited ones included. A missing getter gives the empty string,
     * and so does any failure while invoking.
     */
    private static Object invokeMethod(Object owner, String methodName, Object[] args) {

        Class ownerClass = owner.getClass();

        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        Method method = null;
        try {
            method = ownerClass.getMethod("get" + methodName);
        } catch (SecurityException e1) {

        } catch (NoSuchMethodException e1) {
            return "";
        }

        // Stays the empty string when invoke throws. That includes a security failure during
        // lookup, which leaves method null, so the invoke below throws and is caught.
        Object object = "";

        try {
            object = method.invoke(owner);
        } catch (Exception e) {
        }

        return object;

    }

    /**
     * Only fields declared directly on the old object's class are seen, not inherited ones, and
     * getDeclaredFields returns them in no fixed order. Fields with other names are ignored, and
     * names that never turn up keep the defaults null, 0 and false.
     */
    public static WatchHistory cloneFormOldVersion(Object oldWatchHistory) {
        Field[] fields = oldWatchHistory.getClass().getDeclaredFields();
        String description = null;
        String epgId = null;
        String subId = null;
        String videoName = null;
        int watchTime = 0;
        int totalTime = 0;
        boolean isCollectionUpdating = false;
        String modifyDate = null;
        String saveDate = null;
        try {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // This log call invokes the getter for every declared field, so each matching
                // getter runs twice.
                LogUtils.d("DB--", "clone  watch history with field  " + field.getName() + ",value:"
                        + getFieldValue(oldWatchHistory, field.getName()));
                if (field.getName().equals("description")) {
                    description = getFieldValue(oldWatchHistory, field.getName());
                }
                if (field.getName().equals("epgId")) {
                    epgId = getFieldValue(oldWatchHistory, field.getName());
                    LogUtils.d("DB--", "clone  watch history with field epgid " + epgId);
                }
                if (field.getName().equals("subId")) {
                    subId = getFieldValue(oldWatchHistory, field.getName());
                    LogUtils.d("DB--", "clone  watch history with field subId " + subId);
                }
                if (field.getName().equals("videoName")) {
                    videoName = getFieldValue(oldWatchHistory, field.getName());
                    LogUtils.d("DB--", "clone  watch history with field videoname " + videoName);
                }
                if (field.getName().equals("watchTime")) {
                    // Example: a getter returning Integer 120 yields "120" and then 120. An empty
                    // or null string makes Integer.valueOf throw NumberFormatException, which ends
                    // the whole loop at the catch below, so fields not yet visited keep their
                    // defaults.
                    watchTime = Integer.valueOf(getFieldValue(oldWatchHistory, field.getName()));
                    LogUtils.d("DB--", "clone  watch history with field watchtime " + watchTime);
                }
                if (field.getName().equals("totalTime")) {
                    totalTime = Integer.valueOf(getFieldValue(oldWatchHistory, field.getName()));
                    LogUtils.d("DB--", "clone  watch history with field totaltime " + totalTime);
                }
                if (field.getName().equals("isCollectionUpdating")) {
                    // Boolean.valueOf is true only for "true" ignoring case; an empty string, null
                    // or any other text gives false without throwing.
                    isCollectionUpdating = Boolean.valueOf(getFieldValue(oldWatchHistory, field.getName()));
                    LogUtils.d("DB--", "clone  watch history with field isCollectionUpdating "
                            + isCollectionUpdating);
                }
                if (field.getName().equals("modifyDate")) {
                    modifyDate = getFieldValue(oldWatchHistory, field.getName());
                    LogUtils.d("DB--", "clone  watch history with field modifydate " + modifyDate);
                }
                if (field.getName().equals("saveDate")) {
                    saveDate = getFieldValue(oldWatchHistory, field.getName());
                    LogUtils.d("DB--", "clone  watch history with field saveDate " + saveDate);
                }
            }
        } catch (Exception e) {
            // A failed conversion is only logged, and a WatchHistory is still built from whatever
            // was read before it.
            LogUtils.e("DB--", "can not clone watch history obj form old version with exception:" + e.toString());
        }

        // watchCompleted is not read from the old object and comes out false.
        WatchHistory newWatchHistory = new WatchHistory(epgId, subId, videoName, description, watchTime, totalTime,
                saveDate, modifyDate, isCollectionUpdating);
        LogUtils.d("DB--", "clone a old version watch history to new version success" + newWatchHistory.toString());
        return newWatchHistory;
    }
}
