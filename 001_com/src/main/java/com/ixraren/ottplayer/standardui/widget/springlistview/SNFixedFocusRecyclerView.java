/*
 * Extends RecyclerView for D-pad navigation with a fixed focus position: the focused child is
 * drawn on top, and scrolling for a focused child is handed to the layout manager. focusSearch
 * first asks the layout manager, then FocusFinder, and when both fail it stops at the vertical
 * ends or sends left/right focus to the neighbour views set with setFocusView. Each list tags
 * itself with its last focused child, so a neighbouring list can return focus to that same child.
 * Key dispatch sets and clears the adapter's static refreshing flag, which blocks moving right
 * while it is set.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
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

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.LogUtils;

/**
 * Invariant: mFocused and the TAG_FOCUS tag always point to the child that last received focus
 * inside this list.
 */
public class SNFixedFocusRecyclerView extends RecyclerView {
	public final static String TAG = "SNFixedRecyclerView--";
	private View mFocused, mLastFocusedChild;
	/**
	 * Holder of the target item in scrollAndFocusTo, shared with that method's scroll callback.
	 */
	private ViewHolder fvh;
	View nextFocusLeft, nextFocusRight;
	/**
	 * Adapter position seen at the previous up/down key event, used to detect that focus actually
	 * moved.
	 */
	private int lastPosition;
	/**
	 * Static, so a key event in any instance restarts the right-key throttle window for all of
	 * them.
	 */
	private static long lastKeyeventTime;

	public SNFixedFocusRecyclerView(Context context) {
		super(context);
		init();
	}

	public SNFixedFocusRecyclerView(Context context,
									@Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SNFixedFocusRecyclerView(Context context,
									@Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setChildrenDrawingOrderEnabled(true);
		setClipChildren(false);
	}

	// Draws the focused child last so it appears on top of its siblings.
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Swaps the focused child's slot with the last slot. For example, with 5 children and
		// focus at index 1, slot 1 draws child 4 and slot 4 draws child 1, so the focused child is
		// drawn last.
		int focuspos = indexOfChild(getFocusedChild());
		if (focuspos != -1) {
			if (focuspos == i) {
				i = getChildCount() - 1;
			} else if (i == getChildCount() - 1) {
				i = focuspos;
			}
		}
		return i;
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rect,
												 boolean immediate) {
		// Delegates to the layout manager, so the scroll position is decided there; with an
		// SNMlinearLayoutMgr, the focused child ends up at its fixed offset.
		return getLayoutManager().requestChildRectangleOnScreen(this, child,
				rect, immediate);
	}

	public interface onFocusSearchFaildListener {
		public View onFocusSearchFaildListener(ViewGroup parent, View focused, int direction);
	}

	public void setFocusView(View nextFocusLeft, View nextFocusRight) {
		this.nextFocusLeft = nextFocusLeft;
		this.nextFocusRight = nextFocusRight;
	}

