/*
 * Holds the request URL templates for EPG detail, carousel channel and schedule lists, SDK auth,
 * live event, logo and preview image services, and returns one per call according to
 * Constants.HOST_LEVEL. A static initializer runs once, when the class loads, and reassigns the
 * production templates through DnsUtil based on DataConfig.cibn_api and
 * DataConfig.thirdIpStrategy. Those two flags are read only at that moment. HOST_LEVEL, by
 * contrast, is read on every getter call. Getters return the templates with their %s and %d
 * placeholders still in place, so the caller must supply arguments in each template's query order.
 */
package com.ixraren.ottplayer.epg;

import android.text.TextUtils;

import com.ixraren.protocols.Constants;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.utils.DnsUtil;

public class UrlConfig {
	/**
	 * Public, mutable flag that getEpgDetailUrlUpdate reads on every call. When it is true, the
	 * detail path is switched to simple_detail and the difference parameter is dropped. Nothing in
	 * this class sets it.
	 */
	public static boolean simple_detail = false;
    /**
     * The test variant takes one argument (version) and fixes content_id in the query. The
     * production variant below takes two, version then id, and is the only one of the pair passed
     * to ChangeUrl_pptv at load.
     */
    public static String LIVE_SHELTER_TEST_URL = "http://cms.demo.media.example/common/station/logo?version=%s&content_id=125125";
    public static String LIVE_SHELTER_URL = "http://tv.api.media.example/common/station/logo?version=%s&id=%s";

    /**
     * Takes one argument, version. Being final, these two templates are never rewritten at load
     * and are chosen only by getCarouselLoopRequestHost.
     */
    private static final String CAROUSEL_LOOP_REQUEST_HOST = "http://gateway.media.example/ott.live/ott-web/live/detail/v1/getCurrentVersion.do?version=%s";
    private static final String CAROUSEL_LOOP_REQUEST_HOST_SIT = "http://gateway-sit.media.example/ott.live/ott-web/live/detail/v1/getCurrentVersion.do?version=%s";

    /**
     * Expects fourteen arguments in query order, from ver through s. It is run through checkUrl
     * and, when cibn_api is false, ChangeUrl_pptv before getEpgDetailUrl hands it out.
     */
    private static String EPG_DETAIL = "http://epg.androidtv.media.example/detail.api?ver=%s&userLevel=%s&platform=%s&appplt=%s&appid=%s&ppi=%s&appver=%s&vid=%s&auth=%s&virtual=%s&coverPre=%s&format=%s&c=%s&s=%s";
    /**
     * All three detail-update templates take eight arguments: programId, format, version, appplt,
     * appid, appversion, ppi, ottliscense. The simple_detail edit in getEpgDetailUrlUpdate depends
     * on each containing the literal text "detail" and "&difference=2".
     */
    private static String EPG_DETAIL_UPDATE_BEBUG = "http://10.200.11.214:8080/ott-epg/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&ppi=%s&ottliscense=%s&difference=2";
    private static String EPG_DETAIL_UPDATE_PRERELEASE = "http://10.200.10.89:8080/ott-epg/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&ppi=%s&ottliscense=%s&difference=2";
    private static String EPG_DETAIL_UPDATE = "http://api.epg.cdn.media.example/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&ppi=%s&ottliscense=%s&difference=2";
    /**
     * Four arguments: token, version, appid, channel_id. The debug and prerelease variants are
     * public and non-final, so other code can reassign them.
     */
    public static String CAROUSEL_PROGRAM_LIST_DEBUG = "http://cms.demo.media.example/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";
    public static String CAROUSEL_PROGRAM_LIST_PRERELEASE = "http://10.200.10.89:8080/ott-epg/api/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";
    private static String CAROUSEL_PROGRAM_LIST = "http://tv.api.media.example/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";

