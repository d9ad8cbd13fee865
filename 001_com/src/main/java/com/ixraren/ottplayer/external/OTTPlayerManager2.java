/*
 * Wraps an IPlayerManager and sets up the process-wide helpers it relies on. The static init
 * methods store the application context and the UserAppConfig, then pass them to the ad, log,
 * crash, statistics, preference and network helpers. Instance methods forward playback, lifecycle,
 * listener, ad and EPG calls to the held manager. The initPlayer overloads pass the context stored
 * by init, so init should run before any of them. Most forwarding methods skip the call when the
 * manager is null and return a fallback such as -1, 0, false, null or an empty array, but a few
 * call the manager without that check.
 */
package com.ixraren.ottplayer.external;

import android.app.Application;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.ad.AdPlugin;
import com.ixraren.ottplayer.ad.utils.DirectoryManager;
import com.ixraren.ottplayer.agent.PlayerAgentImp;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.IBaseVideoView;
import com.ixraren.ottplayer.base.IStandardBaseViewWrapper;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.epg.data.local.WatchHistroyDataActionImpl;
import com.ixraren.ottplayer.player.impl.DefaultPlayerManager;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.iplayer.IPlayer;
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

public class OTTPlayerManager2 {

    /**
     * Static, so all instances share it. It is written only by init(Context, UserAppConfig) and
     * read by every initPlayer overload, the history-cleanup thread and ProtocolNetworkUtils.init.
     */
    private static Context appContext;

    /*************************************************************************
     * 对外暴露
     *************************************************************************/
    public IPlayerManager getPlayerManager(){
        return playerManagerImp;
    }
    /**
     * Replaces the delegate for this instance only. After setPlayerManager(null), the null-checked
     * methods do nothing or return their fallback, while setLooping, doSdkAuth, the carousel and
     * EPG methods, preloadNextProgram and setVolume throw NullPointerException.
     */
    public void setPlayerManager(IPlayerManager playerManagerImp){
        this.playerManagerImp =  playerManagerImp;
    }

    private IPlayerManager playerManagerImp;

    /*************************************************************************
     * 构造方法
     *************************************************************************/
    public OTTPlayerManager2() {
        // Each new instance gets its own DefaultPlayerManager, so the delegate is non-null unless
        // setPlayerManager(null) is called.
        this.playerManagerImp= new DefaultPlayerManager();
    }

    /*************************************************************************
     * playerManagerImp init&method
     *************************************************************************/

    public void sendPauseAdDAC(int width) {
        if (playerManagerImp != null) {
            playerManagerImp.sendPauseAdDAC(width);
        }
    }

    public static void init(Context appContext, UserAppConfig config, String appVersion, boolean isLive){
        // Sets up ApplogManager with the caller's version and live flag before the shared init
        // runs. initAppContext later calls ApplogManager.init again only when ApplogManager's init
        // field is false; that fallback call passes a null version and false for isLive.
        ApplogManager.getInstance().init(appVersion, isLive, false, appContext,
                FileUtil.existSdCard(),
                InfoUtils.getFormattedAppLogInfo(new InfoUtils.ApplogInfo().init(appContext)));

        init(appContext,config);
    }

    /**
     * Hands the context to the ad, play, QoS and agent helpers and sets up screen scaling; crash
     * capture depends on AppConfig.config, which init has already set to the caller's config.
     */
    private static void initAppContext(Context context) {
        VideoUtil.appContext = context;
        //初始化广告模块
        AdPlugin.init(context);
        PlayHelper.setContext(context);
        QosHelper.context = context;
        PlayerAgentImp.init(context);
        //屏幕适配
        SizeUtil.initScreenScale(context);
        //注册crash
        if (AppConfig.config.catchCrash) {
            CrashHandler.getInstance().init(context);
        }
        //启动AppLog
        if (!ApplogManager.getInstance().init) {
            ApplogManager.getInstance().init(null, false, true, context, FileUtil.existSdCard(),
                    InfoUtils.getFormattedAppLogInfo(new InfoUtils.ApplogInfo().init(context)));
        }
    }

