/*
 * Receives voice broadcasts and turns each action and its extras into calls on a VoiceControl. A
 * proxy must be set before onReceive runs. Exit, channel, item-index and video commands go to that
 * proxy, while the competition events of VOICE_SPORTS_EVENT go to a RouteVoiceControlAction that
 * the receiver creates itself. Channel queries hand a result Bundle back to the sender, and when a
 * competition handler returns true the broadcast is aborted at the end of onReceive. Missing
 * extras fall back to defaults, mostly -1 or null.
 */
package com.ixraren.tvsports.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;

/**
 * 对接 Voice 模块，接收广播并处理相应 Action
 */
public class VoiceBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = VoiceBroadcastReceiver.class.getName();
    /**
     * This static counter is shared by all instances; nextRequestCode increments it before
     * returning, so the first call returns 951.
     */
    public static int requestCode = 950;

    public static int nextRequestCode() {
        requestCode++;
        return requestCode;
    }

    /**
     * Target for all non-competition commands; while it is null, onReceive throws.
     */
    private VoiceControl actionProxy;
    /**
     * Created lazily from the first context seen and kept for later broadcasts to this instance.
     */
    private RouteVoiceControlAction routeAction;

    public VoiceBroadcastReceiver setActionProxy(VoiceControl actionProxy) {
        this.actionProxy = actionProxy;
        return this;
    }

    public VoiceBroadcastReceiver clearActionProxy() {
        actionProxy = null;
        // Each clear lowers the shared counter by one, so after 951 has been handed out, a clear
        // followed by nextRequestCode returns 951 again.
        requestCode -= 1;
        return this;
    }

    /**
     * Lets subclasses install a proxy only when none is set.
     */
    protected boolean hasActionProxy() {
        return actionProxy != null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Thrown before anything else, so a receiver without a proxy handles no action at all.
        if (actionProxy == null) throw new IllegalArgumentException("请设置actionProxy");
        // Only competition events set this; all other actions leave the broadcast running.
        boolean abort = false;
        Bundle extras = intent.getExtras();
        // With no extras, Bundle.EMPTY makes every lookup return its default: null for strings and
        // the given fallback for ints.
        if (extras == null) extras = Bundle.EMPTY;
        AppLogger.logVerbose(TAG, "Action:" + intent.getAction());

        // The intent must carry an action, since a switch on a null String throws
        // NullPointerException; unknown actions match no case and do nothing.
        switch (intent.getAction()) {
            case "com.ixraren.action.EXIT_BY_VOICE": {
                //    退出APP
                actionProxy.exitApp();
            }
            break;
            case "com.ixraren.action.VOICE_PRE_CHANNEL": {
                // 返回给语音前一频道的名称
                Bundle result = new Bundle();
                result.putString("result", actionProxy.getPreChannel());
                // The Bundle replaces the result extras of an ordered broadcast, so the sender
                // reads the channel name under "result"; a null name is stored as null.
                setResultExtras(result);
            }
            break;
            case "com.ixraren.action.VOICE_NEXT_CHANNEL": {
                // 返回给语音后一频道的名称
                Bundle result = new Bundle();
                result.putString("result", actionProxy.getNextChannel());
                setResultExtras(result);
            }
            break;
            case "com.ixraren.action.VOICE_UI_VISIBLE": {
            }
            break;
            case "com.ixraren.action.VOICE_UI_INVISIBLE": {
            }
            break;
            case "com.ixraren.action.VOICE_SPORTS_EVENT": {
                // The type is -1 when absent. A negative type leaves the event unhandled, and
                // types with no case below, such as 5, do nothing.
                int eventType = extras.getInt("VOICE_EVENT_TYPE", -1);
                AppLogger.logVerbose(TAG, "VOICE_EVENT_TYPE_KEY:"+eventType);
                if (eventType < 0) break;
                switch (eventType) {
                    case 0: {
                        String control = "EVENT_DATA_COMPETITION_SCHEDULE_DATE";
                        String date = extras.getString(control);
                        control = "EVENT_DATA_COMPETITION_SCHEDULE_GAME";
                        String competition = extras.getString(control);
                        control = "EVENT_DATA_COMPETITION_SCHEDULE_GAME_ROUND";
                        int round = extras.getInt(control, -1);
                        AppLogger.logVerbose(TAG, "EVENT_DATA_COMPETITION_SCHEDULE_DATE:"+date);
                        AppLogger.logVerbose(TAG, "EVENT_DATA_COMPETITION_SCHEDULE_GAME:"+competition);
                        AppLogger.logVerbose(TAG, "EVENT_DATA_COMPETITION_SCHEDULE_GAME_ROUND:"+round);
                        // This goes to the receiver's own route action, not the proxy, and its
                        // true return aborts the broadcast.
                        abort = getRouteAction(context).openSchedule(date, competition, round);
                    }
                    break;
                    case 2: {
                        abort = getRouteAction(context).openAllCompetitions();
                    }
                    break;
                    case 3: {
                        abort = getRouteAction(context).openDiy();
                    }
                    break;
                    case 4: {
                        String control = "EVENT_DATA_COMPETITION_DETAIL_GAME";
                        String competition = extras.getString(control);
                        AppLogger.logVerbose(TAG, control+":"+competition);
                        abort = getRouteAction(context).openCompetitionDetail(competition);
                    }
                    break;
                    case 1: {
                        String control = "EVENT_DATA_COMPETITION_DATA_GAME";
                        String competition = extras.getString(control);
                        AppLogger.logVerbose(TAG, control+":"+competition);
                        control = "EVENT_DATA_COMPETITION_DATA_TYPE";
                        int dataType = extras.getInt(control, -1);
                        AppLogger.logVerbose(TAG, control+":"+dataType);
                        // A missing or negative data type becomes 0 before the call, so -1 turns
                        // into 0.
                        if (dataType < 0) {
                            dataType = 0;
                            AppLogger.logVerbose(TAG, control+" fixed:"+dataType);
                        }
                        abort = getRouteAction(context).openCompetitionData(competition, dataType);
                    }
                    break;
                    // Cases 6, 7 and 8 all read EVENT_DATA_OPEN_ITEM_INDEX, passing -1 when it is
                    // absent, but call openItem, selectItemByIndex and openItemByIndex
                    // respectively; none of them sets abort.
                    case 6: {
                        String control = "EVENT_DATA_OPEN_ITEM_INDEX";
                        int index = extras.getInt(control, -1);
                        AppLogger.logVerbose(TAG, control+":"+index);
                        actionProxy.openItem(index);
                    }
                    break;
                    case 7: {
                        String control = "EVENT_DATA_OPEN_ITEM_INDEX";
                        int index = extras.getInt(control, -1);
                        AppLogger.logVerbose(TAG, control+":"+index);
                        actionProxy.selectItemByIndex(index);
                    }
                    break;
                    case 8: {
                        String control = "EVENT_DATA_OPEN_ITEM_INDEX";
                        int index = extras.getInt(control, -1);
                        AppLogger.logVerbose(TAG, control+":"+index);
                        actionProxy.openItemByIndex(index);
                    }
                    break;
                }
            }
            break;

            case "com.ixraren.action.VOICE_VIDEO_CONTROL": {
                String videoControl = extras.getString("control");
                AppLogger.logVerbose(TAG, "VIDEO_CONTROL_KEY:" + videoControl);
                // An empty or missing control ends handling; unknown control values match no case
                // and are ignored.
                if (TextUtils.isEmpty(videoControl)) break;
                switch (videoControl) {
                    case "play": {
                        actionProxy.play();
                    }
                    break;
                    case "pause": {
                        actionProxy.pause();
                    }
                    break;
                    case "stop": {
                        actionProxy.stop();
                    }
                    break;

                    case "seek": {
                        // A missing seek_time reaches the proxy as -1, and the same holds for
                        // rewind and fast_forward, so the proxy must handle negative values
                        // itself.
                        int seekTime = extras.getInt("seek_time", -1);
                        actionProxy.seekTo(seekTime);
                    }
                    break;
                    case "rewind": {
                        int seekTime = extras.getInt("seek_time", -1);
                        actionProxy.rewindBy(seekTime);
                    }
                    break;
                    case "fast_forward": {
                        int seekTime = extras.getInt("seek_time", -1);
                        actionProxy.fastForwardBy(seekTime);
                    }
                    break;
                    case "full_screen": {
                        actionProxy.toggleFullScreen();
                    }
                    break;
                    case "change_quality": {
                        // The quality string is passed as given, possibly null.
                        String videoLine = extras.getString("quality");
                        actionProxy.setQuality(videoLine);
                    }
                    break;
                    case "quality_up": {
                        actionProxy.qualityUp();
                    }
                    break;
                    case "quality_down": {
                        actionProxy.qualityDown();
                    }
                    break;

                    case "next_episode": {
                        actionProxy.nextEpisode();
                    }
                    break;
                    case "pre_episode": {
                        actionProxy.previousEpisode();
                    }
                    break;
                    case "seek_episode": {
                        // The episode is -1 when no episode extra is present.
                        int episode = extras.getInt("episode", -1);
                        actionProxy.setEpisode(episode);
                    }
                    break;
                }
            }
            break;
            case "com.ixraren.action.VOICE_PAGE_OPERATION": {
                String pageOperation = extras.getString("page_operation");
                AppLogger.logVerbose(TAG, "PAGE_OPERATION_KEY:" + pageOperation);
                if (TextUtils.isEmpty(pageOperation)) {
                    break;
                }
                switch (pageOperation) {
                    case "next_page": {

                    }
                    break;
                    case "pre_page": {

                    }
                    break;
                    case "select_tab": {
                        extras.getString("tab");
                    }
                    break;
                    case "select": {
                        extras.getInt("index", -1);
                    }
                    break;
                }
            }
            break;
        }

        // abortBroadcast stops lower-priority receivers from getting an ordered broadcast; it runs
        // only after the whole switch has finished.
        if (abort) abortBroadcast();
    }

    /**
     * Builds one RouteVoiceControlAction from the first context seen and reuses it for every later
     * competition event on this instance.
     */
    private VoiceControl getRouteAction(Context context) {
        if (routeAction == null) {
            routeAction = new RouteVoiceControlAction(context);
        }
        return routeAction;
    }

}
