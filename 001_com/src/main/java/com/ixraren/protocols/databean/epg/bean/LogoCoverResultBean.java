/*
 * Every field is filled by Gson under its own name, so a renamed field is left at its default: 0
 * for the ratios, false for playProvided, null for text and nested objects. Either shape may be
 * null when its key is missing, so check logoCover and data before reading them. Only
 * LogoCoverBean and its subclass compare by value; LogoCover compares by identity.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;

/**
 * Answer of the logo cover api, read by Gson: the live channel's logoCover, or for a program the
 * data with its logo cover and the default cover. Positions and sizes are fractions of the video.
 */
public class LogoCoverResultBean implements Serializable {
    private String code;
    private String msg;
    /**
     * Filled only from a top-level logoCover key, and null otherwise.
     */
    private LogoCover logoCover;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LogoCover getLogoCover() {
        return logoCover;
    }

    public void setLogoCover(LogoCover logoCover) {
        this.logoCover = logoCover;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Logo picture and where it sits over the video. */
    public static class LogoCover implements Serializable {
        private String url;
        /**
         * A fraction, not pixels: an xRatio of 0.05 on a 1920 pixel wide video stands for 96
         * pixels.
         */
        private float xRatio;
        private float yRatio;
        /**
         * Also a fraction: a width of 0.1 on a 1920 pixel wide video is 192 pixels.
         */
        private float width;
        private float height;
        /** The logo comes with the played stream itself (inner logo). */
        private boolean playProvided;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The accessors say XRatio while the field is xRatio; Gson goes by the field name, so the
         * JSON key is xRatio.
         */
        public float getXRatio() {
            return xRatio;
        }

        public void setXRatio(float xRatio) {
            this.xRatio = xRatio;
        }

        public float getYRatio() {
            return yRatio;
        }

        public void setYRatio(float yRatio) {
            this.yRatio = yRatio;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public boolean isPlayProvided() {
            return playProvided;
        }

        public void setPlayProvided(boolean playProvided) {
            this.playProvided = playProvided;
        }

        @Override
        public String toString() {
            return "LogoCover{url='" + url + "', xRatio=" + xRatio + ", yRatio=" + yRatio + ", width=" + width
                    + ", height=" + height + ", playProvided=" + playProvided + "}";
        }
    }

    /** A program's logo cover and the default cover used when it has none. */
    public static class DataBean implements Serializable {
        /**
         * Either cover may be null when its key is missing from data.
         */
        private LogoCoverBean logoCover;
        private DefaultLogoCoverBean defaultLogoCover;

        public LogoCoverBean getLogoCover() {
            return logoCover;
        }

        public void setLogoCover(LogoCoverBean logoCover) {
            this.logoCover = logoCover;
        }

        public DefaultLogoCoverBean getDefaultLogoCover() {
            return defaultLogoCover;
        }

        public void setDefaultLogoCover(DefaultLogoCoverBean defaultLogoCover) {
            this.defaultLogoCover = defaultLogoCover;
        }

        /** Cover picture, its position (x/y ratio) and size (long/width ratio of the display). */
        public static class LogoCoverBean implements Serializable {
            /**
             * Null when the key is absent; equals and hashCode treat two null urls as equal.
             */
            private String coverPicUrl;
            private float xRatio;
            private float yRatio;
            private float longRatio;
            private float widthRatio;

            public String getCoverPicUrl() {
                return coverPicUrl;
            }

            public void setCoverPicUrl(String coverPicUrl) {
                this.coverPicUrl = coverPicUrl;
            }

            public float getXRatio() {
                return xRatio;
            }

            public void setXRatio(float xRatio) {
                this.xRatio = xRatio;
            }

            public float getYRatio() {
                return yRatio;
            }

            public void setYRatio(float yRatio) {
                this.yRatio = yRatio;
            }

            public float getLongRatio() {
                return longRatio;
            }

            public void setLongRatio(float longRatio) {
                this.longRatio = longRatio;
            }

            public float getWidthRatio() {
                return widthRatio;
            }

            public void setWidthRatio(float widthRatio) {
                this.widthRatio = widthRatio;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // instanceof lets a DefaultLogoCoverBean equal a LogoCoverBean with the same
                // values, since the subclass adds no fields.
                if (!(o instanceof LogoCoverBean)) {
                    return false;
                }
                LogoCoverBean b = (LogoCoverBean) o;
                // Float.compare makes NaN equal to NaN and tells 0.0 from -0.0, unlike ==; the url
                // comparison is null-safe.
                return Float.compare(xRatio, b.xRatio) == 0 && Float.compare(yRatio, b.yRatio) == 0
                        && Float.compare(longRatio, b.longRatio) == 0 && Float.compare(widthRatio, b.widthRatio) == 0
                        && (coverPicUrl == null ? b.coverPicUrl == null : coverPicUrl.equals(b.coverPicUrl));
            }

            @Override
            public int hashCode() {
                // Hashing the url alone keeps hashCode consistent with equals, because equal beans
                // share a url; beans with the same url but different ratios share a hash yet stay
                // unequal.
                return coverPicUrl == null ? 0 : coverPicUrl.hashCode();
            }

            @Override
            public String toString() {
                // Prints the name LogoCoverBean for the subclass as well, since the name is
                // written out rather than read from the class.
                return "LogoCoverBean{coverPicUrl='" + coverPicUrl + "', xRatio=" + xRatio + ", yRatio=" + yRatio
                        + ", longRatio=" + longRatio + ", widthRatio=" + widthRatio + "}";
            }
        }

        /** Cover shown when the program has none of its own. */
        public static class DefaultLogoCoverBean extends LogoCoverBean {
        }
    }
}
