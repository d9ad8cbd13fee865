/*
 * Holds one purchasable item: a VOD, a live section or a package, with the prices that can be paid
 * for it. It is filled either by PriceInfoFetcher or by createFromValidityData. Packages keep a
 * single priceInfo, while VOD and live keep a priceList of options, and the query methods read the
 * list. It is Parcelable, so it can travel between components. The write and read methods rely on
 * the same field order.
 */
package com.ixraren.tvsports.common.pay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.model.vip.ValidityData;

import java.util.List;

public class Product implements Parcelable {
    public String title;
    /**
     * 0 is set by the VOD and live fetchers, and 1 by the package paths; isVod and isLive test
     * exactly these two values.
     */
    public int contentType;
    // vodid 或者 liveid
    public String contentId = "0";
    /**
     * The string "0" counts as no section, the same as empty, in hasLiveSectionId.
     */
    public String liveSectionId ="0";
    public String liveStartTime;
    // 专辑id
    public String cataId = "0";
    // vod的购买时长
    public long validateDuration;
    // live和package的过期时间
    public long endTime;
    // package的价格信息
    PriceInfo priceInfo;
    // vod和live的可用价格列表。
    List<PriceInfo> priceList;
    /**
     * Starts at -1 and is only carried through parcels and toString.
     */
    private int vodPriceIndex = -1;

    /**
     * These four fields are filled only by createFromValidityData; the fetchers leave them at 0.
     */
    public int unit;
    public int payTime;
    public int priceType;
    public int ticketCount;

    public Product() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both at the same position.
     */
    protected Product(Parcel in) {
        title = in.readString();
        contentType = in.readInt();
        contentId = in.readString();
        liveSectionId = in.readString();
        liveStartTime = in.readString();
        validateDuration = in.readLong();
        endTime = in.readLong();
        priceInfo = in.readParcelable(PriceInfo.class.getClassLoader());
        priceList = in.createTypedArrayList(PriceInfo.CREATOR);
        vodPriceIndex = in.readInt();
        unit = in.readInt();
        payTime = in.readInt();
        priceType = in.readInt();
        ticketCount = in.readInt();
        cataId = in.readString();
    }

    /**
     * Needs a non-null priceList, which only the VOD and live fetchers set. Returns false once any
     * option is a package or sports-ticket option, and true for an empty list.
     */
    public boolean isBuyable() {
        for (PriceInfo priceInfo : priceList) {
            if ("buy_package".equals(priceInfo.type) || "use_sports_ticket".equals(priceInfo.type)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same scan as isBuyable, but only a package option makes it false.
     */
    public boolean isPackageBuyable() {
        for (PriceInfo priceInfo : priceList) {
            if ("buy_package".equals(priceInfo.type)) {
                return false;
            }
        }
        return true;
    }

    public static final int PURCHASE_FLAG_BUY_VOD = 0x10;
    public static final int PURCHASE_FLAG_USE_SPORTS_TICKET = 1;

    /**
     * ORs one bit for each kind of option found. For example, a list holding buy_vod and
     * use_sports_ticket gives 0x10 | 1 = 0x11, and an empty list gives 0.
     */
    public int getPurchaseFlags() {
        int purchaseFlags = 0;
        for (PriceInfo priceInfo : priceList) {
            if ("buy_vod".equals(priceInfo.type)) {
                purchaseFlags |= PURCHASE_FLAG_BUY_VOD;

            } else if ("use_sports_ticket".equals(priceInfo.type)) {
                purchaseFlags |= PURCHASE_FLAG_USE_SPORTS_TICKET;
            }
        }
        return purchaseFlags;
    }

    /**
     * Returns the ticket count of the first sports-ticket option, or -1 when there is none.
     */
    public int getSportsTicketCount() {
        for (PriceInfo priceInfo : priceList) {
            if ("use_sports_ticket".equals(priceInfo.type)) {
                return priceInfo.ticketNum;
            }
        }
        return -1;
    }

    /**
     * VOD and live products, both tagged 0, search priceList for the first buy_vod option and
     * return null if none exists. Every other type returns the single package priceInfo.
     */
    public PriceInfo getVodPriceInfo() {
        if (contentType == 0) {
            for (PriceInfo p : priceList) {
                if (p.type.equals("buy_vod")) {
                    return p;
                }
            }
        } else {
            return priceInfo;
        }
        return null;
    }

    public boolean isVod() {
        return contentType == 0;
    }

    public boolean isLive() {
        return contentType == 1;
    }

    public boolean hasLiveSectionId() {
        return !TextUtils.isEmpty(liveSectionId) && !"0".equals(liveSectionId);
    }

    /**
     * Builds a package product with contentType 1 and a single buy_package price. priceList stays
     * null here, so the list-scanning methods need a list before they are used on it.
     */
    public static Product createFromValidityData(ValidityData data, String contentId, String title) {
        Product product = new Product();
        product.contentType = 1;
        product.contentId = contentId;
        product.title = title;

        PriceInfo priceInfo = new PriceInfo();
        priceInfo.originPrice = data.getOrigin_price();
        priceInfo.price = data.getPrice();
        priceInfo.type = "buy_package";
        priceInfo.priceId = data.getPrice_id();
        priceInfo.priceDetailId = data.getPrice_detail_id();
        product.priceInfo = priceInfo;

        // Converts the validity date text with the pattern yyyy.MM.dd into epoch milliseconds.
        product.endTime = DateUtils2.parseToMillis(data.getValidity_time(), "yyyy.MM.dd");
        AppLogger.logDebug("fyd", "fromValidityData: " + product.endTime);
        product.unit = data.getUnit();
        product.payTime = data.getPay_time();
        product.priceType = data.getPrice_type();
        return product;
    }

    /**
     * The Parcelable factory methods delegate to fromParcel and createArray.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        public Product fromParcel(Parcel source) {
            return new Product(source);
        }

        public Product[] createArray(int size) {
            return new Product[size];
        }

        @Override
        public Product createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public Product[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format read back by the Parcel constructor. priceInfo and
     * priceList are written even when null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(contentType);
        dest.writeString(contentId);
        dest.writeString(liveSectionId);
        dest.writeString(liveStartTime);
        dest.writeLong(validateDuration);
        dest.writeLong(endTime);
        dest.writeParcelable(priceInfo, flags);
        dest.writeTypedList(priceList);
        dest.writeInt(vodPriceIndex);
        dest.writeInt(unit);
        dest.writeInt(payTime);
        dest.writeInt(priceType);
        dest.writeInt(ticketCount);
        dest.writeString(cataId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Product{");
        sb.append("title='").append(title).append('\'');
        sb.append(", contentType=").append(contentType);
        sb.append(", contentId='").append(contentId).append('\'');
        sb.append(", liveSectionId='").append(liveSectionId).append('\'');
        sb.append(", liveStartTime='").append(liveStartTime).append('\'');
        sb.append(", validateDuration=").append(validateDuration);
        sb.append(", endTime=").append(endTime);
        sb.append(", priceInfo=").append(priceInfo);
        sb.append(", priceList=").append(priceList);
        sb.append(", vodPriceIndex=").append(vodPriceIndex);
        sb.append(", unit=").append(unit);
        sb.append(", pay_time=").append(payTime);
        sb.append(", price_type=").append(priceType);
        sb.append(", ticketCount=").append(ticketCount);
        sb.append(", cataId=").append(cataId);
        sb.append('}');
        return sb.toString();
    }
}
