/*
 * Shows a loading indicator and then an image fetched over HTTP for a fresh random uuid and the
 * current sceneId, and fetches a new one whenever the view or its inner button is clicked.
 * onFinishInflate looks up the child views, installs one internal click listener and starts the
 * first fetch, so sceneId must already hold its value by then to affect that first request. The
 * loading flag links refreshImgCode to the Glide callbacks: it is set when a request starts and
 * cleared in both the success and failure callbacks, and any refresh asked for in between is
 * dropped. Results reach the caller through RefreshListener, and clicks reach it through
 * setClickListener.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.feedback.ErrorReporter;

import java.util.UUID;

public class ImgCodeView extends FrameLayout {

    private TextView loadingText;
    private FocusAnimButton imageButton;

    public String sceneId = "1";
    public String codeType = "logonImg";
    public String codeVersion = "1";

    /**
     * Replaced with a new random value at the start of every refresh, before the request is sent,
     * so a copy read earlier refers to an image that is no longer shown.
     */
    public String uuid;
    private FocusNavigationHelper borderEffect;
    private OnClickListener clickListener;
    /**
     * True from the start of a request until either Glide callback runs; while it is set,
     * refreshImgCode returns at once.
     */
    private boolean loading;
    private RefreshListener refreshListener;

    /**
     * Told true when an image arrives and false when the load fails; it is called before loading
     * is cleared, so a refresh requested from inside the callback is ignored.
     */
    public interface RefreshListener {
        void onRefreshResult(boolean succeed);
    }

    public ImgCodeView(Context context) {
        this(context, null);
    }

    public ImgCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_img_code, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        bindClickListeners();
        showLoading();
    }

    /**
     * External listeners are discarded here; setClickListener is the way in, and the internal
     * listener calls it after starting a refresh.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        //ignore
    }

    public FocusAnimButton getFocusableButton() {
        return imageButton;
    }

    public void requestButtonFocus() {
        imageButton.requestFocus();
    }

    private void findViews() {
        loadingText = (TextView) findViewById(R.id.tv_img_code);
        imageButton = (FocusAnimButton) findViewById(R.id.iv_img_code);
        // On that channel the button takes no focus and, in bindClickListeners, gets no click
        // listener, so only the frame's own listener triggers a refresh.
        if (DeviceUtil.isSpecialChannelC()) {
            imageButton.setFocusable(false);
        }
        borderEffect = new FocusNavigationHelper(this, null);
        View focusBorder = findViewById(R.id.tv_dialog_sure_focus_border);
        imageButton.setViewBorderEffect(borderEffect, focusBorder);
    }


    private void bindClickListeners() {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                refreshImgCode();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        // Goes through super because this class's setOnClickListener discards its argument.
        super.setOnClickListener(listener);
        if (imageButton.isFocusable()) {
            imageButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Hands focus on to the inner button, so the button holds focus whenever this frame gains
        // it.
        if (gainFocus) {
            requestButtonFocus();
        }
    }

    private void showLoading() {
        Drawable loadImage = getContext().getResources().getDrawable(R.drawable.loading_rotate);
        // The cast requires loading_rotate to be a layer-list drawable; any other type throws
        // ClassCastException here.
        LayerDrawable loadImageRotate = (LayerDrawable) loadImage;
        loadingText.setCompoundDrawablesWithIntrinsicBounds(loadImageRotate, null, null, null);
        refreshImgCode();
    }

    private void setImgCode(Drawable drawable) {
        // setBackground exists from API 16 on; older versions need the deprecated
        // setBackgroundDrawable. Passing null clears the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageButton.setBackground(drawable);
        } else {
            imageButton.setBackgroundDrawable(drawable);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void refreshImgCode() {
        if (loading) {
            return;
        }
        loadingText.setVisibility(View.VISIBLE);
        loading = true;
        // Clears the previous image so the loading text shows instead of an image that no longer
        // matches the new uuid.
        setImgCode(null);
        uuid = UUID.randomUUID().toString();

        // The uuid and sceneId fill the two positional placeholders in order, e.g. uuid "abc" and
        // sceneId "1" give /imageCode.htm?uuid=abc&sceneId=1.
        final String url = "http://vcs.example/vcs" + String.format("/imageCode.htm?uuid=%1$s&sceneId=%2$s", uuid, sceneId);

        com.bumptech.glide.Glide.with(getContext()).load(url).into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                setImgCode(resource);
                if (refreshListener != null) {
                    refreshListener.onRefreshResult(true);
                }
                loading = false;
                loadingText.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                AppLogger.logError("refreshImgCode--> onErrorResponse " + e);
                // Records the failed GET against the same URL, with status 0 and the exception
                // text.
                ErrorReporter.recordError(url, "GET", 0, e + "", "");

                // Shows a failure image in place of the code so the button is not left blank.
                setImgCode(getResources().getDrawable(R.drawable.graph_load_failed));

                if (refreshListener != null) {
                    refreshListener.onRefreshResult(false);
                }
                loading = false;
                loadingText.setVisibility(View.GONE);
            }

        });
    }


    public void setRefreshEventListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

}
