/*
 * A RecyclerView built for D-pad navigation. It draws the focused item last so that it sits on top
 * of its neighbours. It resolves each focus search in order: first the layout manager's intercept,
 * then FocusFinder, then its own rules for the list ends and for left/right jumps into linked
 * neighbour lists. Every child focus change is stored on the view itself under TAG_FOCUS, and a
 * neighbour list reads that tag when it jumps back in. Key events play a bounce animation when up
 * or down is pressed again on the first item or on the item at adapter count minus two.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.standardui.ui.StandardPlaySettingSpringView;
import com.ixraren.ottplayer.util.BounceAnimHelper;
import com.ixraren.ottplayer.util.LogUtils;

/**
 * 解决RecycleView焦点漂移的问题,
 * focus view可以用以下方式进行设置：
 * a)rv_view.setTag(TAG_FOCUS, rv.getChildAt(i));
 * b)rv.setFocusView(view-1,view-2)
 * 必须重写getChildDrawingOrder方法，否则焦点Item不会在绘制在最上层
 */

public class FixedFocusRecyclerView extends RecyclerView {
    /**
     * Jump targets for left and right, assigned only by setFocusView. A null value means that
     * direction yields no result when every other search has failed.
     */
    View nextFocusRight, nextFocusLeft;
    /**
     * The descendant that most recently took focus, also published as this view's TAG_FOCUS tag.
     */
    private View mFocused;
    /**
     * Holder looked up by scrollAndFocusTo, and looked up again by its deferred scroll listener.
     */
    private ViewHolder fvh;

    public FixedFocusRecyclerView(Context context) {
        super(context);
        init();
    }

