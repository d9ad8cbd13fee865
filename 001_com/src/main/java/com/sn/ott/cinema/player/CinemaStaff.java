/*
 * Drives playback of one video view through a scene controller. It tracks a playback status (idle,
 * playing, paused) and a display style (normal, full), and moves the view between a hall's
 * location container and its full-screen container. A hall is attached with setupHall and a
 * curtain with setupCurtain. play then offers a program to the controller, and full and exitFull
 * reparent the view through transfer. The show and hide helpers post their work to the view's
 * queue, and for an immersed hall they reset the tips view instead of showing tips. After release
 * the controller and view are null, and most methods use them unchecked, so they must not be
 * called again.
 */
package com.sn.ott.cinema.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.ottplayer.core.BaseSceneController;
import com.ixraren.ottplayer.core.ControllerProvider;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.iplayer.ResizeMode;
import com.ixraren.statistic.play.PlayModuleMessenger;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.curtain.iCurtain;
import com.sn.ott.cinema.databean.LiveLogoBean;
import com.sn.ott.cinema.databean.MatchingListBean;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.ImmersedCinemaHall;
import com.sn.ott.cinema.hall.LiveParamMap;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.cinema.model.Engine;
import com.sn.ott.cinema.model.ErrorTips;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.It;
import com.sn.ott.cinema.view.CinemaVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工  负责播放片源
 */
public class CinemaStaff {

    /** 停止状态 */
    public static final int IDLE = 0;
    /** 播放状态 */
    public static final int PLAYING = 1;
    /** 暂停状态 */
    public static final int PAUSE = 2;

    /** 当前状态 */
    private int mStatus = IDLE;

    /** 正常样式 */
    public static final int NORMAL_STYLE = 0;
    /** 全屏样式 */
    public static final int FULL_STYLE = 1;

    /** 当前样式 */
    private int mStyle = NORMAL_STYLE;

    /** 当前电影院 */
    private CinemaHall mCinemaHall;

    /** 播放控制器 */
    private BaseSceneController mController;

    /** 帷幔 */
    private iCurtain mCurtain;

    /** 视频视图 */
    private CinemaVideoView mVideoView;

    /** 当前提供的片源 */
    private Program mOfferProgram;

    /** 当前播放信息 */
    private MediaPlayInfo mMediaPlayInfo;

    /** 当前清晰度 */
    public IPlayer.Definition definition;

    /** 网络卡顿时可切换的较低清晰度 */
    public IPlayer.Definition definitionLower;

    /**
     * Filled with three entries by the constructor: -1 (auto), 0 and 1, each paired with its
     * display label.
     */
    public List<Engine> engines = new ArrayList<>();

    /** 自动切换引擎的内核 **/
    public int autoEngineValue;
    /** 自动切换引擎的开关 **/
    public boolean autoEngineSwitch;

    /**
     * The controller exists from construction on, with this video view as its surface, so play,
     * pause and the change methods can call it before any hall is attached. By default the
     * auto-engine value is 1 with the switch off.
     */
    public CinemaStaff(Context context){
        engines.add(new Engine(-1,"自动"));
        engines.add(new Engine(0,"系统播放器"));
        engines.add(new Engine(1,"自研播放器"));
        autoEngineValue = 1;
        autoEngineSwitch=false;
        mVideoView = new CinemaVideoView(context);
        mController = ControllerProvider.createInstance();
        mController.setSurface(mVideoView);
        mController.register(new PlayModuleMessenger());
    }

    /**
     * Records the engine value, turns the auto switch on and stores the value as DataConfig's
     * default engine. changeEngine later compares against that default to decide whether to show
     * program tips.
     */
    public void initAutoEngine(int value){
        autoEngineValue = value;
        autoEngineSwitch=true;
        DataConfig.setDefaultEngine(value);
    }

