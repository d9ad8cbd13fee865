/*
 * Holds four display strings, title, nextTitle, channelTitle and videoSoure. All default to empty
 * text except videoSoure, which has a fixed default. The class is Serializable, and its CREATOR
 * can also build one from a Parcel.
 */
package com.ixraren.protocols.databean.epg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoadingVideoInfo implements Serializable {

    public String title = "";
    public String nextTitle = "";
    public String channelTitle = "";
    public String videoSoure = "本视频由示例公司提供";

    public LoadingVideoInfo() {
    }

    /**
     * Reads four strings in the order title, nextTitle, channelTitle, videoSoure; whatever writes
     * the Parcel must use that order. A null string read here replaces the field's default.
     */
    protected LoadingVideoInfo(Parcel in) {
        this.title = in.readString();
        this.nextTitle = in.readString();
        this.channelTitle = in.readString();
        this.videoSoure = in.readString();

    }

    public static final Parcelable.Creator<LoadingVideoInfo> CREATOR = new Parcelable.Creator<LoadingVideoInfo>() {
        @Override
        public LoadingVideoInfo createFromParcel(Parcel source) {
            return new LoadingVideoInfo(source);
        }

        @Override
        public LoadingVideoInfo[] newArray(int size) {
            return new LoadingVideoInfo[size];
        }
    };
}
