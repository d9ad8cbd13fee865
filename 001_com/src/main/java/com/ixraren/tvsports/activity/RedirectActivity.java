/*
 * Accepts launch requests from outside the app or from the app itself, picks a destination from
 * the intent's action, opens it, and finishes at once without showing any screen of its own. The
 * static starters build intents that carry the destination in the TRANSMIT_MODE extra, and
 * dispatchIntent reads either that extra or the intent action before branching to the player,
 * detail, schedule, topic or special-page helpers. Those helpers share the fromSource and
 * detectionUpdate fields. startActivityForResult stamps both values onto every intent that passes
 * through it, so the next screen learns whether the request came from outside.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.bip.BipAppStartLog;
import com.ixraren.tvsports.bip.BipPageKeyLog;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.goods.pay.GoodsPayUtils;
import com.ixraren.tvsports.template.TemplateManager;
import com.ixraren.tvsports.template.login.PluginExtension;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * 外部跳转界面，处理外部跳转事务.
 */
public class RedirectActivity extends Activity {
    /**
     * Holds the normalized origin of the current request, which is where_from_self,
     * where_from_quick_show_app or where_from_outer. Page-entry logging and the not-started and
     * ended live branches all depend on it.
     */
    private String fromSource;
    /**
     * Section of the last detail page this instance opened, compared in openDetail so an open
     * DetailActivity is only finished when the section changes.
     */
    private String currentSectionId;

    /**
     * Starts as "0" but is replaced by the detection_update extra on each dispatch, which is null
     * when the caller did not set it.
     */
    private String detectionUpdate = "0";
    /**
     * Sets no action, so dispatchIntent falls back to the TRANSMIT_MODE extra to route this to
     * playVodFromIntent. The where_from extra is also left unset here, which makes the request
     * count as external.
     */
    public static void startPlayVod(Context context, String playId, String isPay, String isVip, String cornerBlock, String from_internal) {
        Intent i = new Intent(context, RedirectActivity.class);
        i.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_PLAY_VOD");
        i.putExtra("play_id", playId);
        i.putExtra("is_pay", isPay);
        i.putExtra("is_vip", isVip);
        i.putExtra("from_internal", from_internal);
        i.putExtra("corner_block", cornerBlock);
        context.startActivity(i);
    }

