/*
 * Bundles what a play-and-price check needs: buy type, price request type, play type, content,
 * section and play ids, a title and a purchase validity time. It is Parcelable so it can pass
 * between Android components.
 */
package com.ixraren.tvsports.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayAndPriceBean implements Parcelable{
    public static final int BUY_TYPE_LIVE_VOD = 1;//直播+回看鉴权
    public static final int BUY_TYPE_VIP = 3;//vip鉴权
    public int buyType;

    public static final int PRICE_REQUEST_TYPE_VOD = 0x11;//VOD
    public static final int PRICE_REQUEST_TYPE_LIVE = 0x12;//LIVE
    public int priceInfoRequestType;

    /**
     * 播放类型
     */
    public static final int PLAY_TYPE_NOTPLAY = 0x20;//未播放视频
    public static final int PLAY_TYPE_VOD = 0x21;//VOD播放
    public static final int PLAY_TYPE_LIVE = 0x22;//LIVE播放
    public int playTpe;
    public String contentId;
    public String sectionId;
    public String playId;
    public String title;
    public long userBuyedValidTime;

    public PlayAndPriceBean(int buyType, int priceInfoRequestType, int playTpe, String contentId,
                            String sectionId, String playId, String title, long userBuyedValidTime) {
        this.buyType = buyType;
        this.priceInfoRequestType = priceInfoRequestType;
        this.playTpe = playTpe;
        this.contentId = contentId;
        this.sectionId = sectionId;
        this.playId = playId;
        this.title = title;
        this.userBuyedValidTime = userBuyedValidTime;
    }

    /**
     * Sets only playId and playTpe; buyType and priceInfoRequestType stay 0, matching none of the
     * BUY_TYPE or PRICE_REQUEST_TYPE constants, and the other strings stay null.
     */
    public PlayAndPriceBean(String playId,int playTpe) {
        this.playId = playId;
        this.playTpe = playTpe;
    }

    /**
     * Reads in exactly the order writeToParcel writes, three ints, four strings and one long;
     * reordering either side makes fields receive each other's values.
     */
    protected PlayAndPriceBean(Parcel in) {
        buyType = in.readInt();
        priceInfoRequestType = in.readInt();
        playTpe = in.readInt();
        contentId = in.readString();
        sectionId = in.readString();
        playId = in.readString();
        title = in.readString();
        userBuyedValidTime = in.readLong();
    }

    public static final Creator<PlayAndPriceBean> CREATOR = new Creator<PlayAndPriceBean>() {
        @Override
        public PlayAndPriceBean createFromParcel(Parcel in) {
            return new PlayAndPriceBean(in);
        }

        @Override
        public PlayAndPriceBean[] newArray(int size) {
            return new PlayAndPriceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since writeString accepts null and readString
        // returns it.
        dest.writeInt(buyType);
        dest.writeInt(priceInfoRequestType);
        dest.writeInt(playTpe);
        dest.writeString(contentId);
        dest.writeString(sectionId);
        dest.writeString(playId);
        dest.writeString(title);
        dest.writeLong(userBuyedValidTime);
    }
}
