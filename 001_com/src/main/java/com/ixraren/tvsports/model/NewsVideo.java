/*
 * Maps one video and exposes it through GeneralSportsBean's accessors. The string flags are turned
 * into booleans here, so callers never compare against "1" themselves.
 */
package com.ixraren.tvsports.model;

import java.io.Serializable;

/**
 * One video of an EPG sports list ("vlist.v"): id, titles, poster, pay flag and badge.
 */
public class NewsVideo extends GeneralSportsBean implements Serializable {
    public String vid;
    public String title;
    public String subTitle;
    public String imgurl;
    /** "1" for a full match recording. */
    public String fullMatch;
    /** "1" for a paid video. */
    public String pay;
    /** "1" for a VIP video. */
    public String vip;
    /** Pay badge image url. */
    public String icon;

    @Override
    public String getGeneralPlayId() {
        return vid;
    }

    @Override
    public String getGeneralTitle() {
        return title;
    }

    @Override
    public String getGeneralSubTitle() {
        return subTitle;
    }

    @Override
    public String getGeneralImageUrl() {
        return imgurl;
    }

    @Override
    public boolean isFullMatch() {
        // The literal is the receiver, so a null fullMatch returns false instead of throwing. "0",
        // "true" or any other text also counts as false.
        return "1".equals(fullMatch);
    }

    @Override
    public boolean isPay() {
        // Either flag marks the video as paid: pay "0" with vip "1" still returns true, and both
        // null returns false.
        return "1".equals(pay) || "1".equals(vip);
    }

    @Override
    public String getPayBadge() {
        return icon;
    }
}
