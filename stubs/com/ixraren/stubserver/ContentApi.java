/*
 * Stand-in for the app's remote content and data APIs: the routes of StubServer, by host + path.
 * Each answer is built from the data files in data/ (ads, config, home, schedules, vip, carousel, cinema
 * .json), shaped as the app's gson models read them, with the request's own parameters applied
 * (ids, channel, competition filters, paging, the current time). Sign-in, billing and ad services
 * are plain stand-ins: sign-in refuses, billing and validity answer unpaid, ad requests get no ad,
 * the player SDK's authentication (a licence check) refuses. The log hosts and the feedback log
 * upload are sinks that keep what they take (logs()), their config from logs.json. The image hosts
 * answer each path with a placeholder image, the file hosts with the files config.json names.
 * Unknown routes get 404.
 */
package com.ixraren.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ixraren.stubserver.StubServer.Request;
import com.ixraren.stubserver.StubServer.Response;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Answers each Request by its host, then its path: handle picks a route method, which builds a new
 * JSON tree, XML text, PNG or gzipped file from the data files and the request's parameters. A
 * null answer becomes a 404, and a bare primitive goes out as plain text. data() is the only
 * reader of data/<name>.json and caches each parsed object in files, so route methods deepCopy
 * whatever they hand out or change, which keeps the cache the same from one request to the next.
 * Show status, schedule days and carousel or EPG slots are worked out from the clock on each
 * request, while the date placeholders in the files are fixed when the file is first read. logs
 * keeps what the log sinks took, and feedbackRecord reads it back.
 */
public final class ContentApi {

    /** Host of the app's sender (tvsports.sender.TvSportsSender.BASE_URL): /tvsports/<method>. */
    public static final String API_HOST = "api.sports.example";
    /** Host of the player SDK's gateway (ottplayer.epg.UrlConfig, protocols.sender.TvSportsSender). */
    public static final String GATEWAY_HOST = "gateway.media.example";
    /** Host of the ad delivery service (ottplayer.ad / zalnera ad). */
    public static final String AD_HOST = "ad.example";
    /** EPG host of epg.utils.UriUtils.EpgHost: /detail.api (VodDetailFactory, xml). */
    public static final String EPG_HOST = "epg.androidtv.cdn-partner.example";
    /** CMS host of epg.utils.UriUtils.getCmsHost(): /carousel/tvprogram (PPTVLoopProgramFactory). */
    public static final String CMS_HOST = "cms.api.cdn-partner.example";
    /** Shop host of dataservice.epg.UrlConfig: /carousel/schedule (ShopLiveInfoReader). */
    public static final String SHOP_HOST = "shop-api.cdn-partner.example";
    /** The app's sports EPG host (tvsports.url.UrlHost.EPG_HOST): search, home lists. */
    public static final String SPORTS_EPG_HOST = "epg.sports.example";
    /** The app's live-center host (tvsports.url.UrlHost.LIVE_CENTER_HOST): filters, game schedules. */
    public static final String LIVE_CENTER_HOST = "livecenter.sports.example";
    /** The player SDK's ad host (ottplayer.ad.utils.DataCommon): /ikandelivery/vast/3.0draft/ (VAST). */
    public static final String PLAYER_AD_HOST = "de.as.ott-partner.example";
    /** Play host (epg.utils.UriUtils.PlayHost): /boxplay.api, the play info xml the streaming engine asks for. */
    public static final String PLAY_HOST = "play.api.cdn-partner.example";
    /** The cinema's config server (sn.ott.cinema.RemoteConfig.SN_HOST): /ott-config/... */
    public static final String CINEMA_CONFIG_HOST = "config.service.example";
    /** The cinema's gateway (sn.ott.cinema.remote.UrlConfig): /ott-web/config/... */
    public static final String CINEMA_GATEWAY_HOST = "gateway.service.example";
    /** The bip key-log host (zalnera.tvbip.keylog.BipKeyLogManager.BASE_URL): /<name>/<type>.html. */
    public static final String BIP_LOG_HOST = "kl.data.example";
    /** The statistics SDK's config host (mivaro.ottstatistics.config.ConfigClient): /config/get. */
    public static final String STATS_HOST = "ottsdk.data.example";
    /** Hosts that draw a QR code as a PNG (ProgramQRcodeBuyActiviy, goods.QrPayLayout, goods2.QrPayLayout, SecretExchangeFragment). */
    public static final List<String> QR_IMAGE_HOSTS = Arrays.asList("api.qrpay.example", "orders.example", "order.shop.example",
            "gateway.api.example", "accounts.example", "passport.ott.example");
    /** Image hosts of the data (posters, logos, help images): each path a placeholder image of its own colour. */
    public static final List<String> IMAGE_HOSTS = Arrays.asList("img.example", "img24.cdn-partner.example");
    /** Hosts of the files the data names (launch ad material, update package): config.json files. */
    public static final List<String> FILE_HOSTS = Arrays.asList("video.example", "update.example");
    /** The feedback log upload host (feedback.PPlogUploadManager): /<account>/<bucket>/<file>, a sink. */
    public static final String UPLOAD_HOST = "oss.upload.example";
    /** The VST page's time host (vst.ServerTime): its answer's Date header is the time. */
    public static final String VST_TIME_HOST = "tv.api.cp61.ott.cibntv.net";
    /** The VST page's channel list host (vst.VstManager): /list.vst, a gzipped SQLite file (vst.json). */
    public static final String VST_LIST_HOST = "live.52itv.cn";

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private final File dataDir;
    /**
     * Parsed data files by name, filled lazily by data() and never emptied, so a file edited on
     * disk is not seen again until a new ContentApi is made.
     */
    private final Map<String, JsonObject> files = new HashMap<>();

    ContentApi(File dataDir) {
        this.dataDir = dataDir;
    }

    public List<String> hosts() {
        List<String> hosts = new ArrayList<>(Arrays.asList(API_HOST, GATEWAY_HOST, AD_HOST, EPG_HOST, CMS_HOST, SHOP_HOST,
                SPORTS_EPG_HOST, LIVE_CENTER_HOST, PLAYER_AD_HOST, PLAY_HOST, CINEMA_CONFIG_HOST, CINEMA_GATEWAY_HOST, BIP_LOG_HOST,
                STATS_HOST, UPLOAD_HOST));
        hosts.addAll(QR_IMAGE_HOSTS);
        hosts.addAll(IMAGE_HOSTS);
        hosts.addAll(FILE_HOSTS);
        return hosts;
    }

