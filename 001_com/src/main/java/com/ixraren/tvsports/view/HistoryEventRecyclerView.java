/*
 * A horizontal RecyclerView for D-pad use that draws its own scrollbar and bounces at its edges. A
 * left or right key-down scrolls by a fixed pixel step. When the first item is visible, or the
 * list has reached its horizontal end, a short slide animation moves the list and a companion
 * background view out and back, and further left/right presses are swallowed while it runs. onDraw
 * paints a ScrollBarDrawable below the content; its size comes from styled attributes scaled by
 * SizeUtil. Its thumb drawable changes on focus, and setScrollbarFocused also plays a one-shot
 * pulse.
 */
package com.ixraren.tvsports.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.RecyclerViewUtils;
import com.ixraren.tvsports.widget.ScrollBarDrawable;

/**
 * Simple RecyclerView with an animation of slide.
 */

public class HistoryEventRecyclerView extends RecyclerView {
    /**
     * Set by the slide animator's start callback and cleared on end or cancel; while true,
     * dispatchKeyEvent consumes left/right key-downs without scrolling.
     */
    private boolean animating;
    /**
     * True only while the right-end bounce is being set up. startSlideAnimation reads it to slide
     * toward negative X.
     */
    public boolean canScrollRight;

    /**
     * Pixel step for each key press. Unlike the attribute dimensions, it is not passed through
     * SizeUtil.
     */
    private int scrollDistance = 600;
    private AnimatorSet slideAnimator;
    public boolean canScrollLeft;
    /**
     * Current animated translationX of the list during a bounce. It is written each frame and
     * reset to 0 when the animation ends.
     */
    public float slideOffset;
    private Context context;
    private ScrollBarDrawable scrollbar;
    private boolean scrollbarFocused;
    private int scrollbarBottomMargin;
    private int scrollbarLeftMargin;
    private int scrollbarRightMargin;
    /**
     * Peak offset of the bounce, read from styleable index 4 and then scaled.
     */
    private int slideDistance;
    private int scrollbarHeight;
    private View backgroundView;
    private ValueAnimator pulseAnimator;
    /**
     * Scale applied to the scrollbar on every draw. It starts at 1 and the pulse animator moves it
     * between 1 and 1.05.
     */
    private float pulseScale = 1;
    /**
     * Tracks whether the focused thumb drawable is shown; returned by getFoucsed.
     */
    private boolean focused;


    public boolean getFoucsed(){
        return focused;
    }

    public HistoryEventRecyclerView(Context context) {
        this(context, null);
    }

    public HistoryEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads five dimensions from the view's styleable by index and scales each with SizeUtil. It
     * then creates the scrollbar with its unfocused thumb and installs a focus listener that swaps
     * the thumb.
     */
    public HistoryEventRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list starts non-focusable; HistoryEventsView forwards left/right keys to it
        // directly.
        setFocusable(false);
        this.context = context;
        // Indices map to fields as assigned below: 0 bottom margin, 1 left margin, 2 right margin,
        // 3 bar height, 4 slide distance. Any attribute left unset gives 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HistoryEventRecyclerView);
        scrollbarBottomMargin = typedArray.getDimensionPixelSize(0, 0);
        scrollbarLeftMargin = typedArray.getDimensionPixelSize(1, 0);
        scrollbarRightMargin = typedArray.getDimensionPixelSize(2, 0);
        slideDistance = typedArray.getDimensionPixelSize(4, 0);
        scrollbarHeight = typedArray.getDimensionPixelSize(3, 0);

        // Raw pixel sizes are scaled so the bar and the bounce follow the screen scaling used
        // elsewhere in the app.
        scrollbarBottomMargin = SizeUtil.getInstance(this.context).scaleSize(scrollbarBottomMargin);
        scrollbarLeftMargin = SizeUtil.getInstance(this.context).scaleSize(scrollbarLeftMargin);
        scrollbarRightMargin = SizeUtil.getInstance(this.context).scaleSize(scrollbarRightMargin);
        slideDistance = SizeUtil.getInstance(this.context).scaleSize(slideDistance);
        scrollbarHeight = SizeUtil.getInstance(this.context).scaleSize(scrollbarHeight);

