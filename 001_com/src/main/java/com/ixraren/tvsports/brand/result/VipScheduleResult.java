/*
 * Models a VIP schedule payload: "sections" maps each key to a list of GameInfo, alongside a
 * server_time string. GameInfo gathers match, team, pay, stream, catalogue and highlight data,
 * with many JSON keys renamed through SerializedName. HighlightVideo adds helpers that test props
 * for the standalone tokens 1 and 4, and that rewrite the "/cp120" segment of its picture URL.
 */
package com.ixraren.tvsports.brand.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipScheduleResult {

    /**
     * Package-private fields read through the getters; serverTime has no setter.
     */
    @SerializedName("sections")
    Map<String, List<GameInfo>> gamesInfo;
    @SerializedName("server_time")
    String serverTime;

    public Map<String, List<GameInfo>> getGamesInfo() {
        return gamesInfo;
    }

    public void setGamesInfo(Map<String, List<GameInfo>> gamesInfo) {
        this.gamesInfo = gamesInfo;
    }

    public String getServerTime() {
        return serverTime;
    }

    public static class GameInfo {

        /**
         * The JSON key "id" lands in epgId.
         */
        @SerializedName("id")
        public String epgId;
        public String icon;
        public String title;
        public String type;
        @SerializedName("score")
        public String score;
        public int date;
        public String categoryStr;
        public String homeTeamlogo;
        public String guestTeamlogo;
        public String homeTeamTitle;
        public String guestTeamTitle;
        public String beforeVideoFlag;
        public String afterVideoFlag;
        public String sdspMatchId;
        public String playTime;
        public String iconUrl;
        public String matchTime;
        public String programStatus;
        public String period;
        public String roundName;
        /**
         * The JSON keys spell "id" in lower case ("guestTeamid", "homeTeamid"); the annotations
         * map them onto the camel-case fields.
         */
        @SerializedName("guestTeamid")
        public String guestTeamId;
        @SerializedName("homeTeamid")
        public String homeTeamId;
        public List<Prop> props;
        public boolean castScreen;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;

        /**
         * Keyed by the JSON object's keys, with one Stream per key.
         */
        @SerializedName("streams")
        public Map<String,Stream> stream;

        @SerializedName("program_pay")
        public String programPay;

        @SerializedName("common_pay")
        public String commonPay;

        @SerializedName("vip_pay")
        public String vipPay;

        public String recommendUrl;
        public String recommendFlag ;

        @SerializedName("epgcata")
        public Epgcata epgcata;

        /**
         * Keyed the same way, with one Catalogs entry per key.
         */
        public Map<String,Catalogs> catalogs;

        public ArrayList<String> sectionIdList;

        public String matchShowStatus;

        public String programShowStatus;

        /**
         * Highlight videos listed before and after the match, read from channel_before and
         * channel_after.
         */
        @SerializedName("channel_before")
        public List<HighlightVideo> channelBefore;

        @SerializedName("channel_after")
        public List<HighlightVideo> channelAfter;

        public String commentator; //解说员

        public String matchStatus; //比赛状态

    }

    @SuppressWarnings("unused")
    public static class HighlightVideo {
        @SerializedName("channel_id")
        public String channelId;
        public String title;
        public String props;
        @SerializedName("sloturl")
        public String pic;
        public String icon;
        public String pay;

        /**
         * props must not be null. The word-boundary pattern finds "1" only as a whole token: "1,4"
         * gives true, while "10" and "21" give false. The pattern is compiled on every call.
         */
        public boolean isFullMatch(){
            Matcher matcher = Pattern.compile("\\b1\\b").matcher(props);
            return matcher.find();
        }

        /**
         * Same rule for the token "4": "1,4" gives true, while "14" gives false.
         */
        public boolean isEssenceMatch(){
            Matcher matcher = Pattern.compile("\\b4\\b").matcher(props);
            return matcher.find();
        }

        /**
         * Removes every "/cp120" occurrence, so ".../cp120/a.jpg" becomes ".../a.jpg"; pic must
         * not be null.
         */
        public String getPic(){
            return pic.replace("/cp120","");
        }

        /**
         * Swaps every "/cp120" for "/cp308"; a URL without that segment comes back unchanged.
         */
        public String getTVPic() {
            return pic.replace("/cp120","/cp308");
        }

    }

    @SuppressWarnings("unused")
    public static class Stream {
        @SerializedName("channel_id")
        public String channelId;
        public String position;

    }

    @SuppressWarnings("unused")
    public static class Epgcata {
        @SerializedName("epgcata_id")
        public String epgCataId;

        @SerializedName("epgcata_title")
        public String epgCataTitle;

    }

    @SuppressWarnings("unused")
    public static class Catalogs {
        public String description ;
        public String id ;
        public String image ;
        public String parent_id ;
        public String title ;
    }

    public static class Prop {
        public String props_title;
        public String props_typeid;
    }
}
