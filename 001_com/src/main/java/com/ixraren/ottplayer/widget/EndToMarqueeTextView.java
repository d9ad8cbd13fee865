/*
 * A single-line DTextView that scrolls its own text sideways by posting itself as a Runnable.
 * startScroll arms the loop only when the measured text is wider than the content area; run then
 * moves 2 px every 30 ms and wraps the text back in from the right. stopScroll cancels the loop
 * and restores end ellipsizing.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class EndToMarqueeTextView extends DTextView implements Runnable{

	private int currentScrollX;
	private int textWidth;

	public EndToMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public EndToMarqueeTextView(Context context, AttributeSet ats) {
		super(context, ats);
		init();
	}

	public EndToMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init(){
		setSingleLine(true);
		setMarqueeRepeatLimit(-1);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		MeasureTextWidth();
		setTag(text);
	}
	
	private void MeasureTextWidth(){
		Paint tp = getPaint();
		String text = getText().toString();

		if (text == null)
			text = "";
		// Leading and trailing spaces are not counted in the width that run compares against.
		this.textWidth = (int) tp.measureText(text.trim());
	}

	@Override
	public void run() {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.currentScrollX += 2;
		scrollTo(this.currentScrollX, 0);
		// With textWidth 300 the text is fully scrolled out after 150 steps (about 4.5 s), then
		// restarts at minus the view width.
		if (getScrollX() >= this.textWidth) {
			this.currentScrollX = (-getWidth());
			scrollTo(this.currentScrollX, 0);

		}
		postDelayed(this, 30L);
	}

	public void startScroll() {
		// For example, 300 px of text in a 400 px content area does not scroll.
		if ((this.textWidth < 1) || (this.textWidth <= getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight())) {
			return;
		}
		// Removing pending callbacks first keeps a second call from running two loops at once.
		removeCallbacks(this);
		this.currentScrollX = 0;
		postDelayed(this, 600L);
	}

	public void stopScroll() {
		removeCallbacks(this);
		scrollTo(0, 0);
		setEllipsize(TextUtils.TruncateAt.END);
	}

}