	@Override
	public View focusSearch(View focused, int direction) {
		View temp = null;
		System.out.println(this + " requestChildFocus()");
		LogUtils.d(TAG,"focus search----------------"
				+(focused ==null?"foucsview  null":"focus view not null"));
		// The layout manager's intercept comes first; it also records the search direction.
		temp = getLayoutManager().onInterceptFocusSearch(focused, direction);
		if (temp != null) {
			LogUtils.d(TAG, "focus search intercept--" + temp.getClass().getSimpleName() );
		} else {
			temp = FocusFinder.getInstance()
					.findNextFocus(this, focused, direction);
			if (temp == null) {
				LogUtils.d(TAG, "focus finder return focus view null ");
				// Without a containing item, the adapter position lookups below cannot be used, so
				// the search ends here.
				if (findContainingItemView(focused) == null) {
					LogUtils.d(TAG, "panic, focused view is not a child anymore, cannot call super.");
					return null;
				} else if ((getChildAdapterPosition(focused)
						== getAdapter().getItemCount() - 1
						|| getChildAdapterPosition(focused) == 0)
						&& (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)) {
					LogUtils.d(TAG, "reach the end ,recyclerview focus search return null ");
					return null;
				} else {
					// Requires the adapter to be an SNFixedFocusRecyclerAdapter; getAdapterType
					// casts it.
					SNFixedFocusRecyclerAdapter.ADAPTER_TYPE adapterType = getAdapterType();
					if (direction == View.FOCUS_LEFT) {
						if (nextFocusLeft == null) {
							temp = null;
						} else if (nextFocusLeft.getTag(BaseMulitSpringListView.TAG_FOCUS) != null) {
							temp = (View) nextFocusLeft.getTag(BaseMulitSpringListView.TAG_FOCUS);
						} else {
							temp = ((ViewGroup) nextFocusLeft).getChildAt(0);
						}
					} else if (direction == View.FOCUS_RIGHT) {
						if (nextFocusRight == null) {
							temp = null;
						} else if (SNFixedFocusRecyclerAdapter.refreshing) {
							temp = null;
						} else if (nextFocusRight.getTag(BaseMulitSpringListView.TAG_FOCUS) != null) {
							temp = (View) nextFocusRight.getTag(BaseMulitSpringListView.TAG_FOCUS);
						} else if (adapterType == SNFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CATEGORY) {
							if (SNFixedFocusRecyclerAdapter.currentPos < 0) {
								temp = ((ViewGroup) nextFocusRight).getChildAt(0);
							} else {
								// Caps the target index at 3. For example, currentPos 2 gives
								// child 2 and currentPos 7 gives child 3; a negative currentPos is
								// handled above with child 0.
								int requestFocusIndex = (SNFixedFocusRecyclerAdapter.currentPos < 3) ? SNFixedFocusRecyclerAdapter.currentPos : 3;
								LogUtils.d("DB--", "[SNFixedFocusRecyclerView][focusSearch][COURSEL_PROGRAMMENU][requestFocusIndex] : " + requestFocusIndex);
								LogUtils.d("DB--", "[SNFixedFocusRecyclerView][focusSearch][COURSEL_PROGRAMMENU] " + ((ViewGroup) nextFocusRight).getChildAt(requestFocusIndex));
								temp = ((ViewGroup) nextFocusRight).getChildAt(requestFocusIndex);
							}
						} else if (adapterType == SNFixedFocusRecyclerAdapter.ADAPTER_TYPE.CAROUSEL_CHANNEL) {
							if (SNFixedFocusRecyclerAdapter.currentPos < 0) {
								temp = ((ViewGroup) nextFocusRight).getChildAt(0);
							} else {
								int requestFocusIndex = (SNFixedFocusRecyclerAdapter.currentPos < 3) ? SNFixedFocusRecyclerAdapter.currentPos : 3;
								LogUtils.d("DB--", "[SNFixedFocusRecyclerView][focusSearch][CAROUSEL_CHANNEL][requestFocusIndex] : " + requestFocusIndex);
								temp = ((ViewGroup) nextFocusRight).getChildAt(requestFocusIndex);
							}
						} else {
							temp = ((ViewGroup) nextFocusRight).getChildAt(0);
						}
					} else {
						LogUtils.d(TAG, "do super.forcus search-- ");
						// Directions other than left and right (for example forward or backward)
						// fall back to RecyclerView's own search.
						temp = super.focusSearch(focused, direction);
					}
				}
			} else {
				LogUtils.d(TAG, "focus finder return focus view ," + temp.getClass().getSimpleName());
			}

		}
		return temp;
	}

	private SNFixedFocusRecyclerAdapter.ADAPTER_TYPE getAdapterType() {
		return ((SNFixedFocusRecyclerAdapter) getAdapter()).getType();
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
		this.mFocused = focused;
		// Publishes the newly focused child on this view's tag so a neighbouring list's
		// focusSearch can restore it.
		setTag(BaseMulitSpringListView.TAG_FOCUS, mFocused);
		System.out
				.println(" playersysinfo,requestChildFocus()--setFocusTag:child index"
						+ indexOfChild(mFocused) + ",hascode:" + hashCode());
	}

