/*
 * Two-column channel menu with two CustomListViews and one floating focus frame view that is moved
 * between them. Layout-change listeners compute where the frame sits and how big it is for each
 * column. Left and right keys switch mFocusHoriPos between 0 and 1, and moveFocus relocates the
 * frame. Up and down keys go to the list under focus, and enter reports both selected rows. List
 * position callbacks update the adapters' highlighted rows and report scroll completion. The first
 * onDraw posts the initial frame placement, after the layout listeners have had a pass.
 */
package com.ixraren.ottplayer.widget.videoselect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;

public class ChannelSelectView extends BaseVideoSelectView implements
		CustomListView.OnPositionChangeListener {
	private static final String TAG = ChannelSelectView.class.getSimpleName();

	public CustomListView lv_first, lv_second;

	/**
	 * Focused column: 0 is the first list and 1 is the second; key handling clamps it to this
	 * range.
	 */
	private int mFocusHoriPos = 0;

	/**
	 * Frame translation x/y over the first list; {0, 0} means not yet computed, which forces the
	 * layout listener to compute it.
	 */
	private int[] leftFocusPos = new int[2];

	private int[] rightFocusPos = new int[2];

	private int leftFocusWidth, leftFocusHeight, rightFocusWidth, rightFocusHeight;

	private View mFv;

	private FocusChangeListener mFocusListener;

	/**
	 * True until the first onDraw, which places the frame once.
	 */
	private boolean initFocus = true;

	private VideoSelectBaseAdapter adapter1, adapter2;

	public ChannelSelectView(Context context) {
		this(context, null);
	}

	public ChannelSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	@Override
	protected void onFinishInflate() {
		LogUtils.d(TAG, "[onFinishInflate]");
		super.onFinishInflate();
		if (AppConfig.config.useReflectResource) {
			lv_first = (CustomListView) findViewById(RUtil.getId("lv_dual_first"));
			lv_second = (CustomListView) findViewById(RUtil.getId("lv_dual_second"));
			mFv = findViewById(RUtil.getId("focusview"));
			
			lv_first.setDividerHeight((int) (getContext().getResources().getDimension(
					RUtil.getDimenId("list_divider_36px_height")) * SizeUtil
					.screenWidthScale));
			lv_second.setDividerHeight((int) (getContext().getResources().getDimension(
					RUtil.getDimenId("list_divider_36px_height")) * SizeUtil
					.screenWidthScale));
		} else {
			lv_first = (CustomListView) findViewById(R.id.lv_dual_first);
			lv_second = (CustomListView) findViewById(R.id.lv_dual_second);
			mFv = findViewById(R.id.focusview);
			
			lv_first.setDividerHeight((int) (getContext().getResources().getDimension(
					R.dimen.list_divider_36px_height) * SizeUtil
					.screenWidthScale));
			lv_second.setDividerHeight((int) (getContext().getResources().getDimension(
					R.dimen.list_divider_36px_height) * SizeUtil
					.screenWidthScale));
		}

		lv_first.setOnPositionChangeListener(this);
		lv_second.setOnPositionChangeListener(this);
		lv_first.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				String log = String.format("origin:%d--%d--%d--%d new:%d--%d--%d--%d", oldLeft,
						oldTop, oldRight, oldBottom, left, top, right, bottom);
				LogUtils.d(TAG, "[onLayoutChange]" + log);

				// Recomputes when nothing is stored yet or the list's right or bottom edge moved.
				// Y adds the parent's Y because the list sits inside a container. Example with
				// getX 100, paddingLeft 20 and border 3: x = 100 + 20 - 6 = 114. Height uses
				// integer half of paddingTop, so paddingTop 120 with divider 36 gives 60 - 36 + 6
				// = 30.
				if (((leftFocusPos[0] == 0) && (leftFocusPos[1] == 0)) || right != oldRight
						|| bottom != oldBottom) {
					int[] lv_pos = new int[2];
					View parent = (View) lv_first.getParent();
					lv_pos[0] = (int) lv_first.getX();
					lv_pos[1] = (int) (lv_first.getY() + parent.getY());

					leftFocusPos[0] = (int) (lv_pos[0] + lv_first.getPaddingLeft() - focusViewBorderWidth * 2);
					leftFocusPos[1] = (int) (lv_pos[1] + lv_first.getPaddingTop() - focusViewBorderWidth * 2);

					leftFocusWidth = (int) (lv_first.getWidth() - lv_first.getPaddingLeft()
							- lv_first.getPaddingRight() + focusViewBorderWidth * 2);
					leftFocusHeight = (int) (lv_first.getPaddingTop() / 2
							- lv_first.getDividerHeight() + focusViewBorderWidth * 2);

					LogUtils.d(TAG, "left listview get focus position x:" + leftFocusPos[0] + "---y:" + leftFocusPos[1]);
				}
			}
		});

		lv_second.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				LogUtils.d(TAG, "[onLayoutChange] second listview");
				// Same computation as for the first list, stored in the right-column fields that
				// moveFocus uses when mFocusHoriPos is 1.
				if (((rightFocusPos[0] == 0) && (rightFocusPos[1] == 0)) || right != oldRight
						|| bottom != oldBottom) {
					int[] lv_pos = new int[2];
					View parent = (View) lv_second.getParent();
					lv_pos[0] = (int) lv_second.getX();
					lv_pos[1] = (int) (lv_second.getY() + parent.getY());

					rightFocusPos[0] = (int) (lv_pos[0] + lv_second.getPaddingLeft() - focusViewBorderWidth * 2);
					rightFocusPos[1] = (int) (lv_pos[1] + lv_second.getPaddingTop() - focusViewBorderWidth * 2);

					rightFocusWidth = (int) (lv_second.getWidth() - lv_second.getPaddingLeft()
							- lv_second.getPaddingRight() + focusViewBorderWidth * 2);
					rightFocusHeight = (int) (lv_second.getPaddingTop() / 2
							- lv_second.getDividerHeight() + focusViewBorderWidth * 2);

					LogUtils.d(TAG, "left listview get focus position x:" + leftFocusPos[0] + "---y:" + leftFocusPos[1]);
				}
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // The base call handles back or escape release and resets the dismiss timer; for every
        // other key it returns false, so this class handles the rest.
        boolean isDispatched = super.dispatchKeyEvent(event);
        if (!isDispatched) {
			// Only key-down is acted on. A non-down event that the base did not consume still ends
			// with isDispatched set to true below.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						LogUtils.d(TAG, "Keycode dpad left");
						// At column 0, left goes to -1 and is clamped back without calling
						// moveFocus, so the frame moves only on a real column change; right
						// mirrors this at 1.
						mFocusHoriPos--;
						if (mFocusHoriPos < 0) {
							mFocusHoriPos = 0;
						} else {
							moveFocus();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						LogUtils.d(TAG, "Keycode dpad right");
						mFocusHoriPos++;
						if (mFocusHoriPos > 1) {
							mFocusHoriPos = 1;
						} else {
							moveFocus();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						LogUtils.d(TAG, "Keycode dpad up");
						// Up and down are forwarded to the list in the focused column, which
						// changes its own selection.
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
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						// The first argument is the focused column, and the array holds the
						// selected row of both lists, in list order.
						if (mListener != null) {
							mListener.onItemSelected(mFocusHoriPos, new int[]{lv_first.getSelectedItemPosition(),
									lv_second.getSelectedItemPosition()});
							LogUtils.d(TAG, "keycode center,pos:" + lv_first.getSelectedItemPosition()
									+ " ---sec:" + lv_second.getSelectedItemPosition());
						}
						break;
					default:
						// Down events of unhandled keys return the base result, which is false,
						// instead of the true set below.
						isDispatched = super.dispatchKeyEvent(event);
						return isDispatched;
				}
			}
			LogUtils.d(TAG, "[dispatchKeyEvent] Cusor index:" + mFocusHoriPos + " firstPosition:"
					+ lv_first.getSelectedItemPosition() + "  secondPosition:" + lv_second.getSelectedItemPosition());
			isDispatched = true;
		}
		return isDispatched;
	}

	/**
	 * Notifies the focus listener first, then translates the frame and resizes it; calling
	 * setLayoutParams again is what makes the new width and height take effect.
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
	public void notifyPositionChanged(View v, int position) {
		LogUtils.d(TAG, "[notifyPositionChanged]");
		boolean isFirst = false, isSecond = false;
		// The list is identified by id, using the same name-versus-R switch as onFinishInflate.
		// Nothing is updated or reported until bindAdaptersOnUi has set that list's adapter.
		int id = v.getId();
		if (AppConfig.config.useReflectResource) {
			isFirst = (id == RUtil.getId("lv_dual_first"));
			isSecond = (id == RUtil.getId("lv_dual_second"));
		} else {
			isFirst = (id == R.id.lv_dual_first);
			isSecond = (id == R.id.lv_dual_second);
		}
		if (isFirst) {
			if (adapter1 != null) {
				adapter1.setSelectPosition(lv_first.getSelectedItemPosition());
				if (mListener != null) {
					mListener.onFirstScrolledFinished(lv_first.getSelectedItemPosition());
				}
			}
		} else if (isSecond) {
			if (adapter2 != null) {
				adapter2.setSelectPosition(lv_second.getSelectedItemPosition());
				if (mListener != null) {
					mListener.onSecondScrolledFinished(lv_second.getSelectedItemPosition());
				}
			}
		}

	}

	/**
	 * Expects at least one argument. Index 0 goes to the first list and index 1 to the second, and
	 * a null entry leaves that list's adapter unchanged.
	 */
	@Override
	public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapter) {
		if (adapter[0] != null) {
			lv_first.setAdapter(adapter[0]);
			adapter1 = adapter[0];
		}
		if (adapter.length > 1) {
			if (adapter[1] != null) {
				lv_second.setAdapter(adapter[1]);
				adapter2 = adapter[1];
			}
		}
	}

	private void initFocus() {
		// Posted so it runs after the current draw, using whatever positions the layout listeners
		// stored; the frame is made visible only here.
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
	public void scrollToPosition(Integer[] pos) {
		// A null entry or a one-element array leaves the corresponding list where it is.
		if (pos[0] != null) {
			lv_first.setPos(pos[0]);
		}
		if (pos.length > 1) {
			if (pos[1] != null) {
				lv_second.setPos(pos[1]);
			}
		}
	}
	
	public void ScrollToPositionWithoutNotify(Integer[] pos) {
		if (pos[0] != null) {
		}
		if (pos.length > 1) {
			if (pos[1] != null) {
				lv_second.setPosWithoutNotify(pos[1]);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag is cleared at once so later redraws do not reset the frame.
		if (initFocus) {
			initFocus();
			initFocus = false;
		}
	}
	
	/**
	 * Posted so it runs after pending layout; both adapters must already be bound. Making the view
	 * visible when it was hidden also starts the base class's dismiss timer.
	 */
	public void initViewPos(final int selection1, final int selection2) {
		post(new Runnable() {
			
			@Override
			public void run() {
				lv_first.setPosWithoutNotify(selection1);
				adapter1.setSelectPosition(selection1);
				lv_second.setPosWithoutNotify(selection2);
				adapter2.setSelectPosition(selection2);
				ChannelSelectView.this.setVisibility(VISIBLE);
			}
		});
	}

	public void setFocusListener(FocusChangeListener listener) {
		mFocusListener = listener;
	}

	public interface FocusChangeListener {
		void onFocusChanged(int pos);
	}
	

	@Override
	public void movieFocus(int pos) {
		// Any value other than 1 selects the first column, and the frame is moved even when the
		// column does not change.
		if (pos == 1) {
			mFocusHoriPos = 1;
		} else {
			mFocusHoriPos = 0;
		}
		moveFocus();
	}
}
