/*
 * A read-only holder for the on-demand logo config that RemoteConfig keeps: a data wrapper with
 * the image url and an integer width and height.
 */
package com.sn.ott.cinema.databean;

/**
 * The on-demand logo's config: image url and size on a 1920x1080 frame.
 */
public class VodLogoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            // A null url prints as the text null.
            return "DataBean{url='" + url + "', width=" + width + ", height=" + height + '}';
        }
    }
}
