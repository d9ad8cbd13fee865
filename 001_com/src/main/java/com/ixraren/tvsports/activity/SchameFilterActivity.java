/*
 * Acts as an invisible entry point that reads one launch request, opens the screen it names and
 * finishes without showing a layout of its own. onCreate takes a page key from the data Uri (its
 * host, or the pageid query of a <package>/subpage Uri). When there is no Uri it takes the key
 * from the last dot-separated part of the action instead, and reads that page's parameters from
 * query parameters or extras to match. Before routing it may hand the intent to ExemptActivity and
 * stop. For launches not marked as coming from inside the app, it first clears the tracked
 * activity stack and resets the update manager. The whereFrom and detectionUpdate fields carry the
 * launch origin through the routing, the reporting in logOuterEntry, the guard in checkIdValid and
 * the startActivityForResult override, which stamps both onto outgoing intents. A key that matches
 * no branch launches nothing and only reaches the diagnostic logs and finish.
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
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipAppStartLog;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.bip.BipPageKeyLog;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ErrorMessages;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.sony.ExemptActivity;
import com.ixraren.tvsports.sony.ExemptSPFactory;
import com.ixraren.tvsports.template.TemplateExtras;
import com.ixraren.tvsports.template.TemplateManager;
import com.ixraren.tvsports.template.login.PluginExtension;

import java.net.URLDecoder;

public class SchameFilterActivity extends Activity {
    /**
     * Launch origin label. It starts as "where_from_self", is replaced in onCreate by the
     * "where_from" extra (null when absent), and is then set to "where_from_outer" or
     * "where_from_quick_show_app" for any launch not marked self. Reporting and checkIdValid read
     * it, and startActivityForResult copies it onto outgoing intents.
     */
    private String whereFrom = "where_from_self";
    /**
     * The detection_update value of the current request, "0" when the parameter is empty or
     * missing; startActivityForResult copies it onto each outgoing intent under the same name.
     */
    private String detectionUpdate = "0";

    /**
     * Does all the work of one launch in order: guard checks, origin labelling, key extraction,
     * dispatch to a target page, diagnostic logs, finish. The string locals declared below are
     * filled separately by the Uri form and the action form so both can share their trailing log
     * calls.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from_internal;
        String is_vip;
        String id;
        String template_type;
        Intent intent = getIntent();
        // With no intent there is nothing to route; finishing and returning here skips every
        // launch below.
        if (intent == null) {
            finish();
            AppLogger.logVerbose("SchameFilterActivity", "onCreate---intent == null");
            return;
        } else if (interceptExempt(this, intent)) {
            finish();
            AppLogger.logVerbose("SchameFilterActivity", "onCreate---interceptorShowExempt---");
            return;
        }

        // A missing extra gives null, which fails the equality with "where_from_self" below, so
        // any caller that does not set the extra is handled as an outside launch.
        whereFrom = intent.getStringExtra("where_from");
        if (!TextUtils.equals(whereFrom, "where_from_self")) {
            AppLogger.logVerbose("SchameFilterActivity", "intent.getPackage()=" + intent.getPackage() + ",getPackageName()=" + getPackageName());
            // Outside launches start from a clean state: the update manager is reset and the
            // activities tracked by ActivityStack are finished before the target page is opened.
            UpdateManager.getAppInstance(this).reset();
            ActivityStack.finishAllActivities();
        }
        // A data Uri takes priority over the action: the action form is used only when getData()
        // returns null.
        Uri uri = intent.getData();
        String mateId = intent.getAction();
        AppLogger.logVerbose("SchameFilterActivity", "SchameFilterActivity onCreate--uri-" + uri + "  action= " + mateId);
        if (uri != null) {
            String uri_host = uri.getHost();
            String uri_path = uri.getPath();
            // Missing or empty is_vip and from_internal both default to "0", so they are passed on
            // to the target pages as strings without further null checks.
            is_vip = uri.getQueryParameter("is_vip");
            from_internal = uri.getQueryParameter("from_internal");
            template_type = uri.getQueryParameter("template_type");
            String detection_update = uri.getQueryParameter("detection_update");
            if (TextUtils.isEmpty(is_vip)) {
                is_vip = "0";
            }
            if (TextUtils.isEmpty(from_internal)) {
                from_internal = "0";
            }
            // From here whereFrom holds one of three values: "where_from_self" when the caller set
            // it, otherwise "where_from_quick_show_app" if from_internal is "1" and
            // "where_from_outer" for anything else; from_internal=0, for example, gives
            // "where_from_outer".
            if (!TextUtils.equals(whereFrom, "where_from_self")) {
                whereFrom = "1".equals(from_internal) ? "where_from_quick_show_app" : "where_from_outer";
            }
            // The field gets the defaulted value, while the local detection_update keeps the raw
            // query value, possibly null, which the QR branches below still put on their intents.
            detectionUpdate = TextUtils.isEmpty(detection_update) ? "0" : detection_update;
            AppLogger.logVerbose("uri_host=" + uri_host + ",uri_path=" + uri_path + ",is_vip-" + is_vip);
            // Two Uri shapes select the same key: a Uri with this package as host and path
            // /subpage carrying pageid=tvsports_vip yields "tvsports_vip", and a Uri whose host is
            // tvsports_vip yields it directly. A /subpage Uri without pageid opens the home page.
            if (getPackageName().equals(uri_host) && "/subpage".equals(uri_path)) {
                id = uri.getQueryParameter("pageid");
                if (TextUtils.isEmpty(id)) {
                    id = "tvsports_homesports";
                }
            } else {
                id = uri_host;
            }
            // Each branch below matches one page key, reads that page's query parameters and
            // starts the page; a key that matches none of them launches nothing.
            if ("tvsports_homesports".equals(id)) {
                //首页
                if (DeviceUtil.isBetaChannel(this)) {
                    from_internal = "1";
                }
                if (!TextUtils.equals(whereFrom, "where_from_self")) {
                    whereFrom = "1".equals(from_internal) ? "where_from_quick_show_app" : "where_from_outer";
                }
                String indexId = uri.getQueryParameter("init_home_page_index");
                BrandBlocksActivity.start(this, indexId, from_internal);
            } else if ("tvsports_competition_outin".equals(id)) {

                //外连
                String competitionId = uri.getQueryParameter("pptv_sports_id");
                CompetitionActivity.start(this, competitionId, from_internal);
            } else if ("tvsports_game_schedule".equals(id)) {
                //赛程
                String schedulePosition = uri.getQueryParameter("schedule_position");
                ScheduleAllActivity.launchAtPosition(this, schedulePosition, from_internal);
                // Because whereFrom can only be self, outer or quick-show at this point, the push
                // branch is reached only when the where_from extra was "where_from_self"; such
                // launches carrying from_push_message="from_push_message" are reported as an app
                // start with source "2".
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SCHEDULE);
                } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("2");
                }
            } else if ("tvsports_competition_schedule".equals(id)) {
                //单个赛事的页面
                String competitionId = uri.getQueryParameter("pptv_sports_id");
                String round = uri.getQueryParameter("game_round");
                // game_round is parsed with -1 passed as the fallback argument, so a missing or
                // non-numeric round is handed to ScheduleSeasonActivity as that fallback instead
                // of failing.
                int defaultIndex = NumberParser.parseInt(round, -1);
                ScheduleSeasonActivity.startWithSportsId(this, competitionId, defaultIndex, null, from_internal);
                // Unlike most pages, this one reports an app start with source "1" for outside
                // launches instead of a page-enter event.
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("1");
                } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("2");
                }
            } else if ("tvsports_play_vod".equals(id)) {
                //匹配播放器的Uri
                String s_playId = uri.getQueryParameter("play_id");
                String s_is_pay = uri.getQueryParameter("is_pay");
                String cornerMark = uri.getQueryParameter("corner_block");
                // is_vip and from_internal are the defaulted values from above, while play_id,
                // is_pay and corner_block are passed through unchecked and may be null.
                RedirectActivity.startPlayVod(this, s_playId, s_is_pay, is_vip, cornerMark, from_internal);
            } else if ("tvsports_play_live".equals(id)) {
                // Live playback takes the section, start and end times and replay id as raw
                // strings; none of them is parsed or checked here.
                String s_playId = uri.getQueryParameter("play_id");
                String s_section_id = uri.getQueryParameter("section_id");
                String s_is_pay = uri.getQueryParameter("is_pay");
                String s_start_time = uri.getQueryParameter("start_time");
                String s_end_time = uri.getQueryParameter("end_time");
                String s_replay_id = uri.getQueryParameter("replay_id");
                String cornerMark = uri.getQueryParameter("corner_block");
                String s_recommend_title = uri.getQueryParameter("recommend_title");
                RedirectActivity.startPlayLive(this, s_playId, s_section_id, s_is_pay, s_start_time, s_end_time, s_replay_id, is_vip, cornerMark, from_internal, s_recommend_title);
            } else if ("tvsports_vip".equals(id)) {
                // The VIP purchase page logs a page-enter event for outside launches only and has
                // no push-message case.
                VIPBuyActivity.launchWithSource(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_BUY);
                }
            } else if ("tvsports_vip_team".equals(id)) {
                //俱乐部会员
                VIPTeamActivity.start(this, 1, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_TEAM);
                }
            } else if ("tvsports_vip_competition".equals(id)) {
                //竞技体育会员
                VIPTeamActivity.start(this, 0, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_COMPETITION);
                }
            } else if ("tvsports_vip_duration".equals(id)) {
                //会员时间
                String thirdPid = uri.getQueryParameter("third_pid");
                // Without third_pid the validity page is not opened; the VIP purchase page is
                // shown instead and no page-enter event is logged.
                if (!TextUtils.isEmpty(thirdPid)) {
                    VIPValidityActivity.startFromInternal(this, thirdPid, from_internal);
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_DURATION);
                    }
                } else {
                    VIPBuyActivity.launchWithSource(this, from_internal);
                }

            } else if ("tvsports_user_center".equals(id)) {
                //用户中心
                com.ixraren.tvsports.activity.usercenter.UserCenterActivity.start(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_USER_CENTER);
                }
            } else if ("tvsports_login".equals(id)) {
                //登录
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    LoginHelper.launchFromOuter(this, from_internal, "tvsports_user_center");
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_USER_LOGIN);
                    }
                } else {
                    com.ixraren.tvsports.activity.usercenter.UserCenterActivity.start(this, from_internal);
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_USER_CENTER);
                    }
                }
            } else if ("tvsports_subscribe".equals(id)) {
                //我的预约
                SubscribeListActivity.launch(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SUBSCRIBE);
                }

            } else if ("tvsports_detail".equals(id)) {
                String sectionId = uri.getQueryParameter("section_id");
                // A section id that ErrorMessages.isPositiveCode accepts skips the emptiness
                // check. checkIdValid fails only for an empty id on an outside launch, after it
                // has already shown the offline tip, opened the home page and finished this
                // activity, so the plain return leaves nothing open. An empty id on a self launch
                // still reaches DetailActivity.
                if (!ErrorMessages.isPositiveCode(sectionId) && !checkIdValid(sectionId)) {
                    return;
                }
                String from = uri.getQueryParameter("from");
                String videoOrigin = uri.getQueryParameter("video_origin");
                // The tracked launch needs both from and video_origin; if either is empty, the
                // plain launch with from_internal and whereFrom is used and the usual page or push
                // reporting follows.
                if (TextUtils.isEmpty(from) || TextUtils.isEmpty(videoOrigin)) {
                    DetailActivity.start(this, sectionId, from_internal, whereFrom);
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_DETAIL);
                    } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                        BipAppStartLog.onAppStart("1");
                        SAHelper.INSTANCE.onAppStart("2");
                    }
                } else {
                    BipDetailKeyLog.FROME_TYPE type = null;
                    // from is parsed with 0 as the fallback: 1 maps to HOME, 2 to COMPETE, and any
                    // other value, such as 0 or 3, leaves type null for DetailActivity.
                    switch (TemplateExtras.parseInt(from, 0)) {
                        case 1:
                            type = BipDetailKeyLog.FROME_TYPE.HOME;
                            break;
                        case 2:
                            type = BipDetailKeyLog.FROME_TYPE.COMPETE;
                            break;
                    }

                    // Long.parseLong throws NumberFormatException when video_origin is not
                    // numeric, for example "abc"; the plain launch is used then.
                    try {
                        DetailActivity.start(this, sectionId, type, Long.parseLong(videoOrigin));
                    } catch (NumberFormatException e) {
                        DetailActivity.start(this, sectionId, from_internal, whereFrom);
                    }
                }
            } else if ("tvsports_competition_data".equals(id)) {
                String competitionId = uri.getQueryParameter("competition_id");
                String typeStr = uri.getQueryParameter("data_type");
                String source = uri.getQueryParameter("competition_name");

                // competition_id is parsed with 0 passed as the fallback. The four launches below
                // cover each combination of data_type and competition_name being present;
                // data_type=3 with no competition_name, for example, calls launchWithType with
                // type 3.
                int competitionIdValue = TemplateExtras.parseInt(competitionId, 0);
                if (TextUtils.isEmpty(typeStr)) {
                    if (TextUtils.isEmpty(source)) {
                        CompetitionTopListActivity.launch(this, competitionIdValue, from_internal);
                    } else {
                        CompetitionTopListActivity.launchWithSource(this, competitionIdValue, source, from_internal);
                    }
                } else {

                    int type = TemplateExtras.parseInt(typeStr, 0);
                    if (TextUtils.isEmpty(source)) {
                        CompetitionTopListActivity.launchWithType(this, type, competitionIdValue, from_internal);
                    } else {
                        CompetitionTopListActivity.launchWithTypeAndSource(this, type, competitionIdValue, source, from_internal);
                    }
                }
                logOuterEntry();
            } else if ("tvsports_special".equals(id) || "tvsports_topic".equals(id)) {
                // A missing template_type defaults to "1" for tvsports_special and "2" for
                // tvsports_topic; a template_type given in the query overrides both.
                if (TextUtils.isEmpty(template_type)) {
                    template_type = "tvsports_special".equals(id) ? "1" : "2";
                }
                String special_id = uri.getQueryParameter("special_id");
                // Same guard as for tvsports_detail, applied to special_id.
                if (!ErrorMessages.isPositiveCode(special_id) && !checkIdValid(special_id)) {
                    return;
                }
                // The whole Uri is handed to the template manager, so the opened page reads its
                // own parameters, special_id included, from it.
                TemplateManager.INSTANCE.startView(this, PluginExtension.class, template_type, null, uri);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SPECIAL);
                } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("2");
                }

            } else if ("tvsports_all_competition".equals(id)) {
                //所有赛事
                AllCompetitionActivity.startWithFrom(this, from_internal);
                logOuterEntry();
            } else if ("tvsports_diy".equals(id)) {
                // The custom page is reported as PAGE_SECTION for outside launches.
                DiyActivity.start(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SECTION);
                }
            } else if ("tvsports_carousel".equals(id)) {
                //动态推荐（静态的落地页）
                String carouselId = uri.getQueryParameter("carousel_id");
                // carousel_id is passed unchecked here, unlike tvsports_carousel_single below,
                // which rejects an empty id through checkIdValid.
                CarouselActivity.start(SchameFilterActivity.this, carouselId, from_internal);

                logOuterEntry();
            } else if ("tvsports_carousel_single".equals(id)) {
                //动态单推荐（静态的落地页）
                String carouselId = uri.getQueryParameter("carousel_id");
                if (!checkIdValid(carouselId)) {
                    return;
                }
                CarouselSingleActivity.start(SchameFilterActivity.this, carouselId, from_internal);

                logOuterEntry();
            } else if ("tvsports_competition_detail".equals(id)) {
                //赛事专区
                String competitionId = uri.getQueryParameter("pptv_competition_id");
                // checkIdValid is the only guard here; there is no isPositiveCode shortcut as in
                // the detail and special branches.
                if (!checkIdValid(competitionId)) {
                    return;
                }
                // Competition id "51" is sent to CompetitionActivity.startFromDetail instead of
                // the new detail page; the action form has no such case.
                if ("51".equals(competitionId)) {
                    CompetitionActivity.startFromDetail(this, "51");
                } else {
                    CompetitionDetailActivityNew.start(SchameFilterActivity.this, competitionId, from_internal);
                }
                logOuterEntry();
            } else if ("tvsports_secret_exchange".equals(id)) {
                //兑换
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    LoginHelper.launchFromOuter(this, from_internal, "tvsports_secret_exchange");
                } else {
                    UserCenterActivity.startSecretExchange(this);
                }
                logOuterEntry();
            } else if ("tvsports_purchase_records".equals(id)) {
                PurchaseRecordsActivity.start(this);
                logOuterEntry();
            } else if("tvsports_team_player_detail".equals(id)) {
                TeamAndPlayerActivity.Info info = new TeamAndPlayerActivity.Info();
                // data_type chooses the tab: "2" opens the player tab titled with player_name, and
                // any other value, including null, opens the team tab titled with team_name.
                String sectionId = uri.getQueryParameter("data_type");
                if(sectionId == null) {
                    // 查询参数取不到时，直接从 Uri 字符串中截取 data_type 的值
                    String temp = uri.toString();
                    int keyIndex, start, end, len;
                    len = temp.length();
                    keyIndex = temp.indexOf("data_type");
                    start = temp.indexOf("=", keyIndex);
                    end = temp.indexOf("&", keyIndex);
                    end = (end == -1) ? len : end;
                    start = (start > end || start == -1) ? end - 1 : start;
                    sectionId = temp.substring(start + 1, end);
                }
                String intentTeamName = uri.getQueryParameter("team_name");
                String teamLogo = uri.getQueryParameter("team_logo");
                AppLogger.logVerbose("dataType = " + sectionId + "; teamName = "
                        + intentTeamName + "; teamLogo = " + teamLogo);
                int tabPosition;
                String title;
                if("2".equals(sectionId)) {
                    tabPosition = 2;
                    String playerName = uri.getQueryParameter("player_name");
                    String playerLogo = uri.getQueryParameter("player_logo");
                    AppLogger.logVerbose("playerName = " + playerName + "; playerLogo " + playerLogo);
                    title = playerName;
                    info.setPlayerName(playerName);
                    info.setPlayerIconUrl(playerLogo);
                } else {
                    tabPosition = 1;
                    title = intentTeamName;
                }
                // Team name and logo are set on both paths, so the player tab also carries the
                // team.
                info.setTeamName(intentTeamName);
                info.setTeamIconUrl(teamLogo);
                TeamAndPlayerActivity.launch(this, tabPosition, title, info);
                logOuterEntry();
            } else if ("tvsports_webcontrol".equals(id)) {
                //外部传入链接
                String url = intent.getStringExtra("url");
                String bgUrl = intent.getStringExtra("bg_url");
                String groupId = intent.getStringExtra("group_id");
                // Both values are URL-decoded as UTF-8. Any exception, including one from a null
                // extra, is only printed and the values are kept as read; a failure on url also
                // means bg_url is not decoded.
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                    bgUrl = URLDecoder.decode(bgUrl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty url on an outside launch ends here through checkIdValid; on a self
                // launch an empty url still opens the QR page.
                if (!checkIdValid(url)) {
                    return;
                }

                // startActivity on this activity goes through the startActivityForResult override.
                // The where_from and detection_update extras set here are therefore replaced there
                // with the fields, so the QR page receives "0" rather than null when
                // detection_update was missing.
                Intent qrIntent = new Intent();
                qrIntent.putExtra("where_from", whereFrom);
                qrIntent.putExtra("from_internal", from_internal);
                qrIntent.putExtra("detection_update", detection_update);
                qrIntent.putExtra("url", url);
                qrIntent.putExtra("bg_url", bgUrl);
                qrIntent.putExtra("group_id", groupId);
                qrIntent.setComponent(new ComponentName(SchameFilterActivity.this,
                        QRCodeShowActivity.class));
                SchameFilterActivity.this.startActivity(qrIntent);

                logOuterEntry();
            } else if ("tvsports_qrcode".equals(id)) {
                //二维码
                String url = uri.getQueryParameter("url");
                String bgUrl = uri.getQueryParameter("bg_url");
                // url and bg_url arrive Base64 encoded and are decoded with Base64.DEFAULT, then
                // read as UTF-8 text. A decoding error is only printed and the raw value is kept;
                // an error on url skips bg_url.
                try {
                    url = new String(Base64.decode(url, Base64.DEFAULT), "UTF-8");
                    bgUrl = new String(Base64.decode(bgUrl, Base64.DEFAULT), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!checkIdValid(url)) {
                    return;
                }

                // Same explicit launch of QRCodeShowActivity as tvsports_webcontrol, without
                // group_id.
                Intent qrIntent = new Intent();
                qrIntent.putExtra("where_from", whereFrom);
                qrIntent.putExtra("from_internal", from_internal);
                qrIntent.putExtra("detection_update", detection_update);
                qrIntent.putExtra("url", url);
                qrIntent.putExtra("bg_url", bgUrl);
                qrIntent.setComponent(new ComponentName(SchameFilterActivity.this,
                        QRCodeShowActivity.class));
                SchameFilterActivity.this.startActivity(qrIntent);

                logOuterEntry();
            }
            // Diagnostic dump of the resolved values, written at error level whether or not a
            // branch matched.
            AppLogger.logError("SchameFilterActivity uri", "uri_host:" + uri_host);
            AppLogger.logError("SchameFilterActivity uri", "uri_path:" + uri_path);
            AppLogger.logError("SchameFilterActivity uri", "is_vip:" + is_vip);
            AppLogger.logError("SchameFilterActivity uri", "from_internal:" + from_internal);
            AppLogger.logError("SchameFilterActivity uri", "template_type:" + template_type);
            AppLogger.logError("SchameFilterActivity uri", "detection_update:" + detection_update);
        } else if (mateId != null) {
            // The page key is the last dot-separated part of the action, lowercased: an action
            // ending in .TVSPORTS_VIP selects "tvsports_vip".
            String[] split = mateId.split("\\.");
            String idName = split[split.length - 1];
            if (idName != null) {
                idName = idName.toLowerCase();
            }
            // In this form every parameter is an intent extra; is_vip still defaults to "0" when
            // empty.
            is_vip = intent.getStringExtra("is_vip");
            from_internal = intent.getStringExtra("from_internal");
            template_type = intent.getStringExtra("template_type");
            if (TextUtils.isEmpty(is_vip)) {
                is_vip = "0";
            }
            if (TextUtils.isEmpty(from_internal)) {
                // When from_internal is not a string extra, it is read as an int extra with
                // default 0 and turned into text; an int extra 1 gives "1".
                from_internal = String.valueOf(intent.getIntExtra("from_internal", 0));
            }
            if (!TextUtils.equals(whereFrom, "where_from_self")) {
                whereFrom = "1".equals(from_internal) ? "where_from_quick_show_app" : "where_from_outer";
            }
            String detection_update = intent.getStringExtra("detection_update");
            detectionUpdate = TextUtils.isEmpty(detection_update) ? "0" : detection_update;
            // The branches below mirror the Uri form but read every parameter from extras;
            // tvsports_team_player_detail, tvsports_webcontrol and tvsports_qrcode have no action
            // form.
            if ("tvsports_homesports".equals(idName)) {
                //首页
                if (DeviceUtil.isBetaChannel(this)) {
                    from_internal = "1";
                }
                if (!TextUtils.equals(whereFrom, "where_from_self")) {
                    whereFrom = "1".equals(from_internal) ? "where_from_quick_show_app" : "where_from_outer";
                }
                String indexId = intent.getStringExtra("init_home_page_index");
                BrandBlocksActivity.start(this, indexId, from_internal);
            } else if ("tvsports_competition_outin".equals(idName)
                    || "competition_pptv_outin".equals(idName)) {
                //外连
                String competitionId = intent.getStringExtra("pptv_sports_id");
                // This form also accepts competition_pptv_outin as an alias for the outside-link
                // key.
                CompetitionActivity.start(this, competitionId, from_internal);
            } else if ("tvsports_game_schedule".equals(idName)) {
                //赛程
                String schedulePosition = intent.getStringExtra("schedule_position");
                ScheduleAllActivity.launchAtPosition(this, schedulePosition, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SCHEDULE);
                } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("2");
                }
            } else if ("tvsports_competition_schedule".equals(idName)) {
                //单个赛事的页面
                String competitionId = intent.getStringExtra("pptv_sports_id");
                String round = intent.getStringExtra("game_round");
                int defaultIndex = NumberParser.parseInt(round, -1);
                ScheduleSeasonActivity.startWithSportsId(this, competitionId, defaultIndex, null, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("1");
                } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("2");
                }
            } else if ("tvsports_play_vod".equals(idName)) {
                //匹配播放器的Uri
                String s_playId = intent.getStringExtra("play_id");
                String s_is_pay = intent.getStringExtra("is_pay");
                String cornerMark = intent.getStringExtra("corner_block");
                RedirectActivity.startPlayVod(this, s_playId, s_is_pay, is_vip, cornerMark, from_internal);
            } else if ("tvsports_play_live".equals(idName)) {
                String s_playId = intent.getStringExtra("play_id");
                String s_section_id = intent.getStringExtra("section_id");
                String s_is_pay = intent.getStringExtra("is_pay");
                String s_start_time = intent.getStringExtra("start_time");
                String s_end_time = intent.getStringExtra("end_time");
                String s_replay_id = intent.getStringExtra("replay_id");
                String cornerMark = intent.getStringExtra("corner_block");
                // This branch runs only when getData() returned null, so recommend_title is always
                // the empty string here.
                String s_recommend_title = uri != null ? uri.getQueryParameter("recommend_title") : "";
                RedirectActivity.startPlayLive(this, s_playId, s_section_id, s_is_pay, s_start_time, s_end_time, s_replay_id, is_vip, cornerMark, from_internal, s_recommend_title);
            } else if ("tvsports_vip".equals(idName)) {
                VIPBuyActivity.launchWithSource(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_BUY);
                }
            } else if ("tvsports_vip_team".equals(idName)) {
                //俱乐部会员
                VIPTeamActivity.start(this, 1, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_TEAM);
                }
            } else if ("tvsports_vip_competition".equals(idName)) {
                //竞技体育会员
                VIPTeamActivity.start(this, 0, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_COMPETITION);
                }
            } else if ("tvsports_vip_duration".equals(idName)) {
                //会员时间
                String thirdPid = intent.getStringExtra("third_pid");
                if (!TextUtils.isEmpty(thirdPid)) {
                    VIPValidityActivity.startFromInternal(this, thirdPid, from_internal);
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_VIP_DURATION);
                    }
                } else {
                    VIPBuyActivity.launchWithSource(this, from_internal);
                }

            } else if ("tvsports_user_center".equals(idName)) {
                //用户中心
                com.ixraren.tvsports.activity.usercenter.UserCenterActivity.start(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_USER_CENTER);
                }
            } else if ("tvsports_login".equals(idName)) {
                //登录
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    LoginHelper.launchFromOuter(this, from_internal, "tvsports_user_center");
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_USER_LOGIN);
                    }
                } else {
                    com.ixraren.tvsports.activity.usercenter.UserCenterActivity.start(this, from_internal);
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)){
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_USER_CENTER);
                    }
                }
            } else if ("tvsports_subscribe".equals(idName)) {
                //我的预约
                SubscribeListActivity.launch(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SUBSCRIBE);
                }

            } else if ("tvsports_detail".equals(idName)) {
                String sectionId = intent.getStringExtra("section_id");
                // Same guard as in the Uri form: when the return is taken, checkIdValid has
                // already finished the activity.
                if (!ErrorMessages.isPositiveCode(sectionId) && !checkIdValid(sectionId)) {
                    return;
                }
                String from = intent.getStringExtra("from");
                String videoOrigin = intent.getStringExtra("video_origin");
                if (TextUtils.isEmpty(from) || TextUtils.isEmpty(videoOrigin)) {
                    DetailActivity.start(SchameFilterActivity.this, sectionId, from_internal, whereFrom);
                    if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_DETAIL);
                    } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                        BipAppStartLog.onAppStart("1");
                        SAHelper.INSTANCE.onAppStart("2");
                    }
                } else {
                    BipDetailKeyLog.FROME_TYPE type = null;
                    switch (TemplateExtras.parseInt(from, 0)) {
                        case 1:
                            type = BipDetailKeyLog.FROME_TYPE.HOME;
                            break;
                        case 2:
                            type = BipDetailKeyLog.FROME_TYPE.COMPETE;
                            break;
                    }

                    // A non-numeric video_origin falls back to the plain launch, as in the Uri
                    // form.
                    try {
                        DetailActivity.start(this, sectionId, type, Long.parseLong(videoOrigin));
                    } catch (NumberFormatException e) {
                        DetailActivity.start(SchameFilterActivity.this, sectionId, from_internal, whereFrom);
                    }
                }
            } else if ("tvsports_competition_data".equals(idName)) {
                String competitionId = intent.getStringExtra("competition_id");
                String typeStr = intent.getStringExtra("data_type");
                String source = intent.getStringExtra("competition_name");

                // NumberParser.parseInt is called here with no fallback argument, unlike the
                // TemplateExtras.parseInt calls with 0 in the Uri form.
                int competitionIdValue = NumberParser.parseInt(competitionId);
                if (TextUtils.isEmpty(typeStr)) {
                    if (TextUtils.isEmpty(source)) {
                        CompetitionTopListActivity.launch(this, competitionIdValue, from_internal);
                    } else {
                        CompetitionTopListActivity.launchWithSource(this, competitionIdValue, source, from_internal);
                    }
                } else {
                    int type = NumberParser.parseInt(typeStr);
                    if (TextUtils.isEmpty(source)) {
                        CompetitionTopListActivity.launchWithType(this, type, competitionIdValue, from_internal);
                    } else {
                        CompetitionTopListActivity.launchWithTypeAndSource(this, type, competitionIdValue, source, from_internal);
                    }
                }
                logOuterEntry();
            } else if ("tvsports_special".equals(idName) || "tvsports_topic".equals(idName)) {
                if (TextUtils.isEmpty(template_type)) {
                    template_type = "tvsports_special".equals(idName) ? "1" : "2";
                }
                // Only checkIdValid guards special_id here, with no isPositiveCode shortcut. The
                // intent itself goes to the template manager in place of a Uri.
                if (!checkIdValid(intent.getStringExtra("special_id"))) {
                    return;
                }
                TemplateManager.INSTANCE.startView(this, PluginExtension.class, template_type, null, intent);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SPECIAL);
                } else if (intent.getStringExtra("from_push_message") != null && intent.getStringExtra("from_push_message").equals("from_push_message")) {
                    BipAppStartLog.onAppStart("1");
                    SAHelper.INSTANCE.onAppStart("2");
                }

            } else if ("tvsports_all_competition".equals(idName)) {
                //跳转所有赛事页
                AllCompetitionActivity.startWithFrom(this, from_internal);
                logOuterEntry();
            } else if ("tvsports_diy".equals(idName)) {
                DiyActivity.start(this, from_internal);
                if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
                    BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SECTION);
                }
            } else if ("tvsports_carousel".equals(idName)) {
                //动态推荐（静态的落地页）
                String carouselId = intent.getStringExtra("carousel_id");
                CarouselActivity.start(SchameFilterActivity.this, carouselId, from_internal);
                logOuterEntry();
            } else if ("tvsports_carousel_single".equals(idName)) {
                //动态单推荐（静态的落地页）
                String carouselId = intent.getStringExtra("carousel_id");
                if (!checkIdValid(carouselId)) {
                    return;
                }
                CarouselSingleActivity.start(SchameFilterActivity.this, carouselId, from_internal);
                logOuterEntry();
            } else if ("tvsports_competition_detail".equals(idName)) {
                //赛事专区
                String competitionId = intent.getStringExtra("pptv_competition_id");
                if (!checkIdValid(competitionId)) {
                    return;
                }
                // There is no "51" case in this form: every competition id goes to
                // CompetitionDetailActivityNew.
                CompetitionDetailActivityNew.start(SchameFilterActivity.this, competitionId, from_internal);
                logOuterEntry();
            } else if ("tvsports_secret_exchange".equals(idName)) {
                //兑换
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    LoginHelper.launchFromOuter(this, from_internal, "tvsports_secret_exchange");
                } else {
                    UserCenterActivity.startSecretExchange(this);
                }
                logOuterEntry();
            } else if ("tvsports_purchase_records".equals(idName)) {
                PurchaseRecordsActivity.start(this);
                logOuterEntry();
            }
            // Diagnostic dump of the action-form values, written at error level.
            AppLogger.logError("SchameFilterActivity action", "mateId:" + idName);
            AppLogger.logError("SchameFilterActivity action", "is_vip:" + is_vip);
            AppLogger.logError("SchameFilterActivity action", "from_internal:" + from_internal);
            AppLogger.logError("SchameFilterActivity action", "template_type:" + template_type);
            AppLogger.logError("SchameFilterActivity action", "is_vip:" + is_vip);
        }
        // Finishing is unconditional once routing is done, so this activity never stays on screen;
        // the activity started above remains.
        finish();
    }


    /**
     * Reports an app start with source "1" to both analytics helpers, but only for outside and
     * quick-show launches; self launches report nothing here.
     */
    private void logOuterEntry() {
        if ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom)) {
            BipAppStartLog.onAppStart("1");
            SAHelper.INSTANCE.onAppStart("1");
        }
    }

    /**
     * Returns false only when id is empty (null or "") and the launch came from outside. In that
     * case it shows the content-offline tip, opens the home page through startHomeForExternalBack
     * and finishes this activity, so callers only need to return. Self launches always pass, even
     * with an empty id.
     */
    private boolean checkIdValid(String id) {
        if (TextUtils.isEmpty(id)
                && ("where_from_outer".equals(whereFrom) || "where_from_quick_show_app".equals(whereFrom))) {
            TvSportsUtils.showTipMessage(this,
                    getString(R.string.content_offline), Toast.LENGTH_SHORT);
            BrandBlocksActivity.startHomeForExternalBack(this);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Stamps whereFrom and detectionUpdate onto each outgoing intent, replacing extras with the
     * same names. The platform's startActivity(Intent) without options routes here, so intents
     * launched that way carry the label as it stood when the launch call was made.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is passed on unchanged to the platform call.
        if (intent != null) {
            AppLogger.logVerbose("intent---putExtra---");
            intent.putExtra("where_from", whereFrom);
            intent.putExtra("detection_update", detectionUpdate);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Sony渠道：需要时改为打开 Exempt 页面并拦截本次跳转
     */
    private boolean interceptExempt(Context context, Intent intent) {
        // Both conditions must hold: the channel check and the stored show-exempt flag. When they
        // do, the original intent is handed to ExemptActivity.start and onCreate finishes without
        // routing.
        if (DeviceUtil.isVipChannel()
                && new ExemptSPFactory(context).isShowExempt()) {
            ExemptActivity.start(context, intent);
            return true;
        }
        return false;
    }
}
