/*
 * Gathers playback settings into fields through chainable setters, then starts one of three
 * screens from them. Many setters are aliases that write the same field, so the last call wins:
 * channelId("a").setPlayId("b") leaves vid as "b". playVod and its aliases start PlayerActivityNew
 * for on-demand play, playLive starts it for a live section with a time window, and playCarousel
 * opens CarouselSingleActivity with the vid alone. Launching clears nothing, so a second launch
 * call reuses the same values.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;

import com.ixraren.tvsports.activity.CarouselSingleActivity;
import com.ixraren.tvsports.activity.PlayerActivityNew;
import com.ixraren.tvsports.detail.HighlightItem;

import java.util.HashMap;
import java.util.List;

/**
 * Collects what to play (on-demand video, live section or carousel), with its title, playlist,
 * logo cover position, source and extra statistics, and starts the player screen for it.
 * The setters exist under the several names the screens use.
 */
public class PlayerBuilder {
    /**
     * Media-type argument passed to PlayerActivityNew to select its on-demand form.
     */
    private static final String MEDIA_VOD = "0";

    private final Context context;
    /**
     * The one id every launcher uses, whether a video, channel or play id, depending on the
     * screen.
     */
    private String vid;
    private String title;
    /**
     * Read only by playLive, as are startTime and endTime.
     */
    private String sectionId;
    private String startTime;
    private String endTime;
    /**
     * Read only by playVod, as are extras and pageId.
     */
    private List<HighlightItem> playList;
    private HashMap<String, String> extras;
    /**
     * Stays 0 when no setter is called.
     */
    private int logoCoverType;
    private String pageId;
    /**
     * Starts empty rather than null, so the player gets a value even when no source is set.
     */
    private String source = "";
    private String qrCode;
    /**
     * Ads play unless setNotVip(false) is called.
     */
    private boolean playAd = true;

    /**
     * Instances come only from with, create or from, and each takes the context the screen is
     * started from.
     */
    private PlayerBuilder(Context context) {
        this.context = context;
    }

    public static PlayerBuilder with(Context context) {
        return new PlayerBuilder(context);
    }

    public static PlayerBuilder create(Context context) {
        return with(context);
    }

    public static PlayerBuilder from(Context context) {
        return with(context);
    }

    public PlayerBuilder vid(String vid) {
        this.vid = vid;
        return this;
    }

    public PlayerBuilder liveVid(String vid) {
        return vid(vid);
    }

    public PlayerBuilder channelId(String channelId) {
        return vid(channelId);
    }

    public PlayerBuilder setChannelId(String channelId) {
        return vid(channelId);
    }

    public PlayerBuilder setVideoId(String videoId) {
        return vid(videoId);
    }

    public PlayerBuilder setPlayId(String playId) {
        return vid(playId);
    }

    public PlayerBuilder title(String title) {
        this.title = title;
        return this;
    }

    public PlayerBuilder liveTitle(String title) {
        return title(title);
    }

    public PlayerBuilder setTitle(String title) {
        return title(title);
    }

    public PlayerBuilder setRecommendTitle(String title) {
        return title(title);
    }

    public PlayerBuilder setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public PlayerBuilder setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public PlayerBuilder setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public PlayerBuilder playList(List<HighlightItem> list) {
        this.playList = list;
        return this;
    }

    public PlayerBuilder setPlayList(List<HighlightItem> list) {
        return playList(list);
    }

    public PlayerBuilder setHighlightItems(List<HighlightItem> list) {
        return playList(list);
    }

    public PlayerBuilder extras(HashMap<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public PlayerBuilder setPageParams(HashMap<String, String> extras) {
        return extras(extras);
    }

    /** Where the logo cover sits on the player (the player's mark position). */
    public PlayerBuilder logoCoverType(int type) {
        this.logoCoverType = type;
        return this;
    }

    public PlayerBuilder setLogoCoverType(int type) {
        return logoCoverType(type);
    }

    public PlayerBuilder setLogoType(int type) {
        return logoCoverType(type);
    }

    public PlayerBuilder setCornerBlock(int cornerBlock) {
        return logoCoverType(cornerBlock);
    }

    public PlayerBuilder pageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public PlayerBuilder setPageTag(String pageTag) {
        return pageId(pageTag);
    }

    public PlayerBuilder setSourceId(String sourceId) {
        return pageId(sourceId);
    }

    /** The play source reported with the playback. */
    public PlayerBuilder source(String source) {
        this.source = source;
        return this;
    }

    public PlayerBuilder setSource(String source) {
        return source(source);
    }

    public PlayerBuilder setFlowId(String source) {
        return source(source);
    }

    public PlayerBuilder setFromType(String source) {
        return source(source);
    }

    public PlayerBuilder setSunCodeUrl(String qrCode) {
        this.qrCode = qrCode;
        return this;
    }

    /** A user without VIP sees the ads. */
    public PlayerBuilder setNotVip(boolean notVip) {
        // setNotVip(false) for a VIP user turns playAd off; true keeps the ads on.
        this.playAd = notVip;
        return this;
    }

    /** On-demand playback, with the playlist when there is one. */
    public void playVod() {
        // Values are passed exactly as set, nulls included; sectionId, startTime and endTime are
        // not used here.
        PlayerActivityNew.start(context, vid, title, playList, MEDIA_VOD, playAd, logoCoverType, source, pageId,
                extras, qrCode);
    }

    public void play() {
        playVod();
    }

    public void start() {
        playVod();
    }

    public void launch() {
        playVod();
    }

    public void startVod() {
        playVod();
    }

    public void playLive() {
        // Here the playlist, extras and pageId are left out, and the section id and time window
        // are passed instead.
        PlayerActivityNew.start(context, vid, sectionId, playAd, startTime, endTime, logoCoverType, source, title,
                qrCode);
    }

    public void startLive() {
        playLive();
    }

    public void playCarousel() {
        // Only vid and context are used; the "1" is passed unchanged to CarouselSingleActivity.
        CarouselSingleActivity.start(context, vid, "1");
    }
}
