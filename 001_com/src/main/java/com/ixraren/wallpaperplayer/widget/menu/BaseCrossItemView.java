/*
 * Base for the cells of a cross menu: a RelativeLayout bound to one item data object that, on
 * selection, grows both its layout size and its drawn scale by mEendFloatVal, and shrinks back on
 * deselection. Subclasses supply the cell size. initView must run before setSelected(true),
 * because selection reads mData and the animators are built in initView.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseCrossItemView extends RelativeLayout {
    /**
     * when item is selected, the item's size will scale according to this
     */
    protected float mEendFloatVal = 1.5F;

    public BaseCrossItemData mData;

    protected ObjectAnimator mZoomInAnimation;
    protected ObjectAnimator mZoomOutAnimation;

    public BaseCrossItemView(Context context) {
        this(context, null);
    }

    public BaseCrossItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCrossItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * the cell height of the item
     */
    public abstract int getCellHeight();

    public abstract int getCellWidth();

    /**
     * These initializers run during construction, after the RelativeLayout constructor but before
     * any subclass field initializers. So getCellWidth and getCellHeight must not depend on
     * subclass instance fields.
     */
    public int mCellWidth = this.getCellWidth();
    public int mCellHeight = this.getCellHeight();

    /**
     * Both animators scale this view between 1.0 and mEendFloatVal over 300 ms, one in each
     * direction. They are created together, so a null check on one covers both.
     */
    protected void initAnimation() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, mEendFloatVal);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, mEendFloatVal);
        mZoomInAnimation = new ObjectAnimator();
        mZoomInAnimation.setTarget(this);
        mZoomInAnimation.setValues(pvhX, pvhY);
        mZoomInAnimation.setDuration(300);

        pvhX = PropertyValuesHolder.ofFloat("scaleX", mEendFloatVal, 1.0f);
        pvhY = PropertyValuesHolder.ofFloat("scaleY", mEendFloatVal, 1.0f);
        mZoomOutAnimation = new ObjectAnimator();
        mZoomOutAnimation.setTarget(this);
        mZoomOutAnimation.setValues(pvhX, pvhY);
        mZoomOutAnimation.setDuration(300);
    }

    public void initView(BaseCrossItemData data) {
        mData = data;
        initAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // Example: a cell width of 200 with the default 1.5 gives a selected width of 300. A
            // size of zero or less leaves that dimension untouched.
            if (mData.isRelayout && mCellWidth > 0) {
                this.getLayoutParams().width = (int) (mCellWidth * mEendFloatVal);
            }
            if (mData.isRelayout && mCellHeight > 0) {
                this.getLayoutParams().height = (int) (mCellHeight * mEendFloatVal);
            }
            // Cancelling the opposite animator first stops a quick select and deselect from
            // leaving two animators driving the scale at once.
            if (mZoomInAnimation != null) {
                mZoomOutAnimation.cancel();
                mZoomInAnimation.start();
            }
        } else {
            // Restores the plain cell size whether or not isRelayout is set.
            this.getLayoutParams().width = mCellWidth;
            this.getLayoutParams().height = mCellHeight;
            if (mZoomInAnimation != null) {
                mZoomInAnimation.cancel();
                mZoomOutAnimation.start();
            }
        }
        this.requestLayout();
    }

    public void updateLayout(boolean selected) {
    }

    public void updateView(BaseCrossItemData data) {
    }

}
