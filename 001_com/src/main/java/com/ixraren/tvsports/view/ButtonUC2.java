/*
 * Focusable frame holding an inflated layout with a title, a border image and a content
 * background. Gaining focus shows the border and runs BounceAnimHelper's focus-in animation.
 * Losing focus hides the border and runs the focus-out animation. D-pad presses in directions
 * enabled by setBorderEffect play a key animation on both press and release. The first key event
 * after focus arrives passes through with no animation. Every key event is still handed to the
 * normal dispatch.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * 依据全局背景色为背景色的按钮：获得焦点时显示白色Border，
 * 可按方向设置Border效果和Border的边距
 *
 */

public class ButtonUC2 extends FrameLayout {

    public ButtonUC2(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ButtonUC2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    private TextView titleView;
    private ImageView borderView;
    private RelativeLayout contentLayout;
    private Context context;
    /**
     * Set on each focus gain and cleared by the next key event. That event therefore skips the
     * direction handling.
     */
    private boolean pendingFirstEvent = true;

    private void initViews() {
        // Inflating with a null root ignores the root's layout_* attributes. addView then gives
        // the child FrameLayout's default params, which fill this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_button2, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        borderView = (ImageView) view.findViewById(R.id.img_border);
        contentLayout = (RelativeLayout) view.findViewById(R.id.lay_content);

        // Until this has run, the title, border and content fields are null. Both constructors
        // call it, so the setters below can use them.
        addView(view);
    }

    /**
     * 设置文字
     *
     * @param content 内容
     */
    public void setText(String content) {
        titleView.setText(content);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    /**
     * 设置文字大小
     *
     * @param px 大小
     */
    public void setTextSize(int px) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * 设置文字类型
     *
     * @param typeface 类型
     */
    public void setTextTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    /**
     * 设置字体颜色
     *
     * @param color 颜色rgb
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colorStateList) {
        titleView.setTextColor(colorStateList);
    }

    /**
     * 设置上下左右的border效果
     *
     * @param left  border居左
     * @param up    居上
     * @param right 居右
     * @param down  居下
     */
    public void setBorderEffect(boolean left, boolean up, boolean right, boolean down) {
        // All four directions start disabled, so no key animation plays until this is called.
        leftEnabled = left;
        upEnabled = up;
        rightEnabled = right;
        downEnabled = down;
    }

    private boolean leftEnabled = false;
    private boolean upEnabled = false;
    private boolean rightEnabled = false;
    private boolean downEnabled = false;

    private boolean isDelBtn = false;

    /**
     * 设置当前是否是删除按钮
     */
    public void setIsDelBtn(boolean isDel){
        this.isDelBtn = isDel;
        // Swaps the content background between the delete selector and the normal one. It replaces
        // any resource set through setLayoutContentBackgroundResource.
        if(isDel){
            contentLayout.setBackgroundResource(R.drawable.selector_button_uc2_del);
        }else{
            contentLayout.setBackgroundResource(R.drawable.selector_button_uc2);
        }
    }

    /**
     * 更新背景
     */
    public void setLayoutContentBackgroundResource(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    /**
     * 拿到背景
     */
    public Drawable getContentBackground() {
        return contentLayout.getBackground();
    }

    public String getText() {
        return titleView.getText().toString();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Re-arming here means every new focus arrival skips its first key event, not only the
            // first one ever.
            pendingFirstEvent = true;
            borderView.setVisibility(View.VISIBLE);
            BounceAnimHelper.getInstance().animateFocusInWithTargets(this, borderView, null, null, null);
        } else {
            // The border is hidden before the focus-out animation starts, and the animation
            // receives it as a target.
            borderView.setVisibility(View.GONE);
            BounceAnimHelper.getInstance().animateFocusOutSync(this, borderView, null, null, null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res;
        // The skipped event only bypasses the animation; it still goes through
        // super.dispatchKeyEvent.
        if (pendingFirstEvent) {
            pendingFirstEvent = false;
            res = super.dispatchKeyEvent(event);
        } else {
            // Up, down, left and right map to direction codes 3, 1, 4 and 2 for BounceAnimHelper.
            // A disabled direction plays nothing but still dispatches normally. Other actions,
            // such as ACTION_MULTIPLE, go straight to super.
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN: {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            if (upEnabled) {
                                handleArrowKey(event, 3);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            if (downEnabled) {
                                handleArrowKey(event, 1);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            if (leftEnabled) {
                                handleArrowKey(event, 4);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            if (rightEnabled) {
                                handleArrowKey(event, 2);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case KeyEvent.ACTION_UP: {
                    // The press count is reset on every key release, whatever the key or direction
                    // setting.
                    BounceAnimHelper.getInstance().resetPressCount();
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            if (upEnabled) {
                                handleArrowKey(event, 3);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            if (downEnabled) {
                                handleArrowKey(event, 1);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            if (leftEnabled) {
                                handleArrowKey(event, 4);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            if (rightEnabled) {
                                handleArrowKey(event, 2);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
            }
            // Always runs after the animation handling, so focus movement and clicks still work
            // and the parent's result is returned.
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }

    /**
     * 设置 Border 的边距（上下左右都会加上）
     *
     * @param leftMargin   左
     * @param topMargin    上
     * @param rightMargin  右
     * @param bottomMargin 下
     */
    public void setBorderMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (borderView != null) {
            // LayoutParams here means FrameLayout.LayoutParams, so the border's current params
            // must be that type or a subclass, or the cast throws.
            LayoutParams params = (LayoutParams) borderView.getLayoutParams();
            // Border with no params yet gets params that fill its parent before the margins are
            // applied.
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }

            // Each side goes through SizeUtil.scaleSize, and all four sides are replaced, so
            // earlier margins do not carry over.
            params.leftMargin = SizeUtil.getInstance(getContext()).scaleSize(leftMargin);
            params.topMargin = SizeUtil.getInstance(getContext()).scaleSize(topMargin);
            params.rightMargin = SizeUtil.getInstance(getContext()).scaleSize(rightMargin);
            params.bottomMargin = SizeUtil.getInstance(getContext()).scaleSize(bottomMargin);
            borderView.setLayoutParams(params);
        }
    }

    private void handleArrowKey(KeyEvent keyEvent, int direction) {
        // The key event is passed on as is, so the helper sees whether it is a press or a release.
        BounceAnimHelper.getInstance().playKeyAnimation(keyEvent, direction, this, borderView);
    }
}
