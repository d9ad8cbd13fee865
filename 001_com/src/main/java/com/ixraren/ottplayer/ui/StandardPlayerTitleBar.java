/*
 * Title bar shown over the video player: it inflates its own layout, caches the time, title and
 * resolution text views, and lets callers set their text and toggle the bar. The
 * AppConfig.config.useReflectResource flag picks how every layout, id and color is found: by name
 * through RUtil, or through the generated R constants. Inflation runs before the view lookup,
 * since findViewById only finds children already added. Text setters can be called at any time
 * after construction, and showTitle shows or hides the bar and refreshes the clock text.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.widget.DTextView;

/**
 * 公共视频播放器
 *         ui继承 设置标题
 */

public class StandardPlayerTitleBar extends RelativeLayout {


    /**
     * Filled once in initView from the inflated children; the same three views are reused by every
     * setter.
     */
    private DTextView resolutionTextView;
    private DTextView titleTV;

    private DTextView timeTx;


    public StandardPlayerTitleBar(Context context) {
        this(context, null);
    }

    public StandardPlayerTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardPlayerTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both shorter constructors chain here, so every instance inflates its layout and caches
        // its views.
        init();
    }

    private void init() {
        // The names passed to RUtil must match the ids in the R branch, or the lookup finds no
        // view.
        if (AppConfig.config.useReflectResource){
            LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_standard_titlebar"), this, true);
        }else{
            LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_standard_titlebar, this, true);
        }
        // The bar itself never takes focus, from keys or from touch.
        setFocusable(false);
        setFocusableInTouchMode(false);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void initView() {
        if (AppConfig.config.useReflectResource){
            timeTx = findViewById(RUtil.getId("time_tx"));
            titleTV = findViewById(RUtil.getId("player_title"));
            resolutionTextView = findViewById(RUtil.getId("player_resolution"));
        }else{
            timeTx = findViewById(R.id.time_tx);
            titleTV = findViewById(R.id.player_title);
            resolutionTextView = findViewById(R.id.player_resolution);
        }
    }

    /**
     * The two parts are joined with two spaces, so title "Show" and episode "Ep 3" give "Show  Ep
     * 3".
     */
    public void setTitleTextInfo(String title, String episode, String resolution) {
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(episode)) {
            titleTV.setText(title + "  " + episode);
            titleTV.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the view's space, so sibling views in the layout do not move.
            titleTV.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(resolution)) {
            resolutionTextView.setVisibility(VISIBLE);
            resolutionTextView.setText(resolution);
        } else {
            resolutionTextView.setVisibility(INVISIBLE);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void showTitle(boolean show, boolean useBg) {
        setVisibility(show ? VISIBLE : INVISIBLE);
        titleTV.setSelected(show);
        // The clock text is set only on each call here, so it stays fixed while the bar is shown.
        timeTx.setText(TimeUtil.getTimeShortHm());
        if (useBg) {
            if (AppConfig.config.useReflectResource){
                setBackgroundResource(RUtil.getColorId("black_80transparent"));
            }else{
                setBackgroundResource(R.color.black_80transparent);
            }
        } else {
            // With no background the bar sits directly over the video.
            setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Drops the pending work of the title bar, the work posted with the bar as its token; the
     * window's handler also carries the other views' work, which stays.
     */
    public void unregisterTitleBarHandler() {
        // getHandler() returns null while the view is not attached to a window, so the removal is
        // skipped then.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(this);
        }
    }

    /**
     * Shows the title alone, with no separator or episode part.
     */
    public void setTitleTextInfo(String title, String resolution) {
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
            titleTV.setVisibility(VISIBLE);
        } else {
            titleTV.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(resolution)) {
            resolutionTextView.setVisibility(VISIBLE);
            resolutionTextView.setText(resolution);
        } else {
            resolutionTextView.setVisibility(INVISIBLE);
        }
    }
}