    /**
     * curtain must not be null, because every branch calls inlay on it. Passing the curtain
     * already installed changes nothing. A different curtain first takes the view out of the old
     * one, so the view is inlaid in only one curtain at a time.
     */
    public void setupCurtain(iCurtain curtain){
        CinemaLog.e(this, "setup curtain " + curtain + " to " + mCurtain);
        if(mCurtain == null){
            curtain.inlay(mVideoView);
        }else{
            if(mCurtain != curtain){
                mCurtain.remove(mVideoView);
                curtain.inlay(mVideoView);
            }
        }
        mCurtain = curtain;
    }

    /**
     * Does nothing when the same hall is passed again. When the hall changes, the previous hall
     * gets onStop and the view moves to the container matching the new hall's full flag.
     * changeStyle then calls the curtain unchecked, so setupCurtain must run before this.
     */
    public void setupHall(CinemaHall cinemaHall){
        if(mCinemaHall != cinemaHall){
            if(mCinemaHall != null){
                mCinemaHall.onStop();
            }
            ViewGroup viewGroup = cinemaHall.isFull() ? cinemaHall.getFullView() : cinemaHall.getLocationView();
            CinemaLog.e(this, "setup hall isFull:" + cinemaHall.isFull() + " location:" + viewGroup);

            // Assigned before transfer so that the move goes through the new hall's getTransfer()
            // helper and not the old hall's.
            mCinemaHall = cinemaHall;

            transfer(viewGroup, false);
            changeStyle(cinemaHall.isFull());
        }
    }

