/*
 * Image view that draws a live-stream logo over a content layout, sized and placed from the values
 * in a LiveLogoBean. show scales a width and height given on a 1920x1080 canvas to the layout's
 * real size and places the view by fractional x and y ratios. It loads the image through Glide at
 * that size and attaches the view at child index 1 if it has no parent yet. normalStyle and
 * fullStyle rerun show with the current parent and the last bean, so calling them after the
 * parent's size changes rescales the logo; hide only clears the Glide load.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.databean.LiveLogoBean;

public class LiveLogoView extends AppCompatImageView implements iVideoParasiticView {
    /**
     * Last bean accepted by show, reused when the style switches.
     */
    private LiveLogoBean mLiveLogoBean;

    public LiveLogoView(Context context) {
        super(context);
    }

    public LiveLogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void normalStyle() {
        // When the view is detached, parent is null and show returns at once.
        ViewGroup parent = (ViewGroup) getParent();
        show(parent, mLiveLogoBean);
    }

    @Override
    public void fullStyle() {
        ViewGroup parent = (ViewGroup) getParent();
        show(parent, mLiveLogoBean);
    }

    @Override
    public void hide() {
        Glide.clear(this);
    }

    public void show(ViewGroup contentLayout, LiveLogoBean liveLogoBean) {
        if (contentLayout == null) {
            return;
        }
        if (liveLogoBean == null || liveLogoBean.getData() == null) {
            return;
        }
        // Stored only after both null checks pass, so a rejected call keeps the previous bean.
        mLiveLogoBean = liveLogoBean;
        // Unparseable sizes fall back to 392x182 and unparseable ratios to 0, as in
        // LiveParasiticView.
        int width = 392;
        int height = 182;
        float ax = 0;
        float ay = 0;
        try {
            width = Integer.valueOf(liveLogoBean.getData().getWidth());
        } catch (NumberFormatException e) {
        }
        try {
            height = Integer.valueOf(liveLogoBean.getData().getHeight());
        } catch (NumberFormatException e) {
        }
        // Both ratios share one try: if the y ratio fails after the x ratio parsed, ax keeps its
        // value and ay stays 0.
        try {
            ax = Float.valueOf(liveLogoBean.getData().getXRatio());
            ay = Float.valueOf(liveLogoBean.getData().getYRatio());
        } catch (NumberFormatException e) {
        }
        // Example: width 392 on a 1280-wide layout gives 392*1280/1920 = 261 after integer
        // division. A layout not yet measured has size 0, which gives 0 and makes the check below
        // skip drawing.
        width = width * contentLayout.getWidth() / 1920;
        height = height * contentLayout.getHeight() / 1080;
        // Ratios are fractions of the layout size, e.g. ax 0.5 on a 1280-wide layout gives x 640.
        float x = ax * contentLayout.getWidth();
        float y = ay * contentLayout.getHeight();
        Log.d("LiveLogoView", "show png with x " + x + "\ty " + y + "\twidth " + width + "\theight " + height);
        if (width <= 0 || height <= 0) {
            return;
        }
        if (TextUtils.isEmpty(liveLogoBean.getData().getUrl())) {
            Glide.with(getContext()).load(R.drawable.vod_logo_default).override(width, height).into(this);
        } else {
            Glide.with(getContext()).load(liveLogoBean.getData().getUrl()).override(width, height).into(this);
        }
        // addView at index 1 needs the layout to already hold a child at index 0; this view is
        // then drawn above it. Later calls only resize the existing params.
        if (getParent() == null) {
            contentLayout.addView(this, 1, new ViewGroup.LayoutParams(width, height));
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // FrameLayout params are made only when the attached view has none.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
        setX(x);
        setY(y);
        setVisibility(VISIBLE);
    }
}
