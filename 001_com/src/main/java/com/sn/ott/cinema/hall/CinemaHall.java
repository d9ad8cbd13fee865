/*
 * Runs one playback slot that is tied to an activity and a location view. Any number of halls may
 * exist, but the single CinemaStaff from Cinema.getCinemaStaff() does the playing and records
 * which hall is current. The play entry points build a CinemaProgram with media_type and other
 * videoParams and pick a default curtain from CurtainFactory. They then go through play(), which
 * records program and curtain, checks that the target view is visible and at least half shown, and
 * makes this hall and curtain current on the staff. Most controls, such as pause, full screen, key
 * events and lifecycle callbacks, act on the staff only when getCurrentHall() is this hall. mStyle
 * chooses between the location view (0) and the full view (1).
 */
package com.sn.ott.cinema.hall;

import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.curtain.CurtainFactory;
import com.sn.ott.cinema.curtain.iCurtain;
import com.sn.ott.cinema.databean.MatchingListBean;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.cinema.player.CinemaStaff;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.It;

import java.util.HashMap;
import java.util.Map;

public class CinemaHall {
    protected ViewGroup mFullView; //全屏的位置view,不一定是全屏布局
    protected ViewGroup mLocationView; //当前汇聚的位置view,不一定是一个和其他view混合的小窗口，也可能是全屏布局
    protected FragmentActivity mActivity;
    protected CinemaProgram mProgram; //当前节目
    protected iCurtain mCurtain; //当前幕布
    protected Rect mRect = new Rect(); //用于测量是否在窗口上
    private boolean isShowCurtain = true; //定义是否显示布帘
    private boolean isAllowShowLoading = true; //是否允许显示loading
    protected OnFullListener mOnFullListener;
    private int mStyle = 0; //放映厅样式：0小窗，1全屏
    private boolean mShowMenuTips = true; //是否显示菜单tips
    private boolean mAutoFull = true;
    private iTransfer mTransfer;
    /**
     * Copied into program.loop on every play call.
     */
    protected boolean isLoop = false;
    protected OnSwitchParallelGameListener mOnSwitchParallelGameListener;
    protected OnHallListener mOnHallListener;
    protected boolean isShowTips = true;
    private boolean mSkipAd;
    protected JumpAction mJumpAction;
    private int mPlayType = -1;


    public CinemaHall(FragmentActivity activity, ViewGroup locationView) {
        mLocationView = locationView;
        mActivity = activity;
    }


    /**
     * 设置幕布
     * @param curtain
     */
    public void setupCurtain(iCurtain curtain) {
        CinemaLog.e(this, "setupCurtain " + curtain + " into " + this);
        // Setting the same curtain again is a no-op.
        if (isClosed() || mCurtain == curtain) {
            return;
        }
        mCurtain = curtain;
        curtain.setupHall(this);
        CinemaStaff staff = Cinema.getCinemaStaff();
        // If another hall is current, the staff is not touched; the curtain reaches the staff at
        // this hall's next play.
        if (staff.getCurrentHall() == this) staff.setupCurtain(mCurtain);
    }

    /**
     * 切换播放的位置ViewGroup
     * @param locationView
     */
    public CinemaHall transfer(ViewGroup locationView) {
        CinemaLog.e(this, "transfer " + this + " to " + locationView);
        // Returns this either way, so calls can be chained.
        if (isClosed() || mLocationView == locationView) {
            return this;
        }
        mLocationView = locationView;

        CinemaStaff staff = Cinema.getCinemaStaff();
        // A hall that is not current only records the new view, which is used at its next play.
        if (staff.getCurrentHall() == this) {
            staff.transfer(mLocationView, true);
            staff.changeStyle(isFull()); //需要把幕布刷新一次
        }
        return this;
    }

    public ViewGroup getLocationView() {
        return mLocationView;
    }

    public ViewGroup getFullView() {
        // Resolved lazily and cached; a view set earlier is kept.
        if (mFullView == null) {
            mFullView = (ViewGroup) mActivity.findViewById(android.R.id.content);  //默认全屏为content，也可以自己指定
        }
        return mFullView;
    }

