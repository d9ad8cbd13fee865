/*
 * RecyclerView for D-pad navigation that draws its focused child on top and decides where focus
 * goes when it leaves the list. focusSearch first lets the layout manager intercept, then searches
 * inside the list. Only when that finds nothing does it send left or right moves to the neighbour
 * views given to setFocusView, using a remembered focus tag or a child index taken from the
 * adapter's shared static state. requestChildFocus stores each newly focused view as this list's
 * focus tag, the same tag focusSearch reads from a neighbour. scrollAndFocusTo moves focus to an
 * adapter position, scrolling first when that row is not laid out.
 */
package com.ixraren.tvsports.activity.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.standardui.widget.springlistview.OTTFixedFocusRecyclerAdapter;
import com.ixraren.protocols.utils.HeaderViewBuilder;
import com.ixraren.tvsports.common.utils.LogHelper;

public class OTTFixedFocusRecyclerView extends RecyclerView {
    private static final String LOG_TAG = "OTTFixedFocusRecyclerView--";
    /**
     * Neighbour used when a left move passes the list's edge; set by setFocusView and may stay
     * null, in which case the move ends here.
     */
    View leftFocusView;
    View rightFocusView;
    /**
     * Focused child recorded on each key-up in dispatchKeyEvent.
     */
    private View lastKeyFocusedView;
    /**
     * Last focused descendant, mirrored into this view's TAG_FOCUS tag.
     */
    private View lastChildFocus;
    /**
     * Static, so the time of the latest key dispatch is shared by every instance of this class.
     */
    private static long lastEventTime;
    public OTTFixedFocusRecyclerView(Context context) {
        super(context);
        initView();
    }

