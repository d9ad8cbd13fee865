/*
 * Holds five string fields and makes them Parcelable so they can be passed between Android
 * components, for example in an Intent. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.ixraren.tvsports.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveQoSPlayInfo implements Parcelable{
    public String cid;
    public String rid;
    public String vvid;
    public String ft;
    public String logtype;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeString(this.rid);
        dest.writeString(this.vvid);
        dest.writeString(this.ft);
        dest.writeString(this.logtype);
    }

    public LiveQoSPlayInfo(String cid,String rid,String vvid,String ft,String logtype){
        this.cid = cid;
        this.rid = rid;
        this.vvid = vvid;
        this.ft = ft;
        this.logtype = logtype;
    }
    /**
     * Reads the fields in the order writeToParcel wrote them: cid, rid, vvid, ft, logtype.
     * Reordering either side would shift values into the wrong fields.
     */
    protected LiveQoSPlayInfo(Parcel in) {
        this.cid = in.readString();
        this.rid = in.readString();
        this.vvid = in.readString();
        this.ft = in.readString();
        this.logtype = in.readString();
    }

    /**
     * The Parcelable contract requires this field; Android uses it to rebuild single instances and
     * arrays when unparceling.
     */
    public static final Parcelable.Creator<LiveQoSPlayInfo> CREATOR =
            new Parcelable.Creator<LiveQoSPlayInfo>() {
        @Override
        public LiveQoSPlayInfo createFromParcel(Parcel source) {
            return new LiveQoSPlayInfo(source);
        }

        @Override
        public LiveQoSPlayInfo[] newArray(int size) {
            return new LiveQoSPlayInfo[size];
        }
    };
}
