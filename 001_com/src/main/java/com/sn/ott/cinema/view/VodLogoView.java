/*
 * Image view that places a VOD logo over a content layout. Its position and size come from the
 * media source bean or from remote config. show(contentLayout, bean) picks one of three sources
 * and stores ratios, size fractions, logo type and alignment in fields. show(contentLayout) turns
 * those fields into pixels on the layout, loads the remote-config image or a bundled default
 * through Glide, then attaches or resizes the view. Style switches rerun the second show with
 * whatever the last first-stage call stored.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.databean.VodLogoBean;

public class VodLogoView extends AppCompatImageView implements iVideoParasiticView {
    /**
     * Horizontal position as a fraction of layout width; with right alignment it marks the logo's
     * right edge, because show subtracts the width.
     */
    private double xRatio;
    private double yRatio;
    private PPMediaSourceBean.InnerLogoObj mInnerLogoObj;
    private int mCarouselCurtainIndex = -1;
    /**
     * Width and height as fractions of the layout, used only when mLogoType is 0.
     */
    private double awidth;
    private double aheight;
    /**
     * 0 sizes from awidth/aheight; any other value sizes from remote-config pixel values on a
     * 1920x1080 canvas.
     */
    private int mLogoType;
    /**
     * 1 shifts x left by the logo width; 0 keeps x as the left edge.
     */
    private int mAlignType;

    public VodLogoView(Context context) {
        super(context);
    }

    public VodLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void normalStyle() {
        ViewGroup parent = (ViewGroup) getParent();
        show(parent);
    }

    @Override
    public void fullStyle() {
        ViewGroup parent = (ViewGroup) getParent();
        show(parent);
    }

    @Override
    public void hide() {
        Glide.clear(this);
    }

    /**
     * bean.logo takes priority over innerLogoObj. A null bean changes no field and draws nothing.
     */
    public void show(ViewGroup contentLayout, PPMediaSourceBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.logo != null) {
            yRatio = bean.logo.getAy();
            mLogoType = 1;
            if ("lefttop".equals(bean.logo.getAlign())) {
                xRatio = bean.logo.getAx();
                mAlignType = 0;
            } else {
                // For right alignment, ax is measured from the right side: ax 0.05 gives xRatio
                // 0.95, the logo's right edge.
                xRatio = 1.0 - bean.logo.getAx();
                mAlignType = 1;
            }
            Log.d("VodLogoView", "logo show with ax " + xRatio + "\tay " + yRatio);
        } else if (bean.innerLogoObj != null) {
            //进行y坐标偏移
            yRatio = bean.innerLogoObj.innerLogo_ay - 0.03703703731298447;
            // A negative shifted y gets 0.0185 added back: ay 0.02 gives 0.02 - 0.0370 = -0.0170,
            // then about 0.0015.
            if (yRatio < 0) {
                yRatio += 0.018518518656492233;
            }
            //进行尺寸padding
            awidth =bean.innerLogoObj.innerLogo_awidth + 0.0416666679084301;
            aheight =bean.innerLogoObj.innerLogo_aheight + 0.07407407462596893;
            mLogoType = 0;
            if ("righttop".equals(bean.innerLogoObj.innerLogo_align)) {
                //加1/48的偏移量
                xRatio = 1.0 - bean.innerLogoObj.innerLogo_ax - 0.02083333395421505;
                mAlignType = 1;
            } else {
                //减1/48的偏移量
                xRatio = bean.innerLogoObj.innerLogo_ax - 0.02083333395421505;
                mAlignType = 0;
            }
            Log.d("VodLogoView", "innerlogo show with ax " + xRatio + "\tay " + yRatio);
        } else {
            // The default branch takes its size from the remote config.
            mLogoType = 1;
            // With right alignment these ratios put the logo's right edge at 94.7% of the layout
            // width.
            xRatio = 0.947;
            yRatio = 0.0333;
            mAlignType = 1;
            Log.d("VodLogoView", "default show with ax " + xRatio + "\tay " + yRatio);
        }
        show(contentLayout);
    }

    public void show(ViewGroup contentLayout) {
        Log.d("VodLogoView", "show with ax " + xRatio + "\tay " + yRatio + "\tcurtain index is " + mCarouselCurtainIndex);
        if (contentLayout == null) {
            return;
        }
        // Remote config supplies the image URL for every logo type, but the pixel size only for
        // type 1.
        VodLogoBean vodLogoBean = Cinema.getRemoteConfig().getVodLogoBean();
        final int width;
        final int height;
        if (mLogoType == 0) {
            // Example: awidth 0.1 on a 1920-wide layout gives width 192; the int cast truncates
            // any fraction.
            width = (int)(contentLayout.getWidth() * awidth);
            height = (int)(contentLayout.getHeight() * aheight);
        } else {
            // Without remote config data a type-1 logo is not shown at all, while a type-0 logo
            // falls back to the bundled default image.
            if (vodLogoBean == null || vodLogoBean.getData() == null) {
                return;
            }
            VodLogoBean.DataBean dataBean = vodLogoBean.getData();
            width = dataBean.getWidth() * contentLayout.getWidth() / 1920;
            height = dataBean.getHeight() * contentLayout.getHeight() / 1080;
        }
        // Example: xRatio 0.947 on 1920 gives 1818.24, and with width 100 the right-align shift
        // gives 1718.24.
        double x = xRatio * contentLayout.getWidth();
        if (1 == mAlignType) {
            x = x - width;//向左移动
        }
        double y = yRatio * contentLayout.getHeight();
        Log.d("VodLogoView", "show png with x " + x + "\ty " + y + "\twidth " + width + "\theight " + height);
        if (vodLogoBean == null || vodLogoBean.getData() == null || TextUtils.isEmpty(vodLogoBean.getData().getUrl())) {
            Glide.with(getContext()).load(R.drawable.vod_logo_default).override(width, height).into(this);
        } else {
            Glide.with(getContext()).load(vodLogoBean.getData().getUrl()).override(width, height).into(this);
        }
        // addView at index 1 needs an existing child at index 0, and this view is drawn above it.
        // Once attached, later calls only resize the params.
        if (getParent() == null) {
            contentLayout.addView(this, 1, new FrameLayout.LayoutParams(width, height));
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
        setX((float) x);
        setY((float) y);
        setVisibility(VISIBLE);
    }
}