    /**
     * Three arguments: version, output, categoryId. The response format is fixed to json in the
     * query.
     */
    private static String OTT_CAROUSEL_CHANNEL_LIST = "http://api.epg.cdn.media.example/api/category/channels?version=%s&output=%s&format=json&categoryId=%s";
    private static String OTT_CAROUSEL_CHANNEL_LIST_PRERELEASE = "http://10.200.10.89:8080/ott-epg/api/category/channels?version=%s&output=%s&format=json&categoryId=%s";
    private static String OTT_CAROUSEL_CHANNEL_LIST_DEBUG = "http://10.200.11.214:8080/ott-epg/api/category/channels?version=%s&output=%s&format=json&categoryId=%s";
    /**
     * One argument, channelId. The version and format are fixed in the query.
     */
    private static String OTT_CAROUSEL_PROGRAM_LIST = "http://api.epg.cdn.media.example/api/channel/list_schdule?version=1.0&format=json&channelId=%s";
    private static String OTT_CAROUSEL_PROGRAM_LIST_PRERELEASE = "http://10.200.10.89:8080/ott-epg/api/channel/list_schdule?version=1.0&format=json&channelId=%s";
    private static String OTT_CAROUSEL_PROGRAM_LIST_DEBUG = "http://10.200.11.214:8080/ott-epg/api/channel/list_schdule?version=1.0&format=json&channelId=%s";

    /**
     * Five arguments in query order: productLineId, version, ssgw-channel, version_num,
     * Channel_num.
     */
    private static String SN_CAROUSEL_PROGRAM_LIST = "http://gateway.media.example/ott-web/CarouselService/findByProductLine?productLineId=%s&version=%s&ssgw-channel=%s&version_num=%s&Channel_num=%s";
    private static String SN_CAROUSEL_PROGRAM_LIST_PRERELEASE = "http://gateway-sit.media.example/ott-web/CarouselService/findByProductLine?productLineId=%s&version=%s&ssgw-channel=%s&version_num=%s&Channel_num=%s";
    private static String SN_CAROUSEL_PROGRAM_LIST_DEBUG = "http://gateway-sit.media.example/ott-web/CarouselService/findByProductLine?productLineId=%s&version=%s&ssgw-channel=%s&version_num=%s&Channel_num=%s";
    /**
     * One argument, carouselId. Neither this production template nor its variants are touched by
     * the static initializer.
     */
    private static String SN_CHANNEL_PROGRAM_LIST = "http://gateway.vendor.example/ott.carousel/ott-web/CarouselService/findByCarouselId?carouselId=%s";
    private static String SN_CHANNEL_PROGRAM_LIST_PRERELEASE = "http://gateway-sit.media.example/ott.carousel/ott-web/CarouselService/findByCarouselId?carouselId=%s";
    private static String SN_CHANNEL_PROGRAM_LIST_DEBUG = "http://gateway-sit.media.example/ott.carousel/ott-web/CarouselService/findByCarouselId?carouselId=%s";

    /**
     * The auth and channel-list templates take source and channelKey. The schedule templates below
     * add a third argument, channelId.
     */
    private static String OTT_SDK_AUTH_TEST = "http://gateway-sit.media.example/ott-web/sdk/authenticate.do?source=%s&channelKey=%s";
    private static String OTT_SDK_AUTH_PRE_RELEASE = "http://bss-sit.media.example/ott-web/sdk/authenticate.do?source=%s&channelKey=%s";
    private static String OTT_SDK_AUTH_RELEASE = "http://gateway.media.example/ott-web/sdk/authenticate.do?source=%s&channelKey=%s";
    private static String OTT_SDK_CAROUSE_CHANNELLIST_TEST = "http://gateway-sit.media.example/ott-web/sdk/channels.do?source=%s&channelKey=%s";
    private static String OTT_SDK_CAROUSE_CHANNELLIST_PRE_RELEASE = "http://bss-sit.media.example/ott-web/sdk/channels.do?source=%s&channelKey=%s";
    private static String OTT_SDK_CAROUSE_CHANNELLIST_RELEASE = "http://gateway.media.example/ott-web/sdk/channels.do?source=%s&channelKey=%s";
    private static String OTT_SDK_CAROUSE_PROGRAMLIST_TEST = "http://gateway-sit.media.example/ott-web/sdk/schedules.do?source=%s&channelKey=%s&channelId=%s";
    private static String OTT_SDK_CAROUSE_PROGRAMLIST_PRE_RELEASE = "http://bss-sit.media.example/ott-web/sdk/schedules.do?source=%s&channelKey=%s&channelId=%s";
    private static String OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE = "http://gateway.media.example/ott-web/sdk/schedules.do?source=%s&channelKey=%s&channelId=%s";
    /**
     * Four arguments, ending with sign. There is no pre-release template, so getLiveIdUrl maps PRE
     * to this test one.
     */
    private static String OTT_SDK_LIVE_ID_TEST = "http://ops.epg.qa.example/sport/detailId?client_id=%s&live_program_id=%s&version=%s&sign=%s";
    private static String OTT_SDK_LIVE_ID_RELEASE = "http://ops.epg.cdn.api.media.example/sport/detailId?client_id=%s&live_program_id=%s&version=%s&sign=%s";
    /**
     * Two arguments: programId, then imageIdentification. The register and image types are fixed
     * in the query.
     */
    private static String OTT_SDK_LIVE_LOGO_TEST = "http://gateway-sit.media-test.example/ott-web/config/cover.do?programId=%s&programRegisterType=1&competitionRegisterType=2&imageIdentification=%s&imageRegisterType=4&imageType=1";
    private static String OTT_SDK_LIVE_LOGO_RELEASE = "http://gateway.media.example/ott-web/config/cover.do?programId=%s&programRegisterType=1&competitionRegisterType=2&imageIdentification=%s&imageRegisterType=4&imageType=1";
    /**
     * One argument, identification. The release variant gets only the IP-strategy rewrite at load,
     * not ChangeUrl_pptv.
     */
    private static String OTT_SDK_GET_IMAGE_TEST = "http://gateway-sit.media-test.example/ott-web/config/image.do?identification=%s&type=1&registerType=4";
    private static String OTT_SDK_GET_IMAGE_RELEASE = "http://gateway.media.example/ott-web/config/image.do?identification=%s&type=1&registerType=4";

