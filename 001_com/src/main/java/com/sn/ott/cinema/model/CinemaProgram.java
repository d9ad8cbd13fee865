/*
 * Program subclass that adds a title, schedule times and match and competition ids, and fills
 * videoParams with the user, type and ad-position request parameters. The factories build a
 * program from a bare URL or from a LiveParamMap. refresh re-applies the parameters and, for
 * on-demand programs, takes the start offset saved by CinemaRecorder. isProgramStarted and
 * isProgramFinished compare the schedule with the supplied current time or, failing that, the
 * remote config clock.
 */
package com.sn.ott.cinema.model;

import android.text.TextUtils;

import com.ixraren.protocols.storage.AdPosition;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.protocols.iplayer.Program;
import com.sn.ott.cinema.AccessToken;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.hall.LiveParamMap;
import com.sn.ott.cinema.player.CinemaRecorder;
import com.sn.ott.cinema.utils.They;

import java.net.URLEncoder;
import java.util.HashMap;

public class CinemaProgram extends Program {

    private String title;
    private long startTime; //当前节目开始时间
    private long endTime; //当前节目结束时间
    /**
     * When positive it stands in for now in the schedule checks; zero or below falls back to the
     * remote config time.
     */
    private long currentTime;
    private String matchId;
    private String competitionId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A startTime of 0 means always started. Example: startTime 1000 with currentTime 1500 gives
     * true; with currentTime 0 the remote config time is used instead.
     */
    public boolean isProgramStarted() {
        if (startTime != 0) {
            long now = currentTime <= 0 ? Cinema.getRemoteConfig().getTime() : currentTime;
            return startTime < now;
        } else {
            return true;
        }
    }

    /**
     * An endTime of 0 means never finished; the strict comparison keeps a program unfinished while
     * endTime equals now.
     */
    public boolean isProgramFinished() {
        if (endTime != 0) {
            long now = currentTime <= 0 ? Cinema.getRemoteConfig().getTime() : currentTime;
            return endTime < now;
        } else {
            return false;
        }
    }


    /**
     * Writes into and returns the given map; each put overwrites its key, so repeated calls
     * replace values. With a null token the user keys are not written at all.
     */
    private static HashMap<String, String> addPublicParam(HashMap<String, String> params) {
        AccessToken token = Cinema.getAccessToken();
        if (token != null) {
            // The one-argument URLEncoder.encode uses the platform default charset.
            params.put("username", URLEncoder.encode(token.getName()));
            params.put("token", token.getToken());
            params.put("userType", token.getUserType());
            params.put("userid", token.getId());
        }
        // Uses the token fetched above; a null token counts as non-VIP.
        if (token != null && token.isVip()) {
            String type = Cinema.getLocalConfig().vipType;
            params.put("type", TextUtils.isEmpty(type) ? "tv.sports.vip" : type); // VIP tv.sports.vip 免费 tv.sports
        } else {
            String type = Cinema.getLocalConfig().type;
            params.put("type", TextUtils.isEmpty(type) ? "tv.sports" : type);
        }

        // Set on every call, with or without a token.
        params.put("position", AdPosition.VAST_PREROLL_AD); // 广告位
        return params;

    }



    /**
     * No media_type is set here, so addStartOffsetInVod applies no saved offset to such a program.
     */
    public static CinemaProgram constructProgram(String url) {
        CinemaProgram cinemaProgram = new CinemaProgram();
        cinemaProgram.url = url;
        HashMap<String, String> videoParams = new HashMap<>();
        addPublicParam(videoParams);
        cinemaProgram.videoParams = videoParams;
        return cinemaProgram;
    }

    public static CinemaProgram constructProgram(LiveParamMap liveParamMap) {
        CinemaProgram cinemaProgram = new CinemaProgram();
        HashMap<String, String> videoParams = new HashMap<>();
        addPublicParam(videoParams);
        // The channel id serves as the program URL.
        cinemaProgram.url = liveParamMap.getCid();
        cinemaProgram.startTime = liveParamMap.getStartTime();
        cinemaProgram.endTime = liveParamMap.getEndTime();
        cinemaProgram.currentTime = liveParamMap.getCurrentTime();
        cinemaProgram.title = liveParamMap.getTitle();
        cinemaProgram.matchId = liveParamMap.getMid();
        cinemaProgram.competitionId = liveParamMap.getCompetitionId();
        cinemaProgram.videoParams = videoParams;
        cinemaProgram.videoParams.put("media_type", "1"); //直播 0电影 1直播
        String sid = liveParamMap.getSid();
        cinemaProgram.videoParams.put("sectionId", sid);

        return cinemaProgram;
    }

    /**
     * 刷新 当前频道前添加所有参数
     */
    public static void refresh(CinemaProgram cinemaProgram) {
        // Both later steps read videoParams, so an empty map is created first when it is missing.
        if (cinemaProgram.videoParams == null) {
            HashMap<String, String> videoParams = new HashMap<>();
            cinemaProgram.videoParams = videoParams;
        }
        addPublicParam(cinemaProgram.videoParams);
        addStartOffsetInVod(cinemaProgram);
    }


    /**
     * 点播 首次赋值播放的起始位置
     */
    public static void addStartOffsetInVod(CinemaProgram cinemaProgram) {
        // Only media_type "0" takes an offset. Example: 120 recorded for the URL gives startOffset
        // 120; nothing recorded makes get return -1, clamped to 0. The clear then drops every
        // URL's record, so a second refresh starts at 0 unless a new position was put in between.
        if (They.areEquals(cinemaProgram.videoParams.get("media_type"), "0")) {
            int startOffset = CinemaRecorder.get(cinemaProgram.url);
            cinemaProgram.startOffset = startOffset < 0 ? 0 : startOffset;
            CinemaRecorder.clear();
        }
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override
    public String toString() {
        // The static DataConfig defaults lead the string, ahead of this program's fields.
        return "default_ft='" + DataConfig.defaultFt + '\'' +
                ", h265_enable='" + DataConfig.h265_enabled + '\'' +
                ", CinemaProgram{" +
                "title='" + title + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", currentTime=" + currentTime +
                ", matchId='" + matchId + '\'' +
                ", videoParams=" + videoParams +
                ", url='" + url + '\'' +
                ", vvid='" + vvid + '\'' +
                ", startOffset=" + startOffset +
                ", loop=" + loop +
                '}';
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }


}
