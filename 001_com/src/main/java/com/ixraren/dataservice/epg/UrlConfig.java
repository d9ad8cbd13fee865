/*
 * Supplies URL templates for EPG detail, carousel channel and schedule, SDK authentication, live
 * event, logo and preview-image requests, each holding %s or %d placeholders that callers fill in;
 * no getter formats anything. Most getters choose a test, pre-release or production template by
 * reading Constants.HOST_LEVEL on every call, so a change of level takes effect on the next call.
 * Production templates are rewritten once, in the static initializer, through DnsUtil according to
 * DataConfig.cibn_api and DataConfig.thirdIpStrategy, so those DataConfig values must be set
 * before UrlConfig is first touched. The shop templates ignore the host level.
 */
package com.ixraren.dataservice.epg;

import android.text.TextUtils;

import com.ixraren.protocols.Constants;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.utils.DnsUtil;

public class UrlConfig {

    /**
     * Public and non-final: when DataConfig.cibn_api is false the static initializer replaces this
     * value with the output of DnsUtil.ChangeUrl_pptv, so readers see the rewritten template; it
     * takes a version and an id, in that order.
     */
    public static String LIVE_SHELTER_URL =
            "http://tv.api.cdn-partner.example/common/station/logo?version=%s&id=%s";
    public static String LIVE_SHELTER_TEST_URL =
        "http://cms.demo1.video-vendor.example/common/station/logo?version=%s&content_id=125125";
    public static String CAROUSEL_PROGRAM_LIST_DEBUG =
            "http://cms.demo1.video-vendor.example/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";
    public static String CAROUSEL_PROGRAM_LIST_PRERELEASE =
            "http://10.200.10.89:8080/ott-epg/api/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";

    /**
     * Fourteen %s placeholders, filled positionally from ver through s; after class loading this
     * may already be the output of DnsUtil.checkUrl and, unless cibn_api is set, of ChangeUrl_pptv
     * as well.
     */
    private static String EPG_DETAIL =
            "http://epg.androidtv.cdn-partner.example/detail.api?ver=%s&userLevel=%s&platform=%s&appplt=%s&appid=%s&ppi=%s&appver=%s&vid=%s&auth=%s&virtual=%s&coverPre=%s&format=%s&c=%s&s=%s";

    private static String EPG_DETAIL_UPDATE_BEBUG =
            "http://10.200.11.214:8080/ott-epg/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&ppi=%s&ottliscense=%s&difference=2";
    private static String EPG_DETAIL_UPDATE_PRERELEASE =
            "http://10.200.10.89:8080/ott-epg/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&ppi=%s&ottliscense=%s&difference=2";
    /**
     * Production detail template with eight %s placeholders, programId first and ottliscense last;
     * the SIT and PRE templates above take the same arguments in the same order, so callers can
     * format whatever getEpgDetailUrlUpdate returns without knowing the level.
     */
    private static String EPG_DETAIL_UPDATE =
            "http://api.epg.cdn-partner.example/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&ppi=%s&ottliscense=%s&difference=2";

    private static String CAROUSEL_PROGRAM_LIST =
            "http://tv.api.cdn-partner.example/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";

    private static String OTT_CAROUSEL_CHANNEL_LIST =
            "http://api.epg.cdn-partner.example/api/category/channels?version=%s&output=%s&format=json&categoryId=%s"; // OTT分类频道列表
    private static String OTT_CAROUSEL_CHANNEL_LIST_PRERELEASE =
            "http://10.200.10.89:8080/ott-epg/api/category/channels?version=%s&output=%s&format=json&categoryId=%s"; // OTT分类频道列表
    private static String OTT_CAROUSEL_CHANNEL_LIST_DEBUG =
            "http://10.200.11.214:8080/ott-epg/api/category/channels?version=%s&output=%s&format=json&categoryId=%s"; // OTT分类频道列表

