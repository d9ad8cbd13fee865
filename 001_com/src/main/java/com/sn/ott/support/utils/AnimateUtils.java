/*
 * Static helpers that animate a view's scale or horizontal offset with ViewCompat animators. Each
 * helper cancels the view's running animation before starting a new one, so the new animation
 * begins from the current values.
 */
package com.sn.ott.support.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

public class AnimateUtils {


	/**
	 * Duration in milliseconds of the grow step in doBlock.
	 */
	static final long mScaleDuration = 400;
	/**
	 * Nudge distance for doFindLeft and doFindRight; it stays 0, giving no movement, until a
	 * caller assigns it.
	 */
	static public  int DIM35;
	public static final boolean TOGGLE = true;
	public static final float mScaleX = 1.05f;
	public static final float mScaleY = 1.1f;
	
	

	/**
	 * true grows the view to the default 1.05 by 1.1 scale; false returns it to 1. The parameter
	 * shadows the class constant.
	 */
	public static final void doBlock(final boolean TOGGLE, final View xblock) {
		doBlock(TOGGLE, xblock, mScaleX, mScaleY);
	}
	
	/**
	 * 将View置于前景
	 */
	public static final void doForeView(final boolean TOGGLE,final View xblock) {
		// The bottom-edge pivot makes the view grow upward after a 300 ms delay. Turning it off
		// also clears any vertical translation within 100 ms.
		if (TOGGLE) {
			ViewCompat.animate(xblock).cancel();
			xblock.setPivotY(xblock.getHeight());
			ViewCompat.animate(xblock).scaleX(1.05f).scaleY(1.05f).setDuration(300).setStartDelay(300).start();
		} else {
			ViewCompat.animate(xblock).cancel();
			ViewCompat.animate(xblock).translationY(0).scaleX(1f).scaleY(1f).setDuration(100).start();
		}
	}


	/**
	 * Null views are ignored; the grow takes 400 ms linearly and the shrink back to 1 takes 200
	 * ms.
	 */
	public static final void doBlock(final boolean TOGGLE, final View xblock, final float scalex,
									 final float scaley) {
		if (xblock != null) {
			if (TOGGLE) {
				ViewCompat.animate(xblock).cancel();
				ViewCompat.animate(xblock).scaleX(scalex).scaleY(scaley).setDuration(mScaleDuration)
						.setInterpolator(new LinearInterpolator()).start();
			} else {
				
				ViewCompat.animate(xblock).cancel();
				ViewCompat.animate(xblock).scaleX(1f).scaleY(1f).setInterpolator(new LinearInterpolator()).setDuration(200)
						.start();

			}
		}
	}

	/**
	 * translationXBy adds to the current offset, so repeated calls accumulate; the bounce
	 * interpolator gives the edge-hit feel.
	 */
	public static final void doFindLeft(final View xblock) {
		ViewCompat.animate(xblock).cancel();
		ViewCompat.animate(xblock).translationXBy(-DIM35).setInterpolator(new BounceInterpolator()).start();
	}

	public static final void doFindRight(final View xblock) {
		ViewCompat.animate(xblock).cancel();
		ViewCompat.animate(xblock).translationXBy(DIM35).setInterpolator(new BounceInterpolator()).start();
	}

}
