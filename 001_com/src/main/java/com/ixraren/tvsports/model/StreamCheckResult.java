/*
 * Maps the stream check reply: an int code, a message, and data holding the player choice, the
 * low-performance flag and two member prompt configs. player and lowPerformance are private with
 * getters, while the MemberConfig references and fields are public. The prompts can therefore be
 * read or replaced directly.
 */
package com.ixraren.tvsports.model;

/**
 * The stream check reply: which player engine to use, whether the device is a low-performance one, and the VIP member prompts.
 */
public class StreamCheckResult {
    private int code;
    private String msg;
    private StreamCheckBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public StreamCheckBean getData() {
        return data;
    }

    public static class StreamCheckBean {
        private String player;
        /**
         * The flag is a String, so callers compare its text instead of testing a boolean, and must
         * allow for null.
         */
        private String lowPerformance;
        public MemberConfig articulationMemberConfig;
        public MemberConfig preVideoAdMemberConfig;

        public String getPlayer() {
            return player;
        }

        public String getLowPerformance() {
            return lowPerformance;
        }

        /** A member prompt: its text and the page it opens. */
        public static class MemberConfig {
            public String actionUri;
            public String copyWriting;
        }
    }
}
