/*
 * A thin abstract facade that implements IPlayerManager by forwarding nearly every call to one
 * CommonMsgController held in the controller field. initVideoView builds a fresh controller and
 * unInitPlayer destroys it and sets it to null. Between those two calls the playback, ad, carousel
 * and lifecycle methods delegate to it. When there is no controller, each method logs and does
 * nothing, or returns a fallback value (-1, null, false or 0). onStop and onRestart share the
 * shouldResume flag, and doSdkAuth feeds a successful authentication into the statistics setup
 * built by initBipParam and getBipFixedParaList.
 */
package com.ixraren.ottplayer.player.control;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ixraren.dataservice.api.auth.ThirdProofUtils;
import com.ixraren.ottplayer.ad.cache.AdCacheMgr;
import com.ixraren.ottplayer.base.IBaseView;
import com.ixraren.ottplayer.external.IAdControlListener;
import com.ixraren.ottplayer.external.IAutoPlayNextListener;
import com.ixraren.ottplayer.external.IGetCarouseProgramListener;
import com.ixraren.ottplayer.external.IGetChannelListListener;
import com.ixraren.ottplayer.external.IPlayInfoChangeListener;
import com.ixraren.ottplayer.external.IPlayerManager;
import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.databean.AuthBean;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.OnAuthCallback;
import com.ixraren.protocols.iplayer.OnAuthListener;
import com.ixraren.protocols.iplayer.StatesEnu;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.statistic.bip.StatisticsManager;
import com.ixraren.statistic.bip.parameters.BipAPPType;

import java.util.HashMap;
import java.util.List;

public abstract class PlayerManagerImp implements IPlayerManager {

    private static final String TAG = PlayerManagerImp.class.getSimpleName();
    /**
     * Records the boolean that controller.init returned during the most recent initVideoView call.
     */
    private boolean mInit = false;
    /**
     * Null before initVideoView and after unInitPlayer, which is why each delegating method checks
     * it first; protected so subclasses can reach the same instance.
     */
    protected CommonMsgController controller;
    /**
     * Set to true only by onStop and cleared only by onRestart, so restartPlay runs at most once
     * per stop.
     */
    private boolean shouldResume;

    @Override
    public void release() {
        if (controller != null) {
            LogUtils.d("PLAYER--", "PlayerManagerImp invoke release");
            controller.release();
        }
    }

    @Override
    public void setPlayerStatusCallback(IPlayerStatusCallback mPlayerCallBack) {
        if (controller != null) {
            controller.setPlayerStatusCallback(mPlayerCallBack);
        } else {
            LogUtils.v("PLAYER--", "[PlayerManagerImp][setPlayerStatusCallback failed ,reason:controller is null]");
        }
    }

    @Override
    public void seekTo(int msec) {
        if (controller != null) {
            controller.seekTo(msec, 4);
        }
    }

    @Override
    public void changeFt(IPlayer.Definition d) {
        if (controller != null) {
            controller.changeFt(d);
        }
    }

    @Override
    public void changeScale(String ft) {
        if (controller != null) {
            controller.changeScaleType(ft);
        }
    }

