/*
 * Stage filter reply: retCode, retMsg and a data part holding a list of stages with a timestamp
 * and a UTC time. Each level's toString writes JSON-like text with every scalar quoted and the
 * stage list printed through List.toString.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterStageSchedulesBean {
    @SerializedName("retCode")public String retCode;
    @SerializedName("retMsg")public String retMsg;
    @SerializedName("data")public Data data;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"retCode\":\"").append(retCode).append("\",");
        sb.append("\"retMsg\":\"").append(retMsg).append("\",");
        sb.append("\"data\":").append(data);
        sb.append("}");
        return sb.toString();
    }

    public static class Data {
        /**
         * The JSON key "roundList" fills the stageList field, and toString prints it back under
         * that key, so the text follows the wire name, not the field name.
         */
        @SerializedName("roundList")public List<Stage> stageList;
        @SerializedName("timestamp")public String timestamp;
        /**
         * The wire name utc_time maps to utcTime; toString prints it back as utc_time.
         */
        @SerializedName("utc_time")public String utcTime;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"roundList\":").append(stageList).append(",");
            sb.append("\"timestamp\":\"").append(timestamp).append("\",");
            sb.append("\"utc_time\":\"").append(utcTime).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Numeric values such as roundNum, stageId and stageType are held as strings; Gson reads a
     * JSON number into such a field as text, so a roundNum of 0 prints as "roundNum":"0".
     */
    public static class Stage {
        //{"createDttm":"","roundNum":0,"stageId":0,"stageName":"世界杯外围赛",stageType":1,"updateDttm":""}
        @SerializedName("createDttm")public String createDttm;
        @SerializedName("roundNum")public String roundNum;
        @SerializedName("stageId")public String stageId;
        @SerializedName("stageName")public String stageName;
        @SerializedName("stageType")public String stageType;
        @SerializedName("updateDttm")public String updateDttm;

        /**
         * Prints all six fields in declared order; a null field appears as "null" in quotes.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"createDttm\":\"").append(createDttm).append("\",");
            sb.append("\"roundNum\":\"").append(roundNum).append("\",");
            sb.append("\"stageId\":\"").append(stageId).append("\",");
            sb.append("\"stageName\":\"").append(stageName).append("\",");
            sb.append("\"stageType\":\"").append(stageType).append("\",");
            sb.append("\"updateDttm\":\"").append(updateDttm).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }
}