    public FixedFocusRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedFocusRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Drawing order must be enabled or getChildDrawingOrder is never consulted. Turning off
        // child clipping lets children draw outside their own bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the focused child with the last drawing slot. With 5 children and focus on index
        // 1, slot 1 returns 4 and slot 4 returns 1, so the focused child is drawn last. With no
        // focused child, indexOfChild(null) is -1 and the order stays unchanged.
        int focusIndex = indexOfChild(getFocusedChild());
        if (focusIndex != -1) {
            if (focusIndex == i) {
                return getChildCount() - 1;
            }
            else if (i == getChildCount() - 1) {
                return focusIndex;
            }

        }
        return i;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Hands the request entirely to the layout manager, bypassing RecyclerView's own handling.
        // With MlinearLayoutMgr this applies its fixed-line scrolling.
        return getLayoutManager()
                .requestChildRectangleOnScreen(this, child, rect, immediate);
    }

    /**
     * rv.setFocusView(view-1,view-2) 用于同时聚焦1，2级列表的情景，1指向2
     */

    public void setFocusView(View viewL1, View viewL2) {
        // Either argument may be null, which disables the jump in that direction.
        this.nextFocusLeft = viewL1;
        this.nextFocusRight = viewL2;

    }

    @Override
    public View focusSearch(View focused, int direction) {
        System.out.println(this + " requestChildFocus()");
        Log.d(TAG, "focus search----------------" + (focused == null ? "foucsview  null" : "focus view not null"));
        View result = getLayoutManager().onInterceptFocusSearch(focused, direction);
        if (result != null) {//1、首先调用Layout Intercept方法
            Log.d(TAG, "focus search intercept--" + result.getClass().getSimpleName());
        }
        else {
            FocusFinder ff = FocusFinder.getInstance();
            result = ff.findNextFocus(this, focused, direction);   //2、然后调用FocusFinder
            if (result != null) {
                Log.d(TAG, "focus finder return focus view ," + result.getClass().getSimpleName());
            }
            else {
                Log.d(TAG, "focus finder return focus view null ");
                // Reached only when both the intercept and FocusFinder return null. If focused no
                // longer sits inside an item of this list, the search gives up with null.
                View v = findContainingItemView(focused);
                if (v == null) {
                    Log.d(TAG, "panic, focused view is not a child anymore, cannot call super.");
                    result = null;
                } else {
                    // Up and down both return null at adapter position 0 and at itemCount - 2, so
                    // focus stays put. For example, with 10 items, positions 0 and 8 stop vertical
                    // moves in either direction. animBottom treats the same index as the bottom
                    // end.
                    if ((getChildAdapterPosition(focused) == getAdapter().getItemCount() - 2 || getChildAdapterPosition(focused) == 0)
                            && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)) {
                        Log.d(TAG, "reach the end ,recyclerview focus search return null ");
                        return null;
                    } else if (direction == View.FOCUS_LEFT) {//否则，如果nextFocusLeft已经缓存了，则直接拿它来处理
                        // Left goes to the neighbour's remembered focused child if its TAG_FOCUS
                        // tag is set; otherwise it goes to the neighbour's first child.
                        result = nextFocusLeft == null ? null : nextFocusLeft.getTag(BaseMulitSpringListView.TAG_FOCUS) != null ? (View) nextFocusLeft.getTag(BaseMulitSpringListView.TAG_FOCUS) : ((ViewGroup) nextFocusLeft).getChildAt(0);
                    } else if (direction == View.FOCUS_RIGHT) {
                        if (nextFocusRight == null) {
                            result = null;
                        } else if (FixedFocusRecyclerAdapter.refreshing) {
                            return null;
                        } else {
                            // Right prefers the child that was last focused inside the neighbour
                            // list.
                            if (nextFocusRight.getTag(BaseMulitSpringListView.TAG_FOCUS) != null) {
                                result = (View) nextFocusRight.getTag(BaseMulitSpringListView.TAG_FOCUS);
                            } else {
                                FixedFocusRecyclerAdapter.ADAPTER_TYPE mType = getAdapterType();
                                // For program-menu adapters, the static currentPos picks the
                                // child, clamped to the range 0..6. For example, currentPos 9
                                // gives child 6 and currentPos -1 gives child 0.
                                if (mType == FixedFocusRecyclerAdapter.ADAPTER_TYPE.COURSEL_PROGRAMMENU) {
                                    if (FixedFocusRecyclerAdapter.currentPos < 0) {
                                        result = ((ViewGroup) nextFocusRight).getChildAt(0);
                                    } else {
                                        result = ((ViewGroup) nextFocusRight).getChildAt(FixedFocusRecyclerAdapter.currentPos < 6 ? FixedFocusRecyclerAdapter.currentPos : 6);
                                    }
                                } else if (mType == FixedFocusRecyclerAdapter.ADAPTER_TYPE.TXT) {
                                    // For TXT adapters, the index comes from selectedPos at the
                                    // current left position. Any value outside [0,
                                    // subSettingDataSize) falls back to child 0.
                                    int requestFocusIndex = StandardPlaySettingSpringView.selectedPos[StandardPlaySettingSpringView.leftPosition];
                                    if (requestFocusIndex < 0 || requestFocusIndex >= StandardPlaySettingSpringView.subSettingDataSize) {
                                        requestFocusIndex = 0;
                                    }
                                    result = ((ViewGroup) nextFocusRight).getChildAt(requestFocusIndex);
                                } else {//返回SPRINGVIEW的第一个子view
                                    result = ((ViewGroup) nextFocusRight).getChildAt(0);
                                }
                            }
                        }
                    } else {
                        Log.d(TAG,"do super.forcus search-- ");
                        // Every other direction falls through to RecyclerView's default search.
                        result = super.focusSearch(focused, direction);
                    }
                }
            }
        }
        return result;
    }

    private FixedFocusRecyclerAdapter.ADAPTER_TYPE getAdapterType() {
        // The cast requires a FixedFocusRecyclerAdapter; any other adapter type throws
        // ClassCastException here.
        FixedFocusRecyclerAdapter mAdpater = (FixedFocusRecyclerAdapter) getAdapter();
        return mAdpater.getType();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        System.out.println(this + " requestChildFocus()");
        super.requestChildFocus(child, focused);
        // Recorded after super so a neighbour list jumping back with left or right lands on this
        // item again.
        mFocused = focused;
        setTag(BaseMulitSpringListView.TAG_FOCUS, mFocused);
        System.out.println(" playersysinfo,requestChildFocus()--setFocusTag:child index" + indexOfChild(mFocused)+",hascode:"+hashCode());
    }

    public static final String TAG = "FOCUSSS--";

    private OnScrollListener scrollListener;

    /**
     * If the target item is already bound, it is focused at once. Otherwise a listener is
     * installed and the list scrolls. On the first onScrolled callback the listener looks the item
     * up again, focuses it if it is found, and removes itself either way. If the item is still
     * unbound after that first callback, nothing takes focus.
     */
    public void scrollAndFocusTo(final int currentFocus) {
        fvh = findViewHolderForAdapterPosition(currentFocus);
        if (fvh != null) {
            int pos = fvh.getLayoutPosition();
            getLayoutManager().findViewByPosition(pos).requestFocus();
        } else {
            // A pending listener for an earlier target is dropped, so only the latest is focused.
            removeOnScrollListener(scrollListener);
            scrollListener = new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    fvh = findViewHolderForAdapterPosition(currentFocus);
                    if (fvh != null) {
                        int pos = fvh.getLayoutPosition();
                        getLayoutManager().findViewByPosition(pos).requestFocus();
                    }
                    removeOnScrollListener(this);
                }
            };
            addOnScrollListener(scrollListener);
            scrollToPosition(currentFocus);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    /**
     * Focused child at the last key-up. The end-of-list bounce requires the same child, so it
     * plays on a repeated press at the end, not on the press that arrived there.
     */
    private View mLastFocusedChild;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusedChild = getFocusedChild();
        // Position is taken before super dispatches the event, so it reflects the item focused
        // before the key moves focus.
        int focusPos = getChildAdapterPosition(focusedChild);
        // Any running bounce is cleared on every key event, whether down or up.
        BounceAnimHelper.getInstance().clearAnimation();
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            animTop(event, focusedChild, focusPos);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            animBottom(event, focusedChild, focusPos);
        }
        // The child and press status are recorded on key release only, after the animation checks
        // for this event have run.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            mLastFocusedChild = focusedChild;
            BounceAnimHelper.getInstance().resetPressStatus();
        }
        boolean result = super.dispatchKeyEvent(event);
        return result;
    }

    private void animTop(KeyEvent event, View view, int focusPos) {
        // Bounces only when the first adapter item is focused and was also focused at the previous
        // key-up. It passes code 4 together with the item's scale and border views, and only if
        // both are found.
        if (focusPos == 0 && mLastFocusedChild == view) {
            LogUtils.e("DB--", "dispatchKeyEvent: anim ...Top");
            final View itemView = getFocusedChild();
            View scaleView = itemView.findViewById(R.id.ottplayer_fl_scale);
            View borderView = itemView.findViewById(R.id.ottplayer_focus_view);
            if (scaleView != null && borderView != null) {
                BounceAnimHelper.getInstance().anim(event, 4, scaleView, borderView);
            }
        }
    }

    private void animBottom(KeyEvent event, View view, int focusPos) {
        // Uses itemCount - 2 as the bottom item, matching the vertical stop in focusSearch.
        if (focusPos == getAdapter().getItemCount() - 2 && mLastFocusedChild == view) {
            LogUtils.e("DB--", "dispatchKeyEvent: anim ...Bottom");
            final View itemView = getFocusedChild();
            View scaleView = itemView.findViewById(R.id.ottplayer_fl_scale);
            View borderView = itemView.findViewById(R.id.ottplayer_focus_view);
            if (scaleView != null && borderView != null) {
                BounceAnimHelper.getInstance().anim(event, 1, scaleView, borderView);
            }
        }
    }

    private void animRight(KeyEvent event, View view, int focusPos) {
        final View itemView = getFocusedChild();
        View scaleView = itemView.findViewById(R.id.ottplayer_fl_scale);
        View borderView = itemView.findViewById(R.id.ottplayer_focus_view);
        BounceAnimHelper.getInstance().anim(event, 2, scaleView, borderView);
    }

    private void animLeft(KeyEvent event, View view, int focusPos) {
        final View itemView = getFocusedChild();
        View scaleView = itemView.findViewById(R.id.ottplayer_fl_scale);
        View borderView = itemView.findViewById(R.id.ottplayer_focus_view);
        BounceAnimHelper.getInstance().anim(event, 3, scaleView, borderView);
    }

    /**
     * Callback signature that receives the container, the focused view and the direction, and
     * returns a view. MlinearLayoutMgr keeps a public field of this type.
     */
    public interface onFocusSearchFaildListener {
        View onFocusSearchFaildListener(ViewGroup springView, View focused, int direction);
    }

    /** Voice mode: the list's decoration numbers the rows while it is on (BaseDualListSpringView). */
    private boolean showVoiceCircle;

    public boolean isShowVoiceCircle() {
        return showVoiceCircle;
    }

    /**
     * Invalidates so the list is redrawn with the new flag.
     */
    public void ShowVoiceCircle(boolean show) {
        showVoiceCircle = show;
        invalidate();
    }
}