    @Override
    public List<String> getScaleList() {
        if (controller == null) {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][getScaleList][controller is null]");
            return null;
        }
        return controller.getScaleList();
    }

    @Override
    public void unInitPlayer() {
        LogUtils.d("PLAYER--", "----app invoked unInitPlayer() method with OTTPlayerManager---");
        if (controller != null) {
            controller.onDestroy();
            controller = null;
        }
    }

    @Override
    public void play(HashMap<String, String> playMap, ListVideoBean mVideobean, int index) throws PlayErrorException {
        LogUtils.d("PLAYER--", "---app invoked play() method withvia OTTPlayerManager--");
        if (controller != null) {
            controller.resetControlType();
            release();
            controller.setDataSource(playMap, mVideobean, index);
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][Play][controller is null]");
        }

    }

    @Override
    public void setAdControlListener(IAdControlListener mAdContolListener) {
        // Like its siblings, this is a no-op if it runs before initVideoView or after
        // unInitPlayer.
        if (controller != null) {
            controller.mAdContolListener = mAdContolListener;
        }
    }

    @Override
    public void playCarouseChannel(String listId, String issue, String lunbotai_id, String appCode, String itemIds,
            HashMap<String, String> playMap, IGetCarouseProgramListener mChannelListener) {
        // A PlayErrorException is only printed here, so the caller gets no failure signal from
        // this method.
        try {
            if (controller != null) {
                controller.playOTTCarouseChannel(listId, issue, lunbotai_id, appCode, itemIds, playMap,
                        mChannelListener);
            }
        } catch (PlayErrorException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getOTTChannelProgram(String listId, String issue, String lunbotai_id, String sType,
            HashMap<String, String> pm, IGetCarouseProgramListener iGetChannelRetListener) {
        if (controller != null) {
            controller.getOTTChannelProgram(listId, issue, lunbotai_id, sType, pm, iGetChannelRetListener);
        }
    }

    @Override
    public void getOTTCarouseChannel(String listId, String curId, String appCode, HashMap<String, String> pm,
            IGetChannelListListener mIGetChannelListListener) {
        if (controller != null) {
            controller.getOTTChannelList(listId, curId, appCode, pm, mIGetChannelListListener);
        }
    }

    @Override
    public void startPlay(HashMap<String, String> playMap) {
        LogUtils.d("PLAYER--", "--app invoked startPlay() method withvia OTTPlayerManager---");
        // Follows the same reset, release, set-source order as play, but without a video list or
        // index, and a null playMap is rejected here without touching the current playback.
        try {
            if (controller != null && playMap != null) {
                controller.resetControlType();
                controller.release();
                controller.setDataSource(playMap);
            } else {
                LogUtils.e("PLAYER--", "[PlayerMgrImpl][startPlay][controller is null]");
            }
        } catch (PlayErrorException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCarouseToVod(boolean temp) {
        if (controller == null) {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][setCarouseToVod][controller is null]");
        }
    }

    @Override
    public boolean playBootAd(HashMap<String, String> playMap, IAdBootListener iAdBootListener) {
        LogUtils.d("PLAYER--", "----app invoked playBootAd() method with OTTPlayerManager----");
        if (controller == null) {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][playBootAd][controller is null]");
            return false;
        } else if (playMap != null) {
            release();
            controller.startBootAd(playMap, iAdBootListener);
            return true;
        }
        return false;
    }

    @Override
    public void showNatantAd() {
        if (controller != null) {
            controller.showNatantAd();
        }
    }

    @Override
    public void onRestart() {
        LogUtils.d("PLAYER--", "----app invoked onResume() method with OTTPlayerManager----");
        if ((controller != null) && shouldResume) {
            shouldResume = false;
            controller.restartPlay();
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][onResume][controller is null or shouldResume = " + shouldResume
                    + "]");
        }
    }

    @Override
    public void onStop() {
        LogUtils.d("PLAYER--", "----app invoked onStop() method with OTTPlayerManager---");
        if (controller != null) {
            // The flag is set before delegating, so it is already true even if controller.onStop
            // throws.
            shouldResume = true;
            controller.onStop();
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][onStop][controller is null]");
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("PLAYER--", "----app invoked onPause() method with OTTPlayerManager---");
        if (controller != null) {
            controller.onPause();
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][onPause][controller is null]");
        }
    }

    @Override
    public void pause(boolean isPause) {
        LogUtils.d("PLAYER--", "---app invoked pause() method with OTTPlayerManager----");
        if (controller != null) {
            controller.pause(isPause);
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][pause][controller is null]");
        }
    }

    @Override
    public void stop() {
        LogUtils.d("PLAYER--", "---app invoked stop() method with OTTPlayerManager----");
        if (controller != null) {
            controller.stop();
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][stop][controller is null]");
        }
    }

    @Override
    public int getDuration() {
        if (controller == null) {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][getDuration][controller is null]");
            return -1;
        }
        return controller.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (controller == null) {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][getCurrentPosition][controller is null]");
            return -1;
        }
        return controller.getCurrentPosition();
    }

    @Override
    public void resume() {
        LogUtils.d("PLAYER--", "--app invoked resume() method with OTTPlayerManager-----");
        if (controller != null) {
            controller.resume();
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][resume][controller is null]");
        }
    }

    @Override
    public void initAdcache(Context context, String platform, String appPlatform, String appId, String appVersion) {
        AdCacheMgr.getsInstance(context).init(platform, appPlatform, appId, appVersion);
    }

    @Override
    public boolean initVideoView(Context context, SurfaceHolder surfaceHolder, int mPlayerType,
            IPlayer player, Constants.SceneType appType, IBaseView pictureView) {
        LogUtils.d("PLAYER--", "----app invoked initVideoView() method with OTTPlayerManager----");
        if (controller != null) {
            controller.reset();
            controller = null;
        }
        controller = new CommonMsgController();
        mInit = controller.init(context, surfaceHolder, mPlayerType, player, appType, pictureView);
        return mInit;
    }

    @Override
    public void switchEpisode(int mForwardSeekTime) {
        LogUtils.d("PLAYER--", "----app invoked switchEpisode() method with OTTPlayerManager-----");
        if (controller != null) {
            controller.switchEpisode(mForwardSeekTime);
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][switchEpisode][controller is null]");
        }
    }

    @Override
    public void doSdkAuth(String platform, String appPlatform, String appId, String signature, OnAuthListener mOnAuthListener) {
        LogUtils.d("PLAYER--", "----app invoked doSdkAuth() method with OTTPlayerManager----");
        ThirdProofUtils.getThirdProof().doAuths(platform, appPlatform, appId, signature, mOnAuthListener,
                new OnAuthCallback() {

                    @Override
                    public void onAuthSuccessCallback(Object mAuthContext) {
                        if (mAuthContext != null) {
                            AuthBean demo = (AuthBean) mAuthContext;
                            initBipParam(demo);
                        }
                    }
                });

    }


    /**
     * Public, so it can also be called directly with an AuthBean; it uses the shared
     * RUtil.sContext rather than a context passed in.
     */
    public void initBipParam(AuthBean mAuthContext) {
        StatisticsManager.init(RUtil.sContext, getBipFixedParaList(mAuthContext),
                BipAPPType.SMART_IPAD);
    }

    /**
     * Reads only fields of mAuthContext.configBean, so configBean must be non-null. The call to
     * StatisticsManager.setSource is a side effect; because this map is built as an argument to
     * StatisticsManager.init, setSource runs before init.
     */
    private HashMap<String, String> getBipFixedParaList(AuthBean mAuthContext) {
        final HashMap<String, String> fixedParalist = new HashMap<String, String>();
        fixedParalist.put("E", "5.0.1.21.17-sports-ad-SNAPSHOT"); // 播放器版本
        fixedParalist.put("Y1", mAuthContext.configBean.bip_channel_id); // 渠道id
        fixedParalist.put("C1", mAuthContext.configBean.app_version_type); // 包版本类型
        fixedParalist.put("C2", "2");
        fixedParalist.put("D7", mAuthContext.configBean.app_number);
        fixedParalist.put("D6", mAuthContext.configBean.mac); // 机顶盒网络mac
        fixedParalist.put("C", mAuthContext.configBean.app_cate);
        StatisticsManager.setSource("source_1");
        return fixedParalist;
    }

    @Override
    public void switchChannel(int index) {
        LogUtils.d("PLAYER--", "---app invoked switchChannel() method with OTTPlayerManager----");
        if (controller != null) {
            controller.switchChannel(index);
        } else {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][innerPlay][controller is null]");
        }
    }

    @Override
    public boolean isLooping() {
        return controller != null && controller.mPlayer != null && controller.mPlayer.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        if (controller != null && controller.mPlayer != null) {
            controller.mPlayer.setLooping(looping);
        }
    }

    @Override
    public int getAdMediaPlayerStatus() {
        if (controller == null || controller.mPlayer == null || !controller.isAdPlaying()) {
            return -1;
        }
        // getCurrentStatus counts the old way (5 prepared, 6 playing, 8 paused): one above StatesEnu from PREPARED on.
        int status = controller.mPlayer.getCurrentStatus();
        return 100 + (status > StatesEnu.PREPARED ? status - 1 : status);
    }

    /**
     * The built-in player has no preload: CommonMsgController fetches and plays the next program
     * when the current one completes (changeToNext).
     */
    @Override
    public void preloadNextVodProgram() {
        LogUtils.d("PLAYER--", "[PlayerMgrImpl][preloadNextVodProgram][next program is fetched on completion]");
    }

    @Override
    public void sendPauseAdDAC(int type) {
        if (controller != null) {
            controller.sendPauseAdDAC(type);
        }
    }

    @Override
    public HashMap<String, String> getPlayMap() {
        // Returns null when no controller exists.
        if (controller == null) {
            return null;
        }
        return controller.getPlayParams();
    }

    @Override
    public void setPlayInfoChangeListener(IPlayInfoChangeListener mPlayInfoChangeListener) {
        if (controller != null) {
            controller.mPlayInfoChangeListener = mPlayInfoChangeListener;
        }
    }

    @Override
    public void setAutoPlayNextListener(IAutoPlayNextListener mAutoPlayNextListener) {
        if (controller != null) {
            controller.setAutoPlayNextListener(mAutoPlayNextListener);
        }
    }

    @Override
    public void setEngine(int index) {
        if (controller != null) {
            controller.setEngine(index);
        }
    }

    @Override
    public String[] getEngineNames() {
        if (controller == null) {
            LogUtils.e("PLAYER--", "[PlayerMgrImpl][getEngineNames][controller is null]");
            return null;
        }
        return controller.getEngineNames();
    }

    @Override
    public int getVideoLoadingSpeed() {
        if (controller != null) {
            return controller.getSpeed();
        }
        return 0;
    }

    @Override
    public void disableLogicControll(boolean disable) {
        if (controller != null) {
            controller.disableLogicControll(disable);
        } else {
            LogUtils.v("PLAYER--", "[PlayerManagerImp][disableLogicControll failed ,reason:controller is null]");
        }
    }

    @Override
    public int getMediaPlayerStatus() {
        if (controller != null) {
            return controller.getStatus();
        }
        return -1;
    }
}
