/*
 * Models the nested answer as read-only beans: the top level holds code and message, and
 * data.program holds id, title, duration and media.resourceInfo.item, with one ItemBean per
 * stream. No class here has setters, so every value comes from the deserializer. A key absent from
 * the JSON leaves null for objects and 0 for numbers. A stream is reached through
 * getData().getProgram().getMedia().getResourceInfo().getItem(), and any step of that chain may be
 * null.
 */
package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the one-play JSON API (read with Gson): a code, a message, and the program with
 * the streams of its media.
 */
public class OnePlayData implements Serializable {
    /**
     * Code of the answer that says the program must be paid for; it still carries the streams.
     */
    public static final int CODE_PAYMENT = 3;

    /**
     * An absent code stays 0, which isCodePaymentException reads as not a payment answer.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Example: code 3 gives true, and the answer still carries its streams; code 0 or any other
     * value gives false, so a false result does not by itself mean success.
     */
    public boolean isCodePaymentException() {
        return code == CODE_PAYMENT;
    }

    public static class DataBean implements Serializable {
        private ProgramBean program;

        public ProgramBean getProgram() {
            return program;
        }
    }

    public static class ProgramBean implements Serializable {
        private String id;
        private String title;
        private long duration;
        private MediaBean media;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getDuration() {
            return duration;
        }

        public MediaBean getMedia() {
            return media;
        }
    }

    public static class MediaBean implements Serializable {
        private ResourceInfoBean resourceInfo;

        public ResourceInfoBean getResourceInfo() {
            return resourceInfo;
        }
    }

    public static class ResourceInfoBean implements Serializable {
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }
    }

    /**
     * One stream entry: its int fields read 0 and its String fields null when the JSON omits them.
     */
    public static class ItemBean implements Serializable {
        private int ft;
        private String bitrate;
        private int width;
        private int height;
        private int watch;
        private int vip;
        private String drm;
        private String token;

        public int getFt() {
            return ft;
        }

        public String getBitrate() {
            return bitrate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getWatch() {
            return watch;
        }

        public int getVip() {
            return vip;
        }

        public String getDrm() {
            return drm;
        }

        public String getToken() {
            return token;
        }
    }
}
