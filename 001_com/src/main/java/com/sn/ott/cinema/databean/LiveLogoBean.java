/*
 * A read-only holder for the live logo's config. Its sizes and ratios are strings that readers
 * must parse, while lastUpdateTime is a number.
 */
package com.sn.ott.cinema.databean;

/**
 * The live logo's config: image, size on a 1920x1080 frame and position as ratios of the player.
 */
public class LiveLogoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        /**
         * Unlike VodLogoBean's int sizes, these are kept as text, so a caller must handle null or
         * non-numeric values when parsing them.
         */
        private String width;
        private String height;
        private String xRatio;
        private String yRatio;
        private long lastUpdateTime;

        public String getUrl() {
            return url;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getXRatio() {
            return xRatio;
        }

        public String getYRatio() {
            return yRatio;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }
    }
}
