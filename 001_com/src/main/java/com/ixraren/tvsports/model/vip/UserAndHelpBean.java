/*
 * Keeps the image url under data.imgurl, next to version_name at the top level.
 */
package com.ixraren.tvsports.model.vip;

/**
 * An image reply of the settings page (user agreement, help, WeChat), with the version it applies to.
 */
public class UserAndHelpBean {
    private String version_name;
    private DataBean data;

    public String getVersion_name() {
        return version_name;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
