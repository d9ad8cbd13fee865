/*
 * Two-column channel menu on top of BaseVideoSelectView: a left and a right CustomListView plus a
 * separate focus frame view that is moved over whichever column the cursor index mFocusHoriPos
 * names (0 left, 1 right). Layout-change listeners on each list compute and cache that column's
 * frame rectangle, and moveFocus and the one-shot initFocus copy the cached rectangle onto the
 * frame. dispatchKeyEvent routes D-pad keys by the cursor. List position changes arrive through
 * notifyPositionChanged, which updates the matching adapter's highlight and reports to
 * MenuStateChangedListener. Adapters are bound with bindAdaptersOnUi before initViewPos runs,
 * because initViewPos uses both.
 */
package com.ixraren.ottplayer.standardui.widget.videoselect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

public class ChannelSelectView extends BaseVideoSelectView implements
		CustomListView.OnPositionChangeListener {

	private static final String TAG = ChannelSelectView.class.getSimpleName();
	public CustomListView lv_first, lv_second;
	private View mFv;
	/**
	 * Cached frame sizes per column, written only by the layout listeners; they stay 0 until the
	 * first qualifying layout.
	 */
	private int rightFocusWidth, rightFocusHeight, leftFocusWidth,
			leftFocusHeight;
	/**
	 * Cursor column, kept within 0..1 by the D-pad handling and movieFocus.
	 */
	private int mFocusHoriPos = 0;
	/**
	 * Cached frame translation per column; (0,0) counts as not yet computed, which forces the
	 * layout listener to recompute.
	 */
	private int[] leftFocusPos = new int[2];
	private int[] rightFocusPos = new int[2];
	/**
	 * Makes the first onDraw place and show the frame once.
	 */
	private boolean initFocus = true;
	private VideoSelectBaseAdapter adapter1, adapter2;

	public interface FocusChangeListener {
		public void onFocusChanged(int leftOrRight);
	}

	/**
	 * Separate from the base class's private focus logger; told the new cursor column at the start
	 * of moveFocus.
	 */
	private FocusChangeListener mFocusListener;

	public ChannelSelectView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);

	}

	public ChannelSelectView(Context context) {
		this(context, null);
	}

	public ChannelSelectView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	@Override
	protected void onFinishInflate() {
		LogUtils.d(TAG, "[onFinishInflate]");
		super.onFinishInflate();
		if(AppConfig.config.useReflectResource){
			lv_first = (CustomListView) findViewById(RUtil.getId("lv_dual_first"));
			lv_second = (CustomListView) findViewById(RUtil.getId("lv_dual_second"));
			mFv = findViewById(RUtil.getId("focusview"));
			// Divider is the scaled dimension truncated to int; the frame height subtracts this
			// divider, so changing it changes the frame height too.
			lv_first.setDividerHeight((int) (getContext().getResources()
						.getDimension(
								RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
	
			lv_second.setDividerHeight((int) (getContext().getResources()
						.getDimension(
								RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
		}else{
			lv_first = (CustomListView) findViewById(com.ixraren.ottplayer.standardui.R.id.lv_dual_first);
			lv_second = (CustomListView) findViewById(com.ixraren.ottplayer.standardui.R.id.lv_dual_second);
			mFv = findViewById(com.ixraren.ottplayer.standardui.R.id.focusview);
			lv_first.setDividerHeight((int) (getContext().getResources()
						.getDimension(
								com.ixraren.ottplayer.standardui.R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
	
			lv_second.setDividerHeight((int) (getContext().getResources()
						.getDimension(
								com.ixraren.ottplayer.standardui.R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
		}
		
		// Both lists report position changes back to notifyPositionChanged, which tells them apart
		// by id.
		lv_first.setOnPositionChangeListener(this);
		lv_second.setOnPositionChangeListener(this);
		lv_first.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				String info = String
						.format("origin:%d--%d--%d--%d new:%d--%d--%d--%d",
								oldLeft, oldTop, oldRight, oldBottom, left,
								top, right, bottom);
				LogUtils.d(TAG, "[onLayoutChange]" + info);
				// Recompute when nothing is cached yet or when the right or bottom edge moved; a
				// layout that changes only left or top keeps the cached values.
				if ((leftFocusPos[0] == 0 && leftFocusPos[1] == 0)
						|| right != oldRight || bottom != oldBottom) {
					int[] tmp = new int[2];
					View parent = (View) lv_first.getParent();
					tmp[0] = (int) lv_first.getX();
					tmp[1] = (int) (parent.getY() + lv_first.getY());
					// With getX 100, parent Y 50, list Y 20, padding left/top/right 10/80/10,
					// width 400 and border 3, this gives x 100+10-6=104 and y 70+80-6=144, and the
					// width becomes 400-20+6=386.
					leftFocusPos[0] = (int) (tmp[0] + lv_first.getPaddingLeft() - 2*focusViewBorderWidth);
					leftFocusPos[1] = (int) (tmp[1] + lv_first.getPaddingTop() - 2*focusViewBorderWidth);
					leftFocusWidth = (int) (lv_first.getWidth()
							- lv_first.getPaddingLeft()
							- lv_first.getPaddingRight() + 2*focusViewBorderWidth);
					// paddingTop / 2 is integer division; with paddingTop 80, divider 36 and
					// border 3 the height is 40-36+6=10.
					leftFocusHeight = (int) (lv_first.getPaddingTop() / 2
							- lv_first.getDividerHeight()+ 2*focusViewBorderWidth);
					LogUtils.d(TAG, "left listview get focus position x:"
							+ leftFocusPos[0] + "---y:" + leftFocusPos[1]);
				}
			}
		});

		lv_second.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				LogUtils.d(TAG, "[onLayoutChange] second listview");
				// Same rule and formulas as for the left list, stored in the right-column fields.
				if ((rightFocusPos[0] == 0 && rightFocusPos[1] == 0)
						|| right != oldRight || bottom != oldBottom) {
					int[] tmp = new int[2];
					View parent = (View) lv_second.getParent();
					tmp[0] = (int) lv_second.getX();
					tmp[1] = (int) (parent.getY() + lv_second.getY());
					rightFocusPos[0] = (int) (tmp[0] + lv_second
							.getPaddingLeft() - 2*focusViewBorderWidth);
					rightFocusPos[1] = (int) (tmp[1] + lv_second.getPaddingTop() - 2*focusViewBorderWidth);
					rightFocusWidth = (int) (lv_second.getWidth()
							- lv_second.getPaddingLeft()
							- lv_second.getPaddingRight()
							+ 2*focusViewBorderWidth);
					rightFocusHeight = (int) (lv_second.getPaddingTop() / 2
							- lv_second.getDividerHeight()+ 2*focusViewBorderWidth );
					LogUtils.d(TAG, "left listview get focus position x:"
							+ leftFocusPos[0] + "---y:" + leftFocusPos[1]);
				}
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The base returns true only for a released Back or Escape, which is passed on unchanged;
		// every other event is handled below.
		boolean value = super.dispatchKeyEvent(event);
		if (!value) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				// Only down events reach the lists, and only the one under the cursor, since the
				// base never dispatches to children.
				case KeyEvent.KEYCODE_DPAD_UP:
					LogUtils.d(TAG, "Keycode dpad up");
					if (mFocusHoriPos == 0) {
						lv_first.dispatchKeyEvent(event);
					} else {
						lv_second.dispatchKeyEvent(event);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					LogUtils.d(TAG, "Keycode dpad down");
					if (mFocusHoriPos == 0) {
						lv_first.dispatchKeyEvent(event);
					} else {
						lv_second.dispatchKeyEvent(event);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					LogUtils.d(TAG, "Keycode dpad left");
					// At column 0, Left gives -1, which is clamped back to 0, and the break skips
					// moveFocus, so the listener is not told; Right at column 1 works the same
					// way.
					--mFocusHoriPos;
					if (mFocusHoriPos < 0) {
						mFocusHoriPos = 0;
						break;
					}
					moveFocus();
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					LogUtils.d(TAG, "Keycode dpad right");
					++mFocusHoriPos;
					if (mFocusHoriPos > 1) {
						mFocusHoriPos = 1;
						break;
					}
					moveFocus();
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// Reports the cursor column and both current rows; cursor 1 with left row 3
					// and right row 7 gives onItemSelected(1, {3, 7}).
					if (mListener != null) {
						mListener.onItemSelected(mFocusHoriPos, new int[] {
								lv_first.getSelectedItemPosition(),
								lv_second.getSelectedItemPosition() });
						LogUtils.d(TAG, "keycode center,pos:"
								+ lv_first.getSelectedItemPosition()
								+ " ---sec:"
								+ lv_second.getSelectedItemPosition());
					}
					break;
				default:
					// Other down keys run the base dispatch again, which cancels the timeout once
					// more and returns false, leaving the key unconsumed.
					return super.dispatchKeyEvent(event);
				}
			}
			LogUtils.d(TAG, "[dispatchKeyEvent] Cusor index:" + mFocusHoriPos
					+ " firstPosition:" + lv_first.getSelectedItemPosition()
					+ "  secondPosition:" + lv_second.getSelectedItemPosition());
			// Any event that is not a down event (for example a D-pad release) ends here and is
			// consumed.
			return true;
		}
		return value;
	}

	/**
	 * Notifies the listener, then copies the cached rectangle for the cursor column onto the
	 * frame. Passing the mutated params back to setLayoutParams is what requests the relayout.
	 * Before the first layout the caches are zero, so the frame lands at 0,0 with zero size.
	 */
	private void moveFocus() {
		LogUtils.d(TAG, "[moveFocus] focus pos:" + mFocusHoriPos);
		if (mFocusListener != null) {
			mFocusListener.onFocusChanged(mFocusHoriPos);
		}
		if (mFocusHoriPos == 0) {
			mFv.setTranslationX(leftFocusPos[0]);
			mFv.setTranslationY(leftFocusPos[1]);
			mFv.getLayoutParams().width = leftFocusWidth;
			mFv.getLayoutParams().height = leftFocusHeight;
			mFv.setLayoutParams(mFv.getLayoutParams());
		} else {
			mFv.setTranslationX(rightFocusPos[0]);
			mFv.setTranslationY(rightFocusPos[1]);
			mFv.getLayoutParams().width = rightFocusWidth;
			mFv.getLayoutParams().height = rightFocusHeight;
			mFv.setLayoutParams(mFv.getLayoutParams());
		}
	}

	@Override
	public void notifyPositionChanged(View v, int newPos) {
		LogUtils.d(TAG, "[notifyPositionChanged]");
		boolean first = false, second = false;
		// Uses the same by-name or R-class id lookup as onFinishInflate. The new row is read from
		// the list's selected position, not from newPos, and nothing happens while the matching
		// adapter is unbound.
		int id=v.getId();
		if(AppConfig.config.useReflectResource){
			first = (id == RUtil.getId("lv_dual_first"));
			second = (id == RUtil.getId("lv_dual_second"));
		}else{
			first = (id == com.ixraren.ottplayer.standardui.R.id.lv_dual_first);
			second = (id == com.ixraren.ottplayer.standardui.R.id.lv_dual_second);
		}
		if (first) {
			if (adapter1 != null) {
				adapter1.setSelectPosition(lv_first.getSelectedItemPosition());
				if (mListener != null) {
					mListener.onFirstScrolledFinished(lv_first
							.getSelectedItemPosition());
				}
			}
		} else if (second) {
			if (adapter2 != null) {
				adapter2.setSelectPosition(lv_second.getSelectedItemPosition());
				if (mListener != null) {
					mListener.onSecondScrolledFinished(lv_second
							.getSelectedItemPosition());
				}
			}
		}
	}

	@Override
	public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapters) {
		// adapters needs at least one element, or adapters[0] throws
		// ArrayIndexOutOfBoundsException; a null entry keeps the current adapter and entries past
		// the second are ignored.
		if (adapters[0] != null) {
			lv_first.setAdapter(adapters[0]);
			this.adapter1 = adapters[0];
		}
		if (adapters.length > 1) {
			if (adapters[1] != null) {
				lv_second.setAdapter(adapters[1]);
				this.adapter2 = adapters[1];
			}
		}
	}
    

	/**
	 * Posted so it runs after the current draw pass, once the layout listeners have had a chance
	 * to fill the caches; it then makes the frame visible.
	 */
	private void initFocus() {
		mFv.post(new Runnable() {

			@Override
			public void run() {
				if (mFocusHoriPos == 0) {
					mFv.setTranslationX(leftFocusPos[0]);
					mFv.setTranslationY(leftFocusPos[1]);
					mFv.getLayoutParams().width = leftFocusWidth;
					mFv.getLayoutParams().height = leftFocusHeight;
					mFv.setLayoutParams(mFv.getLayoutParams());
				} else {
					mFv.setTranslationX(rightFocusPos[0]);
					mFv.setTranslationY(rightFocusPos[1]);
					mFv.getLayoutParams().width = rightFocusWidth;
					mFv.getLayoutParams().height = rightFocusHeight;
					mFv.setLayoutParams(mFv.getLayoutParams());
				}
				mFv.setVisibility(VISIBLE);
			}
		});
	}

	@Override
	public void scrollToPosition(Integer[] adapters) {
		// The same length and null rules as bindAdaptersOnUi apply; a null entry leaves that list
		// where it is.
		if (adapters[0] != null) {
			lv_first.setPos(adapters[0]);
		}
		if (adapters.length > 1) {
			if (adapters[1] != null) {
				lv_second.setPos(adapters[1]);
			}
		}
	}
	
	public void ScrollToPositionWithoutNotify(Integer[] adapters) {
		if (adapters[0] != null) {
			
		}
		if (adapters.length > 1) {
			if (adapters[1] != null) {
				lv_second.setPosWithoutNotify(adapters[1]);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag is cleared right after posting, so only the first onDraw positions the frame.
		if (initFocus) {
			initFocus();
			initFocus = false;
		}
	}

	/**
	 * Runs in a posted Runnable, so both adapters must be bound by then or setSelectPosition
	 * throws NullPointerException. setPosWithoutNotify skips the notifyPositionChanged path, so
	 * the adapter highlight is set directly. If the view was not already visible, the visibility
	 * change also queues the base class's dismiss timeout.
	 */
	public void initViewPos(int firPos, int secPos) {
		final int selection1 = firPos;
		final int selection2 = secPos;
		post(new Runnable() {

			@Override
			public void run() {
				lv_first.setPosWithoutNotify(selection1);
				adapter1.setSelectPosition(selection1);

				lv_second.setPosWithoutNotify(selection2);
				adapter2.setSelectPosition(selection2);

				setVisibility(View.VISIBLE);
			}
		});
	}

	public void setFocusListener(FocusChangeListener listener) {
		this.mFocusListener = listener;
	}

	/**
	 * Any pos other than 1 selects the left column; unlike the D-pad path it always calls
	 * moveFocus, so the listener is told even when the column is unchanged.
	 */
	@Override
	public void movieFocus(int pos) {
		if (pos == 1) {
			mFocusHoriPos = 1;
		} else {
			mFocusHoriPos = 0;
		}
		moveFocus();
	}
    
}
