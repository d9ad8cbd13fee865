/*
 * Polls a carousel SDK for the watermark of the current program and lays an AsyncImageView over
 * the video view to match it. start() sends an immediate message to LogoHandler, which calls
 * getLogoCoverInfo; that method sends the request and schedules its next run after DELAYED_TIME,
 * so polling repeats until stop() removes the pending message. Each result goes through
 * callbackResultListener, which resets the logo view and notifies the listener. A changed cover is
 * also passed to showLogoCoverBean, which sizes the view in initLogoImage and places and scales it
 * in updateLogoPosition. The shared state is logoCover, lp and mRunning, and setLogoView must run
 * before any result arrives because the reset code dereferences logoView.
 */
package com.ixraren.dataservice.epg.data.remote;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.api.carousel.OTTSdkCarouselLogoCoverImp;
import com.ixraren.ottplayer.api.carousel.contract.OTTCarouselInfoCallback;
import com.ixraren.ottplayer.dataservice.R;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
import com.ixraren.protocols.error.NetError;
import com.ixraren.protocols.utils.AsyncImageView;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;

import java.lang.ref.WeakReference;

/**
 * A class designed for updating position of logo cover.
 */

public class UpdateLogoCover {
    public static final String TAG = UpdateLogoCover.class.getSimpleName();
    /**
     * Both display sizes are read once, when the class loads, and serve as the full-screen
     * reference for the size ratios and for the scale factor.
     */
    private static final int DISPLAY_WIDTH = SizeUtil.sysWidth;
    private static final int DISPLAY_HEIGHT = SizeUtil.sysHeight;
    private static final int MSG_START_GET_LOGO = 1;
    private LogoHandler logoHandler;
    /**
     * Watermark position, bottom
     **/
    public static final int PLAYER_MARK_POSITION_BOTTOM = 1;
    /**
     * Watermark position, left side
     **/
    public static final int PLAYER_MARK_POSITION_LEFT = 0;
    /**
     * Watermark position, right side
     **/
    public static final int PLAYER_MARK_POSITION_RIGHT = 2;
    /**
     * Default watermark position, upper corner
     **/
    public static final int PLAYER_MARK_POSITION_DEFAULT = 3;
    /**
     * Original default watermark width
     **/
    public static final int DEFAULT_LOGO_WIDTH = 392;
    /**
     * Original default watermark height
     **/
    public static final int DEFAULT_LOGO_HEIGHT = 182;
    /**
     * Last cover shown; null means nothing is shown, so the next valid cover always counts as
     * changed.
     */
    private LogoCoverResultBean.DataBean.LogoCoverBean logoCover;
    private AsyncImageView logoView;
    /**
     * Shared by the sizing, positioning and reset steps; resetLogoView replaces it with logoView's
     * own params object.
     */
    private FrameLayout.LayoutParams lp;
    private View mVideoView;
    private String mProgramId;
    private boolean mResultInfoChanged;//水印数据发生变化
    private boolean mRunning;//正在请求数据
    private RequestFailListener mRequestFailListener;
    /**
     * Handler delays are in milliseconds, so 2 * 75 * 1000 = 150000 ms, or 150 seconds between
     * requests.
     */
    private static final int DELAYED_TIME = 2 * 75 * 1000;

    /**
     * Request for success / failure callback interface
     */
    public interface RequestFailListener {
        //内容服务器请求LogoCoverBean数据成功
        void onRequestSuccess();

        //内容服务器请求LogoCoverBean数据失败
        void onRequestFail(LogoCoverResultBean.DataBean.DefaultLogoCoverBean cover);
    }

    public UpdateLogoCover(View videoView) {
        mVideoView = videoView;
        // The no-argument Handler constructor binds to the calling thread's Looper, so polling
        // messages run on the thread that builds this object.
        logoHandler = new LogoHandler(UpdateLogoCover.this);
    }

    /**
     * Set programId
     *
     * @param programId
     */
    public void setProgramId(String programId) {
        mProgramId = programId;
    }

