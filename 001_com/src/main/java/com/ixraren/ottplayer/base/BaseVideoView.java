/*
 * A FrameLayout that stacks the video output, a logo cover image and an optional WebView for
 * floating ads. At construction it adds the player surface at child index 0, then the hidden logo
 * view. The logo is driven by one UpdateLogoCover, created lazily by setLogoCoverWithId for live
 * or getVodInnerLogoUrl for VOD; setLogoCoverData needs that updater to exist first. showMarkView
 * and hideMarkView toggle the logo, and onSizeChanged asks the updater to reposition it.
 * initH5Player adds a hidden WebView on top, the page title makes OTTPlayerManager show it, and
 * finishNatantAdPlay or detaching from the window destroys it.
 */
package com.ixraren.ottplayer.base;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.RatioSurfaceView;
import com.ixraren.protocols.iplayer.RatioTextureView;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SimpleUrlImageView;

import java.io.ByteArrayInputStream;

/**
 * base class video view.
 */
public class BaseVideoView extends FrameLayout implements IBaseVideoView {

    /**
     * Chosen by DataConfig.cropFunSwitchOn, replaced by resetSurface and set to null by
     * removeSurface, so it may be null between those two calls.
     */
    public IResizeModeView playerView;
    /**
     * Null until initH5Player gets a non-empty url, and null again after finishNatantAdPlay.
     */
    private WebView mWebView;
    /**
     * Set only by setLogoCoverWithId; hideMarkView stops the updater only once this holds a
     * non-empty id.
     */
    private String playId;
    private UpdateLogoCover updateLogoCover;
    private SimpleUrlImageView logoCoverView;
    /**
     * Becomes LIVE in setLogoCoverWithId and VOD in getVodInnerLogoUrl; showMarkView needs a ready
     * cover only in the VOD case.
     */
    private MediaType mMediaType = MediaType.VOD;
    /**
     * Width divided by 1920: a 1280-pixel-wide view gives 1280 / 1920 = 0.6667, and a 1920-wide
     * view gives 1.0.
     */
    private float markViewScale = 1;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
        initVideoView();
    }

    public BaseVideoView(Context context) {
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
        initVideoView();
    }

    private void initVideoView() {
        LogUtils.i("VIEW--", "[BaseVideoView][initVideoView]");
        // getHolder tests the same flag, so in SurfaceView mode its cast matches the type created
        // here.
        playerView = DataConfig.cropFunSwitchOn ? new RatioTextureView(getContext()) :
                new RatioSurfaceView(getContext());
        addPlayerView(playerView);
        addLogoView();
    }

    private void addPlayerView(IResizeModeView playerView) {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        // Index 0 keeps the player at the bottom of the drawing order, under the logo and any
        // WebView added later.
        addView(playerView.getView(), 0, param);
    }

    /**
     * Only detaches the view and keeps the reference; removeSurface then finds it is no longer a
     * child and neither releases it nor clears the field.
     */
    public void removePlayerView(){
        removeView(playerView.getView());
    }

    public void addLogoView() {
        logoCoverView = new SimpleUrlImageView(getContext());
        logoCoverView.setFocusable(false);
        logoCoverView.setVisibility(View.INVISIBLE);
        logoCoverView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed 392 by 182 pixel box; the width-based scale from onSizeChanged is not applied
        // here.
        markParams.height = 182;
        markParams.width = 392;
        addView(logoCoverView, markParams);
    }

    @Override
    public void removeSurface() {
        // The child check makes repeated calls harmless; after removal the field is null, so
        // getHolder and removePlayerView must wait for resetSurface.
        if(playerView!=null && indexOfChild(playerView.getView())!=-1){
            // Only the SurfaceView variant gets release(); a RatioTextureView is just removed.
            if(playerView instanceof RatioSurfaceView){
                ((RatioSurfaceView) playerView).release();
            }
            removeView(playerView.getView());
            playerView = null;
            LogUtils.d("mp--","[removeSurface][remove surface in BaseVideoView visbility = "+getVisibility()+"]");
        }
    }

    @Override
    public void resetSurface() {
        removeSurface();
        playerView = DataConfig.cropFunSwitchOn ? new RatioTextureView(getContext()) :
                new RatioSurfaceView(getContext());
        // The surface is inserted at index 0, so after a reset it stays below the logo view in
        // drawing order.
        addPlayerView(playerView);
        LogUtils.d("mp--","[resetSurface][create new surface because changeEng basevideoview visbility = "+getVisibility()+"]");
    }


    public SurfaceHolder getHolder() {
        // Returns null in TextureView mode; callers must handle that case.
        return DataConfig.cropFunSwitchOn ? null : ((SurfaceView) playerView).getHolder();
    }

    @Override
    public IResizeModeView getPlayerView() {
        return playerView;
    }

    @Override
    public View getSelf() {
        return BaseVideoView.this;
    }

    @Override
    public void setLogoCoverWithId(String id, String identification) {
        LogUtils.i("VIEW--", "[BaseVideoView][setLogoCoverWithId][id] = "+id+" [identification] = "+identification);
        // Both arguments must be non-empty; otherwise the call does nothing and the current logo
        // state stays as it was.
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(identification))) {
            if (updateLogoCover == null) {
                updateLogoCover = new UpdateLogoCover(BaseVideoView.this);
                updateLogoCover.setLogoView(logoCoverView);
            }
            // One updater is reused across programs, so it is stopped and its VOD logo info reset
            // before each new request.
            updateLogoCover.stop();
            updateLogoCover.restVodLogoInfo();
            // A new listener replaces the old one on every call; both of its callbacks only log.
            updateLogoCover.setRequestFailListener(new UpdateLogoCover.RequestFailListener() {
                @Override
                public void onRequestFail() {
                    LogUtils.i("VIEW--", "[BaseVideoView][setLogoCoverWithId][onRequestFail]");
                }

                @Override
                public void onRequestSuccess() {
                    LogUtils.i("VIEW--", "[BaseVideoView][setLogoCoverWithId][onRequestSuccess]");
                }
            });
            playId = id;
            mMediaType = MediaType.LIVE;
            updateLogoCover.setProgramId(id, identification);
            updateLogoCover.start();
        }
    }

    @Override
    public void getVodInnerLogoUrl(String id) {
        LogUtils.i("VIEW--", "[BaseVideoView][getVodInnerLogoUrl][imageCode] = "+id);
        if (!(TextUtils.isEmpty(id))) {
            if (updateLogoCover == null) {
                updateLogoCover = new UpdateLogoCover(BaseVideoView.this);
                updateLogoCover.setLogoView(logoCoverView);
            }
            updateLogoCover.stop();
            updateLogoCover.restVodLogoInfo();
            mMediaType = MediaType.VOD;
            updateLogoCover.getVodInnerLogoUrl(id);
        }
    }

    @Override
    public void setLogoCoverData(UpperPlayObj.InnerLogoObj mInnerLogoObj) {
        LogUtils.d("VIEW--", "[BaseVideoView][setLogoCoverData][vod][mInnerLogoObj]");
        // Each failing guard only logs; the last branch runs only when the object is present, the
        // updater already exists and isPlayProvided is true.
        if (mInnerLogoObj == null) {
            LogUtils.d("VIEW--", "[BaseVideoView][setLogoCoverData][vod][mInnerLogoObj][null]");
        } else if (updateLogoCover == null) {
            LogUtils.d("VIEW--", "[BaseVideoView][setLogoCoverData][vod][updateLogoCover][null]");
        } else if (!mInnerLogoObj.isPlayProvided) {
            LogUtils.d("VIEW--", "[BaseVideoView][setLogoCoverData][vod][isPlayProvided][false]");
        } else {
            LogUtils.d("VIEW--", "[BaseVideoView][setLogoCoverData][vod][mInnerLogoObj][before]"+mInnerLogoObj.toString());
            mInnerLogoObj.getInnerLogoObjIncludedPadding(mInnerLogoObj);
            // The cover takes its ratios and size from the innerLogo_a fields, cast from the
            // object's numeric fields to float, and is marked as provided because the guard
            // already required that.
            LogoCoverResultBean.LogoCover vodCover = new LogoCoverResultBean.LogoCover();
            vodCover.setXRatio((float)mInnerLogoObj.innerLogo_ax);
            vodCover.setYRatio((float)mInnerLogoObj.innerLogo_ay);
            vodCover.setWidth((float)mInnerLogoObj.innerLogo_awidth);
            vodCover.setHeight((float)mInnerLogoObj.innerLogo_aheight);
            vodCover.setPlayProvided(true);
            updateLogoCover.setLogoCoverBean(vodCover);
        }
    }

    public void showMarkView() {
        LogUtils.i("VIEW--", "[BaseVideoView][showMarkView][mMediaType] = "+mMediaType);
        // For LIVE the view and updater suffice; for VOD the updater must also hold a logoCover,
        // which setLogoCoverData supplies.
        if(logoCoverView==null || updateLogoCover==null || (mMediaType == MediaType.VOD && updateLogoCover.logoCover==null)){
            LogUtils.i("VIEW--", "[BaseVideoView][showMarkView][something is null]");
        }else {
            logoCoverView.setVisibility(View.VISIBLE);
            logoCoverView.requestLayout();
            LogUtils.i("VIEW--", "[BaseVideoView][showMarkView][Visibility]"+logoCoverView.getVisibility());
        }
    }

    public void hideMarkView() {
        LogUtils.i("VIEW--", "[BaseVideoView][hideMarkView][mMediaType] = "+mMediaType);
        if (!TextUtils.isEmpty(playId) && updateLogoCover != null) {
            updateLogoCover.stop();
        }
        if (logoCoverView != null) {
            logoCoverView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fires before the first layout as well, so the updater repositions as soon as a real size
        // is known.
        markViewScale = ((float) w / 1920);
        LogUtils.d("VIEW--", "[BaseVideoView][onSizeChanged]-w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh + ",markViewScale=" + markViewScale);
        setMarkViewScale(markViewScale);
    }

    private void setMarkViewScale(float scale) {
        LogUtils.d("VIEW--", "[BaseVideoView][setMarkViewScale] scale =" + scale);
        if (updateLogoCover != null) {
            updateLogoCover.updateLogoPosition();
        }
    }


    @Override
    public void initH5Player(String url) {
        // An empty url is ignored; a new WebView is added after the logo, so it draws above both
        // the player and the logo.
        if(!TextUtils.isEmpty(url)){
            if(mWebView==null){
                mWebView = new WebView(getContext());
                mWebView.setFocusable(false);
                mWebView.setFocusableInTouchMode(false);
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mWebView, param);
                setWebViewSettings();
            }else {
                // A reused WebView is hidden again while the new page loads, and re-added if it
                // has been detached.
                mWebView.setVisibility(View.INVISIBLE);
                if(mWebView.getParent() == null){
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    addView(mWebView, param);
                }
            }
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void showNatantAd() {
        if(mWebView!=null){
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the WebView before destroying it and then clears the field, so the next
     * initH5Player builds a fresh one.
     */
    @Override
    public void finishNatantAdPlay() {
        if(mWebView!=null){
            ViewParent parent = mWebView.getParent();
            if(parent!=null){
                ((ViewGroup)parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void setWebViewSettings(){
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                boolean isFilter = false;
                // Requests whose url host contains a whitelisted name load normally; every other
                // request gets an empty HTML response, so only whitelisted content reaches the
                // page.
                String reqHost = Uri.parse(url).getHost();
                // Matching is by substring on the lowercased host, so the whitelist entries must
                // be lowercase to match. A request with no host is always blocked.
                for(String host : Constants.NatantWhiteList){
                    if(reqHost != null && reqHost.toLowerCase().contains(host)){
                        isFilter = true;
                        break;
                    }
                }
                if(isFilter){
                    return super.shouldInterceptRequest(view, url);
                }else {
                    // Blocked requests get an empty text/html body instead of a network load.
                    WebResourceResponse webResourceResponse = new WebResourceResponse("text/html", "utf-8",
                            new ByteArrayInputStream("".getBytes()));
                    return webResourceResponse;
                }
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);

        // Mixed-content mode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The ad is shown only once the page title contains the marker text and the
                // WebView is not already visible. It is handed to OTTPlayerManager.showNatantAd
                // with this view.
                if(!TextUtils.isEmpty(title) && title.contains("Dapend Sample") && mWebView.getVisibility() != View.VISIBLE){
                    OTTPlayerManager.showNatantAd(BaseVideoView.this);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window destroys the ad WebView, so a reattached view needs initH5Player
        // again.
        finishNatantAdPlay();
    }
}
