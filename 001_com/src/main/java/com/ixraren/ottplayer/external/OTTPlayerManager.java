/*
 * Keeps one controller per caller-supplied view tag in a static weak-keyed map and routes each
 * static player call to that controller's player manager. The app calls init once with a Context
 * to fill shared static state (app context, config, logging, optional crash capture, preferences,
 * statistics and network helpers). It then calls initPlayer for each tag, which creates the
 * controller if needed and binds the view. Later play, lifecycle, query and ad calls look the tag
 * up and do nothing, or return a default such as -1, false or null, when no controller is
 * registered. unInitPlayer tears the player down and removes the tag's entry. On API 23 and below,
 * starting playback or resuming one controller first releases the players of every other
 * controller.
 */
package com.ixraren.ottplayer.external;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.ad.AdPlugin;
import com.ixraren.ottplayer.ad.utils.DirectoryManager;
import com.ixraren.ottplayer.utils.P2PEngineAgent;
import com.ixraren.ottplayer.api.auth.ThirdProofUtils;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.IBaseVideoView;
import com.ixraren.ottplayer.base.IStandardBaseViewWrapper;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.epg.data.local.WatchHistroyDataActionImpl;
import com.ixraren.ottplayer.player.impl.DefaultPlayerManager;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.AuthBean;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.OnAuthCallback;
import com.ixraren.protocols.iplayer.OnAuthListener;
import com.ixraren.protocols.logger.AndroidLogAdapter;
import com.ixraren.protocols.logger.Logger;
import com.ixraren.protocols.msgmodle.ThirdObserManager;
import com.ixraren.protocols.utils.ApplogManager;
import com.ixraren.protocols.utils.CrashHandler;
import com.ixraren.protocols.utils.FileUtil;
import com.ixraren.protocols.utils.InfoUtils;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.LogcatHelper;
import com.ixraren.protocols.utils.ProtocolNetworkUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.statistic.bip.StatisticsManager;
import com.ixraren.statistic.play.PlayHelper;
import com.ixraren.statistic.qos.QosHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Instances are made only through the private constructor, by getInstance and the initPlayer
 * overloads, and each one is stored in controllerStack under a tag and reached through the static
 * methods.
 */
public class OTTPlayerManager {

    /**
     * Player manager that every static call delegates to; it starts as a DefaultPlayerManager, can
     * be swapped with setPlayerManager, and is set to null by unInitPlayer just before the
     * controller is dropped from the map.
     */
    private IPlayerManager pManager;
    /**
     * Maps each view tag to its controller. WeakHashMap holds keys weakly, so an entry can
     * disappear once the tag object is no longer strongly referenced elsewhere, even without
     * unInitPlayer; lookups go by the tag's equals and hashCode.
     */
    @NonNull
    private static WeakHashMap<Object, OTTPlayerManager> controllerStack = new WeakHashMap<>();
    /**
     * Set by init through initAppContext and passed to initVideoView by every initPlayer overload,
     * so init must run before initPlayer or the view is initialized with a null context.
     */
    public static Context appContext;

    public IPlayerManager getPlayerManager() {
        return pManager;
    }

    public void setPlayerManager(IPlayerManager pManager) {
        this.pManager = pManager;
    }

    /**
     * Each new controller gets its own DefaultPlayerManager, so players of different tags do not
     * share a manager.
     */
    private OTTPlayerManager() {
        this.pManager = new DefaultPlayerManager();
    }


    /**
     * The manager of the player view videoViewTag, made as initPlayer makes it when there is none yet.
     */
    @NonNull
    public static OTTPlayerManager getInstance(@NonNull Object videoViewTag) {
        // Lookup-or-create: with no entry for the tag, a fresh controller is stored and the final
        // get returns it; unlike initPlayer, this does not call initVideoView.
        if (controllerStack.get(videoViewTag) == null) {
            controllerStack.put(videoViewTag, new OTTPlayerManager());
        }
        return controllerStack.get(videoViewTag);
    }

    /**
     * Turns the logic layer's control of the view off (the view is shown small) or on (full screen).
     */
    public void disableLogicControll(boolean disable) {
        if (pManager != null) {
            pManager.disableLogicControll(disable);
        }
    }

