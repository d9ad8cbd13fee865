/*
 * Places a logo image over the video container at a position and size given as fractions of that
 * container. show with a media source chooses the geometry from the source's logo settings, its
 * inner-logo settings or fixed defaults, and stores it in fields. show with only a container turns
 * those fractions into pixels, loads the image through Glide, and adds or resizes the view inside
 * the container. normalStyle and fullStyle rerun that second step against the current parent so
 * the logo follows container size changes; hide makes it invisible and clears the Glide load.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.protocols.utils.LogUtils;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.databean.VodLogoBean;
import com.sn.ott.cinema.utils.CinemaLog;

public class VodParasiticView extends AppCompatImageView implements iVideoParasiticView {
    /**
     * 0 when ax marks the logo's left edge; 1 when it marks the right edge and the width is
     * subtracted in show.
     */
    private int mAlignType;


    public VodParasiticView(Context context) {
        super(context);
    }

    public VodParasiticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodParasiticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 0: size from the media source's inner logo, 1: size from the remote config
    private int mLogoType;
    /**
     * Position fractions of the container, filled by show(container, source): ax horizontal, ay
     * vertical.
     */
    private double ax;
    private double ay;
    private PPMediaSourceBean.InnerLogoObj mInnerLogoObj;
    /**
     * Size fractions of the container, read only when mLogoType is 0.
     */
    private double awidth;
    private double aheight;

    @Override
    public void normalStyle() {
        CinemaLog.e("normalStyle:" + getVisibility());
        // Repositions only while visible, so a mode switch does not reveal a hidden logo; with no
        // parent, show receives null and does nothing.
        if (getVisibility() == VISIBLE) {
            show(((ViewGroup) getParent()));
        }
    }

    @Override
    public void fullStyle() {
        CinemaLog.e("fullStyle:" + getVisibility());
        if (getVisibility() == VISIBLE) {
            show(((ViewGroup) getParent()));
        }
    }

    private int mCarouselCurtainIndex = -1;

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
        // Cancels any pending Glide load into this view and releases its image.
        Glide.clear(this);
    }

    public void show(ViewGroup container, PPMediaSourceBean mediaSourceBean) {
        LogUtils.e("VodLogoView", "PPMediaSourceBean: " + mediaSourceBean);
        // A null source leaves the previous geometry and the view unchanged.
        if (mediaSourceBean != null) {
            if (mediaSourceBean.logo != null) {
                mLogoType = 1;
                ay = mediaSourceBean.logo.getAy();
                // Any align other than lefttop counts as right-aligned, with ax mirrored to
                // measure from the left: ax 0.05 becomes 0.95.
                if ("lefttop".equals(mediaSourceBean.logo.getAlign())) {
                    ax = mediaSourceBean.logo.getAx();
                    mAlignType = 0;
                } else {
                    ax = 1 - mediaSourceBean.logo.getAx();
                    mAlignType = 1;
                }
                Log.d("VodLogoView", "logo show with ax " + ax + "\tay " + ay);
            } else if (mediaSourceBean.innerLogoObj != null) {
                mLogoType = 0;

                // The inner-logo box is enlarged: x and y move up and left by fixed fractions, and
                // width and height grow. A y that turns negative after the shift gets part of the
                // shift back.
                ay = mediaSourceBean.innerLogoObj.innerLogo_ay - 0.03703703731298447;
                if (ay < 0) {
                    ay += 0.018518518656492233;
                }
                awidth = mediaSourceBean.innerLogoObj.innerLogo_awidth + 0.0416666679084301;
                aheight = mediaSourceBean.innerLogoObj.innerLogo_aheight + 0.07407407462596893;
                // Here only righttop means right-aligned; any other value, including null, is
                // left-aligned.
                if ("righttop".equals(mediaSourceBean.innerLogoObj.innerLogo_align)) {
                    ax = 1 - mediaSourceBean.innerLogoObj.innerLogo_ax - 0.02083333395421505;
                    mAlignType = 1;
                } else {
                    ax = mediaSourceBean.innerLogoObj.innerLogo_ax - 0.02083333395421505;
                    mAlignType = 0;
                }
                Log.d("VodLogoView", "innerlogo show with ax " + ax + "\tay " + ay);
            } else {
                // Fixed fallback near the top-right corner, right-aligned, with its size taken
                // from the remote config.
                ax = 0.947;
                ay = 0.0333;
                mLogoType = 1;
                mAlignType = 1;
                Log.d("VodLogoView", "default show with ax " + ax + "\tay " + ay);
            }
            show(container);
        }
    }

    /**
     * Returns without changes when the container is null, when type 1 has no remote config data,
     * or when the computed size is zero.
     */
    public void show(ViewGroup container) {
        Log.d("VodLogoView", "show with ax " + ax + "\tay " + ay + "\tcurtain index is " + mCarouselCurtainIndex);
        if (container != null) {
            VodLogoBean remoteConfig = Cinema.getRemoteConfig().getVodLogoBean();
            int width;
            int height;
            if (mLogoType == 0) {
                width = (int) (awidth * container.getWidth());
                height = (int) (aheight * container.getHeight());
            } else {
                if (remoteConfig == null || remoteConfig.getData() == null) return;
                VodLogoBean.DataBean data = remoteConfig.getData();
                Log.d("VodLogoView", "VodLogoBean：" + data);
                // Remote sizes scale by container width over 1920 and height over 1080, with
                // integer truncation: 120×60 in a 1280×720 container gives 80×40.
                width = data.getWidth() * container.getWidth() / 1920;
                height = data.getHeight() * container.getHeight() / 1080;
            }
            double x = ax * container.getWidth();
            // For right alignment, x is moved left by the width: ax 0.947 in a 1920 px container
            // with width 100 gives x = 1818.24 - 100 = 1718.24.
            if (1 == mAlignType) {
                x -= width;
            }
            double y = ay * container.getHeight();

            Log.d("VodLogoView", "show png with x " + x + "\ty " + y + "\twidth " + width + "\theight " + height);
            if (width == 0 || height == 0) return;
            // Uses the remote URL when present and the bundled default drawable otherwise; either
            // image is resized to the computed pixels.
            if (remoteConfig != null && remoteConfig.getData() != null && !TextUtils.isEmpty(remoteConfig.getData().getUrl()))
                Glide.with(getContext()).load(remoteConfig.getData().getUrl()).override(width, height).into(this);
            else
                Glide.with(getContext()).load(R.drawable.vod_logo_default).override(width, height).into(this);
            if (getParent() == null) {
                // The first show inserts the view at index 1 of the container; later calls only
                // update the existing params.
                container.addView(this, 1, new FrameLayout.LayoutParams(width, height));
            } else {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams == null)
                    layoutParams = new FrameLayout.LayoutParams(width, height);
                else {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }
                setLayoutParams(layoutParams);
            }
            setX((float) (x));
            setY((float) (y));
            setVisibility(VISIBLE);
        }
    }
}
