/*
 * Gson-bound schedule response: server_time plus a sections map from a key to the games listed
 * under it. Each GameInfo carries the match, broadcast, pay and team details of one entry, with
 * nested nodes for streams, highlight videos, props, catalogs and its program category. Many keys
 * accept two spellings through SerializedName alternates, so the same classes read both snake_case
 * and camelCase payloads. The time getters hand startTime and matchTime to DateUtils2 for
 * formatting.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.common.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class GameScheduleBean {
    /**
     * Kept as the raw string sent under server_time; it is not parsed here.
     */
    @SerializedName("server_time")
    String serverTime;

    public String getServerTime() {
        return serverTime;
    }

    /**
     * Each key of the sections object becomes a map key, and its value is the list of games under
     * that key.
     */
    @SerializedName("sections")
    Map<String, List<GameInfo>> gamesInfo;

    public Map<String, List<GameInfo>> getGamesInfo() {
        return gamesInfo;
    }

    public void setGamesInfo(Map<String, List<GameInfo>> gamesInfo) {
        this.gamesInfo = gamesInfo;
    }

    public static class GameInfo {
        public String type;
        public String requestSecond;
        public String title;
        /**
         * value names the key Gson writes, and alternate also lets reads accept channelBefore; the
         * same pattern applies to the other alternate pairs below.
         */
        @SerializedName(value = "channel_before", alternate = "channelBefore")
        public List<HighlightVideo> channelBefore;
        @SerializedName("streams")
        public Map<String, Stream> stream;
        @SerializedName(value = "channel_after", alternate = "channelAfter")
        public List<HighlightVideo> channelAfter;
        @SerializedName(value = "start_time", alternate = "startTime")
        public String startTime;
        @SerializedName("score")
        public String score;
        @SerializedName(value = "end_time", alternate = "endTime")
        public String endTime;
        public String categoryStr;
        public String beforeVideoFlag; // 0表示没有 1表示有
        public String afterVideoFlag; // 0表示没有 1表示有
        public String recommendUrl;
        /**
         * Primitive boolean, so it reads false when the key is absent.
         */
        public boolean castScreen; //true:支持投屏 false:不支持投屏
        public String period; //已结束 or 2(数字 2代表半场) OR 45'等
        public String commentator;
        public String recommendFlag;
        /**
         * Primitive int, so it reads 0 when the key is absent.
         */
        public int date;
        public String roundName;
        @SerializedName(value = "program_pay", alternate = "programPay")
        public String programPay;

        /**
         * Returns DateUtils2's rounded form of startTime rather than the raw field; read the field
         * directly when the unformatted string is needed.
         */
        public String getStartTime() {
            return DateUtils2.formatRoundedTime(startTime);
        }

        /**
         * Same source field formatted without rounding.
         */
        public String getStartTimeNoDelay() {
            return DateUtils2.formatTimeNoRound(startTime);
        }

        /**
         * Formats matchTime, not startTime; the two are read from different keys.
         */
        public String getMatchTime() {
            return DateUtils2.formatTimeNoRound(matchTime);
        }

        public ArrayList<String> sectionIdList; // 赛程表支持的板块id
        public String icon;
        public String matchTime;
        public String iconUrl;
        public String matchShowStatus;
        @SerializedName(value = "common_pay", alternate = "commonPay")
        public String commonPay;
        @SerializedName(value = "vip_pay", alternate = "vipPay")
        public String vipPay;
        public String startShowDateTime; //赛程列表日期
        public String matchShowDateTime;//比赛详情日期
        public String sdspMatchId;

        public String matchStatus;

        public String programShowStatus;
        public String programStatus;

        @SerializedName(value = "guestTeamid", alternate = "guestTeamId")
        public String guestTeamId;
        public String guestTeamTitle;
        public String guestTeamlogo;
        public String homeTeamTitle;
        @SerializedName(value = "homeTeamid", alternate = "homeTeamId")
        public String homeTeamId;
        public String homeTeamlogo;

        /**
         * Reads either id or epgId into this one field.
         */
        @SerializedName(value = "id", alternate = "epgId")
        public String epgId;
        public List<Prop> props;
        @SerializedName("epgcata")
        public Epgcata epgcata;
        public String playTime;
        public Map<String, Catalogs> catalogs;

    }

    public static class Catalogs {

        public String image;
        public String description;
        public String id;
        public String parent_id;
        public String title;

    }

    public static class Epgcata {

        @SerializedName("epgcata_id")
        public String epgCataId;
        @SerializedName("epgcata_title")
        public String epgCataTitle;

    }

    public static class Prop {

        public String props_typeid;
        public String props_title;

    }

    public static class Stream {
        @SerializedName("channel_id")
        public String channelId;
        public String position;

    }

    public static class HighlightVideo {
        @SerializedName("channel_id")
        public String channelId;
        public String title;
        /**
         * The image URL comes from the sloturl key; getPic and getTVPic rewrite it.
         */
        @SerializedName("sloturl")
        public String pic;
        public String icon;
        public String props;
        public String pay;

        // props holds the video type ids; 1 marks a full match
        public boolean isFullMatch() {
            // \b1\b matches 1 only as a whole number. For props "1,4", both this and
            // isEssenceMatch return true, while "11" or "14" does not count as 1.
            return Pattern.compile("\\b1\\b").matcher(props).find();
        }

        // 4 marks a highlight video
        public boolean isEssenceMatch() {
            return Pattern.compile("\\b4\\b").matcher(props).find();
        }

        public String getPic() {
            // Removes every /cp120 segment: ".../cp120/a.jpg" becomes ".../a.jpg", and a URL
            // without it comes back unchanged.
            return pic.replace("/cp120", "");

        }

        public String getTVPic() {
            // Swaps /cp120 for /cp308, giving ".../cp308/a.jpg" for the same example.
            return pic.replace("/cp120", "/cp308");
        }

    }


}