        // The TypedArray is returned to the pool and must not be read after this.
        typedArray.recycle();
        scrollbar = new ScrollBarDrawable(this);
        scrollbar.setThumb(this.context.getResources().getDrawable(R.drawable.detail_page_data_bg_scrollbar));
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus resets the BounceAnimHelper press count and shows the focused
                // thumb. Losing focus restores the plain thumb.
                if(hasFocus) {
                    BounceAnimHelper.getInstance().resetPressCount();
                    scrollbar.setThumb(HistoryEventRecyclerView.this.context.getResources().getDrawable(R.drawable.detail_page_data_bg_scrollbar_focused));
                    focused = true;

                }else{
                    scrollbar.setThumb(HistoryEventRecyclerView.this.context.getResources().getDrawable(R.drawable.detail_page_data_bg_scrollbar));
                    focused = false;
                }
            }
        });
        // Explicitly starts in the unfocused state and requests a redraw.
        scrollbar.setThumb(HistoryEventRecyclerView.this.context.getResources().getDrawable(R.drawable.detail_page_data_bg_scrollbar));
        focused = false;
        invalidate();

    }


    /**
     * Handles only ACTION_DOWN of DPAD_LEFT and DPAD_RIGHT. Left always consumes the event and
     * scrolls by -scrollDistance, even when a bounce starts. Right at the end bounces and consumes
     * the event without scrolling. Otherwise right scrolls and then also falls through to super.
     * Key-ups and all other keys go straight to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent
                .KEYCODE_DPAD_LEFT) {
            if (animating) {
                return true;
            }
            // The flag is cleared before the edge check so a value left over from an earlier
            // bounce cannot choose the direction.
            canScrollLeft = false;
            if (RecyclerViewUtils.isFirstItemVisible(this)) {
                canScrollLeft = true;
                canScrollRight = false;
                startSlideAnimation();
            }
            smoothScrollBy(-scrollDistance, 0);
            return true;
        }else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent
                .KEYCODE_DPAD_RIGHT){
            if (animating) {
                return true;
            }
            canScrollRight = false;
            if (RecyclerViewUtils.isHorizontalScrollEnd(this)) {
                canScrollRight = true;
                canScrollLeft = false;
                startSlideAnimation();
                return true;
            }
            smoothScrollBy(scrollDistance, 0);
        }
        boolean handled = super.dispatchKeyEvent(event);
        return handled;
    }


    /**
     * Builds a 500 ms bounce on translationX with keyframes start → end → start. Example:
     * slideDistance 30 and translationX 0 give 0 → 30 → 0 when canScrollLeft is set, or 0 → -30 →
     * 0 when canScrollRight is set. If neither is set, end is 0 and nothing moves. The scrollbar
     * is mirrored while the bounce runs.
     */
    private void startSlideAnimation() {
        //滑动展示背景条
        scrollbar.setMirrored(true);
        //底层背景跟着一起滑动
        float start = getTranslationX();
        float end = 0;
        if (canScrollLeft) {
            end = slideDistance;
        } else if (canScrollRight) {
            end = -slideDistance;
        }
        slideAnimator = new AnimatorSet();
        // The list and backgroundView get identical keyframes so they move together.
        // backgroundView is expected to have been supplied through setBackground.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(this, "translationX", new float[]{start, end, start});
        ObjectAnimator slideAnim2 = ObjectAnimator.ofFloat(backgroundView, "translationX", new
                float[]{start, end, start});
        slideAnimator.playTogether(slideAnim, slideAnim2);
        slideAnimator.setDuration(500);
        // Only the list's animator updates slideOffset. Calling invalidate redraws the scrollbar
        // on every frame.
        slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = ((float) animation
                        .getAnimatedValue());
                invalidate();
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On normal end, the offset is zeroed and the mirror removed. The cancel path
                // below clears only the flag and the mirror.
                slideOffset = 0;
                animating = false;
                scrollbar.setMirrored(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                scrollbar.setMirrored(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // The scrollbar is drawn after super.onDraw, so it sits on top of the items.
        drawScrollbar(c);
    }

    /**
     * Example: width 1000, height 200, bar height 6, left and right margins 20, bottom margin 4
     * gives bounds (20, 198, 980, 204). Since top = 200 - 6 + 4, a positive bottom margin pushes
     * the bar downward.
     */
    private void drawScrollbar(Canvas canvas) {
        int width = this.getRight() - this.getLeft();
        int height = this.getBottom() - this.getTop();

        int barHeight = scrollbarHeight;
        //滚动进度条滑动展示
        this.scrollbar.setMetrics(this.computeHorizontalScrollRange(), this.computeHorizontalScrollOffset(), this.computeHorizontalScrollExtent(), false);
        int left = scrollbarLeftMargin;
        int right = width - scrollbarRightMargin;
        int top = height - barHeight + scrollbarBottomMargin;
        int bottom = barHeight + top;
        this.scrollbar.setBounds(left, top, right, bottom);

        //focus放大效果
        scrollbar.setScale(pulseScale);

        this.scrollbar.draw(canvas);

    }

    /**
     * Overloads View.setBackground(Drawable) with a View parameter. It stores the view that slides
     * along with the list.
     */
    public void setBackground(View background){
        backgroundView = background;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Applies the same thumb swap and press-count reset as the focus listener, plus starting or
     * stopping the pulse, then redraws.
     */
    public void setScrollbarFocused(boolean focused) {
        this.scrollbarFocused = focused;
        if (this.scrollbarFocused) {
            BounceAnimHelper.getInstance().resetPressCount();
            this.scrollbar.setThumb(context.getResources().getDrawable(R.drawable.detail_page_data_bg_scrollbar_focused));
            this.focused = true;

            startPulse();
        } else {

            this.scrollbar.setThumb(context.getResources().getDrawable(R.drawable.detail_page_data_bg_scrollbar));
            this.focused = false;

            stopPulse();
        }
        invalidate();
    }

    /**
     * Cancels any running pulse and sets the drawable's scale back to 1.
     */
    private void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        scrollbar.setScale(1);
    }
    /**
     * CycleInterpolator(0.5) maps t to sin(πt), so the fraction goes 0 → 1 → 0. The scale
     * therefore rises from 1 to 1.05 at 250 ms and returns to 1 at 500 ms. Each frame stores the
     * value and triggers a redraw.
     */
    private void startPulse() {
        pulseAnimator = ValueAnimator.ofFloat(1, 1.05f);
        pulseAnimator.setInterpolator(new CycleInterpolator(0.5f));
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulseScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        pulseAnimator.setDuration(500);
        pulseAnimator.start();
    }
}
