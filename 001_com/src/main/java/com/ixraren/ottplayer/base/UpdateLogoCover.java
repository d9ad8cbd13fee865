/*
 * Places a server-supplied logo image over a video view and keeps it current by polling. start()
 * queues a handler message that runs getLogoCoverInfo. That method requests the cover for the
 * stored program id and image code, then queues itself again 150 seconds later until stop()
 * removes the message. A changed cover is converted from 1920x1080 pixels to screen fractions and
 * posted to the video view's queue, where initLogoImage sizes the image view and
 * updateLogoPosition places and scales it against the video view's current size. A separate VOD
 * path fetches a logo URL and swaps it into the cover, drawing once both are present.
 */
package com.ixraren.ottplayer.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.api.carousel.OTTSdkCarouselLogoCoverImp;
import com.ixraren.ottplayer.api.carousel.contract.OTTCarouselInfoCallback;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
import com.ixraren.protocols.databean.epg.bean.OTTSdkCarouselVodLogoUrlBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SimpleUrlImageView;
import com.ixraren.protocols.utils.SizeUtil;

import java.lang.ref.WeakReference;

public class UpdateLogoCover {
    public static final String TAG = UpdateLogoCover.class.getSimpleName();
    /**
     * Placement codes used only inside setLogoPivot to pick the scale pivot; RIGHT and DEFAULT map
     * to the same pivot.
     */
    public static final int PLAYER_MARK_POSITION_RIGHT = 2;
    public static final int PLAYER_MARK_POSITION_LEFT = 0;
    public static final int PLAYER_MARK_POSITION_BOTTOM = 1;
    public static final int PLAYER_MARK_POSITION_DEFAULT = 3;
    /**
     * Starting pixel size given to the logo's params by resetLogoView; initLogoImage overwrites it
     * with the cover's size right after.
     */
    public static final int DEFAULT_LOGO_WIDTH = 392;
    public static final int DEFAULT_LOGO_HEIGHT = 182;
    /**
     * Screen size is read from SizeUtil once, when the class loads; TransRatio, initLogoImage and
     * updateLogoPosition all scale against it.
     */
    private static final int DISPLAY_WIDTH = SizeUtil.sysWidth;
    // 重新请求 logo 接口的间隔 150S
    private static final int DELAYED_TIME = 150000;
    // 开始获取 logo 的消息
    private static final int MSG_START_GET_LOGO = 1;
    private static final int DISPLAY_HEIGHT = SizeUtil.sysHeight;
    /**
     * Width and height are screen fractions after TransRatio, while the x and y ratios are
     * fractions of the video view; null makes setLogoViewVisible a no-op.
     */
    public LogoCoverResultBean.LogoCover logoCover;
    private String mProgramId;
    private String mImageCode;
    /**
     * When non-empty, replaces the cover's URL; empty while a VOD lookup is pending or after
     * restVodLogoInfo.
     */
    private String mVodInnerLogoUrl;
    private View mVideoView;
    private SimpleUrlImageView logoView;
    /**
     * Shared by resetLogoView, initLogoImage and updateLogoPosition; resetLogoView replaces it
     * with the view's own params before each sizing.
     */
    private FrameLayout.LayoutParams lp;
    /**
     * Guards start and stop so only one polling chain is started.
     */
    private boolean mRunning = false;
    private LogoHandler logoHandler;
    /**
     * Written by checkResultInfoChanged and read right after it in onSuccess.
     */
    private boolean mResultInfoChanged;
    private RequestFailListener mRequestFailListener;

    public UpdateLogoCover(View videoView) {
        mVideoView = videoView;
        // Handler() with no looper binds to the looper of the thread running this constructor, so
        // polling runs on that thread.
        logoHandler = new LogoHandler(this);
    }

    public void setProgramId(String id, String code) {
        mProgramId = id;
        mImageCode = code;
    }