    /**
     * Shared setup. A null config leaves AppConfig.config and AdPlugin.LOG_DEBUG unchanged, and
     * everything after this step then reads whatever AppConfig.config already held, including
     * catchCrash and DB_MAX_COUNT.
     */
    public static void init(Context appContext, UserAppConfig config) {
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Must be stored before the cleanup thread starts, because that thread reads this static
        // field and not the parameter.
        OTTPlayerManager2.appContext = appContext;
        if (config != null) {
            AppConfig.config = config;
            AdPlugin.LOG_DEBUG = DataConfig.logOn;
        }
        // Runs after AppConfig.config is set, because the crash-handler decision inside
        // initAppContext reads AppConfig.config.catchCrash.
        initAppContext(appContext);
        //程序一启动就清楚多余的数据库记录
        new Thread(new Runnable() {
            @Override
            public void run() {
                WatchHistroyDataActionImpl.getInstance(OTTPlayerManager2.appContext).fullHandle(AppConfig.config.DB_MAX_COUNT);
            }
        }).start();

        LogUtils.d("APP--", "[OTTPlayerManager][initPlayer][Dir][log>>path:" + DirectoryManager.AD_DIR + "]");
        LogUtils.d("APP--", "[OTTPlayerManager][initPlayer][Version][ottp][5.0.1.316-develop501-xtvsports40-SNAPSHOT]");
        // Creates the preferences only when they are still null, so calling init again keeps the
        // existing SharedPreferences instance.
        if(SettingPreferenceUtils.preferences==null){
            SettingPreferenceUtils.preferences = appContext.getSharedPreferences("setting_preferences",
                    Context.MODE_PRIVATE);
        }
        // The logcat file goes in ApplogManager's APP_PLAYER_DIR, which is only meaningful after
        // ApplogManager has been set up, either earlier in this method or by the three-argument
        // init.
        LogcatHelper.init(ApplogManager.getInstance().APP_PLAYER_DIR,"logcat.log");
        // 外部上传Bip的参数
        HashMap<String, String> exMap = new HashMap<String, String>();
        // The player version string is registered with StatisticsManager as the external PV
        // parameter.
        exMap.put("PV", "5.0.1.316-develop501-xtvsports40-SNAPSHOT");
        StatisticsManager.getInstance();
        StatisticsManager.addExternalBipPara(exMap);
        LogUtils.d("APP--", "[OTTPlayerManager][init][after]" + System.currentTimeMillis());

        // Network utilities are set up last, with the same static context the other helpers
        // received.
        ProtocolNetworkUtils.init(OTTPlayerManager2.appContext );
    }

    /**
     * Passes the static context from init along with the observer manager. If init was never
     * called, that context is null when it reaches initVideoView.
     */
    public boolean initPlayer(int type, IPlayer iplayer, IStandardBaseViewWrapper baseVideoView, ThirdObserManager manager){
        LogUtils.d("PLAYER--","----app invoked initPlayer(third index:"+type+") method with OTTPlayerManager----");
        return playerManagerImp.initVideoView(appContext,type,iplayer,baseVideoView,manager);
    }

    /**
     * Same as the four-argument overload, but passes null for the observer manager.
     */
    public boolean initPlayer(int type, IPlayer iplayer, IStandardBaseViewWrapper baseVideoView){
        LogUtils.d("PLAYER--","----app invoked initPlayer(index:"+type+") method with OTTPlayerManager----");
        return playerManagerImp.initVideoView(appContext,type,iplayer,baseVideoView,null);
    }

    /**
     * Smallest overload: passes type 0, no IPlayer and no observer manager.
     */
    public boolean initPlayer(IStandardBaseViewWrapper baseVideoView){
        LogUtils.d("PLAYER--","----app invoked initPlayer(type) method with OTTPlayerManager----");
        return playerManagerImp.initVideoView(appContext,0,null,baseVideoView,null);
    }

    /**
     * The hashCode logged here belongs to this wrapper object, not to the video view.
     */
    public void unInitPlayer() {
        if (playerManagerImp != null) {
            playerManagerImp.unInitPlayer();
            LogUtils.d("app--", "destroy controller for video view:" + hashCode());
        } else {
            LogUtils.d("app--", "controller is null when unInitPlayer ");
        }
    }