    /**
     * 常见的TV节目
     * @param channelId
     */
    public void playLive(String channelId, String startTime, String title) {
        if (isClosed()) {
            return;
        }
        playLive(channelId, null, startTime, title);
    }

    /**
     * 按参数播放直播
     * @param map
     */
    public void playLive(LiveParamMap map) {
        if (isClosed()) {
            return;
        }
        // Builds the program from the map and always uses the factory's live curtain.
        CinemaProgram program = CinemaProgram.constructProgram(map);
        play(program, CurtainFactory.getLiveCurtain(mActivity));
    }

    public void playLive(String channelId, iCurtain curtain, String startTime, String title) {
        if (isClosed()) {
            return;
        }
        CinemaProgram program = CinemaProgram.constructProgram(channelId);
        program.videoParams.put("media_type", "1"); //是直播
        program.videoParams.put("live_start_time", startTime);
        program.setTitle(title);
        if (curtain == null) {
            curtain = CurtainFactory.getLiveCurtain(mActivity);
        }
        play(program, curtain);
    }

    /**
     * 电影tv通用
     * @param vodId
     * @param title
     */
    public void playVod(String vodId, String title) {
        if (isClosed()) {
            return;
        }
        playVod(vodId, null, title, null);
    }

    /**
     * @param vodId
     * @param title
     * @param params
     */
    public void playVod(String vodId, String title, HashMap<String, String> params) {
        if (isClosed()) {
            return;
        }
        playVod(vodId, null, title, params);
    }

