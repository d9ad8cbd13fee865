/*
 * Splits the view along its top-left to bottom-right diagonal into two triangles, each filled with
 * a color from XML attributes. onDraw fills the lower-left half, then the upper-right half, then
 * lets View draw on top. Because both paths share the diagonal, the whole rectangle is covered.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;

/**
 * 三角型背景才用Path来画,所以颜色可以为半透明
 */
public class TriangleFillingView extends View {
	/**
	 * Default colors are light gray below the diagonal and dark gray above. With the one-argument
	 * constructor both stay 0, which is fully transparent.
	 */
	private int bottomLeftColor;
	private int topRightColor;

	public TriangleFillingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	public TriangleFillingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public TriangleFillingView(Context context) {
		super(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleFillingView);
		bottomLeftColor = a.getInteger(0, 0xFFCCCCCC);
		topRightColor = a.getInteger(1, 0xFF444444);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBottomLeftTriangle(canvas);
		drawTopRightTriangle(canvas);
		super.onDraw(canvas);
	}

	private void drawBottomLeftTriangle(Canvas canvas) {
		canvas.save();
		int height = this.getHeight();
		int width = this.getWidth();
		Paint p = new Paint();
		p.setColor(bottomLeftColor);
		Path path = new Path();
		// The path goes top-left, bottom-left, bottom-right. The default fill style closes it when
		// drawing.
		path.moveTo(0, 0);
		path.lineTo(0, height);
		path.lineTo(width, height);
		canvas.drawPath(path, p);
		canvas.restore();
	}

	private void drawTopRightTriangle(Canvas canvas) {
		canvas.save();
		int height = this.getHeight();
		int width = this.getWidth();

		Paint p = new Paint();
		p.setColor(topRightColor);
		Path path = new Path();
		// The path goes top-left, top-right, bottom-right.
		path.moveTo(0, 0);
		path.lineTo(width, 0);
		path.lineTo(width, height);
		canvas.drawPath(path, p);
		canvas.restore();
	}
}
