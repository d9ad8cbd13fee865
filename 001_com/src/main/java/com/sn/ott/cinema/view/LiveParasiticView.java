/*
 * Shows a logo image as an overlay inside a parent, sized and placed from a LiveLogoBean whose
 * width, height and position ratios are strings. show adds the view to the parent on first use and
 * afterwards only resizes and moves it. normalStyle and fullStyle re-run show with the stored bean
 * so the logo follows the parent's new size, but only while it is visible.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.databean.LiveLogoBean;
import com.sn.ott.cinema.utils.CinemaLog;

public class LiveParasiticView extends AppCompatImageView implements iVideoParasiticView {
    private LiveLogoBean mLiveLogoBean;

    public LiveParasiticView(Context context) {
        super(context);
    }

    public LiveParasiticView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveParasiticView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void normalStyle() {
        CinemaLog.e("normalStyle:" + getVisibility());
        if (getVisibility() == View.VISIBLE) {
            show((ViewGroup) getParent(), mLiveLogoBean);
        }
    }

    @Override
    public void fullStyle() {
        CinemaLog.e("fullStyle:" + getVisibility());
        if (getVisibility() == View.VISIBLE) {
            show((ViewGroup) getParent(), mLiveLogoBean);
        }
    }


    @Override
    public void hide() {
        // INVISIBLE rather than GONE; this also keeps normalStyle and fullStyle from showing the
        // logo again until show is called.
        Glide.clear(this);
        setVisibility(INVISIBLE);
    }

    public void show(ViewGroup parent, LiveLogoBean bean) {
        if (parent == null || bean == null || bean.getData() == null) {
            return;
        }
        mLiveLogoBean = bean;
        int width = 0;
        // Sizes that fail to parse or are not positive fall back to 392 by 182 design units; a
        // ratio that is not parsed stays 0, placing the logo at that edge.
        try {
            width = Integer.valueOf(bean.getData().getWidth());
        } catch (Exception e) {
        }
        if (width <= 0) {
            width = 392;
        }
        int height = 0;
        try {
            height = Integer.valueOf(bean.getData().getHeight());
        } catch (Exception e) {
        }
        if (height <= 0) {
            height = 182;
        }

        float xRatio = 0;
        float yRatio = 0;
        try {
            xRatio = Float.valueOf(bean.getData().getXRatio());
            yRatio = Float.valueOf(bean.getData().getYRatio());
        } catch (Exception e) {
        }

        // Sizes are given for a 1920x1080 layout and scaled to the parent
        width = width * parent.getWidth() / 1920;
        height = height * parent.getHeight() / 1080;
        // Position is a fraction of the parent's size; for example, xRatio 0.5 on a 1280-wide
        // parent gives x 640, while the integer scaling above turns a width of 392 into 261 there.
        float x = xRatio * parent.getWidth();
        float y = yRatio * parent.getHeight();

        CinemaLog.e("LiveLogoView", "show png with x " + x + "\ty " + y + "\twidth " + width + "\theight " + height);
        // A parent not yet laid out has zero size, which makes the scaled size 0 and skips
        // showing.
        if (width != 0 && height != 0) {
            if (TextUtils.isEmpty(bean.getData().getUrl())) {
                Glide.with(getContext()).load(Integer.valueOf(R.drawable.vod_logo_default)).override(width, height).into(this);
            } else {
                Glide.with(getContext()).load(bean.getData().getUrl()).override(width, height).into(this);
            }

            if (getParent() == null) {
                parent.addView(this, 1, new ViewGroup.LayoutParams(width, height));
            } else {
                // When the view is already attached, only its size is updated, and FrameLayout
                // parameters are created if none are set.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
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
}