    public void setBaseVideoView(IBaseVideoView iBaseVideoView){
        if(playerManagerImp != null){
            playerManagerImp.setBaseVideoView(iBaseVideoView);
        }else{
            LogUtils.d("app--", "controller is null when set Basevideoview ");
        }
    }

    public void startPlay(HashMap<String, String> mMap){
        if(playerManagerImp != null){
            playerManagerImp.startPlay(mMap);
        }else{
            LogUtils.d("app--", "controller is null when set startplay ");
        }
    }


    /**
     * A PlayErrorException from the delegate is caught and only printed, so the caller sees a
     * normal return even when play failed.
     */
    public void play(HashMap<String,String> mMap,ListVideoBean listVideoBean, int index){
        try {
            if(playerManagerImp != null){
                playerManagerImp.play(mMap,listVideoBean,index);
            }
        } catch (PlayErrorException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same error handling as the indexed play, except the null check sits outside the try.
     */
    public void play(HashMap<String,String> mMap,List<SimpleVideoBean> videoList){
        if(playerManagerImp != null){
            try {
                playerManagerImp.play(mMap,videoList);
            } catch (PlayErrorException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns false without a delegate, which the caller cannot tell apart from the delegate
     * itself returning false.
     */
    public boolean playBootAd(HashMap<String, String> map, IAdBootListener listner) {
        if (playerManagerImp != null) {
            return playerManagerImp.playBootAd(map, listner);
        }
        return false;
    }

    // set PlayerStatusCallback
    public void setPlayerStatusCallback(IPlayerStatusCallback callback) {
        if (playerManagerImp != null) {
            playerManagerImp.setPlayerStatusCallback(callback);
        }
    }

    public void setPlayInfoChangeListener(IPlayInfoChangeListener listener){
        if(playerManagerImp != null){
            playerManagerImp.setPlayInfoChangeListener(listener);
        }
    }

    public void setAutoPlayNextListener(IAutoPlayNextListener listener){
        if(playerManagerImp != null){
            playerManagerImp.setAutoPlayNextListener(listener);
        }
    }

    public void setAdControlListener(IAdControlListener listener){
        if(playerManagerImp != null){
            playerManagerImp.setAdControlListener(listener);
        }
    }

    public void onRestart() {
        if(playerManagerImp != null){
            playerManagerImp.onRestart();
        }
    }

    public void onResume() {
        if(playerManagerImp != null){
            playerManagerImp.onResume();
        }
    }

    public void onPause() {
        if(playerManagerImp != null){
            playerManagerImp.onPause();
        }
    }

    public void onStop() {
        if(playerManagerImp != null){
            playerManagerImp.onStop();
        }
    }

    public void resume(){
        if(playerManagerImp != null){
            playerManagerImp.resume();
        }
    }

    public void pause(boolean clickPause){
        if(playerManagerImp != null){
            playerManagerImp.pause(clickPause);
        }
    }

    public void stop(){
        if(playerManagerImp != null){
            playerManagerImp.stop();
        }
    }

    /**
     * Always releases with StopType.ON_STOP; callers cannot choose another stop type here.
     */
    public void release(){
        if(playerManagerImp != null){
            playerManagerImp.release(IPlayer.StopType.ON_STOP);
        }
    }

    public void seekTo(int progress){
        if (playerManagerImp != null){
            playerManagerImp.seekTo(progress);
        }
    }

    /**
     * Returns 0 without a delegate; otherwise returns whatever int the delegate's changeFt
     * returns.
     */
    public int changeFt(IPlayer.Definition eDefinition){
        if (playerManagerImp != null){
            return playerManagerImp.changeFt(eDefinition);
        }
        return 0;
    }

    public void changeScale(String scale){
        if (playerManagerImp != null){
            playerManagerImp.changeScale(scale);
        }
    }

    public void showNatantAd(){
        if (playerManagerImp != null){
            playerManagerImp.showNatantAd();
        }
    }

    /**
     * 切换剧集(直播 or 轮播 or 点播)
     */
    public void switchEpisode(int index){
        if(playerManagerImp != null){
            playerManagerImp.switchEpisode(index);
        }
    }

    /**
     * 切换频道
     */
    public void selectChannel(int channelIndex){
        if (playerManagerImp != null){
            playerManagerImp.switchChannel(channelIndex);
        }
    }

    /**
     * 切换频道及轮播节目
     */
    public void selectChannel(int channelIndex, int carouseProgramIndex){
        if (playerManagerImp != null){
            playerManagerImp.switchChannel(channelIndex,carouseProgramIndex);
        }
    }

    public void setEngine(int index){
        if (playerManagerImp != null){
            playerManagerImp.setEngine(index);
        }
    }

    /**
     * Without a delegate, logs an error and returns false instead of changing the speed.
     */
    public boolean setPlaybackParameters(float speed) {
        if(null != playerManagerImp){
            return playerManagerImp.setPlaybackParameters(speed);
        }
        LogUtils.e("PLAYER--","[OTTPlayerManager][setPlaybackParameters][PlayManager is null]");
        return false;
    }

    /**
     * Returns an empty array, not null, when there is no delegate; getScaleList returns null in
     * the same case.
     */
    public String[] getEngineNames(){
        if(playerManagerImp != null){
            return playerManagerImp.getEngineNames();
        }else{
            return new String[0];
        }
    }

    /**
     * -1 is the fallback when no delegate exists. getDuration, getVideoDataSpeed,
     * getMediaPlayerStatus and getAdMediaPlayerStatus use the same fallback.
     */
    public int getCurrentPosition(){
        if (playerManagerImp != null)
            return playerManagerImp.getCurrentPosition();
        return -1;
    }

    public int getDuration(){
        if(playerManagerImp != null){
            return playerManagerImp.getDuration();
        }
        return -1;
    }

    public List<String> getScaleList(){
        if(playerManagerImp != null){
            return playerManagerImp.getScaleList();
        }
        return null;
    }

    /**
     * Returns the delegate's getVideoLoadingSpeed value.
     */
    public int getVideoDataSpeed() {
        if (playerManagerImp != null) {
            return playerManagerImp.getVideoLoadingSpeed();
        }
        return -1;
    }

    public int getMediaPlayerStatus(){
        if (playerManagerImp != null){
            return playerManagerImp.getMediaPlayerStatus();
        }
        return -1;
    }

    public boolean isLooping() {
        return playerManagerImp != null ? playerManagerImp.isLooping() : false;
    }

    /**
     * Unlike isLooping, this method has no null check on the delegate.
     */
    public void setLooping(boolean looping) {
        playerManagerImp.setLooping(looping);
    }

    public int getAdMediaPlayerStatus(){
        if(playerManagerImp != null){
            return playerManagerImp.getAdMediaPlayerStatus();
        }
        return -1;
    }

    /**
     * 验证SDK 合法性
     */
    public void doSdkAuth(Application application, String appKey, String packageName, String packageSign, String appSecretKey, OnAuthListener listener) {
        // The auth outcome reaches the caller only through the listener; this method returns
        // nothing.
        playerManagerImp.doSdkAuth(application, appKey,packageName, packageSign,appSecretKey, listener);
    }

    /**
     * The program result comes back through the IGetCarouseProgramListener callback.
     */
    public void playCarouseChannel(String uuid, String channelId, String programId, String wrapType, HashMap<String, String> channelConfig, IGetCarouseProgramListener listener) {
        playerManagerImp.playCarouseChannel(uuid, channelId, programId,wrapType,channelConfig,listener);
    }

    /**
     * EPG 通用接口
     */
    public void getOTTCarouseChannel(String uuid,String wrapType, HashMap<String, String> channelConfig, IGetChannelListListener listener) {
        playerManagerImp.getOTTCarouseChannel(uuid,wrapType,channelConfig,listener);
    }

    /**
     * EPG 通用接口
     */
    public void getOTTChannelProgram(String uuid, String channelId, String programId, HashMap<String, String> channelConfig, IGetCarouseProgramListener listener) {
        playerManagerImp.getOTTChannelProgram(uuid, channelId, programId, channelConfig, listener);
    }

    public void preloadNextProgram() {
        // The skip preference is saved as false before the delegate is asked to preload the next
        // VOD program.
        SettingPreferenceUtils.saveSkipReference(false);
        playerManagerImp.preloadNextVodProgram();
    }

    public void setVolume(Object mediaPlay, float volume) {
        playerManagerImp.setVolume(volume);
    }
}
