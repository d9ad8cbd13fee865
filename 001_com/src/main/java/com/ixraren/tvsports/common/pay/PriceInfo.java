package com.ixraren.tvsports.common.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One way to buy a product: its sell type ("buy_package", "use_sports_ticket", ...), price and
 * price ids, and the ticket count of a ticket policy. Parcelable because {@link Product} carries
 * its prices in a parcel.
 */
public class PriceInfo implements Serializable, Parcelable {
    public String type;
    public String sellType;
    public String title;
    public String price;
    public String originPrice;
    public String originalPrice;
    public String priceId;
    public String priceDetailId;
    public int ticketNum;

    public PriceInfo() {
    }

    protected PriceInfo(Parcel in) {
        type = in.readString();
        sellType = in.readString();
        title = in.readString();
        price = in.readString();
        originPrice = in.readString();
        originalPrice = in.readString();
        priceId = in.readString();
        priceDetailId = in.readString();
        ticketNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(sellType);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(originPrice);
        dest.writeString(originalPrice);
        dest.writeString(priceId);
        dest.writeString(priceDetailId);
        dest.writeInt(ticketNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel in) {
            return new PriceInfo(in);
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };
}
