/*
 * Keeps the service hosts in one place. UrlFactory uses the package-visible constants directly,
 * while code in other packages reads them through the public getters.
 */
package com.ixraren.tvsports.url;

import com.ixraren.tvsports.common.utils.DnsUtil;

/**
 * The hosts of the app's content, live-center, image and passport services.
 */
public class UrlHost {
    static final String EPG_HOST = "https://epg.sports.example";
    static final String LIVE_CENTER_HOST = "https://livecenter.sports.example";
    static final String PASSPORT_HOST = "https://passport.ott.example";
    static final String PASSPORT_NODEJS_HOST = "https://passport-node.ott.example";
    /**
     * Unlike the other hosts this one ends with a slash, so callers append a path without a
     * leading slash.
     */
    static final String IMG_HOST = "https://img.sports.example/";

    public static String getLiveCenterHost() {
        return LIVE_CENTER_HOST;
    }

    public static String getImgHostForRecommend() {
        return IMG_HOST;
    }

    public static String getQRRegisterHost() {
        return PASSPORT_HOST;
    }

    public static String getPassportNodeJS() {
        return PASSPORT_NODEJS_HOST;
    }

    /** The url as it is requested (see DnsUtil.checkUrl). */
    public static String dnsCheck(String url) {
        // Returns whatever DnsUtil.checkUrl gives for the url, with nothing added here.
        return DnsUtil.checkUrl(url);
    }
}