    /**
     * Three arguments: sdspMatchId, version_num, Channel_num.
     */
    private static String LIVE_EVENT_TEST = "http://bss-sit.media.example/ott-web/live/v1/showMatchEvent.do?sdspMatchId=%s&version_num=%s&Channel_num=%s";
    private static String LIVE_EVENT_RELEASE = "http://gateway.media.example/ott-web/live/v1/showMatchEvent.do?sdspMatchId=%s&version_num=%s&Channel_num=%s";

    /**
     * Two %s arguments followed by five %d arguments. The %d slots need integral values or
     * formatting throws. For example, "a", "b", 1, 2, 3, 4, 5 yields a path ending in
     * /a/b_1_2x3_4_5.jpg.
     */
    private static String VOD_PREIMAGE_RELEASE = "http://panoimage.media.example/%s/%s_%d_%dx%d_%d_%d.jpg";
    /**
     * Argument order is %s, %d, %d, %d, %s, %d. For example, "c", 1, 2, 3, "d", 4 yields a file
     * name of c_1_2x3_d_4.jpg.
     */
    private static String LIVE_PREIMAGE_RELEASE = "http://live.panoimage.media.example/pano/%s_%d_%dx%d_%s_%d.jpg";

    /**
     * Has no placeholders and is never rewritten at load, so every level gets the same value.
     */
    private static String ONE_PALY_HOST = "http://play.vendor.example/ups-service/play";

