/*
 * Base for a non-focusable overlay view that draws a cursor for whichever view has focus. The
 * constructor calls the subclass's init before any subclass field initializers or constructor body
 * run, so a field assigned in init must not also have an initializer, or the initializer will
 * overwrite it. Subclasses share the tracked focus view, two location buffers, a paint, a rect and
 * four padding values set through the chainable setCursorPadding.
 */
package com.ixraren.tv.ui.cursor;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsCursorView extends View {
    protected final String ATTR_TAG = "UICursorView";

    protected View mFocusView;

    protected int[] mFocusLocation = new int[2];

    protected int[] mLocation = new int[2];

    protected Paint mPaint = new Paint();

    protected Rect mRect = new Rect();

    protected int mCursorPaddingLeft;

    protected int mCursorPaddingTop;

    protected int mCursorPaddingRight;

    protected int mCursorPaddingBottom;

    public AbsCursorView(Context context) {
        this(context, null);
    }

    public AbsCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Kept out of focus traversal in both key and touch mode, so the cursor never takes focus
        // from the views it decorates.
        setFocusable(false);
        setFocusableInTouchMode(false);

        init(context, attrs);
    }

    protected abstract void init(Context context, AttributeSet attrs);

    public abstract void setUnFocusView(View unFocusView);

    public AbsCursorView setCursorPadding(int padding) {
        return setCursorPadding(padding, padding, padding, padding);
    }

    public AbsCursorView setCursorPadding(int left, int top, int right, int bottom) {
        mCursorPaddingLeft = left;
        mCursorPaddingRight = right;
        mCursorPaddingTop = top;
        mCursorPaddingBottom = bottom;
        return this;
    }

    /**
     * Returns true only when the given view is already the tracked one, so subclasses read true as
     * nothing to do; null matches null too.
     */
    public boolean setFocusView(View focusView) {
        boolean handle = false;
        if (mFocusView == focusView) {
            handle = true;
        }
        return handle;
    }

}