	/**
	 * Focuses the item at an adapter position. If its holder is already laid out, its view is
	 * focused at once; otherwise the list scrolls there and focuses it on the first scroll
	 * callback.
	 */
	public void scrollAndFocusTo(final int currentFocus) {
		LogUtils.d(TAG, "scrollAndFocusTo(" + currentFocus + ")");
		fvh = findViewHolderForAdapterPosition(currentFocus);
		if (fvh != null) {
			int f = fvh.getLayoutPosition();
			getLayoutManager().findViewByPosition(f).requestFocusFromTouch();
			LogUtils.d(TAG, "scrollAndFocusTo(" + currentFocus + ")[requestFocus(" + f + ")]");
		} else {
			// Item not laid out yet: scroll to it and focus it once the scroll happens.
				scrollListener = new OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
										   int dy) {
						fvh = findViewHolderForAdapterPosition(currentFocus);
						if (fvh != null) {
							int f = fvh.getLayoutPosition();
							getLayoutManager().findViewByPosition(f).requestFocusFromTouch();
							LogUtils.d(TAG, "else scrollAndFocusTo(" + currentFocus + ")[requestFocus(" + f + ")]");
						}
						// The listener is one-shot: it removes itself after the first onScrolled,
						// whether or not the holder was found.
						removeOnScrollListener(this);
					}
				};
			// Removes every scroll listener on this view, so only the one-shot listener above
			// remains.
			clearOnScrollListeners();
			addOnScrollListener(scrollListener);
			scrollToPosition(currentFocus);
		}
	}

	private RecyclerView.OnScrollListener scrollListener;

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
	}
	/**
	 * Clears the shared refreshing flag; the up/down handlers cancel it when focus moves again.
	 */
	private Runnable focusSwitchRunnabl = new Runnable() {
		@Override
		public void run() {
			SNFixedFocusRecyclerAdapter.refreshing = false;
		}
	};
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Focused child and its adapter position are read before dispatch, so they describe the
		// focus before this key moves it.
		View currentFocusChild = getFocusedChild();
		int focusPosition = getChildAdapterPosition(currentFocusChild);
		if(event.getKeyCode()== KeyEvent.KEYCODE_DPAD_UP){
			animTop(event, currentFocusChild, focusPosition);
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
			animBottom(event, currentFocusChild, focusPosition);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Swallow right key presses repeated faster than 150 ms.
			if (System.currentTimeMillis() - lastKeyeventTime < 150)
				return true;
			if (SNFixedFocusRecyclerAdapter.refreshing) {
				// While refreshing, the flag is cleared 300 ms after a right-key press that gets
				// past the throttle.
				getHandler().postDelayed(focusSwitchRunnabl, 300);
			}
		}
		boolean re;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// Only key-up records the child, so animTop can tell whether the previous press
			// already ended on the same item.
			mLastFocusedChild = currentFocusChild;
		}
		re = super.dispatchKeyEvent(event);
		// The timestamp is updated after every dispatched event, both down and up.
		lastKeyeventTime = System.currentTimeMillis();
		return re;
	}

	private void animTop(KeyEvent event,View currentFocusChild,int focusPosition){
		// Does nothing unless list animation is enabled in the app configuration.
		if (!AppConfig.config.showListAnim)
			return;
		// At position 0 with the same child focused as at the last key-up, the top has been
		// reached: nothing is set and lastPosition is left unchanged.
		if (focusPosition == 0 && mLastFocusedChild == currentFocusChild) {
				LogUtils.d("DB--", "[SNFixedFocusRecyclerView][animTop][dispatchKeyEvent: anim ...Top]");
		} else {
			// On key-up after focus moved to a new position, cancels any pending clear and marks
			// the adapter as refreshing.
			if (KeyEvent.ACTION_UP == event.getAction() && lastPosition != focusPosition) {
				getHandler().removeCallbacks(focusSwitchRunnabl);
				SNFixedFocusRecyclerAdapter.refreshing = true;
			}
			lastPosition = focusPosition;
		}


	}
	private void animBottom(KeyEvent event,View currentFocusChild,int focusPosition){
		// Works like animTop without the animation-config check or the edge test, so every up-key
		// after a position change sets refreshing.
		if (lastPosition != focusPosition) {
			if (KeyEvent.ACTION_UP == event.getAction()) {
				getHandler().removeCallbacks(focusSwitchRunnabl);
				SNFixedFocusRecyclerAdapter.refreshing = true;
			}
		}
		lastPosition = focusPosition;
	}
}
