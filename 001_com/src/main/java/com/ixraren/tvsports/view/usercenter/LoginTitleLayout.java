/*
 * Focusable title tab for a login screen that inflates view_user_center_login_title into itself
 * and restyles it whenever focus changes. onFinishInflate binds the text, background, image and
 * border children and saves the text's padding. onFocusChanged then switches between
 * setFocusStatus and setUnFocusStatus, which reapply that padding and scale the text and border
 * through ScaleAnimationUtil. dispatchKeyEvent passes every key to normal dispatch and, from the
 * second event after a focus gain, also requests a BounceAnimHelper bounce on D-pad keys chosen by
 * layoutType. The children exist only after onFinishInflate, so the view must come from an XML
 * layout before any setter runs.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;

public class LoginTitleLayout extends FrameLayout {
    private TextView titleText;
    private TextView titleBg;
    private ImageView titleImage;
    private ImageView borderImage;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    /**
     * Also true from construction, so the very first key the view ever receives skips the bounce
     * as well.
     */
    private boolean firstKeyPending = true;
    private int layoutType;

    public LoginTitleLayout(Context context) {
        this(context, null);
    }

    public LoginTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On the channel DeviceUtil.isSpecialChannelC() reports, focus is not enabled here, so the
        // focus styling and key handling run only if focus is granted some other way.
        if (!DeviceUtil.isSpecialChannelC()) {
            setFocusable(true);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.view_user_center_login_title, new RelativeLayout(context), false));
    }

    /**
     * Only 101 and 103 change key handling: 101 adds an up bounce and 103 a down bounce. The left
     * bounce applies to every type, including the default 0.
     */
    public void setType(int type) {
        this.layoutType = type;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Re-armed on every focus gain, so the skip in dispatchKeyEvent applies afresh each
            // time the tab is focused.
            firstKeyPending = true;
            setFocusStatus();
        } else {
            setUnFocusStatus();
        }
    }

    /**
     * This is the only state with non-bold text in the parallel_screen_white_40_transparent colour
     * on a transparent background. Focus changes never return to it, so callers must call it again
     * to get that look back.
     */
    public void setInitStatus() {
        titleBg.setVisibility(View.INVISIBLE);
        titleImage.setVisibility(View.INVISIBLE);
        titleText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        titleText.setBackgroundColor(Color.TRANSPARENT);
        titleText.getPaint().setFakeBoldText(false);
        titleText.setTextColor(getResources().getColor(R.color.parallel_screen_white_40_transparent));
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    public void setFocusStatus() {
        titleBg.setVisibility(View.INVISIBLE);
        titleImage.setVisibility(View.INVISIBLE);
        titleText.setTextColor(Color.WHITE);
        titleText.getPaint().setFakeBoldText(true);
        borderImage.setVisibility(View.VISIBLE);
        titleText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        ScaleAnimationUtil.focusIn(titleText);
        ScaleAnimationUtil.focusIn(borderImage);
    }

    /**
     * Keeps the focused state's white bold text, but shows the background and image again and
     * hides the border before scaling back out.
     */
    public void setUnFocusStatus() {
        titleBg.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.VISIBLE);
        borderImage.setVisibility(View.INVISIBLE);
        titleText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        titleText.setTextColor(Color.WHITE);
        titleText.getPaint().setFakeBoldText(true);
        ScaleAnimationUtil.focusOut(titleText);
        ScaleAnimationUtil.focusOut(borderImage);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.login_title_tv);
        titleBg = (TextView) findViewById(R.id.login_title_bg);
        titleImage = (ImageView) findViewById(R.id.login_title_img);
        borderImage = (ImageView) findViewById(R.id.img_border);
        // Padding is captured once from the inflated XML so that each state method can put it back
        // unchanged.
        bottomPadding = titleText.getPaddingBottom();
        topPadding = titleText.getPaddingTop();
        rightPadding = titleText.getPaddingRight();
        leftPadding = titleText.getPaddingLeft();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first key event after gaining focus is passed on without a bounce animation
        if (firstKeyPending) {
            firstKeyPending = false;
            return super.dispatchKeyEvent(event);
        }
        // A release first resets BounceAnimHelper's press count, and both the press and the
        // release of the same key request the bounce. Example with layoutType 103: DPAD_DOWN calls
        // navigateWithKey(event, 1) on the press and again on the release, while DPAD_UP adds
        // nothing.
        switch (event.getAction()) {
        case KeyEvent.ACTION_UP:
            BounceAnimHelper.getInstance().resetPressCount();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.layoutType == 101) {
                        navigateWithKey(event, 3);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.layoutType == 103) {
                        navigateWithKey(event, 1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    navigateWithKey(event, 4);
                    break;
            }
            break;
        case KeyEvent.ACTION_DOWN:
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.layoutType == 101) {
                        navigateWithKey(event, 3);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.layoutType == 103) {
                        navigateWithKey(event, 1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    navigateWithKey(event, 4);
                    break;
            }
            break;
        }
        // Every event still reaches normal dispatch, so focus movement happens whether or not a
        // bounce played.
        return super.dispatchKeyEvent(event);
    }

    // direction: 1 down, 3 up, 4 left
    private void navigateWithKey(KeyEvent event, int direction) {
        BounceAnimHelper.getInstance().playKeyAnimation(event, direction, this, borderImage);
    }
}
