/*
 * Maps the pay page background reply. getData() may return null, so check it before calling
 * getImgurl().
 */
package com.ixraren.tvsports.model;

/**
 * The background picture of the pay page (data.imgurl).
 */
public class PayBGInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The picture. */
    public static class Data {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