    public void setLogoView(SimpleUrlImageView imageView) {
        LogUtils.d("VIEW--", "[UpdateLogoCover.setLogoView()] view = "+imageView);
        // A null view is ignored, leaving any earlier view and params in place.
        if (imageView != null) {
            logoView = imageView;
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setLogoViewVisible(int visible){
        if (logoView == null|| logoCover == null){
            return;
        }
        LogUtils.d("VIEW--", "[UpdateLogoCover][setLogoViewVisible]");
        logoView.setVisibility(visible);
    }

    public void setRequestFailListener(RequestFailListener listener) {
        mRequestFailListener = listener;
    }

    private void getLogoCoverInfo() {
        LogUtils.d("VIEW--", "[UpdateLogoCover.getLogoCoverInfo()][id] = "+mProgramId+" [mImageCode] = "+mImageCode);
        // Missing id or code counts as a failed request, but the next poll below is still queued,
        // so polling goes on until stop.
        if (TextUtils.isEmpty(mProgramId) || TextUtils.isEmpty(mImageCode)) {
            callbackResultListener(false);
        } else {
            new OTTSdkCarouselLogoCoverImp().getOTTSdkCarouselLiveLogoCover(mProgramId, mImageCode, new OTTCarouselInfoCallback() {
                @Override
                public void onSuccess(Object bean) {
                    LogoCoverResultBean.LogoCover logoCover = ((LogoCoverResultBean) bean).getLogoCover();
                    // A cover without a URL is reported as a failure.
                    if (logoCover == null || TextUtils.isEmpty(logoCover.getUrl())) {
                        callbackResultListener(false);
                    } else {
                        checkResultInfoChanged(logoCover);
                        // An unchanged cover gives no callback and no redraw, so the listener
                        // hears only of new or failed results.
                        if (!mResultInfoChanged){
                            LogUtils.w("VIEW--", "[UpdateLogoCover][onSuccess] logoCover has not changed.");
                        }else {
                            callbackResultListener(true);
                            showLogoCoverBean(TransRatio(logoCover));
                        }

                    }
                }

                @Override
                public void onFailed(SdkError error) {
                    LogUtils.d("VIEW--", "[UpdateLogoCover.java:onFail()] = " + error.getErrorMsg());
                    callbackResultListener(false);
                }
            });
        }
        // Queued on every call whatever the request's outcome; 1 is MSG_START_GET_LOGO, which
        // handleMessage maps back to this method, forming a 150-second loop that only stop()
        // breaks.
        logoHandler.sendEmptyMessageDelayed(1, DELAYED_TIME);
    }

    /**
     * 对服务器返回的标准坐标进行转换
     */
    private LogoCoverResultBean.LogoCover TransRatio(LogoCoverResultBean.LogoCover pLogoCover) {

        LogUtils.i("VIEW--","[UpdateLogoCover][TransRatio][before]"+pLogoCover.toString());

        float lWidth   =pLogoCover.getWidth();
        float lHeight  =pLogoCover.getHeight();

        //coordinate is valid
        if (lWidth>1&&lHeight>1) {

            //原始坐标基于1080P,将其转换成基于设备的坐标
            lWidth  =  pLogoCover.getWidth()  * (DISPLAY_WIDTH/1920f)/ (float) DISPLAY_WIDTH;
            lHeight =  pLogoCover.getHeight() * (DISPLAY_HEIGHT/1080f)/ (float) DISPLAY_HEIGHT ;

            // Both formulas reduce to width/1920 and height/1080, so 392x182 becomes about
            // 0.204x0.169; the cover passed in is modified and returned.
            pLogoCover.setWidth(lWidth);
            pLogoCover.setHeight(lHeight);

            LogUtils.i("VIEW--","[UpdateLogoCover][TransRatio][after]"+pLogoCover.toString());
        }

        return pLogoCover;
    }


    /**
     * Looks up a VOD logo URL for the given code; an empty code leaves all state unchanged.
     */
    public void getVodInnerLogoUrl(String aAspectCode) {
        LogUtils.i("VIEW--","[UpdateLogoCover][getVodInnerLogoUrl][imageCode] = "+ aAspectCode);

        if(!TextUtils.isEmpty(aAspectCode)) {
            // Cleared first so a cover set while the lookup is pending is not given an old URL; it
            // stays empty if the lookup fails.
            mVodInnerLogoUrl = "";

            new OTTSdkCarouselLogoCoverImp().getOTTSdkCarouselVodLogoUrl(aAspectCode, new OTTCarouselInfoCallback() {
                @Override
                public void onSuccess(Object aBean) {
                    OTTSdkCarouselVodLogoUrlBean data =  (OTTSdkCarouselVodLogoUrlBean) aBean;

                    LogUtils.i("VIEW--","[UpdateLogoCover][getVodInnerLogoUrl][onSuccess]");

                    // Whichever of this and setLogoCoverBean runs second triggers the draw.
                    setVodInnerLogoUrl(data.data.url);
                }

                @Override
                public void onFailed(SdkError error) {
                    LogUtils.i("VIEW--","[UpdateLogoCover][getVodInnerLogoUrl][onFailed] = "+ error.getErrorMsg());
                }
            });
        }
    }

    public void setVodInnerLogoUrl(String aVodInnerLogoUrl) {
        LogUtils.d("VIEW--", "[UpdateLogoCover.setVodInnerLogoUrl][vodInnerLogoUrl] " + aVodInnerLogoUrl);
        mVodInnerLogoUrl = aVodInnerLogoUrl;

        // Draws only when a cover is already present; otherwise the URL waits for
        // setLogoCoverBean.
        if (!TextUtils.isEmpty(mVodInnerLogoUrl) && logoCover != null) {
            logoCover.setUrl(mVodInnerLogoUrl);
            showLogoCoverBean(logoCover);
        }
    }

    public void setLogoCoverBean(LogoCoverResultBean.LogoCover bean) {
        LogUtils.d("VIEW--", "[UpdateLogoCover.setLogoCoverBean()] " +bean);
        logoCover = bean;
        // Mirrors setVodInnerLogoUrl, so the VOD URL and the cover can arrive in either order.
        if (!TextUtils.isEmpty(mVodInnerLogoUrl) && logoCover != null) {
            logoCover.setUrl(mVodInnerLogoUrl);
            showLogoCoverBean(logoCover);
        }
    }
    public void showLogoCoverBean(LogoCoverResultBean.LogoCover bean) {
        LogUtils.d("VIEW--", "[UpdateLogoCover.showLogoCoverBean()] ");
        // Stored before posting, so the posted code uses whatever cover was set last by the time
        // it runs.
        logoCover = bean;
        // Layout work is queued to the video view's thread; initLogoImage must run first because
        // it resets and sizes the params that updateLogoPosition then positions.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    initLogoImage();
                    updateLogoPosition();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    LogUtils.w("VIEW--", "[showLogoCoverBean][run()] logoCover is null.");
                }
            }
        });
    }

    private void checkResultInfoChanged(LogoCoverResultBean.LogoCover cover) {
        LogUtils.d("VIEW--", "[UpdateLogoCover][checkResultInfoChanged()] ");
        // Relies on LogoCover.equals; the first result after a null cover always counts as
        // changed.
        mResultInfoChanged = !cover.equals(logoCover);
    }

    private void initLogoImage() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][initLogoImage][logoCover]" + logoCover.toString());
        resetLogoView();
        // Screen fractions back to pixels: on a 1280x720 screen a 0.204x0.169 cover gives 261x121.
        int lp_width = (int) (logoCover.getWidth() * DISPLAY_WIDTH);
        int lp_height = (int) (logoCover.getHeight() * DISPLAY_HEIGHT);
        LogUtils.d("VIEW--", "[UpdateLogoCover][initLogoImage][lp.width]=" + lp_width + "[lp.height]=" + lp_height +"  DISPLAY_WIDTH = " + DISPLAY_WIDTH + "  DISPLAY_HEIGHT = " + DISPLAY_HEIGHT);
        lp.width = lp_width;
        lp.height = lp_height;
        logoView.setLayoutParams(lp);
        logoView.setImageURL(logoCover.getUrl());
    }

    /**
     * 更新角标位置,播放时
     */
    public void updateLogoPosition() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][updateLogoPosition()] ");
        if( logoCover == null ) {
            LogUtils.w("VIEW--", "[UpdateLogoCover][updateLogoPosition()] logoCover is null.");
            return;
        }

        // Ratios are fractions of the video view, so the logo follows it when resized: xRatio 0.8
        // in a 960-wide view gives leftMargin 768.
        float xRatio = logoCover.getXRatio();
        float yRatio = logoCover.getYRatio();
        int videoWidth = mVideoView.getWidth();
        int videoHeight = mVideoView.getHeight();
        int leftMargin = (int) (videoWidth * xRatio);
        int topMargin = (int) (videoHeight * yRatio);
        LogUtils.d("VIEW--", "[UpdateLogoCover][updateLogoPosition()] xRatio=" + xRatio + ",yRatio=" + yRatio + ",videoWidth=" + videoWidth + ",videoHeight=" + videoHeight + ",mVideoView.getX()=" + mVideoView.getX() + ",mVideoView.getY()=" + mVideoView.getY());
        LogUtils.d("VIEW--", "[UpdateLogoCover][updateLogoPosition()] leftMargin=" + leftMargin + ", topMargin=" + topMargin);

        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        logoView.setLayoutParams(lp);
        // With (0,0) setLogoPivot picks the top-left pivot, so the scale below shrinks the logo
        // toward its margin corner and keeps that corner fixed.
        setLogoPivot(0,0);
        // Scale is video width over screen width: a 960-wide view on a 1920 screen halves the
        // logo, a full-screen view leaves it at 1.
        scaleLogoView(((float) videoWidth) / ((float) DISPLAY_WIDTH));
    }

    /**
     * 设置 logo 的 pivot 点
     */
    private void setLogoPivot(float dx, float dy) {
        int position;
        // dx and dy are compared against the halfway point; exactly 0.5 on either axis falls to
        // DEFAULT, which shares RIGHT's pivot.
        if (Float.compare(dx, 0.5f) < 0 && Float.compare(dy, 0.5f) < 0) {
            position = PLAYER_MARK_POSITION_LEFT;
        } else if (Float.compare(dx, 0.5f) > 0 && Float.compare(dy, 0.5f) < 0) {
            position = PLAYER_MARK_POSITION_RIGHT;
        } else if (Float.compare(dx, 0.5f) > 0 && Float.compare(dy, 0.5f) > 0) {
            position = PLAYER_MARK_POSITION_BOTTOM;
        } else {
            position = PLAYER_MARK_POSITION_DEFAULT;
        }
        float pivotX = 0;
        float pivotY = 0;
        switch (position) {
            case PLAYER_MARK_POSITION_LEFT:
                pivotX = 0;
                pivotY = 0;
                break;
            case PLAYER_MARK_POSITION_RIGHT:
            case PLAYER_MARK_POSITION_DEFAULT:
                // Measured sizes are 0 before the view's first measure, so the pivot then stays on
                // the left edge.
                pivotX = logoView.getMeasuredWidth();
                pivotY = 0;
                break;
            case PLAYER_MARK_POSITION_BOTTOM:
                pivotX = logoView.getMeasuredWidth();
                pivotY = logoView.getMeasuredHeight();
                break;

            default:
                pivotX = logoView.getMeasuredWidth();
        }
        logoView.setPivotX(pivotX);
        logoView.setPivotY(pivotY);
    }

    /**
     * 缩放 logo 视图
     */
    private void scaleLogoView(float scale) {
        LogUtils.d("VIEW--", "[UpdateLogoCover][scaleLogoView()] scale=" + scale);
        logoView.setScaleX(scale);
        logoView.setScaleY(scale);
    }

    /**
     * With no listener set, results are only logged.
     */
    private void callbackResultListener(boolean success) {
        LogUtils.d("VIEW--", "[UpdateLogoCover][callbackResultListener] success = "+success);
        if (mRequestFailListener != null) {
            if (success) {
                mRequestFailListener.onRequestSuccess();
            } else {
                mRequestFailListener.onRequestFail();
            }
        }
    }

    public void start() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][start()] mRunning = "+mRunning);
        // Repeated calls do not start a second chain; the first fetch is queued at once, not after
        // the delay.
        if (!mRunning) {
            mRunning = true;
            logoHandler.sendEmptyMessage(1);
        }
    }

    public void stop() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][stop()] "+" mRunning = "+mRunning);
        if (mRunning) {
            mRunning = false;
            // Clearing id and code means a later start without a new setProgramId reports failure;
            // a request already in flight can still deliver its callback.
            mProgramId = "";
            mImageCode = "";
            logoHandler.removeMessages(1);
        }
    }

    public void restVodLogoInfo() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][restVodLogoInfo]");
        // After this, setLogoViewVisible does nothing and a VOD URL must be set again before it
        // replaces a cover's URL.
        logoCover = null;
        mVodInnerLogoUrl = "";
    }

    private void resetLogoView() {
        LogUtils.d("VIEW--", "[UpdateLogoCover][resetLogoView()] ");
        // Takes the view's own params, so the logo view must sit in a FrameLayout or the cast
        // fails.
        lp = (FrameLayout.LayoutParams) logoView.getLayoutParams();
        // Gravity is removed so the margins count from the parent's top-left corner.
        lp.gravity = Gravity.NO_GRAVITY;
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.width = DEFAULT_LOGO_WIDTH;
        lp.height = DEFAULT_LOGO_HEIGHT;
        // Queued behind the current task; when reached from showLogoCoverBean, initLogoImage and
        // updateLogoPosition have by then set size and margins on this same lp, so those final
        // values are applied.
        logoView.post(new Runnable() {
            @Override
            public void run() {
                logoView.setLayoutParams(lp);
                logoView.setPivotX(0);
                logoView.setPivotY(0);
            }
        });
    }

    /**
     * Gets one call per fetch that fails or returns a new cover; unchanged results give none.
     */
    public interface RequestFailListener {
        void onRequestFail();
        void onRequestSuccess();
    }

    private class LogoHandler extends Handler {
        /**
         * Held weakly; messages handled after the target is collected are dropped.
         */
        private WeakReference<UpdateLogoCover> selfView;

        public LogoHandler(UpdateLogoCover updateLogoView) {
            selfView = new WeakReference<UpdateLogoCover>(updateLogoView);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("VIEW--", "[UpdateLogoCover][dispatchMessage()] ");
            if (selfView != null && selfView.get() != null) {
                switch (msg.what) {
                    case MSG_START_GET_LOGO:
                        if (selfView.get() != null) {
                            // Drops any other queued fetch before running one, since
                            // getLogoCoverInfo queues the next poll itself, keeping one poll
                            // pending.
                            removeMessages(MSG_START_GET_LOGO);
                            getLogoCoverInfo();
                        }
                        break;
                }
            }
        }
    }
}
