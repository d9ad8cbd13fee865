/*
 * Carries one update offer between components as a Parcelable. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them: a flag byte, the mode int, then five strings.
 * The two methods must therefore change together. Only mode has a setter; the other fields have
 * getters only and stay at their defaults when the public constructor is used.
 */
package com.ixraren.tvsports.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One update offer of the update server (app or patch): whether there is one, its mode (4 and 5
 * are mandatory), version, download url, MD5, size and log.
 */
public class VersionInfo implements Parcelable {
    private boolean isupdate;
    private int mode;
    private String version_name;
    private String update_url;
    private String md5;
    private String size;
    private String update_log;

    public VersionInfo() {
    }

    protected VersionInfo(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isupdate = in.readByte() != 0;
        mode = in.readInt();
        version_name = in.readString();
        update_url = in.readString();
        md5 = in.readString();
        size = in.readString();
        update_log = in.readString();
    }

    public boolean isIsupdate() {
        return isupdate;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public String getUpdate_log() {
        return update_log;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; reading one field out of order shifts every
        // field after it.
        dest.writeByte((byte) (isupdate ? 1 : 0));
        dest.writeInt(mode);
        dest.writeString(version_name);
        dest.writeString(update_url);
        dest.writeString(md5);
        dest.writeString(size);
        dest.writeString(update_log);
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            // Part of the Parcelable contract; returns an array of nulls of the requested size.
            return new VersionInfo[size];
        }
    };

    @Override
    public String toString() {
        // update_log is left out of the string; the other six fields appear in declaration order.
        return "VersionInfo{isupdate=" + isupdate + ", mode=" + mode + ", version_name='" + version_name
                + "', update_url='" + update_url + "', md5='" + md5 + "', size='" + size + "'}";
    }
}
