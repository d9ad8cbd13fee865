/*
 * A RecyclerView for D-pad navigation that takes over arrow-key focus movement, scrolling, edge
 * bounce animations and handing focus to the parent layout. dispatchKeyEvent sends each enabled
 * arrow key to one of four direction handlers twice: on key down the handler may move focus or
 * scroll, and on key up it runs again with all focus moves and scrolls suppressed, so only edge
 * bounces can fire. The handlers share currentView, lastKeyView and savedFocusView, which record
 * the focused child from earlier keys, so a bounce needs a repeated press on the same child.
 * Separately, a global focus listener and a 30-second delayed runnable turn on overlays for
 * unfocused items once focus stops moving, and drawChild shows or hides those overlays.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.RecyclerViewUtils;
import com.ixraren.tvsports.view.CurrentReportView;
import com.ixraren.tvsports.view.Hour24GameListView;
import com.ixraren.tvsports.view.RecommendView;
import com.ixraren.tvsports.view.TechnicalStatisticsView;

import java.lang.ref.WeakReference;

public class TVRecyclerView extends RecyclerView implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Border target passed to every BounceAnimHelper.playKeyAnimation call; each bounce is guarded
     * by a null check on it, so no edge bounce plays until setLastBorderView supplies one.
     */
    private View lastBorderView;
    /**
     * Passed to the bounce animation in place of the focused child when that child is a
     * CurrentReportView, RecommendView or Hour24GameListView; set through setFocusedView.
     */
    private View focusedView;
    private String TAG = "TVRecyclerView";
    private boolean rightInterceptFocus = false;
    private boolean leftInterceptFocus = false;
    private boolean upInterceptFocus = false;
    /**
     * When true, the down and up handlers return false for a target they found instead of moving
     * focus themselves, and the left handler will not hand focus to the parent; right presses are
     * unaffected.
     */
    private boolean autoRequestFocus = false;
    /**
     * Pixels scrolled by the down and up handlers when no focusable view lies in that direction
     * inside this list; at the default 0 those presses do not move the list.
     */
    private int offset = 0;

    /**
     * When true, an up press at the top that would hand focus to the parent leaves focus here and
     * returns false, so the key travels on unhandled.
     */
    private boolean flipPages = false;

    /**
     * Whether unfocused items show their item_mask overlay; refreshFocusMask sets it after 30
     * seconds without a focus change and every focus change clears it.
     */
    private boolean maskEnabled = false;

    /**
     * Used only for the delayed mask runnable, so clearing all of its callbacks cancels just that
     * timer; onDetachedFromWindow nulls it and onAttachedToWindow rebuilds it.
     */
    private Handler handler = new Handler();

    private OnLoseFocusListener loseFocusListener;

    /**
     * Focused child recorded by the last handled key; restoreLastFocus puts focus back on it.
     */
    private View savedFocusView;

    /**
     * Unlike the two constructors below, this one does not call initView, so no focus listener,
     * mask timer or view defaults are set up.
     */
    public TVRecyclerView(Context context) {
        super(context);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets up a list whose items take focus instead of the list itself, with no over-scroll effect
     * and no item animations; children and padding do not clip drawing, so content drawn past an
     * item's bounds, such as a bounce animation, stays visible.
     */
    private void initView() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);

        setFocusable(false);
        setFocusableInTouchMode(false);
        setClipChildren(false);
        setClipToPadding(false);

        // The runnable is built once and reused for every post; onAttachedToWindow re-registers
        // the focus listener only when this field is set, so re-attachment depends on initView
        // having run.
        delayedFocusRunnable = new FocusDelayRunnable(this);
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    /**
     * Calls refreshFocusMask through a weak reference, so a pending 30-second post does not keep a
     * discarded list reachable; once the list has been collected the run does nothing.
     */
    private static class FocusDelayRunnable implements Runnable{
        private final WeakReference<TVRecyclerView> viewRef;

        private FocusDelayRunnable(TVRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().refreshFocusMask();
            }
        }
    }

    private FocusDelayRunnable delayedFocusRunnable = null;
    /**
     * Runs on every focus change anywhere in the window. If masks were showing, it re-lays out the
     * focused item so the next draw hides them, turns masks off, and restarts the 30-second
     * countdown to refreshFocusMask. Example: focus moves at 0 s and again at 10 s, so masks
     * appear at 40 s.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if(handler != null){
            if(maskEnabled){
                View child = getFocusedChild();
                if(child != null){
                    child.requestLayout();
                }
            }
            maskEnabled = false;
            handler.removeCallbacksAndMessages(null);

            handler.postDelayed(delayedFocusRunnable, 30 * 1000L);
        }
    }

    /**
     * Only turns right-key handling off; besides setKeyEnabled there is no way to turn it back on.
     * While it is off, right presses go to the stock RecyclerView dispatch on both key down and
     * key up.
     */
    public void setRightKeyEvent() {
        rightKeyEnabled = false;
    }

    public void setLeftKeyEvent() {
        leftKeyEnabled = false;
    }

    public void setDownKeyEvent(boolean enabled) {
        downKeyEnabled = enabled;
    }

    /**
     * Sets all four arrow-key flags at once, and is the only setter that can turn left, right or
     * up handling back on.
     */
    public void setKeyEnabled(boolean enabled) {
        leftKeyEnabled = enabled;
        rightKeyEnabled = enabled;
        downKeyEnabled = enabled;
        upKeyEnabled = enabled;
    }

    public void setUpKeyEvent() {
        upKeyEnabled = false;
    }

    /**
     * currentView holds the focused child as of the previous handled key; lastKeyView holds the
     * child for which a bounce last fired or a key up was last recorded. Comparing them lets key
     * up skip its handler pass until both name the same child.
     */
    private View currentView;
    private View lastKeyView;
    private boolean rightKeyEnabled = true;
    private boolean leftKeyEnabled = true;
    private boolean downKeyEnabled = true;
    private boolean upKeyEnabled = true;

    /**
     * Key down breaks out of the first switch into the second, where the handler may move focus or
     * scroll and its result decides whether the event is consumed. Key up runs the handler with
     * its last argument true, which suppresses focus moves and scrolls so only edge bounces can
     * fire, and the event is always consumed. Other actions, non-arrow keys and disabled
     * directions go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                break;
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (!rightKeyEnabled) {
                            return super.dispatchKeyEvent(event);
                        }
                        // If the focused child differs from the one recorded, key up only records
                        // it and consumes the event without running the handler.
                        if (lastKeyView != currentView) {
                            lastKeyView = currentView;
                            return true;
                        }
                        handleRightKey(event, getFocusedChild(), true);
                        // BounceAnimHelper's press counter is reset only after a key-up pass has
                        // actually run.
                        BounceAnimHelper.getInstance().resetPressCount();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (!leftKeyEnabled) {
                            return super.dispatchKeyEvent(event);
                        }
                        if (lastKeyView != currentView) {
                            lastKeyView = currentView;
                            return true;
                        }
                        handleLeftKey(event, getFocusedChild(), true);
                        BounceAnimHelper.getInstance().resetPressCount();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (!downKeyEnabled) {
                            return super.dispatchKeyEvent(event);
                        }
                        if (lastKeyView != currentView) {
                            lastKeyView = currentView;
                            return true;
                        }
                        handleDownKey(event, getFocusedChild(), true);
                        BounceAnimHelper.getInstance().resetPressCount();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (!upKeyEnabled) {
                            return super.dispatchKeyEvent(event);
                        }
                        if (lastKeyView != currentView) {
                            lastKeyView = currentView;
                            return true;
                        }
                        handleUpKey(event, getFocusedChild(), true);
                        BounceAnimHelper.getInstance().resetPressCount();
                        return true;
                    default:
                        break;
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }

        // Reached on key down for every key, and on key up only for keys the first switch does not
        // handle, which all end in the default branch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!rightKeyEnabled) {
                    return super.dispatchKeyEvent(event);
                }
                return handleRightKey(event, getFocusedChild(), false);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!leftKeyEnabled) {
                    return super.dispatchKeyEvent(event);
                }
                return handleLeftKey(event, getFocusedChild(), false);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!downKeyEnabled) {
                    return super.dispatchKeyEvent(event);
                }
                return handleDownKey(event, getFocusedChild(), false);
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!upKeyEnabled) {
                    return super.dispatchKeyEvent(event);
                }
                return handleUpKey(event, getFocusedChild(), false);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Handles a right press for the focused child. The three list types checked first get stock
     * dispatch, so their own rows handle the key. For other children, FocusFinder looks for the
     * next focusable view to the right inside this list: a target inside an item, or an item at
     * most one adapter position ahead, receives focus; an item further ahead or behind is treated
     * like an edge; and with no target the press either bounces (rightInterceptFocus) or hands
     * focus to the parent layout. Returns whether the event is consumed.
     */
    private boolean handleRightKey(KeyEvent event, View view, boolean isTimeOut) {
        boolean isIntercept;
        //这些列表控件交给父类处理按键
        if (view instanceof TechnicalStatisticsView) {
            isIntercept = super.dispatchKeyEvent(event);
        } else if (view instanceof RecommendView) {
            isIntercept = super.dispatchKeyEvent(event);
        } else if (view instanceof Hour24GameListView) {
            isIntercept = super.dispatchKeyEvent(event);
        } else {
            View nextView = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_RIGHT);

            // This local shadows the field of the same name, so the field is reached as
            // this.currentView in this method.
            View currentView = getFocusedChild();
            if (currentView instanceof CurrentReportView) {
                // A target that isAtLastOrSecondLast rejects is dropped, so the press falls to the
                // no-target handling below.
                if (((CurrentReportView) currentView).isAtLastOrSecondLast(nextView)) {
                    nextView = null;
                }
            } else if (currentView instanceof RecommendView) {
                if (((RecommendView) currentView).isLastItemFocused(nextView)) {
                    nextView = null;
                }
            } else if (currentView instanceof Hour24GameListView) {
                if (((Hour24GameListView) currentView).isAtLastItem(nextView)) {
                    nextView = null;
                }
            }

            if (nextView != null) {
                // LayoutParams here resolves to RecyclerView.LayoutParams, so this branch applies
                // only when the target is itself an item of this list; a view nested inside an
                // item takes the else branch and receives focus directly.
                if (currentView != null && nextView.getLayoutParams() instanceof LayoutParams) {
                    int nextIndex = getChildAdapterPosition(nextView);
                    int curIndex = getChildAdapterPosition(currentView);

                    // For ordinary children, a step counts as normal movement only if the target
                    // is at most one adapter position ahead. Example: current item at 3 and target
                    // at 4 give a difference of 1, so focus moves; a target at 6 or at 2 goes to
                    // the else branch and is handled like an edge.
                    if ((currentView instanceof CurrentReportView) || (currentView instanceof RecommendView) ||
                            (currentView instanceof Hour24GameListView) ||
                            (nextIndex >= curIndex && nextIndex - curIndex <= 1)) {
                        if (currentView instanceof CurrentReportView) {
                            if (!((CurrentReportView) currentView).isAtLastItem(event) && !isTimeOut) {
                                nextView.requestFocus();
                            }
                        } else if (currentView instanceof RecommendView) {
                            if (!((RecommendView) currentView).isLastItemFocused(event) && !isTimeOut) {
                                if (nextView.getId() == R.id.item_detail_highlight) {
                                    nextView.requestFocus();
                                }
                            }
                        } else if (currentView instanceof Hour24GameListView) {
                            if (!((Hour24GameListView) currentView).isAtLastItem(event) && !isTimeOut) {
                                if (nextView.getId() == R.id.item_detail_all_schedule_game_list) {
                                    nextView.requestFocus();
                                }
                            }
                        } else if (!isTimeOut) {
                            nextView.requestFocus();
                            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                        }
                        isIntercept = true;
                    } else {
                        // A far or backward target bounces only when the same child was also
                        // focused for the previous key; the history events container never bounces
                        // here.
                        if (this.currentView == view) {
                            if (lastBorderView != null) {
                                lastKeyView = view;
                                if (view.getId() != R.id.history_events_view_container) {
                                    BounceAnimHelper.getInstance().playKeyAnimation(event, 2, getFocusedChild(), lastBorderView);
                                }
                            }
                        }
                        isIntercept = true;
                    }
                } else {
                    if (!isTimeOut) {
                        nextView.requestFocus();
                        playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                    }
                    isIntercept = true;
                }
            } else {
                // No target to the right and interception on, so focus stays. An ordinary child
                // bounces only while neither the ranking layout nor the confrontation layout
                // inside this list holds focus; a CurrentReportView child bounces on focusedView
                // only once it reports its last item.
                if (rightInterceptFocus) { //拦截焦点
                    if (this.currentView == view) {
                        if (lastBorderView != null) {
                            lastKeyView = view;
                            if (view.getId() != R.id.history_events_view_container &&
                                    !(getFocusedChild() instanceof CurrentReportView) && !(getFocusedChild() instanceof RecommendView) &&
                                    !(getFocusedChild() instanceof Hour24GameListView) &&
                                    (findViewById(R.id.ranking_layout) == null || !findViewById(R.id.ranking_layout).hasFocus()) &&
                                    ((findViewById(R.id.confrontation_layout) == null || !findViewById(R.id.confrontation_layout).hasFocus()))
                                    ) {
                                BounceAnimHelper.getInstance().playKeyAnimation(event, 2, getFocusedChild(), lastBorderView);
                            } else if (getFocusedChild() instanceof CurrentReportView) {
                                if (((CurrentReportView) getFocusedChild()).isAtLastItem(event)) {
                                    BounceAnimHelper.getInstance().playKeyAnimation(event, 2, focusedView, lastBorderView);
                                }
                            } else if (getFocusedChild() instanceof RecommendView) {
                                if (((RecommendView) getFocusedChild()).isLastItemFocused(event)) {
                                    BounceAnimHelper.getInstance().playKeyAnimation(event, 2, focusedView, lastBorderView);
                                }
                            } else if (getFocusedChild() instanceof Hour24GameListView) {
                                if (((Hour24GameListView) getFocusedChild()).isAtLastItem(event)) {
                                    BounceAnimHelper.getInstance().playKeyAnimation(event, 2, focusedView, lastBorderView);
                                }
                            }
                        }
                    }

                    isIntercept = true;
                } else { //焦点交出来给父布局
                    if (!isTimeOut) {
                        // Without interception, the parent's focusSearch picks the view to the
                        // right outside this list. On success the listener hears FOCUS_RIGHT and
                        // the previously recorded item is re-laid out; when the parent finds
                        // nothing, or on the key-up pass, returning false lets the event continue.
                        View parentFocusView = getParent().focusSearch(findFocus(), View.FOCUS_RIGHT);

                        if (parentFocusView != null) {
                            parentFocusView.requestFocus();
                            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                            if (loseFocusListener != null) {
                                loseFocusListener.onFocusLeave(View.FOCUS_RIGHT);
                            }
                            if (this.currentView != null) {
                                this.currentView.requestLayout();
                            }
                            isIntercept = true;
                        } else {
                            isIntercept = false;
                        }
                    } else {
                        isIntercept = false;
                    }
                }
            }
            // After the decision above, the history events container also gets stock dispatch, so
            // its own content sees the right press too.
            if (view != null && view.getId() == R.id.history_events_view_container) {
                super.dispatchKeyEvent(event);
            }
            // Records the child that was focused before this press, for the next key's repeat
            // check and for restoreLastFocus.
            this.currentView = view;
            savedFocusView = view;
        }

        return isIntercept;
    }

    /**
     * Moves focus down inside this list when FocusFinder finds a target; otherwise it scrolls by
     * offset, or, once vertical scrolling has reached its end, plays the down bounce (code 1) for
     * children other than RecommendView and Hour24GameListView, provided the same child was
     * focused for the previous key. It never hands focus to the parent, and it consumes the event
     * except when autoRequestFocus defers a target it found.
     */
    private boolean handleDownKey(KeyEvent event, View view, boolean isTimeOut) {
        View nexView = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_DOWN);
        boolean isIntercept;
        if (nexView != null) {
            if (!autoRequestFocus) {
                if (!isTimeOut) {
                    nexView.requestFocus();
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
                isIntercept = true;
            } else {
                isIntercept = false;
            }
        } else {
            if (RecyclerViewUtils.isVerticalScrollEnd(this)) {
                View currentView = getFocusedChild();

                if (!(currentView instanceof RecommendView) && !(currentView instanceof Hour24GameListView)) {
                    if (this.currentView == view && lastBorderView != null) {
                        lastKeyView = view;
                        BounceAnimHelper.getInstance().playKeyAnimation(event, 1, getFocusedChild(), lastBorderView);
                    }
                }
            } else {
                if (!isTimeOut) {
                    // The key-up pass never scrolls, so the list scrolls once, by offset pixels,
                    // for each key-down event.
                    smoothScrollBy(0, offset);
                }
            }
            isIntercept = true;
        }

        currentView = view;
        savedFocusView = view;
        return isIntercept;
    }

    /**
     * Mirrors handleRightKey for left presses, but without the adapter-position check: any target
     * FocusFinder finds to the left receives focus, except that the history events container keeps
     * focus and only gets stock dispatch. With no target, leftInterceptFocus decides between a
     * bounce (code 4) and handing focus to the parent, and autoRequestFocus also blocks that
     * hand-off.
     */
    private boolean handleLeftKey(KeyEvent event, View targetView, boolean isTimeOut) {
        boolean isIntercept;
        //这些列表控件交给父类处理按键
        if (targetView instanceof TechnicalStatisticsView) {
            isIntercept = super.dispatchKeyEvent(event);
        } else if (targetView instanceof RecommendView) {
            isIntercept = super.dispatchKeyEvent(event);
        } else if (targetView instanceof Hour24GameListView) {
            isIntercept = super.dispatchKeyEvent(event);
        } else {
            View nextView = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_LEFT);

            if (nextView != null) {
                if (targetView instanceof RecommendView && nextView.getId() == R.id.item_detail_highlight && !isTimeOut) {
                    nextView.requestFocus();
                    isIntercept = true;
                    return isIntercept;
                }
                if (targetView instanceof Hour24GameListView && nextView.getId() == R.id.item_detail_all_schedule_game_list && !isTimeOut) {
                    nextView.requestFocus();
                    isIntercept = true;
                    return isIntercept;
                }
                if (!isTimeOut) {
                    if (targetView != null && targetView.getId() != R.id.history_events_view_container) {
                        nextView.requestFocus();
                    }
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
                isIntercept = true;
            } else {
                if (leftInterceptFocus) { //拦截焦点
                    if (currentView == targetView) {
                        if (lastBorderView != null) {
                            lastKeyView = targetView;
                            // Inside this branch a CurrentReportView bounces on focusedView only
                            // at its first item, and the history events container never bounces;
                            // ordinary children take the else branch and always bounce.
                            if (getFocusedChild() instanceof CurrentReportView || (getFocusedChild() instanceof RecommendView) ||
                                    (getFocusedChild() instanceof Hour24GameListView) ||
                                    targetView.getId() == R.id.history_events_view_container) {
                                if (getFocusedChild() instanceof CurrentReportView) {
                                    if (((CurrentReportView) getFocusedChild()).isAtFirstItem(event)) {
                                        BounceAnimHelper.getInstance().playKeyAnimation(event, 4, focusedView, lastBorderView);
                                    }
                                } else if (getFocusedChild() instanceof RecommendView) {
                                    if (((RecommendView) getFocusedChild()).isFirstItemFocused(event)) {
                                        BounceAnimHelper.getInstance().playKeyAnimation(event, 4, focusedView, lastBorderView);
                                    }
                                } else if (getFocusedChild() instanceof Hour24GameListView) {
                                    if (((Hour24GameListView) getFocusedChild()).isAtFirstItem(event)) {
                                        BounceAnimHelper.getInstance().playKeyAnimation(event, 4, focusedView, lastBorderView);
                                    }
                                }
                            } else {
                                BounceAnimHelper.getInstance().playKeyAnimation(event, 4, getFocusedChild(), lastBorderView);
                            }
                        }
                    }
                    isIntercept = true;
                } else { //焦点交出来给父布局
                    if (!isTimeOut) {
                        // The parent's focusSearch looks for a view to the left outside this list;
                        // only a found view with autoRequestFocus off takes focus and triggers
                        // onFocusLeave(FOCUS_LEFT).
                        View parentFocusView = getParent().focusSearch(findFocus(), View.FOCUS_LEFT);

                        if (parentFocusView != null && !autoRequestFocus) {
                            parentFocusView.requestFocus();
                            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                            if (loseFocusListener != null) {
                                loseFocusListener.onFocusLeave(View.FOCUS_LEFT);
                            }
                            if (currentView != null) {
                                currentView.requestLayout();
                            }
                            isIntercept = true;
                        } else {
                            isIntercept = false;
                        }
                    } else {
                        isIntercept = false;
                    }
                }
            }
            if (targetView.getId() == R.id.history_events_view_container) {
                super.dispatchKeyEvent(event);
            }

            currentView = targetView;
            savedFocusView = targetView;
        }
        return isIntercept;
    }

    /**
     * Moves focus up inside this list when possible. Otherwise it scrolls up by offset until
     * RecyclerViewUtils.isAtStart accepts the focused child's adapter position, and then either
     * bounces (code 3, upInterceptFocus) or hands focus to the parent. With flipPages set, the
     * hand-off becomes a pass-through: focus does not move, the listener is not told, and false is
     * returned.
     */
    private boolean handleUpKey(KeyEvent event, View view, boolean isTimeOut) {
        boolean isIntercept;
        View nextView = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_UP);
        if(nextView != null){
            if(!autoRequestFocus){
                if(!isTimeOut){
                    nextView.requestFocus();
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
                isIntercept = true;
            }else{
                isIntercept = false;
            }
        }else{
            // Scrolling takes precedence over both the bounce and the hand-off as long as
            // isAtStart rejects the focused child's position.
            if(!RecyclerViewUtils.isAtStart(this, getChildAdapterPosition(getFocusedChild()))){
                if(!isTimeOut){
                    smoothScrollBy(0, -offset);
                }
                isIntercept = true;
            }else if (upInterceptFocus) { //拦截焦点
                if (currentView == view) {
                    if (lastBorderView != null) {
                        lastKeyView = view;
                        BounceAnimHelper.getInstance().playKeyAnimation(event, 3, getFocusedChild(), lastBorderView);
                    }
                }
                isIntercept = true;
            } else { //焦点交出来给父布局
                if (!isTimeOut) {
                    View parentFocusView = getParent().focusSearch(findFocus(), View.FOCUS_UP);

                    if (parentFocusView != null) {
                        if(!flipPages){
                            parentFocusView.requestFocus();
                            if(loseFocusListener != null){
                                loseFocusListener.onFocusLeave(View.FOCUS_UP);
                            }
                        }
                        if (currentView != null) {
                            currentView.requestLayout();
                        }
                        // With the field cleared, the next up press after focus returns cannot
                        // count as a repeat. The early return skips the assignment of view to
                        // currentView at the end, but still records view for restoreLastFocus.
                        currentView = null;
                        isIntercept = !flipPages;
                        savedFocusView = view;
                        return isIntercept;
                    } else {
                        isIntercept = false;
                    }
                } else {
                    isIntercept = false;
                }
            }
        }
        currentView = view;
        savedFocusView = view;
        return isIntercept;
    }

    /**
     * Sets each child's item_mask visibility just before that child is drawn: visible only while
     * masks are on, focus is somewhere inside this list and the child is not itself the focused
     * view, invisible otherwise. isFocused is true only for the child view itself, so an item
     * whose focus sits on a nested view is masked too. Example: masks on and item 1 focused, so
     * items 0 and 2 show their masks.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        View maskView = child.findViewById(R.id.item_mask);
        if(maskView == null){
            return super.drawChild(canvas, child, drawingTime);
        }else{
            if(maskEnabled){
                if(hasFocus() && !child.isFocused()){
                    maskView.setVisibility(View.VISIBLE);
                }else{
                    maskView.setVisibility(View.INVISIBLE);
                }
            }else{
                maskView.setVisibility(View.INVISIBLE);
            }
            return super.drawChild(canvas, child, drawingTime);

        }
    }




    /**
     * Once drawing order is enabled, swaps the focused child with the last drawing slot so it
     * draws on top of its neighbours. Example: 5 children, focused one at index 1: slot 1 draws
     * child 4, slot 4 draws child 1, and the others keep their own index. With no focused child
     * indexOfChild gives -1 and the order is unchanged.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {

        View view = getFocusedChild();
        int position = indexOfChild(view);
        if(position != -1){
            if(position == i){
                return childCount - 1;
            }else if(i == childCount - 1){
                return position;
            }
        }

        return i;
    }

    public void setRightInterceptFocus(boolean rightInterceptFocus) {
        this.rightInterceptFocus = rightInterceptFocus;
    }

    public void setLeftInterceptFocus(boolean leftInterceptFocus) {
        this.leftInterceptFocus = leftInterceptFocus;
    }

    public void setFlipPages(boolean flipPages) {
        this.flipPages = flipPages;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The handler is rebuilt only after onDetachedFromWindow has nulled it, and the focus listener
     * is then re-registered only if initView ran. No runnable is posted here, so the mask
     * countdown restarts at the next focus change.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler == null) {
            handler = new Handler();
            if (delayedFocusRunnable != null) {
                getViewTreeObserver().addOnGlobalFocusChangeListener(this);
            }
        }
    }

    /**
     * Releases a BaseRecyclerAdapter, then drops recorded views and listeners, unregisters the
     * focus listener, cancels the mask timer and clears bounce animations. Nulling the handler
     * makes onGlobalFocusChanged do nothing until onAttachedToWindow rebuilds it; exceptions in
     * the cleanup block are swallowed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            RecyclerView.Adapter adapter = getAdapter();
            if(adapter != null){
                if(adapter instanceof BaseRecyclerAdapter){
                    ((BaseRecyclerAdapter)adapter).release();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            currentView = null;
            savedFocusView = null;
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);

            if(handler != null){
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            loseFocusListener = null;

            if (lastBorderView != null) {
                lastBorderView.clearAnimation();
                lastBorderView = null;
            }
            if (getFocusedChild() != null) {
                getFocusedChild().clearAnimation();
            }
            BounceAnimHelper.getInstance().cancelFocusInAnimation();
        } catch (Exception e) {

        }

    }

    public void setUpInterceptFocus(boolean upInterceptFocus) {
        this.upInterceptFocus = upInterceptFocus;
    }

    public void setLastBorderView(View view) {
        this.lastBorderView = view;
    }

    /**
     * Pauses Glide image requests while the list is being dragged or is settling, and resumes them
     * at idle.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        switch (state){
            case SCROLL_STATE_IDLE: {
                try {
                    if (getContext() != null) {
                        Glide.with(getContext()).resumeRequests();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
                break;
            case SCROLL_STATE_DRAGGING:
            case SCROLL_STATE_SETTLING:

                try {
                    if (getContext() != null) {
                        Glide.with(getContext()).pauseRequests();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
        }

        if(topMaskListener != null){
            // Reports true whenever item 0 is not the first fully visible item. Example: scrolled
            // so item 2 is the first fully visible one gives true, back at the top gives false,
            // and -1 for no fully visible item also gives true. The cast requires a
            // LinearLayoutManager or a subclass of it.
            topMaskListener.onTopVisibilityChanged(((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0);
        }
    }

    public void setAutoRequestFocus(boolean autoRequestFocus) {
        this.autoRequestFocus = autoRequestFocus;
    }

    private TopMaskListener topMaskListener;
    public interface TopMaskListener{
        void onTopVisibilityChanged(boolean visible);
    }

    public void setTopMaskListener(TopMaskListener listener) {
        this.topMaskListener = listener;
    }

    /**
     * Must be turned on for getChildDrawingOrder to take effect.
     */
    public void setChildrenDrawingOrder(boolean enabled) {
        setChildrenDrawingOrderEnabled(enabled);
    }

    public void setFocusedView(View focusedView) {
        this.focusedView = focusedView;
    }

    /**
     * Turns masks on and re-lays out the focused child so the next draw pass shows masks on the
     * other items; it also empties the handler's queue.
     */
    public void refreshFocusMask(){
        maskEnabled = true;
        handler.removeCallbacksAndMessages(null);
        View child = getFocusedChild();
        if(child != null){
            child.requestLayout();
        }
    }

    /**
     * Setting currentView to the saved child before requesting focus makes the next edge press on
     * that child count as a repeat, so it can bounce at once.
     */
    public void restoreLastFocus(){
        if(savedFocusView != null){
            currentView = savedFocusView;
            savedFocusView.requestFocus();
        }
    }

    public void setLoseFocusListener(OnLoseFocusListener listener) {
        this.loseFocusListener = listener;
    }

    /**
     * Receives FOCUS_LEFT, FOCUS_RIGHT or FOCUS_UP when a key hands focus to a view outside this
     * list; the down handler never hands off, so FOCUS_DOWN never arrives.
     */
    public interface OnLoseFocusListener{
        void onFocusLeave(int direction);
    }
}
