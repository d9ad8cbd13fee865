/*
 * Logs the hex ids of the views losing and gaining focus anywhere in its view tree, for as long as
 * it is attached to a window.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixraren.protocols.utils.LogUtils;

public class FocusFrameLayout extends FrameLayout {

	private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;

	public FocusFrameLayout(Context context) {
		this(context, null);
	}

	public FocusFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FocusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// One listener instance is built here and kept in a final field, so detach can remove
		// exactly what attach added.
		mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
			
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
			if(oldFocus != null)
			{
				LogUtils.d("Focus--", "oldFocus:"+Integer.toHexString(oldFocus.getId()));
			}
			if(newFocus != null)
			{
				LogUtils.d("Focus--", "--newFocus:"+Integer.toHexString(newFocus.getId()));
			}
			}
		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Adding on attach and removing on detach pairs each registration with one removal.
		getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
		super.onDetachedFromWindow();
	}
}
