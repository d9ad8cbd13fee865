/*
 * Holds a complex topic reply: data names the topic and its picture, data.list holds the
 * sub-topics, and each sub-topic's channelList holds its videos. SubTopicContentInfo implements
 * ITopicContentInfo, so a video can be passed wherever that interface is expected.
 */
package com.ixraren.tvsports.model.special;

import java.util.List;

/**
 * A complex topic: its name, picture and sub-topics, each with its videos (channels).
 */
public class ComplexTopicItem {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String subjectName;
        private String imgUrl;
        private List<SubTopicItem> list;

        public String getSubjectName() {
            return subjectName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<SubTopicItem> getList() {
            return list;
        }
    }

    /** One sub-topic and its videos. */
    public static class SubTopicItem {
        private String id;
        private String title;
        private String channelTitle;
        private List<SubTopicContentInfo> channelList;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public List<SubTopicContentInfo> getChannelList() {
            return channelList;
        }
    }

    /** One video of a sub-topic; pay "1" is paid. */
    public static class SubTopicContentInfo implements ITopicContentInfo {
        /**
         * Fields are public, so code can set them directly as well as read them through the
         * getters.
         */
        public String id;
        public String type;
        public String title;
        public String imgUrl;
        public String channelId;
        public String channelTitle;
        public String pay;
        @Override
        public String getId() {
            return id;
        }
        @Override
        public String getType() {
            return type;
        }
        @Override
        public String getTitle() {
            return title;
        }
        @Override
        public String getImgUrl() {
            return imgUrl;
        }
        @Override
        public String getChannelId() {
            return channelId;
        }
        public String getChannelTitle() {
            return channelTitle;
        }
        @Override
        public boolean getPay() {
            // Turns the string flag into a boolean: "1" gives true, and "0", any other text or
            // null gives false. Putting the literal first avoids a NullPointerException when pay
            // is null.
            return "1".equals(pay);
        }
    }
}