    public void playVod(String vodId, iCurtain curtain, String title, HashMap<String, String> params) {
        if (isClosed()) {
            return;
        }
        CinemaProgram program = CinemaProgram.constructProgram(vodId);
        program.videoParams.put("media_type", "0"); //是点播
        program.setTitle(title);
        if (curtain == null) {
            curtain = CurtainFactory.getVodCurtain(mActivity);
        }
        // Flattens params into "key-value" pairs joined by commas, e.g. {a=1, b=2} gives "a-1,b-2"
        // in HashMap iteration order. A null or empty map leaves "extra" unset.
        if (params != null && params.size() > 0) {
            StringBuilder sb = null;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb != null) {
                    sb.append(",");
                } else {
                    sb = new StringBuilder();
                }
                sb.append(entry.getKey());
                sb.append("-");
                sb.append(entry.getValue());
            }
            program.videoParams.put("extra", sb.toString());
        }
        play(program, curtain);
    }

    /**
     * 支持直接播放一个url，根据url后缀进行区分图片和视频
     * @param url
     * @param title
     */
    public void playUrl(String url, String title) {
        if (isClosed()) {
            return;
        }
        CinemaProgram program = CinemaProgram.constructProgram(url);
        program.videoParams.put("media_type", "0"); //是点播
        // The suffix match is case-sensitive, so "photo.JPG" gets url type 0.
        if (url.endsWith("jpg") || url.endsWith("png")|| url.endsWith("gif") ||url.endsWith("bmp") ||url.endsWith("webp")) {
            program.setUrlType(1);
        } else {
            program.setUrlType(0);
        }
        program.setTitle(title);
        program.setSourceType(2);
        play(program, CurtainFactory.getVodCurtain(mActivity));
    }

    protected void play(CinemaProgram program, iCurtain curtain) {
        program.loop = isLoop;

        CinemaLog.e(this, "play " + program +" with " + this);
        // The old curtain is rung down only when a different curtain replaces it; replaying with
        // the same curtain keeps it.
        if (mCurtain != null && mCurtain != curtain) { //幕布变化的时候，需要彻底单独
            mCurtain.ringDown();
        }
        // Program and curtain are stored before the visibility check, so a hidden hall can start
        // them later through replay or onResume.
        mProgram = program;
        mCurtain = curtain;
        // Plays only when the view for the current style is VISIBLE and at least half shown;
        // otherwise playback is deferred.
        if (!checkHallSecurity() || !isShowing()) {
            return;
        }
        curtain.setupHall(this);
        CinemaStaff staff = Cinema.getCinemaStaff();
        curtain.setLoaderManager(LoaderManager.getInstance(mActivity));

        // Whatever the staff is doing, even for another hall, is removed before this hall takes
        // over.
        if (!staff.isIDLE()) {
            staff.remove();
        }
        staff.setupCurtain(curtain);
        staff.setupHall(this);
        // Ads are requested unless skipAd is set or the token reports a VIP.
        staff.play(mProgram, isShowAd());
    }

    protected boolean isClosed() {
        boolean isDestroyed = It.isDestroyed(mActivity);
        if (isDestroyed) {
            CinemaLog.e(this, "this activity(" + mActivity + ") is destroy");
        }
        return isDestroyed;
    }

    /**
     * 1.非全屏状态时，mLocationView != null and mLocationView.getVisibility() == VISIBLE
     * 2.全屏状态时，getFullView() != null and getFullView().getVisibility() == VISIBLE
     */
    private boolean checkHallSecurity() {
        boolean secure = true;
        // Any style other than 0 or 1 fails the check.
        if (mStyle == 0) {
            if (mLocationView == null || mLocationView.getVisibility() != View.VISIBLE) {
                secure = false;
            }
        } else if (mStyle == 1) {
            if (getFullView() == null || getFullView().getVisibility() != View.VISIBLE) {
                secure = false;
            }
        } else {
            secure = false;
        }

        return secure;
    }


    /**
     * 在当前放映厅换节目
     * @param program
     */
    public void changeProgram(CinemaProgram program) {
        if (isClosed()) {
            return;
        }
        changeProgram(program, null);
    }

    public void changeProgram(CinemaProgram program, iCurtain curtain) {
        if (isClosed()) {
            return;
        }
        CinemaLog.e(this, "change program " + program + " curtain " + curtain + " with " + this);
        // Unlike play, this skips the visibility check and never calls staff.setupHall, so the
        // staff keeps whichever hall it already holds.
        mProgram = program;
        CinemaStaff staff = Cinema.getCinemaStaff();

        //set up curtain
        if (curtain != null) setupCurtain(curtain);

        // Only active playback is removed first; in other states the staff plays directly.
        if (staff.isPlaying()) staff.remove();

        staff.play(mProgram, isShowAd());
    }

    public CinemaProgram getProgram() {
        return mProgram;
    }

    /**
     * 跳过广告或者VIP用户时不显示广告
     */
    public boolean isShowAd() {
        return !isSkipAd() && !Cinema.getAccessToken().isVip();
    }

    public void pause() {
        if (isClosed()) {
            return;
        }
        CinemaStaff staff = Cinema.getCinemaStaff();
        if (staff.getCurrentHall() == this && staff.isPlaying()) staff.pause(false);
    }

    public void resume() {
        if (isClosed()) {
            return;
        }
        CinemaStaff staff = Cinema.getCinemaStaff();
        if (staff.getCurrentHall() == this && !staff.isPlaying()) staff.resume();
    }

    public void stop() {
        CinemaStaff staff = Cinema.getCinemaStaff();
        if (staff.getCurrentHall() == this&& staff.isPlaying()) staff.stop(false);
    }

    /**
     * 刷新并重新播放当前节目
     */
    public boolean replay() {
        if (isClosed() || mProgram == null || mCurtain == null) {
            return false;
        }
        // Refreshes the stored program, then runs the full play path again, including the
        // visibility check.
        CinemaProgram.refresh(mProgram);
        play(mProgram, mCurtain);
        return true;
    }

    public boolean full() {
        if (isClosed()) {
            return false;
        }
        CinemaStaff staff = Cinema.getCinemaStaff();
        boolean full = false;
        // Only the current hall can enter full screen; for any other hall full stays false.
        if (staff.getCurrentHall() == this) {
            full = staff.full();
            if (full && mOnFullListener != null) {
                mOnFullListener.onFull();
            }
        }

        // Example: the staff refuses or the hall is not current, so mStyle becomes 0, meaning
        // small window.
        mStyle = full ? 1 : 0;
        return full;
    }

    public boolean exitFull() {
        if (isClosed()) {
            return false;
        }
        CinemaStaff staff = Cinema.getCinemaStaff();
        boolean exit = false;
        if (staff.getCurrentHall() == this) {
            exit = staff.exitFull();
            if (exit && mOnFullListener != null) {
                mOnFullListener.onExitFull();
            }
        }

        // The style is reset to small window even if the staff did not exit.
        mStyle = 0;
        return exit;
    }


    public int getCurrentProgramType() {
        // -1 is returned when this hall is not current or when parsing fails, e.g. a missing
        // media_type makes Integer.valueOf throw and the exception is caught.
        int type = -1;
        CinemaStaff staff = Cinema.getCinemaStaff();
        if (staff.getCurrentHall() == this) {
            try {
                type = Integer.valueOf(mProgram.videoParams.get("media_type"));
            } catch(Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return type;
    }

    public boolean isShowing() {
        boolean isShow = false;
        View v = getHallView();
        if (v != null) {
            // Uses the part of the view that is visible on screen. Example: height 400 gives a
            // midpoint of 200; a visible rect of top 150, bottom 400 counts as showing, and top
            // 250 does not.
            v.getLocalVisibleRect(mRect);
            if (mRect.top <= v.getMeasuredHeight() * 0.5f && mRect.bottom >= v.getMeasuredHeight() * 0.5f) {
                isShow = true;
            }
        }
        return isShow;
    }

    public View getHallView() {
        // Follows mStyle, so the visibility check measures whichever view this hall is using.
        return isFull() ? getFullView() : mLocationView;
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (!isClosed()) {
            CinemaStaff staff = Cinema.getCinemaStaff();
            CinemaLog.e("isPlaying? staff hall:" + staff.getCurrentHall() + " this:" + this);
            if (staff.getCurrentHall() == this) {
                isPlaying = staff.isPlaying();
            }
        }
        return isPlaying;
    }

    public boolean isPaused() {
        boolean isPaused = false;
        if (!isClosed()) {
            CinemaStaff staff = Cinema.getCinemaStaff();
            CinemaLog.e("isPaused? staff hall:" + staff.getCurrentHall() + " this:" + this);
            if (staff.getCurrentHall() == this) {
                isPaused = staff.isPaused();
            }
        }
        return isPaused;
    }

    public boolean isFull() {
        // A destroyed activity always reads as not full.
        return isClosed() ? false : (mStyle == 1);
    }

    /**
     * 手动设置是否为全屏样式
     * @param autoFull
     */
    public void autoFull(boolean autoFull) {
        // Unlike full(), this only changes the stored style and leaves the staff untouched.
        mStyle = autoFull ? 1 : 0;
    }

    public boolean onResume() {
        CinemaLog.e(this, "onResume with " + this);
        if (isClosed() || mProgram == null || mCurtain == null || mLocationView == null || !isShowing()) {
            return false;
        }

        // Example outcomes: current and paused resumes; current and idle replays; current and
        // playing returns false; any other state, or another hall being current, replays.
        CinemaStaff staff = Cinema.getCinemaStaff();
        if (staff.getCurrentHall() == this) {
            if (staff.isPaused()) {
                staff.resume();
            } else if (staff.isIDLE()) {
                replay();
            } else if (staff.isPlaying()) {
                return false;
            } else {
                replay();
            }
        } else {
            replay();
        }

        return true;
    }

    public boolean onPause() {
        CinemaLog.e(this, "onPause with " + this);
        if (isClosed() || mProgram == null || mCurtain == null || mLocationView == null) {
            return false;
        }
        final CinemaStaff staff = Cinema.getCinemaStaff();
        if (staff.getCurrentHall() != this) {
            return false;
        }
        // Only active playback is paused; an idle or already paused staff gives false.
        if (staff.isPlaying()) { //for small mode
            staff.pause(false);
            return true;
        }
        return false;
    }

    public boolean onStop() {
        CinemaLog.e(this, "onStop with " + this);
        if (mProgram == null || mCurtain == null || mLocationView == null) {
            return false;
        }
        final CinemaStaff staff = Cinema.getCinemaStaff();
        if (staff.getCurrentHall() != this) {
            return false;
        }

        // Any state that is not idle is stopped, including paused.
        if (!staff.isIDLE()) {
            staff.stop();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        // Releases the activity, views, listeners and program. The curtain is rung down first so
        // it stops before the reference is dropped.
        mProgram = null;
        if (mCurtain != null) { //reset hall
            mCurtain.ringDown();
            mCurtain = null;
        }
        mOnHallListener = null;
        mLocationView = null;
        mActivity = null;
        mFullView = null;
        mOnFullListener = null;
    }

    /**
     * @return is process back pressed
     */
    public boolean onBackPressed() {
        if (isClosed() || mProgram == null || mCurtain == null || mLocationView == null) {
            return false;
        }

        // The curtain gets the back key first; only if it declines does the hall try to leave full
        // screen.
        if (mCurtain.onBackPressed()) { //先是幕布去处理后退事件
            return true;
        }

        // Returns false for a hall that is not current, because exitFull does nothing for it.
        boolean processed = exitFull();
        return processed;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isClosed() || mProgram == null || mCurtain == null || mLocationView == null) {
            return false;
        }

        CinemaStaff staff = Cinema.getCinemaStaff();
        // Keys are handled only by the current hall in full screen; a small window returns false.
        if (staff.getCurrentHall() == this && isFull()) {
            if (staff.dispatchKeyEvent(event)) { //先让整个tips去处理，如果除去了tips本无法消化，再让外界去分发响应
                return true;
            }

            // The curtain sees the key only when the staff did not take it and no tips are shown.
            if (!staff.isTipsShown() && mCurtain.dispatchKeyEvent(event)) {
                return true;
            }
        }

        return false;
    }

    public void setOnFullListener(OnFullListener onFullListener) {
        mOnFullListener = onFullListener;
    }

    public interface OnFullListener {
        void onFull();

        void onExitFull();
    }

    public boolean isShowCurtain() {
        return isShowCurtain;
    }

    public void setShowCurtain(boolean isShowCurtain) {
        this.isShowCurtain = isShowCurtain;
    }

    public iCurtain getCurrentCurtain() {
        return mCurtain;
    }

    public boolean allowShowLoading() {
        return isAllowShowLoading;
    }

    public void setAllowShowLoading(boolean isAllowShowLoading) {
        this.isAllowShowLoading = isAllowShowLoading;
    }

    public void setShowMenuTips(boolean showMenuTips) {
        this.mShowMenuTips = showMenuTips;
    }

    public boolean isShowMenuTips() {
        return mShowMenuTips;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void setActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    public boolean isSkipAd() {
        return mSkipAd;
    }

    public void setSkipAd(boolean skipAd) {
        mSkipAd = skipAd;
    }

    public iTransfer getTransfer() {
        return mTransfer;
    }

    public void setTransfer(iTransfer transfer) {
        mTransfer = transfer;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setOnHallListener(OnHallListener onHallListener) {
        mOnHallListener = onHallListener;
    }

    /**
     * 切换平行比赛时的回调
     */
    public interface OnSwitchParallelGameListener {
        void onSwitchParallelGame(MatchingListBean.Data.ParallelMatchBean parallelMatchBean, int type);

        void onSwitchParallelGameValidityResult();
    }

    public void setOnSwitchParallelGameListener(OnSwitchParallelGameListener onSwitchParallelGameListener) {
        mOnSwitchParallelGameListener = onSwitchParallelGameListener;
    }

    public void onSwitchParallelGame(MatchingListBean.Data.ParallelMatchBean parallelMatchBean, int type) {
        if (mOnSwitchParallelGameListener != null) {
            mOnSwitchParallelGameListener.onSwitchParallelGame(parallelMatchBean, type);
        }
    }

    public OnHallListener getHallListener() {
        return mOnHallListener;
    }

    public void setJumpAction(JumpAction jumpAction) {
        this.mJumpAction = jumpAction;
    }

    public JumpAction getJumpAction() {
        return mJumpAction;
    }

    public interface JumpAction {
        void go2Login();
        void go2BuyVip(MediaPlayInfo mediaPlayInfo);
        void go2BuyFt(MediaPlayInfo mediaPlayInfo);
    }

    @Override
    public String toString() {
        // Calling isClosed here also writes a log line when the activity is destroyed.
        return "CinemaHall{" +
                "Activity=" + mActivity +
                ", isClosed=" + isClosed() +
                ", LocationView=" + mLocationView +
                ", Curtain=" + mCurtain +
                ", Style=" + mStyle +
                '}';
    }
}
