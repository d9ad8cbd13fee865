/*
 * Holds one scheduled match for display and builds it from either of two sources: a database row
 * through from(Cursor), or a network GameInfo through fromGameInfo. The list overload flattens the
 * date-keyed game map from a VipScheduleResult into one list. It converts each game, stores the
 * game's Gson JSON on the model, and keeps only games whose livePay is "1" or "2". While
 * converting, equalCommentator helps decide which full-match replay is ranked first, and that
 * replay supplies lookBackPay.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixraren.tvsports.brand.result.VipScheduleResult;
import com.sn.ott.support.utils.DateUtils;
import com.sn.ott.support.utils.They;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VipScheduleModel implements BaseModel {

    private String id;
    private String title;
    private String homeTeamName;
    private String homeTeamLogo;
    private String homeTeamScore;
    private String guestTeamName;
    private String guestTeamLogo;
    private String guestTeamScore;
    private String commentator;
    private String livePay;
    private String lookBackPay;
    private String round;
    /**
     * Epoch milliseconds. When built by fromGameInfo, this is cut to 00:00:00 of the start day, so
     * only the date is meaningful.
     */
    private long startTime;
    private long endTime;
    private String category;
    /**
     * Set only by the list overload of fromGameInfo, where it holds the Gson serialization of the
     * source GameInfo.
     */
    private String json;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public void setHomeTeamLogo(String homeTeamLogo) {
        this.homeTeamLogo = homeTeamLogo;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public void setHomeTeamScore(String homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public String getGuestTeamName() {
        return guestTeamName;
    }

    public void setGuestTeamName(String guestTeamName) {
        this.guestTeamName = guestTeamName;
    }

    public String getGuestTeamLogo() {
        return guestTeamLogo;
    }

    public void setGuestTeamLogo(String guestTeamLogo) {
        this.guestTeamLogo = guestTeamLogo;
    }

    public String getGuestTeamScore() {
        return guestTeamScore;
    }

    public void setGuestTeamScore(String guestTeamScore) {
        this.guestTeamScore = guestTeamScore;
    }

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(String commentator) {
        this.commentator = commentator;
    }

    public String getLivePay() {
        return livePay;
    }

    public void setLivePay(String livePay) {
        this.livePay = livePay;
    }

    public String getLookBackPay() {
        return lookBackPay;
    }

    public void setLookBackPay(String lookBackPay) {
        this.lookBackPay = lookBackPay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * The cursor must already be on a row, and its column names must match the field names
     * exactly. The time columns are read as longs and every other column as a string.
     */
    public static VipScheduleModel from(Cursor cursor) {
        VipScheduleModel model = new VipScheduleModel();
        model.setId(cursor.getString(cursor.getColumnIndex("id")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        model.setHomeTeamName(cursor.getString(cursor.getColumnIndex("homeTeamName")));
        model.setHomeTeamLogo(cursor.getString(cursor.getColumnIndex("homeTeamLogo")));
        model.setHomeTeamScore(cursor.getString(cursor.getColumnIndex("homeTeamScore")));
        model.setGuestTeamName(cursor.getString(cursor.getColumnIndex("guestTeamName")));
        model.setGuestTeamLogo(cursor.getString(cursor.getColumnIndex("guestTeamLogo")));
        model.setGuestTeamScore(cursor.getString(cursor.getColumnIndex("guestTeamScore")));
        model.setCommentator(cursor.getString(cursor.getColumnIndex("commentator")));
        model.setLivePay(cursor.getString(cursor.getColumnIndex("livePay")));
        model.setLookBackPay(cursor.getString(cursor.getColumnIndex("lookBackPay")));
        model.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        model.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
        model.setRound(cursor.getString(cursor.getColumnIndex("round")));
        model.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        model.setJson(cursor.getString(cursor.getColumnIndex("json")));
        return model;
    }

    /**
     * Returns null for a null game, and otherwise fills the fields from the game's raw values.
     */
    public static VipScheduleModel fromGameInfo(VipScheduleResult.GameInfo gameInfo) {
        VipScheduleModel model = null;
        if(gameInfo!=null){
            model = new VipScheduleModel();
            model.title=gameInfo.title;
            // Both times are set to midnight of their own day. A start time of 19:30:45, for
            // example, is stored as 00:00:00 of that date.
            Date tempDate = DateUtils.StringToDate(gameInfo.startTime);
            tempDate.setHours(0);
            tempDate.setMinutes(0);
            tempDate.setSeconds(0);
            model.startTime=tempDate.getTime();
            tempDate = DateUtils.StringToDate(gameInfo.endTime);
            tempDate.setHours(0);
            tempDate.setMinutes(0);
            tempDate.setSeconds(0);
            model.endTime=tempDate.getTime();
            model.homeTeamName = gameInfo.homeTeamTitle;
            model.homeTeamLogo = gameInfo.homeTeamlogo;
            model.guestTeamName = gameInfo.guestTeamTitle;
            model.guestTeamLogo = gameInfo.guestTeamlogo;
            model.id = gameInfo.epgId;
            model.livePay = gameInfo.programPay;
            // Spaces between names become slashes after a fixed label, so "A B" is stored as the
            // label followed by "A/B".
            model.commentator = "解说："+gameInfo.commentator.replace(" ","/");
            if(!TextUtils.isEmpty(gameInfo.score)) {
                // The full-width colon is turned into an ASCII one first, so "3：1" and "3:1" both
                // give home "3" and guest "1". A score with no colon leaves both scores unset.
                String[] scores = gameInfo.score.replace("：", ":").split(":");
                if(scores!=null && scores.length>1){
                    model.homeTeamScore = scores[0];
                    model.guestTeamScore = scores[1];
                }
            }
            // Puts the full-match videos in front of all other videos, with commentator matches
            // first. Full matches that name this game's commentator go to index 0, other full
            // matches go to index fullMatchCount, and the rest are appended. For [H, F1, F2],
            // where only F2 names the commentator, the result is [F2, F1, H].
            if(gameInfo.channelAfter!=null && gameInfo.channelAfter.size()>0){
                List<VipScheduleResult.HighlightVideo> temp = new ArrayList<>();
                int fullMatchCount = 0;
                for (VipScheduleResult.HighlightVideo video: gameInfo.channelAfter) {
                    if (video.isFullMatch()) {
                        if (video.title != null && gameInfo.commentator != null && (video.title.contains(gameInfo.commentator)|| equalCommentator(video.title, gameInfo.commentator))) {
                            temp.add(0, video);
                        } else {
                            temp.add(fullMatchCount, video);
                        }
                        fullMatchCount++;
                    } else {
                        temp.add(video);
                    }
                }
                // The first full-match or essence video in the reordered list supplies
                // lookBackPay. Full matches sit at the front, so a full match wins whenever one
                // exists. defaultChannel serves only as a found flag.
                String defaultChannel = null;
                for (VipScheduleResult.HighlightVideo video : temp) {
                    if (video.isFullMatch()) {
                        defaultChannel = video.channelId;
                        model.lookBackPay = video.pay;
                        break;
                    } else if (video.isEssenceMatch()) {
                        defaultChannel = video.channelId;
                        model.lookBackPay = video.pay;
                        break;
                    }
                }
                // If nothing was found, or the chosen video's channelId is empty, the pay of the
                // first video in the reordered list is used instead.
                if (TextUtils.isEmpty(defaultChannel) && temp.size() > 0) {
                    VipScheduleResult.HighlightVideo defaultVideo = temp.get(0);
                    if(defaultVideo!=null){
                        model.lookBackPay = defaultVideo.pay;
                    }
                }
            }
            if(gameInfo.props!=null){
                for (VipScheduleResult.Prop prop: gameInfo.props) {
                    // 4:轮次
                    if("4".equals(prop.props_typeid)){
                        model.round = prop.props_title;
                        break;
                    }
                }
            }
            // Category comes from whichever catalog key the map's iterator yields first. The other
            // keys are ignored.
            if (gameInfo.catalogs != null && !gameInfo.catalogs.isEmpty()) {
                Iterator iterator = gameInfo.catalogs.keySet().iterator();
                if (iterator.hasNext()) {
                    String pid = (String) iterator.next();
                    model.category = gameInfo.catalogs.get(pid).title;
                }
            }
        }
        return model;
    }

    /**
     * Returns true when any space-separated piece of the commentator string appears in the title.
     * For example, "A B" matches the title "Replay B". An empty or null commentator gives false.
     */
    public static boolean equalCommentator(String title, String commentator) {
        boolean equal = false;
        if (!TextUtils.isEmpty(commentator)) {
            for (String str : commentator.split(" ")) {
                if (title.contains(str)) {
                    equal = true;
                    break;
                }
            }
        }
        return equal;
    }

    /**
     * A null games map counts as empty. The date keys are not used, so the output order follows
     * the map's entry iteration and, within each entry, the list order.
     */
    public static List<VipScheduleModel> fromGameInfo(VipScheduleResult resultData) {
        Map<String, List<VipScheduleResult.GameInfo>> gameInfoMap = resultData.getGamesInfo()!=null?resultData.getGamesInfo():new HashMap<String, List<VipScheduleResult.GameInfo>>();
        List<VipScheduleModel> gameInfoList = new ArrayList<>();
        for (Map.Entry<String, List<VipScheduleResult.GameInfo>> entry: gameInfoMap.entrySet()) {
            String date = entry.getKey();
            List<VipScheduleResult.GameInfo> gameInfoList1 = entry.getValue();
            List<VipScheduleModel> gameInfoList2 = new ArrayList<>();
            if (gameInfoList1 != null && !gameInfoList1.isEmpty()) {
                for (VipScheduleResult.GameInfo gameInfo: gameInfoList1) {
                    VipScheduleModel model = VipScheduleModel.fromGameInfo(gameInfo);
                    // A new Gson is created for each game, and the whole source GameInfo is kept
                    // as JSON on the model.
                    model.setJson(new Gson().toJson(gameInfo));
                    // Games whose livePay is neither "1" nor "2" are left out. That includes a
                    // null livePay.
                    if(They.areEquals(model.livePay,"1") || They.areEquals(model.livePay,"2")){
                        gameInfoList.add(model);
                    }
                }
            }
        }
        return gameInfoList;
    }
}
