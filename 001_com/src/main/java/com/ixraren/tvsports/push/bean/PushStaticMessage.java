/*
 * Holds a push broadcast as a list of DataBean entries, each pairing a message with its version
 * and channel lists. No code here assigns any field, so a field stays null until it is filled
 * reflectively, for example by a JSON parser.
 */
package com.ixraren.tvsports.push.bean;

import java.util.List;

/**
 * A push broadcast: messages, each limited to some app versions and channels (empty lists mean all).
 */
public class PushStaticMessage {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An absent list comes back as null, not empty, so callers must null-check before reading
         * it.
         */
        private List<String> appVersions;
        private List<String> channels;
        private MessageBean message;

        public List<String> getAppVersions() {
            return appVersions;
        }

        public List<String> getChannels() {
            return channels;
        }

        public MessageBean getMessage() {
            return message;
        }

        /** The message itself (see PushJsonMessage). */
        public static class MessageBean extends PushJsonMessage {
        }
    }
}