    /**
     * Only channelId is a placeholder here; version and format are fixed in the query, so callers
     * pass exactly one argument.
     */
    private static String OTT_CAROUSEL_PROGRAM_LIST =
            "http://api.epg.cdn-partner.example/api/channel/list_schdule?version=1.0&format=json&channelId=%s"; // OTT频道节目单
    private static String OTT_CAROUSEL_PROGRAM_LIST_PRERELEASE =
            "http://10.200.10.89:8080/ott-epg/api/channel/list_schdule?version=1.0&format=json&channelId=%s"; // OTT频道节目单
    private static String OTT_CAROUSEL_PROGRAM_LIST_DEBUG =
            "http://10.200.11.214:8080/ott-epg/api/channel/list_schdule?version=1.0&format=json&channelId=%s"; // OTT频道节目单
    
    /**
     * Five %s placeholders: product line id, version, ssgw-channel, version_num and Channel_num,
     * in that order. The static initializer never passes the SN templates through DnsUtil, so the
     * production copy is used exactly as written.
     */
    private static String SN_CAROUSEL_PROGRAM_LIST =
        "http://gateway.cdn-partner.example/ott-web/CarouselService/findByProductLine?productLineId=%s&version=%s&ssgw-channel=%s&version_num=%s&Channel_num=%s"; // 频道节目单
    private static String SN_CAROUSEL_PROGRAM_LIST_PRERELEASE =
        "http://gatewaysit.retail-sit.example/ott-web/CarouselService/findByProductLine?productLineId=%s&version=%s&ssgw-channel=%s&version_num=%s&Channel_num=%s"; // 频道节目单
    private static String SN_CAROUSEL_PROGRAM_LIST_DEBUG =
        "http://gatewaysit.retail-sit.example/ott-web/CarouselService/findByProductLine?productLineId=%s&version=%s&ssgw-channel=%s&version_num=%s&Channel_num=%s"; // 频道节目单
    
    private static String SN_CHANNEL_PROGRAM_LIST =
            "http://gateway.retail.example/ott.carousel/ott-web/CarouselService/findByCarouselId?carouselId=%s"; // 频道节目单
        private static String SN_CHANNEL_PROGRAM_LIST_PRERELEASE =
            "http://gatewaysit.retail-sit.example/ott.carousel/ott-web/CarouselService/findByCarouselId?carouselId=%s"; // 频道节目单
        private static String SN_CHANNEL_PROGRAM_LIST_DEBUG =
            "http://gatewaysit.retail-sit.example/ott.carousel/ott-web/CarouselService/findByCarouselId?carouselId=%s"; // 频道节目单
    
    /**
     * Each SDK endpoint comes as a TEST, PRE_RELEASE and RELEASE triple; only the RELEASE member
     * is rewritten by the static initializer. Auth and channel list take source and channelKey;
     * the schedule list adds channelId as a third argument.
     */
    private static String OTT_SDK_AUTH_TEST = "http://gatewaysit.retail-sit.example/ott-web/sdk/authenticate.do?source=%s&channelKey=%s";
    private static String OTT_SDK_AUTH_PRE_RELEASE = "http://ottbsswebsit.retail-sit.example/ott-web/sdk/authenticate.do?source=%s&channelKey=%s";
    private static String OTT_SDK_AUTH_RELEASE = "http://gateway.cdn-partner.example/ott-web/sdk/authenticate.do?source=%s&channelKey=%s";
    
    private static String OTT_SDK_CAROUSE_CHANNELLIST_TEST = "http://gatewaysit.retail-sit.example/ott-web/sdk/channels.do?source=%s&channelKey=%s";
    private static String OTT_SDK_CAROUSE_CHANNELLIST_PRE_RELEASE = "http://ottbsswebsit.retail-sit.example/ott-web/sdk/channels.do?source=%s&channelKey=%s";
    private static String OTT_SDK_CAROUSE_CHANNELLIST_RELEASE = "http://gateway.cdn-partner.example/ott-web/sdk/channels.do?source=%s&channelKey=%s";
    
