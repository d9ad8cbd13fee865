/*
 * Round filter reply: retCode, retMsg, a timestamp, request info in realData and a data part
 * listing rounds. Each level's toString builds JSON-like text by nesting its children's toString
 * output, e.g. one round prints as {"stageRoundId":"3","stageRoundName":"R3"}.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterRoundSchedulesBean {
    @SerializedName("retCode")public String retCode;
    @SerializedName("retMsg")public String retMsg;
    @SerializedName("data")public Data data;
    @SerializedName("realData")public RealData realData;
    @SerializedName("timestamp")public String timestamp;

    /**
     * String fields are wrapped in quotes even when null, giving "retCode":"null", while a null
     * data or realData prints as bare null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"retCode\":\"").append(retCode).append("\",");
        sb.append("\"retMsg\":\"").append(retMsg).append("\",");
        sb.append("\"data\":").append(data).append(",");
        // RealData does not override toString, so a non-null value prints as Object's
        // class-name-and-hash text.
        sb.append("\"realData\":").append(realData).append(",");
        sb.append("\"timestamp\":\"").append(timestamp).append("\"");
        sb.append("}");
        return sb.toString();
    }

    public static class RealData {
        @SerializedName("requestUrl")public String requestUrl;
        @SerializedName("requestSecond")public String requestSecond;
    }

    public static class Data {
        @SerializedName("roundList")public List<Round> roundList;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            // List.toString puts the rounds in brackets separated by ", ", as in [{...}, {...}]; a
            // null list prints as null.
            sb.append("\"roundList\":").append(roundList);
            sb.append("}");
            return sb.toString();
        }
    }

    public static class Round {
        @SerializedName("stageId")public String stageId;
        @SerializedName("stageType")public String stageType;
        @SerializedName("stageRoundId")public String stageRoundId;
        @SerializedName("stageRoundName")public String stageRoundName;

        /**
         * Prints only stageRoundId and stageRoundName; stageId and stageType are left out of the
         * text.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"stageRoundId\":\"").append(stageRoundId).append("\",");
            sb.append("\"stageRoundName\":\"").append(stageRoundName).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }
}