    /**
     * Returns true only when the view ends up under a new parent. A null location, or a view
     * already in location, returns false. For example, full() while the view already sits in the
     * full view returns false and leaves the style unchanged. The hall's transfer helper does the
     * adding when present; otherwise the view is added with MATCH_PARENT in both dimensions.
     */
    public boolean transfer(ViewGroup location, boolean restartPlayer){
        CinemaLog.e(this, "transfer location from " + mVideoView.getParent() + " to " + location + " isLocked:" + restartPlayer);
        boolean result = false;
        if(location != null) {
            // A detached view is simply attached. Nothing is playing on a surface being torn down,
            // so no pause or window lock is needed.
            if (mVideoView.getParent() == null) {

                if (mCinemaHall != null && mCinemaHall.getTransfer() != null) {
                    mCinemaHall.getTransfer().transfer(location, mVideoView);
                }else{
                    location.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                result = true;
            } else if (mVideoView.getParent() != location) {
                // When restartPlayer is set, playback is paused and the window is locked before
                // the view leaves its parent. unlockWindow() and resume() then run only after it
                // is re-added. Pause and resume apply only when the staff was PLAYING, so an IDLE
                // or paused staff keeps its state.
                boolean wasPlaying = mStatus == PLAYING;
                if (restartPlayer) {
                    if (wasPlaying) {
                        pause(false);
                    }
                    mVideoView.lockWindow();
                }

                ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);

                if (mCinemaHall != null && mCinemaHall.getTransfer() != null) {
                    mCinemaHall.getTransfer().transfer(location, mVideoView);
                }else{
                    location.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                if (restartPlayer) {
                    mVideoView.unlockWindow();
                    if (wasPlaying) {
                        resume();
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns silently when no hall is attached or the hall's activity is destroyed. In that case
     * the status and the offered program are left as they were.
     */
    public void play(final CinemaProgram program, boolean showAd){

        if(mCinemaHall == null || It.isDestroyed(mCinemaHall.getActivity())){
            return;
        }
        CinemaLog.e(this, "play...." + program + " showAd：" + showAd);
        mStatus = PLAYING;
        mVideoView.resetTipsView();

        // Without a network, nothing is offered to the controller and the previous mOfferProgram
        // stays in place.
        if (!NetworkUtils.isNetworkAvailable(mCinemaHall.getActivity())) {
            CinemaLog.e(this, "network error");
            // 需要给出提示，否则空白，沉浸模式例外
            if (mCinemaHall instanceof ImmersedCinemaHall){
                if (mCinemaHall.getHallListener() != null){
                    //不展示View
                    mCinemaHall.getHallListener().onError(null);
                }
            }else{
                mVideoView.showErrorTips(ErrorTips.constructNetWorkTips());
            }
            return;
        }

        // Program tips appear only when the hall allows a loading display, and they are posted, so
        // they show after play returns.
        if(mCinemaHall.allowShowLoading()){
            showProgramTips();
        }

        // Stored so that getCurrentProgram returns it until setMediaPlayInfo replaces or clears
        // it.
        mOfferProgram = program;
        // The curtain installed by the last setupCurtain is what gets registered, so it receives
        // the controller's play-status events for this program.
        mController.addPlayStatusListener(mCurtain);
        mController.offer(program, showAd);
    }

    /**
     * Calls transfer with restartPlayer true, so a playing video is paused and resumed around the
     * move. The style flips to full only when the view actually moved. mCinemaHall must be set.
     */
    public boolean full(){
        CinemaLog.e(this, "full isFull:" + isFull());
        boolean result = false;
        if(!isFull()) {
            result = transfer(mCinemaHall.getFullView(), true);
            CinemaLog.e(this, "full result:" + result);
            if (result) {
                mVideoView.hideBufferingTips();
                changeStyle(true);
            }
        }
        return result;
    }

    /**
     * Mirrors full(): it moves back to the hall's location view and switches to the normal style
     * only if transfer moved the view.
     */
    public boolean exitFull(){
        CinemaLog.e(this, "exitFull isFull:" + isFull());
        boolean result = false;
        if(isFull()){
            result = transfer(mCinemaHall.getLocationView(), true);
            CinemaLog.e(this, "exitFull result:" + result);
            if(result) {
                mVideoView.hideBufferingTips();
                changeStyle(false);
            }
        }
        return result;
    }

    /**
     * Calls mCurtain unchecked, so it needs a curtain installed. Entering full also tries the
     * pause ad, which helps only when the style flips while already paused.
     */
    public void changeStyle(boolean isFull){
        CinemaLog.e(this, "changeStyle:" + isFull);
        if (isFull){
            mStyle = FULL_STYLE;
            mCurtain.onFull();
            mVideoView.onFull();

            //尝试展示广告暂停图片
            tryShowPauseAdImage();

        }else{
            mStyle = NORMAL_STYLE;
            mCurtain.onExitFull();
            mVideoView.onExitFull();
        }
    }

    /**
     * The tips reappear only when i differs from DataConfig's stored default engine. finishBuffer
     * is posted, so buffering tips are hidden after the current UI work rather than immediately.
     */
    public void changeEngine(int i){
        finishBuffer();
        if (DataConfig.getDefaultEngine() != i)
            showProgramTips();
        if (mCurtain!=null)
            mCurtain.hide();
        mController.changeEngine(i);
    }


    /**
     * Same order as changeEngine: hide buffering, hide the curtain, then delegate, but program
     * tips are never shown for a scale change.
     */
    public void changeScale(int i){
        finishBuffer();
        if (mCurtain!=null)
            mCurtain.hide();
        mController.changeScale(i);
    }

    /**
     * The comparison reads definition from the staff returned by Cinema.getCinemaStaff(), not
     * necessarily this instance. It must run before definition is overwritten below; otherwise,
     * when the two are the same object, it would always see the new value and never show tips.
     */
    public void changeFt(IPlayer.Definition ft){
        CinemaLog.e(this,"changeFt:"+ ft);
        finishBuffer();
        if (Cinema.getCinemaStaff().definition != ft)
            showProgramTips();
        if (mCurtain!=null)
            mCurtain.hide();
        definition = ft;
        DataConfig.defaultFt = ft;
        mController.changeFt(ft);
    }

    /**
     * Only liveParamMap shapes the new program. bean and position are just forwarded to the hall
     * after playback of the parallel game has been offered.
     */
    public void matchGoingSelected(LiveParamMap liveParamMap, MatchingListBean.Data.ParallelMatchBean bean, int position) {
        CinemaProgram cinemaProgram = CinemaProgram.constructProgram(liveParamMap);
        mCurtain.hide();
        play(cinemaProgram, mCinemaHall.isShowAd());
        mCinemaHall.onSwitchParallelGame(bean, position);
    }

    /**
     * Sets PAUSE whatever the previous status, even IDLE. transfer calls this with false so that
     * no ad image appears during a reparent.
     */
    public void pause(boolean showPauseAImage) {
        CinemaLog.e(this, "pause....:" + showPauseAImage);
        mController.pause();
        mStatus = PAUSE;

        if (showPauseAImage){
            tryShowPauseAdImage();
        }
    }

    /**
     * Shows the controller's pause ad only when every check holds: a non-immersed hall, full
     * style, PAUSE status, and play info whose program has source type 0. For example, a paused
     * normal-style view shows nothing until changeStyle(true) calls this again.
     */
    public void tryShowPauseAdImage(){
        if (!(mCinemaHall instanceof ImmersedCinemaHall)
                && isFull() && mStatus == PAUSE
                && mMediaPlayInfo != null
                && mMediaPlayInfo.program != null
                && mMediaPlayInfo.program.getSourceType() == 0){

            mController.showPauseAd(true);
            CinemaLog.e(this, "tryShowPauseAdImage");
        }
    }

    /**
     * Only leaves PAUSE, so calling it while IDLE or PLAYING is a no-op and never restarts a
     * stopped program.
     */
    public void resume() {
        CinemaLog.e(this, "resume....:" + (mStatus == PAUSE));
        if(mStatus == PAUSE){
            mController.resume();
            mStatus = PLAYING;
            mVideoView.hidePauseAdImage();
            CinemaLog.e(this, "hidePauseAdImage");
        }
    }

    public void stop() {
        stop(true);
    }

    /**
     * With removeCurtain false, only playback stops and the curtain hides; view, curtain and hall
     * stay attached. With true, the view leaves both curtain and parent and the hall is cleared.
     * mStyle is kept, but the next setupHall sees a changed hall and resets it through
     * changeStyle.
     */
    public void stop(boolean removeCurtain) {
        CinemaLog.e(this, "stop....removeCurtain:" + removeCurtain);
        mController.stop();
        mStatus = IDLE;
        if(mCurtain != null){
            mCurtain.hide();
        }

        if(removeCurtain){
            if(mVideoView != null && mCurtain != null){
                mCurtain.remove(mVideoView);
            }
            mCurtain = null;

            if(mVideoView != null && mVideoView.getParent() != null){
                ((ViewGroup)mVideoView.getParent()).removeView(mVideoView);
            }
            mCinemaHall = null;
        }
    }

    /**
     * Stops playback only. Curtain, view and hall are left in place, unlike stop().
     */
    public void remove() {
        mController.stop();
        mStatus = IDLE;
    }

    /**
     * Only the controller is null-checked, so a second call is harmless. After this, methods that
     * use mController or mVideoView unchecked, such as play, pause or changeStyle, must not be
     * called.
     */
    public void release() {
        if(mController != null){
            mController.stop();
            mController.releaseController();
            mController = null;
        }

        mVideoView = null;
        mCinemaHall = null;
        mCurtain = null;
    }

    public boolean isPaused(){
        return mStatus == PAUSE;
    }

    public boolean isIDLE(){
        return mStatus == IDLE;
    }

    public boolean isPlaying(){
        return mStatus == PLAYING;
    }

    public boolean isFull(){
        return mStyle == FULL_STYLE;
    }

    public CinemaHall getCurrentHall(){
        return mCinemaHall;
    }

    public Program getCurrentProgram(){
        return mOfferProgram;
    }

    /**
     * Reacts only to ACTION_UP. Down opens the configured ad countdown URI when full, the
     * countdown ad is visible and the URI is non-null. Enter or centre drops to definitionLower
     * while the network-lag tips are shown. Returns true only when one of these consumed the key.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        CinemaLog.e(this, "dispatchKeyEvent:" + event);
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
            Uri uri = Cinema.getVideoConfig().getAdCountdownUri();
            CinemaLog.e(this, "KEYCODE_DPAD_DOWN uri:" + uri + " isFull:" + isFull() + " isShowCountdown:" + mVideoView.isShowCountDownAdView());

            if (isFull() && mVideoView.isShowCountDownAdView() && uri != null) {
                Cinema.getCinemaGlobalEvent().onUriLaunch(uri);
                return true;
            }
        }else if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)){
            if (mVideoView.isShowNetworkLagTipsView() && definitionLower != null){
                changeFt(definitionLower);
                mVideoView.resetNetworkStuckTipsView();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前进度
     */
    public float getProgress() {
        // Any exception, including one thrown after release, yields 0.
        try {
            return mController.getPosition();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * 获取当前视频时长
     */
    public float getDuration() {
        // Falls back to 1 rather than 0. When both calls fail, progress over duration gives 0 / 1
        // = 0 instead of dividing by zero.
        try {
            return mController.getDuration();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 1;
    }

    /**
     * 跳转到指定进度
     */
    public void seekTo(int progress) {
        // Passes progress to the controller unchanged, with no null guard, so it fails after
        // release.
        mController.seekTo(progress);
    }

    /**
     * 获取video-view缩放模式
     */
    public ResizeMode getResizeMode(){
        return mVideoView.getResizeMode();
    }

    /**
     * The work is posted through View.post so that it runs on the view's UI thread. mVideoView is
     * checked again inside run because release may null it between posting and running. The
     * immersed-hall test is also made at run time, against whatever hall is attached then.
     */
    public void showErrorView(final ErrorTips errorTips) {
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        if (mCinemaHall instanceof ImmersedCinemaHall){
                            mVideoView.resetTipsView();
                        }else{
                            mVideoView.showErrorTips(errorTips);
                        }
                    }
                }
            });
        }
    }

    /**
     * 只有错误提示才需要调用
     */
    public void hideErrorView() {
        // Unlike showErrorView, the immersed-hall test happens when the call is made, so a hall
        // swapped before the runnable runs does not affect it.
        if(!(mCinemaHall instanceof ImmersedCinemaHall) && mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.hideErrorTips();
                    }
                }
            });
        }
    }

