/*
 * Builds every request url from a fixed host and path through build. build appends the request's
 * own query parameters, then the common version, channel and platform values from UrlValue. Each
 * getter only names its path and parameters, so a new request needs one more call to build with
 * name/value pairs in order. The common values are read when the url is built, so urls built
 * before UrlValue.init carry its defaults.
 */
package com.ixraren.tvsports.url;

import android.net.Uri;

/**
 * The urls of the app's content, live-center and passport requests: host and path, the request's
 * own parameters, then the common ones (version, channel, platform).
 */
public class UrlFactory {

    /** base + the name/value pairs (null values left out) + the common parameters. */
    static String build(String base, Object... nameValues) {
        // Uri.Builder percent-encodes every name and value, so a keyword "a b" is sent as a%20b.
        Uri.Builder b = Uri.parse(base).buildUpon();
        // Walks the arguments in pairs; with an odd count the last name has no value and is
        // dropped. For example, ("id", 5, "page") appends only id=5.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // A null value skips its whole pair, so optional parameters can be passed as null.
            // Other values go through String.valueOf, so Integer 3 becomes "3".
            if (nameValues[i + 1] != null) {
                b.appendQueryParameter(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
            }
        }
        // The common parameters always come last and are always appended, whatever the request's
        // own parameters were.
        b.appendQueryParameter("version", UrlValue.sVersion);
        b.appendQueryParameter("channel", UrlValue.sChannel);
        b.appendQueryParameter("platform", UrlValue.sPlatform);
        return b.build().toString();
    }

    /**
     * Requests without parameters of their own carry only the three common ones.
     */
    public static String getHomeRecommend() {
        return build(UrlHost.EPG_HOST + "/sports/home/recommend");
    }

    public static String getUpdate() {
        return build(UrlHost.EPG_HOST + "/sports/update");
    }

    /**
     * For example, getSportLiveCenter(1, 2, null) gives /livecenter/schedules?dayStart=1&dayEnd=2
     * followed by version, channel and platform; competitionIds is left out.
     */
    public static String getSportLiveCenter(Object dayStart, Object dayEnd, Object competitionIds) {
        return build(UrlHost.LIVE_CENTER_HOST + "/livecenter/schedules", "dayStart", dayStart, "dayEnd", dayEnd, "competitionIds", competitionIds);
    }

    public static String getSportEpg(Object pageCount, Object pageIndex, Object order, Object property) {
        return build(UrlHost.EPG_HOST + "/sports/list", "pageCount", pageCount, "pageIndex", pageIndex, "order", order, "property", property);
    }

    public static String getSpecialDetail(Object specialId) {
        return build(UrlHost.EPG_HOST + "/sports/special", "specialId", specialId);
    }

    public static String getSearchEpg(Object pageIndex, Object pageNumber, Object keyword) {
        return build(UrlHost.EPG_HOST + "/sports/search", "pageIndex", pageIndex, "pageNumber", pageNumber, "keyword", keyword);
    }

    public static String getRecommendEpg() {
        return build(UrlHost.EPG_HOST + "/sports/search/hot");
    }

    /**
     * The passport requests get the same common parameters as the content requests.
     */
    public static String getLoginpassword(Object type) {
        return build(UrlHost.PASSPORT_HOST + "/login/password", "type", type);
    }

    public static String getLoginToken(Object qrid, Object username, Object token) {
        return build(UrlHost.PASSPORT_HOST + "/login/qr/token", "qrid", qrid, "username", username, "token", token);
    }

    public static String getLoginQrid() {
        return build(UrlHost.PASSPORT_HOST + "/login/qr/id");
    }

    public static String getLoginQrcode(Object qrid) {
        return build(UrlHost.PASSPORT_HOST + "/login/qr/code", "qrid", qrid);
    }

    public static String getLiveTeamIcon() {
        return build(UrlHost.LIVE_CENTER_HOST + "/livecenter/teams");
    }

    public static String getHomeMadness() {
        return build(UrlHost.EPG_HOST + "/sports/home/madness");
    }

    public static String getHomeCompetitionEntry() {
        return build(UrlHost.EPG_HOST + "/sports/home/competitions");
    }

    public static String getExitRecommendEpg(Object position, Object count, Object id) {
        return build(UrlHost.EPG_HOST + "/sports/exit/recommend", "position", position, "count", count, "id", id);
    }

    public static String getExitAdsUrl() {
        return build(UrlHost.EPG_HOST + "/sports/exit/ads");
    }

    /**
     * Any of the five ids may be null to leave it out, so one method covers every combination of
     * them.
     */
    public static String getEpgSportCompetitonList(Object cataid, Object competitionid, Object seasonid, Object groupsid, Object teamid) {
        return build(UrlHost.LIVE_CENTER_HOST + "/livecenter/competition/list", "cataid", cataid, "competitionid", competitionid, "seasonid", seasonid, "groupsid", groupsid, "teamid", teamid);
    }

    public static String getDiyGameEpg(Object pageNum, Object pageIndex) {
        return build(UrlHost.EPG_HOST + "/sports/diy/games", "pageNum", pageNum, "pageIndex", pageIndex);
    }

    public static String getDIYContent(Object pageNum, Object pageIndex) {
        return build(UrlHost.EPG_HOST + "/sports/diy/content", "pageNum", pageNum, "pageIndex", pageIndex);
    }

    public static String getCompetitionWhiteList() {
        return build(UrlHost.LIVE_CENTER_HOST + "/livecenter/competition/whitelist");
    }

    public static String getCompetitionMenuUrl(Object id, Object channel) {
        return build(UrlHost.EPG_HOST + "/sports/competition/menu", "id", id, "channel", channel);
    }

    public static String getAdRecommend() {
        return build(UrlHost.EPG_HOST + "/sports/ad/recommend");
    }
}
