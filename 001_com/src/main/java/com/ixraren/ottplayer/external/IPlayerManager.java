/*
 * Declares the whole surface of one player in a single interface and leaves all behaviour to its
 * implementations. Several calls come as overloads: release, play and initVideoView each have a
 * second form that takes other types (a stop type, a list of SimpleVideoBean, a view wrapper with
 * a message manager). Callbacks and listeners are installed through their own setters rather than
 * passed to play.
 */
package com.ixraren.ottplayer.external;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ixraren.ottplayer.base.IBaseVideoView;
import com.ixraren.ottplayer.base.IBaseView;
import com.ixraren.ottplayer.base.IStandardBaseViewWrapper;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.OnAuthListener;
import com.ixraren.protocols.msgmodle.ThirdObserManager;

import java.util.HashMap;
import java.util.List;

/**
 * What the app asks of one player: playing programs and carousel channels, ads, definitions,
 * engines, and the activity life cycle.
 */
public interface IPlayerManager {
    /**
     * The form with no arguments; release(IPlayer.StopType) below also takes the kind of stop.
     */
    void release();

    void setPlayerStatusCallback(IPlayerStatusCallback mPlayerCallBack);

    void seekTo(int msec);

    void changeFt(IPlayer.Definition d);

    void changeScale(String ft);

    List<String> getScaleList();

    void unInitPlayer();

    /**
     * Takes one ListVideoBean and an index into it; the other play overload takes a plain list of
     * SimpleVideoBean instead.
     */
    void play(HashMap<String, String> playMap, ListVideoBean mVideobean, int index) throws PlayErrorException;

    void setAdControlListener(IAdControlListener mAdContolListener);

    /**
     * playCarouseChannel, getOTTChannelProgram and getOTTCarouseChannel return nothing and answer
     * through the listener they are given: the first two report a program list, the last one the
     * channel list.
     */
    void playCarouseChannel(String listId, String issue, String lunbotai_id, String appCode, String itemIds, HashMap<String, String> playMap, IGetCarouseProgramListener mChannelListener);

    void getOTTChannelProgram(String listId, String issue, String lunbotai_id, String sType, HashMap<String, String> pm, IGetCarouseProgramListener iGetChannelRetListener);

    void getOTTCarouseChannel(String listId, String curId, String appCode, HashMap<String, String> pm, IGetChannelListListener mIGetChannelListListener);

    void startPlay(HashMap<String, String> playMap);

    void setCarouseToVod(boolean temp);

    boolean playBootAd(HashMap<String, String> playMap, IAdBootListener iAdBootListener);

    void showNatantAd();

    void onRestart();

    void onStop();

    /**
     * onPause, onStop, onRestart and onResume follow the activity life cycle, while pause(boolean)
     * and resume are playback requests.
     */
    void onPause();

    void pause(boolean isPause);

    void stop();

    int getDuration();

    int getCurrentPosition();

    void resume();

    void initAdcache(Context context, String platform, String appPlatform, String appId, String appVersion);

    /**
     * The SurfaceHolder form; the overload below takes an IStandardBaseViewWrapper and a
     * ThirdObserManager instead of a holder and an IBaseView.
     */
    boolean initVideoView(Context context, SurfaceHolder surfaceHolder, int mPlayerType, IPlayer player, Constants.SceneType appType, IBaseView pictureView);

    void switchEpisode(int mForwardSeekTime);

    void doSdkAuth(String platform, String appPlatform, String appId, String signature, OnAuthListener mOnAuthListener);

    void switchChannel(int index);

    void sendPauseAdDAC(int type);

    HashMap<String, String> getPlayMap();

    void setPlayInfoChangeListener(IPlayInfoChangeListener mPlayInfoChangeListener);

    void setAutoPlayNextListener(IAutoPlayNextListener mAutoPlayNextListener);

    void setEngine(int index);

    String[] getEngineNames();

    int getVideoLoadingSpeed();

    int getMediaPlayerStatus();

    /** Logic control off: the player view leaves full screen (it is shown small). */
    void disableLogicControll(boolean disable);

    /**
     * Sets the player up on the app's player view; a third-party module manager, when given, gets
     * the player's messages.
     */
    boolean initVideoView(Context context, int playerType, IPlayer player, IStandardBaseViewWrapper view, ThirdObserManager manager);

    void release(IPlayer.StopType stopType);

    void onResume();

    /**
     * The list form of play; the ListVideoBean form above also takes a start index.
     */
    void play(HashMap<String, String> playMap, List<SimpleVideoBean> videoBeans) throws PlayErrorException;

    void setBaseVideoView(IBaseVideoView baseVideoView);

    void setVolume(float volume);

    boolean setPlaybackParameters(float speedRate);

    boolean isLooping();

    void setLooping(boolean looping);

    /** Ad player status: 100 + the player's state (StatesEnu) while an ad plays, else -1. */
    int getAdMediaPlayerStatus();

    void preloadNextVodProgram();
}
