/*
 * Declares the calls and queries a player screen exposes. They cover playback state changes,
 * buffering and progress, ad display and countdown, and errors. They also set up the surface, the
 * H5 player and the UI from video data. Most methods return void, and state flows in through
 * parameters. The queries are isPauseAdImageViewShow, getObservers and getSurfaceView.
 */
package com.ixraren.ottplayer.base;

import android.graphics.Bitmap;
import android.view.View;

import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.IObserver;

import java.util.List;

public interface IBaseView {

    public void onVideoSizeChanged();

    /**
     * Passes the current definition with its index, plus min and max index bounds and the full
     * definition list. Two extra string lists are passed alongside.
     */
    public void onPlaySetting(IPlayer.Definition currentDefinition, int currentIndex, int mMinIndex, int mMaxIndex, List<IPlayer.Definition> list, List<String> jumpList, List<String> nearCity);

    public void onStarted();

    public void onBufferStart();

    /**
     * The isSeek flag lets an implementation handle the end of buffering differently when it
     * follows a seek.
     */
    public void onBufferEnd(boolean isSeek);

    public void onInfoLoading(boolean show);

    public void onResolutionChanged(IPlayer.Definition definition);//更换分辨率

    public void onReady(MediaPlayInfo media);

    public void onLoading(boolean show);

    /**
     * Position and duration are plain ints; the unit is not fixed by this interface.
     */
    public void onProgressUpdate(int position, int duration);//刷新视频播放的进度

    public void showNatantAd();//显示浮层广告

    public void hideNatantAd();//隐藏浮层广告

    public void onAdCountDown(int countdown);//广告的倒计时

    public void onAdLoading();//广告的缓冲

    /**
     * Passes the two int codes of an ad error (error and extra) through to the view.
     */
    public void onAdError(int error, int extra);//广告的错误显示

    public void showAd(boolean replay, int count);//展示广告

    public void onSpeedUpdate(int speed);//显示视频播放的网速

    public void onAdStarted();//广告播放的开始

    public void onAdFinished();

    public void onCompletion();

    /**
     * The error code and message arrive as strings, with a flag for whether a new login is needed.
     */
    public void onError(String recode, String remsg, boolean isReLogin);

    public void onBufferingUpdate(int bufferPercent);

    public void onPaused();

    public void onStopped();

    public void resetView();//清除所有的界面

    /**
     * A single call both shows and hides the pause ad; the bitmap goes with it.
     */
    public void showPauseAd(boolean isShow, Bitmap bitmap);//暂停广告的展示

    public boolean isPauseAdImageViewShow();//判断暂停的广告是否展示

    public IObserver getObservers();

    public void initH5Player(String playerUrl);//初始化播放器

    public void showFullScreen(boolean isShow);//是否全屏展示

    public void setPlayType(int type);//播放类型

    public void initUIWithVideoInfo(LoadingVideoInfo loadingVideoInfo, VideoBean videoBean);

    public void setProgressBarData(int type);

    public void setLiveShelterLogo(LiveShelterBean liveShelterBean);

    /**
     * Pairs with initSurface, which receives a View to set up as the rendering surface.
     */
    public View getSurfaceView();

    public void initSurface(View view);

}
