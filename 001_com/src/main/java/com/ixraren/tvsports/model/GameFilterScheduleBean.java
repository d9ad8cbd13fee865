/*
 * Gson-bound model of a filtered schedule response. The top level is an envelope with status
 * fields (retCode, retMsg, isOK, error, exception) and a Data node whose list holds one
 * CurrentRoundMatch per entry. Each match nests Flags, SectionInfo and MatchInfo. SectionInfo in
 * turn holds program slots (the nested List class) with their commentators, and MatchInfo holds
 * the two team nodes. Fields are public and filled by reflection from their keys, so a key absent
 * from the JSON leaves its field null. The toString methods build JSON-like text by hand, and each
 * prints only a chosen subset of fields in its own order.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

public class GameFilterScheduleBean {

    /**
     * retCode and retMsg are kept as text, so callers compare codes as strings, not ints.
     */
    @SerializedName("retCode")
    public String retCode;
    @SerializedName("retMsg")
    public String retMsg;
    @SerializedName("data")
    public Data data;

    /**
     * Boxed Boolean, null when the key is missing. Test it with Boolean.TRUE.equals(isOK), because
     * unboxing a null here throws NullPointerException.
     */
    @SerializedName("isOK")
    public Boolean isOK;
    @SerializedName("error")
    public ErrorNode error;
    @SerializedName("exception")
    public String exception;


    /**
     * Prints only data, e.g. {"data":null} when the response had no data node; the status fields
     * and error are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"data\":").append(data);
        sb.append("}");
        return sb.toString();
    }

    public static class Data {
        @SerializedName("list")
        public java.util.List<CurrentRoundMatch> list;
        @SerializedName("timestamp")
        public String timestamp;
        /**
         * utc_time is read into utcTime, but Data.toString does not print it.
         */
        @SerializedName("utc_time")
        public String utcTime;


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            // list is appended through the list's own toString, which wraps each
            // CurrentRoundMatch.toString in brackets; a null list prints as null.
            sb.append("\"list\":").append(list).append(",");
            sb.append("\"timestamp\":\"").append(timestamp).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }


    /**
     * One schedule entry: its category logo and title, its own logo and type, plus the flag,
     * section and match nodes.
     */
    public static class CurrentRoundMatch {

        @SerializedName("cataLogo")
        public String cataLogo;
        @SerializedName("cataTitle")
        public String cataTitle;
        @SerializedName("logo")
        public String logo;
        @SerializedName("type")
        public String type;
        @SerializedName("flags")
        public Flags flags;
        @SerializedName("sectionInfo")
        public SectionInfo sectionInfo;
        @SerializedName("matchInfo")
        public MatchInfo matchInfo;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            // String values are wrapped in quotes as they are, so a null field shows as "null"
            // inside quotes rather than a bare null.
            sb.append("\"cataLogo\":\"").append(cataLogo).append("\",");
            sb.append("\"cataTitle\":\"").append(cataTitle).append("\",");
            sb.append("\"logo\":\"").append(logo).append("\",");
            sb.append("\"flags\":").append(flags).append(",");
            sb.append("\"matchInfo\":").append(matchInfo).append(",");
            sb.append("\"sectionInfo\":").append(sectionInfo).append(",");
            sb.append("\"type\":\"").append(type).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Display badges for a match; every value, castScreen included, is kept as a raw string that
     * callers must interpret themselves.
     */
    public static class Flags {

        @SerializedName("baseFlag")
        public String baseFlag;// 价格标识 e.g vip等
        @SerializedName("icon")
        public String icon;// 直播标识 直播etc
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("recommendFlag")
        public String recommendFlag;// 推荐标识
        @SerializedName("recommendUrl")
        public String recommendUrl;
        /**
         * The JSON key read here differs from the Java name, so renaming the field is harmless but
         * changing the annotation changes which key is read.
         */
        @SerializedName("ott标识")
        public String ottFlag;// OTT 位标识
        @SerializedName("castScreen")
        public String castScreen;// 是否支持投屏

        /**
         * Prints five of the seven flags; iconUrl and recommendUrl are left out.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"baseFlag\":\"").append(baseFlag).append("\",");
            sb.append("\"icon\":\"").append(icon).append("\",");
            sb.append("\"recommendFlag\":\"").append(recommendFlag).append("\",");
            sb.append("\"ottFlag\":\"").append(ottFlag).append("\",");
            sb.append("\"castScreen\":\"").append(castScreen).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Time window and program slots of the section a match belongs to; startTime and endTime stay
     * as the strings the server sent.
     */
    public static class SectionInfo {

        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("beforeVideoFlag")
        public String beforeVideoFlag;
        @SerializedName("afterVideoFlag")
        public String afterVideoFlag;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("endTime")
        public String endTime;
        /**
         * Element type is the nested List class declared below, not java.util.List, which is why
         * the collection type itself must be written fully qualified.
         */
        @SerializedName("list")
        public java.util.List<List> list;
        @SerializedName("showCommentatorList")
        public java.util.List<ShowCommentator> showCommentatorList;

        /**
         * No annotation: Gson binds these by their field names, so they stay null unless the JSON
         * has keys spelled exactly so or code assigns them.
         */
        public String programShowStatus;
        public String programStatus;

        /**
         * Leaves out id and showCommentatorList; the slots in list print through List.toString.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"afterVideoFlag\":\"").append(afterVideoFlag).append("\",");
            sb.append("\"beforeVideoFlag\":\"").append(beforeVideoFlag).append("\",");
            sb.append("\"endTime\":\"").append(endTime).append("\",");
            sb.append("\"startTime\":\"").append(startTime).append("\",");
            sb.append("\"list\":").append(list).append(",");
            sb.append("\"title\":\"").append(title).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * One program slot in a section. Naming it List hides java.util.List inside this file, so
     * every field that needs a real list spells out java.util.List.
     */
    public static class List {
        @SerializedName("cp")
        public String cp;
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("icon")
        public String icon;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("sectionId")
        public String sectionId;
        @SerializedName("commentatorList")
        public java.util.List<Commentator> commentatorList;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"cp\":\"").append(cp).append("\",");
            sb.append("\"commentatorList\":").append(commentatorList).append(",");
            sb.append("\"endTime\":\"").append(endTime).append("\",");
            sb.append("\"icon\":\"").append(icon).append("\",");
            // sectionId is the one string appended without quotes: "12" prints as "sectionId":12
            // and a null as "sectionId":null. id and title are not printed.
            sb.append("\"sectionId\":").append(sectionId).append(",");
            sb.append("\"startTime\":\"").append(startTime).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Has no toString override, so printing one gives Object's class-name-and-hash form;
     * SectionInfo.toString does not print showCommentatorList anyway.
     */
    public static class ShowCommentator {
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
    }


    /**
     * Same name and avatar as ShowCommentator plus cp.
     */
    public static class Commentator {
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("cp")
        public String cp;

        /**
         * Prints only avatar and name; cp is omitted.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"avatar\":\"").append(avatar).append("\",");
            sb.append("\"name\":\"").append(name).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }


    /**
     * Match state for the entry; status, period and playTime are raw server strings, not parsed
     * numbers.
     */
    public static class MatchInfo {
        @SerializedName("matchId")
        public String matchId;
        @SerializedName("sdspMatchId")
        public String sdspMatchId;
        @SerializedName("groupName")
        public String groupName;//  A组
        @SerializedName("stageName")
        public String stageName;// 小组/淘汰赛
        @SerializedName("roundName")
        public String roundName;
        @SerializedName("status")
        public String status;
        @SerializedName("matchDatetime")
        public String matchDatetime;
        @SerializedName("period")
        public String period;//  半场 或 已结束
        @SerializedName("playTime")
        public String playTime;// 45'
        @SerializedName("homeTeam")
        public HomeTeam homeTeam;
        @SerializedName("guestTeam")
        public GuestTeam guestTeam;

        /**
         * matchShowStatus and showMatchStartTime carry no annotation, so Gson reads them only from
         * keys of the same name; toString prints neither of them, nor matchId.
         */
        public String matchShowStatus;
        public String showMatchStartTime;  //比赛开始时间


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"groupName\":\"").append(groupName).append("\",");
            sb.append("\"guestTeam\":").append(guestTeam).append(",");
            sb.append("\"homeTeam\":").append(homeTeam).append(",");
            sb.append("\"matchDatetime\":\"").append(matchDatetime).append("\",");
            sb.append("\"sdspMatchId\":\"").append(sdspMatchId).append("\",");
            sb.append("\"period\":\"").append(period).append("\",");
            sb.append("\"playTime\":\"").append(playTime).append("\",");
            sb.append("\"roundName\":\"").append(roundName).append("\",");
            sb.append("\"stageName\":\"").append(stageName).append("\",");
            sb.append("\"status\":\"").append(status).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * HomeTeam and GuestTeam have identical fields and toString output; score is a string, so a
     * missing score prints as "null" rather than 0.
     */
    public static class HomeTeam {

        @SerializedName("title")
        public String title;
        @SerializedName("teamId")
        public String teamId;
        @SerializedName("logo")
        public String logo;
        @SerializedName("score")
        public String score;


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"logo\":\"").append(logo).append("\",");
            sb.append("\"score\":\"").append(score).append("\",");
            sb.append("\"teamId\":\"").append(teamId).append("\",");
            sb.append("\"title\":\"").append(title).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    public static class GuestTeam {

        @SerializedName("title")
        public String title;
        @SerializedName("teamId")
        public String teamId;
        @SerializedName("logo")
        public String logo;
        @SerializedName("score")
        public String score;


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"logo\":\"").append(logo).append("\",");
            sb.append("\"score\":\"").append(score).append("\",");
            sb.append("\"teamId\":\"").append(teamId).append("\",");
            sb.append("\"title\":\"").append(title).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Error detail read from the envelope's error key.
     */
    public static class ErrorNode {
        @SerializedName("code")
        public String code;
        @SerializedName("message")
        public String message;
    }

    /**
     * No field of GameFilterScheduleBean has this type, so parsing the envelope never fills one.
     */
    public static class RealData {

        @SerializedName("requestUrl")
        public String requestUrl;
        @SerializedName("requestSecond")
        public String requestSecond;
    }
}
