/*
 * Carries four double values, ax, ay, aW and ah, across a Parcel, read and written in that fixed
 * order.
 */
package com.ixraren.protocols.databean.epg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveShelterBean implements Parcelable{

    public double ax;
    public double ay;
    public double aW;
    public double ah;

    public LiveShelterBean() {}

    /**
     * Swapping any two reads would quietly exchange values, since all four are doubles and the
     * parcel holds no labels.
     */
    protected LiveShelterBean(Parcel in) {
        this.ax = in.readDouble();
        this.ay = in.readDouble();
        this.aW = in.readDouble();
        this.ah = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.ax);
        dest.writeDouble(this.ay);
        dest.writeDouble(this.aW);
        dest.writeDouble(this.ah);
    }

    public static final Creator<LiveShelterBean> CREATOR = new Creator<LiveShelterBean>() {
        @Override
        public LiveShelterBean createFromParcel(Parcel source) {
            return new LiveShelterBean(source);
        }

        @Override
        public LiveShelterBean[] newArray(int size) {
            return new LiveShelterBean[size];
        }
    };
}