    /**
     * Forwards the pause-ad duration to the tag's manager; when the tag has no controller the call
     * is silently ignored.
     */
    public static void sendPauseAdDAC(Object videoViewTag, int durationTime) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().sendPauseAdDAC(durationTime);
        }
    }


    /**
     * initialize SDK common parameter，recommend to invoke in Application
     */
    public static void init(@NonNull Context context, UserAppConfig config, String qosKey, boolean isTest) {
        // Sets up ApplogManager with the caller's qosKey and test flag before the two-argument
        // init runs, so the fallback in initAppContext, which passes a null key, runs only if
        // ApplogManager's init flag is still false after this call.
        ApplogManager.getInstance().init(qosKey, isTest, false, context, FileUtil.existSdCard(), InfoUtils.getFormattedAppLogInfo(new InfoUtils.ApplogInfo().init(context)));
        init(context, config);
    }

    /**
     * Publishes the context into static fields of the video, ad, play-statistics and QoS helpers
     * and starts the P2P data service with the application context; it is reached only through
     * init, after the user config has been applied.
     */
    private static void initAppContext(@NonNull Context context) {
        appContext = context;

        VideoUtil.appContext = context;
        AdPlugin.init(context);
        PlayHelper.setContext(context);
        QosHelper.context = context;
        P2PEngineAgent.dataservice_init(context.getApplicationContext());
        SizeUtil.initScreenScale(context);

        if (AppConfig.config.catchCrash) {
            CrashHandler.getInstance().init(context);
        }

        // fall back to a default ApplogManager setup if it was not initialized yet
        if (!ApplogManager.getInstance().init) {
            ApplogManager.getInstance().init(null, false, true, context, FileUtil.existSdCard(), InfoUtils.getFormattedAppLogInfo(new InfoUtils.ApplogInfo().init(context)));
        }
    }

    /**
     * Main setup entry; it must run before initPlayer. A null config leaves AppConfig.config and
     * the ad debug flag as they were, so whatever values those already hold apply.
     */
    public static void init(@NonNull final Context context, @Nullable UserAppConfig config) {
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 自由设置参数
        if (null != config) {
            AppConfig.config = config;
            AdPlugin.LOG_DEBUG = DataConfig.logOn;
        }

        // Runs after the user config is applied above, so catchCrash here is read from the config
        // passed in.
        initAppContext(context);
        // Trims the watch history on a background thread so database work stays off the caller's
        // thread; DB_MAX_COUNT is the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads appContext, which initAppContext has already set before the thread is
                // started.
                WatchHistroyDataActionImpl.getInstance(appContext).fullHandle(AppConfig.config.DB_MAX_COUNT);
            }
        }).start();

        LogUtils.d("APP--", "[OTTPlayerManager][initPlayer][Dir][log>>path:" + DirectoryManager.AD_DIR + "]");
        // The same hard-coded version string is also sent as the PV statistics parameter below, so
        // both must be changed together.
        LogUtils.d("APP--", "[OTTPlayerManager][initPlayer][Version][ottp][5.0.1.316-develop501-xtvsports40-SNAPSHOT]");

        // Filled only when empty, so a repeated init keeps the preferences object from the first
        // call.
        if (SettingPreferenceUtils.preferences == null) {
            SettingPreferenceUtils.preferences = context.getSharedPreferences("setting_preferences",
                    Context.MODE_PRIVATE);
        }

        // start catching local logcat
        LogcatHelper.init(ApplogManager.getInstance().APP_PLAYER_DIR, "logcat.log");


        // Hands the version to StatisticsManager as an external parameter under the key PV.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("PV", "5.0.1.316-develop501-xtvsports40-SNAPSHOT");
        // The result is discarded; the call only makes sure getInstance has run before the static
        // addExternalBipPara.
        StatisticsManager.getInstance();
        StatisticsManager.addExternalBipPara(paramsMap);

        LogUtils.d("APP--", "[OTTPlayerManager][init][after]" + System.currentTimeMillis());
        // Uses appContext, which equals the context argument once initAppContext has run.
        ProtocolNetworkUtils.init(appContext);
    }


    /**
     * initialize VideoView, then player can invoked method for playing
     */
    public static boolean initPlayer(int veid, IPlayer playerManager, Object videoViewTag, @NonNull IStandardBaseViewWrapper iBaseVideoView, ThirdObserManager thirdObserManager) {
        LogUtils.d("PLAYER--", "----app invoked initPlayer(third index:" + veid + ") method with OTTPlayerManager----");
        // A controller is created only when the tag has none, so calling initPlayer again for the
        // same tag re-runs initVideoView on the existing manager. iBaseVideoView is dereferenced
        // for the log line, so it must not be null here.
        if (controllerStack.get(videoViewTag) == null) {
            OTTPlayerManager ottPlayerManager = new OTTPlayerManager();
            controllerStack.put(videoViewTag, ottPlayerManager);
            LogUtils.d("app--", "new controller for videoview:" + iBaseVideoView.hashCode());
        }
        // Returns whatever initVideoView reports; appContext is null here unless init ran first.
        return controllerStack.get(videoViewTag).getPlayerManager().initVideoView(appContext, veid, playerManager, iBaseVideoView, thirdObserManager);

    }

    /**
     * initialize VideoView, then player can invoked method for playing
     */
    public static boolean initPlayer(int veid, IPlayer playerManager, @NonNull Object videoViewTag, IStandardBaseViewWrapper iBaseVideoView) {
        LogUtils.d("PLAYER--", "----app invoked initPlayer(index:" + veid + ") method with OTTPlayerManager----");
        // Same flow as the overload with an observer, but passes null for it and logs the tag's
        // hash instead of the view's.
        if (controllerStack.get(videoViewTag) == null) {
            OTTPlayerManager ottPlayerManager = new OTTPlayerManager();
            controllerStack.put(videoViewTag, ottPlayerManager);
            LogUtils.d("app--", "new controller for videoview:" + videoViewTag.hashCode());
        }
        return controllerStack.get(videoViewTag).getPlayerManager().initVideoView(appContext, veid, playerManager, iBaseVideoView, null);
    }

    /**
     * Binds the view with index 0 and null for both the IPlayer and the observer.
     */
    public static boolean initPlayer(@NonNull Object videoViewTag, IStandardBaseViewWrapper iBaseVideoView) {
        LogUtils.d("PLAYER--", "----app invoked initPlayer(type) method with OTTPlayerManager----");
        if (controllerStack.get(videoViewTag) == null) {
            OTTPlayerManager ottPlayerManager = new OTTPlayerManager();
            controllerStack.put(videoViewTag, ottPlayerManager);
            LogUtils.d("app--", "new controller for videoview:" + videoViewTag.hashCode());
        }
        return controllerStack.get(videoViewTag).getPlayerManager().initVideoView(appContext, 0, null, iBaseVideoView, null);
    }

    public static void unInitPlayer(@NonNull Object videoViewTag) {

        // Order matters: the manager is uninitialized while still reachable, then detached and the
        // entry removed. A later getInstance or initPlayer for the same tag therefore builds a
        // fresh controller with a new DefaultPlayerManager.
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().unInitPlayer();
            controllerStack.get(videoViewTag).setPlayerManager(null);
            controllerStack.remove(videoViewTag);
            LogUtils.d("app--", "destroy controller for video token:" + videoViewTag.hashCode());
        } else {
            LogUtils.d("app--", "controller is null when unInitPlayer ");
        }
    }

    public static void setBaseVideoView(Object videoViewTag, IBaseVideoView baseVideoView) {
        // Replaces the view only on an existing controller; a missing controller is logged rather
        // than silently ignored.
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setBaseVideoView(baseVideoView);
        } else {
            LogUtils.d("app--", "controller is null when set Basevideoview ");
        }
    }

    /**
     * start player with extension param
     */
    public static void startPlay(Object videoViewTag, HashMap<String, String> params) {
        if (controllerStack.get(videoViewTag) != null) {
            // On API 23 and below the other tags' players are released before this one starts.
            controllerStack.get(videoViewTag).releaseAllPlayerV23();
            controllerStack.get(videoViewTag).getPlayerManager().startPlay(params);
        } else {
            LogUtils.d("app--", "controller is null when set startplay ");
        }
    }

    // on API 23 and below, release the players of all other controllers
    private void releaseAllPlayerV23() {
        // VERSION_CODES.M is API 23, so this runs only on 23 and below. It walks the live entry
        // set, and each other controller whose manager is not null gets release with STOP_V23;
        // this controller is skipped by identity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            for (Map.Entry<Object, OTTPlayerManager> entry : controllerStack.entrySet()) {
                if (entry.getValue() != this && entry.getValue().pManager != null) {
                    entry.getValue().pManager.release(IPlayer.StopType.STOP_V23);
                }
            }
        }
    }

    /**
     * play video from playlist entity
     */
    public static void play(Object videoViewTag, HashMap<String, String> params, ListVideoBean videoBean, int speed) {
        // PlayErrorException from the manager is printed and not rethrown, and the release of
        // other players has already happened by the time it is thrown.
        try {
            if (controllerStack.get(videoViewTag) != null) {
                controllerStack.get(videoViewTag).releaseAllPlayerV23();
                controllerStack.get(videoViewTag).getPlayerManager().play(params, videoBean, speed);
            }
        } catch (PlayErrorException playErrorException) {
            ThrowableExtension.printStackTrace(playErrorException);
        }

    }

    /**
     * play video from a list of video entities
     */
    public static void play(Object videoViewTag, HashMap<String, String> params, List<SimpleVideoBean> videoBeens) {
        // Same release-then-play order and exception handling as the playlist-entity overload.
        try {
            if (controllerStack.get(videoViewTag) != null) {
                controllerStack.get(videoViewTag).releaseAllPlayerV23();
                controllerStack.get(videoViewTag).getPlayerManager().play(params, videoBeens);
            }
        } catch (PlayErrorException playErrorException) {
            ThrowableExtension.printStackTrace(playErrorException);
        }

    }

    /**
     * play the boot ad
     *
     * @param iAdBootListener callback interface for boot ad
     * @return is playing boot ad
     */
    public static boolean playBootAd(Object videoViewTag, HashMap<String, String> params, IAdBootListener
            iAdBootListener) {
        // Returns false when the tag has no controller; otherwise it returns the manager's answer.
        if (controllerStack.get(videoViewTag) != null) {
            return controllerStack.get(videoViewTag).getPlayerManager().playBootAd(params, iAdBootListener);
        }
        return false;
    }

    /**
     * set player status change listener
     */
    public static void setPlayerStatusCallback(Object videoViewTag, IPlayerStatusCallback iPlayerStatusCallback) {
        // Listener setters like this one take effect only once the tag has a controller, so they
        // must follow initPlayer or getInstance.
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setPlayerStatusCallback(iPlayerStatusCallback);
        }
    }

    /**
     * set play info change listener
     */
    public static void setPlayInfoChangeListener(Object videoViewTag, IPlayInfoChangeListener iPlayerInfoChangeListener) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setPlayInfoChangeListener(iPlayerInfoChangeListener);
        }
    }

    /**
     * set listener to determine whether to auto play next video
     */
    public static void setAutoPlayNextListener(Object videoViewTag, IAutoPlayNextListener autoPlayNext) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setAutoPlayNextListener(autoPlayNext);
        }
    }

    /**
     * set ad listener
     */
    public static void setAdControlListener(Object videoViewTag, IAdControlListener adControlListener) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setAdControlListener(adControlListener);
        }
    }

    /**
     * the lifecycle method after activity onRestart, invoke in activity
     */
    public static void onRestart(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().onRestart();
        }
    }

    /**
     * the lifecycle method after activity onResume, invoke in activity
     */
    public static void onResume(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            // Resuming also releases other tags' players on API 23 and below, as starting playback
            // does; onRestart, onPause and onStop do not.
            controllerStack.get(videoViewTag).releaseAllPlayerV23();
            controllerStack.get(videoViewTag).getPlayerManager().onResume();
        }
    }

    /**
     * the lifecycle method after activity onPause, invoke in activity
     */
    public static void onPause(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().onPause();
        }
    }

    /**
     * the lifecycle method after activity onStop, invoke in activity
     */
    public static void onStop(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().onStop();
        }
    }

    /**
     * resume video
     */

    public static void resume(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().resume();
        }
    }

    /**
     * pause video
     */
    public static void pause(Object videoViewTag, boolean isMute) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().pause(isMute);
        }
    }

    /**
     * stop video
     */
    public static void stop(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().stop();
        }
    }

    public static void release(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            // Releases with StopType ON_STOP, while the cross-controller release uses STOP_V23;
            // the controller stays registered under the tag.
            controllerStack.get(videoViewTag).getPlayerManager().release(IPlayer.StopType.ON_STOP);
        }
    }

    /**
     * seek to special progress
     */
    public static void seekTo(Object videoViewTag, int progress) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().seekTo(progress);
        }
    }

    public static int changeFt(Object videoViewTag, IPlayer.Definition definition) {
        // Returns 1 whenever a controller exists, whatever the definition change does, and 0 only
        // when the tag has none.
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().changeFt(definition);
            return 1;
        }
        return 0;
    }

    /**
     * change the video play propotion
     *
     * @param scale        real scale value
     */
    public static void changeScale(Object videoViewTag, String scale) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().changeScale(scale);
        }
    }

    public static void showNatantAd(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().showNatantAd();
        }
    }

    public static void switchEpisode(Object videoViewTag, int index) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().switchEpisode(index);
        }
    }

    public static void selectChannel(Object videoViewTag, int index) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().switchChannel(index);
        }
    }

    public static void selectChannel(Object videoViewTag, int chanIndex, int proIndex) {
        if (controllerStack.get(videoViewTag) != null) {
            // A carousel channel plays the program on air: the data side picks it, not proIndex.
            controllerStack.get(videoViewTag).getPlayerManager().switchChannel(chanIndex);
        }
    }

    /**
     * 扩展接口：设置内核
     */
    public static void setEngine(Object videoViewTag, int engine) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setEngine(engine);
        }
    }

    public static boolean setPlaybackParameters(Object videoViewTag, float speedRate) {
        boolean result = false;
        // Returns false and logs an error when the tag has no controller; otherwise it returns the
        // manager's result.
        if (controllerStack.get(videoViewTag) != null) {
            result = controllerStack.get(videoViewTag).getPlayerManager().setPlaybackParameters(speedRate);
        } else {
            LogUtils.e("PLAYER--", "[OTTPlayerManager][setPlaybackParameters][PlayManager is null]");
        }
        return result;
    }

    /**
     * get all available kernels
     */
    @Nullable
    public static String[] getEngineNames(Object videoViewTag) {
        // A missing controller yields an empty array, not null; a null result can come only from
        // the manager.
        if (controllerStack.get(videoViewTag) != null) {
            return controllerStack.get(videoViewTag).getPlayerManager().getEngineNames();
        } else {
            return new String[0];
        }
    }

    public static int getCurrentPosition(Object videoViewTag) {
        // A return of -1 marks a missing controller, so callers must check for it before using the
        // value as a position.
        if (controllerStack.get(videoViewTag) != null) {
            return controllerStack.get(videoViewTag).getPlayerManager().getCurrentPosition();
        }
        return -1;
    }

    public static int getDuration(Object videoViewTag) {
        // A return of -1 marks a missing controller, not a real duration.
        if (controllerStack.get(videoViewTag) != null) {
            return controllerStack.get(videoViewTag).getPlayerManager().getDuration();
        }
        return -1;
    }

    /**
     * get supported scales for changing proportion
     */
    public static List<String> getScaleList(Object videoViewTag) {
        // Returns null, not an empty list, when the tag has no controller.
        if (controllerStack.get(videoViewTag) != null) {
            return controllerStack.get(videoViewTag).getPlayerManager().getScaleList();
        }
        return null;
    }

    public static int getVideoDataSpeed(Object videoViewTag) {
        // A return of -1 marks a missing controller; otherwise the value comes from the manager's
        // loading speed.
        if (controllerStack.get(videoViewTag) != null) {
            return controllerStack.get(videoViewTag).getPlayerManager().getVideoLoadingSpeed();
        }
        return -1;
    }

    /**
     * get player status
     */
    public static int getMediaPlayerStatus(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            // A return of -1 marks a missing controller, so it must not be read as a player status
            // code.
            return controllerStack.get(videoViewTag).getPlayerManager().getMediaPlayerStatus();
        }
        return -1;
    }

    /**
     * get cycle play status
     */
    public static boolean isLooping(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            return controllerStack.get(videoViewTag).getPlayerManager().isLooping();
        }
        return false;
    }

    /**
     * @param looping      set play mode
     */
    public static void setLooping(Object videoViewTag, boolean looping) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setLooping(looping);
        }
    }

    /**
     * get ad player status
     */
    public static int getAdMediaPlayerStatus(Object videoViewTag) {
        // Unlike the other tag-based calls, this one also returns -1 when the controller exists
        // but its manager has been set to null.
        if (controllerStack.get(videoViewTag) == null || controllerStack.get(videoViewTag).getPlayerManager() == null) {
            return -1;
        }
        return controllerStack.get(videoViewTag).getPlayerManager().getAdMediaPlayerStatus();
    }


    public static void doSdkAuth(final Application applicationContext,
                                 String cid, String secret, String username, String password, OnAuthListener listener) {
        LogUtils.d("PLAYER--", "----app invoked doSdkAuth() method with OTTPlayerManager----");
        // Authenticates through ThirdProofUtils with the caller's listener. On success with a
        // non-null result, the bean is cast to AuthBean and passed with the application to
        // initBipParam.
        ThirdProofUtils.getThirdProof().doAuths(cid, secret, username, password, listener, new OnAuthCallback() {
            @Override
            public void onAuthSuccessCallback(Object authBean) {

                if (authBean != null) {
                    initBipParam((AuthBean) authBean, applicationContext);
                }

            }
        });
    }

    public static void initBipParam(AuthBean authBean, Application applicationContext) {

        if (authBean == null || authBean.configBean == null) {
            return;
        }

    }

    public static void playCarouseChannel(Object videoViewTag, String cid, String sid, String type, String date, HashMap<String,
            String> params, IGetCarouseProgramListener playCarouseChannelListener) {
        // The manager's argument order differs from this method's: sid is passed after date, and
        // the title slot gets null.
        if (controllerStack.get(videoViewTag) != null) {
            // (title, channel id, type, channel data, station code, ...)
            controllerStack.get(videoViewTag).getPlayerManager().playCarouseChannel(null, cid, type, date, sid, params, playCarouseChannelListener);
        }
    }

    public static void getOTTCarouseChannel(Object videoViewTag, String day, String id, HashMap<String, String> params, IGetChannelListListener
            getChannelListListener) {
        if (controllerStack.get(videoViewTag) != null) {
            // (category id, key type, key value, ...): the category's whole list
            controllerStack.get(videoViewTag).getPlayerManager().getOTTCarouseChannel(id, null, null, params, getChannelListListener);
        }
    }

    public static void getOTTChannelProgram(Object videoViewTag, String day, String date, String id, HashMap<String, String> params, IGetCarouseProgramListener getChannelProgramListener) {
        // The manager receives null as the title, id as the channel, and this method's day before
        // date.
        if (controllerStack.get(videoViewTag) != null) {
            // (title, channel id, type, channel data, ...)
            controllerStack.get(videoViewTag).getPlayerManager().getOTTChannelProgram(null, id, day, date, params, getChannelProgramListener);
        }
    }

    public static void preloadNextProgram(Object videoViewTag) {
        if (controllerStack.get(videoViewTag) != null) {
            // Clears the saved skip preference before the preload is requested; both steps happen
            // only when the tag has a controller.
            SettingPreferenceUtils.saveSkipReference(false);
            controllerStack.get(videoViewTag).getPlayerManager().preloadNextVodProgram();
        }
    }

    public static void setVolume(Object videoViewTag, float volume) {
        if (controllerStack.get(videoViewTag) != null) {
            controllerStack.get(videoViewTag).getPlayerManager().setVolume(volume);
        }
    }

    /**
     * Stops the P2P engine started during init (what PlayerAgentImp.init/unit do).
     */
    public static void stopServices(@NonNull Context context) {
        // Does nothing unless DataConfig.enableP2P is set; it uses the application context, as the
        // dataservice_init call in initAppContext does.
        if (DataConfig.enableP2P) {
            P2PEngineAgent.stopP2PEngine(context.getApplicationContext());
        }
    }
}
