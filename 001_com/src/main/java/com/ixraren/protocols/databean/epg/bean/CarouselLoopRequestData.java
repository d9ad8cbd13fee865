/*
 * Gson answer bean nested three deep, responseData then data then currentVersion, with read access
 * only to the code and the message.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;

/**
 * Answer of the carousel version check (Gson): the carousel list's current version.
 */
public class CarouselLoopRequestData implements Serializable {
    /**
     * Gson sets these private fields by reflection, so parsing needs no setters.
     */
    private String responseCode;
    private String responseMsg;
    private ResponseDataBean responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    /**
     * Null when the answer lacks responseData; check it before calling getData.
     */
    public ResponseDataBean getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseDataBean responseData) {
        this.responseData = responseData;
    }

    public static class ResponseDataBean implements Serializable {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    public static class DataBean implements Serializable {
        /**
         * Stays 0 when the answer has no version, so a missing version reads as version 0.
         */
        private int currentVersion;

        public int getCurrentVersion() {
            return currentVersion;
        }

        public void setCurrentVersion(int currentVersion) {
            this.currentVersion = currentVersion;
        }
    }
}
