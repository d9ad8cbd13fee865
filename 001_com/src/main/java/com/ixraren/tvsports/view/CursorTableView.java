/*
 * Draws a list of text labels as a grid of equal cells, mColumn per row, and handles D-pad input
 * itself. It keeps two indexes: the selection, which arrow keys move, and the cursor, which ENTER
 * or DPAD_CENTER sets equal to the selection. onMeasure makes the view at least tall enough for
 * every row. onDraw paints the selected cell's background, a triangle marker at the top of the
 * cursor cell, and the labels. Arrow keys report unfocus and focus to the focus listener; ENTER or
 * DPAD_CENTER reports to the click listener.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class CursorTableView extends View {
	
	private Context context;
	
	public CursorTableView(Context context) {
		super(context);
		mSelectedTextSize =	SizeUtil.getInstance(this.context).scale(35);
		mCursorTextSize =  SizeUtil.getInstance(this.context).scale(35);
		// Cell sizes default to raw pixel values, while the selected and cursor text sizes are
		// scaled through SizeUtil.
		mItemWidth = 200;
		mItemHeight = 106;
		mTextColor = Color.WHITE;
		selectedColor = Color.RED;
		mCursorTextColor = Color.RED;
		this.context = context;
		initPaint();
	}

	public CursorTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelectedTextSize =	SizeUtil.getInstance(this.context).scale(35);
		mCursorTextSize =  SizeUtil.getInstance(this.context).scale(35);
		mItemWidth = 200;
		mItemHeight = 106;
		mTextColor = Color.WHITE;
		selectedColor = Color.RED;
		mCursorTextColor = Color.RED;
		initPaint();
	}

	public CursorTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSelectedTextSize =	SizeUtil.getInstance(this.context).scale(35);
		mCursorTextSize =  SizeUtil.getInstance(this.context).scale(35);
		mItemWidth = 200;
		mItemHeight = 106;
		mTextColor = Color.WHITE;
		selectedColor = Color.RED;
		mCursorTextColor = Color.RED;
		initPaint();
	}
	
	private List<String> mLabels = new ArrayList<String>();
	
	private Paint paint;	// 内部画笔
	
	/**
	 * -1 means no cursor; onDraw skips the cursor marker while it is negative.
	 */
	private int mCursorX = -1;	// 游标位置
	
	/**
	 * Index into mLabels, moved by moveSelection and kept between 0 and mLabels.size() - 1.
	 */
	private int mSelectedX = 0;  // 选中的item位置
	
	/**
	 * The triangle's base width and height as a fraction of the cell; both draw methods set it
	 * back to 0.1 before using it.
	 */
	private float mTriangleProportionate = 0.1f;
	
	/**
	 * Divisor for row and column in every cell calculation, so it must be positive.
	 */
	private int mColumn = 3;
	
	/**
	 * Used for labels that are neither selected nor under the cursor; it is not scaled.
	 */
	private float mTextSize = 30;
	
	private float mSelectedTextSize;
	
	private float mCursorTextSize;
	
	private int mItemWidth;
	
	private int mItemHeight;
	
	private int mTextColor;
	
	private int selectedColor;

	private int mCursorTextColor;
	
	private OnItemClickListener listener;
	
	private OnItemFocusListener focusListener;
	
	/**
	 * Compared with "赛季" in moveSelection to change what UP does on the first row.
	 */
	private String tableTag;
	
	private Drawable mBorder;
	
	public void setTableTag(String tag){
		this.tableTag = tag;
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(mTextSize);
		this.setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	/**
	 * Copies the labels but leaves both indexes as they are, and neither re-measures nor redraws
	 * the view.
	 */
	public void setLableStringArray(ArrayList<String> strings) {
		mLabels.clear();
		mLabels.addAll(strings);
	}
	
	public void setTextSize(int size) {
		mTextSize = size;
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}
	
	public void setOnItemFocusListener(OnItemFocusListener l){
		focusListener = l;
	}
	
	public void setTextColor(int color) {
		mTextColor = color;
	}
	
	/**
	 * Sets both the selected and the cursor text size.
	 */
	public void setSelectedTextSize(int textSize){
		mSelectedTextSize=textSize;
		mCursorTextSize = textSize;
	}
	
	/**
	 * Like the other setters here, it does not call invalidate, so the change shows on the next
	 * draw.
	 */
	public void setCurrentCursorIndex(int index) {
		mCursorX = index;
	}
	
	public void setCurrentSelectedIndex(int index) {
		mSelectedX = index;
	}
	
	public void setSelectedColor(int cc) {
		selectedColor = cc;
	}
	
	public void setItemWith(int itemWidth) {
		mItemWidth = itemWidth;
	}
	
	public void setItemHeight(int itemHeight) {
		mItemHeight = itemHeight;
	}
	
	public void setCursorTextColor(int color){
		mCursorTextColor = color;
	}
	
	public void setColumnCount(int column) {
		mColumn = column;
	}
	
	public void setBorder(Drawable border){
		mBorder = border;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rounds up: 7 labels in 3 columns gives 3 rows, so the content height is 3 * 106 = 318 by
		// default.
		int rowCount = mLabels.size() % mColumn == 0 ? mLabels.size() / mColumn : mLabels.size() / mColumn + 1;
		int minW = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int mMeasuredHeight = rowCount * mItemHeight;
		int minH = getDefaultSize(getSuggestedMinimumWidth(), heightMeasureSpec);
		// The content height is a minimum unless the parent gives an EXACTLY or AT_MOST limit.
		minH = Math.max(minH, mMeasuredHeight);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			minW = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			minW = Math.min(minW, widthSize);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			minH = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			minH = Math.min(minH, heightSize);
		}
		setMeasuredDimension(minW, minH);
	}
	
    @Override
	protected void onDraw(Canvas canvas) {
        // The paint is reset on each draw because the helper methods leave a different color and
        // size on it.
        paint.setTextSize(mTextSize);
        paint.setColor(mTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		if(mLabels.isEmpty()){
			return;
		}
		// When focused, the selected cell gets a light_blue fill and its label is drawn in
		// selectedColor. A separate cursor cell gets its label in the cursor color plus the
		// triangle. If the cursor and selection share a cell, only the triangle is added, and the
		// border is drawn around the selected cell.
		if(hasFocus()){
			AppLogger.logVerbose("TAG","inited view"+mCursorX+","+mSelectedX);
			if(mCursorX != mSelectedX){
				drawCellBackground(canvas,mSelectedX,getResources().getColor(R.color.light_blue),0);
				if(mCursorX >= 0){
					drawCursor(canvas, mCursorX, 0);
				}
			}else{
				drawCellBackground(canvas,mSelectedX,getResources().getColor(R.color.light_blue),0);
				if(mCursorX >= 0){
					drawCursorTriangle(canvas, mCursorX, 0,false);
				}
			}
			drawBorder(canvas);
		}else{
			if(mCursorX >= 0){
				drawCursorTriangle(canvas, mCursorX, 0,true);
			}
			if(mCursorX!=mSelectedX){
			drawLabel(canvas, mSelectedX,mTextColor,mTextSize);}
		}
		// Skips the two indexes already drawn above so no label is drawn twice.
		for (int i = 0; i < mLabels.size(); i++) {
			if(i!=mSelectedX && i!=mCursorX)
			drawLabel(canvas, i,mTextColor,mTextSize);

		}

    }
	
	/**
	 * The triangle points down from the cell's top edge. For column 1, row 0 and width 200, the
	 * base runs from x 290 to 310 at y 0, and the tip is at (300, 10).
	 */
	private void drawCursorTriangle(Canvas canvas, int selectedPosition, int cursorColor, boolean isNotSlected) {
		Path trianglePath = new Path();
		int row = selectedPosition / mColumn;
		int column = selectedPosition % mColumn;
		mTriangleProportionate = 0.1f;
		//绘制游标
		if(isNotSlected)
		drawLabel(canvas, selectedPosition,mCursorTextColor,mCursorTextSize);
		
		//绘制游标底图
		paint.setColor(cursorColor);
		trianglePath.moveTo((int)((column+0.5- (mTriangleProportionate / 2))*mItemWidth), row*mItemHeight);
		
		trianglePath.lineTo((int)((column + 0.5 + (mTriangleProportionate / 2)) * mItemWidth),row*mItemHeight);
		
		trianglePath.lineTo((int)((column + 0.5) * mItemWidth), (int)((row + mTriangleProportionate) * mItemHeight));
		trianglePath.close();
		canvas.drawPath(trianglePath, paint);
	}
	
	private Rect textRect = new Rect();
    private Rect textBounds = new Rect();
	
	private void drawLabel(Canvas canvas, int position, int textColor, float textSize) {
		computeCellRect(textRect, position);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.getTextBounds(mLabels.get(position), 0, mLabels.get(position).length(), textBounds);
        
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centers the text vertically; the font metric top is negative. With a cell height of 106,
        // top -30 and bottom 8, the baseline is (106 - 8 + 30) / 2 = 64 below the cell top.
        int baseline = textRect.top + (textRect.height() - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        canvas.drawText(mLabels.get(position), textRect.left + textRect.width() / 2, baseline, paint);
	}
	
	private Rect selectedRect = new Rect();
	
	private Rect cellRect = new Rect();
	
	/**
	 * The textColor argument is not read. The cell is stored in selectedRect, which drawBorder
	 * reuses, so drawBorder must run after this in the same pass.
	 */
	private void drawCellBackground(Canvas canvas, int position, int color, int textColor) {
		paint.setColor(color);
		computeCellRect(selectedRect, position);
		canvas.drawRect(selectedRect, paint);
		paint.setTextSize(mSelectedTextSize);
		paint.setStyle(Paint.Style.FILL);
        drawLabel(canvas, position, selectedColor,mSelectedTextSize);
	}
	
	private void drawBorder(Canvas canvas){
		if (mBorder != null){
			mBorder.setBounds(selectedRect);
			mBorder.draw(canvas);
		}
	}
	
	//绘制游标底图
	private void drawCursor(Canvas canvas, int selectedPosition, int cursorColor) {
		Path trianglePath = new Path();
		int row = selectedPosition / mColumn;
		int column = selectedPosition % mColumn;
		mTriangleProportionate = 0.1f;
		//绘制游标
		drawLabel(canvas, selectedPosition,mCursorTextColor,mCursorTextSize);
		
		//绘制游标底图
		paint.setColor(cursorColor);
		trianglePath.moveTo((int)((column+0.5- (mTriangleProportionate / 2))*mItemWidth), row*mItemHeight);
		
		trianglePath.lineTo((int)((column + 0.5 + (mTriangleProportionate / 2)) * mItemWidth),row*mItemHeight);
		
		trianglePath.lineTo((int)((column + 0.5) * mItemWidth), (int)((row + mTriangleProportionate) * mItemHeight));
		trianglePath.close();
		canvas.drawPath(trianglePath, paint);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKey(keyCode, event);
	}
	
	private boolean handleKey(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return moveSelection(keyCode);
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return moveCursorTo(true);
		}
		return false;
	}
	
	/**
	 * Moving the cursor to the selection always consumes the key and notifies the click listener
	 * when there are labels.
	 * The argument is not read.
	 */
	private boolean moveCursorTo(boolean pointTo) {
		// The cell rectangle computed next is not used; invalidate redraws the whole view.
		mCursorX = mSelectedX;
		
		computeCellRect(cellRect, mSelectedX);
		
		invalidate();
		if (listener != null && !mLabels.isEmpty()) {
			listener.onItemClick(mLabels.get(mCursorX),mCursorX);
		}
		
		return true;
	}
	
	private int previousItem = 0;
	
	/**
	 * Returns true only when the selection actually moved. At an edge the index is clamped and
	 * false is returned. The "赛季" table keeps its position on UP from the first row instead of
	 * jumping to 0. The focus listener is notified even when nothing moved, but not when the list
	 * is empty.
	 */
	private boolean moveSelection(int direction) {
		boolean recommendNeedUpdate = false;
		switch (direction) {
			case KeyEvent.KEYCODE_DPAD_UP:
				AppLogger.logVerbose("TAG", "UP---PRESS");
				previousItem = mSelectedX;
				// Example, 3 columns: UP from index 1 gives -2, so the selection goes to 0, or
				// stays at 1 for the "赛季" table.
				mSelectedX -= mColumn;
				if (mSelectedX < 0) {
					if(TextUtils.equals(tableTag, "赛季"))
						mSelectedX = previousItem;
					else
						mSelectedX = 0;
					break;
				}
				updateSelected(previousItem, mSelectedX);
				recommendNeedUpdate = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				AppLogger.logVerbose("TAG", "DOWN---PRESS");
				previousItem = mSelectedX;
				mSelectedX += mColumn;
				// Example, 7 labels in 3 columns: DOWN from 5 gives 8, past the last index 6, so
				// the selection stays at 5.
				if (mSelectedX > mLabels.size() - 1) {
					mSelectedX = previousItem;
					break;
				}
				updateSelected(previousItem, mSelectedX);
				recommendNeedUpdate = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				AppLogger.logVerbose("TAG", "LEFT---PRESS");
				previousItem = mSelectedX;
				mSelectedX -= 1;
				if (mSelectedX < 0) {
					mSelectedX = 0;
					break;
				}
				updateSelected(previousItem, mSelectedX);
				recommendNeedUpdate = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				AppLogger.logVerbose("TAG", "RIGHT---PRESS");
				previousItem = mSelectedX;
				// RIGHT moves by one in list order, so from the end of a row (index 2 with 3
				// columns) it goes to the start of the next row.
				mSelectedX += 1;
				if (mSelectedX >= mLabels.size()) {
					mSelectedX = mLabels.size() - 1;
					break;
				}
				updateSelected(previousItem, mSelectedX);
				recommendNeedUpdate = true;
				break;
		}
		// previousItem is always set before the move, so both indexes are valid whenever the list
		// is not empty.
		if(focusListener != null && !mLabels.isEmpty()){
			focusListener.onItemUnfocused(mLabels.get(previousItem), previousItem);
			focusListener.onItemFocused(mLabels.get(mSelectedX),mSelectedX);
		}
		return recommendNeedUpdate;
	}
	
	/**
	 * The computed rectangles are not passed on; invalidate redraws the whole view.
	 */
	private void updateSelected(int from, int to) {
		Rect fromRect = new Rect();
		computeCellRect(fromRect, from);
		
		Rect toRect = new Rect();
		computeCellRect(fromRect, to);
		invalidate();
		
		AppLogger.logVerbose("TAG", "update selected");
	}
	
	/**
	 * Example with 3 columns and 200x106 cells: position 4 is row 1, column 1, giving (200, 106,
	 * 400, 212).
	 */
	private void computeCellRect(Rect outRect, int position) {
		int row = position / mColumn;
		int column = position % mColumn;
		outRect.set(column * mItemWidth, row * mItemHeight, (column + 1) * mItemWidth, (row + 1) * mItemHeight);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return handleKeyUp(keyCode, event);
	}
	
	private boolean handleKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	
	public static interface OnItemClickListener {
		
		public void onItemClick(String cellValue,int pos);
	}
	
	public static interface OnItemFocusListener {
		
		public void onItemFocused(String cellValue,int pos);
		
		public void onItemUnfocused(String cellValue,int pos);
	}

}
