/*
 * Covers the view with translucent black and cuts out the rectangle given by setParams, so only
 * that region shows what lies beneath. Drawing goes into an offscreen layer, so the CLEAR paint
 * erases only the dimming and not what is behind the view.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TurnOffLightMaskView extends View {
	private Paint clearPaint;
	private Rect holeRect;

	public TurnOffLightMaskView(Context context) {
		this(context, null);
	}

	public TurnOffLightMaskView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TurnOffLightMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * Takes position and size, not corners: (100, 50, 300, 200) gives the rect from (100, 50) to
	 * (400, 250). It must be called before the first draw, because onDraw uses holeRect directly.
	 */
	public void setParams(int x, int y, int w, int h) {
		holeRect = new Rect(x, y, x + w, y + h);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int flag = Canvas.ALL_SAVE_FLAG;
		int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, flag);
		// An alpha of 0xb3 makes the black about 70% opaque.
		canvas.drawARGB(0xb3, 0, 0, 0);
		canvas.save();
		canvas.drawRect(holeRect, clearPaint);
		canvas.restore();
		canvas.restoreToCount(count);
	}
}
