/*
 * A settings row with an icon, a title, up to three content texts, an arrow or an on/off switch, a
 * focus border and a shimmer. Gaining focus brings the row to the front, shows the border, runs
 * the scale-in and starts the shimmer; losing focus reverses these. dispatchKeyEvent asks
 * BounceAnimHelper for a directional animation that depends on the type set by setType, except on
 * the first key after focus. setSwitch turns the row into a toggle driven by click and by
 * left/right keys, and writes the switch state into the first content text.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.widget.ShimmerView;

public class SettingBar extends RelativeLayout {
    /**
     * Kept for resolving string resources in setContentResource.
     */
    Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView1;
    private TextView contentView2;
    private TextView contentView3;
    private ImageView arrowView;
    public SwitchView switchView;
    private RelativeLayout contentLayout;
    /**
     * One of 101–105, set by setType; it picks the content background and which vertical keys
     * trigger the bounce animation.
     */
    private int type;
    private ShimmerView shimmerView;
    private ImageView focusBorderView;
    /**
     * 第一次获取焦点时不移动布局
     */
    private boolean ignoreNextKey = true;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attaches the row layout to this view; the child references are looked up later, in
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.view_setting_bar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // Child references are set only here, which the framework calls when this view is itself
        // inflated from XML; every setter depends on them.
        initViews();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // bringToFront followed by requestLayout lets the scaled-up row draw over its
            // siblings.
            bringToFront();
            requestLayout();

            // Re-armed on every focus gain, so the first key event after gaining focus is passed
            // on without a bounce animation.
            ignoreNextKey = true;
            focusBorderView.setVisibility(VISIBLE);

            // 光标动效
            ScaleAnimationUtil.focusIn(this);
            shimmerView.startShimmer();
        } else {
            // 光标动效
            focusBorderView.setVisibility(INVISIBLE);
            ScaleAnimationUtil.focusOut(this);
            shimmerView.stopShimmer();
        }
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.iv_settng_bar);
        titleView = (TextView) findViewById(R.id.tv_settng_bar_title);
        contentView1 = (TextView) findViewById(R.id.tv_settng_bar_content1);
        contentView2 = (TextView) findViewById(R.id.tv_settng_bar_content2);
        contentView3 = (TextView) findViewById(R.id.tv_settng_bar_content3);
        arrowView = (ImageView) findViewById(R.id.iv_settng_bar_arrow);
        switchView = (SwitchView) findViewById(R.id.sv_settng_bar);
        contentLayout = (RelativeLayout) findViewById(R.id.lay_content);
        shimmerView = (ShimmerView) findViewById(R.id.shimmer);
        focusBorderView = (ImageView) findViewById(R.id.focus_border);
    }

    public SettingBar setIconResource(@DrawableRes int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public SettingBar setTitleResource(@StringRes int resId) {
        titleView.setText(resId);
        return this;
    }

    public SettingBar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public SettingBar setContentResource(int position, @StringRes int resId) {
        return setContent(position, context.getString(resId));
    }

    /**
     * Position 1, 2 or 3 selects the content text, and the chosen view is made visible along with
     * the new text.
     */
    public SettingBar setContent(int position, String content) {
        TextView v = null;
        switch (position) {
            case 1:
                v = contentView1;
                break;
            case 2:
                v = contentView2;
                break;
            case 3:
                v = contentView3;
                break;
        }
        v.setText(content);
        v.setVisibility(VISIBLE);
        return this;
    }

    public void setType(int type) {
        this.type = type;
        // 102 and 103 share a background, as do 104 and 105; any other value leaves the background
        // unchanged.
        switch (type) {
            case 101:
                contentLayout.setBackgroundResource(R.drawable.selector_cell_setting_c1);
                break;
            case 102:
                contentLayout.setBackgroundResource(R.drawable.selector_cell_setting_c2);
                break;
            case 103:
                contentLayout.setBackgroundResource(R.drawable.selector_cell_setting_c2);
                break;
            case 104:
                contentLayout.setBackgroundResource(R.drawable.selector_cell_setting_c3);
                break;
            case 105:
                contentLayout.setBackgroundResource(R.drawable.selector_cell_setting_c3);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Clearing the flag only skips the animation for this event; the event is still dispatched
        // normally.
        if (ignoreNextKey) {
            ignoreNextKey = false;
            return super.dispatchKeyEvent(event);
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP:
                // A key release resets BounceAnimHelper's press count and then falls through, so
                // the direction handling below runs for both press and release.
                BounceAnimHelper.getInstance().resetPressCount();
                // 抬起时同样按方向处理
            case KeyEvent.ACTION_DOWN:
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down bounces only for types 103 and 105, up only for 101, and left for
                        // every type; right never bounces.
                        if (type == 103
                                || type == 105) {
                            notifyKeyAction(event, 1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (type == 101) {
                            notifyKeyAction(event, 3);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        notifyKeyAction(event, 4);
                        break;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private void notifyKeyAction(KeyEvent keyEvent, int direction) {
        BounceAnimHelper.getInstance().playKeyAnimation(keyEvent, direction, this, focusBorderView);
    }

    public void setSwitch() {
        arrowView.setVisibility(GONE);
        switchView.setVisibility(VISIBLE);
        // Places the first content text to the left of the switch, with a right margin of 21 and a
        // top margin of 17, both scaled by SizeUtil.
        LayoutParams params = (LayoutParams) contentView1.getLayoutParams();
        params.addRule(RelativeLayout.LEFT_OF, switchView.getId());
        int margin = SizeUtil.getInstance(getContext()).adjustSize(21);
        params.setMargins(0, SizeUtil.getInstance(getContext()).adjustSize(17), margin, 0);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView.toggle();
            }
        });
        // On key press, left forces the switch off and right forces it on, and the key is
        // consumed; other keys and all releases are not handled here.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            switchView.setChecked(false);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            switchView.setChecked(true);
                            return true;
                    }
                }
                return false;
            }
        });
        switchView.addCheckedChangeListener(new SwitchView.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Every checked notification, even one that does not change the state, rewrites
                // content text 1 as the open or closed string.
                setContentResource(1, checked ? R.string.open : R.string.closed);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 特定渠道与分辨率下修正负的上边距
        if (DeviceUtil.isSpecialChannelC() && SizeUtil.getInstance(getContext()).isScaled()
                && SizeUtil.getInstance(getContext()).screenWidth == 1280
                && SizeUtil.getInstance(getContext()).scaleRatio == 1800f / 1600f) {
            // Only a negative top margin is replaced, by −25. The condition also requires a 1280
            // px screen width and a scale ratio of exactly 1800/1600 = 1.125.
            if (((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin < 0) {
                ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = -25;
            }
        }
    }
}
