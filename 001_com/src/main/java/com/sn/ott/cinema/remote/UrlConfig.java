/*
 * Supplies the request URL templates for live match data, the live and on-demand player mask logos
 * and the live match event schedule. Getters that switch on Cinema.getLocalConfig().environment
 * pick a template per environment, and the others return one fixed address. Templates that contain
 * %s must be filled by the caller, for example with String.format.
 */
package com.sn.ott.cinema.remote;

import com.sn.ott.cinema.Cinema;

public class UrlConfig {

    //直播比赛id拉取地址
    private static final String MATCHING_LIST_PRD = "https://gateway.service.example/ott-web/live/v1/liveData.do";

    //直播浮层logo
    private static final String LIVE_LOGO_SIT = "http://staging.service.example/ott-web/config/cover.do?programId=%s&programRegisterType=1&competitionId=%s&competitionRegisterType=2&imageIdentification=player_mask_400&imageRegisterType=4&imageType=1";
    /**
     * Two %s slots, filled in order with the program id and then the competition id.
     */
    private static final String LIVE_LOGO_PRD = "https://gateway.service.example/ott-web/config/cover.do?programId=%s&programRegisterType=1&competitionId=%s&competitionRegisterType=2&imageIdentification=player_mask&imageRegisterType=4&imageType=1";

    //点播
    private static final String VOD_LOGO_PRD = "https://gateway.service.example/ott-web/config/image.do?type=1&registerType=4&identification=player_mask_400";

    //直播赛程
    private static String LIVE_EVENT_TEST = "http://staging.service.example/ott-web/live/v1/showMatchEvent.do?sdspMatchId=%s&version_num=%s&Channel_num=%s";
    /**
     * Three %s slots, filled in order with the match id, the version number and the channel
     * number.
     */
    private static String LIVE_EVENT_RELEASE = "http://gateway.service.example/ott-web/live/v1/showMatchEvent.do?sdspMatchId=%s&version_num=%s&Channel_num=%s";


    /**
     * 直播赛程文件url
     */
    public static String getLiveEventUrl() {
        String url = "";

        switch (Cinema.getLocalConfig().environment) {
            case 0:
                url = LIVE_EVENT_RELEASE;
                break;
            case 1:
                url = LIVE_EVENT_RELEASE;
                break;
            default:
                url = LIVE_EVENT_RELEASE;
                break;
        }
        return url;
    }

    /**
     * 直播浮层logo
     */
    public static String getLiveLogoUrl() {
        String url = "";
        // Environment 0 selects the staging template, which asks for the player_mask_400 image.
        // Environment 1 and any other value fall to the production template.
        switch (Cinema.getLocalConfig().environment) {
            case 0:
                url = LIVE_LOGO_SIT;
                break;
            case 1:
                url = LIVE_LOGO_PRD;
                break;
            default:
                url = LIVE_LOGO_PRD;
                break;
        }
        return url;
    }

    public static String getMatchingListUrl() {
        return MATCHING_LIST_PRD;
    }

    /**
     * 点播浮层logo
     */
    public static String getVodLogoUrl() {
        return VOD_LOGO_PRD;
    }
}
