/*
 * Season filter reply: retCode, retMsg, a timestamp and a data part with a match type and a list
 * of seasons. Each level's toString writes JSON-like text, nesting the season list through
 * List.toString so seasons appear in brackets separated by ", ". Every field, dates included, is
 * held as a string.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterSeasonSchedulesBean {

    /**
     * retCode : 0000
     * retMsg : 请求成功
     * data : {"seasonList":[{"seasonStartDate":"201700000000","seasonEndDate":"201700000000","seasonName":"2017","seasonId":"2017"},{"seasonStartDate":"201700000000","seasonEndDate":"201700000000","seasonName":"2016","seasonId":"2016"}],"matchType":"3"}
     * timestamp : 11243
     */

    @SerializedName("retCode")public String retCode;
    @SerializedName("retMsg")public String retMsg;
    @SerializedName("data")public Data data;
    @SerializedName("timestamp")public String timestamp;

    /**
     * Quoted fields show null as "null" in quotes, while a missing data part prints bare, e.g.
     * {"retCode":"0000","retMsg":"...","data":null,"timestamp":"11243"}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"retCode\":\"").append(retCode).append("\",");
        sb.append("\"retMsg\":\"").append(retMsg).append("\",");
        sb.append("\"data\":").append(data).append(",");
        sb.append("\"timestamp\":\"").append(timestamp).append("\"");
        sb.append("}");
        return sb.toString();
    }

    public static class Data {
        /**
         * seasonList : [{"seasonStartDate":"201700000000","seasonEndDate":"201700000000","seasonName":"2017","seasonId":"2017"},{"seasonStartDate":"201700000000","seasonEndDate":"201700000000","seasonName":"2016","seasonId":"2016"}]
         * matchType : 3
         */

        @SerializedName("seasonList")public List<Season> seasonList;
        /**
         * Kept as a string, so a value like 3 must be compared as "3".
         */
        @SerializedName("matchType") public String matchType;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"seasonList\":").append(seasonList).append(",");
            sb.append("\"matchType\":\"").append(matchType).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Start and end dates stay as raw strings with no parsing here; a season with seasonId "2017"
     * renders as {"seasonStartDate":"201700000000",...,"seasonId":"2017"}.
     */
    public static class Season {
        /**
         * seasonStartDate : 201700000000
         * seasonEndDate : 201700000000
         * seasonName : 2017
         * seasonId : 2017
         */

        @SerializedName("seasonStartDate") public String seasonStartDate;
        @SerializedName("seasonEndDate") public String seasonEndDate;
        @SerializedName("seasonName") public String seasonName;
        @SerializedName("seasonId") public String seasonId;

        /**
         * Prints all four fields in declared order, each quoted.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"seasonStartDate\":\"").append(seasonStartDate).append("\",");
            sb.append("\"seasonEndDate\":\"").append(seasonEndDate).append("\",");
            sb.append("\"seasonName\":\"").append(seasonName).append("\",");
            sb.append("\"seasonId\":\"").append(seasonId).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }
}