    private static String OTT_SDK_CAROUSE_PROGRAMLIST_TEST = "http://gatewaysit.retail-sit.example/ott-web/sdk/schedules.do?source=%s&channelKey=%s&channelId=%s";
    private static String OTT_SDK_CAROUSE_PROGRAMLIST_PRE_RELEASE = "http://ottbsswebsit.retail-sit.example/ott-web/sdk/schedules.do?source=%s&channelKey=%s&channelId=%s";
    private static String OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE = "http://gateway.cdn-partner.example/ott-web/sdk/schedules.do?source=%s&channelKey=%s&channelId=%s";
    
    /**
     * Four %s placeholders: client_id, live_program_id, version and sign. getLiveIdUrl hands this
     * TEST template to both SIT and PRE.
     */
    private static String OTT_SDK_LIVE_ID_TEST = "http://ops.epg.qa-vendor.example/sport/detailId?client_id=%s&live_program_id=%s&version=%s&sign=%s";
    private static String OTT_SDK_LIVE_ID_RELEASE = "http://ops.epg.cdn.api.cdn-partner.example/sport/detailId?client_id=%s&live_program_id=%s&version=%s&sign=%s";
    
    private static String OTT_SDK_LIVE_LOGO_TEST = "http://gatewaysit.retail-sit-alt.example/ott-web/config/cover.do?programId=%s&programRegisterType=1&competitionRegisterType=2&imageIdentification=%s&imageRegisterType=4&imageType=1";
    private static String OTT_SDK_LIVE_LOGO_RELEASE = "http://gateway.cdn-partner.example/ott-web/config/cover.do?programId=%s&programRegisterType=1&competitionRegisterType=2&imageIdentification=%s&imageRegisterType=4&imageType=1";

    private static String OTT_SDK_GET_IMAGE_TEST = "http://gatewaysit.retail-sit-alt.example/ott-web/config/image.do?identification=%s&type=1&registerType=4";
    private static String OTT_SDK_GET_IMAGE_RELEASE = "http://gateway.cdn-partner.example/ott-web/config/image.do?identification=%s&type=1&registerType=4";
   
    private static String LIVE_EVENT_TEST = "http://ottbsswebsit.retail-sit.example/ott-web/live/v1/showMatchEvent.do?sdspMatchId=%s&version_num=%s&Channel_num=%s";
    private static String LIVE_EVENT_RELEASE = "http://gateway.cdn-partner.example/ott-web/live/v1/showMatchEvent.do?sdspMatchId=%s&version_num=%s&Channel_num=%s";
 
    /**
     * Two %s followed by five %d, so String.format needs two strings then five integral values; a
     * string where %d stands throws IllegalFormatConversionException. Used at every host level and
     * never rewritten.
     */
    private static String VOD_PREIMAGE_RELEASE = "http://panoimage.video-vendor.example/%s/%s_%d_%dx%d_%d_%d.jpg";
    /**
     * Order here is %s, three %d, %s, %d: for example arguments ("x", 1, 2, 3, "y", 4) fill the
     * file name as x_1_2x3_y_4.jpg.
     */
    private static String LIVE_PREIMAGE_RELEASE = "http://live.panoimage.video-vendor.example/pano/%s_%d_%dx%d_%s_%d.jpg";

    /**
     * Read on each call of getEpgDetailUrlUpdate, not at class load, so toggling it switches the
     * detail endpoint for all later calls; it is a single process-wide value.
     */
    public static boolean simple_detail = false;

    /**
     * DataConfig.sit_epg_ip is checked on every call: null or empty returns the detail template as
     * stored, otherwise the fixed host substring is swapped for that value. String.replace returns
     * the template unchanged if, after the static initializer's DnsUtil rewrite, it no longer
     * contains that host, and the override then has no effect.
     */
    public static String getEpgDetailUrl() {
        if (TextUtils.isEmpty(DataConfig.sit_epg_ip)) {
            return EPG_DETAIL;
        } else {
            return EPG_DETAIL.replace("epg.androidtv.cdn-partner.example", DataConfig.sit_epg_ip);
        }
    }