    /**
     * Set LogoView
     *
     * @param view The logo showing in playing
     */
    public void setLogoView(AsyncImageView view) {
        LogUtils.d("VIEW--", "[UpdateLogoCover.setLogoView()] view = " + view);
        // A null view is ignored and the previously set view is kept.
        if (view != null) {
            logoView = view;
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Request for success / failure callback interface
     *
     * @param listener
     */
    public void setRequestFailListener(RequestFailListener listener) {
        mRequestFailListener = listener;
    }

    /**
     * Getting the watermark data
     */
    private void getLogoCoverInfo() {
        LogUtils.d("VIEW--", "[UpdateLogoCover.getLogoCoverInfo()] ");
        // An empty or null program id is reported as a failure without any request, but the next
        // poll is still scheduled below.
        if (TextUtils.isEmpty(mProgramId)) {
            LogUtils.d("VIEW--", "[UpdateLogoCover.getLogoCoverInfo()] mProgramId = " + mProgramId);
            callbackResultListener(false, null);
        } else {

            new OTTSdkCarouselLogoCoverImp().getOTTSdkCarouselLogoCover(mProgramId, "1.0", new OTTCarouselInfoCallback() {
                @Override
                public void onSuccess(Object logoCoverResultBean) {
                    LogoCoverResultBean resultBean = (LogoCoverResultBean) logoCoverResultBean;
                    LogoCoverResultBean.DataBean.LogoCoverBean logoCoverBean = (resultBean.getData()).getLogoCover();
                    LogoCoverResultBean.DataBean.DefaultLogoCoverBean mDefaultLogoCoverBean = (resultBean.getData()).getDefaultLogoCover();
                    // A cover counts only if it is non-null and has a non-empty picture URL.
                    boolean isCheckLogoCover = logoCoverBean != null && !TextUtils.isEmpty(logoCoverBean.getCoverPicUrl());
                    boolean isCheckDefaultLogoCover = mDefaultLogoCoverBean != null && !TextUtils.isEmpty(mDefaultLogoCoverBean.getCoverPicUrl());
                    // The program's own cover wins; without it, a usable default cover goes to the
                    // listener through onRequestFail; otherwise a plain failure is reported.
                    if (isCheckLogoCover) {
                        checkResultInfoChanged(logoCoverBean);
                        // An unchanged cover triggers neither a callback nor a redraw, so repeated
                        // polls returning the same data leave the view alone.
                        if (!mResultInfoChanged) {
                            LogUtils.w("VIEW--", "[UpdateLogoCover][onSuccess] logoCover has not changed.");
                        } else {
                            // The success callback resets the view first, and showLogoCoverBean
                            // then re-sizes and re-places it.
                            callbackResultListener(true, null);
                            showLogoCoverBean(logoCoverBean);
                        }
                    } else if ((logoCoverBean == null || TextUtils.isEmpty(logoCoverBean.getCoverPicUrl())) && isCheckDefaultLogoCover) {
                        LogUtils.d("VIEW--", "[UpdateLogoCover][onSuccess] mDefaultLogoCoverBean = " + mDefaultLogoCoverBean.toString());
                        // Passing through onRequestFail also clears logoCover, so a later specific
                        // cover is treated as new.
                        callbackResultListener(false, mDefaultLogoCoverBean);
                    } else {
                        callbackResultListener(false, null);
                    }
                }

                @Override
                public void onFailed(NetError error) {
                    LogUtils.d("VIEW--", "[UpdateLogoCover.java:onFail()] = " + error.getErrorCodeMsg());
                    callbackResultListener(false, null);
                }
            });

        }
        // Scheduled on every call, whatever the outcome and before the asynchronous result
        // arrives, so polling continues every 150 s while running.
        logoHandler.sendEmptyMessageDelayed(MSG_START_GET_LOGO, DELAYED_TIME);
    }

    /**
     * Logo is displayed
     */
    public void showLogoCoverBean(final LogoCoverResultBean.DataBean.LogoCoverBean logoCoverBean) {
        LogUtils.d("VIEW--", "[UpdateLogoCover.showLogoCoverBean()] ");
        logoCover = logoCoverBean;
        // Posting to the video view's queue runs sizing and positioning on that view's thread,
        // where its current width, height and offsets are read.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                initLogoImage();
                updateLogoPosition();
            }
        });
    }

    /**
     * Check whether the watermark data differs from the current one to determine whether to update;
     *
     * @param logoCoverBean
     */
    private void checkResultInfoChanged(LogoCoverResultBean.DataBean.LogoCoverBean logoCoverBean) {
        LogUtils.d("VIEW--", "[UpdateLogoCover][checkResultInfoChanged()] ");
        // With logoCover null, equals returns false, so the new cover counts as changed.
        mResultInfoChanged = !logoCoverBean.equals(logoCover);
    }

    /**
     * Initialize the logoView
     */
    private void initLogoImage() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][initLogoImage()] ");
        // The reset puts lp back to 392 x 182 with zero margins before the computed size
        // overwrites it.
        resetLogoView();
        // Example: on a 1920 x 1080 display with a long ratio of 0.1 and a width ratio of 0.05,
        // the logo becomes 192 x 54; the int casts truncate.
        int width = (int) ((float) DISPLAY_WIDTH * logoCover.getLongRatio());
        int height = (int) ((float) DISPLAY_HEIGHT * logoCover.getWidthRatio());
        LogUtils.d("VIEW--", "[UpdateLogoCover.initLogoImage()] width = " + width + "  height = " + height
                + "  DISPLAY_WIDTH = " + DISPLAY_WIDTH + "  DISPLAY_HEIGHT = " + DISPLAY_HEIGHT);
        lp.width = width;
        lp.height = height;
        logoView.setLayoutParams(lp);
        logoView.setImageUrl(logoCover.getCoverPicUrl(), R.drawable.ottplayer_default_logo_cover_jjc);
    }

    /**
     * Update Logo position
     */
    public void updateLogoPosition() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][updateLogoPosition()] ");
        // Also covers stop() or a failure clearing logoCover before this posted work runs.
        if (logoCover == null) {
            LogUtils.w("VIEW--", "[UpdateLogoCover][updateLogoPosition()] logoCover is null.");
            return;
        }
        float xRatio = logoCover.getXRatio();
        float yRatio = logoCover.getYRatio();
        int videoWidth = mVideoView.getWidth();
        int videoHeight = mVideoView.getHeight();
        // Example: a 960 x 540 video at x=100, y=50 with ratios 0.8 and 0.1 gives offsets 768 and
        // 54, so the margins are 868 and 104.
        int widthValue = (int) (xRatio * (float) videoWidth);
        int heightValue = (int) (yRatio * (float) videoHeight);
        int LogoX = (int) (widthValue + mVideoView.getX());
        int LogoY = (int) (heightValue + mVideoView.getY());

        LogUtils.d("VIEW--", "[UpdateLogoCover][updateLogoPosition()] LogoX=" + LogoX + ", LogoY=" + LogoY);
        lp.leftMargin = LogoX;
        lp.topMargin = LogoY;
        logoView.setLayoutParams(lp);
        // The pivot here is always (0, 0), which falls in the left branch, so scaling keeps the
        // logo's top-left corner on the computed margin point.
        setLogoPivot(0, 0);
        // Sizes were computed against the full display, so this shrinks them to the video; for
        // example, 960 / 1920 = 0.5 halves the logo, and a full-screen video gives 1.0.
        scaleLogoView((float) videoWidth / (float) DISPLAY_WIDTH);
    }

    /**
     * Zoom Position
     */
    private void setLogoPivot(float pivotX, float pivotY) {
        LogUtils.d("VIEW--", "[UpdateLogoCover][setLogoPivot] xRatio= " + pivotX + ", yRatio= " + pivotY);
        int defaultLogoCoverIndex = PLAYER_MARK_POSITION_DEFAULT;
        // Arguments are compared with 0.5; an exact 0.5, or x below and y above 0.5, falls through
        // to the default top-right pivot.
        if (pivotX < 0.5f && pivotY < 0.5f) {
            defaultLogoCoverIndex = PLAYER_MARK_POSITION_LEFT;
        } else if (pivotX > 0.5f && pivotY < 0.5f) {
            defaultLogoCoverIndex = PLAYER_MARK_POSITION_RIGHT;
        } else if (pivotX > 0.5f && pivotY > 0.5f) {
            defaultLogoCoverIndex = PLAYER_MARK_POSITION_BOTTOM;
        }
        LogUtils.d("VIEW--", "[UpdateLogoCover][setLogoPivot] defaultLogoCoverIndex = " + defaultLogoCoverIndex);
        switch (defaultLogoCoverIndex) {
            case PLAYER_MARK_POSITION_BOTTOM:
                // Bottom uses the bottom-right corner, taken from the measured size, as its fixed
                // point.
                logoView.setPivotX(logoView.getMeasuredWidth());
                logoView.setPivotY(logoView.getMeasuredHeight());
                break;
            case PLAYER_MARK_POSITION_LEFT:
                logoView.setPivotX(0);
                logoView.setPivotY(0);
                break;
            case PLAYER_MARK_POSITION_RIGHT:
            case PLAYER_MARK_POSITION_DEFAULT:
            default:
                logoView.setPivotX(logoView.getMeasuredWidth());
                logoView.setPivotY(0);
                break;
        }
    }

    /**
     * Request for success / failure callback to view layer
     */
    private void callbackResultListener(boolean isSuccess, LogoCoverResultBean.DataBean.DefaultLogoCoverBean defaultLogoCoverBean) {
        LogUtils.d("VIEW--", "[UpdateLogoCover][callbackResultListener] success = " + isSuccess);
        // With no listener set, nothing happens: the view is not reset and logoCover is not
        // cleared.
        if (mRequestFailListener != null) {
            // Resetting before either callback leaves a failed request with the logo at its
            // default size and with no margins.
            resetLogoView();
            if (isSuccess) {
                mRequestFailListener.onRequestSuccess();
            } else {
                // Clearing the cover makes the next valid cover count as changed, so it is shown
                // again.
                logoCover = null;
                mRequestFailListener.onRequestFail(defaultLogoCoverBean);
            }
        }
    }

    private class LogoHandler extends Handler {
        private WeakReference<UpdateLogoCover> selfView;

        public LogoHandler(UpdateLogoCover self) {
            selfView = new WeakReference<UpdateLogoCover>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("VIEW--", "[UpdateLogoCover][dispatchMessage()] ");
            // Returns when the referenced object has been collected.
            if (selfView == null || selfView.get() == null) {
                return;
            }
            if (msg.what == MSG_START_GET_LOGO) {
                if (selfView.get() != null) {
                    // Dropping any other pending poll before fetching leaves only the one that
                    // getLogoCoverInfo schedules, so a single polling chain runs.
                    removeMessages(MSG_START_GET_LOGO);
                    getLogoCoverInfo();
                }
            }
        }
    }

    /**
     * Will start to request data
     */
    public void start() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][start()] mRunning = " + mRunning);
        // Repeated start calls are no-ops while running, so only one immediate fetch is sent.
        if (!mRunning) {
            mRunning = true;
            logoHandler.sendEmptyMessage(MSG_START_GET_LOGO);
        }
    }

    /**
     * Stopping the request data
     */
    public void stop() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][stop()]  mRunning = " + mRunning);
        if (!mRunning)
            return;
        mRunning = false;
        // Clearing the cover and the pending poll means a later start re-shows the first cover it
        // receives.
        logoCover = null;
        logoHandler.removeMessages(MSG_START_GET_LOGO);
    }

    /**
     * Zooming view
     *
     * @param scale
     */
    private void scaleLogoView(float scale) {
        LogUtils.d("VIEW--", "[UpdateLogoCover][scaleLogoView()] scale=" + scale);
        logoView.setScaleX(scale);
        logoView.setScaleY(scale);
    }

    /**
     * Reset View
     */
    private void resetLogoView() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][resetLogoView()] ");
        // Reuses the view's current params object; the cast requires the logo to sit in a
        // FrameLayout.
        lp = (FrameLayout.LayoutParams) logoView.getLayoutParams();
        lp.gravity = Gravity.NO_GRAVITY;
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.width = DEFAULT_LOGO_WIDTH;
        lp.height = DEFAULT_LOGO_HEIGHT;

        // The fields are changed at once, but they are applied and the pivot is reset to (0, 0)
        // only when the posted runnable runs on the view's thread.
        logoView.post(new Runnable() {
            @Override
            public void run() {
                logoView.setLayoutParams(lp);
                logoView.setPivotX(0);
                logoView.setPivotY(0);
            }
        });
    }
}