    public Response handle(Request r) {
        if (r.host == null || r.path == null) {
            return Response.notFound("no host");
        }
        // Hosts and paths are compared with equals, so a host written in another case or with a
        // port falls through to the 404 at the end.
        JsonElement answer = null;
        if (API_HOST.equals(r.host) && r.path.startsWith("/tvsports/")) {
            answer = tvsports(r.path.substring("/tvsports/".length()), r);
        } else if (GATEWAY_HOST.equals(r.host)) {
            answer = gateway(r);
        } else if (EPG_HOST.equals(r.host) && r.path.equals("/detail.api")) {
            String xml = vodDetail(r.param("vid"), r.param("coverPre"));
            return xml == null ? Response.notFound("no video " + r.param("vid")) : Response.text("text/xml; charset=utf-8", xml);
        } else if (CMS_HOST.equals(r.host) && r.path.equals("/carousel/tvprogram")) {
            answer = tvPrograms(r.param("vid"), r.param("date"), r.param("start"), r.param("end"), r.param("count"));
        } else if (SHOP_HOST.equals(r.host) && r.path.equals("/carousel/schedule")) {
            answer = shopSchedule(r.param("page"), r.param("pageSize"));
        } else if (SPORTS_EPG_HOST.equals(r.host)) {
            answer = sportsEpg(r.path, r);
        } else if (QR_IMAGE_HOSTS.contains(r.host)) {
            return qrImage(r);
        } else if (IMAGE_HOSTS.contains(r.host)) {
            return placeholderImage(r.host + r.path);
        } else if (FILE_HOSTS.contains(r.host)) {
            // The key is host plus path without the query (for example video.example/a.mp4), and
            // the file's text from config.json is sent as the body as it stands.
            JsonElement file = data("config").getAsJsonObject("files").get(r.host + r.path);
            return file == null ? Response.notFound("no file " + r.host + r.path) : Response.text("application/octet-stream", file.getAsString());
        } else if (LIVE_CENTER_HOST.equals(r.host)) {
            answer = liveCenter(r.path, r);
        } else if (PLAYER_AD_HOST.equals(r.host) && r.path.startsWith("/ikandelivery/vast/")) {
            return Response.text("text/xml; charset=utf-8", vast());
        } else if (PLAY_HOST.equals(r.host) && r.path.equals("/boxplay.api")) {
            // id wins over vid when both are given. With neither, playInfo gets null, whose text
            // form "null" matches no id in the data, so the answer is a 404.
            String xml = playInfo(r.param("id") != null ? r.param("id") : r.param("vid"));
            return xml == null ? Response.notFound("no program " + r.param("id")) : Response.text("text/xml; charset=utf-8", xml);
        } else if (CINEMA_CONFIG_HOST.equals(r.host) || CINEMA_GATEWAY_HOST.equals(r.host)) {
            answer = cinema(r.path, r);
        } else if (BIP_LOG_HOST.equals(r.host) || STATS_HOST.equals(r.host) || UPLOAD_HOST.equals(r.host)) {
            answer = logSink(r);
        } else if (AD_HOST.equals(r.host)) {
            if (r.path.startsWith("/ikandelivery/vast/")) {
                return Response.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"></VAST>");
            }
            if (r.path.startsWith("/ikandelivery/ipadad")) {
                answer = new JsonArray();
            }
        } else if (VST_TIME_HOST.equals(r.host) && r.path.equals("/")) {
            answer = new JsonPrimitive("ok");
        } else if (VST_LIST_HOST.equals(r.host) && r.path.equals("/list.vst")) {
            return vstList(r.param("ver"));
        }
        if (answer == null) {
            return Response.notFound(r.host + r.path);
        }
        // a bare string (e.g. the NTP time) goes out as plain text
        return answer.isJsonPrimitive() ? Response.text("text/plain; charset=utf-8", answer.getAsString()) : Response.json(answer);
    }

    // ---- api.sports.example/tvsports/<method> ----

    private JsonElement tvsports(String method, Request r) {
        switch (method) {
            // start: ads and config
            case "sendGetAd":
                return posters(r.param("mutationVersionName"));
            case "getExitAdInfo":
                return launchAds(r.param("p1"), r.param("channel"));
            case "updateLaunchAdMaterial":
                return launchMaterial(r.param("channel"));
            case "getHomeAd":
                return data("ads").get("homePull").deepCopy();
            case "getMarqueeStatusBar":
                return statusBar(r.param("p1"));
            case "getOpenScreenDropAdOption":
                return dropAdOption(r.param("channelCode"));
            case "getMappingChannel":
                return channelMapping(r.param("localChannel"));
            case "getGlobalTimeVisibleByLocal":
                return timeVisible(r.param("outIp"));
            case "sendGetNTPTime":
                // Seconds since the epoch with three decimals: 1700000000123 ms gives
                // "1700000000.123". Locale.US keeps the decimal point a dot whatever the default
                // locale is.
                return new JsonPrimitive(String.format(Locale.US, "%.3f", System.currentTimeMillis() / 1000.0));
            // home page
            case "checkHomeDataUpdate":
            case "checkHomeDataUpdateFromEpg":
                return homeUpdate();
            case "getHomeNewData":
            case "getHomeNewDataFromEpg":
                return homeData(r.param("channel"));
            case "getNewHomeNavigationData":
                return navigationPage(r.param("navId"), r.param("p5"));
            // schedules and competitions
            case "getHomeRecommendSchedule":
                return blockSchedule(null);
            case "getSchedules":
                return blockSchedule(r.param("scheduleID"));
            case "sendGetGameSchedules":
                return gameSchedules(r.param("competitionIds"));
            case "getGameAllSchedules2":
                return allSchedules(r.param("p3"), r.param("p4"));
            case "sendGetAllCompetition":
                return competitions(r.param("p4"));
            case "sendGetScheduleWhiteList":
                return whiteList();
            case "getVipSchedule":
                return vipSchedule(r.param("whiteCompetitionIDs"), r.param("p2"), r.param("p3"));
            case "sendGetTeams":
                return teams();
            // home images, update check
            case "getCommonImage":
                return commonImage(r.param("cornerLocation"), r.param("p4"));
            case "getUpdateInfo":
                return updateInfo(r.param("packageName"), r.param("channel"), r.param("versionName"));
            // detail page
            case "getCompetitionInfo":
                return matchDetail(r.param("sectionId"), r.param("sdspmatch_id"));
            case "getEntranceCopywritingAndRoute":
                return detailEntrance();
            case "getDetailPageDataInfo":
                return detailPageData(r.param("p1"));
            case "getDataAnalysisInfo":
                return dataAnalysis(r.param("analysisMatchId"));
            case "getCompetitionEvents":
                return competitionEvents(r.param("sdspCompetitionId"));
            case "getRealTimeData":
                return realTimeData(r.param("matchId"));
            case "getMatchRefreshData":
                return matchRefresh(r.param("sdspMatchId"));
            case "getLineUpTabInfo":
                return lineUpTab(r.param("sdspMatchId"));
            case "getDetailListTrailer":
                return trailers(matchBy("channelId", r.param("vid")));
            case "getDetailTabRecommend":
                return trailers(matchBy("sdspMatchId", r.param("sdspMatchId")));
            // special, topic, complex topic and DIY pages (topics.json)
            case "getNormalSpecicalInfo":
                return normalTopic(r.param("specialId"), null, null);
            case "getNormalSpecicalInfoPaging":
                return normalTopic(r.param("specialId"), r.param("page"), r.param("pageSize"));
            case "getComplexSpecicalInfo":
                return complexTopic(r.param("specialId"));
            case "sendGetDiyActivity":
                return diyActivity();
            case "sendGetDiyList":
                return diyList(r.param("pageIndex"), r.param("p4"));
            // competitions: season filter and rounds, menus, top lists, rank tables, voice id mappings, team search
            case "getFilterDate":
                return competitionFilter(r.param("cid"));
            case "getFilteredGameList":
                return filteredGames(r.param("id"), r.param("round"), r.param("season"), r.param("format"));
            case "getCompetitionMenu":
                return competitionMenu(r.param("competitionId"));
            case "getCompetitionList":
            case "getEpgComitionIdMapping":
                return competitionIds(method.equals("getEpgComitionIdMapping"));
            case "getLiveCenterCompetionIdMapping":
                return liveCenterIds();
            case "getScoreTopList":
                return scoreTable(r.param("competitionId"));
            case "getScoreTopResult":
                return scoreTable(r.param("cid"));
            case "getGoalTopList":
                return topPlayers(r.param("competitionId"), "goals", "total_num");
            case "getGoalTopResult":
                return topPlayers(r.param("cid"), "goals", "total_num");
            case "getAssistTopList":
                return topPlayers(r.param("competitionId"), "assists", "assists_num");
            case "getAssistTopResult":
                return topPlayers(r.param("cid"), "assists", "assists_num");
            case "searchInfo":
                return searchVideos(r.param("searchKeyWord"), r.param("pN"), r.param("pS"));
            // carousel
            case "getCarouselChannelString":
                return carousel(r.param("provider"));
            // VIP packages and prices; billing answers unpaid
            case "getVIPPackage":
                return vipPackages(r.param("packageType"), r.param("mCurrentPage"));
            case "getPackageInfo":
                return packageInfo(r.param("packageId"));
            case "sendGetLivePriceInfo":
                return price("livePrices", "livePriceInfo", "sectionId", r.param("sectionId"));
            case "sendGetVodPriceInfo":
                return price("vodPrices", "vodPriceInfo", "channelId", r.param("channelId"));
            case "sendGetLiveIsvalid":
            case "sendGetVodIsvalid":
                return unpaid();
            case "getPackagesOfLive":
                return packagesOfLive(r.param("sectionId"));
            case "getAccountVipPackage":
            case "getAccountVipPackageALL":
            case "getAccountVipSinglePackage":
                return noVipPackages();
            // purchase, records, user centre, settings
            case "getVIPBuyItem":
                return buyItems(r.param("channel"));
            case "getVIPPackageById":
                return packageByThirdPid(r.param("thirdPid"));
            case "sendGetProgramQRId":
                return programQrId(r);
            case "sendGetQRIdState":
                return programQrState(r.param("qrCodeId"));
            case "getProductDisplay":
                return products(r.param("productId"));
            case "getProductDisplay2":
                return products(r.param("categoryId"));
            case "getProductRecommend":
                return products(null, r.param("productId"), r.param("channelId"));
            case "getProductRecommend2":
                return products(null, r.param("categoryId"), r.param("sectionId"));
            case "sendGetPayQrid":
                return payQrId(r.param("username"), r.param("platform"));
            case "sendQueryPayQRstatus":
                return payQrStatus(r.param("userName"), r.param("qrCodeNo"));
            case "sendGetLoginPayQrid":
                return loginPayQrId(r.param("baseUrl"), r.param("platform"));
            case "sendQueryLoginPayQRstatus":
                return loginPayQrStatus(r.param("loginQrid"));
            case "getBindMacVipInfo":
                return bindMacVip(r.param("macAddress"));
            case "getNewPurchaseBuyd":
                return purchases(r.param("p1"), r.param("p3"), r.param("pageIndex"));
            case "getUserMonthly":
                return monthly();
            case "cancleMonthly":
                return cancelMonthly(r.param("rightsNo"), r.param("monthlyType"));
            case "getCommonQuery":
                return activities(r.param("p1"));
            case "getWatchingStamps":
                return watchingStamps(r.param("finalStatus"), r.param("p1"), r.param("p2"));
            case "getCDKeyConfig":
                return cdKeyConfig();
            case "secretExchange":
                return secretExchange(r.param("cardPassword"));
            case "getUserBilling":
                return noBilling(r.param("userId"));
            // feedback: the log upload's authorization, then the record of the upload
            case "getUploadAuthorization":
                return uploadAuthorization(r.param("p1"));
            case "postFeedbackDataReturnLogNo":
                return feedbackRecord(r);
            case "sendGetUpdateInfo":
                return latestVersion(r.param("UPDATE_PARAM"), r.param("versionName"));
            case "getWeiXinTvsports":
            case "getUserAndHelp":
            case "getHelpAndHelp":
                return contactImage(method, r.param("APP_PARAM"));
            // sign-in: not rebuilt, refuses
            case "sendGetLoginResult":
            case "sendGetNewLoginResult":
            case "sendGetSuNingLoginResult":
            case "autoLogin":
            case "refreshToken":
            case "thirdPartyLogin":
            case "sendCheckToken":
                return signInRefused();
            default:
                return null;
        }
    }

    private JsonElement posters(String version) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("ads").getAsJsonArray("posters")) {
            JsonObject p = e.getAsJsonObject();
            // A poster without a versions list (or with an empty one) goes to every version. A
            // null version only passes such unfiltered posters.
            if (matches(p.get("versions"), version)) {
                JsonObject poster = p.deepCopy();
                poster.remove("versions");
                out.add(poster);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return o;
    }

    /** The launch ads of the position asked for (p1), for the channel when the ad names channels. */
    private JsonElement launchAds(String position, String channel) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("ads").getAsJsonArray("launch")) {
            JsonObject ad = e.getAsJsonObject();
            if (position != null && position.equals(str(ad, "posid")) && matches(ad.get("channels"), channel)) {
                JsonObject copy = ad.deepCopy();
                copy.remove("channels");
                out.add(copy);
            }
        }
        return out;
    }

    /**
     * The launch ad materials (AdListModule: the list under the launch position "501011", with the
     * cache limits) shown on the channel asked for and running today (beginDate..endDate).
     */
    private JsonElement launchMaterial(String channel) {
        JsonObject ads = data("ads");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonArray list = new JsonArray();
        for (JsonElement e : ads.getAsJsonArray("launchMaterial")) {
            JsonObject ad = e.getAsJsonObject();
            // Dates are compared as yyyy-MM-dd text, whose order is date order, and both ends
            // count, so an ad whose endDate is today is still served.
            if (matches(ad.get("channels"), channel) && today.compareTo(str(ad, "beginDate")) >= 0
                    && today.compareTo(str(ad, "endDate")) <= 0) {
                JsonObject copy = ad.deepCopy();
                copy.remove("channels");
                list.add(copy);
            }
        }
        JsonObject o = new JsonObject();
        o.add("501011", list);
        copy(ads.getAsJsonObject("launchLimits"), "storage", o, "storage");
        copy(ads.getAsJsonObject("launchLimits"), "interval", o, "interval");
        return o;
    }

    private JsonElement dropAdOption(String channelCode) {
        JsonObject options = data("ads").getAsJsonObject("dropAdOption");
        // A missing channel code, or one that the data has no entry for, falls back to the
        // "default" entry.
        JsonElement chosen = channelCode != null && options.has(channelCode) ? options.get(channelCode) : options.get("default");
        JsonObject responseData = new JsonObject();
        responseData.addProperty("ok", true);
        responseData.add("data", chosen.deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", "0");
        o.addProperty("responseMsg", "success");
        o.addProperty("code", 0);
        o.add("responseData", responseData);
        return o;
    }

    /** The status bar's marquee messages (ads.json statusBar) shown on the channel asked for. */
    private JsonElement statusBar(String channel) {
        JsonObject d = new JsonObject();
        d.add("statusBarAds", forChannel(data("ads").getAsJsonArray("statusBar"), channel));
        JsonObject responseData = new JsonObject();
        responseData.add("data", d);
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", "0");
        o.addProperty("responseMsg", "success");
        o.add("responseData", responseData);
        return o;
    }

    private JsonElement channelMapping(String localChannel) {
        JsonObject mapping = data("config").getAsJsonObject("channelMapping");
        JsonObject o = new JsonObject();
        if (localChannel == null || !mapping.has(localChannel)) {
            o.addProperty("code", "1");
            o.addProperty("msg", "no mapping for channel " + localChannel);
            return o;
        }
        JsonObject d = new JsonObject();
        d.addProperty("channelNum", localChannel);
        d.addProperty("channelCode", mapping.get(localChannel).getAsString());
        o.addProperty("code", "0");
        o.add("data", d);
        return o;
    }

    private JsonElement timeVisible(String outIp) {
        JsonObject tv = data("config").getAsJsonObject("timeVisible");
        JsonObject byIp = tv.getAsJsonObject("byIp");
        // An IP listed in byIp overrides the default; a missing outIp always takes the default.
        boolean status = outIp != null && byIp.has(outIp) ? byIp.get(outIp).getAsBoolean() : tv.get("default").getAsBoolean();
        JsonObject d = new JsonObject();
        d.addProperty("status", status);
        JsonObject o = new JsonObject();
        o.addProperty("retCode", 0);
        o.addProperty("retMsg", "success");
        o.add("data", d);
        return o;
    }

    private JsonElement homeUpdate() {
        JsonObject home = data("home");
        JsonObject launcher = new JsonObject();
        launcher.addProperty("last_update_time", str(home, "last_update_time"));
        launcher.addProperty("url", "https://" + API_HOST + "/tvsports/getHomeNewData");
        JsonObject d = new JsonObject();
        d.addProperty("last_update_time", str(home, "last_update_time"));
        d.add("launcher", launcher);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 1000);
        o.addProperty("message", "success");
        o.add("data", d);
        return o;
    }

    /** The home template with the navigation pages shown on the channel asked for. */
    private JsonElement homeData(String channel) {
        JsonObject home = data("home").deepCopy();
        home.add("list_navigation_page", forChannel(home.getAsJsonArray("list_navigation_page"), channel));
        return result("1000", "true", "success", home);
    }

    private JsonElement navigationPage(String navId, String channel) {
        for (JsonElement e : data("home").getAsJsonArray("list_navigation_page")) {
            JsonObject page = e.getAsJsonObject();
            if (navId != null && navId.equals(str(page, "page_id")) && matches(page.get("channels"), channel)) {
                JsonObject copy = page.deepCopy();
                copy.remove("channels");
                return result("1000", "true", "success", copy);
            }
        }
        return result("1001", "false", "no navigation page " + navId, null);
    }

    private static JsonObject result(String code, String success, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The matches of a schedule block (scheduleID), or the recommended ones; by start time. */
    private JsonElement blockSchedule(String scheduleId) {
        JsonArray items = new JsonArray();
        for (JsonObject m : sortedMatches()) {
            // Schedule ids are compared as JSON string primitives, so the data's scheduleIds
            // arrays must hold them as strings: a number 5 does not equal the primitive "5".
            boolean wanted = scheduleId == null ? m.has("recommend") && m.get("recommend").getAsBoolean()
                    : m.has("scheduleIds") && m.getAsJsonArray("scheduleIds").contains(new JsonPrimitive(scheduleId));
            if (!wanted) {
                continue;
            }
            JsonObject matchInfo = new JsonObject();
            for (String k : new String[]{"matchId", "sdspMatchId", "status", "stageName", "roundName", "groupName", "period"}) {
                copy(m, k, matchInfo, k);
            }
            matchInfo.addProperty("type", "1");
            matchInfo.add("homeTeam", m.get("homeTeam").deepCopy());
            matchInfo.add("guestTeam", m.get("guestTeam").deepCopy());
            copy(m, "startTime", matchInfo, "matchDatetime");
            copy(m, "startTime", matchInfo, "showMatchStartTime");
            matchInfo.addProperty("matchShowStatus", showStatus(m));
            JsonObject section = new JsonObject();
            section.addProperty("type", "1");
            copy(m, "sectionId", section, "id");
            copy(m, "sectionId", section, "sectionId");
            copy(m, "title", section, "title");
            copy(m, "startTime", section, "startTime");
            copy(m, "endTime", section, "endTime");
            section.addProperty("programShowStatus", showStatus(m));
            JsonObject item = new JsonObject();
            item.addProperty("type", "1");
            copy(m, "competitionTitle", item, "cataTitle");
            copy(m, "competitionLogo", item, "cataLogo");
            item.add("matchInfo", matchInfo);
            item.add("sectionInfo", section);
            items.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("matchNum", String.valueOf(items.size()));
        d.add("dataItems", items);
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "0");
        o.addProperty("retMsg", "success");
        o.add("data", d);
        return o;
    }

    /** The matches of the competitions asked for (comma separated ids), by day (yyyyMMdd). */
    private JsonElement gameSchedules(String competitionIds) {
        // The ids are split on commas with no trimming, so "a, b" asks for "a" and " b". With no
        // ids, every day of the strip is still listed, each one empty.
        List<String> ids = competitionIds == null ? Collections.<String>emptyList() : Arrays.asList(competitionIds.split(","));
        Map<String, JsonArray> byDay = new TreeMap<>();
        // every day of the app's date strip (today -7 .. +6) is listed, a day without games empty
        for (int d = -7; d <= 6; d++) {
            byDay.put(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + d * 86400000L)), new JsonArray());
        }
        for (JsonObject m : sortedMatches()) {
            if (!ids.contains(str(m, "competitionId"))) {
                continue;
            }
            JsonObject g = new JsonObject();
            copy(m, "title", g, "title");
            copy(m, "sectionId", g, "id");
            copy(m, "sdspMatchId", g, "sdspMatchId");
            copy(m, "roundName", g, "roundName");
            copy(m, "commentator", g, "commentator");
            copy(m, "startTime", g, "start_time");
            copy(m, "endTime", g, "end_time");
            copy(m, "pay", g, "program_pay");
            g.addProperty("matchStatus", str(m, "status"));
            g.addProperty("matchShowStatus", showStatus(m));
            JsonObject home = m.getAsJsonObject("homeTeam");
            JsonObject guest = m.getAsJsonObject("guestTeam");
            g.addProperty("homeTeamId", str(home, "teamId"));
            g.addProperty("homeTeamTitle", str(home, "title"));
            g.addProperty("homeTeamlogo", str(home, "logo"));
            g.addProperty("guestTeamId", str(guest, "teamId"));
            g.addProperty("guestTeamTitle", str(guest, "title"));
            g.addProperty("guestTeamlogo", str(guest, "logo"));
            if (home.has("score") && guest.has("score")) {
                g.addProperty("score", str(home, "score") + ":" + str(guest, "score"));
            }
            JsonObject cata = new JsonObject();
            copy(m, "competitionId", cata, "epgcata_id");
            copy(m, "competitionTitle", cata, "epgcata_title");
            g.add("epgcata", cata);
            if (m.has("channelId")) {
                JsonObject stream = new JsonObject();
                copy(m, "channelId", stream, "channel_id");
                JsonObject streams = new JsonObject();
                streams.add("1", stream);
                g.add("streams", streams);
            }
            // the app keys the days "yyyyMMdd" (DateInfo, GameSchedule)
            String day = str(m, "startTime").substring(0, 10).replace("-", "");
            // A match outside the seven days before and six after today still gets its own day.
            // The TreeMap orders yyyyMMdd keys, and their text order is date order.
            if (!byDay.containsKey(day)) {
                byDay.put(day, new JsonArray());
            }
            byDay.get(day).add(g);
        }
        JsonObject sections = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
            sections.add(e.getKey(), e.getValue());
        }
        JsonObject o = new JsonObject();
        o.addProperty("server_time", new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date()));
        o.add("sections", sections);
        return o;
    }

    /** The schedule white list: the competitions marked whiteList, with their icons. */
    private JsonElement whiteList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("schedules").getAsJsonArray("competitions")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("whiteList") && c.get("whiteList").getAsBoolean()) {
                JsonObject w = new JsonObject();
                copy(c, "id", w, "competition_id");
                copy(c, "title", w, "name");
                copy(c, "logo", w, "icon");
                copy(c, "logo", w, "pc_icon");
                out.add(w);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return o;
    }

    /**
     * The VIP schedule: the matches of the competitions asked for (all when none is named) from the
     * day today+from to the day today+to, by day, in the shape of sendGetGameSchedules.
     */
    private JsonElement vipSchedule(String competitionIds, String from, String to) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : data("schedules").getAsJsonArray("competitions")) {
            String id = str(e.getAsJsonObject(), "id");
            if (competitionIds == null || competitionIds.isEmpty() || Arrays.asList(competitionIds.split(",")).contains(id)) {
                ids.add(id);
            }
        }
        // Reuses sendGetGameSchedules over the chosen competitions, then drops the days outside
        // the range. With from -1 and to 2, the days from yesterday to the day after tomorrow
        // stay; a missing or non-numeric bound counts as 0 (today).
        JsonObject o = gameSchedules(String.join(",", ids)).getAsJsonObject();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        long now = System.currentTimeMillis();
        String first = day.format(new Date(now + intOr(from, 0) * 86400000L));
        String last = day.format(new Date(now + intOr(to, 0) * 86400000L));
        JsonObject sections = o.getAsJsonObject("sections");
        // Iterates over a copy of the keys because removing from the object while looping over its
        // own key set would throw ConcurrentModificationException.
        for (String d : new ArrayList<>(sections.keySet())) {
            if (d.compareTo(first) < 0 || d.compareTo(last) > 0) {
                sections.remove(d);
            }
        }
        return o;
    }

    /** Every team of the schedules, once each (name, icon), as a list. */
    private JsonElement teams() {
        // Keyed by teamId, so a team that plays several matches appears once, with the entry of
        // its latest match by start time, and the list comes out in teamId text order.
        Map<String, JsonObject> byId = new TreeMap<>();
        for (JsonObject m : sortedMatches()) {
            for (String side : new String[]{"homeTeam", "guestTeam"}) {
                JsonObject t = m.getAsJsonObject(side);
                JsonObject icon = new JsonObject();
                copy(t, "title", icon, "name");
                copy(t, "logo", icon, "icon");
                copy(t, "logo", icon, "pc_icon");
                byId.put(str(t, "teamId"), icon);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : byId.values()) {
            out.add(t);
        }
        return out;
    }

    /** The image of a location (cornerLocation), the channel's own one first; code "1" when none. */
    private JsonElement commonImage(String location, String channel) {
        JsonObject images = data("config").getAsJsonObject("commonImages");
        JsonObject o = new JsonObject();
        JsonElement url = null;
        if (location != null && images.has(location)) {
            JsonObject byChannel = images.getAsJsonObject(location);
            url = channel != null && byChannel.has(channel) ? byChannel.get(channel) : byChannel.get("default");
        }
        if (url == null) {
            o.addProperty("code", "1");
            o.addProperty("msg", "no image for " + location);
            return o;
        }
        JsonObject d = new JsonObject();
        d.add("url", url);
        o.addProperty("code", "0");
        o.addProperty("msg", "success");
        o.add("data", d);
        return o;
    }

    /**
     * The update check: the latest app version of the package (config.json), offered (isupdate)
     * only when it is newer than the version asked with and the channel is one it goes to; the
     * patch is offered the same way.
     */
    private JsonElement updateInfo(String packageName, String channel, String versionName) {
        JsonObject update = data("config").getAsJsonObject("update");
        JsonObject o = new JsonObject();
        if (packageName == null || !packageName.equals(str(update, "packageName"))) {
            o.addProperty("code", 1);
            o.addProperty("message", "unknown package " + packageName);
            return o;
        }
        for (String kind : new String[]{"app_update", "plugin_update"}) {
            JsonObject v = update.getAsJsonObject(kind).deepCopy();
            // remove hands back the channels list it took out, so the filter and the clean copy
            // come in one step. A package with no channels list is offered to every channel.
            boolean newer = matches(v.remove("channels"), channel) && compareVersions(str(v, "version_name"), versionName) > 0;
            v.addProperty("isupdate", newer);
            o.add(kind, v);
        }
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        return o;
    }

    /** Dotted version names compared number by number ("5.10.1" > "5.9"); a missing one is oldest. */
    private static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // Splitting on runs of non-digits turns "5.10.1" into 5, 10, 1 and "5.9" into 5, 9. At the
        // second part, 10 > 9 decides. Missing parts count as 0, so "5.9" equals "5.9.0", and a
        // leading letter gives an empty first part that intOr reads as 0.
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? intOr(x[i], 0) : 0, i < y.length ? intOr(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * The all-matches schedule (ScheduleAllBeanNew): by day, the days whose offset from today lies
     * between p3 and p4 (all days when they are not numbers), each match with its programme.
     */
    private JsonElement allSchedules(String from, String to) {
        // Min and max are used below, so the order of p3 and p4 does not matter: 3 and -1 keep the
        // offsets -1 to 3.
        int a = intOr(from, Integer.MIN_VALUE);
        int b = intOr(to, Integer.MAX_VALUE);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Map<Integer, JsonArray> byOffset = new TreeMap<>();
        for (JsonObject m : sortedMatches()) {
            int offset;
            try {
                long today = day.parse(day.format(new Date())).getTime();
                // Both times are local midnights, so across a daylight-saving change they differ
                // by 23 or 25 hours, and rounding still gives whole days. A match tomorrow at any
                // hour gets offset 1. An unparseable startTime drops the match.
                offset = (int) Math.round((day.parse(str(m, "startTime").substring(0, 10)).getTime() - today) / 86400000.0);
            } catch (ParseException e) {
                continue;
            }
            if (offset < Math.min(a, b) || offset > Math.max(a, b)) {
                continue;
            }
            // this API gives its times as epoch milliseconds (the show time as text)
            long startMs;
            long endMs;
            try {
                startMs = new SimpleDateFormat(DATE_TIME, Locale.US).parse(str(m, "startTime")).getTime();
                endMs = new SimpleDateFormat(DATE_TIME, Locale.US).parse(str(m, "endTime")).getTime();
            } catch (ParseException e) {
                continue;
            }
            JsonObject md = new JsonObject();
            md.addProperty("matchDatetime", String.valueOf(startMs));
            copy(m, "startTime", md, "matchShowDatetime");
            copy(m, "startTime", md, "programShowDatetime");
            md.addProperty("startTime", String.valueOf(startMs));
            md.addProperty("endTime", String.valueOf(endMs));
            copy(m, "sdspMatchId", md, "matchId");
            copy(m, "title", md, "matchName");
            copy(m, "competitionTitle", md, "cataTitle");
            copy(m, "competitionLogo", md, "competitionLogo");
            copy(m, "stageName", md, "stageName");
            copy(m, "groupName", md, "groupName");
            copy(m, "status", md, "matchStatus");
            copy(m, "sectionId", md, "programId");
            copy(m, "title", md, "programName");
            md.addProperty("contendType", "1");
            md.addProperty("matchShowStatus", showStatus(m));
            md.addProperty("programShowStatus", showStatus(m));
            md.addProperty("programStatus", showStatus(m));
            for (String side : new String[]{"home", "guest"}) {
                JsonObject t = m.getAsJsonObject(side + "Team");
                md.addProperty(side + "TeamId", str(t, "teamId"));
                md.addProperty(side + "TeamName", str(t, "title"));
                md.addProperty(side + "TeamLogo", str(t, "logo"));
                md.addProperty(side + "TeamScore", str(t, "score"));
            }
            JsonObject program = new JsonObject();
            copy(m, "sectionId", program, "programId");
            copy(m, "channelId", program, "channelId");
            program.addProperty("startTime", String.valueOf(startMs));
            program.addProperty("endTime", String.valueOf(endMs));
            copy(m, "title", program, "programName");
            program.addProperty("contendType", 1);
            JsonObject commentator = new JsonObject();
            copy(m, "commentator", commentator, "commentator");
            JsonArray commentators = new JsonArray();
            commentators.add(commentator);
            program.add("commentatorList", commentators);
            JsonArray programs = new JsonArray();
            programs.add(program);
            md.add("programs", programs);
            if (!byOffset.containsKey(offset)) {
                byOffset.put(offset, new JsonArray());
            }
            byOffset.get(offset).add(md);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byOffset.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("dayOffset", String.valueOf(e.getKey()));
            // The date shown is today plus the offset, taken from the clock at answer time rather
            // than from the matches.
            d.addProperty("matchDate", day.format(new Date(System.currentTimeMillis() + e.getKey() * 86400000L)));
            d.add("matchData", e.getValue());
            list.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "0");
        o.addProperty("retMsg", "success");
        o.add("data", data);
        return o;
    }

    /** The competitions shown on the channel asked for, as the all-competitions block's elements. */
    private JsonElement competitions(String channel) {
        JsonArray elements = new JsonArray();
        // The index counts only the competitions that are shown, so element_index runs 0, 1, 2
        // with no gaps for filtered ones.
        int index = 0;
        for (JsonElement e : data("schedules").getAsJsonArray("competitions")) {
            JsonObject c = e.getAsJsonObject();
            if (!matches(c.get("channels"), channel)) {
                continue;
            }
            JsonObject el = new JsonObject();
            el.addProperty("element_id", index);
            el.addProperty("element_index", String.valueOf(index++));
            copy(c, "id", el, "content_id");
            copy(c, "id", el, "category_id");
            copy(c, "id", el, "channelId");
            copy(c, "title", el, "element_title");
            copy(c, "title", el, "title");
            copy(c, "logo", el, "recommend_pic");
            el.addProperty("content_type", "competition");
            JsonObject para = new JsonObject();
            copy(c, "id", para, "pptv_competition_id");
            para.addProperty("from_internal", "1");
            JsonObject link = new JsonObject();
            link.add("action_para", para);
            el.add("link_package", link);
            elements.add(el);
        }
        JsonObject d = new JsonObject();
        d.add("list_block_element", elements);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** The detail of the match with the section id (or sdsp match id) asked for; retCode "1" when none. */
    private JsonElement matchDetail(String sectionId, String sdspMatchId) {
        JsonObject o = new JsonObject();
        for (JsonObject m : sortedMatches()) {
            if (!(sectionId != null && sectionId.equals(str(m, "sectionId")))
                    && !(sdspMatchId != null && sdspMatchId.equals(str(m, "sdspMatchId")))) {
                continue;
            }
            JsonObject home = m.getAsJsonObject("homeTeam");
            JsonObject guest = m.getAsJsonObject("guestTeam");
            JsonObject h = new JsonObject();
            h.addProperty("homeId", str(home, "teamId"));
            h.addProperty("teamName", str(home, "title"));
            h.addProperty("teamLogo", str(home, "logo"));
            h.addProperty("score", str(home, "score"));
            JsonObject g = new JsonObject();
            g.addProperty("guestId", str(guest, "teamId"));
            g.addProperty("teamName", str(guest, "title"));
            g.addProperty("teamLogo", str(guest, "logo"));
            g.addProperty("score", str(guest, "score"));
            JsonObject teams = new JsonObject();
            teams.add("home", h);
            teams.add("guest", g);
            JsonObject live = new JsonObject();
            copy(m, "channelId", live, "cid");
            copy(m, "sectionId", live, "sectionId");
            copy(m, "startTime", live, "startTime");
            copy(m, "endTime", live, "endTime");
            copy(m, "commentator", live, "commentator");
            copy(m, "pay", live, "pay");
            copy(m, "pay", live, "programPay");
            JsonArray lives = new JsonArray();
            lives.add(live);
            JsonObject info = new JsonObject();
            copy(m, "sectionId", info, "id");
            for (String k : new String[]{"sdspMatchId", "matchId", "competitionId", "startTime", "title", "commentator"}) {
                copy(m, k, info, k);
            }
            info.addProperty("type", "1");
            info.addProperty("againstStatus", "0"); // two teams against each other: the detail page's tab page
            copy(m, "competitionTitle", info, "competitionShortName");
            copy(m, "competitionTitle", info, "cataTitle");
            copy(m, "competitionLogo", info, "catalogo");
            info.addProperty("programStatus", showStatus(m));
            info.add("teamInfo", teams);
            info.add("lives", lives);
            JsonObject matchData = new JsonObject();
            matchData.addProperty("matchStatus", showStatus(m));
            copy(m, "startTime", matchData, "startTime");
            matchData.addProperty("stageGroupName", str(m, "stageName") + (str(m, "groupName") == null || str(m, "groupName").isEmpty() ? "" : " " + str(m, "groupName")));
            JsonObject analysis = detailOf(m).getAsJsonObject("analysis");
            if (analysis != null && analysis.has("rankData")) { // each team's rank, with the line the match info shows under it (rankDesc)
                JsonObject rankData = analysis.getAsJsonObject("rankData").deepCopy();
                for (String side : new String[]{"home", "guest"}) {
                    if (rankData.has(side)) {
                        rankData.getAsJsonObject(side).addProperty("rankDesc", str(m, "competitionTitle") + " NO." + str(rankData.getAsJsonObject(side), "ranking"));
                    }
                }
                matchData.add("rankData", rankData);
            }
            JsonObject d = new JsonObject();
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            d.add("sectionInfo", info);
            d.add("matchData", matchData);
            o.addProperty("retCode", "0");
            o.addProperty("retMsg", "success");
            o.add("data", d);
            return o;
        }
        o.addProperty("retCode", "1");
        o.addProperty("retMsg", "no match " + sectionId + "/" + sdspMatchId);
        return o;
    }

    private List<JsonObject> sortedMatches() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data("schedules").getAsJsonArray("matches")) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // Text comparison of "yyyy-MM-dd HH:mm:ss" is time order. The list holds the
                // cached objects themselves, so callers must copy (copy() deep-copies) before they
                // change anything.
                return str(a, "startTime").compareTo(str(b, "startTime"));
            }
        });
        return list;
    }

    /** "0" not started, "1" live, "2" ended, from the match times and the current time. */
    private static String showStatus(JsonObject m) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE_TIME, Locale.US);
            long now = System.currentTimeMillis();
            // The start is inclusive and the end exclusive: with a match from 20:00 to 22:00,
            // 21:00 gives "1" and exactly 22:00 gives "2". Unparseable times give "0".
            if (now < f.parse(str(m, "startTime")).getTime()) {
                return "0";
            }
            return now < f.parse(str(m, "endTime")).getTime() ? "1" : "2";
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * The carousel channels of the provider asked for, each with its programs laid out back to back
     * (by duration) in the cycle that holds the current time.
     */
    private JsonElement carousel(String provider) {
        JsonObject src = data("carousel");
        long now = System.currentTimeMillis();
        JsonArray links = new JsonArray();
        for (JsonElement e : src.getAsJsonArray("cataLinkCarousels")) {
            JsonObject link = e.getAsJsonObject().deepCopy();
            if (!matches(link.remove("providers"), provider)) {
                continue;
            }
            for (JsonElement c : link.getAsJsonArray("carousels")) {
                JsonArray programs = c.getAsJsonObject().getAsJsonArray("programs");
                long cycle = 0;
                for (JsonElement p : programs) {
                    // Durations are in seconds. Programs of 600 s and 1200 s make a cycle of
                    // 1,800,000 ms.
                    cycle += Long.parseLong(str(p.getAsJsonObject(), "duration")) * 1000L;
                }
                // Aligning to a whole number of cycles since the epoch keeps the slots the same
                // for every request in one cycle. In the example, each slot starts on a half hour
                // of UTC time. A cycle of 0 starts at now, and every program then gets zero
                // length.
                long start = cycle > 0 ? now - now % cycle : now;
                for (JsonElement p : programs) {
                    JsonObject program = p.getAsJsonObject();
                    long end = start + Long.parseLong(str(program, "duration")) * 1000L;
                    program.addProperty("startTime", start);
                    program.addProperty("endTime", end);
                    start = end;
                }
            }
            links.add(link);
        }
        JsonObject server = new JsonObject();
        server.addProperty("currentTime", now);
        JsonObject d = new JsonObject();
        d.addProperty("code", "0");
        d.addProperty("currentVersion", str(src, "currentVersion"));
        d.add("cataLinkCarousels", links);
        d.add("server", server);
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", links.size() > 0 ? "0" : "1");
        o.addProperty("responseMsg", links.size() > 0 ? "success" : "no carousel for provider " + provider);
        o.add("responseData", d);
        return o;
    }

    /**
     * list.vst: the channels of list version ver (vst.json) in the form the VST page downloads, a
     * gzipped SQLite file whose table vst_tvdata has a row a channel, built for the request.
     */
    private Response vstList(String ver) {
        JsonObject vst = data("vst");
        // The list is only served for the exact version in vst.json; any other ver, or none, gets
        // a 404.
        if (!str(vst, "ver").equals(ver)) {
            return Response.notFound("no list of version " + ver);
        }
        String[] columns = {"vst_epgid", "vst_vid", "vst_title", "vst_cat", "vst_tvbackurl", "vst_tsurl", "vst_urllist"};
        try {
            File file = File.createTempFile("vst", ".db3");
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("create table vst_tvdata (" + String.join(" text, ", columns) + " text)");
            for (JsonElement e : vst.getAsJsonArray("channels")) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = str(e.getAsJsonObject(), columns[i]);
                }
                // The seven placeholders must match the length of columns, so adding a column
                // needs another "?" here.
                db.execSQL("insert into vst_tvdata values (?, ?, ?, ?, ?, ?, ?)", row);
            }
            db.close();
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                out.write(Files.readAllBytes(file.toPath()));
            }
            // The database file is removed once its bytes are gzipped; the answer carries only
            // those bytes, with an empty text body.
            SQLiteDatabase.deleteDatabase(file);
            Response res = new Response(200, "OK", "application/octet-stream", "");
            res.bytes = gz.toByteArray();
            return res;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page (pageSize from vip.json) of the packages of the type asked for. */
    private JsonElement vipPackages(String packageType, String page) {
        JsonObject vip = data("vip");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : vip.getAsJsonArray("packages")) {
            if (packageType == null || packageType.equals(str(e.getAsJsonObject(), "package_type"))) {
                all.add(e);
            }
        }
        JsonObject o = new JsonObject();
        if (all.isEmpty()) {
            o.addProperty("code", 4009);
            o.addProperty("msg", "no packages of type " + packageType);
            o.addProperty("success", false);
            return o;
        }
        int size = vip.get("pageSize").getAsInt();
        // Pages round up: 7 packages at pageSize 3 make 3 pages, and page 3 holds only the
        // seventh. A page past the end gives an empty data list that is still marked success.
        int pages = (all.size() + size - 1) / size;
        int current = 1;
        try {
            // A missing or non-numeric page stays 1, and 0 or a negative number becomes 1.
            current = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException ignored) {
        }
        JsonArray out = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            out.add(all.get(i).deepCopy());
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.addProperty("success", true);
        o.addProperty("current_page", current);
        o.addProperty("total_pages", pages);
        o.add("data", out);
        return o;
    }

    private JsonElement packageInfo(String packageId) {
        JsonObject o = new JsonObject();
        for (JsonElement e : data("vip").getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (packageId != null && packageId.equals(str(p, "package_id"))) {
                o.addProperty("success", true);
                o.addProperty("code", 0);
                o.addProperty("msg", "success");
                o.add("data", p.deepCopy());
                return o;
            }
        }
        o.addProperty("success", false);
        o.addProperty("code", 4003);
        o.addProperty("msg", "no package " + packageId);
        return o;
    }

    /** The price list of a live section or a vod channel; bought time 0 (unpaid). Unknown id: errorcode 103. */
    private JsonElement price(String table, String field, String idName, String id) {
        JsonObject prices = data("vip").getAsJsonObject(table);
        JsonObject o = new JsonObject();
        if (id == null || !prices.has(id)) {
            o.addProperty("errorcode", "103");
            return o;
        }
        JsonObject info = prices.getAsJsonObject(id).deepCopy();
        info.addProperty(idName, id);
        info.addProperty("livePriceInfo".equals(field) ? "userBuyedValidTime" : "vodBuyTime", 0);
        o.addProperty("errorcode", "0");
        o.add(field, info);
        return o;
    }

    /**
     * The packages that sell a live match (sectionId): those covering its competition or one of its
     * teams, and those covering every paid match; none for a free match. Type 0 competition, 1 team,
     * 2 VIP.
     */
    private JsonElement packagesOfLive(String sectionId) {
        JsonArray list = new JsonArray();
        for (JsonObject m : sortedMatches()) {
            // A match whose pay is "0" is free and gets no packages. An unknown or missing section
            // gives an empty list with total 0.
            if (sectionId == null || !sectionId.equals(str(m, "sectionId")) || "0".equals(str(m, "pay"))) {
                continue;
            }
            for (JsonElement e : data("vip").getAsJsonArray("packages")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject covers = p.has("covers") ? p.getAsJsonObject("covers") : new JsonObject();
                int type = 2;
                if (covers.has("competitions")) {
                    type = 0;
                    // A package that names competitions is judged only by them, even if it also
                    // names teams. contains compares JSON elements, so the ids must have the same
                    // JSON type in both files.
                    if (!covers.getAsJsonArray("competitions").contains(m.get("competitionId"))) {
                        continue;
                    }
                } else if (covers.has("teams")) {
                    type = 1;
                    JsonArray teams = covers.getAsJsonArray("teams");
                    if (!teams.contains(m.getAsJsonObject("homeTeam").get("teamId")) && !teams.contains(m.getAsJsonObject("guestTeam").get("teamId"))) {
                        continue;
                    }
                }
                JsonObject brief = new JsonObject();
                copy(m, "competitionId", brief, "cataId");
                // SelectPackageActivity opens the package's prices with this id as its third_pid
                copy(p, "thirdpid", brief, "id");
                brief.addProperty("type", type);
                copy(p, "package_name", brief, "title");
                copy(p, "logo_url", brief, "logo");
                copy(p, "description", brief, "description");
                list.add(brief);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("pageSize", list.size());
        root.addProperty("total", list.size());
        root.addProperty("pageNum", 1);
        root.add("list", list);
        JsonObject o = new JsonObject();
        o.add("root", root);
        return o;
    }

    /** The signed-in user's VIP packages: with sign-in not rebuilt there is no user, so none (unpaid). */
    private static JsonElement noVipPackages() {
        JsonObject o = new JsonObject();
        o.addProperty("errorcode", 0);
        o.addProperty("message", "no packages");
        o.addProperty("isvalid", 0);
        o.add("contents", new JsonArray());
        return o;
    }

    private static JsonElement unpaid() {
        JsonObject o = new JsonObject();
        o.addProperty("errorcode", "0");
        o.addProperty("auth", 0);
        o.addProperty("validTime", 0);
        o.addProperty("message", "not paid");
        return o;
    }

    private static JsonElement signInRefused() {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 1);
        o.addProperty("message", "sign-in is not available");
        return o;
    }

    /** The user's points and grade (AccountGardeBean): billing is not rebuilt, so there is none (flag 1). */
    private static JsonElement noBilling(String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("errorCode", 0);
        o.addProperty("message", "no billing for user " + userId);
        return o;
    }

    // ---- purchase and records, user centre, settings (data/account.json; billing answers unpaid) ----

    /** The VIP buy page's entries (account.json buyItems) that go to the channel asked; code 1000 when none. */
    private JsonElement buyItems(String channel) {
        JsonArray list = forChannel(data("account").getAsJsonArray("buyItems"), channel);
        JsonObject d = new JsonObject();
        d.add("list_block_element", list);
        JsonObject o = new JsonObject();
        o.addProperty("success", list.size() > 0);
        o.addProperty("code", list.size() > 0 ? 0 : 1000);
        o.addProperty("message", list.size() > 0 ? "success" : "no entries for channel " + channel);
        o.add("data", d);
        return o;
    }

    /** The package (vip.json) sold under a third-party id, with its prices; code 4009 when none. */
    private JsonElement packageByThirdPid(String thirdPid) {
        JsonObject o = new JsonObject();
        for (JsonElement e : data("vip").getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (thirdPid != null && thirdPid.equals(str(p, "thirdpid"))) {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"package_id", "package_name", "thirdpid", "price_list"}) {
                    copy(p, k, d, k);
                }
                o.addProperty("success", true);
                o.addProperty("code", 0);
                o.addProperty("msg", "success");
                o.add("data", d);
                return o;
            }
        }
        o.addProperty("success", false);
        o.addProperty("code", 4009);
        o.addProperty("msg", "no package " + thirdPid);
        return o;
    }

    /**
     * A program's pay QR id, made from what is bought (content type, live section or content id,
     * price) and when; errorcode 1 without a user or anything to buy.
     */
    private static JsonElement programQrId(Request r) {
        String item = r.param("liveSectionId") != null ? r.param("liveSectionId") : r.param("contentId");
        JsonObject o = new JsonObject();
        if (r.param("username") == null || item == null) {
            o.addProperty("errorcode", "1");
            o.addProperty("message", "no user or nothing to buy");
            return o;
        }
        o.addProperty("errorcode", "0");
        o.addProperty("message", "success");
        // The "ott-" prefix is what programQrState checks. The time in base 36 keeps two codes for
        // the same item apart.
        o.addProperty("qrcode", "ott-" + r.param("p2") + "-" + item + "-" + r.param("p5") + "-" + Long.toString(System.currentTimeMillis(), 36));
        return o;
    }

    /** A program pay QR code's state: never paid (scanStatus 0); errorcode 13 (make a new one) for an id not issued here. */
    private static JsonElement programQrState(String qrCodeId) {
        JsonObject o = new JsonObject();
        // Only the prefix is checked and no list of issued codes is kept, so any id that starts
        // with "ott-" is taken as issued and reported as unpaid.
        boolean issued = qrCodeId != null && qrCodeId.startsWith("ott-");
        o.addProperty("errorcode", issued ? 0 : 13);
        o.addProperty("message", issued ? "not paid" : "unknown qr code " + qrCodeId);
        o.addProperty("scanStatus", 0);
        return o;
    }

    /**
     * Goods (account.json products): those of the package, product or category id asked, else those
     * that sell one of the section or channel ids asked (all when none is asked); retCode 1 when none match.
     */
    private JsonElement products(String id, String... soldFor) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data("account").getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            // Every product entry must have a covers array, since it is taken out and read as one
            // without a check.
            JsonArray covers = p.remove("covers").getAsJsonArray();
            // getProductRecommend passes a null id, so only soldFor decides: a product is kept
            // when covers holds one of the non-null ids. If all of them are null too, every
            // product is kept.
            boolean hit = id != null && (id.equals(str(p, "packageId")) || id.equals(str(p, "productId"))
                    || id.equals(str(p, "category")));
            p.remove("category");
            boolean anyAsked = false;
            for (String s : soldFor) {
                anyAsked |= s != null;
                hit |= s != null && covers.contains(new JsonPrimitive(s));
            }
            if (hit || (id == null && !anyAsked)) {
                list.add(p);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("retCode", list.size() > 0 ? "0" : "1");
        o.addProperty("retMsg", list.size() > 0 ? "success" : "no goods for " + id + " " + Arrays.toString(soldFor));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        if (list.size() > 0) {
            JsonObject d = new JsonObject();
            d.add("itemList", list);
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            o.add("data", d);
        }
        return o;
    }

    /** A goods pay QR code number for the signed-in user; code 1 without one. */
    private static JsonElement payQrId(String username, String platform) {
        JsonObject o = new JsonObject();
        o.addProperty("code", username == null ? 1 : 0);
        o.addProperty("msg", username == null ? "no user" : "success");
        if (username != null) {
            o.addProperty("data", "PQ" + Long.toString(System.currentTimeMillis(), 36) + "-" + platform);
        }
        return o;
    }

    /** A goods pay QR code's state: waiting to be paid (status 1), never paid; code 1 for a number not issued here. */
    private static JsonElement payQrStatus(String userName, String qrCodeNo) {
        JsonObject o = new JsonObject();
        boolean issued = qrCodeNo != null && qrCodeNo.startsWith("PQ");
        o.addProperty("code", issued ? "0" : "1");
        o.addProperty("message", issued ? "not paid" : "unknown qr code " + qrCodeNo);
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        result.addProperty("qrCodeNo", qrCodeNo);
        result.addProperty("username", userName);
        o.add("result", result);
        return o;
    }

    /** A sign-in-and-pay QR id (no user yet) for the pay link asked; errorCode 1 without one. */
    private static JsonElement loginPayQrId(String baseUrl, String platform) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", baseUrl == null ? 1 : 0);
        o.addProperty("message", baseUrl == null ? "no pay link" : "success");
        if (baseUrl != null) {
            o.addProperty("qrid", "LQ" + Long.toString(System.currentTimeMillis(), 36) + "-" + platform);
        }
        return o;
    }

    /** A sign-in-and-pay QR id's state: not signed in, not paid (status 0); errorCode 7 (expired) for an id not issued here. */
    private static JsonElement loginPayQrStatus(String qrid) {
        JsonObject o = new JsonObject();
        boolean issued = qrid != null && qrid.startsWith("LQ");
        o.addProperty("errorCode", issued ? 0 : 7);
        o.addProperty("status", 0);
        o.addProperty("message", issued ? "not signed in, not paid" : "unknown qr id " + qrid);
        return o;
    }

    /** The VIP bound to the device's MAC addresses: none (unpaid). */
    private static JsonElement bindMacVip(String macAddress) {
        JsonObject d = new JsonObject();
        d.add("list", new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("ok", "true");
        data.add("data", d);
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", "0");
        o.addProperty("responseMsg", "no vip bound to " + macAddress);
        o.add("responseData", data);
        return o;
    }

    /** One page (pageSize, pageIndex from 1) of the past orders (account.json), as the asking user's. */
    private JsonElement purchases(String user, String pageSize, String pageIndex) {
        JsonArray all = data("account").getAsJsonArray("orders");
        int size = Math.max(1, intOr(pageSize, 10));
        int page = Math.max(1, intOr(pageIndex, 1));
        JsonArray orders = new JsonArray();
        // Orders from (page - 1) * size to page * size - 1: size 10 and page 2 give orders 10 to
        // 19, and a page past the end gives none but the same totals. Each order is stamped with
        // the asking user as both name and id.
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject order = all.get(i).getAsJsonObject().deepCopy();
            order.addProperty("userName", user);
            order.addProperty("userId", user);
            orders.add(order);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalCount", all.size());
        d.addProperty("totalPageCount", (all.size() + size - 1) / size);
        d.add("orders", orders);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", d);
        return o;
    }

    /** The monthly (auto-renewing) orders (account.json monthly). */
    private JsonElement monthly() {
        JsonObject d = new JsonObject();
        d.add("itemList", data("account").getAsJsonArray("monthly").deepCopy());
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** Cancels a monthly order: errorcode 0 for one of the monthly orders (rights number and type), 1 otherwise. */
    private JsonElement cancelMonthly(String rightsNo, String monthlyType) {
        JsonObject o = new JsonObject();
        for (JsonElement e : data("account").getAsJsonArray("monthly")) {
            JsonObject m = e.getAsJsonObject();
            if (rightsNo != null && rightsNo.equals(str(m, "rightsNo")) && (monthlyType == null || monthlyType.equals(str(m, "monthlyType")))) {
                o.addProperty("errorcode", "0");
                o.addProperty("message", "monthly " + rightsNo + " cancelled");
                return o;
            }
        }
        o.addProperty("errorcode", "1");
        o.addProperty("message", "no monthly order " + rightsNo);
        return o;
    }

    /** The activities (account.json) of a campaign. */
    private JsonElement activities(String campaign) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data("account").getAsJsonArray("activities")) {
            if (campaign != null && campaign.equals(str(e.getAsJsonObject(), "campaign"))) {
                list.add(e.deepCopy());
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("size", list.size());
        d.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", d);
        return o;
    }

    /** One page (size p1, page p2 from 1) of the watching stamps of a status (0 usable, 1 used or expired). */
    private JsonElement watchingStamps(String status, String pageSize, String pageIndex) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : data("account").getAsJsonArray("watchingStamps")) {
            if (status == null || status.equals(str(e.getAsJsonObject(), "status"))) {
                all.add(e);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : page(all, intOr(pageIndex, 1), Math.max(1, intOr(pageSize, 10)))) {
            list.add(e.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalSize", all.size());
        d.add("list", list);
        JsonObject rd = new JsonObject();
        rd.add("data", d);
        JsonObject o = new JsonObject();
        o.add("responseData", rd);
        return o;
    }

    private JsonElement cdKeyConfig() {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("code", "0");
        o.addProperty("msg", "success");
        o.add("data", data("account").getAsJsonObject("cdKeyConfig").deepCopy());
        return o;
    }

    /**
     * A CD key exchange: a key of account.json cdKeys activates its package (its days); any other
     * key fails with the data's message.
     */
    private JsonElement secretExchange(String cardPassword) {
        JsonObject cdKeys = data("account").getAsJsonObject("cdKeys");
        JsonObject key = find(cdKeys.getAsJsonArray("keys"), "cardPassword", cardPassword);
        // An unknown key still answers isOK true; the ok field inside data tells whether the key
        // was found. cardPassword is removed so the key is not echoed back.
        JsonObject d = (key == null ? cdKeys.getAsJsonObject("unknown") : key).deepCopy();
        d.remove("cardPassword");
        d.addProperty("ok", key != null);
        JsonObject o = new JsonObject();
        o.addProperty("isOK", true);
        o.add("data", d);
        return o;
    }

    /** The latest version (config.json update) of the kind asked ("app" or the patch), offered when newer than the version given. */
    private JsonElement latestVersion(String kind, String versionName) {
        // Any kind other than "app", null included, gives the patch. Unlike updateInfo, no channel
        // filter is applied.
        JsonObject v = data("config").getAsJsonObject("update").getAsJsonObject("app".equals(kind) ? "app_update" : "plugin_update").deepCopy();
        v.remove("channels");
        v.addProperty("isupdate", compareVersions(str(v, "version_name"), versionName) > 0);
        return v;
    }

    /** The setting page's contact and help images (account.json contactImages), per platform. */
    private JsonElement contactImage(String which, String platform) {
        JsonObject images = data("account").getAsJsonObject("contactImages").getAsJsonObject(which);
        JsonObject o = new JsonObject();
        copy(images, "version_name", o, "version_name");
        if (platform != null && images.has(platform)) {
            JsonObject d = new JsonObject();
            d.add("imgurl", images.get(platform));
            o.add("data", d);
        }
        return o;
    }

    /** A QR code (PNG, width or size asked, else 400) of the pay link or id the request names. */
    private static Response qrImage(Request r) {
        String content = r.param("baseUrl") != null ? r.param("baseUrl") : r.param("qrcode") != null ? r.param("qrcode")
                : r.param("qrCodeNo") != null ? r.param("qrCodeNo") : r.param("qrid");
        if (content == null || content.isEmpty()) {
            return Response.notFound("no qr code asked");
        }
        // The parameters are read in the order baseUrl, qrcode, qrCodeNo, qrid. The side is at
        // least 21, the module count of the smallest QR version, and is 400 when width and size
        // are both missing or not numbers. Any encoding error becomes a 404.
        int size = Math.max(21, intOr(r.param("width") != null ? r.param("width") : r.param("size"), 400));
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            return png(img);
        } catch (Exception e) {
            return Response.notFound("qr code: " + e);
        }
    }

    /**
     * A placeholder image for an image URL of the data: one solid bar in a colour of its own (from the
     * path), wide and low, as the placeholder layouts' unsized image views take an image at the screen's
     * width (Glide fits it there) and a tall one would push their lists' rows off the screen.
     */
    private static Response placeholderImage(String url) {
        BufferedImage img = new BufferedImage(40, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low 16 bits of the URL's hashCode, so the same URL always gets
        // the same colour, and different paths usually get different ones.
        g.setColor(Color.getHSBColor((url.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return png(img);
    }

    private static Response png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Response res = new Response(200, "OK", "image/png", "");
        res.bytes = out.toByteArray();
        return res;
    }

    // ---- gateway.media.example ----

    private JsonElement gateway(Request r) {
        if (r.path.endsWith("/live/detail/v1/getCurrentVersion.do")) {
            // the version the carousel data holds (the request names the version it has)
            JsonObject d = new JsonObject();
            d.addProperty("currentVersion", data("carousel").get("currentVersion").getAsInt());
            JsonObject responseData = new JsonObject();
            responseData.add("data", d);
            JsonObject o = new JsonObject();
            o.addProperty("responseCode", "0");
            // A missing version parameter becomes "null" and so reads as "changed".
            o.addProperty("responseMsg", String.valueOf(r.param("version")).equals(str(data("carousel"), "currentVersion")) ? "unchanged" : "changed");
            o.add("responseData", responseData);
            return o;
        }
        if (r.path.equals("/ott-web/CarouselService/findByProductLine")) {  // the player SDK's carousel channels
            return carousel(r.param("productLineId"));
        }
        if (r.path.equals("/ott-web/sdk/authenticate.do")) {  // licence check of the player SDK: refuses
            JsonObject o = new JsonObject();
            o.addProperty("code", "1");
            o.addProperty("msg", "not authorised");
            return o;
        }
        return null;
    }

    // ---- epg.androidtv / cms.api (epg.* factories) ----

    /** detail.api: the video's fields as elements, its episodes as video_list/playlink2 and its sites' as virtual/site/episode; the cover size is coverPre. */
    private String vodDetail(String vid, String coverPre) {
        for (JsonElement e : data("epg").getAsJsonArray("details")) {
            JsonObject v = e.getAsJsonObject();
            if (!String.valueOf(vid).equals(str(v, "vid"))) {
                continue;
            }
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><v>");
            // Only primitive fields become elements, in the object's own key order. Arrays such as
            // episodes and sites are written separately below, and the keys must be valid XML
            // element names, since they are not escaped.
            for (Map.Entry<String, JsonElement> f : v.entrySet()) {
                if (f.getValue().isJsonPrimitive()) {
                    String text = f.getValue().getAsString().replace("{coverPre}", coverPre == null ? "sp423" : coverPre);
                    x.append('<').append(f.getKey()).append('>').append(xml(text)).append("</").append(f.getKey()).append('>');
                }
            }
            JsonArray episodes = v.getAsJsonArray("episodes");
            x.append("<video_list_count>").append(episodes.size()).append("</video_list_count><video_list>");
            for (JsonElement ep : episodes) {
                JsonObject o = ep.getAsJsonObject();
                x.append("<playlink2 id=\"").append(xml(str(o, "id"))).append("\" title=\"").append(xml(str(o, "title")))
                        .append("\" date=\"").append(xml(str(o, "date"))).append("\"/>");
            }
            x.append("</video_list>");
            if (v.has("sites")) {
                // a detail with no playlinks lists its episodes per site instead
                x.append("<virtual>");
                for (JsonElement site : v.getAsJsonArray("sites")) {
                    JsonObject s = site.getAsJsonObject();
                    x.append("<site siteid=\"").append(xml(str(s, "siteid"))).append("\" title=\"").append(xml(str(s, "title")))
                            .append("\" total=\"").append(xml(str(s, "total"))).append("\">");
                    for (JsonElement ep : s.getAsJsonArray("episodes")) {
                        JsonObject o = ep.getAsJsonObject();
                        x.append("<episode vid=\"").append(xml(str(o, "vid"))).append("\" title=\"").append(xml(str(o, "title"))).append("\"/>");
                    }
                    x.append("</site>");
                }
                x.append("</virtual>");
            }
            return x.append("</v>").toString();
        }
        return null;
    }

    /**
     * carousel/tvprogram: the station's (vid) programs laid back to back, in a daily loop from
     * 00:00, over the days date+start .. date+end (date MM.dd of this year), at most count of them,
     * with the server time as sysTime.
     */
    private JsonElement tvPrograms(String vid, String date, String start, String end, String count) {
        JsonObject station = null;
        for (JsonElement e : data("epg").getAsJsonArray("stations")) {
            if (String.valueOf(vid).equals(str(e.getAsJsonObject(), "id"))) {
                station = e.getAsJsonObject();
            }
        }
        if (station == null) {
            return null;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_TIME, Locale.US);
        java.util.Calendar day = java.util.Calendar.getInstance();
        try {
            java.util.Calendar d = java.util.Calendar.getInstance();
            d.setTime(new SimpleDateFormat("MM.dd", Locale.US).parse(date));
            day.set(java.util.Calendar.MONTH, d.get(java.util.Calendar.MONTH));
            day.set(java.util.Calendar.DAY_OF_MONTH, d.get(java.util.Calendar.DAY_OF_MONTH));
        } catch (Exception ignored) {
            // no or bad date: today
        }
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        // Defaults: from one day back, to one day ahead, at most 1000 programs. With start -1 and
        // end 1 the window runs from 00:00 of the day before the date to 00:00 three days later,
        // to - from + 1 days in all.
        int from = intOr(start, -1), to = intOr(end, 1), max = intOr(count, 1000);
        day.add(java.util.Calendar.DAY_OF_MONTH, from);
        long t = day.getTimeInMillis();
        day.add(java.util.Calendar.DAY_OF_MONTH, to - from + 1);
        long stop = day.getTimeInMillis();
        JsonArray programs = station.getAsJsonArray("programs");
        JsonArray out = new JsonArray();
        // The last program may run past stop, since only its start is checked. An empty program
        // list yields nothing instead of looping.
        for (int i = 0; t < stop && out.size() < max && programs.size() > 0; i++) {
            JsonObject p = programs.get(i % programs.size()).getAsJsonObject();
            long next = t + p.get("duration").getAsLong() * 1000L;
            JsonObject o = new JsonObject();
            o.addProperty("id", out.size() + 1);
            o.addProperty("epg_id", p.get("epg_id").getAsInt());
            o.addProperty("title", str(p, "title"));
            o.addProperty("station_id", Integer.parseInt(str(station, "id")));
            o.addProperty("beginTime", fmt.format(new Date(t)));
            o.addProperty("endTime", fmt.format(new Date(next)));
            o.addProperty("playDate", fmt.format(new Date(t)).substring(0, 10));
            o.addProperty("duration", str(p, "duration"));
            out.add(o);
            t = next;
        }
        JsonObject o = new JsonObject();
        o.addProperty("sysTime", fmt.format(new Date()));
        o.add("data", out);
        return o;
    }

    /**
     * carousel/schedule: one page (page from 1, pageSize channels) of the shopping channels, each
     * with today's schedule: its goods laid back to back in a loop from 00:00 to midnight.
     */
    private JsonElement shopSchedule(String page, String pageSize) {
        JsonArray channels = data("epg").getAsJsonArray("shopChannels");
        int size = Math.max(1, intOr(pageSize, 20));
        // Pages count from 1: page 2 of size 20 starts at channel 20. A page past the end gives an
        // empty channelList with the full channelTotal.
        int from = (Math.max(1, intOr(page, 1)) - 1) * size;
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_TIME, Locale.US);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        // Midnight is the end of today, and the last item may end after it, since the loop only
        // checks where an item starts.
        long midnight = day.getTimeInMillis() + 24L * 3600 * 1000;
        JsonArray list = new JsonArray();
        for (int c = from; c < channels.size() && c < from + size; c++) {
            JsonObject ch = channels.get(c).getAsJsonObject();
            JsonArray goods = ch.getAsJsonArray("schedule");
            JsonArray schedule = new JsonArray();
            long t = day.getTimeInMillis();
            for (int i = 0; t < midnight && goods.size() > 0; i++) {
                JsonObject g = goods.get(i % goods.size()).getAsJsonObject();
                long next = t + g.get("duration").getAsLong() * 1000L;
                JsonObject s = new JsonObject();
                s.addProperty("scheduleId", str(ch, "channelId") + "-" + (i + 1));
                s.addProperty("scheduleUrl", str(g, "url"));
                s.addProperty("name", str(g, "name"));
                s.addProperty("scheduleType", g.get("scheduleType").getAsInt());
                s.addProperty("beginTime", fmt.format(new Date(t)));
                s.addProperty("endTime", fmt.format(new Date(next)));
                s.addProperty("channelID", str(ch, "channelId"));
                s.addProperty("goodsId", str(g, "goodsId"));
                s.addProperty("liveType", g.get("liveType").getAsInt());
                s.addProperty("duration", str(g, "duration"));
                schedule.add(s);
                t = next;
            }
            JsonObject o = new JsonObject();
            o.addProperty("channelId", str(ch, "channelId"));
            o.addProperty("channelName", str(ch, "channelName"));
            o.addProperty("showProgram", ch.get("showProgram").getAsInt());
            o.add("schedule_list", schedule);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("channelTotal", channels.size());
        result.add("channelList", list);
        JsonObject o = new JsonObject();
        o.addProperty("statuSCode", 10000);
        o.addProperty("msg", "success");
        o.add("result", result);
        return o;
    }

    private static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // ---- epg.sports.example, livecenter.sports.example (tvsports.url.UrlFactory) ----

    private JsonElement sportsEpg(String path, Request r) {
        switch (path) {
            case "/sports/home/recommend":
                return homeRecommend(r.param("channel"));
            case "/sports/search":
                return search(r.param("keyword"), r.param("pageIndex"), r.param("pageNumber"));
            case "/sports/search/hot":
                return hotSearch();
            default:
                return null;
        }
    }

    private JsonElement liveCenter(String path, Request r) {
        switch (path) {
            case "/livecenter/schedules":
                return liveCenterSchedules(r.param("dayStart"), r.param("dayEnd"), r.param("competitionIds"));
            case "/livecenter/competition/list":
                return competitionFilter(r.param("cataid"), r.param("competitionid"));
            default:
                return null;
        }
    }

    // ---- de.as.ott-partner.example, play.api.cdn-partner.example (the player SDK's ads and play info) ----

    /**
     * The player SDK's VAST answer: an InLine ad for each of ads.json's "vast" entries, with its
     * media file. The query is encrypted under the ad server's key, so every position gets it.
     */
    private String vast() {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">");
        for (JsonElement e : data("ads").getAsJsonArray("vast")) {
            JsonObject a = e.getAsJsonObject();
            x.append("<Ad id=\"").append(xml(str(a, "id"))).append("\"><InLine><AdSystem>stub</AdSystem><AdTitle>")
                    .append(xml(str(a, "title"))).append("</AdTitle><Impression>").append(xml(str(a, "impression")))
                    .append("</Impression><Creatives><Creative sequence=\"1\"><Linear><CreativeExtensions><CreativeExtension>")
                    .append("<PositionId>").append(xml(str(a, "positionId"))).append("</PositionId><Mute>false</Mute>")
                    .append("<ThirdPartyCreative>false</ThirdPartyCreative><IgnoreDuration>false</IgnoreDuration>")
                    .append("</CreativeExtension></CreativeExtensions><Duration>").append(xml(str(a, "duration")))
                    .append("</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"").append(xml(str(a, "type")))
                    .append("\" width=\"").append(str(a, "width")).append("\" height=\"").append(str(a, "height")).append("\">")
                    .append(xml(str(a, "media"))).append("</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad>");
        }
        return x.append("</VAST>").toString();
    }

    /**
     * boxplay.api: the play info of program id: an on-demand video or one of its episodes (epg.json
     * details, vt 3, its files), a live section (schedules.json matches, by section or channel id, or play.json's
     * live channels; vt 4, its streams, the section's times) or a
     * carousel program (carousel.json). Each of play.json's definitions gets a resource named
     * after the id and its dispatch host with a key computed from id and ft.
     */
    private String playInfo(String id) {
        String title = null, cl = "", sectionId = "0", vt = "3", pay = "0";
        long dur = 0, start = 0, end = 0;
        for (JsonElement e : data("epg").getAsJsonArray("details")) {
            JsonObject v = e.getAsJsonObject();
            // Later details override earlier ones, since the loop does not stop at a match. Every
            // later source is consulted only while title is still null, so a detail beats a live
            // match, and a live match beats a carousel program.
            if (String.valueOf(id).equals(str(v, "vid")) || find(v.getAsJsonArray("episodes"), "id", id) != null) {
                title = str(v, "title");
                cl = str(v, "cataId");
                pay = str(v, "pay");
                dur = intOr(str(v, "duration"), 0) * 60L;
            }
        }
        JsonArray lives = data("schedules").getAsJsonArray("matches").deepCopy();
        // The matches are deep-copied first so that adding play.json's live channels does not grow
        // the cached schedules array.
        lives.addAll(data("play").getAsJsonArray("live"));
        for (JsonElement e : lives) {
            JsonObject m = e.getAsJsonObject();
            // Details give their duration in minutes (times 60 above), a live entry in seconds
            // from its start and end times, and a carousel program in the seconds it is stored
            // with.
            if (title == null && (String.valueOf(id).equals(str(m, "sectionId")) || String.valueOf(id).equals(str(m, "channelId")))) {
                title = str(m, "title");
                sectionId = str(m, "sectionId");
                vt = "4";
                pay = str(m, "pay");
                try {
                    start = new SimpleDateFormat(DATE_TIME, Locale.US).parse(str(m, "startTime")).getTime();
                    end = new SimpleDateFormat(DATE_TIME, Locale.US).parse(str(m, "endTime")).getTime();
                } catch (ParseException ex) {
                    throw new IllegalStateException(ex);
                }
                dur = (end - start) / 1000;
            }
        }
        for (JsonElement c : data("carousel").getAsJsonArray("cataLinkCarousels")) {
            for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("carousels")) {
                for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("programs")) {
                    JsonObject p = e.getAsJsonObject();
                    if (title == null && String.valueOf(id).equals(str(p, "contentId"))) {
                        title = str(p, "contentTitle");
                        dur = intOr(str(p, "duration"), 0);
                    }
                }
            }
        }
        if (title == null) {
            return null;
        }
        JsonObject play = data("play");
        String list = "4".equals(vt) ? "stream" : "file";
        StringBuilder items = new StringBuilder(), dts = new StringBuilder();
        for (JsonElement e : play.getAsJsonArray("definitions")) {
            JsonObject d = e.getAsJsonObject();
            String ft = str(d, "ft");
            items.append("<item ft=\"").append(ft).append("\" bitrate=\"").append(str(d, "bitrate")).append("\" width=\"")
                    .append(str(d, "width")).append("\" height=\"").append(str(d, "height")).append("\" vip=\"").append(str(d, "vip"))
                    .append("\" watch=\"1\" format=\"").append(str(play, list + "Format")).append("\" rid=\"").append(xml(id)).append('_')
                    .append(ft).append('.').append(str(play, list + "Format")).append("\"/>");
            // The key is the hex of the hashCode of "id/ft", so the same id and definition always
            // get the same key. A negative hash gives eight hex digits.
            dts.append("<dt ft=\"").append(ft).append("\"><sh>").append(str(play, list + "Host")).append("</sh><key>")
                    .append(Integer.toHexString((id + "/" + ft).hashCode())).append("</key></dt>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><channel id=\"" + xml(id) + "\" dur=\"" + dur + "\" vt=\"" + vt
                + "\" nm=\"" + xml(title) + "\" pno=\"0\" pt=\"" + pay + "\" fdn=\"0\" fd=\"0\" canTrail=\"0\" sectionId=\"" + xml(sectionId)
                + "\" sectionStart=\"" + start + "\" sectionEnd=\"" + end + "\" ts=\"" + System.currentTimeMillis() / 1000 + "\" cl=\""
                + xml(cl) + "\" sectionTitle=\"" + xml(title) + "\">"
                + ("4".equals(vt) ? "<stream delay=\"0\" interval=\"5\" cft=\"1\">" : "<file cur=\"1\">") + items + "</" + list
                + "></channel>" + dts + "</root>";
    }

    // ---- special, topic, complex topic, DIY pages; search; filter (topics.json, filters.json) ----

    /** The videos of the pool (topics.json) with the ids listed, in that order. */
    private List<JsonObject> videos(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids) {
            for (JsonElement v : data("topics").getAsJsonArray("videos")) {
                if (id.getAsString().equals(str(v.getAsJsonObject(), "id"))) {
                    out.add(v.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private List<JsonObject> videos(JsonElement id) {
        JsonArray ids = new JsonArray();
        ids.add(id);
        return videos(ids);
    }

    private JsonObject byId(String list, String id) {
        return find(data("topics").getAsJsonArray(list), "id", id);
    }

    /** The first object of the list whose key has the value, or null. */
    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Items from..to of a list, from = (page - 1) * size with pages from 1; all when size is absent. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        // Over 25 items with size 10, page 2 gives 10 to 19, page 3 gives 20 to 24 and page 5
        // gives none. Page 0 or less counts as 1, and a size of 0 or less gives every item. The
        // result is a view of the list, so it is only read.
        int from = size <= 0 ? 0 : Math.min(all.size(), (Math.max(1, page) - 1) * size);
        return all.subList(from, size <= 0 ? all.size() : Math.min(all.size(), from + size));
    }

    /** A special (normal topic) with one page (page from 1, pageSize) of its videos, or all of them. */
    private JsonElement normalTopic(String specialId, String page, String pageSize) {
        JsonObject special = byId("specials", specialId);
        JsonObject o = new JsonObject();
        if (special == null) {
            o.addProperty("message", "no special " + specialId);
            return o;
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : page(videos(special.getAsJsonArray("videos")), intOr(page, 1), intOr(pageSize, 0))) {
            JsonObject video = new JsonObject();
            copy(v, "id", video, "id");
            copy(v, "title", video, "title");
            copy(v, "duration", video, "durationSecond");
            // Whole minutes, rounded down: 150 seconds gives "2". The seconds stay in
            // durationSecond.
            video.addProperty("duration", String.valueOf(intOr(str(v, "duration"), 0) / 60));
            copy(v, "pay", video, "pay");
            copy(v, "img", video, "imgurl");
            copy(v, "img", video, "sloturl");
            list.add(video);
        }
        JsonObject videoList = new JsonObject();
        videoList.add("video", list);
        copy(special, "id", o, "vid");
        copy(special, "title", o, "title");
        copy(special, "imgurl", o, "imgurl");
        o.add("video_list", videoList);
        return o;
    }

    /** A complex topic: its sub-topics, each with its videos as channels. */
    private JsonElement complexTopic(String id) {
        JsonObject topic = byId("complex", id);
        JsonObject o = new JsonObject();
        if (topic == null) {
            o.addProperty("message", "no complex topic " + id);
            return o;
        }
        JsonArray subs = new JsonArray();
        for (JsonElement e : topic.getAsJsonArray("list")) {
            JsonObject sub = e.getAsJsonObject();
            JsonArray channels = new JsonArray();
            for (JsonObject v : videos(sub.getAsJsonArray("videos"))) {
                JsonObject c = new JsonObject();
                copy(v, "id", c, "id");
                copy(v, "id", c, "channelId");
                copy(v, "title", c, "title");
                copy(v, "title", c, "channelTitle");
                copy(v, "img", c, "imgUrl");
                copy(v, "pay", c, "pay");
                channels.add(c);
            }
            JsonObject s = new JsonObject();
            copy(sub, "id", s, "id");
            copy(sub, "title", s, "title");
            copy(sub, "title", s, "channelTitle");
            s.add("channelList", channels);
            subs.add(s);
        }
        JsonObject d = new JsonObject();
        copy(topic, "subjectName", d, "subjectName");
        copy(topic, "imgUrl", d, "imgUrl");
        d.add("list", subs);
        o.add("data", d);
        return o;
    }

    /** The DIY page: one element per topic it links to, titled and pictured as that topic. */
    private JsonElement diyActivity() {
        JsonArray elements = new JsonArray();
        for (JsonElement e : data("topics").getAsJsonArray("diy")) {
            JsonObject para = e.getAsJsonObject().deepCopy();
            JsonObject topic = para.has("multiple_id") ? byId("complex", str(para, "multiple_id")) : byId("specials", str(para, "special_id"));
            JsonObject link = new JsonObject();
            link.add("action_para", para);
            JsonObject el = new JsonObject();
            // Specials carry title and imgurl while complex topics carry subjectName and imgUrl,
            // so the element takes whichever the linked topic has.
            el.addProperty("element_title", topic.has("title") ? str(topic, "title") : str(topic, "subjectName"));
            el.addProperty("recommend_pic", topic.has("imgurl") ? str(topic, "imgurl") : str(topic, "imgUrl"));
            el.add("link_package", link);
            elements.add(el);
        }
        JsonObject d = new JsonObject();
        d.add("list_block_element", elements);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** One page (pageIndex from 0, size p4) of the video pool, with the pool's size as count. */
    private JsonElement diyList(String pageIndex, String size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data("topics").getAsJsonArray("videos")) {
            all.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : page(all, intOr(pageIndex, 0) + 1, intOr(size, 30))) {
            JsonObject g = new JsonObject();
            for (String k : new String[]{"id", "title", "fullMatch", "pay"}) {
                copy(v, k, g, k);
            }
            copy(v, "competition", g, "subTitle");
            copy(v, "img", g, "imageUrl");
            list.add(g);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("data", list);
        return o;
    }

    /** A pool video as the search models read it (numeric id, cover and shot pictures). */
    private static JsonObject searchVideo(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.get("id").getAsInt());
        copy(v, "title", o, "title");
        copy(v, "img", o, "coverPic");
        copy(v, "img", o, "shotPic");
        o.addProperty("durationSeconds", intOr(str(v, "duration"), 0));
        o.addProperty("vip", "1".equals(str(v, "pay")));
        return o;
    }

    /** The pool videos whose title holds the keyword (any case), one page (pageIndex from 1, pageNumber). */
    private JsonElement search(String keyword, String pageIndex, String pageNumber) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data("topics").getAsJsonArray("videos")) {
            if (keyword != null && str(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                found.add(e.getAsJsonObject());
            }
        }
        JsonArray videos = new JsonArray();
        for (JsonObject v : page(found, intOr(pageIndex, 1), intOr(pageNumber, 20))) {
            videos.add(searchVideo(v));
        }
        JsonObject scope = new JsonObject();
        scope.addProperty("scopeType", 0);
        scope.addProperty("showNumber", found.size());
        scope.add("videos", videos);
        JsonArray scopes = new JsonArray();
        scopes.add(scope);
        JsonObject videoResult = new JsonObject();
        videoResult.addProperty("showNumber", found.size());
        videoResult.add("scopedVideosList", scopes);
        JsonObject result = new JsonObject();
        result.add("videoResult", videoResult);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** The hot searches: the listed pool videos with their scores (pictures as paths on the image host). */
    private JsonElement hotSearch() {
        JsonArray items = new JsonArray();
        for (JsonElement e : data("topics").getAsJsonArray("hot")) {
            JsonObject h = e.getAsJsonObject();
            for (JsonObject v : videos(h.get("id"))) {
                JsonObject extra = new JsonObject();
                String path = str(v, "img").replaceFirst("^https?://[^/]+/", "");
                extra.addProperty("coverPic", path);
                extra.addProperty("videoPic", path);
                JsonObject item = new JsonObject();
                item.addProperty("id", v.get("id").getAsInt());
                copy(h, "score", item, "score");
                copy(v, "title", item, "title");
                item.add("extraData", extra);
                items.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.addProperty("errorMessage", "");
        o.add("items", items);
        return o;
    }

    /**
     * The competition filter of a sport (cataid; the first when none is named): its competitions,
     * only the one asked for when competitionid is named, each with its seasons, formats and rounds.
     */
    private JsonElement competitionFilter(String cataId, String competitionId) {
        JsonObject root = new JsonObject();
        for (JsonElement e : data("filters").getAsJsonArray("catas")) {
            JsonObject cata = e.getAsJsonObject();
            // Reads as (named and different) or already chosen, so only the first sport that
            // passes is taken; with no cataid, that is the first one listed.
            if (cataId != null && !cataId.equals(str(cata, "epgcataid")) || root.has("cata")) {
                continue;
            }
            JsonObject copy = cata.deepCopy();
            JsonArray competitions = new JsonArray();
            for (JsonElement c : cata.getAsJsonArray("competition")) {
                if (competitionId == null || competitionId.equals(str(c.getAsJsonObject(), "competitionid"))) {
                    competitions.add(c.deepCopy());
                }
            }
            copy.add("competition", competitions);
            root.add("cata", copy);
        }
        JsonObject o = new JsonObject();
        o.add("root", root);
        return o;
    }

    // ---- detail page: entrance, page data, analysis, events, live scores, line-up, trailers (detail.json over schedules.json) ----

    /** The entrance copy and route the detail page shows under its buttons. */
    private JsonElement detailEntrance() {
        JsonObject d = new JsonObject();
        d.add("data", data("detail").getAsJsonObject("entrance").deepCopy());
        d.addProperty("ok", true);
        return responseData(d);
    }

    /** responseCode/responseData/responseMsg, the detail page's newer envelope; no data = not found. */
    private static JsonObject responseData(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", d == null ? "1" : "0000");
        if (d != null) {
            o.add("responseData", d);
        }
        o.addProperty("responseMsg", d == null ? "no match" : "success");
        return o;
    }

    /** retCode "0" with the data, or retCode "1" and no data when the match is unknown. */
    private static JsonObject retData(JsonElement d, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", d == null ? "1" : "0");
        o.addProperty("retMsg", d == null ? "no match " + id : "success");
        if (d != null) {
            o.add("data", d);
        }
        return o;
    }

    /** The match of schedules.json whose key has the value, or null. */
    private JsonObject matchBy(String key, String value) {
        return find(data("schedules").getAsJsonArray("matches"), key, value);
    }

    /** detail.json's entry for the match (events, analysis, score data); empty when it has none. */
    private JsonObject detailOf(JsonObject match) {
        // Keyed by sdspMatchId. A match with no entry gets a new empty object, which is not
        // stored, so changes to it go nowhere.
        JsonObject d = data("detail").getAsJsonObject("matches").getAsJsonObject(str(match, "sdspMatchId"));
        return d == null ? new JsonObject() : d;
    }

    /** The data tab: score comparison and the teams' ranks (p1 is the sdsp match id, "&ssgw-channel=..." after it). */
    private JsonElement detailPageData(String p1) {
        // Only the part before the first "&" is the id: "123&ssgw-channel=x" looks up match "123".
        JsonObject m = matchBy("sdspMatchId", p1 == null ? null : p1.split("&")[0]);
        if (m == null) {
            return responseData(null);
        }
        JsonObject detail = detailOf(m);
        JsonObject analysis = detail.has("analysis") ? detail.getAsJsonObject("analysis") : new JsonObject();
        JsonObject d = new JsonObject();
        d.add("mvpPlayers", new JsonArray());
        d.add("scoreData", detail.has("scoreData") ? detail.get("scoreData").deepCopy() : new JsonArray());
        d.add("rankData", analysis.has("rankData") ? analysis.get("rankData").deepCopy() : new JsonObject());
        JsonObject inner = retData(d, null);
        return responseData(inner);
    }

    private JsonElement dataAnalysis(String sdspMatchId) {
        JsonObject m = matchBy("sdspMatchId", sdspMatchId);
        return retData(m == null ? null : detailOf(m).get("analysis"), sdspMatchId);
    }

    /** The match's events (goals, cards, substitutions) and the poll interval. */
    private JsonElement competitionEvents(String sdspMatchId) {
        JsonObject m = matchBy("sdspMatchId", sdspMatchId);
        if (m == null) {
            return retData(null, sdspMatchId);
        }
        JsonObject d = new JsonObject();
        copy(data("detail"), "requestSecond", d, "requestSecond");
        d.add("list", detailOf(m).has("events") ? detailOf(m).get("events").deepCopy() : new JsonArray());
        return retData(d, sdspMatchId);
    }

    /** Scores and status of the matches asked for (comma-joined sdsp match ids). */
    private JsonElement realTimeData(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject m = matchBy("sdspMatchId", id);
            if (m != null) {
                JsonObject t = new JsonObject();
                t.addProperty("sdspMatchId", id);
                t.addProperty("homeTeamScore", str(m.getAsJsonObject("homeTeam"), "score"));
                t.addProperty("guestTeamScore", str(m.getAsJsonObject("guestTeam"), "score"));
                t.addProperty("status", showStatus(m));
                copy(m, "period", t, "period");
                list.add(t);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return retData(d, ids);
    }

    /** The live stats bars of the match asked: its score data rows, home left and guest right, and the poll interval. */
    private JsonElement matchRefresh(String sdspMatchId) {
        JsonObject m = matchBy("sdspMatchId", sdspMatchId);
        if (m == null) {
            return responseData(null);
        }
        JsonObject detail = detailOf(m);
        JsonArray list = new JsonArray();
        for (JsonElement e : detail.has("scoreData") ? detail.getAsJsonArray("scoreData") : new JsonArray()) {
            JsonObject s = e.getAsJsonObject(), row = new JsonObject();
            copy(s, "label", row, "label");
            copy(s, "homeText", row, "leftText");
            copy(s, "homeValue", row, "leftValue");
            copy(s, "guestText", row, "rightText");
            copy(s, "guestValue", row, "rightValue");
            list.add(row);
        }
        JsonObject d = new JsonObject();
        copy(data("detail"), "requestSecond", d, "requestSecond");
        d.add("list", list);
        JsonObject inner = new JsonObject();
        inner.add("data", d);
        return responseData(inner);
    }

    /** The line-up tab's header from the match; the stub has no players, so the tab shows its no-line-up view. */
    private JsonElement lineUpTab(String sdspMatchId) {
        JsonObject m = matchBy("sdspMatchId", sdspMatchId);
        if (m == null) {
            return responseData(null);
        }
        JsonObject d = new JsonObject();
        copy(m, "competitionTitle", d, "competitionName");
        copy(m, "startTime", d, "matchDateTime");
        d.addProperty("homeTeamName", str(m.getAsJsonObject("homeTeam"), "title"));
        d.addProperty("homeScore", str(m.getAsJsonObject("homeTeam"), "score"));
        d.addProperty("guestTeamName", str(m.getAsJsonObject("guestTeam"), "title"));
        d.addProperty("guestScore", str(m.getAsJsonObject("guestTeam"), "score"));
        JsonObject inner = new JsonObject();
        inner.add("data", d);
        inner.addProperty("ok", true);
        return responseData(inner);
    }

    /** The coming matches, the match itself left out, by start time. */
    private JsonElement trailers(JsonObject match) {
        if (match == null) {
            return retData(null, null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : sortedMatches()) {
            // matchBy and sortedMatches both hand out the cached objects, so an identity check is
            // enough to leave out the match itself. Ended matches are left out as well.
            if (m == match || "2".equals(showStatus(m))) {
                continue;
            }
            JsonObject c = new JsonObject();
            for (String k : new String[]{"sectionId", "matchId", "sdspMatchId", "title", "startTime", "endTime"}) {
                copy(m, k, c, k);
            }
            copy(m, "competitionTitle", c, "cataTitle");
            copy(m, "competitionLogo", c, "icon");
            c.addProperty("homeTeamTitle", str(m.getAsJsonObject("homeTeam"), "title"));
            c.addProperty("homeTeamLogo", str(m.getAsJsonObject("homeTeam"), "logo"));
            c.addProperty("guestTeamTitle", str(m.getAsJsonObject("guestTeam"), "title"));
            c.addProperty("guestTeamLogo", str(m.getAsJsonObject("guestTeam"), "logo"));
            c.addProperty("matchStatus", showStatus(m));
            list.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return retData(d, null);
    }

    // ---- config.service.example, gateway.service.example (the cinema's start-up config) ----

    private JsonElement cinema(String path, Request r) {
        JsonObject cinema = data("cinema");
        switch (path) {
            case "/ott-config/play/4k/adaptor": {
                // 4K streams on the channels that offer them; the 4K test passed on the models listed
                JsonObject k = cinema.getAsJsonObject("stream4K");
                JsonObject d = new JsonObject();
                // A missing parameter becomes "null", which the lists in the data do not hold, so
                // the status comes out "0".
                d.addProperty("stream4KStatus", k.getAsJsonArray("channels").contains(new JsonPrimitive(String.valueOf(r.param("ottChannel")))) ? "1" : "0");
                d.addProperty("report4KResult", k.getAsJsonArray("models").contains(new JsonPrimitive(String.valueOf(r.param("model")))) ? "1" : "0");
                JsonObject o = new JsonObject();
                o.add("data", d);
                return o;
            }
            case "/ott-config/errorCode/findAll": {
                // the error code groups of the client type asked for
                JsonArray groups = new JsonArray();
                for (JsonElement e : cinema.getAsJsonArray("errorCodes")) {
                    if (matches(e.getAsJsonObject().get("clientTypes"), r.param("clientType"))) {
                        JsonObject g = e.getAsJsonObject().deepCopy();
                        g.remove("clientTypes");
                        groups.add(g);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("data", groups);
                return o;
            }
            case "/ott-web/config/cover.do": {
                // the live logo cover registered for the program asked for
                JsonObject covers = cinema.getAsJsonObject("covers");
                String id = r.param("programId");
                if (id == null || !covers.has(id)) {
                    return null;
                }
                JsonObject o = new JsonObject();
                o.add("data", covers.get(id).deepCopy());
                return o;
            }
            case "/ott-web/config/image.do": {
                // the logo image registered under the identification asked for
                JsonObject images = cinema.getAsJsonObject("images");
                String id = r.param("identification");
                if (id == null || !images.has(id)) {
                    return null;
                }
                JsonObject o = new JsonObject();
                o.add("data", images.get(id).deepCopy());
                return o;
            }
            default:
                return null;
        }
    }

    // ---- competitions (competitions.json over schedules.json): filter, rounds, menu, top lists, rank tables, id mappings, search ----

    private JsonObject competition(String id) {
        return find(data("schedules").getAsJsonArray("competitions"), "id", id);
    }

    /** {root: {cata: the sport, with these competitions}}, the live center's shape. */
    private JsonObject cataRoot(JsonArray competitions) {
        JsonObject sport = data("competitions").getAsJsonObject("sportType");
        JsonObject cata = new JsonObject();
        copy(sport, "name", cata, "epgcatatitle");
        copy(sport, "id", cata, "epgcataid");
        cata.add("competition", competitions);
        JsonObject root = new JsonObject();
        root.add("cata", cata);
        JsonObject o = new JsonObject();
        o.add("root", root);
        return o;
    }

    /** The node under key, made (with its id, title and an empty child list) and added to parent on first use. */
    private static JsonObject node(Map<String, JsonObject> nodes, String key, JsonArray parent, String kind, JsonElement id,
                                   String title, String children) {
        JsonObject n = nodes.get(key);
        if (n == null) {
            n = new JsonObject();
            n.add(kind + "id", id);
            n.addProperty(kind + "Title", title);
            if (children != null) {
                n.add(children, new JsonArray());
            }
            parent.add(n);
            nodes.put(key, n);
        }
        return n;
    }

    /**
     * The filter of a competition (cid): its seasons, formats (stages) and rounds, from its matches;
     * the current round (nowRound "1") is the first with a match not ended. Unknown competition: 404.
     */
    private JsonElement competitionFilter(String cid) {
        JsonObject c = competition(cid);
        if (c == null) {
            return null;
        }
        Map<String, JsonObject> nodes = new HashMap<>();
        JsonArray seasons = new JsonArray();
        boolean now = false;
        for (JsonObject m : sortedMatches()) {
            if (!cid.equals(str(m, "competitionId"))) {
                continue;
            }
            // The node keys nest: season, season/format and season/format/round. The same format
            // or round id under two seasons therefore stays apart.
            String s = str(m, "seasonId"), f = s + "/" + str(m, "formatId");
            JsonObject season = node(nodes, s, seasons, "season", m.get("seasonId"), s, "format");
            JsonObject format = node(nodes, f, season.getAsJsonArray("format"), "format", m.get("formatId"), str(m, "stageName"), "round");
            JsonObject round = node(nodes, f + "/" + str(m, "roundId"), format.getAsJsonArray("round"), "round", m.get("roundId"), str(m, "roundName"), null);
            if (!round.has("nowRound")) {
                round.addProperty("nowRound", "0");
            }
            // Matches come in start order, so the first one not ended marks its round "1", and
            // every other round stays "0". When all matches have ended, no round is current.
            if (!now && !"2".equals(showStatus(m))) {
                round.addProperty("nowRound", "1");
                now = true;
            }
        }
        JsonObject competition = new JsonObject();
        copy(c, "title", competition, "competitionTitle");
        copy(c, "id", competition, "competitionid");
        competition.add("season", seasons);
        JsonArray list = new JsonArray();
        list.add(competition);
        return cataRoot(list);
    }

    /** The matches of one round (competition id, round, season and format ids), each with its live. */
    private JsonElement filteredGames(String id, String round, String season, String format) {
        JsonArray list = new JsonArray();
        for (JsonObject m : sortedMatches()) {
            if (!String.valueOf(id).equals(str(m, "competitionId")) || !String.valueOf(round).equals(str(m, "roundId"))
                    || !String.valueOf(season).equals(str(m, "seasonId")) || !String.valueOf(format).equals(str(m, "formatId"))) {
                continue;
            }
            JsonObject g = new JsonObject();
            copy(m, "competitionTitle", g, "competition");
            copy(m, "competitionTitle", g, "epgcatatitle");
            copy(m, "competitionId", g, "epgcataid");
            copy(m, "startTime", g, "starttime");
            copy(m, "endTime", g, "endtime");
            copy(m, "stageName", g, "format");
            copy(m, "formatId", g, "formatid");
            copy(m, "roundName", g, "round");
            copy(m, "roundId", g, "roundid");
            copy(m, "seasonId", g, "season");
            copy(m, "seasonId", g, "seasonid");
            copy(m, "sdspMatchId", g, "sdspMatchId");
            for (String side : new String[]{"home", "guest"}) {
                g.addProperty(side + "Teamid", str(m.getAsJsonObject(side + "Team"), "teamId"));
                g.addProperty(side + "TeamTitle", str(m.getAsJsonObject(side + "Team"), "title"));
            }
            // The score is only given once the match has started.
            if (!"0".equals(showStatus(m))) {
                g.addProperty("score", str(m.getAsJsonObject("homeTeam"), "score") + ":" + str(m.getAsJsonObject("guestTeam"), "score"));
            }
            JsonObject live = new JsonObject();
            copy(m, "sectionId", live, "id");
            copy(m, "title", live, "title");
            copy(m, "commentator", live, "commentator");
            copy(m, "pay", live, "livePay");
            JsonArray lives = new JsonArray();
            lives.add(live);
            g.add("live", lives);
            list.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The menu of a competition page (code 1, jump_type 1); code 0 for an unknown competition. */
    private JsonElement competitionMenu(String competitionId) {
        JsonObject c = competition(competitionId);
        JsonObject o = new JsonObject();
        if (c == null) {
            o.addProperty("code", 0);
            o.addProperty("msg", "no competition " + competitionId);
            return o;
        }
        JsonArray menu = new JsonArray();
        for (JsonElement e : data("competitions").getAsJsonArray("menu")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("content_type", str(item, "content_type").replace("{id}", competitionId));
            menu.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("jump_type", 1);
        copy(c, "title", d, "title");
        copy(c, "logo", d, "list_logo");
        d.add("menu", menu);
        o.addProperty("code", 1);
        o.add("data", d);
        return o;
    }

    /** Every competition with its ids and whether it has tables (is_rank): the data list, or the voice's EPG mapping. */
    private JsonElement competitionIds(boolean epg) {
        JsonObject ranked = data("competitions").getAsJsonObject("ranked");
        JsonArray list = new JsonArray();
        for (JsonElement e : data("schedules").getAsJsonArray("competitions")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            copy(c, "id", p, "competition_id");
            copy(c, "id", p, "competition_page_id");
            copy(c, "title", p, "competition_name");
            p.addProperty("is_rank", ranked.has(str(c, "id")) ? 1 : 0);
            list.add(p);
        }
        JsonObject sport = data("competitions").getAsJsonObject("sportType");
        JsonObject d = new JsonObject();
        if (epg) {
            copy(sport, "id", d, "sport_type_id");
            copy(sport, "name", d, "sport_type_name");
        }
        d.add(epg ? "competition" : "competionList", list);
        return topResult(d);
    }

    private JsonElement liveCenterIds() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data("schedules").getAsJsonArray("competitions")) {
            JsonObject p = new JsonObject();
            copy(e.getAsJsonObject(), "title", p, "competitionTitle");
            copy(e.getAsJsonObject(), "id", p, "competitionid");
            list.add(p);
        }
        return cataRoot(list);
    }

    private static JsonObject topResult(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1000);
        o.addProperty("message", "success");
        o.addProperty("msg", "success");
        o.add("data", d);
        return o;
    }

    private JsonObject team(String id) {
        for (JsonObject m : sortedMatches()) {
            for (String side : new String[]{"homeTeam", "guestTeam"}) {
                if (m.getAsJsonObject(side).get("teamId").getAsString().equals(id)) {
                    return m.getAsJsonObject(side);
                }
            }
        }
        return new JsonObject();
    }

    /**
     * The table of a competition (cid), stage by stage: each team's matches, points (3 a win, 1 a
     * draw) and goal difference, ranked by points then goal difference; no stages when it has none.
     */
    private JsonElement scoreTable(String cid) {
        JsonObject ranked = data("competitions").getAsJsonObject("ranked");
        JsonArray stages = new JsonArray();
        for (JsonElement e : cid != null && ranked.has(cid) ? ranked.getAsJsonObject(cid).getAsJsonArray("stages") : new JsonArray()) {
            JsonObject st = e.getAsJsonObject().deepCopy();
            List<JsonObject> rows = new ArrayList<>();
            // st is a deep copy, so the rank rows taken out of it can be given new fields without
            // touching the cache.
            for (JsonElement t : st.remove("ranks").getAsJsonArray()) {
                JsonObject row = t.getAsJsonObject();
                int win = row.get("win_num").getAsInt(), draw = row.get("dram_num").getAsInt();
                // Three points a win, one a draw: 5 wins, 2 draws and 1 loss give 17 points in 8
                // matches, and 14 goals for with 6 against give a difference of 8.
                row.addProperty("score", 3 * win + draw);
                row.addProperty("match_num", win + draw + row.get("lose_num").getAsInt());
                row.addProperty("win_goals_num", row.get("goals_num").getAsInt() - row.get("lose_goals_num").getAsInt());
                copy(team(str(row, "team_id")), "title", row, "team_name");
                copy(team(str(row, "team_id")), "logo", row, "team_logo");
                rows.add(row);
            }
            // Descending by points, then by goal difference. Collections.sort is stable, so rows
            // that tie on both keep their order in the data and still get distinct ranks.
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int d = b.get("score").getAsInt() - a.get("score").getAsInt();
                    return d != 0 ? d : b.get("win_goals_num").getAsInt() - a.get("win_goals_num").getAsInt();
                }
            });
            JsonArray ranks = new JsonArray();
            for (JsonObject row : rows) {
                row.addProperty("rank", ranks.size() + 1);
                ranks.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("group_flag", false);
            data.add("ranks", ranks);
            JsonObject stage = new JsonObject();
            stage.add("stage", st);
            stage.add("data", data);
            stages.add(stage);
        }
        JsonObject d = new JsonObject();
        d.addProperty("competition_id", cid);
        copy(competition(cid) == null ? new JsonObject() : competition(cid), "title", d, "competition_name");
        d.addProperty("stage_num", stages.size());
        d.add("stages", stages);
        return topResult(d);
    }

    /** The players of a competition (cid) by their count of goals or assists (as field), ranked. */
    private JsonElement topPlayers(String cid, final String by, String field) {
        JsonObject ranked = data("competitions").getAsJsonObject("ranked");
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement e : cid != null && ranked.has(cid) ? ranked.getAsJsonObject(cid).getAsJsonArray("players") : new JsonArray()) {
            players.add(e.getAsJsonObject());
        }
        Collections.sort(players, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(by).getAsInt() - a.get(by).getAsInt();
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject p : players) {
            JsonObject row = new JsonObject();
            row.addProperty("rank", list.size() + 1);
            for (String k : new String[]{"player_id", "player_name", "team_id", "penalty_num"}) {
                copy(p, k, row, k);
            }
            copy(p, by, row, field);
            copy(team(str(p, "team_id")), "title", row, "team_name");
            copy(team(str(p, "team_id")), "logo", row, "team_logo");
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return topResult(d);
    }

    /**
     * The videos whose title holds the keyword (a team's or a player's name; the app encodes one
     * with a space once more), page pN (from 1) of pS; no video result when none.
     */
    private JsonElement searchVideos(String keyWord, String page, String pageSize) {
        String key;
        try {
            // Decoded one more time, so "a%20b" and "a+b" both search for "a b". A missing keyword
            // becomes "null". The match ignores case.
            key = java.net.URLDecoder.decode(String.valueOf(keyWord), "UTF-8").toLowerCase(Locale.ROOT);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : data("competitions").getAsJsonArray("videos")) {
            if (str(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(key)) {
                found.add(e);
            }
        }
        JsonArray videos = new JsonArray();
        for (JsonElement e : page(found, intOr(page, 1), Math.max(1, intOr(pageSize, 30)))) {
            videos.add(e.deepCopy());
        }
        JsonObject result = new JsonObject();
        if (videos.size() > 0) {
            JsonObject scoped = new JsonObject();
            scoped.add("videos", videos);
            JsonArray scopedList = new JsonArray();
            scopedList.add(scoped);
            JsonObject videoResult = new JsonObject();
            videoResult.add("scopedVideosList", scopedList);
            result.add("videoResult", videoResult);
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    // ---- timer refresh (service.TimerService): home recommendation tiles, live-center schedules ----

    /** The home recommendation tiles (data/recommend.json) shown on the channel asked for, in tile order. */
    private JsonElement homeRecommend(String channel) {
        JsonObject o = new JsonObject();
        o.add("data", forChannel(data("recommend").getAsJsonArray("tiles"), channel));
        return o;
    }

    /**
     * The live-center schedule: the matches of the competitions asked for (all when none is named)
     * from the day today+dayStart to today+dayEnd, by day, with the catalog, team ids and round
     * that GetGameSchedulesVolley reads besides the fields of sendGetGameSchedules.
     */
    private JsonElement liveCenterSchedules(String dayStart, String dayEnd, String competitionIds) {
        JsonObject o = vipSchedule(competitionIds, dayStart, dayEnd).getAsJsonObject();
        // The day groups come from gameSchedules and are new objects, so they are enriched in
        // place. The section id links each one back to its match for the fields that
        // sendGetGameSchedules leaves out.
        Map<String, JsonObject> bySection = new HashMap<>();
        for (JsonObject m : sortedMatches()) {
            bySection.put(str(m, "sectionId"), m);
        }
        JsonObject sections = o.getAsJsonObject("sections");
        for (String day : sections.keySet()) {
            for (JsonElement e : sections.getAsJsonArray(day)) {
                JsonObject g = e.getAsJsonObject();
                JsonObject m = bySection.get(str(g, "id"));
                JsonObject catalog = new JsonObject();
                copy(m, "competitionTitle", catalog, "title");
                JsonObject catalogs = new JsonObject();
                catalogs.add(str(m, "competitionId"), catalog);
                g.add("catalogs", catalogs);
                // The team ids are repeated under lower-case "id" keys, beside the camel-case ones
                // that are kept.
                copy(g, "homeTeamId", g, "homeTeamid");
                copy(g, "guestTeamId", g, "guestTeamid");
                JsonObject round = new JsonObject();
                round.addProperty("props_typeid", "4");
                copy(m, "roundName", round, "props_title");
                JsonArray props = new JsonArray();
                props.add(round);
                g.add("props", props);
            }
        }
        return o;
    }

    // ---- log sinks: bip key logs (kl.data.example), the statistics SDK (ottsdk.data.example) ----

    /** What the log routes took, in arrival order, so a test can see the values the app sent. */
    private final List<Request> logs = Collections.synchronizedList(new ArrayList<Request>());

    public List<Request> logs() {
        // Iterating a synchronized list needs its own lock, so the copy is made under it and
        // callers get a snapshot they can walk freely.
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /**
     * Bip logs at /<name>/<type>.html, the statistics events posted to the log route that the
     * SDK's config (data/logs.json, by appId) names and the feedback log files put in the upload
     * bucket (logs.json upload) are kept; the config route answers from data, an upload with its key.
     */
    private JsonElement logSink(Request r) {
        JsonObject apps = data("logs").getAsJsonObject("statistics").getAsJsonObject("apps");
        if (STATS_HOST.equals(r.host) && r.path.equals("/config/get")) {
            JsonObject config = apps.getAsJsonObject(r.param("appId") == null ? "" : r.param("appId"));
            return config == null ? result("1", "false", "no app " + r.param("appId"), null) : config.deepCopy();
        }
        // One segment, then a file ending in .html: "/abc/click.html" is taken, while
        // "/abc/def/x.html" and "/abc.html" are not.
        boolean taken = BIP_LOG_HOST.equals(r.host) && r.path.matches("/[^/]+/[^/]+\\.html");
        for (String app : apps.keySet()) {
            taken |= (r.host + r.path).equals(str(apps.getAsJsonObject(app).getAsJsonObject("appConfig"), "log.url.prd"));
        }
        JsonObject upload = data("logs").getAsJsonObject("upload");
        // Only a PUT to /<accountName>/<bucketName>/<one segment> counts. The names are put into
        // the pattern as they stand, so they must have no regex characters.
        boolean uploaded = UPLOAD_HOST.equals(r.host) && "PUT".equals(r.method)
                && r.path.matches("/" + str(upload, "accountName") + "/" + str(upload, "bucketName") + "/[^/]+");
        if (!taken && !uploaded) {
            return null;
        }
        logs.add(r);
        if (!uploaded) {
            return new JsonPrimitive("");
        }
        JsonObject key = new JsonObject();
        // The key is the path without its leading slash, which is the filePath that feedbackRecord
        // later expects.
        key.addProperty("Key", r.path.substring(1));
        return key;
    }

    /** Where and how the feedback log file asked (p1) is to be put (logs.json upload), from now on. */
    private JsonElement uploadAuthorization(String file) {
        if (file == null) {
            return result("1", "false", "no file", null);
        }
        JsonObject upload = data("logs").getAsJsonObject("upload");
        SimpleDateFormat time = new SimpleDateFormat(DATE_TIME, Locale.US);
        long now = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        for (String k : new String[]{"accessId", "accountName", "bucketName", "filerAddress"}) {
            copy(upload, k, d, k);
        }
        d.addProperty("authorization", str(upload, "accessId") + ":" + file);
        d.addProperty("currentTime", time.format(new Date(now)));
        d.addProperty("expireTime", time.format(new Date(now + upload.get("validSeconds").getAsLong() * 1000)));
        d.addProperty("fileExist", false);
        return result("0", "true", "success", d);
    }

    /** The feedback record of an uploaded log file (filePath, a key the upload sink gave): kept, with its log number. */
    private JsonElement feedbackRecord(Request r) {
        boolean uploaded = false;
        for (Request taken : logs()) {
            // The record is kept only when filePath equals the key the upload sink gave: a PUT of
            // /acct/bucket/f.log needs filePath acct/bucket/f.log.
            uploaded |= UPLOAD_HOST.equals(taken.host) && taken.path.equals("/" + r.param("filePath"));
        }
        if (!uploaded) {
            return result("1", "false", "no uploaded file " + r.param("filePath"), null);
        }
        logs.add(r);
        JsonObject d = new JsonObject();
        d.addProperty("logNo", "FB" + Long.toString(System.currentTimeMillis(), 36));
        return result("0", "true", "success", d);
    }

    // ---- helpers ----

    /** Copies of the entries shown on the channel asked for (by their "channels" filter, which the copies drop). */
    private static JsonArray forChannel(JsonArray entries, String channel) {
        JsonArray shown = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            if (matches(entry.remove("channels"), channel)) {
                shown.add(entry);
            }
        }
        return shown;
    }

    /** A list filter: absent or empty = every value; otherwise the value must be in it. */
    private static boolean matches(JsonElement list, String value) {
        // A filter that is missing, not an array or empty lets every value through, null included.
        // Otherwise a null value matches nothing.
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // A JSON null or a missing key gives null, a primitive its text, and an object or array
        // its JSON text.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void copy(JsonObject from, String k, JsonObject to, String as) {
        // A missing key leaves the target without that field rather than set to null. The deep
        // copy keeps the target from sharing objects with the cached data.
        if (from.has(k)) {
            to.add(as, from.get(k).deepCopy());
        }
    }

    /** data/<name>.json, read once. */
    private synchronized JsonObject data(String name) {
        JsonObject o = files.get(name);
        if (o == null) {
            File f = new File(dataDir, name + ".json");
            try {
                // "{day}", "{day+1}", "{day-1}": the day (yyyy-MM-dd) that many days from today;
                // "{yyyy.MM.dd+31}": the same in that form; "{hour-1}": the time (yyyy-MM-dd HH:mm:ss) that many hours from now
                Matcher m = Pattern.compile("\\{(day|yyyy\\.MM\\.dd|hour)([+-]\\d+)?\\}").matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                StringBuffer text = new StringBuffer();
                while (m.find()) {
                    boolean hour = m.group(1).equals("hour");
                    // "{day+1}" is tomorrow as yyyy-MM-dd, "{hour-1}" an hour ago as yyyy-MM-dd
                    // HH:mm:ss, and "{yyyy.MM.dd+31}" 31 days ahead in that form. The values are
                    // fixed at the first read, since the parsed file is cached.
                    long at = System.currentTimeMillis() + (m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", ""))) * (hour ? 3600000L : 86400000L);
                    String form = m.group(1).equals("day") ? "yyyy-MM-dd" : hour ? DATE_TIME : m.group(1);
                    // The formatted dates hold no "$" or "\", so they can go into
                    // appendReplacement without quoting.
                    m.appendReplacement(text, new SimpleDateFormat(form, Locale.US).format(new Date(at)));
                }
                o = JsonParser.parseString(m.appendTail(text).toString()).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("stub server data file " + f + ": " + e, e);
            }
            files.put(name, o);
        }
        return o;
    }
}
