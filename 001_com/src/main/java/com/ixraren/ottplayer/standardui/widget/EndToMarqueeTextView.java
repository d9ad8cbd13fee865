/*
 * Scrolls a single-line text horizontally by posting itself as a Runnable every 30 ms. setText
 * measures the trimmed text width, and startScroll and startScroll2 check that width before
 * resetting state and scheduling run. run first slides the whole view in from its right edge
 * through translationX, a phase that only startScroll2 enters. It then scrolls the content by
 * translationWidth pixels per tick, wrapping back to minus the view width once the text has
 * passed. stopScroll and detaching remove the pending callback.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EndToMarqueeTextView  extends DTextView implements Runnable {
	private int currentScrollX ;//当前滚动的位置
	private boolean isFist;//是否第一次
	/**
	 * Stays -1 until the first setText, which shouldScroll treats as not yet measured.
	 */
	private int textWidth = -1;//字符串长度
	private float currentTranslationX;
	private int translationWidth;
	
	
	public EndToMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public EndToMarqueeTextView(Context context,
            AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EndToMarqueeTextView(Context context,
             AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	
	 /**
     * 初始化
     */
    public void init() {
    	setSingleLine(true);
    	setMarqueeRepeatLimit(-1);
    }
	
    /**
     * 重写setText实现里面查看滚动长度信息
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        MeasureTextWidth();
        setTag(text);
    }
    

	 /**
     * 设置长度信息
     */
    private void MeasureTextWidth() {
        Paint paint = getPaint();
        String str = getText().toString();
        if (str == null) {
            str = "";
        }
        str = str.trim();
        textWidth = (int) paint.measureText(str);
    }
    
    public boolean shouldScroll(){
    	return  textWidth > -1 &&  textWidth > getWidth();
    }

	@Override
	public void run() {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		if (isFist) {
			currentTranslationX = getWidth( );
			isFist = false;
		}
		if(currentTranslationX > 0)
		{
			currentTranslationX -= translationWidth;
			setTranslationX(currentTranslationX);
		}else{
			currentScrollX += translationWidth;
			scrollTo(currentScrollX, 0);
			// Jumping to minus the width restarts the text from just beyond the right edge.
			if (getScrollX() >= textWidth){
				currentScrollX =  -getWidth();
				scrollTo(currentScrollX, 0);
			}
		}
		postDelayed(this, 30);
	}
	
	public void startScroll(){
		if ( textWidth < 1)
			return;
		// The text must be wider than the content area inside the compound paddings, a stricter
		// test than shouldScroll's comparison with the full width.
		if ( textWidth <= getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight())
			return;
		// Removing any queued run first keeps only one loop advancing the position.
		removeCallbacks(this);
		
		translationWidth = 2;
		currentScrollX = 0;
		// Zero, with isFist left unset, makes run skip the slide-in and start scrolling at once.
		currentTranslationX = 0;
		postDelayed(this, 600);
	}
	
	public void startScroll2(){
		if ( textWidth < 1)
			return;
		removeCallbacks(this);
		
		isFist = true;
		translationWidth = 4;
		post(this);
	}
	
	public void stopScroll(){
		removeCallbacks(this);
		setTranslationX(0);
		currentTranslationX = -1;
		currentScrollX= 0;
		setEllipsize(TextUtils.TruncateAt.END);
	}
    
    @Override
    protected void onDetachedFromWindow() {
    	removeCallbacks(this);
    	super.onDetachedFromWindow();
	}
	
}
