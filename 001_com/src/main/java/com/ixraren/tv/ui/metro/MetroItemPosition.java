package com.ixraren.tv.ui.metro;

import android.graphics.Rect;

/**
 * <pre>
 *   Describes the position of a metro item, measured in pixels.
 * </pre>
 */
public class MetroItemPosition {
	/**
	 * mPosition stores left, top ,right, bottom of the metro item.
	 */
	private Rect mPosition;
	
	/**
	 * Edge flags are kept apart from the rect, default to false and change only through their
	 * setters.
	 */
	private boolean mIsAtTop;
	private boolean mIsAtBottom;
	private boolean mIsAtLeft;
	private boolean mIsAtRight;
	
	/**
	 * mPosition starts as an empty rect, so toString and every edge getter and setter work
	 * before setPosition is called.
	 */
	public MetroItemPosition() {
		super();
		mPosition = new Rect();
	}
	
	@Override
	public String toString(){
		return mPosition.toString();
	}

	/**
	 * The left edge of this metro Item in pixels
	 * 
	 * @param left
	 *            in pixels
	 */
	public MetroItemPosition setLeft(int left){
		mPosition.left=left;
		return this;
	}
	
	/**
	 * The left edge of this metro Item in pixels
	 * @return the left
	 */
	public int getLeft() {
		return mPosition.left;
	}

	/**
	 * The top edge of this metro Item in pixels
	 * 
	 * @param top
	 *            in pixels
	 */
	public MetroItemPosition setTop(int top){
		mPosition.top=top;
		return this;
	}

	/**
	 * The top edge of this metro Item in pixels
	 * @return the top
	 */
	public int getTop() {
		return mPosition.top;
	}

	/**
	 * The right edge of this metro Item in pixels
	 * 
	 * @param right
	 *            in pixels
	 */
	public MetroItemPosition setRight(int right){
		mPosition.right=right;
		return this;
	}
	
	/**
	 * The right edge of this metro Item in pixels
	 * @return the right
	 */
	public int getRight() {
		return mPosition.right;
	}

	/**
	 * The bottom edge of this metro Item in pixels
	 * 
	 * @param bottom
	 *            in pixels
	 */
	public MetroItemPosition setBottom(int bottom){
		mPosition.bottom=bottom;
		return this;
	}
	
	/**
	 * The bottom edge of this metro Item in pixels
	 * @return the bottom
	 */
	public int getBottom() {
		return mPosition.bottom;
	}

	/**
	 * The width of this metro Item in pixels
	 * @param width
	 * @return this
	 */
	public MetroItemPosition setWidth(int width){
		// Width is measured from the current left, so set left before width. For example, left 40
		// and width 100 give right 140. A later setLeft does not move right.
		mPosition.right=mPosition.left+width;
		return this;
	}
	
	/**
	 * The width of this metro Item in pixels
	 * 
	 * @return the width
	 */
	public int getWidth() {
		return mPosition.width();
	}

	/**
	 * The height of this metro Item in pixels
	 * @param height
	 * @return this
	 */
	public MetroItemPosition setHeight(int height){
		// Height is measured from the current top, so set top before height. For example, top 20
		// and height 80 give bottom 100.
		mPosition.bottom=mPosition.top+height;
		return this;
	}
	
	/**
	 * The height of this metro Item in pixels
	 * 
	 * @return the height
	 */
	public int getHeight() {
		return mPosition.height();
	}
	
	/**
	 * Sets this metro item's position including left, top ,right and bottom.
	 * @param pos
	 * @return this
	 */
	public MetroItemPosition setPosition(Rect pos){
		// Copies the four fields of pos into this item's own rect, so later changes to pos do
		// not reach this item.
		if (mPosition == null)
			mPosition = new Rect(pos);
		else{
			mPosition.left=pos.left;
			mPosition.top=pos.top;
			mPosition.right=pos.right;
			mPosition.bottom=pos.bottom;
		}
		return this;
	}

	/**
	 * Is this Item at the top of the MetroView
	 * 
	 * @return true if this Item is at the top of the MetroView
	 */
	public boolean isAtTop() {
		return mIsAtTop;
	}

	/**
	 * Sets whether this item is at the top of MetroView.
	 * 
	 * @param isAtTop
	 *            whether or not this item is at the top of MetroView
	 */
	public MetroItemPosition setAtTop(boolean isAtTop) {
		this.mIsAtTop = isAtTop;
		return this;
	}

	/**
	 * Is this Item at the bottom of the MetroView
	 * 
	 * @return true if this Item is at the bottom of the MetroView
	 */
	public boolean isAtBottom() {
		return mIsAtBottom;
	}

	/**
	 * Sets whether this item is at the bottom of MetroView.
	 * 
	 * @param isAtBottom
	 *            whether or not this item is at the bottom of MetroView
	 */
	public MetroItemPosition setAtBottom(boolean isAtBottom) {
		this.mIsAtBottom = isAtBottom;
		return this;
	}

	/**
	 * Is this Item at the left of the MetroView
	 * 
	 * @return true if this Item is at the left of the MetroView
	 */
	public boolean isAtLeft() {
		return mIsAtLeft;
	}

	/**
	 * Sets whether this item is at the left of MetroView.
	 * 
	 * @param isAtLeft
	 *            whether or not this item is at the left of MetroView
	 */
	public MetroItemPosition setAtLeft(boolean isAtLeft) {
		this.mIsAtLeft = isAtLeft;
		return this;
	}

	/**
	 * Is this Item at the right of the MetroView
	 * 
	 * @return true if this Item is at the right of the MetroView
	 */
	public boolean isAtRight() {
		return mIsAtRight;
	}

	/**
	 * Sets whether this item is at the right of MetroView.
	 * 
	 * @param isAtRight
	 *            whether or not this item is at the right of MetroView
	 */
	public MetroItemPosition setAtRight(boolean isAtRight) {
		this.mIsAtRight = isAtRight;
		return this;
	}
}
