/*
 * Holds process-wide ad configuration in public static fields: endpoint URLs, error codes, a live
 * total time, and the current platform with its TYPE string. The static block runs once when the
 * class loads and sets every URL. If VastAdInfo.CIBN_API is false at that moment, it also passes
 * each URL through a DnsUtil helper; changing the flag later does not redo this. changePlatform
 * records the platform and derives TYPE, while PLATFORM.toString gives a separate string for the
 * same platform.
 */
package com.ixraren.ottplayer.ad.utils;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.protocols.utils.DnsUtil;

public class DataCommon {
    public static PLATFORM platform;
    public static String userControlMode;
    public static String URL_AD_CACHE_STRATEGY;
    public static String URL_AD_ERROR_STATISTICS;
    public static String TYPE;
    public static String AD_POLICY_URL;
    public static String VAST_AD_INFO_BASE_URL;
    public static String START_AD_INFO_IMG_URL;
    public static String VAST_AD_POLICY_URL;
    public static String MID_STRATEGY_URL;
    public static String AD_ERROR_ET_NO_SHOOT = "301";// 无广告错误
    public static String AD_ERROR_ET_SHOW_ERROR = "302";// 展现失败错误
    public static String AD_ERROR_ET_OTHER_ERROR = "303";// 其它错误
    /**
     * Set to 1800 * 1000, which is 1,800,000 ms, or 30 minutes.
     */
    public static int DETAIL_LIVE_TOTALTIME;
    public static String NATANT_AD_BASE_URL;
    public static boolean localFileDownLoad;

    static {
        DataCommon.AD_POLICY_URL = "http://de.as.video-portal.example/policy/v1.0/default?format=xml&platform=aph";
        // Until changePlatform runs, TYPE stays aphone and platform stays null.
        TYPE = "aphone";
        DETAIL_LIVE_TOTALTIME = 1800 * 1000;
        MID_STRATEGY_URL = "http://de.as.ott-partner.example/policy/v1.0/midroll";
        NATANT_AD_BASE_URL = "http://player.as.ott-partner.example/html5/playerott.html#";
        START_AD_INFO_IMG_URL = "http://de.as.ott-partner.example/ikandelivery/ipadad";
        URL_AD_CACHE_STRATEGY = "http://de.as.ott-partner.example/ikandelivery/cache/";
        URL_AD_ERROR_STATISTICS = "http://ads.data.ott-partner.example/err/1.html";
        //Ad Xml base
        VAST_AD_INFO_BASE_URL = "http://de.as.ott-partner.example/ikandelivery/vast/3.0draft/";
        // AD_POLICY_URL and VAST_AD_POLICY_URL start from the same string and are passed through
        // the same helper below.
        VAST_AD_POLICY_URL = "http://de.as.ott-partner.example/policy/v1.0/default?format=xml&platform=aph";

        if (!VastAdInfo.CIBN_API) {
            URL_AD_CACHE_STRATEGY = DnsUtil.ChangeUrl_pptv(URL_AD_CACHE_STRATEGY);
            // The error statistics URL alone goes through ChangeUrl_zalnera; every other URL in
            // this block uses ChangeUrl_pptv.
            URL_AD_ERROR_STATISTICS = DnsUtil.ChangeUrl_zalnera(URL_AD_ERROR_STATISTICS);
            AD_POLICY_URL = DnsUtil.ChangeUrl_pptv(AD_POLICY_URL);
            VAST_AD_INFO_BASE_URL = DnsUtil.ChangeUrl_pptv(VAST_AD_INFO_BASE_URL);
            START_AD_INFO_IMG_URL = DnsUtil.ChangeUrl_pptv(START_AD_INFO_IMG_URL);
            VAST_AD_POLICY_URL = DnsUtil.ChangeUrl_pptv(VAST_AD_POLICY_URL);
            MID_STRATEGY_URL = DnsUtil.ChangeUrl_pptv(MID_STRATEGY_URL);
            NATANT_AD_BASE_URL = DnsUtil.ChangeUrl_pptv(NATANT_AD_BASE_URL);
        }
    }

    /**
     * The field is assigned before the switch, so a null argument sets platform to null and then
     * throws NullPointerException at the switch. ANDROID_PHONE, ANDROID3 and IPHONE3 have no case
     * and fall to the default, aphone, while ANDROID_TV, ANDROID_TV3, SILVERLIGHT and HONEY all
     * map to atv.
     */
    public static void changePlatform(PLATFORM platform) {
        DataCommon.platform = platform;
        switch (platform) {
            case IPHONE1:
                TYPE = "iphone1";
                break;
            case IPHONE2:
                TYPE = "iphone2";
                break;
            case IPHONE4:
                TYPE = "iphone4";
                break;
            case IPAD:
                TYPE = "ipad";
                break;
            case ANDROID_PAD:
                TYPE = "apad";
                break;
            case ANDROID_TV:
            case ANDROID_TV3:
            case SILVERLIGHT:
            case HONEY:
                TYPE = "atv";
                break;
            case PPBOX:
                TYPE = "ppbox";
                break;
            default:
                TYPE = "aphone";
        }
    }

    public enum PLATFORM {
        ANDROID_PHONE,
        ANDROID3,
        ANDROID_TV,
        ANDROID_TV3,
        ANDROID_PAD,
        IPHONE1,
        IPHONE2,
        IPHONE3,
        IPHONE4,
        IPAD,
        PPBOX,
        SILVERLIGHT,
        HONEY;

        /**
         * Every constant has a case, so the empty initial string is never returned. The mapping
         * differs from TYPE: ANDROID_TV gives stb here but atv from changePlatform, and
         * ANDROID_PHONE gives android here but aphone there.
         */
        @Override
        public String toString() {
            String string = "";
            switch (this) {
                case ANDROID_PHONE:
                    string = "android";
                    break;
                case ANDROID3:
                    string = "android3";
                    break;
                case IPHONE1:
                    string = "iphone1";
                    break;
                case IPHONE2:
                    string = "iphone2";
                    break;
                case IPHONE3:
                    string = "iphone3";
                    break;
                case IPHONE4:
                    string = "iphone4";
                    break;
                case IPAD:
                    string = "ipad";
                    break;
                case SILVERLIGHT:
                    string = "silverlight";
                    break;
                case PPBOX:
                    string = "stb";
                    break;
                case ANDROID_PAD:
                    string = "apad";
                    break;
                case ANDROID_TV:
                    string = "stb";
                    break;
                case ANDROID_TV3:
                    string = "atv";
                    break;
                case HONEY:
                    string = "honey";
                    break;
            }
            return string;
        }
    }
}
