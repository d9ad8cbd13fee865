/*
 * Carries the parameters of one ad request and its outcome: ids such as adId, vvid, chid and clid,
 * program length, watch time since the last ad, request URL, HTTP status and error codes, titles,
 * screen mode and media type. Each constructor fills a different subset and leaves the rest null
 * or zero. Everything else is set one field at a time, some through setters and some through
 * public fields.
 */
package com.ixraren.ottplayer.ad.entity;

import com.ixraren.protocols.iplayer.MediaType;

/**
 * 广告参数模型
 */
public class AdParam {

    private String adId;

    private String vvid;

    private String chid;

    private String clid;

    private long videoLength;

    private long durationSinceLastAd;

    private String cSid;
    private String cSid2;

    /**
     * 请求地址
     */
    private String requestUrl;

    /**
     * 请求状态码
     */
    private String httpStatusCode;
    /**
     * 请求错误码
     */
    private String httpErrorCode;

    /**
     * 客户端id
     */
    private String clientId;

    /***
     * 广告队列
     */
    private String index;

    /**
     * 当前播放视频剧集名称
     */
    private String videoTitle;

    /**
     * 网站ID
     */
    public String sectionId;

    /**
     * 视频标识
     */
    public String vid;

    public String viewfrom;

    /**
     * maxl 视频时长.
     */
    public String maxl;

    public String setId;

    public String msg;

    /**
     * 视频标题
     */
    private String title;
    public String appid;

    /**
     * Defaults to FULL_SCREEN_MODE. FULL and FULL_SCREEN_MODE are both 0, and HALF_SCREEN_MODE and
     * OTHER_SCREEN_MODE are both 1, so a stored value cannot tell the two names in a pair apart.
     */
    public int controlMode = FULL_SCREEN_MODE;
    public boolean canChangeScreenType = true;
    public static final int FULL_SCREEN_MODE = 0;
    public static final int HALF_SCREEN_MODE = 1;
    public static final int UNKNOWN_SCREEN_MODE = -1;

    public static final int FULL = 0;
    public static final int OTHER_SCREEN_MODE = 1;

    /**
     * 播放过的时间
     */
    private int playedTime = 0;

    /**
     * 媒体类型
     */
    public String mediaType = "0"; //0 点播，1 直播

    private String skeyword;

    public boolean localPlay;

    /** 广告vid */
    public String adVid;

    public String getAdId() {
        return adId;
    }

    public String getChid() {
        return chid;
    }

    public String getClid() {
        return clid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getHttpErrorCode() {
        return this.httpErrorCode;
    }

    public String getHttpStatusCode() {
        return this.httpStatusCode;
    }

    public String getIndex() {
        return this.index;
    }

    /**
     * Never returns null. The public field can be set to null directly, and that case reads as an
     * empty string.
     */
    public String getMediaType() {
        return mediaType == null ? "" : mediaType;
    }

    public int getPlayedTime() {
        return playedTime;
    }

    /**
     * Reads the videoLength field under a different name; it is set by the five- and six-argument
     * constructors or by setProgramVideoLength.
     */
    public long getProgramVideoLength() {
        return videoLength;
    }

    public String getRequestUrl() {
        return this.requestUrl;
    }

    public String getSkeyword() {
        return skeyword;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Gives the same null handling for videoTitle; getTitle, by contrast, can return null.
     */
    public String getVideoTitle() {
        return videoTitle == null ? "" : videoTitle;
    }

    public String getVvid() {
        return vvid;
    }

    /**
     * Reads durationSinceLastAd, which only the six-argument constructor and
     * setWatchTimeSinceLastAd set; otherwise it stays 0.
     */
    public long getWatchTimeSinceLastAd() {
        return durationSinceLastAd;
    }

    public String getcSid(){
        return cSid;
    }

    public String getcSid2(){
        return cSid2;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public void setClientId(String id) {
        this.clientId = id;
    }

    public void setHttpErrorCode(String httpErrorCode) {
        this.httpErrorCode = httpErrorCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * VOD maps to "0"; any other value, including null, maps to "1".
     */
    public void setMediaType(MediaType pType) {
        if (MediaType.VOD == pType) {
            this.mediaType = "0";
        } else {
            this.mediaType = "1";
        }
    }

    public void setPlayedTime(int playedTime) {
        this.playedTime = playedTime;
    }

    public void setProgramVideoLength(long length) {
        this.videoLength = length;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setSkeyword(String skeyword) {
        this.skeyword = skeyword;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public void setWatchTimeSinceLastAd(long duration) {
        durationSinceLastAd = duration;
    }

    public void setcSid(String cSid){
        this.cSid = cSid;
    }

    public void setcSid2(String cSid2){
        this.cSid2 = cSid2;
    }

    /**
     * Sets only adId. The other ids stay null, numbers stay 0, and mediaType stays "0".
     */
    public AdParam(String adId) {
        this.adId = adId;
    }

    /**
     * Sets only adId and skeyword.
     */
    public AdParam(String adid, String word) {
        this.adId = adid;
        this.skeyword = word;
    }

    /**
     * Leaves durationSinceLastAd at 0.
     */
    public AdParam(String adid, String vvid, String chid,
                   String clid, long videoLength) {
        this.adId = adid;
        this.vvid = vvid;
        this.chid = chid;
        this.clid = clid;
        this.videoLength = videoLength;
    }

    public AdParam(String adid, String vvid, String chid,
                   String clid, long videoLength, long durationSinceLastAd) {
        this.adId = adid;
        this.vvid = vvid;
        this.chid = chid;
        this.clid = clid;
        this.videoLength = videoLength;
        this.durationSinceLastAd = durationSinceLastAd;
    }

}
