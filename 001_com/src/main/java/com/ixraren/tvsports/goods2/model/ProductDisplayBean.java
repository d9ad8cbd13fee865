/*
 * Gson-mapped model for a product listing: a list of Product entries plus two server time strings,
 * all kept as plain strings. Product exposes display values with fallbacks: the name falls back to
 * productName, and the price prefers lowPrice over price. A Product holds a nested SubProduct list
 * and a DesignatedCommodity list, and it can also be built from a single DesignatedCommodity by
 * copying that entry's fields. getMessage gives a short summary that
 * RootProductDisplayBean.getErrorMsg embeds. Every class except DesignatedCommodity declares a
 * fixed serialVersionUID for Java serialization.
 */
package com.ixraren.tvsports.goods2.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDisplayBean implements Serializable {

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from
     * deserializing into this class.
     */
    private static final long serialVersionUID = -6788683338838827893L;

    /**
     * Stays null when the JSON has no itemList key; getMessage treats that as size 0, but
     * getItemList returns the null as is.
     */
    @SerializedName("itemList")
    private List<Product> itemList;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("utc_time")
    private String utc_time;

    public void setItemList(List<Product> itemList) {
        this.itemList = itemList;
    }

    public List<Product> getItemList() {
        return itemList;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUtc_time() {
        return utc_time;
    }

    public void setUtc_time(String utc_time) {
        this.utc_time = utc_time;
    }

    /**
     * Builds a one-line summary without the items themselves. Example: timestamp "123", utc_time
     * null and three items give "timestamp=123,utc_time=null,size=3".
     */
    public String getMessage() {
        int size = itemList != null ? itemList.size() : 0;
        return "timestamp=" + getTimestamp() + ",utc_time=" + getUtc_time() + ",size=" + size;
    }

    /**
     * Prints only the item list, through each Product's toString; the timestamps are left out.
     */
    @Override
    public String toString() {
        return "Data [itemList=" + itemList;
    }

    /**
     * One displayable offer. Its getters for name and price do not return their field directly but
     * pick a fallback, so code that needs the raw stored value must use getProductName or
     * getLowPrice explicitly.
     */
    public static class Product implements Serializable {
        private static final long serialVersionUID = 6795034157217017022L;

        @SerializedName("packageId")
        private String packageId;

        @SerializedName("productId")
        private String productId;

        @SerializedName("name")
        private String name;

        @SerializedName("productName")
        private String productName;

        @SerializedName("price")
        private String price;

        @SerializedName("originPrice")
        private String originPrice;

        @SerializedName("lowPrice")
        private String lowPrice;

        @SerializedName("notLowPrice")
        private String notLowPrice;

        @SerializedName("description")
        private String description;

        @SerializedName("icon")
        private String icon;

        @SerializedName("logo")
        private String logo;

        @SerializedName("validDate")
        private String validDate;

        @SerializedName("background")
        private String background;

        /**
         * Nested offers shown under this product; may be null when the JSON lacks the key.
         */
        @SerializedName("productList")
        private List<SubProduct> productList;

        @SerializedName("type")
        private String type;

        @SerializedName("isValid")
        private String isValid;

        @SerializedName("openIcon")
        private String openIcon;

        /**
         * Extra commodities attached to this product; isAddProduct reports whether any are
         * present.
         */
        @SerializedName("designatedCommodityList")
        private List<DesignatedCommodity> designatedCommodityList;

        /**
         * These three fields have no annotation, so Gson reads them by field name under its
         * default naming policy.
         */
        private String vipActivityFlg;
        private String vipActivityJumpUrl;
        private String vipActivityPicUrl;

        public Product() {
        }

        /**
         * Converts a designated commodity into a Product so it can be shown like a regular item. A
         * null argument leaves every field null. Only seven fields are copied: packageId,
         * productName, description, the images, type and the lists stay null.
         */
        public Product(DesignatedCommodity designatedCommodity) {
            if (designatedCommodity == null) {
                return;
            }
            this.productId = designatedCommodity.getProductId2();
            this.validDate = designatedCommodity.getValidDate2();
            // The commodity's productName goes into name, not productName, so getName returns it
            // directly without the fallback.
            this.name = designatedCommodity.getProductName2();
            this.price = designatedCommodity.getPrice2();
            this.originPrice = designatedCommodity.getOriginPrice2();
            this.lowPrice = designatedCommodity.getLowPrice2();
            this.notLowPrice = designatedCommodity.getNotLowPrice2();
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Falls back to productName when name is null or empty. Example: name "" and productName
         * "Season pass" return "Season pass"; if both are empty, productName's value, which may be
         * null, is returned.
         */
        public String getName() {
            return TextUtils.isEmpty(name) ? getProductName() : name;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Prefers lowPrice whenever it is non-empty, so a stored price is shown only without one.
         * Example: lowPrice "9.9" and price "19.9" return "9.9"; lowPrice "" or null returns
         * "19.9".
         */
        public String getPrice() {
            return TextUtils.isEmpty(getLowPrice()) ? price : getLowPrice();
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        public String getNotLowPrice() {
            return notLowPrice;
        }

        public void setNotLowPrice(String notLowPrice) {
            this.notLowPrice = notLowPrice;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getValidDate() {
            return validDate;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public String getOpenIcon() {
            return openIcon;
        }

        public void setOpenIcon(String openIcon) {
            this.openIcon = openIcon;
        }

        public void setProductList(List<SubProduct> productList) {
            this.productList = productList;
        }

        public List<SubProduct> getProductList() {
            return productList;
        }

        /**
         * True only when the designated commodity list is non-null and has at least one entry.
         */
        public boolean isAddProduct() {
            return getDesignatedCommodityList() != null && getDesignatedCommodityList().size() > 0;
        }

        public List<DesignatedCommodity> getDesignatedCommodityList() {
            return designatedCommodityList;
        }

        public void setDesignatedCommodityList(List<DesignatedCommodity> designatedCommodityList) {
            this.designatedCommodityList = designatedCommodityList;
        }

        @Override
        public String toString() {
            return "Item [packageId=" + packageId + ", productId=" + productId + ", name=" + name + ", price="
                    + price + ", originPrice=" + originPrice + ", description=" + description + ", icon=" + icon
                    + ", validDate=" + validDate + ", background=" + background + ", productList=" + productList;
        }

        public String getVipActivityFlg() {
            return vipActivityFlg;
        }

        public void setVipActivityFlg(String vipActivityFlg) {
            this.vipActivityFlg = vipActivityFlg;
        }

        public String getVipActivityJumpUrl() {
            return vipActivityJumpUrl;
        }

        public void setVipActivityJumpUrl(String vipActivityJumpUrl) {
            this.vipActivityJumpUrl = vipActivityJumpUrl;
        }

        public String getVipActivityPicUrl() {
            return vipActivityPicUrl;
        }

        public void setVipActivityPicUrl(String vipActivityPicUrl) {
            this.vipActivityPicUrl = vipActivityPicUrl;
        }
    }

    /**
     * A nested offer inside Product.productList, with the same lowPrice preference for its price.
     */
    public static class SubProduct implements Serializable {

        private static final long serialVersionUID = 1487561485744407875L;

        @SerializedName("productId")
        private String productId;

        @SerializedName("productName")
        private String productName;

        @SerializedName("price")
        private String price;

        @SerializedName("originPrice")
        private String originPrice;

        @SerializedName("lowPrice")
        private String lowPrice;

        @SerializedName("notLowPrice")
        private String notLowPrice;

        @SerializedName("validDate")
        private String validDate;

        /**
         * No annotation, so Gson maps it by the field name "description" under its default policy.
         */
        private String description;

        @SerializedName("image")
        private String image;

        /**
         * Public fields with no accessors; callers read and write them directly, and Gson maps
         * them by field name.
         */
        public boolean isAd;
        public String vipActivityPicUrl;
        public String vipActivityJumpUrl;

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Same rule as Product.getPrice: lowPrice "5" and price "8" return "5", while an empty
         * lowPrice returns "8".
         */
        public String getPrice() {
            return TextUtils.isEmpty(getLowPrice()) ? price : getLowPrice();
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        /**
         * An empty, non-null notLowPrice is replaced by the raw price field, not by getPrice, so
         * lowPrice is ignored here; null stays null. Example: notLowPrice "" and price "8" return
         * "8"; notLowPrice null returns null.
         */
        public String getNotLowPrice() {
            if (notLowPrice != null && TextUtils.isEmpty(notLowPrice)){
                return price;
            }
            return notLowPrice;
        }

        public void setNotLowPrice(String notLowPrice) {
            this.notLowPrice = notLowPrice;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return "Product [productName=" + productName + ", price=" + price + ", originPrice=" + originPrice
                    + ", description=" + description;
        }
    }

    /**
     * Commodity entry filled only by Gson, since it has no setters; its getters end in 2 and are
     * read by the Product(DesignatedCommodity) constructor.
     */
    public static class DesignatedCommodity implements Serializable {

        @SerializedName("productId")
        private String productId;

        @SerializedName("validDate")
        private String validDate;

        @SerializedName("productName")
        private String productName;

        @SerializedName("price")
        private String price;

        @SerializedName("originPrice")
        private String originPrice;

        @SerializedName("lowPrice")
        private String lowPrice;

        @SerializedName("notLowPrice")
        private String notLowPrice;

        public String getProductName2() {
            return productName;
        }

        public String getPrice2() {
            return price;
        }

        public String getOriginPrice2() {
            return originPrice;
        }

        public String getLowPrice2() {
            return lowPrice;
        }

        public String getNotLowPrice2() {
            return notLowPrice;
        }

        public String getProductId2() {
            return productId;
        }

        public String getValidDate2() {
            return validDate;
        }
    }
}
