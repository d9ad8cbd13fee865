/*
 * Gives a TV home-screen RecyclerView its own D-pad handling. It moves focus between items itself,
 * throttles rapid presses, and at an edge either hands focus to a view outside, scrolls by a fixed
 * offset, or plays a bounce through BounceAnimHelper. The host configures it through setters: edge
 * views, intercept and flip flags, vip mode, offset and back listener. dispatchKeyEvent and the
 * four handleXKey methods read these along with the shared fields lastFocusView, lastFocusedChild
 * and keyFocusView. Key down moves focus; key up re-runs the same handler passively and fires the
 * release animation. It also dims unfocused items through item_mask views after 30 s without a
 * focus change, pauses Glide while scrolling, and releases the adapter and animations on detach.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.FixedFocusRecyclerView;
import com.ixraren.tvsports.activity.home.HomeGridLayoutManager;
import com.ixraren.tvsports.activity.home.holder.CarouselVideoHolder;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.event.IntHolder;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.RecyclerViewUtils;
import com.ixraren.tvsports.common.utils.AppLogger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers as a global focus listener, so a focus move anywhere in the window, not only among its
 * own items, restarts the focus-mask timer.
 */
public class HomeRecyclerView extends RecyclerView
        implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Called when BACK is released, after the list has been told to scroll back to position 0;
     * setting one makes this view consume BACK.
     */
    public interface BackListener {
        void onBack();
    }

    private String logTag = "TVRecycleView";
    /**
     * Clip applied in onDraw; stays null when the one-argument constructor is used, because that
     * constructor skips initView.
     */
    private Rect clipBounds;
    /**
     * Assigned only through setLastFocusView by the host. The key handlers treat it as the current
     * edge item: they compare it with lastFocusedChild to decide whether focus sits on that item,
     * and use it as the bounce-animation target.
     */
    private View lastFocusView;// 最后获取焦点的View
    /**
     * When true and no focusable view lies to the right, the press stays inside this view (bounce
     * or release) instead of being passed to the parent's focus search.
     */
    private boolean rightInterceptFocus = false;
    /**
     * When false, every intercepted edge press on the right counts as a flip and plays the bounce,
     * whatever the time since the last one.
     */
    private boolean rightFlipPages = true;
    private boolean leftFlipPages = true;
    private boolean leftInterceptFocus = false;
    /**
     * Passed with the focus view to every BounceAnimHelper call; supplied by the host and cleared
     * on detach.
     */
    private View lastBorderView;
    /**
     * Pixel step for smoothScrollBy when up or down finds no focusable neighbour; with the default
     * 0 those presses do not scroll until setOffset is called.
     */
    private int offset = 0;
    private boolean focusViewScale = true;// 获取焦点的View是否需要放大
    /**
     * In vip mode, left and right presses only move focus between two views that are both tagged
     * "vip" or both untagged.
     */
    private boolean windowVip = false;
    /**
     * Wall-clock time in ms of the last right-edge bounce, or 0 after a release. A 0 makes the
     * measured delay huge, so the first edge press always falls in the bounce window.
     */
    private long rightFlipTime = 0;
    private long leftFlipTime = 0;
    /**
     * One timestamp shared by all four directions, so a quick press in any direction throttles the
     * next press in any other.
     */
    private long lastKeyTime = 0;
    /**
     * Bounce window: an edge press bounces when its delay since the last bounce is at most 200 ms
     * or at least 3000 ms. For example, a press 1000 ms after a bounce falls between the two and
     * releases the key instead.
     */
    private final long maxFlipDelay=3000;
    private final long minFlipDelay=200;
    private BackListener backListener;
    /**
     * View this class believes holds focus. It is updated when focus is moved here, and nulled
     * when the key is released at an edge or focus leaves upward.
     */
    private View lastFocusedChild;
    /**
     * View the key-up animation targets. Key up first syncs it to lastFocusedChild and only
     * animates once the two already match.
     */
    private View keyFocusView;
    /**
     * When true, drawChild shows item_mask on every item except the focused one. refreshFocusMask
     * turns it on; any focus change turns it off.
     */
    private boolean focusMaskEnabled = false;
    /**
     * Created with the looper of the constructing thread; it carries only relayoutTask, so
     * removeCallbacksAndMessages(null) cancels just that task.
     */
    private final Handler handler = new Handler();
    /**
     * Null when the one-argument constructor is used. In that case onAttachedToWindow registers no
     * focus listener and no mask timer runs.
     */
    private RelayoutTask relayoutTask = null;

    /**
     * Skips initView: no clipping, default scroll and focus settings, and no focus listener.
     */
    public HomeRecyclerView(Context context) {
        super(context);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Rect built from SizeUtil-scaled sizes; its top edge sits at the scaled 100, so drawing
        // done in onDraw above that line is cut off.
        clipBounds = new Rect(0, SizeUtil.getInstance(getContext()).scaleSize(100), SizeUtil.getInstance(getContext()).scaleSize(1920),
                SizeUtil.getInstance(getContext()).scaleSize(1080));
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The container never takes focus itself, so findFocus returns an item or a view inside
        // one, which the key handlers rely on.
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Lets item views draw outside their own bounds, for example while scaled up by a focus
        // animation.
        setClipChildren(false);
        setClipToPadding(false);
        relayoutTask = new RelayoutTask(this);
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (clipBounds != null) {
            canvas.clipRect(clipBounds);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (handler != null) {
            // Hides any dimming that was on: requestLayout on the focused item leads to a redraw,
            // and drawChild then sets the masks invisible since the flag is now false.
            if (focusMaskEnabled) {
                if (getFocusedChild() != null) {
                    getFocusedChild().requestLayout();
                }
            }
            focusMaskEnabled = false;
            // Restarts the 30 s countdown. For example, focus moves at t=0 s and schedule the task
            // for 30 s; a move at 10 s cancels that and reschedules for 40 s.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(relayoutTask, 30 * 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (relayoutTask != null) {
            // Removing before adding keeps exactly one registration on the observer in use after
            // attachment, even when initView already registered on the pre-attach observer.
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            Adapter adapter = getAdapter();
            // Lets the adapter free what it holds when the list leaves the window; an exception
            // there is printed and does not stop the cleanup below.
            if (adapter != null && adapter instanceof BaseRecyclerAdapter) {
                ((BaseRecyclerAdapter) adapter).release();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            if (handler != null) {
                // Drops the pending relayoutTask, so refreshFocusMask does not run on a detached
                // view; exceptions in this block are swallowed.
                handler.removeCallbacksAndMessages(null);
            }
            if (lastFocusView != null) {
                lastFocusView.clearAnimation();
                lastFocusView = null;
            }
            if (lastBorderView != null) {
                lastBorderView.clearAnimation();
                lastBorderView = null;
            }
            lastFocusedChild = null;
            keyFocusView = null;
            // Any running focus-in animation on the singleton helper is cancelled, since its
            // target views are being dropped here.
            BounceAnimHelper.getInstance().cancelFocusInAnimation();
        } catch (Exception e) {
        }
    }

    // 滑动的时候暂停图片加载
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Image requests for the whole context are paused while a drag or fling is moving and
        // resumed once scrolling stops.
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                try {
                    if (getContext() != null) {
                        Glide.with(getContext()).pauseRequests();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                try {
                    if (getContext() != null) {
                        Glide.with(getContext()).resumeRequests();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set by handleDownKey when it actually moves focus, and reset only when handleUpKey sends
     * focus out of this view; it decides whether a passive down call plays a sound.
     */
    boolean focusHandled = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When focus sits in a nested FixedFocusRecyclerView, that list handles the keys itself.
        // The focused view is recorded so the matching key up, checked in the next branch, also
        // goes straight to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && findFocus() != null && findFocus().getParent() != null && findFocus().getParent() instanceof FixedFocusRecyclerView) {
            AppLogger.logVerbose(logTag, "FixedFocusRecyclerView handle event");
            lastFocusedChild = findFocus();
            return super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_UP && lastFocusedChild != null && lastFocusedChild.getParent() != null && lastFocusedChild.getParent() instanceof FixedFocusRecyclerView) {
            AppLogger.logVerbose(logTag, "FixedFocusRecyclerView handle event action up");
            return super.dispatchKeyEvent(event);
        }
        // A carousel video item keeps left and other keys to itself. Right, up and down instead
        // fall through to the handlers below with lastFocusedChild set to lastFocusView, so the
        // edge checks match.
        if (findFocus()!=null&&findContainingViewHolder(findFocus()) instanceof CarouselVideoHolder){
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
                    ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN
                    ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
                lastFocusedChild = lastFocusView;
            }else {
                return super.dispatchKeyEvent(event);
            }
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                boolean handle = false;

                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Throttle: a press within 180 ms of the last fully handled press is
                        // consumed without moving focus. For example, right at t=1000 is handled;
                        // down at 1100 (100 < 180) is throttled; down at 1200 (200 ms) is handled
                        // and sets lastKeyTime to 1200.
                        long currentTimeRight = System.currentTimeMillis();
                        // 按键过快时只处理动画等状态,不移动焦点
                        if (currentTimeRight - lastKeyTime < 180) {
                            // Even throttled, the handler still runs its edge branches (bounce,
                            // scroll, focus hand-off); only the move to a neighbouring item is
                            // skipped.
                            handleRightKey(event, lastFocusView, false, true);
                            return true;
                        }
                        handle = handleRightKey(event, lastFocusView, false, false);
                        // Updated only after a full handling, so a held key moves focus at most
                        // once per 180 ms.
                        lastKeyTime = currentTimeRight;
                        return handle;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        long currentTimeLeft = System.currentTimeMillis();
                        if (currentTimeLeft - lastKeyTime < 180) {
                            handleLeftKey(event, lastFocusView, false, true);
                            return true;
                        }
                        handle = handleLeftKey(event, lastFocusView, false, false);
                        lastKeyTime = currentTimeLeft;
                        return handle;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        long currentTimeUp = System.currentTimeMillis();
                        if (currentTimeUp - lastKeyTime < 180) {
                            handleUpKey(event, lastFocusView, false, true);
                            return true;
                        }
                        handle = handleUpKey(event, lastFocusView, false, false);
                        lastKeyTime = currentTimeUp;
                        return handle;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        long currentTimeDown = System.currentTimeMillis();
                        if (currentTimeDown - lastKeyTime < 180) {
                            handleDownKey(event, lastFocusView, false, true);
                            return true;
                        }
                        handle = handleDownKey(event, lastFocusView, false, false);
                        lastKeyTime = currentTimeDown;
                        return handle;
                }
                break;
            // Key up re-runs the direction handler with action_up_passive=true, which does not
            // move focus, and then plays the release animation on keyFocusView.
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // If focus changed during the press, the release only re-targets
                        // keyFocusView and resets the press count; no animation plays for this
                        // release.
                        if (keyFocusView != lastFocusedChild) {
                            keyFocusView = lastFocusedChild;
                            BounceAnimHelper.getInstance().resetPressCount();
                            return true;
                        }
                        handleRightKey(event, lastFocusView, true, false);
                        BounceAnimHelper.getInstance().resetPressCount();
                        // The direction code matches the one handleRightKey passes to
                        // playKeyAnimationWithFlags; left uses 4 and down uses 1 in both calls.
                        BounceAnimHelper.getInstance().dispatchKeyAnimation(event,
                                2, keyFocusView, lastBorderView, false, focusViewScale);
                        return true;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (keyFocusView != lastFocusedChild) {
                            keyFocusView = lastFocusedChild;
                            BounceAnimHelper.getInstance().resetPressCount();
                            return true;
                        }
                        handleLeftKey(event, lastFocusView, true, false);
                        BounceAnimHelper.getInstance().resetPressCount();
                        BounceAnimHelper.getInstance().dispatchKeyAnimation(event,
                                4, keyFocusView, lastBorderView, false, focusViewScale);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (keyFocusView != lastFocusedChild) {
                            keyFocusView = lastFocusedChild;
                            BounceAnimHelper.getInstance().resetPressCount();
                            return true;
                        }
                        handleDownKey(event, lastFocusView, true, false);
                        BounceAnimHelper.getInstance().resetPressCount();
                        BounceAnimHelper.getInstance().dispatchKeyAnimation(event,
                                1, keyFocusView, lastBorderView, false, focusViewScale);

                        return true;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (keyFocusView != lastFocusedChild) {
                            keyFocusView = lastFocusedChild;
                            BounceAnimHelper.getInstance().resetPressCount();
                            return true;
                        }
                        // Up release calls no dispatchKeyAnimation, unlike the other three
                        // directions.
                        handleUpKey(event, lastFocusView, true, false);
                        BounceAnimHelper.getInstance().resetPressCount();
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        if (backListener != null) {
                            // Requires the layout manager to be a HomeGridLayoutManager; with any
                            // other type this cast throws.
                            HomeGridLayoutManager linearLayoutManager=(HomeGridLayoutManager) getLayoutManager();
                            smoothScrollToPosition(0);
                            backListener.onBack();
                            linearLayoutManager.resetToTop();
                            return true;
                        }
                        else {
                            return false;
                        }
                    default:
                        break;
                }
        }
        // Key downs other than the four D-pad directions, including BACK down, and unmatched key
        // ups get the default RecyclerView dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true when the press is consumed here. action_up_passive marks the re-run from key
     * up, which skips focus moves and hand-offs; isKeyDownFrequently marks a throttled press,
     * which skips only the move to nextChild.
     */
    private boolean handleRightKey(KeyEvent event, View lastFocusView, boolean action_up_passive, boolean isKeyDownFrequently) {
        boolean childAtRight = false;
        boolean hasFlipPage = false;

        // Nearest focusable view to the right within this RecyclerView, or null when focus is
        // already at the right edge.
        View nextChild = FocusFinder.getInstance().findNextFocus(this, findFocus(), View.FOCUS_RIGHT);
        if (windowVip) {
            boolean beforeIsVip = lastFocusView != null && "vip".equals(lastFocusView.getTag());
            boolean nextIsVip = nextChild != null && "vip".equals(nextChild.getTag());
            // The two conditions together mean beforeIsVip == nextIsVip. For example, going from a
            // "vip" item to an untagged one is refused and treated like reaching an edge.
            if (nextChild != null && (!beforeIsVip || nextIsVip) && (beforeIsVip || !nextIsVip)) {
                childAtRight = true;
                if (!action_up_passive && !isKeyDownFrequently) {
                    nextChild.requestFocus();
                    lastFocusedChild = nextChild;
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
            } else if (rightInterceptFocus) {
                // The edge branch runs only when the recorded focus is on the edge item. Otherwise
                // the press is just consumed without moving, at the else below.
                if (lastFocusedChild == lastFocusView) {
                    keyFocusView = lastFocusView;
                    long currentTime = System.currentTimeMillis();
                    // With flips on and the helper idle, a bounce happens only inside the window.
                    // The passive key-up call runs this too, so a press at t and its release at
                    // t+100 ms both count as bounces (100 ≤ 200). A new press at t+1000 releases
                    // instead.
                    if (rightFlipPages && BounceAnimHelper.getInstance().isPressIdle()) {
                        long delay = currentTime - rightFlipTime;
                        if (delay<=minFlipDelay || delay>=maxFlipDelay) {
                            hasFlipPage = true;
                        }
                    }else {
                        hasFlipPage = true;
                    }
                    // Outside the bounce window and crossing between vip and non-vip (including no
                    // next view while on a vip item), the move is announced on EventBus as an
                    // IntHolder carrying FOCUS_RIGHT instead.
                    if (!hasFlipPage && (nextIsVip && !beforeIsVip || !nextIsVip && beforeIsVip)) {
                        if (!action_up_passive) {
                            EventBus.getDefault().post(new IntHolder(View.FOCUS_RIGHT));
                            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                        }
                        return true;
                    }
                    if (lastFocusView != null&&lastFocusView.getParent() instanceof RecyclerView) {
                        RecyclerView parent = (RecyclerView) lastFocusView.getParent();
                        // A vip item that is not the last adapter item in its parent list consumes
                        // the press without bouncing or releasing.
                        if (beforeIsVip&&parent.getAdapter()!=null&&parent.getChildLayoutPosition(lastFocusView)<parent.getAdapter().getItemCount()-1){
                            return true;
                        }
                    }
                    // Release: the edge state is cleared and childAtRight stays false, so on key
                    // down dispatchKeyEvent returns false and the press is left unconsumed.
                    if (!hasFlipPage) {
                        lastFocusedChild = null;
                        keyFocusView = null;
                        rightFlipTime = 0;
                    } else {
                        rightFlipTime = System.currentTimeMillis();
                        childAtRight = true;
                        //当为ain项(有主副,副项有透明focusview)获取焦点播放动画的是透明viewfocusview
                        View keyFocusView = lastFocusView;
                        if (keyFocusView != null && "aintag".equals(keyFocusView.getTag())) {
                            View subView = keyFocusView.findViewById(R.id.item_special_sub_view);
                            if (subView != null) {
                                keyFocusView = subView;
                            }
                        }
                        BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event,
                                2, keyFocusView, lastBorderView, false, focusViewScale);
                    }

                } else {
                    childAtRight = true;
                }
            } else {
                if (!action_up_passive) {
                    // Without interception, the parent's focus search picks a view outside to the
                    // right; when it finds none, childAtRight stays false and the press is
                    // unconsumed.
                    View scrollParent = getParent().focusSearch(findFocus(), View.FOCUS_RIGHT);
                    if (scrollParent != null) {
                        scrollParent.requestFocus();
                        lastFocusedChild = scrollParent;
                        playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                        // lastFocusedChild was just set to the new view, so this relayouts the
                        // view that received focus.
                        if (lastFocusedChild != null) {
                            lastFocusedChild.requestLayout();
                        }
                        return true;
                    }
                }
            }
        } else {
            // Non-vip mode needs no tag match: any focusable neighbour to the right takes the
            // press.
            if (nextChild != null) {
                if (!action_up_passive && !isKeyDownFrequently) {
                    nextChild.requestFocus();
                    lastFocusedChild = nextChild;
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
                childAtRight = true;
            } else if (rightInterceptFocus) {
                if (lastFocusedChild == lastFocusView) {
                    keyFocusView = lastFocusView;
                    long currentTime = System.currentTimeMillis();
                    if (rightFlipPages && BounceAnimHelper.getInstance().isPressIdle()) {
                        long delay = currentTime - rightFlipTime;
                        if (delay<=minFlipDelay || delay>=maxFlipDelay) {
                            hasFlipPage = true;
                        }
                    }else {
                        hasFlipPage = true;
                    }
                    // Same bounce-window rule as the vip branch, minus the vip group and position
                    // checks.
                    if (!hasFlipPage) {
                        lastFocusedChild = null;
                        keyFocusView = null;
                        rightFlipTime = 0;
                        childAtRight = false;
                    } else {
                        rightFlipTime = System.currentTimeMillis();
                        childAtRight = true;
                        View keyFocusView = lastFocusView;
                        if (keyFocusView != null && "aintag".equals(keyFocusView.getTag())) {
                            View subView = keyFocusView.findViewById(R.id.item_special_sub_view);
                            if (subView != null) {
                                keyFocusView = subView;
                            }
                        }
                        BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event,
                                2, keyFocusView, lastBorderView, false, focusViewScale);
                    }
                } else {
                    childAtRight = true;
                }
            } else {
                if (!action_up_passive) {
                    // Unlike the vip branch, lastFocusedChild keeps its old value here, so
                    // requestLayout goes to the previously recorded item.
                    View scrollParent = getParent().focusSearch(findFocus(), View.FOCUS_RIGHT);
                    if (scrollParent != null) {
                        scrollParent.requestFocus();
                        playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                        if (lastFocusedChild != null) {
                            lastFocusedChild.requestLayout();
                        }
                        return true;
                    }
                }
            }
        }
        return childAtRight;
    }

    /**
     * Mirrors handleRightKey for the left direction with the left-side flags and leftFlipTime. It
     * uses direction code 4, and the vip check refuses when the item is not the first position.
     */
    private boolean handleLeftKey(KeyEvent event, View lastFocusView, boolean action_up_passive, boolean isKeyDownFrequently) {
        boolean hasFlipPage = false;
        // With focus recorded on the carousel root, false is returned, so a left key down is left
        // unconsumed by this view.
        if (lastFocusView != null && lastFocusView.getId() == R.id.carousel_root) {
            //焦点view在返回的carousel里面不需要处理。
            return false;
        }
        boolean childAtLeft = false;
        View nextChild = FocusFinder.getInstance().findNextFocus(this, findFocus(), View.FOCUS_LEFT);
        if (windowVip) {
            boolean beforeIsVip = lastFocusView != null && "vip".equals(lastFocusView.getTag());
            boolean nextIsVip = nextChild != null && "vip".equals(nextChild.getTag());
            if (nextChild != null && (!beforeIsVip || nextIsVip) && (beforeIsVip || !nextIsVip)) {
                childAtLeft = true;
                if (!action_up_passive && !isKeyDownFrequently) {
                    nextChild.requestFocus();
                    lastFocusedChild = nextChild;
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
            } else if (leftInterceptFocus) {
                if (lastFocusedChild == lastFocusView) {
                    keyFocusView = lastFocusView;
                    long currentTime = System.currentTimeMillis();
                    if (leftFlipPages && BounceAnimHelper.getInstance().isPressIdle()) {
                        long delay = currentTime - leftFlipTime;
                        if (delay<=minFlipDelay || delay>=maxFlipDelay) {
                            hasFlipPage = true;
                        }
                    }else {
                        hasFlipPage = true;
                    }
                    // Same vip-group crossing as on the right, posting FOCUS_LEFT but playing no
                    // sound.
                    if (!hasFlipPage && (nextIsVip && !beforeIsVip || !nextIsVip && beforeIsVip)) {
                        if (!action_up_passive) {
                            EventBus.getDefault().post(new IntHolder(View.FOCUS_LEFT));
                        }
                        return true;
                    }
                    if (lastFocusView != null&&lastFocusView.getParent() instanceof RecyclerView) {
                        RecyclerView parent = (RecyclerView) lastFocusView.getParent();
                        // A vip item past adapter position 0 consumes the press without bouncing
                        // or releasing.
                        if (beforeIsVip&&parent.getChildLayoutPosition(lastFocusView)>0) {
                            return true;
                        }
                    }
                    if (!hasFlipPage) {
                        lastFocusedChild = null;
                        keyFocusView = null;
                        leftFlipTime = 0;
                    } else {
                        leftFlipTime = System.currentTimeMillis();
                        childAtLeft = true;
                        View keyFocusView = lastFocusView;
                        if (keyFocusView != null && "aintag".equals(keyFocusView.getTag())) {
                            View subView = keyFocusView.findViewById(R.id.item_special_sub_view);
                            if (subView != null) {
                                keyFocusView = subView;
                            }
                        }
                        BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event,
                                4, keyFocusView, lastBorderView, false, focusViewScale);
                    }
                } else {
                    childAtLeft = true;
                }
            } else if (!action_up_passive) {
                // Hand-off to the view the parent finds on the left; false is returned when there
                // is none.
                View scrollParent = getParent().focusSearch(findFocus(), View.FOCUS_LEFT);
                if (scrollParent != null) {
                    scrollParent.requestFocus();
                    lastFocusedChild = scrollParent;
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                    if (lastFocusedChild != null) {
                        lastFocusedChild.requestLayout();
                    }
                    return true;
                }
            }
        } else {
            if (nextChild != null) {
                if (!action_up_passive && !isKeyDownFrequently) {
                    nextChild.requestFocus();
                    lastFocusedChild = nextChild;
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
                childAtLeft = true;
            } else if (leftInterceptFocus) {
                if (lastFocusedChild == lastFocusView) {
                    keyFocusView = lastFocusView;
                    long currentTime = System.currentTimeMillis();
                    if (leftFlipPages && BounceAnimHelper.getInstance().isPressIdle()) {
                        long delay = currentTime - leftFlipTime;
                        if (delay<=minFlipDelay || delay>=maxFlipDelay) {
                            hasFlipPage = true;
                        }
                    } else {
                        hasFlipPage = true;
                    }
                    if (!hasFlipPage) {
                        lastFocusedChild = null;
                        keyFocusView = null;
                        leftFlipTime = 0;
                        childAtLeft = false;
                    } else {
                        leftFlipTime = System.currentTimeMillis();
                        childAtLeft = true;
                        View keyFocusView = lastFocusView;
                        //lastFocusView可能为null
                        if (lastFocusView != null&&"aintag".equals(keyFocusView.getTag())) {
                            View subView = keyFocusView.findViewById(R.id.item_special_sub_view);
                            if (subView != null) {
                                keyFocusView = subView;
                            }
                        }
                        BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event,
                                4, keyFocusView, lastBorderView, false, focusViewScale);
                    }
                } else {
                    childAtLeft = true;
                }
            } else if (!action_up_passive) {
                // As on the right in non-vip mode, lastFocusedChild is not updated before the
                // relayout.
                View scrollParent = getParent().focusSearch(findFocus(), View.FOCUS_LEFT);
                if (scrollParent != null) {
                    scrollParent.requestFocus();
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                    if (lastFocusedChild != null) {
                        lastFocusedChild.requestLayout();
                    }
                    return true;
                }
            }
        }
        return childAtLeft;
    }

    /**
     * Returns true on every path, so down key events reaching the switch in dispatchKeyEvent are
     * always consumed.
     */
    private boolean handleDownKey(KeyEvent event, View lastFocusView, boolean action_up_passive, boolean isKeyDownFrequently) {
        View nextChild = FocusFinder.getInstance().findNextFocus(this, findFocus(), View.FOCUS_DOWN);
        // From a carousel video item, down never moves to a neighbour; it goes to the end check or
        // scrolls the list.
        if (findFocus() != null && findContainingViewHolder(findFocus()) != null && findContainingViewHolder(findFocus()) instanceof CarouselVideoHolder) {
            nextChild = null;
        }
        if (nextChild != null) {
            if (!action_up_passive && !isKeyDownFrequently) {
                nextChild.requestFocus();
                lastFocusedChild = nextChild;
                playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                // Stays true after the first real move, so later passive or throttled calls with a
                // next view play no sound until handleUpKey resets it.
                focusHandled = true;
            }
            if (!focusHandled) {
                playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                focusHandled = false;
            }
        } else if (RecyclerViewUtils.isVerticalScrollEnd(this)) {
            //竖向最后一项
            if (lastFocusedChild == lastFocusView) {
                this.keyFocusView = lastFocusView;
                //处理点击动画
                View keyFocusView = lastFocusView;
                if (keyFocusView != null && "aintag".equals(keyFocusView.getTag())) {
                    View subView = keyFocusView.findViewById(R.id.item_special_sub_view);
                    if (subView != null) {
                        keyFocusView = subView;
                    }
                }
                BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event,
                        1, keyFocusView, lastBorderView, false, focusViewScale);
            }
        } else {
            // No focusable view below but more content: the list scrolls by offset, and throttled
            // presses scroll too since only key up is excluded.
            if (!action_up_passive) {
                smoothScrollBy(0, offset);
            }
        }

        return true;
    }

    /**
     * Returns true on every path. It scrolls up while content remains above, and hands focus to
     * the parent's search only once the list is at its start.
     */
    private boolean handleUpKey(KeyEvent event, View lastFocusView, boolean action_up_passive, boolean isKeyDownFrequently) {
        View nextChild = FocusFinder.getInstance().findNextFocus(this, findFocus(), View.FOCUS_UP);
        if (findContainingViewHolder(findFocus()) instanceof CarouselVideoHolder) {
            nextChild = null;
        }
        if (nextChild != null) {
            if (!action_up_passive && !isKeyDownFrequently) {
                nextChild.requestFocus();
                lastFocusedChild = nextChild;
                playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
            }
        } else if (!RecyclerViewUtils.isAtStart(this, getChildAdapterPosition(getFocusedChild()))) {
            if (!action_up_passive) {
                if (getLayoutManager() instanceof HomeGridLayoutManager) {
                    HomeGridLayoutManager manager = (HomeGridLayoutManager) getLayoutManager();
                    if (manager.isFocusAtFirstRow(this, getFocusedChild())) {
                        scrollToPosition(0);
                    } else {
                        smoothScrollBy(0, -offset);
                    }
                } else {
                    smoothScrollBy(0, -offset);
                }
            }
        } else {
            if (!action_up_passive) {
                // At the start, focus leaves upward to the view the parent finds. The recorded
                // focus state is cleared, so the next entry starts fresh.
                View scrollParent = getParent().focusSearch(findFocus(), View.FOCUS_UP);
                if (scrollParent != null) {
                    focusHandled = false;
                    scrollParent.requestFocus();
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                    if (lastFocusedChild != null) {
                        lastFocusedChild.requestLayout();
                    }
                    lastFocusedChild = null;
                    keyFocusView = null;
                }
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // Every trackball event is consumed and none reach the items.
        return true;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A non-focusable ViewGroup child is treated as a container, and the masks of its
        // focusable descendants are updated instead.
        if (!child.isFocusable() && child instanceof ViewGroup) {
            updateChildMasks(child);
            return super.drawChild(canvas, child, drawingTime);
        } else {
            View mask = child.findViewById(R.id.item_mask);
            if (mask == null) {
                return super.drawChild(canvas, child, drawingTime);
            }
            // With dimming on, every item except the one holding focus itself shows its mask.
            // isFocused is false when focus is on a view inside the item.
            if (focusMaskEnabled) {
                if (hasFocus() && !child.isFocused()) {
                    mask.setVisibility(VISIBLE);
                } else {
                    mask.setVisibility(INVISIBLE);
                }
            } else {
                mask.setVisibility(INVISIBLE);
            }
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    /**
     * Walks nested ViewGroups depth-first and stops at the first focusable or "mask"-tagged group
     * on each path, applying the same mask rule there; children that are not ViewGroups are
     * skipped.
     */
    private void updateChildMasks(View parent) {
        ViewGroup viewGroup = (ViewGroup) parent;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null && child instanceof ViewGroup) {
                if (child.isFocusable() || "mask".equals(child.getTag())) {
                    View mask = child.findViewById(R.id.item_mask);
                    if (mask != null) {
                        if (focusMaskEnabled) {
                            if (hasFocus() && !child.isFocused()) {
                                mask.setVisibility(VISIBLE);
                            } else {
                                mask.setVisibility(INVISIBLE);
                            }
                        } else {
                            mask.setVisibility(INVISIBLE);
                        }
                    }
                } else {
                    updateChildMasks(child);
                }
            }
        }
    }

    public void setLastBorderView(View view) {
        lastBorderView = view;
    }

    public void setRightInterceptFocus(boolean intercept) {
        rightInterceptFocus = intercept;
    }

    public void setLeftInterceptFocus(boolean intercept) {
        leftInterceptFocus = intercept;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * When nothing has been recorded yet and mainViewpage is true, the edge view also becomes
     * lastFocusedChild, so the first edge press already satisfies the lastFocusedChild ==
     * lastFocusView checks.
     */
    public void setLastFocusView(View view, boolean mainViewpage) {
        lastFocusView = view;
        if (lastFocusedChild == null && mainViewpage) {
            lastFocusedChild = lastFocusView;
        }
    }

    /**
     * 設置獲取焦點的View是否需要縮小放大
     */
    public void setFocusViewScale(boolean scale) {
        focusViewScale = scale;
    }

    public void setWindowVip(boolean isVip) {
        windowVip = isVip;
    }

    public void setRightFlipPages(boolean rightFlipPages) {
        this.rightFlipPages = rightFlipPages;
    }

    public void setLeftFlipPages(boolean leftFlipPages) {
        this.leftFlipPages = leftFlipPages;
    }

    public void setOnBackListener(BackListener listener) {
        backListener = listener;
    }

    public void setLastFocusedChild(View focus) {
        lastFocusedChild = focus;
    }

    /**
     * Run by relayoutTask 30 s after the last focus change. It turns dimming on, drops any other
     * pending task, and relayouts the focused item so the masks are redrawn.
     */
    public void refreshFocusMask() {
        focusMaskEnabled = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (getFocusedChild() != null) {
            getFocusedChild().requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Holds the view weakly, so a task still queued on the handler does not keep a detached view
     * reachable; run does nothing once the view is gone.
     */
    private static class RelayoutTask implements Runnable {
        private final WeakReference<HomeRecyclerView> viewRef;

        private RelayoutTask(HomeRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().refreshFocusMask();
            }
        }
    }
}