    /**
     * The hall is read when the runnable runs. If stop(true) has cleared it by then, the tips are
     * shown with a null program.
     */
    public void showProgramTips(){
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        if (mCinemaHall instanceof ImmersedCinemaHall){
                            mVideoView.resetTipsView();
                        }else{
                            CinemaProgram program = mCinemaHall != null ? mCinemaHall.getProgram() : null;
                            mVideoView.showProgramTips(program);
                        }
                    }
                }
            });
        }
    }

    /**
     * Skipped for immersed halls, which never show program tips.
     */
    public void hideProgramTips(){
        if(mVideoView != null && !(mCinemaHall instanceof ImmersedCinemaHall)){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.hideProgramTips();
                    }
                }
            });
        }
    }

    /**
     * Posted like the other helpers, so a later finishBuffer post runs after this one and hides
     * what it showed.
     */
    public void startBuffer(final boolean isSeeking){
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.showBufferingTips(isSeeking);
                    }
                }
            });
        }
    }

    /**
     * Called before engine, scale and definition changes so that old buffering tips do not linger
     * over the reloading player.
     */
    public void finishBuffer(){
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.hideBufferingTips();
                    }
                }
            });
        }
    }

    /**
     * status is passed to the view as-is. Immersed halls get a tips reset instead.
     */
    public void showSubscribeTips(final int status) {
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        if (mCinemaHall instanceof ImmersedCinemaHall){
                            mVideoView.resetTipsView();
                        }else{
                            mVideoView.showSubscribeTips(status);
                        }
                    }
                }
            });
        }
    }

    /**
     * The immersed check is made when the call is made, as in hideErrorView.
     */
    public void hideSubscribeTips() {
        if(mVideoView != null && !(mCinemaHall instanceof ImmersedCinemaHall)){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.hideSubscribeTips();
                    }
                }
            });
        }
    }

    /**
     * Follows the same pattern as showErrorView: an immersed hall resets the tips, and any other
     * hall shows the live logo.
     */
    public void showLiveLogoView(final LiveLogoBean logoBean){
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        if (mCinemaHall instanceof ImmersedCinemaHall){
                            mVideoView.resetTipsView();
                        }else{
                            mVideoView.showLiveLogoView(logoBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Identical to showLiveLogoView but for the VOD logo built from the media-source bean.
     */
    public void showVodLogoView(final PPMediaSourceBean ppMediaSourceBean){
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        if (mCinemaHall instanceof ImmersedCinemaHall){
                            mVideoView.resetTipsView();
                        }else{
                            mVideoView.showVodLogoView(ppMediaSourceBean);
                        }
                    }
                }
            });
        }
    }
    /**
     * Immersed halls reset the tips instead of showing the VIP payment view for info.
     */
    public void showPaymentTips(final MediaPlayInfo info){
        if(mVideoView != null){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        if (mCinemaHall instanceof ImmersedCinemaHall){
                            mVideoView.resetTipsView();
                        }else{
                            mVideoView.showVipPaymentTips(info);
                        }
                    }
                }
            });
        }
    }
    public MediaPlayInfo getMediaPlayInfo(){
        return mMediaPlayInfo;
    }
    /**
     * Also overwrites the program returned by getCurrentProgram. A program with source type 0
     * becomes current; anything else, including null info, clears it, even a program stored by
     * play().
     */
    public void setMediaPlayInfo(MediaPlayInfo mediaPlayInfo){
        this.mMediaPlayInfo = mediaPlayInfo;
        if(mMediaPlayInfo != null && mMediaPlayInfo.program != null && mMediaPlayInfo.program.getSourceType() == 0){
            this.mOfferProgram = mMediaPlayInfo.program;
        }else{
            this.mOfferProgram = null;
        }
    }

    /**
     * Outside the full style the bitmap is recycled here and never shown. When full but not
     * paused, it returns without recycling. The paused check is repeated inside run because resume
     * may happen before the post executes.
     */
    public void showAdImage(final Bitmap bitmap) {
        if (mVideoView != null && !(mCinemaHall instanceof ImmersedCinemaHall)){
            if (!isFull()){
                if (bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                return;
            }
            if (!isPaused()){
                return;
            }
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null && isPaused()) {
                        CinemaLog.e(this, "showAdImage");
                        mVideoView.showPauseAdImage(bitmap);
                    }
                }
            });
        }
    }

    /**
     * 刷新提示条中的标题/台节目名
     */
    public void refreshProgramTips(final MediaPlayInfo mediaPlayInfo) {
        // Skipped for immersed halls. The view updates the titles from mediaPlayInfo.
        if (mVideoView != null && !(mCinemaHall instanceof ImmersedCinemaHall)){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.refreshProgramTips(mediaPlayInfo);
                    }
                }
            });
        }
    }

    /**
     * 显示广告倒计时
     */
    public void showAdVideoCountDown(final int ms) {
        // ms is passed to the view unchanged. Immersed halls never show the countdown.
        if (mVideoView != null && !(mCinemaHall instanceof ImmersedCinemaHall)){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.showAdCountDown(ms);
                    }
                }
            });
        }
    }

    /**
     * 隐藏广告倒计时
     */
    public void hideAdVideoCountDown() {
        // Like showAdVideoCountDown, this is skipped for immersed halls.
        if (mVideoView != null && !(mCinemaHall instanceof ImmersedCinemaHall)){
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.hideAdCountDown();
                    }
                }
            });
        }
    }

    /**
     * Returns false once release has nulled the view.
     */
    public boolean isTipsShown() {
        return mVideoView == null ? false : mVideoView.isTipsShown();
    }
}
