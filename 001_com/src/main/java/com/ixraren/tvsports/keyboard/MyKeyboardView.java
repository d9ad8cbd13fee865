/*
 * A KeyboardView that lets a D-pad move a highlight between keys and press the highlighted key
 * with the center button. onDraw reloads the key list into keys and paints the selected key on top
 * of the normal drawing. The arrow keys pick a new index by comparing key edges among the
 * candidates from getNearestKeys, then redraw. All of this shares currentSelectedIndex,
 * lastSelectedIndex and keys. Key handling reads keys, which is filled only in onDraw, so it
 * relies on a draw having happened first.
 */
package com.ixraren.tvsports.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

public class MyKeyboardView extends KeyboardView {
	/**
	 * Both are indexes into keys and start at 0. lastSelectedIndex is where each search for a
	 * neighbour starts.
	 */
	private int currentSelectedIndex, lastSelectedIndex;
	List<Key> keys;
	private Paint mPaint;

	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint();
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("TAG", "onFocusChange:" + hasFocus);
			}
		});

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		keys = getKeyboard().getKeys();
		if (hasFocus()) {
			// The highlight is drawn only while the view holds focus, over the frame that
			// super.onDraw has already drawn.
			drawSelectedBg(keys.get(currentSelectedIndex), canvas);
		}

	}

	/**
	 * Fills the key's rectangle, then centres its label. The x is the key's middle, because of
	 * Align.CENTER, and the baseline is the vertical middle plus half the text height. For
	 * example, y=100, height=80 and text height 36 give a baseline of 158.
	 */
	private void drawSelectedBg(Key key, Canvas canvas) {
		mPaint.setColor(Color.GREEN);
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(0f);
		canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height,
				mPaint);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(Color.RED);
		mPaint.setTextSize(50);
		Rect rect = new Rect();
		mPaint.getTextBounds(key.label.toString(), 0, key.label.toString()
				.length(), rect);
		canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y
				+ key.height / 2 + rect.height() / 2, mPaint);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("TAG", "Onkeydown");
		// super.onKeyDown is not called, so every key-down goes through actionForKeyEvent, and a
		// false result leaves the event unhandled.
		return actionForKeyEvent(keyCode);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d("TAG", "Onkeyup");
		return super.onKeyUp(keyCode, event);
	}

	private boolean actionForKeyEvent(int keyCode) {
		switch (keyCode) {
		// A key counts as above when it has the same x and its bottom edge is within its own gap
		// of the current key's top. For example, current y=120 and candidate y=40, height=70,
		// gap=10 give |110-120|=10, so the candidate matches.
		case KeyEvent.KEYCODE_DPAD_UP:
			Log.d("TAG", "RIGHT---PRESS");
			lastSelectedIndex = currentSelectedIndex;
			int[] keyArray = getKeyboard().getNearestKeys(
					keys.get(lastSelectedIndex).x,
					keys.get(lastSelectedIndex).y);
			for (int i : keyArray) {
				if (keys.get(i).x == keys.get(lastSelectedIndex).x
						&& Math.abs((keys.get(i).y + keys.get(i).height)
								- keys.get(lastSelectedIndex).y) <= keys.get(i).gap) {
					currentSelectedIndex = i;
					invalidate();
					return true;
				}
			}
			break;
		// Tries a key lower in the same column first. If there is none, it steps one key left
		// without a redraw and retries from there. If that also fails, it restores the original
		// index and returns false.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Log.d("TAG", "RIGHT---PRESS");
			int currentIndex = currentSelectedIndex;
			boolean state = findBottom();
			if (!state) {

				findLeft(false);
				state = findBottom();
				if (!state) {
					currentSelectedIndex = currentIndex;
					lastSelectedIndex = currentSelectedIndex;
					return state;
				}

			}
			return state;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			Log.d("TAG", "RIGHT---PRESS");
			lastSelectedIndex = currentSelectedIndex;
			int[] keyArray1 = getKeyboard().getNearestKeys(
					keys.get(lastSelectedIndex).x,
					keys.get(lastSelectedIndex).y);
			for (int i : keyArray1) {
				if (keys.get(i).y == keys.get(lastSelectedIndex).y
						&& Math.abs((keys.get(i).x + keys.get(i).width)
								- keys.get(lastSelectedIndex).x) <= keys.get(i).gap) {
					currentSelectedIndex = i;
					invalidate();
					return true;
				}
			}
			break;

		// The candidate's left edge must be within the current key's gap of the current key's
		// right edge. For example, x=0, width=60, gap=8 and a candidate at x=68 match.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Log.d("TAG", "RIGHT---PRESS");
			lastSelectedIndex = currentSelectedIndex;
			int[] keyArray2 = getKeyboard().getNearestKeys(
					keys.get(lastSelectedIndex).x,
					keys.get(lastSelectedIndex).y);
			for (int i : keyArray2) {
				if (keys.get(i).y == keys.get(lastSelectedIndex).y
						&& Math.abs(keys.get(i).x
								- (keys.get(lastSelectedIndex).x + keys
										.get(lastSelectedIndex).width)) <= keys
										.get(lastSelectedIndex).gap) {
					currentSelectedIndex = i;
					invalidate();
					return true;
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_CENTER:
			return setSoftKeyPress(true);
		}

		return false;
	}

	/**
	 * Uses the same same-row, right-edge-to-left-edge test as the LEFT case. inValdata decides
	 * whether a match is redrawn at once.
	 */
	private boolean findLeft(boolean inValdata) {
		boolean findLeft = false;
		lastSelectedIndex = currentSelectedIndex;
		int[] keyArray1 = getKeyboard().getNearestKeys(
				keys.get(lastSelectedIndex).x, keys.get(lastSelectedIndex).y);
		for (int i : keyArray1) {
			if (keys.get(i).y == keys.get(lastSelectedIndex).y
					&& Math.abs((keys.get(i).x + keys.get(i).width)
							- keys.get(lastSelectedIndex).x) <= keys.get(i).gap) {
				currentSelectedIndex = i;
				if (inValdata) {
					invalidate();
				}
				findLeft = true;
				break;
			}
		}
		Log.d("TAG", "find left" + findLeft);
		return findLeft;
	}

	private boolean findBottom() {
		boolean findbottom = false;
		lastSelectedIndex = currentSelectedIndex;
		int[] keyArray = getKeyboard().getNearestKeys(
				keys.get(lastSelectedIndex).x, keys.get(lastSelectedIndex).y);
		// Takes the first candidate, in getNearestKeys order, that has the same x and a larger y.
		// It does not check that the key is directly adjacent.
		for (int i : keyArray) {
			if (keys.get(i).x == keys.get(lastSelectedIndex).x
					&& keys.get(i).y > keys.get(lastSelectedIndex).y) {
				currentSelectedIndex = i;
				invalidate();
				findbottom = true;
				break;
			}
		}
		Log.d("TAG", "findbottom:" + findbottom);
		return findbottom;
	}

	/**
	 * Marks the key pressed and calls onPress with its first code. A key with text sends onText,
	 * and any other key sends onKey. It returns true, so the center button is always consumed.
	 */
	private boolean setSoftKeyPress(boolean isPressed) {
		keys.get(currentSelectedIndex).pressed = true;
		getOnKeyboardActionListener().onPress(
				keys.get(currentSelectedIndex).codes[0]);
		if (keys.get(currentSelectedIndex).text != null) {
			getOnKeyboardActionListener().onText(
					keys.get(currentSelectedIndex).text);
		} else {
			getOnKeyboardActionListener().onKey(
					keys.get(currentSelectedIndex).codes[0],
					keys.get(currentSelectedIndex).codes);
		}
		return true;
	}
}