    public OTTFixedFocusRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OTTFixedFocusRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Drawing order is enabled so getChildDrawingOrder can raise the focused item, and
        // clipping is off so a child drawn beyond its bounds is not cut off.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the focused child with the last drawing slot so it is drawn on top. With 5
        // children and focus at index 1, slot 1 draws child 4 and slot 4 draws child 1, and the
        // other slots are unchanged. With no focused child indexOfChild gives -1 and the order
        // stays as is.
        int pos = indexOfChild(getFocusedChild());
        if (pos != -1) {
            if (pos == i) {
                return getChildCount() - 1;
            } else if (i == getChildCount() - 1) {
                return pos;
            }
        }
        return i;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Goes straight to the layout manager's handling, so a layout manager must be set before
        // any child asks to be shown.
        return getLayoutManager().requestChildRectangleOnScreen(this, child, rect, immediate);
    }


    /**
     * Either side may be null, and a null side ends focus at that edge. A neighbour without a
     * TAG_FOCUS tag must be a ViewGroup, since focusSearch casts it to read a child.
     */
    public void setFocusView(View left, View right) {
        leftFocusView = left;
        rightFocusView = right;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        System.out.println(this + " requestChildFocus()");
        LogHelper.log(LOG_TAG, "focus search----------------" + (focused == null ? "foucsview  null" : "focus view not null"));
        // A non-null answer from the layout manager wins over every rule below.
        View result = getLayoutManager().onInterceptFocusSearch(focused, direction);
        if (result != null) {
            LogHelper.log(LOG_TAG, "focus search intercept--" + result.getClass().getSimpleName());
            return result;
        }
        // Searches only inside this list; a non-null result is returned unchanged.
        result = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (result == null) {
            LogHelper.log(LOG_TAG, "focus finder return focus view null ");
            // When the focused view no longer sits inside any item, no edge rule can use its
            // adapter position, so null is returned.
            if (findContainingItemView(focused) == null) {
                LogHelper.log(LOG_TAG, "panic, focused view is not a child anymore, cannot call super.");
                result = null;
            } else if ((getChildAdapterPosition(focused) != getAdapter().getItemCount() - 2
                    && getChildAdapterPosition(focused) != 0) || (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN)) { // 首尾项的上下方向视为到达边界
                // Reached for left and right moves, and for up and down from any position other
                // than 0 and itemCount - 2. With 10 items, down from position 8 skips this branch
                // and returns null, while down from position 9 lands in super.focusSearch.
                if (direction == View.FOCUS_LEFT) {
                    if (leftFocusView == null) {
                        result = null;
                    } else {
                        // Prefers the view last focused inside the left neighbour, otherwise its
                        // first child.
                        if (leftFocusView.getTag(BaseMulitSpringListView.TAG_FOCUS) != null) {
                            result = (View) leftFocusView.getTag(BaseMulitSpringListView.TAG_FOCUS);
                        } else {
                            result = ((ViewGroup) leftFocusView).getChildAt(0);
                        }
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if (rightFocusView == null) {
                        result = null;
                    } else {
                        // While the adapter's static refreshing flag is set, right moves find
                        // nothing.
                        if (OTTFixedFocusRecyclerAdapter.refreshing) {
                            result = null;

                        } else {
                            // A header group that is showing its empty view takes no focus, so the
                            // search stops here.
                            if (rightFocusView instanceof HeaderViewBuilder.HeaderViewGroup) {
                                boolean isEmptyViewShow = ((HeaderViewBuilder.HeaderViewGroup) rightFocusView).isEmptyViewShow();
                                LogHelper.log("VIEW--", "[FixedFocusRecyclerView][focusSearch][nextFocusRight][isEmptyViewShow] : " + isEmptyViewShow);
                                if (isEmptyViewShow) {
                                    return null;
                                }
                            }
                            if (rightFocusView.getTag(BaseMulitSpringListView.TAG_FOCUS) != null) {
                                result = (View) rightFocusView.getTag(BaseMulitSpringListView.TAG_FOCUS);
                            } else {
                                // With no remembered focus, the target child comes from this
                                // list's adapter type and the adapter's static currentPos.
                                OTTFixedFocusRecyclerAdapter.ADAPTER_TYPE type = getAdapterType();
                                if (type == OTTFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CATEGORY) {
                                    if (OTTFixedFocusRecyclerAdapter.currentPos < 0) {
                                        result = ((ViewGroup) rightFocusView).getChildAt(0);
                                    } else {

                                        // currentPos is capped at 4 for category lists, so
                                        // currentPos 7 focuses child 4 and currentPos 2 focuses
                                        // child 2; getChildAt returns null when the neighbour has
                                        // fewer children.
                                        int requestFocusIndex = OTTFixedFocusRecyclerAdapter.currentPos >= 4 ? 4 : OTTFixedFocusRecyclerAdapter.currentPos;
                                        LogHelper.log("DB--", "[FixedFocusRecyclerView][focusSearch][COURSEL_PROGRAMMENU][requestFocusIndex] : " + requestFocusIndex);
                                        LogHelper.log("DB--", "[FixedFocusRecyclerView][focusSearch][COURSEL_PROGRAMMENU] " + ((ViewGroup) rightFocusView).getChildAt(requestFocusIndex));
                                        //重新定位焦点
                                        result = ((ViewGroup) rightFocusView).getChildAt(requestFocusIndex);
                                    }
                                } else if (type == OTTFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CHANNEL) {
                                    if (OTTFixedFocusRecyclerAdapter.currentPos < 0) {
                                        result = ((ViewGroup) rightFocusView).getChildAt(0);
                                    } else {

                                        // Same rule with a cap of 6 for channel lists, so
                                        // currentPos 9 focuses child 6.
                                        int requestFocusIndex = OTTFixedFocusRecyclerAdapter.currentPos >= 6 ? 6 : OTTFixedFocusRecyclerAdapter.currentPos;

                                        LogHelper.log("DB--", "[FixedFocusRecyclerView][focusSearch][COURSEL_PROGRAMMENU][requestFocusIndex] : " + requestFocusIndex);
                                        LogHelper.log("DB--", "[FixedFocusRecyclerView][focusSearch][COURSEL_PROGRAMMENU] " + ((ViewGroup) rightFocusView).getChildAt(requestFocusIndex));
                                        //重新定位焦点
                                        result = ((ViewGroup) rightFocusView).getChildAt(requestFocusIndex);
                                    }
                                } else {
                                    // Any other adapter type starts at the neighbour's first
                                    // child.
                                    result = ((ViewGroup) rightFocusView).getChildAt(0);
                                }
                            }
                        }
                    }
                } else {
                    LogHelper.log(LOG_TAG, "do super.forcus search-- ");
                    // Any other direction falls back to RecyclerView's own search, including up
                    // and down away from positions 0 and itemCount - 2.
                    result = super.focusSearch(focused, direction);
                }
            } else {
                LogHelper.log(LOG_TAG, "reach the end ,recyclerview focus search return null ");
                result = null;
            }

        } else {
            LogHelper.log(LOG_TAG, "focus finder return focus view ," + result.getClass().getSimpleName());
        }

        return result;
    }

    private OTTFixedFocusRecyclerAdapter.ADAPTER_TYPE getAdapterType() {
        // Casts without a check, so reaching this on a right move requires an
        // OTTFixedFocusRecyclerAdapter.
        OTTFixedFocusRecyclerAdapter adapter = (OTTFixedFocusRecyclerAdapter) getAdapter();
        return adapter.getType();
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
        // Storing the focused descendant as TAG_FOCUS lets a list that holds this one as a focus
        // neighbour send focus back to the same item.
        this.lastChildFocus = focused;
        setTag(BaseMulitSpringListView.TAG_FOCUS, lastChildFocus);
        System.out.println(" playersysinfo,requestChildFocus()--setFocusTag:child index" + indexOfChild(lastChildFocus) + ",hascode:" + this.hashCode());
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = getFocusedChild();
        getChildAdapterPosition(focused);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Only key-up events update the remembered view, and it is recorded before the event
            // is dispatched.
            lastKeyFocusedView = focused;
        }
        boolean consumed = super.dispatchKeyEvent(event);
        // Stamped after dispatch, whether or not the event was consumed.
        lastEventTime = System.currentTimeMillis();
        return consumed;
    }

    /** Told when a focus search leaves the list; returns the view to focus instead, or null. */
    public interface onFocusSearchFaildListener {
        View onFocusSearchFaildListener(ViewGroup parent, View focused, int direction);
    }

    /**
     * Pending one-shot listener from the latest scrollAndFocusTo call, kept so a newer call can
     * remove it.
     */
    private RecyclerView.OnScrollListener scrollFocusListener;

    public void scrollAndFocusTo(final int position) {
        // A row that is already bound is focused at once, with no scroll.
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocusFromTouch();
            return;
        }
        // Only one pending request is kept, so the previous target is dropped.
        if (scrollFocusListener != null) {
            removeOnScrollListener(scrollFocusListener);
        }
        scrollFocusListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the first scroll callback is used. The listener removes itself whether or
                // not the row is bound by then, so if the row is still missing, focus stays where
                // it was.
                RecyclerView.ViewHolder target = findViewHolderForAdapterPosition(position);
                if (target != null) {
                    target.itemView.requestFocusFromTouch();
                }
                removeOnScrollListener(this);
            }
        };
        addOnScrollListener(scrollFocusListener);
        // The listener is added before scrolling so it receives the scroll's callback.
        scrollToPosition(position);
    }

}
