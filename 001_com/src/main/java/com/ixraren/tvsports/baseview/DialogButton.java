/*
 * A compound button for dialogs: a frame holding a centred, focusable Button and, on top of it, a
 * full-size ImageView that is shown only while the inner button has focus. The constructor reads
 * text, background, focus overlay, gap and text style from the DialogButton styleable attributes
 * and builds both children. Text, listener and enabled setters are forwarded to the inner button.
 * onMeasure stretches the overlay to the frame's measured size, and onFocusChange toggles its
 * visibility.
 */
package com.ixraren.tvsports.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraren.tvsports.R;

public class DialogButton extends FrameLayout implements View.OnFocusChangeListener {

	private Button mBtn;
	private ImageView mFocusBg;
	private int mInterGap;

	public DialogButton(Context context) {
		this(context, null);
	}

	public DialogButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DialogButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DialogButton);

		// styleable indices: 0 text, 1 background, 2 focus background, 3 inter gap, 4 text style
		String text = a.getString(0);
		// Without the attribute the button falls back to the update_button_selected drawable, and
		// the text style falls back to DialogBtnTextStyle.
		int bg = a.getResourceId(1,
				R.drawable.update_button_selected);
		int textStyle = a.getResourceId(4,
				R.style.DialogBtnTextStyle);
		// The overlay drawn while the button has focus; none without the attribute.
		int focusBg = a.getResourceId(2, 0);
		// Read as a pixel size; when the attribute is absent, the update_dialog_button_padding
		// dimension is used instead.
		mInterGap = a
				.getDimensionPixelSize(
						3,
						context.getResources()
								.getDimensionPixelSize(
										R.dimen.update_dialog_button_padding));
		// All attribute reads must finish before this point, since a recycled TypedArray must not
		// be read again.
		a.recycle();

		// The inner button is the view that actually takes focus, keys and clicks; the frame only
		// hosts it and the overlay.
		mBtn = new Button(context);
		LayoutParams bParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bParams.gravity = Gravity.CENTER;
		mBtn.setLayoutParams(bParams);
		mBtn.setFocusable(true);
		mBtn.setFocusableInTouchMode(true);
		mBtn.setText(text);

		mBtn.setTextAppearance(context, textStyle);
		mBtn.setBackgroundResource(bg);
		// The frame listens to the inner button's focus, not to its own, so the overlay follows
		// the button.
		mBtn.setOnFocusChangeListener(this);
		addView(mBtn);

		// Added after the button, so a FrameLayout draws it above the button; it starts GONE and
		// takes no space until the first focus.
		mFocusBg = new ImageView(context);
		LayoutParams fParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mFocusBg.setLayoutParams(fParams);
		mFocusBg.setBackgroundResource(focusBg);
		addView(mFocusBg);
		mFocusBg.setVisibility(View.GONE);
	}
	
	public void setText(String text) {
		mBtn.setText(text);
	}
	
	public void setTextSize(float textSize) {
		mBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	
	public void setTextColor(int color) {
		mBtn.setTextColor(color);
	}
	
	/**
	 * Key and click listeners go to the inner button, because that is the focused view that
	 * receives D-pad and click events.
	 */
	public void setOnKeyListener(View.OnKeyListener l) {
		mBtn.setOnKeyListener(l);
	}
	
	public void setOnClickListener(View.OnClickListener l) {
		mBtn.setOnClickListener(l);
	}
	
	/**
	 * Focusability is switched together with enabled state, so a disabled button is skipped by
	 * focus navigation and becomes reachable again when re-enabled.
	 */
	public void setEnabled(boolean enable){
		super.setEnabled(enable);
		mBtn.setEnabled(enable);
		mBtn.setFocusable(enable);
		mBtn.setFocusableInTouchMode(enable);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Copies the frame's measured size into the overlay's layout params, so it covers the
		// whole frame.
		mFocusBg.getLayoutParams().width = getMeasuredWidth();
		mFocusBg.getLayoutParams().height = getMeasuredHeight();
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus loss the overlay becomes INVISIBLE rather than GONE, so after the first focus
		// it keeps its place in layout while hidden.
		if (hasFocus) {
			mFocusBg.setVisibility(View.VISIBLE);
		} else {
			mFocusBg.setVisibility(View.INVISIBLE);
		}
	}
}
