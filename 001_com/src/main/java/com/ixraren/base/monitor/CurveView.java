/*
 * Draws a line through a list of float samples, with a dot at each sample. Points are spaced
 * evenly between the side margins, and heights are scaled so that the largest sample reaches the
 * top edge. DrawData stores the list and asks for a redraw. onSizeChanged works out the maximum
 * and the horizontal step that onDraw uses, so data must be set before the view is sized for the
 * scaling to apply.
 */
package com.ixraren.base.monitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CurveView extends View {
	private ArrayList<Float> mListData;
	private int mWidthGap;
	private int mHeight;
	private float mMaxValue;
	private int mCircleRadius = 4; //圆点半径
	private int mPadding = 8;  //绘制左右留白
	Paint mLinePaint = new Paint();
	Paint mCirclePaint = new Paint();

	public CurveView(Context context) {
		super(context);
	}
	
	public CurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void DrawData(ArrayList<Float> listData) {
		this.mListData = listData;
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = h;
		if (mListData != null) {
			for (int i = 0; i < mListData.size(); i++) {
				if (mMaxValue < mListData.get(i)) {
					mMaxValue = mListData.get(i);
				}
			}
			// Integer step between points, e.g. width 400 with 12 samples gives (400 - 16) / 12 =
			// 32 pixels.
			mWidthGap = (w - 2 * mPadding) / mListData.size();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mListData != null) {
			float startX = 0;
			float startY = 0;
			float endX = 0;
			float endY = 0;

			mCirclePaint.setColor(Color.parseColor("#ffcc0000"));
			mLinePaint.setColor(Color.parseColor("#ffcc0000"));
			for (int i = 0; i < mListData.size(); i++) {
				// Only the first pass sees both coordinates at zero, because afterwards startX is
				// at least mPadding; that pass places the first point at the left margin.
				if (startX == 0 && startY == 0) {
					startX = mPadding;
					// Y is measured down from the top, so a sample equal to mMaxValue lands at 0
					// and a zero sample at the bottom, e.g. height 100, max 50, value 25 gives 50.
					startY = mHeight - mListData.get(i) * mHeight / mMaxValue;
				}
				if (i > 0) {
					endX = startX + mWidthGap;
					endY = mHeight - mListData.get(i) * mHeight / mMaxValue;
					canvas.drawLine(startX, startY, endX, endY, mLinePaint);
					startX = endX;
					startY = endY;
				}
				// The dot goes at the current point after the segment is drawn, so every sample,
				// including the first, gets exactly one dot.
				canvas.drawCircle(startX, startY, mCircleRadius, mCirclePaint);
			}
		}
	}
}