    /**
     * Every branch assigns url, including default, so the result is never null for a non-null
     * level; a null Constants.HOST_LEVEL makes the enum switch throw NullPointerException, as in
     * every getter here. PRD and unlisted levels get the production template.
     */
    public static String getCarsouleProgramList() {
        String url = null;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                url = CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                url = CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRD:
                url = CAROUSEL_PROGRAM_LIST;
                break;
            default:
                url = CAROUSEL_PROGRAM_LIST;
                break;
        }
        return url;
    }
    
    /**
     * Starts from the production template so any level not named in the switch falls through to
     * it.
     */
    public static String getEpgDetailUrlUpdate() {
        String epg_url = EPG_DETAIL_UPDATE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                epg_url = EPG_DETAIL_UPDATE_BEBUG;
                break;
            case PRE:
                epg_url = EPG_DETAIL_UPDATE_PRERELEASE;
                break;
            case PRD:
                epg_url = EPG_DETAIL_UPDATE;
                break;
        }
        if(simple_detail){
            // String.replace changes every occurrence, not just the path segment: the path ending
            // in /program/detail becomes /program/simple_detail, and any other "detail" in host or
            // query would change too. Dropping &difference=2 leaves the eight placeholders, so
            // callers pass the same arguments either way.
            epg_url = epg_url.replace( "detail","simple_detail").replace("&difference=2", "");
        }
        return epg_url;
    }

    
    /**
     * SIT gives the test host, PRE the pre-release host, and PRD or any other level the RELEASE
     * copy, which may have been rewritten at class load by both ChangeUrl_pptv and
     * ChangeUrlIpStrategy.
     */
    public static String getOttSdkAuthUrl() {
        String url = OTT_SDK_AUTH_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = OTT_SDK_AUTH_TEST;
            break;
        case PRE:
            url = OTT_SDK_AUTH_PRE_RELEASE;
            break;
        case PRD:
            url = OTT_SDK_AUTH_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * Same mapping as getOttSdkAuthUrl; the result takes source and channelKey.
     */
    public static String getOttSdkChannelList() {
        String url = OTT_SDK_CAROUSE_CHANNELLIST_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = OTT_SDK_CAROUSE_CHANNELLIST_TEST;
            break;
        case PRE:
            url = OTT_SDK_CAROUSE_CHANNELLIST_PRE_RELEASE;
            break;
        case PRD:
            url = OTT_SDK_CAROUSE_CHANNELLIST_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * Same mapping again; the result takes three arguments, source, channelKey and channelId.
     */
    public static String getOttSdkProgramList() {
        String url = OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = OTT_SDK_CAROUSE_PROGRAMLIST_TEST;
            break;
        case PRE:
            url = OTT_SDK_CAROUSE_PROGRAMLIST_PRE_RELEASE;
            break;
        case PRD:
            url = OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * SIT, PRE and PRD each map to their own template; other levels get the production one, which
     * may have been rewritten through ChangeUrl_ott_ppttv.
     */
    public static String getOTTCarouselChannelList() {
        String url = null;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                url = OTT_CAROUSEL_CHANNEL_LIST_DEBUG;
                break;
            case PRE:
                url = OTT_CAROUSEL_CHANNEL_LIST_PRERELEASE;
                break;
            case PRD:
                url = OTT_CAROUSEL_CHANNEL_LIST;
                break;
            default:
                url = OTT_CAROUSEL_CHANNEL_LIST;
                break;
        }
        return url;
    }

    /**
     * Same mapping as getOTTCarouselChannelList; the result takes one argument, channelId.
     */
    public static String getOTTCarsouleProgramList() {
        String url = null;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                url = OTT_CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                url = OTT_CAROUSEL_PROGRAM_LIST_PRERELEASE;
                break;
            case PRD:
                url = OTT_CAROUSEL_PROGRAM_LIST;
                break;
            default:
                url = OTT_CAROUSEL_PROGRAM_LIST;
                break;
        }
        return url;
    }

    /**
     * The production template returned for PRD and unlisted levels is used exactly as declared,
     * since the static initializer leaves SN templates alone.
     */
    public static String getSNCarsouslProgramList() {
        String url = null;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                url = SN_CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                url = SN_CAROUSEL_PROGRAM_LIST_PRERELEASE;
                break;
            case PRD:
                url = SN_CAROUSEL_PROGRAM_LIST;
                break;
            default:
                url = SN_CAROUSEL_PROGRAM_LIST;
                break;
        }
        return url;
    }
    
    /**
     * Same mapping as getSNCarsouslProgramList; the result takes one argument, carouselId.
     */
    public static String getSNChannelProgramList() {
        String url = null;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                url = SN_CHANNEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                url = SN_CHANNEL_PROGRAM_LIST_PRERELEASE;
                break;
            case PRD:
                url = SN_CHANNEL_PROGRAM_LIST;
                break;
            default:
                url = SN_CHANNEL_PROGRAM_LIST;
                break;
        }
        return url;
    }
    
    /**
     * SIT and PRE both receive the TEST template; PRD and other levels get RELEASE, which
     * ChangeUrl_pptv may have rewritten but ChangeUrlIpStrategy never touches.
     */
    public static String getLiveIdUrl() {
        String url = OTT_SDK_LIVE_ID_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = OTT_SDK_LIVE_ID_TEST;
            break;
        case PRE:
            url = OTT_SDK_LIVE_ID_TEST;
            break;
        case PRD:
            url = OTT_SDK_LIVE_ID_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * SIT and PRE share the TEST cover template; the RELEASE one can pass through both
     * ChangeUrl_pptv and ChangeUrlIpStrategy at class load. Callers pass programId and
     * imageIdentification.
     */
    public static String getOttSdkLogoCover() {
        String url = OTT_SDK_LIVE_LOGO_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = OTT_SDK_LIVE_LOGO_TEST;
            break;
        case PRE:
            url = OTT_SDK_LIVE_LOGO_TEST;
            break;
        case PRD:
            url = OTT_SDK_LIVE_LOGO_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * The RELEASE copy is subject only to ChangeUrlIpStrategy, never to ChangeUrl_pptv; callers
     * pass the match id, version_num and Channel_num.
     */
    public static String getLiveEvenUrl() {
        String url = LIVE_EVENT_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = LIVE_EVENT_TEST;
            break;
        case PRE:
            url = LIVE_EVENT_TEST;
            break;
        case PRD:
            url = LIVE_EVENT_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * Every branch yields the same template, so the result is independent of the level, though the
     * switch still reads HOST_LEVEL.
     */
    public static String getVodPreImageUrl() {
        String url = VOD_PREIMAGE_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = VOD_PREIMAGE_RELEASE;
            break;
        case PRE:
            url = VOD_PREIMAGE_RELEASE;
            break;
        case PRD:
            url = VOD_PREIMAGE_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * Constant across levels like getVodPreImageUrl; callers must supply the %s and %d mix
     * described at LIVE_PREIMAGE_RELEASE.
     */
    public static String getLivePreImageUrl() {
        String url = LIVE_PREIMAGE_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = LIVE_PREIMAGE_RELEASE;
            break;
        case PRE:
            url = LIVE_PREIMAGE_RELEASE;
            break;
        case PRD:
            url = LIVE_PREIMAGE_RELEASE;
            break;
        }
        return url;
    }
    
    /**
     * Takes a single identification argument; SIT and PRE use the test image host, and the RELEASE
     * copy is rewritten only by the IP strategy step.
     */
    public static String getOTTSdkCarouseVodLogoUrl() {
        String url = OTT_SDK_GET_IMAGE_RELEASE;
        switch (Constants.HOST_LEVEL) {
        case SIT:
            url = OTT_SDK_GET_IMAGE_TEST;
            break;
        case PRE:
            url = OTT_SDK_GET_IMAGE_TEST;
            break;
        case PRD:
            url = OTT_SDK_GET_IMAGE_RELEASE;
            break;
        }
        return url;
    }
    
    // 根据域名配置和IP策略改写正式环境地址
    static {
        // Runs once at class load, after the field initializers above it since Java runs static
        // initializers in textual order; checkUrl goes first, and its output is what
        // ChangeUrl_pptv later receives for these two fields. The shop fields below are
        // initialized after this block, which never reads them.
        EPG_DETAIL = DnsUtil.checkUrl(EPG_DETAIL);
        CAROUSEL_PROGRAM_LIST = DnsUtil.checkUrl(CAROUSEL_PROGRAM_LIST);
        
        // ChangeUrl_pptv handles the logo, detail, carousel and SDK production templates,
        // ChangeUrl_ott_ppttv the three OTT EPG ones. Because this runs only at class load,
        // setting DataConfig.cibn_api afterwards changes nothing.
        if (!DataConfig.cibn_api) {
            LIVE_SHELTER_URL = DnsUtil.ChangeUrl_pptv(LIVE_SHELTER_URL);
            EPG_DETAIL = DnsUtil.ChangeUrl_pptv(EPG_DETAIL);
            CAROUSEL_PROGRAM_LIST = DnsUtil.ChangeUrl_pptv(CAROUSEL_PROGRAM_LIST);

            OTT_SDK_AUTH_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_AUTH_RELEASE);
            OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE);
            OTT_SDK_CAROUSE_CHANNELLIST_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_CAROUSE_CHANNELLIST_RELEASE);
            OTT_SDK_LIVE_ID_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_LIVE_ID_RELEASE);
            OTT_SDK_LIVE_LOGO_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_LIVE_LOGO_RELEASE);
            
            EPG_DETAIL_UPDATE = DnsUtil.ChangeUrl_ott_ppttv(EPG_DETAIL_UPDATE);
            OTT_CAROUSEL_CHANNEL_LIST = DnsUtil.ChangeUrl_ott_ppttv(OTT_CAROUSEL_CHANNEL_LIST);
            OTT_CAROUSEL_PROGRAM_LIST = DnsUtil.ChangeUrl_ott_ppttv(OTT_CAROUSEL_PROGRAM_LIST);
        }
        
        // Applied after the cibn_api step, so the auth, channel-list, schedule-list and cover
        // templates may pass through both rewrites and this call sees the earlier output; the
        // image and live event templates only go through this one. Under the NORMAL strategy this
        // step leaves every template as it is.
        if(DataConfig.thirdIpStrategy != DataConfig.IpStrategy.NORMAL) {
            OTT_SDK_AUTH_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_AUTH_RELEASE);
            OTT_SDK_CAROUSE_CHANNELLIST_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_CAROUSE_CHANNELLIST_RELEASE);
            OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE);
            OTT_SDK_LIVE_LOGO_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_LIVE_LOGO_RELEASE);
            OTT_SDK_GET_IMAGE_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_GET_IMAGE_RELEASE);
            LIVE_EVENT_RELEASE = DnsUtil.ChangeUrlIpStrategy(LIVE_EVENT_RELEASE);
        }
    }

    /** 购物轮播节目单: version, page, page size. */
    private static String SHOP_CAROUSE_INFO = "http://shop-api.cdn-partner.example/carousel/schedule?version=%s&page=%s&pageSize=%s";
    /** 购物点播信息: version, goods id. */
    private static String SHOP_VOD_INFO = "http://shop-api.cdn-partner.example/goods/video?version=%s&goodsId=%s";

    /**
     * Returns the same template at every host level; it is declared after the static initializer
     * and never passed through DnsUtil.
     */
    public static String getShopCarouseInfoUrl() {
        return SHOP_CAROUSE_INFO;
    }

    /**
     * Likewise independent of HOST_LEVEL and of DataConfig; callers pass version and goods id.
     */
    public static String getShopVodInfoUrl() {
        return SHOP_VOD_INFO;
    }
}