    // Rewrites hosts according to the configured API domain and IP strategy
    static {
        // Each reassignment feeds the previous result into the next helper. For these two
        // templates, ChangeUrl_pptv below therefore works on checkUrl's output, not the literal.
        EPG_DETAIL = DnsUtil.checkUrl(EPG_DETAIL);
        CAROUSEL_PROGRAM_LIST = DnsUtil.checkUrl(CAROUSEL_PROGRAM_LIST);
        // Static initializers run once per class load, so changing cibn_api afterwards has no
        // effect on these fields.
        if (!DataConfig.cibn_api) {
            LIVE_SHELTER_URL = DnsUtil.ChangeUrl_pptv(LIVE_SHELTER_URL);
            EPG_DETAIL = DnsUtil.ChangeUrl_pptv(EPG_DETAIL);
            CAROUSEL_PROGRAM_LIST = DnsUtil.ChangeUrl_pptv(CAROUSEL_PROGRAM_LIST);
            OTT_SDK_AUTH_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_AUTH_RELEASE);
            OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE);
            OTT_SDK_CAROUSE_CHANNELLIST_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_CAROUSE_CHANNELLIST_RELEASE);
            OTT_SDK_LIVE_ID_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_LIVE_ID_RELEASE);
            OTT_SDK_LIVE_LOGO_RELEASE = DnsUtil.ChangeUrl_pptv(OTT_SDK_LIVE_LOGO_RELEASE);
            // These templates go through ChangeUrl_ott_ppttv instead of ChangeUrl_pptv. In both
            // groups only the production variants are passed; test, debug and prerelease templates
            // stay as written.
            EPG_DETAIL_UPDATE = DnsUtil.ChangeUrl_ott_ppttv(EPG_DETAIL_UPDATE);
            OTT_CAROUSEL_CHANNEL_LIST = DnsUtil.ChangeUrl_ott_ppttv(OTT_CAROUSEL_CHANNEL_LIST);
            OTT_CAROUSEL_PROGRAM_LIST = DnsUtil.ChangeUrl_ott_ppttv(OTT_CAROUSEL_PROGRAM_LIST);
            VOD_PREIMAGE_RELEASE = DnsUtil.ChangeUrl_ott_ppttv(VOD_PREIMAGE_RELEASE);
            LIVE_PREIMAGE_RELEASE = DnsUtil.ChangeUrl_ott_ppttv(LIVE_PREIMAGE_RELEASE);
        }
        // With the NORMAL strategy, nothing here is touched. For the event URL, the template
        // rewritten is LIVE_EVENT_RELEASE, which getLiveEvenUrl returns for PRD and unknown levels;
        // LIVE_EVENT_TEST is not changed in this block.
        if (DataConfig.thirdIpStrategy != DataConfig.IpStrategy.NORMAL) {
            // This block runs after the cibn block. When both apply, the auth, channel list,
            // schedule and logo release templates receive ChangeUrlIpStrategy applied to the
            // ChangeUrl_pptv output.
            OTT_SDK_AUTH_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_AUTH_RELEASE);
            OTT_SDK_CAROUSE_CHANNELLIST_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_CAROUSE_CHANNELLIST_RELEASE);
            OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE);
            OTT_SDK_LIVE_LOGO_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_LIVE_LOGO_RELEASE);
            OTT_SDK_GET_IMAGE_RELEASE = DnsUtil.ChangeUrlIpStrategy(OTT_SDK_GET_IMAGE_RELEASE);
            LIVE_EVENT_RELEASE = DnsUtil.ChangeUrlIpStrategy(LIVE_EVENT_RELEASE);
        }
    }

    /**
     * BT: epg detail的url地址
     *
     * @return
     */

    public static String getEpgDetailUrl() {
        // Returns EPG_DETAIL unchanged when sit_epg_ip is null or empty. Otherwise it does a
        // literal text replace of the host name. If that text is no longer present after the
        // load-time rewrites, replace returns the template as is. HOST_LEVEL plays no part here.
        return TextUtils.isEmpty(DataConfig.sit_epg_ip) ? EPG_DETAIL : EPG_DETAIL.replace("epg.androidtv.media.example", DataConfig.sit_epg_ip);
    }

    /**
     * 播放服务地址
     *
     * @return
     */

    public static String getOnePLayUrlHost() {
        return ONE_PALY_HOST;
    }

    /**
     * 轮播节目列表
     *
     * @return
     */
    public static String getCarsouleProgramList() {
        String host = CAROUSEL_PROGRAM_LIST;
        // Each getter below switches on HOST_LEVEL at call time, so a level change takes effect on
        // the next call. A null HOST_LEVEL makes the enum switch throw NullPointerException.
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                // PRE returns the same debug template as SIT.
                host = CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRD:
                host = CAROUSEL_PROGRAM_LIST;
                break;
            default:
                host = CAROUSEL_PROGRAM_LIST;
                break;
        }
        return host;
    }

    /**
     * 更新的EPG Detail地址
     *
     * @return
     */
    public static String getEpgDetailUrlUpdate() {
        String host = EPG_DETAIL_UPDATE;
        // This switch has no default. Any level other than the three listed keeps the
        // EPG_DETAIL_UPDATE value assigned just above.
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = EPG_DETAIL_UPDATE_BEBUG;
                break;
            case PRE:
                host = EPG_DETAIL_UPDATE_PRERELEASE;
                break;
            case PRD:
                host = EPG_DETAIL_UPDATE;
                break;
        }
        if (simple_detail) {
            // Replaces every occurrence of "detail", not just the first. For example,
            // ".../program/detail?programId=%s...&difference=2" becomes
            // ".../program/simple_detail?programId=%s..." with the difference parameter removed,
            // while the eight placeholders remain.
            host = host.replace("detail", "simple_detail").replace("&difference=2", "");
        }
        return host;
    }

    /**
     * OTT接口
     *
     * @return
     */
    public static String getOttSdkAuthUrl() {
        // Because a default branch exists, every path reassigns host. The initial value only
        // satisfies definite assignment.
        String host = OTT_SDK_AUTH_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_SDK_AUTH_TEST;
                break;
            case PRE:
                host = OTT_SDK_AUTH_PRE_RELEASE;
                break;
            case PRD:
                host = OTT_SDK_AUTH_RELEASE;
                break;
            default:
                host = OTT_SDK_AUTH_RELEASE;
                break;
        }
        return host;
    }

    /**
     * SIT, PRE and PRD each map to their own template, and unknown levels get the release one.
     */
    public static String getOttSdkChannelList() {
        String host = OTT_SDK_CAROUSE_CHANNELLIST_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_SDK_CAROUSE_CHANNELLIST_TEST;
                break;
            case PRE:
                host = OTT_SDK_CAROUSE_CHANNELLIST_PRE_RELEASE;
                break;
            case PRD:
                host = OTT_SDK_CAROUSE_CHANNELLIST_RELEASE;
                break;
            default:
                host = OTT_SDK_CAROUSE_CHANNELLIST_RELEASE;
                break;
        }
        return host;
    }

    /**
     * Same three-way mapping as the channel list. The chosen template takes source, channelKey and
     * channelId.
     */
    public static String getOttSdkProgramList() {
        String host = OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_SDK_CAROUSE_PROGRAMLIST_TEST;
                break;
            case PRE:
                host = OTT_SDK_CAROUSE_PROGRAMLIST_PRE_RELEASE;
                break;
            case PRD:
                host = OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE;
                break;
            default:
                host = OTT_SDK_CAROUSE_PROGRAMLIST_RELEASE;
                break;
        }
        return host;
    }

    /**
     * Unlike the detail templates, the production template here skips checkUrl and gets only
     * ChangeUrl_ott_ppttv when cibn_api is false.
     */
    public static String getOTTCarouselChannelList() {
        String host = OTT_CAROUSEL_CHANNEL_LIST;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_CAROUSEL_CHANNEL_LIST_DEBUG;
                break;
            case PRE:
                host = OTT_CAROUSEL_CHANNEL_LIST_PRERELEASE;
                break;
            case PRD:
                host = OTT_CAROUSEL_CHANNEL_LIST;
                break;
            default:
                host = OTT_CAROUSEL_CHANNEL_LIST;
                break;
        }
        return host;
    }

    public static String getOTTCarsouleProgramList() {
        String host = OTT_CAROUSEL_PROGRAM_LIST;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                host = OTT_CAROUSEL_PROGRAM_LIST_PRERELEASE;
                break;
            case PRD:
                host = OTT_CAROUSEL_PROGRAM_LIST;
                break;
            default:
                host = OTT_CAROUSEL_PROGRAM_LIST;
                break;
        }
        return host;
    }

    /**
     * The SIT and PRE fields hold identical text, so both levels produce the same request.
     */
    public static String getSNCarsouslProgramList() {
        String host = SN_CAROUSEL_PROGRAM_LIST;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = SN_CAROUSEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                host = SN_CAROUSEL_PROGRAM_LIST_PRERELEASE;
                break;
            case PRD:
                host = SN_CAROUSEL_PROGRAM_LIST;
                break;
            default:
                host = SN_CAROUSEL_PROGRAM_LIST;
                break;
        }
        return host;
    }

    /**
     * The production template returned for PRD and unknown levels is the literal as written, since
     * the static initializer never reassigns it.
     */
    public static String getSNChannelProgramList() {
        String host = SN_CHANNEL_PROGRAM_LIST;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = SN_CHANNEL_PROGRAM_LIST_DEBUG;
                break;
            case PRE:
                host = SN_CHANNEL_PROGRAM_LIST_PRERELEASE;
                break;
            case PRD:
                host = SN_CHANNEL_PROGRAM_LIST;
                break;
            default:
                host = SN_CHANNEL_PROGRAM_LIST;
                break;
        }
        return host;
    }

    /**
     * SIT and PRE both return the test template. PRD and unknown levels get the release one, which
     * may have been rewritten at load.
     */
    public static String getLiveIdUrl() {
        String host = OTT_SDK_LIVE_ID_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_SDK_LIVE_ID_TEST;
                break;
            case PRE:
                host = OTT_SDK_LIVE_ID_TEST;
                break;
            case PRD:
                host = OTT_SDK_LIVE_ID_RELEASE;
                break;
            default:
                host = OTT_SDK_LIVE_ID_RELEASE;
                break;
        }
        return host;
    }

    /**
     * SIT and PRE share the test logo template.
     */
    public static String getOttSdkLogoCover() {
        String host = OTT_SDK_LIVE_LOGO_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_SDK_LIVE_LOGO_TEST;
                break;
            case PRE:
                host = OTT_SDK_LIVE_LOGO_TEST;
                break;
            case PRD:
                host = OTT_SDK_LIVE_LOGO_RELEASE;
                break;
            default:
                host = OTT_SDK_LIVE_LOGO_RELEASE;
                break;
        }
        return host;
    }

    /**
     * SIT and PRE return LIVE_EVENT_TEST. LIVE_EVENT_RELEASE is the only event template the
     * load-time IP-strategy pass touches.
     */
    public static String getLiveEvenUrl() {
        String host = LIVE_EVENT_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = LIVE_EVENT_TEST;
                break;
            case PRE:
                host = LIVE_EVENT_TEST;
                break;
            case PRD:
                host = LIVE_EVENT_RELEASE;
                break;
            default:
                host = LIVE_EVENT_RELEASE;
                break;
        }
        return host;
    }

    /**
     * Every branch returns the same field, so the result does not depend on which level is set.
     * Only a null level, which fails in the switch, changes the outcome.
     */
    public static String getVodPreImageUrl() {
        String host = VOD_PREIMAGE_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = VOD_PREIMAGE_RELEASE;
                break;
            case PRE:
                host = VOD_PREIMAGE_RELEASE;
                break;
            case PRD:
                host = VOD_PREIMAGE_RELEASE;
                break;
            default:
                host = VOD_PREIMAGE_RELEASE;
                break;
        }
        return host;
    }

    /**
     * As with the VOD variant, all levels yield LIVE_PREIMAGE_RELEASE after its load-time rewrite.
     */
    public static String getLivePreImageUrl() {
        String host = LIVE_PREIMAGE_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = LIVE_PREIMAGE_RELEASE;
                break;
            case PRE:
                host = LIVE_PREIMAGE_RELEASE;
                break;
            case PRD:
                host = LIVE_PREIMAGE_RELEASE;
                break;
            default:
                host = LIVE_PREIMAGE_RELEASE;
                break;
        }
        return host;
    }

    /**
     * SIT and PRE share the test image template. Release goes through the IP-strategy pass at load
     * when that strategy is not NORMAL.
     */
    public static String getOTTSdkCarouseVodLogoUrl() {
        String host = OTT_SDK_GET_IMAGE_RELEASE;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = OTT_SDK_GET_IMAGE_TEST;
                break;
            case PRE:
                host = OTT_SDK_GET_IMAGE_TEST;
                break;
            case PRD:
                host = OTT_SDK_GET_IMAGE_RELEASE;
                break;
            default:
                host = OTT_SDK_GET_IMAGE_RELEASE;
                break;
        }
        return host;
    }

    /**
     * There is no PRE case, so PRE falls to default and receives the production template.
     */
    public static String getCarouselLoopRequestHost() {
        String host = CAROUSEL_LOOP_REQUEST_HOST;
        switch (Constants.HOST_LEVEL) {
            case SIT:
                host = CAROUSEL_LOOP_REQUEST_HOST_SIT;
                break;
            case PRD:
                host = CAROUSEL_LOOP_REQUEST_HOST;
                break;
            default:
                host = CAROUSEL_LOOP_REQUEST_HOST;
                break;
        }
        return host;
    }
}