    /**
     * Live counterpart of startPlayVod. The start and end times must be strings in the yyyy-MM-dd
     * HH:mm:ss form that getLiveStatus parses, and replayId is the VOD id played once the live
     * window has passed.
     */
    public static void startPlayLive(Context context, String playId, String sectionId, String isPay,
                                     String startTime, String endTime, String replayId, String isVip, String cornerBlock, String from_internal, String recommendTitle) {
        Intent i = new Intent(context, RedirectActivity.class);
        i.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_PLAY_LIVE");
        i.putExtra("play_id", playId);
        i.putExtra("section_id", sectionId);
        i.putExtra("is_pay", isPay);
        i.putExtra("start_time", startTime);
        i.putExtra("end_time", endTime);
        i.putExtra("replay_id", replayId);
        i.putExtra("is_vip", isVip);
        i.putExtra("from_internal", from_internal);
        i.putExtra("corner_block", cornerBlock);
        i.putExtra("recommend_title", recommendTitle);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 a translucent activity gets its requested screen orientation cleared
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isActivityTranslucent()) {
            resetScreenOrientation();
        }
        // All work happens in dispatchIntent, and finish() follows immediately, so this activity
        // never stays on screen after forwarding the request.
        dispatchIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.logDebug("onNewIntent");
        // Runs the same routing as onCreate when an existing instance receives a new intent, so
        // the instance keeps its fields such as currentSectionId.
        dispatchIntent(intent);
        finish();
    }

    /**
     * Reads the internal Window styleable array by reflection, resolves it against this activity's
     * theme and passes the result to the hidden static ActivityInfo.isTranslucentOrFloating. Any
     * reflection failure is logged and yields false, so onCreate then skips the orientation reset.
     */
    private boolean isActivityTranslucent() {
        try {
            Class<?> styleableRClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableRClass.getField("Window");
            int[] windowR = (int[]) windowField.get(null);
            TypedArray array = obtainStyledAttributes(windowR);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            boolean result = (boolean) method.invoke(null, array);
            method.setAccessible(false);
            return result;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Reaches the private mActivityInfo of Activity and sets its screenOrientation to unspecified.
     * The boolean reports success, but onCreate ignores it.
     */
    private boolean resetScreenOrientation() {
        try {
            Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    private void dispatchIntent(Intent intent) {

        String action = intent.getAction();
        // The intent action takes priority, and TRANSMIT_MODE is used only when the action is null
        // or empty, as with the static starters.
        if (TextUtils.isEmpty(action)) {
            action = intent.getStringExtra("TRANSMIT_MODE");
        }
        String fromInternal = intent.getStringExtra("from_internal");

        // Callers may send from_internal as a string or as an int. For example, an int extra of 1
        // becomes "1" here, and a missing extra becomes "0".
        if (TextUtils.isEmpty(fromInternal)){
            fromInternal = String.valueOf(intent.getIntExtra("from_internal", 0));
        }

        fromSource = intent.getStringExtra("where_from");
        detectionUpdate = intent.getStringExtra("detection_update");

        // Requests that did not originate in this app reset the update manager and close every
        // tracked activity before the destination is opened.
        if (!TextUtils.equals(fromSource, "where_from_self")){
            AppLogger.logVerbose("intent.getPackage()="+intent.getPackage()+",getPackageName()="+getPackageName());
            UpdateManager.getAppInstance(this).reset();
            ActivityStack.finishAllActivities();
        }


        // Replaces any foreign where_from value. A from_internal of "1" marks the request as
        // coming from the quick-show app, and anything else marks it as outer.
        if (!TextUtils.equals(fromSource, "where_from_self")) {
            fromSource = "1".equals(fromInternal) ? "where_from_quick_show_app" : "where_from_outer";
        }


        if ("android.intent.action.PPTV_PLAY_LIVE".equals(action)) {
            //播放直播
            playLiveFromIntent(intent);
        } else if ("android.intent.action.PPTV_PLAY_VOD".equals(action)) {
            //播放点播
            playVodFromIntent(intent);
        } else if ("android.intent.action.PPTV_DETAIL_PAGE".equals(action)) {
            // Each page branch logs a page entry only for external requests. Internal requests
            // instead record an app start, and only when from_push_message carries the matching
            // value.
            openDetail(intent);
            if (!"where_from_self".equals(fromSource)) {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_DETAIL);
            }else {
                if (intent.getStringExtra("from_push_message") != null) {
                    if (intent.getStringExtra("from_push_message").equals("from_push_message")) {
                        BipAppStartLog.onAppStart("1");
                        SAHelper.INSTANCE.onAppStart("2");
                    }
                }
            }
        } else if ("android.intent.action.PPTV_GAME_SCHEDULE".equals(action)) {
            openSchedule(fromSource);
            if (!"where_from_self".equals(fromSource)) {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SCHEDULE);
            }else {
                if (intent.getStringExtra("from_push_message") != null) {
                    if (intent.getStringExtra("from_push_message").equals("from_push_message")) {
                        BipAppStartLog.onAppStart("1");
                        SAHelper.INSTANCE.onAppStart("2");
                    }
                }
            }
        } else if ("android.intent.action.PPTV_TOPIC_PAGE".equals(action)) {
            openTopic(intent);
            if (!"where_from_self".equals(fromSource)) {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SPECIAL);
            }else {
                if (intent.getStringExtra("from_push_message") != null) {
                    if (intent.getStringExtra("from_push_message").equals("from_push_message")) {
                        BipAppStartLog.onAppStart("1");
                        SAHelper.INSTANCE.onAppStart("2");
                    }
                }
            }
        } else if ("android.intent.action.PPTV_SPECIAL_PAGE".equals(action)) {
            openSpecialPage(intent);
            if (!"where_from_self".equals(fromSource)) {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SPECIAL);
            }else {
                if (intent.getStringExtra("from_push_message") != null) {
                    if (intent.getStringExtra("from_push_message").equals("from_push_message")) {
                        BipAppStartLog.onAppStart("1");
                        SAHelper.INSTANCE.onAppStart("2");
                    }
                }
            }
        }
    }

    /**
     * 播放点播.
     */
    private void playVodFromIntent(Intent intent) {
        String playId = intent.getStringExtra("play_id");
        String isVip = intent.getStringExtra("is_vip");
        String isPay = intent.getStringExtra("is_pay");
        String sunCodeUrl = intent.getStringExtra("suncodeurl_key");
        int cornerBlock = NumberParser.parseInt(intent.getStringExtra("corner_block"), 0);
        // 播放Vod
        playVodFromOut(playId, isVip, cornerBlock, sunCodeUrl);
    }

    /**
     * 播放点播.
     */
    private void playVodFromOut(String playId, String isVip, int cornerBlock, String sunCodeUrl) {
        // Login is required unless is_vip is exactly "1", so a missing is_vip also sets needLogin
        // to true.
        boolean needLogin = !"1".equals(isVip);
        AppLogger.logDebug("PlayVodFromOut, playId: " + playId);
        // An empty play id only shows an error tip, and the activity finishes as it would anyway.
        if (TextUtils.isEmpty(playId)) {
            TvSportsUtils.showTipMessage(this, "播放信息有误", Toast.LENGTH_LONG);
            finish();
        } else {
            // Starts VOD playback with source type 43. The same method is reused by the ended-live
            // branch with the replay id in place of playId.
            PlayerBuilder.create(this).setPlayId(playId).setNotVip(needLogin)
                    .setCornerBlock(cornerBlock).setSunCodeUrl(sunCodeUrl).setFromType("43")
                    .startVod();
            if (!"where_from_self".equals(fromSource)) {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_PLAYER);
            }

        }
    }

    /**
     * 播放直播
     */
    private void playLiveFromIntent(final Intent intent) {
        // Collects every live extra, defaults corner_block to 0 as the VOD path does, and hands
        // them to playLiveFromOut.
        String playId = intent.getStringExtra("play_id");
        String sectionId = intent.getStringExtra("section_id");
        String isPay = intent.getStringExtra("is_pay");
        String replayId = intent.getStringExtra("replay_id");
        String isVip = intent.getStringExtra("is_vip");
        String startTime = intent.getStringExtra("start_time");
        String endTime = intent.getStringExtra("end_time");
        String sunCodeUrl = intent.getStringExtra("suncodeurl_key");
        String recommendTitle = intent.getStringExtra("recommend_title");
        int cornerBlock = NumberParser.parseInt(intent.getStringExtra("corner_block"), 0);
        // 播放Live
        this.playLiveFromOut(playId, sectionId, isPay, replayId, isVip, startTime, endTime, cornerBlock, recommendTitle, sunCodeUrl);

    }

    /**
     * 播放直播.
     */
    private void playLiveFromOut(String playId, String sectionId, final String isPay, String replayId, String isVip, String startTime, String endTime, int cornerBlock, String recommendTitle, String sunCodeUrl) {
        boolean needLogin = !"1".equals(isVip);

        AppLogger.logDebug("playLiveFromOut, play_id: " + playId + ", start_time: " + startTime + ", end_time: " + endTime + ",isPay=" + isPay);
        if (TextUtils.isEmpty(playId)) {
            TvSportsUtils.showTipMessage(this, "播放信息有误", Toast.LENGTH_LONG);
        } else {
            // The window from getLiveStatus decides between playing live, reporting that the
            // program has not started, or falling back to the replay.
            int status = getLiveStatus(startTime, endTime);
            switch (status) {
                case 1:
                    //播放
                    PlayerBuilder.create(this).setPlayId(playId).setSectionId(sectionId)
                            .setNotVip(needLogin).setStartTime(startTime).setEndTime(endTime).setCornerBlock(cornerBlock).setFromType("43")
                            .setRecommendTitle(recommendTitle).setSunCodeUrl(sunCodeUrl)
                            .startLive();
                    if (!"where_from_self".equals(fromSource)) {
                        BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_PLAYER);
                    }
                    break;
                // For a program that has not started, external callers are sent to the schedule.
                // Internal callers see only the tip, unless the program is paid, in which case the
                // recommended purchase screen opens.
                case 0:
                    //未开始
                    TvSportsUtils.showTipMessage(this, "节目尚未开始", Toast.LENGTH_LONG);
                    if (!"where_from_self".equals(fromSource)){
                        openSchedule(fromSource);
                    }else {
                        if (TextUtils.equals(isPay, "1")){
                            GoodsPayUtils.startRecommendPay(this, playId, sectionId, 119);
                        }
                    }
                    break;
                // For an ended program with a replay id, playback switches to VOD with the same
                // VIP and corner-block settings. Without a replay id, external callers are sent to
                // the brand blocks page.
                case 2:
                    //已结束
                    if (!TextUtils.isEmpty(replayId)) {
                        playVodFromOut(replayId, isVip, cornerBlock, sunCodeUrl);
                    } else {
                        TvSportsUtils.showTipMessage(this, "当前节目已结束", Toast.LENGTH_LONG);
                        if (!"where_from_self".equals(fromSource)){
                            openBrandBlocks();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取直播节目的播放状态
     *
     * @param startTime
     * @param endTime
     * @return 0 未开始, 1 播放中, 2 已结束
     */
    private int getLiveStatus(String startTime, String endTime) {
        // A time that fails to parse comes back as null and is replaced by a default below,
        // instead of aborting the request.
        Date start = DateUtils2.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
        Date end = DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
        Date curr = new Date(DateUtils2.getCurrentMillis());
        // With both times missing, the window becomes epoch to epoch plus one second, so any
        // current time yields 2, the ended status.
        if (start == null) start = new Date(0);
        if (end == null) end = new Date(start.getTime() + 1000);

        // The boundaries are inclusive, so a current time exactly equal to the start or the end
        // still counts as playing (1). Only times strictly before the start give 0, and only times
        // strictly after the end give 2.
        return curr.compareTo(start) < 0 ? 0
                : (curr.compareTo(end) > 0 ? 2 : 1);
    }

    /**
     * 跳转栏目.
     */
    private void openBrandBlocks() {
        BrandBlocksActivity.start(this, "1");
    }

    /**
     * 跳转赛程.
     *
     * @param fromSourse
     */
    private void openSchedule(String fromSourse) {
        // The normalized source is passed on so the schedule screen knows which entry point opened
        // it.
        ScheduleAllActivity.launchFrom(this, fromSourse);
    }

    /**
     * 跳转详情.
     *
     * @param intent
     */
    private void openDetail(Intent intent) {
        String sectionId = intent.getStringExtra("section_id");
        String sdspMatchId = intent.getStringExtra("sdspmatch_id");
        String fromInternal = intent.getStringExtra("from_internal");
        // A detail page cannot open without a section id. The extra must be non-empty, or only an
        // error tip is shown.
        if (TextUtils.isEmpty(sectionId)) {
            TvSportsUtils.showTipMessage(this, "参数错误", Toast.LENGTH_SHORT);
        } else {

            // Repeating the same section leaves any existing DetailActivity in place, while a
            // different section closes it first and updates currentSectionId.
            if (!sectionId.equals(currentSectionId)) {
                ActivityStack.finishActivity(DetailActivity.class);
                currentSectionId = sectionId;
            }
            // The match id is optional, and the overload that carries it is used only when
            // sdspmatch_id is present.
            if (TextUtils.isEmpty(sdspMatchId)) {
                DetailActivity.start(this, sectionId, fromInternal, fromSource);
            } else {
                DetailActivity.start(this, sectionId, sdspMatchId, fromInternal, fromSource);
            }
        }
    }

    /**
     * 跳转专题.
     *
     * @param intent
     */
    private void openTopic(Intent intent) {
        // 获取专题ID
        String specialId = intent.getStringExtra("special_id");
        String templateType = intent.getStringExtra("template_type");
        // Only a missing extra selects template type "2". An empty string is passed through
        // unchanged.
        if (templateType == null) {
            templateType = "2";
        }
        // The whole intent is forwarded so the template view can read special_id and any other
        // extras itself.
        TemplateManager.INSTANCE.startView(this, PluginExtension.class, templateType, null, intent);
    }

    /**
     * 跳转专题.
     *
     * @param intent
     */
    private void openSpecialPage(Intent intent) {
        // 获取专题ID
        String specialId = intent.getStringExtra("special_id");
        // Always uses template type "1", regardless of any template_type extra.
        TemplateManager.INSTANCE.startView(this, PluginExtension.class, "1", null, intent);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch routed through this overload carries the current origin and update flag,
        // including intents built elsewhere. A null intent is passed to super untouched.
        if(intent != null) {
            AppLogger.logVerbose("intent---putExtra---");
            intent.putExtra("where_from", fromSource);
            intent.putExtra("detection_update", detectionUpdate);
        }
        super.startActivityForResult(intent, requestCode);
    }
}
