/*
 * Routes a launch intent, from inside the app or from outside, to the screen it names, then closes
 * itself. onCreate takes a route key from the last dot-separated part of a custom action, or else
 * from the host of a VIEW URI (or its pageid query for a /subpage path on the app's own package),
 * after copying every query parameter into the intent's extras. It then settles the source flags,
 * switches on the key to choose a target component, and starts that same intent explicitly. Many
 * cases check required ids through checkParamsOrExit, and the VIP cases choose a payment screen
 * through getGoodsPayType. launchUri and launchUriWithExtras are the in-app entry and tag intents
 * as self-originated, while the whereFrom and detectionUpdate fields carry the source into
 * startActivityForResult for every screen started during onCreate.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.usercenter.UserDetailActivity;
import com.ixraren.tvsports.bip.BipAppStartLog;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.bip.BipPageKeyLog;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.CodeUtils;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.goods.GoodsPayActivity;
import com.ixraren.tvsports.sony.ExemptActivity;
import com.ixraren.tvsports.sony.ExemptSPFactory;
import com.ixraren.tvsports.template.TemplateExtras;
import com.ixraren.tvsports.template.TemplateManager;
import com.ixraren.tvsports.template.login.PluginExtension;

import java.net.URLDecoder;
import java.util.Set;

public class RouterFilterActivity extends Activity {
    private static final String TAG = "RouterFilterActivity";
    /**
     * Value of the aid query parameter, set only for /subpage URIs on the app's own package; it is
     * copied into CommonApplication.sAid before any goods2 payment screen opens, so it stays null
     * for other launches.
     */
    private String aid;
    /**
     * Starts as "0" and is replaced in onCreate by the normalised detection_update extra;
     * startActivityForResult writes it into every intent this activity starts.
     */
    private String detectionUpdate = "0";
    /**
     * Source tag that startActivityForResult writes into started intents; onCreate sets it to
     * where_from_self, where_from_quick_show_app or where_from_outer before anything is started.
     */
    private String whereFrom = "where_from_self";

    /**
     * Opens a URI inside this app with no extra data; a null context does nothing.
     */
    public static void launchUri(Context context, Uri uri) {
        if (context != null) {
            launchUriWithExtras(context, uri, null);
        }
    }

    /**
     * Builds a VIEW intent from the resolved URI, limited to this package and tagged
     * where_from_self, so the router does not treat it as an outside launch and clear the activity
     * stack. The extras are merged after the tag, so an extras intent carrying its own where_from
     * replaces it. Any exception while resolving or starting is logged and shows the
     * content-offline tip instead of reaching the caller.
     */
    public static void launchUriWithExtras(Context context, Uri uri, Intent extras) {
        if (context != null) {
            try {
                Uri resolvedUri = UriUtils.resolveUri(context, uri);

                Intent intent = new Intent(Intent.ACTION_VIEW, resolvedUri);
                intent.setPackage(context.getPackageName());
                intent.putExtra("where_from", "where_from_self");
                if (extras != null) {
                    intent.putExtras(extras);
                }

                context.startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                TvSportsUtils.showTipMessage(context, context.getResources().getString(R.string.content_offline), 0);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set to 1 on every pass through the router, even when it finishes at once below.
        CommonApplication.appHearthCheckFlag = 1;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent==null){
            finish();
            AppLogger.logVerbose("RouterFilterActivity", "onCreate---intent == null");
            return;
        }
        // On a VIP channel with the exempt screen due, that screen gets the filter part of this
        // intent and the router stops here without routing or logging.
        boolean interceptShow = interceptExemptShow(this, intent);
        if(interceptShow){
            AppLogger.logVerbose("RouterFilterActivity", "onCreate---interceptorShowExempt---");
            finish();
            return;
        }
        String whereFrom = intent.getStringExtra("where_from");

        // Any intent not tagged by launchUriWithExtras counts as an outside launch: the update
        // manager is reset and every tracked activity is closed, so the target opens on a fresh
        // stack.
        if (!TextUtils.equals(whereFrom, "where_from_self")) {
            AppLogger.logVerbose(TAG, "intent.getPackage()=" + intent.getPackage() + ",getPackageName()=" + getPackageName());
            UpdateManager.getAppInstance(RouterFilterActivity.this).reset();
            ActivityStack.finishAllActivities();
        }

        Uri uri = intent.getData();
        String action = intent.getAction();
        AppLogger.logError("RouterFilterActivity","intent uri->" + uri + "  action->" + action);

        String action_host = null;
        // A custom action wins over the URI; for example an action ending in ".TVSPORTS_DETAIL"
        // gives the key tvsports_detail. ACTION_VIEW and a null action fall through to URI
        // parsing, and with neither action nor data the key stays null.
        if (action != null && !TextUtils.equals(action, Intent.ACTION_VIEW)) {
            String[] actionStrList = action.split("\\.");
            action_host = actionStrList[actionStrList.length - 1];

            if (action_host != null) {
                action_host = action_host.toLowerCase();
            }
        } else if (uri != null) {
            // getQueryParameter decodes %XX and turns + into a space, so escaping first keeps
            // values as sent: a=1+2 yields "1+2" rather than "1 2", a value already written as %20
            // comes back as the literal "%20", and a # stays in the query instead of starting a
            // fragment.
            uri = Uri.parse(escapeUriChars(uri.toString()));

            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // Every query parameter becomes a string extra, so the cases below read URI launches
            // and extra-based launches the same way; for a repeated key only the first value is
            // kept.
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                AppLogger.logError("RouterFilterActivity","key:" + key + " value:" + value);
                intent.putExtra(key, value);

            }

            action_host = uri.getHost();
            String uri_path = uri.getPath();
            AppLogger.logVerbose("RouterFilterActivity","uri_host=" + action_host + ",uri_path=" + uri_path);
            // Only a URI whose host is the app's own package and whose path is /subpage routes by
            // its pageid query, falling back to tvsports_homesports when pageid is missing; any
            // other host is used as the route key as it stands.
            if (this.getPackageName().equals(action_host)) {
                if ("/subpage".equals(uri_path)) {
                    action_host = uri.getQueryParameter("pageid");
                    aid = uri.getQueryParameter("aid");
                    AppLogger.logVerbose("RouterFilterActivity","aid = "+aid);
                    if (TextUtils.isEmpty(action_host)) {
                        action_host = "tvsports_homesports";
                    }
                }
            }
        }
        AppLogger.logVerbose("RouterFilterActivity","mateId=" + action_host);

        Bundle bundle = intent.getExtras();

        // bundle.get returns null for a missing key and String.valueOf renders that as the text
        // "null", which is not empty; only a null bundle or an empty value produces "0" here.
        String from_internal = String.valueOf(bundle != null ? bundle.get("from_internal") : "0");
        if (TextUtils.isEmpty(from_internal)) {
            from_internal = "0";
        }
        String detection_update = String.valueOf(bundle != null ? bundle.get("detection_update") : "0");
        if (TextUtils.isEmpty(detection_update)) {
            detection_update = "0";
        }
        // A from_where value of any type is rewritten as a string extra, so later readers can use
        // getStringExtra on it.
        if (bundle != null && bundle.get("from_where") != null) {
            String from_where = String.valueOf(bundle.get("from_where"));
            intent.putExtra("from_where", from_where);
        }

        // Outside launches are split by from_internal: "1" gives where_from_quick_show_app and
        // anything else gives where_from_outer, while intents from launchUriWithExtras keep
        // where_from_self.
        if (!TextUtils.equals(whereFrom, "where_from_self")) {
            whereFrom = "1".equals(from_internal) ?
                    "where_from_quick_show_app" : "where_from_outer";
        }

        //客户端来源
        this.detectionUpdate = detection_update;
        // Stored before any screen starts, because startActivityForResult reads these fields and
        // overwrites the matching extras with them.
        this.whereFrom = whereFrom;
        intent.putExtra("where_from", whereFrom);

        intent.putExtra("from_internal", from_internal);
        intent.putExtra("detection_update", detection_update);

        // Clearing action and data leaves an intent that carries only extras and, below, an
        // explicit component, so forwarding it does not go back through URI matching.
        intent.setAction(null);
        intent.setData(null);
        // pageType stays null for routes that need no page-enter log; componentName stays null
        // when a case starts its target itself or opens nothing, and the generic start below is
        // then skipped.
        BipPageKeyLog.PAGE_TYPE pageType = null;
        ComponentName componentName = null;
        if (action_host != null) {
            switch (action_host) {
                case "tvsports_homesports":
                    intent.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_HOMESPORTS");
                    componentName = new ComponentName(this, BrandBlocksActivity.class);
                    break;
                case "tvsports_detail":
                    pageType = BipPageKeyLog.PAGE_TYPE.PAGE_DETAIL;
                    String sectionId;
                    String sdspMatchId;
                    sectionId = intent.getStringExtra("section_id");
                    sdspMatchId = intent.getStringExtra("sdspmatch_id");
                    // The id check runs only when neither section_id nor sdspmatch_id is a
                    // positive code; checkParamsOrExit then stops routing only when both are empty
                    // and the launch came from outside.
                    if (!CodeUtils.isPositiveCode(sectionId) && !CodeUtils.isPositiveCode(sdspMatchId)) {
                        if (!checkParamsOrExit(whereFrom, sectionId, sdspMatchId)) {
                            return;
                        }
                    }

                    String from = intent.getStringExtra("from");
                    String videoOrigin = intent.getStringExtra("video_origin");
                    // Both from and video_origin must be present: from 1 maps to HOME, 2 to
                    // COMPETE, and any other number leaves page_from null, while video_origin is
                    // passed on as the long extra origin_time.
                    if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(videoOrigin)) {
                        int fromInt = TemplateExtras.parseInt(from, 0);
                        BipDetailKeyLog.FROME_TYPE fromType = null;
                        switch (fromInt) {
                            case 1:
                                fromType = BipDetailKeyLog.FROME_TYPE.HOME;
                                break;
                            case 2:
                                fromType = BipDetailKeyLog.FROME_TYPE.COMPETE;
                                break;
                        }
                        intent.putExtra("page_from", fromType);
                        long videoOriginTime = Long.parseLong(videoOrigin);
                        intent.putExtra("origin_time", videoOriginTime);
                    }
                    componentName = new ComponentName(this, DetailActivity.class);
                    break;
                case "tvsports_special":
                case "tvsports_topic":
                    pageType = BipPageKeyLog.PAGE_TYPE.PAGE_SPECIAL;
                    String template_type = intent.getStringExtra("template_type");
                    // Without an explicit template_type the key decides, with tvsports_special
                    // giving "1" and tvsports_topic giving "2".
                    if (TextUtils.isEmpty(template_type)) {
                        template_type = "tvsports_special".equals(action_host) ? "1" : "2";
                    }
                    String special_id = intent.getStringExtra("special_id");
                    String topic_id = intent.getStringExtra("topic_id");
                    String multiple_id = intent.getStringExtra("multiple_id");
                    if (!CodeUtils.isPositiveCode(special_id) && !CodeUtils.isPositiveCode(topic_id)
                            && !CodeUtils.isPositiveCode(multiple_id)) {
                        if (!checkParamsOrExit(whereFrom, special_id, topic_id, multiple_id)) {
                            return;
                        }
                    }

                    // topic_id stands in for a missing special_id, so the code below and the
                    // started view only need to read special_id.
                    if (TextUtils.isEmpty(special_id)) {
                        special_id = topic_id;
                        intent.putExtra("special_id", special_id);
                    }

                    // A multiple_id takes priority and overwrites special_id: template type "3"
                    // opens view "4" and any other type opens "5". Otherwise the view opens with
                    // template_type only when special_id is set. This case never sets
                    // componentName and relies on TemplateManager.startView instead.
                    if (!TextUtils.isEmpty(multiple_id)) {
                        intent.putExtra("special_id", multiple_id);
                        if ("3".equals(template_type)) {
                            TemplateManager.INSTANCE.startView(this, PluginExtension.class, "4", null, intent);
                        } else {
                            TemplateManager.INSTANCE.startView(this, PluginExtension.class, "5", null, intent);
                        }
                    } else if (!TextUtils.isEmpty(special_id)) {
                        TemplateManager.INSTANCE.startView(this, PluginExtension.class, template_type, null, intent);
                    }
                    break;
                case "tvsports_competition_outin":
                case "competition_pptv_outin":
                    intent.putExtra("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN");
                    componentName = new ComponentName(this, CompetitionActivity.class);
                    break;
                case "tvsports_competition_detail":
                    String pptvCompetitionId = intent.getStringExtra("pptv_competition_id");
                    if (!checkParamsOrExit(whereFrom, pptvCompetitionId)) {
                        return;
                    }
                    // Competition id "51" goes through CompetitionActivity.startFromDetail and
                    // leaves componentName null; every other id opens
                    // CompetitionDetailActivityNew.
                    if ("51".equals(pptvCompetitionId)) {
                        CompetitionActivity.startFromDetail(this, "51");
                    } else {
                        intent.putExtra("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN");
                        componentName = new ComponentName(this, CompetitionDetailActivityNew.class);
                    }
                    break;
                case "tvsports_competition_schedule":
                    String sportsId = intent.getStringExtra("pptv_sports_id");
                    String competitionNewId = intent.getStringExtra("sdsp_competition_id");
                    if (!CodeUtils.isPositiveCode(sportsId) && !CodeUtils.isPositiveCode(competitionNewId)) {
                        if (!checkParamsOrExit(whereFrom, sportsId, competitionNewId)) {
                            return;
                        }
                    }

                    String game_round = intent.getStringExtra("game_round");
                    // game_round is already an extra from the query copy; it is written again only
                    // when it parses to a number above zero.
                    if (NumberParser.parseIntOrDefault(game_round, -1) > 0) {
                        intent.putExtra("game_round", game_round);
                    }
                    componentName = new ComponentName(this, ScheduleSeasonActivity.class);
                    break;
                case "tvsports_all_competition":
                    componentName = new ComponentName(this, AllCompetitionActivity.class);
                    break;
                case "tvsports_vip":
                    // getGoodsPayType picks the screen: 2 opens the goods GoodsPayActivity, 1
                    // opens the goods2 one after storing aid, and 0 opens the VIP purchase page
                    // with its page log.
                    int vipType = getGoodsPayType(intent);
                    if (vipType == 2) {
                        componentName = new ComponentName(this, GoodsPayActivity.class);
                    } else if (vipType == 1) {
                        CommonApplication.sAid = aid;
                        componentName = new ComponentName(this, com.ixraren.tvsports.goods2.GoodsPayActivity.class);
                    } else {
                        pageType = BipPageKeyLog.PAGE_TYPE.PAGE_VIP_BUY;
                        componentName = new ComponentName(this, VIPBuyActivity.class);
                    }
                    break;
                case "tvsports_vip_competition":
                    // Uses the same goods check without the one_goods branch; the fallback
                    // VIPTeamActivity receives vip_package_type 0 here and 1 in tvsports_vip_team.
                    if (getGoodsPayType(intent) == 1) {
                        CommonApplication.sAid = aid;
                        componentName = new ComponentName(this, com.ixraren.tvsports.goods2.GoodsPayActivity.class);
                    } else {
                        pageType = BipPageKeyLog.PAGE_TYPE.PAGE_VIP_COMPETITION;
                        intent.putExtra("vip_package_type", 0);
                        componentName = new ComponentName(this, VIPTeamActivity.class);
                    }
                    break;
                case "tvsports_vip_team":
                    if (getGoodsPayType(intent) == 1) {
                        CommonApplication.sAid = aid;
                        componentName = new ComponentName(this, com.ixraren.tvsports.goods2.GoodsPayActivity.class);
                    } else {
                        pageType = BipPageKeyLog.PAGE_TYPE.PAGE_VIP_TEAM;
                        intent.putExtra("vip_package_type", 1);
                        componentName = new ComponentName(this, VIPTeamActivity.class);
                    }
                    break;
                case "tvsports_vip_duration":
                    if (getGoodsPayType(intent) == 1) {
                        CommonApplication.sAid = aid;
                        componentName = new ComponentName(this, com.ixraren.tvsports.goods2.GoodsPayActivity.class);
                    } else {
                        // With a third_pid the validity page is started directly, passing
                        // from_internal, and no component is set; without one the VIP purchase
                        // page opens and no page log is sent.
                        String thirdPid = intent.getStringExtra("third_pid");
                        if (!TextUtils.isEmpty(thirdPid)) {
                            pageType = BipPageKeyLog.PAGE_TYPE.PAGE_VIP_DURATION;
                            VIPValidityActivity.startFromInternal(RouterFilterActivity.this, thirdPid, from_internal);
                        } else {
                            componentName = new ComponentName(this, VIPBuyActivity.class);
                        }
                    }
                    break;
                case "tvsports_user_center":
                    pageType = BipPageKeyLog.PAGE_TYPE.PAGE_USER_CENTER;
                    componentName = new ComponentName(this, com.ixraren.tvsports.activity.usercenter.UserCenterActivity.class);
                    break;
                case "tvsports_subscribe":
                    pageType = BipPageKeyLog.PAGE_TYPE.PAGE_SUBSCRIBE;
                    componentName = new ComponentName(this, SubscribeListActivity.class);
                    break;
                case "tvsports_game_schedule":
                    pageType = BipPageKeyLog.PAGE_TYPE.PAGE_SCHEDULE;
                    intent.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_GAME_SCHEDULE");
                    componentName = new ComponentName(this, ScheduleAllActivity.class);
                    break;
                case "tvsports_team_player_detail":
                    // data_type "2" routes by player name with type 2, and anything else uses the
                    // team name as id with type 1; the team name and logo go into the info in both
                    // cases.
                    TeamAndPlayerActivity.Info info = new TeamAndPlayerActivity.Info();
                    int type = 1;
                    String id;
                    String dataType = intent.getStringExtra("data_type");
                    String teamName = intent.getStringExtra("team_name");
                    String teamLogo = intent.getStringExtra("team_logo");
                    AppLogger.logVerbose("dataType = " + dataType + "; teamName = " +
                            teamName + "; teamLogo = " + teamLogo);
                    if ("2".equals(dataType)) {
                        type = 2;
                        id = intent.getStringExtra("player_name");
                        String playerLogo = intent.getStringExtra("player_logo");
                        AppLogger.logVerbose("playerName = " + id + "; playerLogo " + playerLogo);
                        info.setPlayerName(id);
                        info.setPlayerIconUrl(playerLogo);
                    } else {
                        id = teamName;
                    }
                    info.setTeamName(teamName);
                    info.setTeamIconUrl(teamLogo);
                    TeamAndPlayerActivity.launch(this, type, id, info);
                    break;
                case "tvsports_user_detail":
                    // A logged-out user goes to LoginHelper, with where_to_go naming the page to
                    // open after login.
                    if (!UserInfoManager.getInstance().isLoggedIn()) {
                        intent.putExtra("where_to_go", "tvsports_user_detail");
                        componentName = new ComponentName(this, LoginHelper.class);
                    } else {
                        componentName = new ComponentName(this, UserDetailActivity.class);
                    }
                    break;
                case "tvsports_login":
                    if (!UserInfoManager.getInstance().isLoggedIn()) {
                        pageType = BipPageKeyLog.PAGE_TYPE.PAGE_USER_LOGIN;
                        intent.putExtra("where_to_go", "tvsports_user_center");
                        componentName = new ComponentName(this, LoginHelper.class);
                    } else {
                        pageType = BipPageKeyLog.PAGE_TYPE.PAGE_USER_CENTER;
                        componentName = new ComponentName(this, com.ixraren.tvsports.activity.usercenter.UserCenterActivity.class);
                    }
                    break;
                case "tvsports_play_live":
                    intent.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_PLAY_LIVE");
                    componentName = new ComponentName(this, RedirectActivity.class);
                    break;
                case "tvsports_play_vod":
                    intent.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_PLAY_VOD");
                    componentName = new ComponentName(this, RedirectActivity.class);
                    break;
                case "tvsports_web":
                    intent.putExtra("h5",intent.getStringExtra("h5"));
                    componentName = new ComponentName(this, WebViewActivity.class);
                    break;
                case "tvsports_diy":
                    pageType = BipPageKeyLog.PAGE_TYPE.PAGE_SECTION;
                    componentName = new ComponentName(this, DiyActivity.class);
                    break;
                case "tvsports_carousel":
                    componentName = new ComponentName(this, CarouselActivity.class);
                    break;
                case "tvsports_carousel_single":
                    String carouselId = intent.getStringExtra("carousel_id");
                    if (!checkParamsOrExit(whereFrom, carouselId)) {
                        return;
                    }
                    componentName = new ComponentName(this, CarouselSingleActivityNew.class);
                    break;
                case "tvsports_purchase_records":
                    componentName = new ComponentName(this, PurchaseRecordsActivity.class);
                    break;
                case "tvsports_secret_exchange":
                    if (!UserInfoManager.getInstance().isLoggedIn()) {
                        intent.putExtra("where_to_go",
                                "tvsports_secret_exchange");
                        componentName = new ComponentName(this, LoginHelper.class);
                    } else {
                        // When logged in, UserCenterActivity opens this sub-screen itself, so
                        // componentName is cleared to skip the generic start.
                        UserCenterActivity.startSecretExchange(this);
                        componentName = null;
                    }
                    break;
                case "tvsports_watching_stamps":
                    if (!UserInfoManager.getInstance().isLoggedIn()) {
                        intent.putExtra("where_to_go",
                                "tvsports_watching_stamps");
                        componentName = new ComponentName(this, LoginHelper.class);
                    } else {
                        // Same pattern as tvsports_secret_exchange: LoginHelper with where_to_go
                        // when logged out, otherwise a direct start with no component.
                        UserCenterActivity.startWatchingStamps(this);
                        componentName = null;
                    }
                    break;
                case "tvsports_qrcode":
                    String url = intent.getStringExtra("url");
                    String bgUrl = intent.getStringExtra("bg_url");
                    try {
                        // url and bg_url arrive Base64 encoded; if decoding throws, the exception
                        // is logged and any value not yet decoded keeps its encoded form. The
                        // required-url check runs on the result.
                        url = new String(Base64.decode(url, Base64.DEFAULT), "UTF-8");
                        bgUrl = new String(Base64.decode(bgUrl, Base64.DEFAULT), "UTF-8");
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if(!checkParamsOrExit(whereFrom, url)) {
                        return;
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("bg_url", bgUrl);
                    componentName = new ComponentName(this, QRCodeShowActivity.class);
                    break;
                case "tvsports_goods_pay":
                    CommonApplication.sAid = aid;
                    componentName = new ComponentName(this, com.ixraren.tvsports.goods2.GoodsPayActivity.class);
                    break;
                case "tvsports_webcontrol":
                    url = intent.getStringExtra("url");
                    bgUrl = intent.getStringExtra("bg_url");
                    String groupId = intent.getStringExtra("group_id");
                    try {
                        // Same pattern as tvsports_qrcode with URL decoding instead of Base64;
                        // group_id is passed through unchanged.
                        url = URLDecoder.decode(url, "UTF-8");
                        bgUrl = URLDecoder.decode(bgUrl, "UTF-8");
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (!checkParamsOrExit(whereFrom, url)) {
                        return;
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("bg_url", bgUrl);
                    intent.putExtra("group_id", groupId);
                    componentName = new ComponentName(this, WebControlActivity.class);
                    break;
                case "tvsports_competition_data":
                    String competitionId = intent.getStringExtra("competition_id");
                    // Both values leave here as int extras, replacing the string extras of the
                    // same names that the query copy put in.
                    int data_type = NumberParser.parseInt(intent.getStringExtra("data_type"));
                    int competitionint = NumberParser.parseInt(competitionId);
                    intent.putExtra("data_type", data_type);
                    intent.putExtra("competition_id", competitionint);
                    componentName = new ComponentName(this, CompetitionTopListActivity.class);
                    break;
                default:
                    // Unknown keys open the home screen rather than failing.
                    AppLogger.logError("unsupported action/scheme host, just jump to home page.");
                    intent.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_HOMESPORTS");
                    componentName = new ComponentName(this, BrandBlocksActivity.class);
                    break;
            }
        }

        Log.e("RouterFilterActivity","componentName="+componentName);
        // The same intent object, holding every copied extra and the source flags, is started
        // explicitly; the start passes through startActivityForResult below.
        if(componentName != null) {
            intent.setComponent(componentName);
            startActivity(intent);
        }
        //启动page日志的打印
        if ("where_from_outer".equals(whereFrom)
                || "where_from_quick_show_app".equals(whereFrom)) {
            // Reached only for outside launches: a route with a page type logs its page entry, and
            // any other logs an app start with "1". A self launch logs an app start only when
            // from_push_message is set, and the analytics helper then gets "2" instead.
            if (pageType != null) {
                BipPageKeyLog.logPageEnter(pageType);
            } else {
                BipAppStartLog.onAppStart("1");
                SAHelper.INSTANCE.onAppStart("1");
            }
        }else if(intent.getStringExtra("from_push_message")!=null&&intent.getStringExtra("from_push_message").equals("from_push_message")){
            BipAppStartLog.onAppStart("1");
            SAHelper.INSTANCE.onAppStart("2");
        }

        AppLogger.logError("RouterFilterActivity"," action---mateId:" + action_host);
        AppLogger.logError("RouterFilterActivity"," uri---from_internal:" + from_internal);
        AppLogger.logError("RouterFilterActivity"," uri---detection_update:" + detection_update);

        // Every path that reaches the end finishes here, so the router does not stay on the back
        // stack; checkParamsOrExit finishes on its own before the early returns.
        finish();
    }

    //转义 uri 中的 %、+、空格和 #
    private static String escapeUriChars(String uriString) {
        // % must be replaced first; otherwise the % signs added by the later replacements would be
        // escaped again, and + would end up as %252B.
        if(uriString.contains("%")){
            uriString = uriString.replace("%","%25");
        }
        if(uriString.contains("+")){
            uriString = uriString.replace("+","%2B");
        }
        if(uriString.contains(" ")){
            uriString = uriString.replace(" ","%20");
        }
        if(uriString.contains("#")){
            uriString = uriString.replace("#","%23");
        }
        return uriString;
    }

    //检查必传参数是否为空，若为空，跳转到首页
    private boolean checkParamsOrExit(String whereFrom, String... params) {
        // allEmpty starts at 1 and ANDs in 1 for each null or empty parameter, so it stays 1 only
        // when all are empty; ("", "12") gives 1 & 0 = 0 and passes. Stopping also needs an
        // outside source, so a self launch with no ids returns true and routing goes on. On a stop
        // the offline tip shows, home opens through startHomeForExternalBack and the router
        // finishes; callers must return at once on false.
        if (null != params && params.length >= 1) {
            int allEmpty = 1;
            for (String p : params) {
                allEmpty = allEmpty & (TextUtils.isEmpty(p) ? 1 : 0);
            }
            if (allEmpty == 1 && ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom))) {
                TvSportsUtils.showTipMessage(this, getString(R.string.content_offline), 0);
                BrandBlocksActivity.startHomeForExternalBack(this);
                finish();
                return false;
            }
        }

        return true;
    }

    /**
     * 2，goods_id_type 为 one_goods
     * 1，有商品 id 且有 goods_id_type，或 goods_id_type 为 package_and_goods
     * 0，其他
     */
    private int getGoodsPayType(Intent intent) {
        // one_goods is compared without regard to case, but package_and_goods only exactly. An id
        // together with any goods_id_type already returns 1 at the id check, and ids with no
        // goods_id_type give 0.
        String goods_item_id = intent.getStringExtra("goods_item_id");
        String goods_item_id_370 = intent.getStringExtra("goods_item_id_370");
        String goods_id_type = intent.getStringExtra("goods_id_type");
        if (!TextUtils.isEmpty(goods_id_type) && TextUtils.equals(goods_id_type.toLowerCase(), "one_goods")) {
            return 2;
        }
        if (!TextUtils.isEmpty(goods_item_id) || !TextUtils.isEmpty(goods_item_id_370)) {
            if (!TextUtils.isEmpty(goods_id_type)) {
                return 1;
            }
        }
        if (TextUtils.equals(goods_id_type, "package_and_goods")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Activity.startActivity without options calls this overload, so every screen started from
        // onCreate gets where_from and detection_update from the fields, replacing whatever those
        // extras held before.
        if (intent != null) {
            Log.d(TAG,"intent---putExtra---whereFrom="+whereFrom);
            intent.putExtra("where_from", whereFrom);
            intent.putExtra("detection_update", detectionUpdate);
        }
        super.startActivityForResult(intent, requestCode);
    }

    private boolean interceptExemptShow(Context context, Intent mIntent){
        boolean isShow = false;
        // Only VIP channel builds can be intercepted; there the exempt screen opens whenever
        // ExemptSPFactory reports that it should show, and is given cloneFilter's copy of the
        // intent, which keeps action, data and categories but not extras.
        if(!DeviceUtil.isVipChannel()){
            return false;
        }
        ExemptSPFactory factory =  new ExemptSPFactory(context);
        if(factory.isShowExempt()){
            ExemptActivity.start(context, mIntent.cloneFilter());
            isShow = true;
        }
        return isShow;
    }
}
