/*
 * Holds one parsed reply of the monthly package query: a status code, a message, a package list or
 * single package, and a subscribed flag. The error-info methods read errorcode and message, so a
 * caller can treat any nonzero code as failure and fetch the message and a fixed id. Each package
 * is a ContentsBean, which keeps its auto-renewal state as a "0"/"1" string and sorts by its
 * validity date.
 */
package com.ixraren.tvsports.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixraren.tvsports.feedback.ErrorInfo;

import java.util.List;

public class AccountVipItem implements ErrorInfo {

    /**
     * Joined after the prefix "0603" in getErrorId.
     */
    private static final String ACTION_ERROR_ID = "0504";//请求用户有效包月接口为0504

    private String message;// 包月返回信息
    private int errorcode;// 请求返回状态码(0 为请求成功  其余为请求失败)
    private List<ContentsBean> contents;//返回包月列表
    private int isvalid; // 是否订购包月。1：是；0:否
    /**
     * Single package kept apart from the contents list; this class only stores and returns it.
     */
    private ContentsBean content;
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public ContentsBean getContent() {
        return content;
    }

    public void setContent(ContentsBean content) {
        this.content = content;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    /**
     * Only isvalid equal to 1 counts as subscribed; 0, any other number, or an absent value left
     * at the int default of 0 all give false.
     */
    public boolean isValid() {
        return isvalid == 1;
    }

    /**
     * Any nonzero errorcode counts as an error, so 0 is the only success; this and getErrorCode
     * read the same field as getErrorcode.
     */
    @Override
    public boolean isErrorCode() {
        return errorcode != 0;
    }

    @Override
    public int getErrorCode() {
        return errorcode;
    }

    @Override
    public String getErrorMsg() {
        return message;
    }

    /**
     * Yields "0603" + "0504" = "06030504" on every call, whatever the reply holds.
     */
    @Override
    public String getErrorId() {
        return "0603" + ACTION_ERROR_ID;
    }

    /**
     * One package entry; a list of them can be passed to Collections.sort because it compares by
     * validDate.
     */
    public static class ContentsBean implements Comparable<ContentsBean> {
        private int packageId;// 包月类型，5为体育
        private String packageName;// 包月名
        private String validDate;// 包月有效期
        private String description;// 包月描述
        private String logoUrl;// 包月logoUrl
        private int packageType;
        /**
         * A null or empty value means the renewal state has not been set; see isUpdateRenewal.
         */
        private String isRenewal; // 是否自动续订，0为否，1为是

        private int renewal;
        private int cataId;

        /**
         * 判断是否未设置自动续订状态
         */
        public boolean isUpdateRenewal() {
            // TextUtils.isEmpty treats both null and "" as unset; once setIsRenewal or
            // setNotRenewal has run, this returns false.
            return TextUtils.isEmpty(isRenewal);
        }

        /**
         * 是否自动续订，true表示是
         */
        public boolean getIsRenewal() {
            // TextUtils.equals accepts null, so an unset state yields false instead of throwing;
            // "0" or any text other than "1" also yields false.
            return TextUtils.equals(isRenewal, "1");
        }

        /**
         * 设置自动续订状态
         */
        public void setIsRenewal() {
            isRenewal = "1";
        }

        public void setNotRenewal() {
            isRenewal = "0";
        }

        public int getPackageId() {
            return packageId;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getRenewal() {
            return renewal;
        }

        public void setRenewal(int renewal) {
            this.renewal = renewal;
        }

        public int getPackageType() {
            return packageType;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getCataId() {
            return cataId;
        }

        public void setCataId(int cataId) {
            this.cataId = cataId;
        }

        /**
         * Package id 5 marks the sports package per the field comment; any other id returns false.
         */
        public boolean isSuperSportVIP() {
            return 5 == packageId;
        }

        /**
         * Orders by plain String comparison of validDate, so date order holds only when both dates
         * share one fixed-width format, e.g. "2018-01-02" sorts before "2018-02-01"; validDate
         * must be non-null on both objects, since String.compareTo throws on null.
         */
        @Override
        public int compareTo(@NonNull ContentsBean o) {
            return validDate.compareTo(o.getValidDate());
        }
    }


}
