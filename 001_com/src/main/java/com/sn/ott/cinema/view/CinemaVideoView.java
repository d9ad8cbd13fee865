/*
 * Video view that layers the playback surface with overlays. These are tips (program title,
 * buffering, errors, subscription and VIP payment), a live or on-demand logo, a pause ad image, an
 * ad countdown and a network lag indicator. The addView override keeps at most one iVideoTipView
 * attached, records it in mCurrentTips and styles it by the isFull flag, and removeView clears
 * that record. mCurrentLogo records which logo was shown last, so onFull and onExitFull can
 * restyle it together with the current tip. Some overlays are built in initVideoView and the rest
 * lazily, and the lazily built ones are null-checked before use.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.videoview.BaseVideoView;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.RatioSurfaceView;
import com.ixraren.protocols.iplayer.ResizeMode;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.databean.LiveLogoBean;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.cinema.model.ErrorTips;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.DimenUtils;

public class CinemaVideoView extends BaseVideoView {
    private CinemaSurfaceView mCinemaSurfaceView;
    private ProgramTipsView mProgramTipsView;
    private ErrorTipsView mErrorTipsView;
    private BufferTipsView mBufferTipsView;
    private SubscribeTipView mSubscribeTipView;
    private VipPaymentTipsView mVipPaymentTipsView;
    private VodParasiticView mVodLogView;
    private LiveParasiticView mLiveLogoView;
    private iVideoParasiticView mCurrentLogo;
    private iVideoTipView mCurrentTips;
    private AdVideoCountDown mAdVideoCountDown;
    private PauseAdImageView mPauseAdImageView;
    private NetworkLagTipsView mNetworkLagTipsView;

    private boolean isFull;
    private boolean isShowPauseAdImage; // 记录是否展示暂停广告
    private boolean isShowCountdownAdView;// 记录是否有广告（倒计时）

    public CinemaVideoView(Context context) {
        super(context);
    }

    public CinemaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CinemaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delegates to the surface created by refreshSurfaceView, so mCinemaSurfaceView is null until
     * that has been called.
     */
    public void lockWindow() {
        mCinemaSurfaceView.lockWindow();
    }

    public void unlockWindow() {
        mCinemaSurfaceView.unlockWindow();
    }

    @Override
    protected void initVideoView() {

        super.initVideoView();

        // These four tip views are created but not attached here. The show methods attach them
        // through addView.
        mProgramTipsView = new ProgramTipsView(getContext());
        mBufferTipsView = new BufferTipsView(getContext());
        mErrorTipsView = new ErrorTipsView(getContext());
        mSubscribeTipView = new SubscribeTipView(getContext());

        // Both logo views stay attached and are switched by visibility instead of being added and
        // removed.
        mLiveLogoView = new LiveParasiticView(getContext());
        mLiveLogoView.setVisibility(INVISIBLE);
        addView(mLiveLogoView);

        mVodLogView = new VodParasiticView(getContext());
        mVodLogView.setVisibility(INVISIBLE);
        addView(mVodLogView);
    }

    private void setNetworkLagTipsView() {
        mNetworkLagTipsView = new NetworkLagTipsView(getContext());
        mNetworkLagTipsView.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Anchored at bottom centre, 80 units above the bottom edge after scaling by
        // DimenUtils.resetHeight.
        layoutParams.bottomMargin = DimenUtils.resetHeight(getContext(), 80.0F);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(mNetworkLagTipsView, layoutParams);
    }

    @Override
    protected RatioSurfaceView refreshSurfaceView() {
        // Each call replaces mCinemaSurfaceView, so lockWindow, unlockWindow and getResizeMode act
        // on the most recent surface.
        mCinemaSurfaceView = new CinemaSurfaceView(getContext());
        CinemaLog.e(this, "refreshSurfaceView:" + mCinemaSurfaceView);
        return mCinemaSurfaceView;
    }

    @Override
    public IResizeModeView getPlayerView() {
        return super.getPlayerView();
    }

    @Override
    public View getSelf() {
        return super.getSelf();
    }

    public ResizeMode getResizeMode() {
        return mCinemaSurfaceView.getResizeMode();
    }

    public void showSubscribeTips(int status) {
        mSubscribeTipView.setStatus(status);
        // Calling this while the view is already attached still works, because addView detaches
        // the child from its parent first.
        this.addView(mSubscribeTipView);
    }

    public void hideSubscribeTips() {
        this.removeView(mSubscribeTipView);
    }

    /**
     * 重置 showLogo showTips showError showBuffering 等提示view
     */
    public void resetTipsView() {
        // The program, buffering, error and subscribe hide methods are not null-checked, so this
        // requires initVideoView to have run.
        CinemaLog.e(this,"resetTipsView");
        hideProgramTips();
        hideBufferingTips();
        hideErrorTips();
        hideVipPaymentTips();
        hideSubscribeTips();
        hidePauseAdImage();
        removeVodLogoView();
        hideAdCountDown();
        resetNetworkStuckTipsView();
    }

    /**
     * 重置网络卡顿率展示控件
     */
    public void resetNetworkStuckTipsView(){
        if (mNetworkLagTipsView != null){
            mNetworkLagTipsView.reset();
        }
    }

    public void showProgramTips(CinemaProgram program) {
        CinemaLog.e(this, "showProgramTips:" + program);
        // isShown is true only when the view and every ancestor are visible and attached, so this
        // avoids adding the tip twice. The title is refreshed in both cases.
        if (!mProgramTipsView.isShown()) {
            addView(mProgramTipsView);
        }
        mProgramTipsView.showTitle(program);
    }

    public void refreshProgramTips(MediaPlayInfo mediaPlayInfo) {
        if (mProgramTipsView.isShown()) {
            mProgramTipsView.refresh(mediaPlayInfo);
        }
    }

    public void hideProgramTips() {
        this.removeView(mProgramTipsView);
    }

    public void showBufferingTips(boolean b) {

        //广告状态不展示卡顿率view，记录数据
        CinemaLog.e(this, "showBufferingTips " + b + " " + (mAdVideoCountDown == null || mAdVideoCountDown.isShown()));
        // Lag is recorded only when b is false and no ad countdown is on screen. The lag view is
        // built the first time it is needed.
        if (!b && (mAdVideoCountDown == null || !mAdVideoCountDown.isShown())) {
                if (mNetworkLagTipsView == null) {
                    setNetworkLagTipsView();
                }
                mNetworkLagTipsView.catchLag();
        }
        // The buffering tip is suppressed while the program tip is visible. Otherwise, adding it
        // replaces whatever tip was current.
        if (!mProgramTipsView.isShown()) {
            addView(mBufferTipsView);
        }
    }

    public void hideBufferingTips() {
        this.removeView(mBufferTipsView);

        if (mNetworkLagTipsView != null){
            // Paired with catchLag in showBufferingTips.
            mNetworkLagTipsView.lagFlee();
        }
    }

    public void showErrorTips(ErrorTips tips) {
        this.addView(mErrorTipsView);
        mErrorTipsView.show(tips);
    }

    public void hideErrorTips() {
        this.removeView(mErrorTipsView);
    }

    public void showLiveLogoView(LiveLogoBean logo) {
        // Hides the other logo and records this one as mCurrentLogo, so full-screen toggles
        // restyle the logo that is showing.
        mVodLogView.setVisibility(INVISIBLE);
        mCurrentLogo = mLiveLogoView;
        mLiveLogoView.setVisibility(VISIBLE);
        mLiveLogoView.show(this, logo);
    }

    public void showVodLogoView(PPMediaSourceBean sourceBean) {
        mLiveLogoView.setVisibility(INVISIBLE);
        mCurrentLogo = mVodLogView;
        mVodLogView.setVisibility(VISIBLE);
        mVodLogView.show(this, sourceBean);
    }

    /**
     * Hides both the live and the on-demand logo, whichever was shown. mCurrentLogo is left as it
     * was.
     */
    public void removeVodLogoView() {
        if (mVodLogView != null){
            mVodLogView.hide();
        }
        if (mLiveLogoView != null){
            mLiveLogoView.hide();
        }
    }

    public void showVipPaymentTips(MediaPlayInfo mediaPlayInfo) {
        if (mVipPaymentTipsView == null) {
            mVipPaymentTipsView = new VipPaymentTipsView(getContext());
        }
        addView(mVipPaymentTipsView);
        mVipPaymentTipsView.show(mediaPlayInfo);
    }

    public void hideVipPaymentTips() {
        if (mVipPaymentTipsView != null){
            removeView(mVipPaymentTipsView);
        }
    }

    public void showPauseAdImage(Bitmap bitmap){
        // A null bitmap is ignored and leaves isShowPauseAdImage unchanged.
        if (bitmap != null){
            if (mPauseAdImageView == null){
                mPauseAdImageView = new PauseAdImageView(getContext());
            }
            mPauseAdImageView.setImageBitmap(bitmap);
            FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            frameLayout.gravity = Gravity.CENTER;
            addView(mPauseAdImageView, frameLayout);
            isShowPauseAdImage = true;
        }
    }

    public void hidePauseAdImage(){
        // Cleared before the null check, so the flag is false after any call.
        isShowPauseAdImage = false;
        if (mPauseAdImageView != null){
            this.removeView(mPauseAdImageView);
            mPauseAdImageView.hide();
        }
    }

    public void showAdCountDown(int second){
        if (mAdVideoCountDown == null){
            mAdVideoCountDown = new AdVideoCountDown(getContext());
        }
        // Attached only once, so later per-second calls just update the text. For a label L and a
        // second value of 5, the text reads "L | 5秒".
        if (mAdVideoCountDown.getParent() == null) {
            addView(mAdVideoCountDown);
        }
        mAdVideoCountDown.setText(Cinema.getVideoConfig().getAdCountdownLabel() + " | " + second + "秒");
        isShowCountdownAdView = true;
    }

    public void hideAdCountDown(){
        isShowCountdownAdView = false;
        if (mAdVideoCountDown != null){
            this.removeView(mAdVideoCountDown);
        }
    }

    /**
     * 重写添加view,判断是否是 tips,保持只展示一个 tips
     *
     * @param child View
     * @param index int
     * @param params ViewGroup.LayoutParams
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // Every ViewGroup addView overload ends in this method. Detaching first avoids the
        // exception Android throws when a child that already has a parent is added. When the
        // parent is this view, the call goes through the removeView override, which clears
        // mCurrentTips if the child is the current tip. As a result, re-adding that tip does not
        // hide and remove it again below.
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }

        super.addView(child, index, params);
        // A new tip replaces the previous one, which is hidden and removed. The new tip takes the
        // full or normal style from isFull at the moment it is added.
        if (child instanceof iVideoTipView) {
            if (mCurrentTips != null) {
                mCurrentTips.hide();
                removeView((View) mCurrentTips);
            }
            mCurrentTips = (iVideoTipView) child;
            if (isFull) {
                mCurrentTips.fullStyle();
            } else {
                mCurrentTips.normalStyle();
            }
        }
    }

    @Override
    public void removeView(View view) {
        // Keeps mCurrentTips from pointing at a view that has been detached through this method.
        if (view == mCurrentTips) {
            mCurrentTips = null;
        }
        super.removeView(view);
    }

    public void onFull() {
        // Set before posting, so a tip added in the meantime already gets the full style in
        // addView. The restyle itself runs later on the UI thread through post.
        isFull = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentTips != null) {
                    mCurrentTips.fullStyle();
                    CinemaLog.e(CinemaVideoView.this, "onFull:" + mCurrentTips.getClass().getSimpleName());
                }
                if (mCurrentLogo != null) {
                    mCurrentLogo.fullStyle();
                    CinemaLog.e(CinemaVideoView.this, "onFull:" + mCurrentLogo.getClass().getSimpleName());
                }
            }
        });
    }

    public void onExitFull() {
        isFull = false;
        // On leaving full screen, the lag view is hidden at once instead of being deferred with
        // the restyle.
        if (mNetworkLagTipsView != null){
            mNetworkLagTipsView.hide();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentTips != null) {
                    CinemaLog.e(CinemaVideoView.this, "onExitFull:" + mCurrentTips.getClass().getSimpleName());
                    mCurrentTips.normalStyle();
                }
                if (mCurrentLogo != null) {
                    CinemaLog.e(CinemaVideoView.this, "onExitFull:" + mCurrentLogo.getClass().getSimpleName());
                    mCurrentLogo.normalStyle();
                }
            }
        });
    }

    public boolean isShowPauseAdImage() {
        return isShowPauseAdImage;
    }

    public boolean isShowCountDownAdView() {
        return isShowCountdownAdView;
    }

    public boolean isTipsShown() {
        // Neither a pause ad image recorded as the current tip nor an attached but invisible tip
        // counts as shown.
        return mCurrentTips != null && !(mCurrentTips instanceof PauseAdImageView) && ((View) mCurrentTips).isShown();
    }

    /**
     * 网络卡顿率展示框是否显示
     */
    public boolean isShowNetworkLagTipsView(){
        return mNetworkLagTipsView != null && mNetworkLagTipsView.isShown();
    }
}
