/*
 * Hosts a stack of full-size cursor views that draw focus highlights; they are built from a
 * "|"-separated list of cursor names and then steered by passing the focused view to each of them.
 * The border drawable, alpha and duration are read while addCursors builds each cursor, so their
 * setters must run before it; changing them afterwards does not reach cursors already made. Each
 * name goes either to the local scale cursor or to CursorFactory, and each result is configured
 * according to its type. setFocusView sends one focused view to every cursor, and clearFocusView
 * sends null.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.tv.ui.cursor.AbsCursorView;
import com.ixraren.tv.ui.cursor.BorderCursorView;
import com.ixraren.tv.ui.cursor.CursorFactory;
import com.ixraren.tv.ui.cursor.ElasticCursorView;
import com.ixraren.tvsports.R;

import java.util.ArrayList;

public class MetroCursorView extends FrameLayout {
    private boolean borderAlpha;
    /**
     * Used as the animation duration for border cursors and as both the scale-up and scale-down
     * duration for scale cursors; 200 unless set.
     */
    private int borderDuration = 200;
    private Drawable borderDrawable;
    /**
     * Zero means no resource was given, and the default item_focus drawable is used instead.
     */
    private int borderDrawableRes = 0;
    /**
     * Cursors in the order they were added; addCursors may be called more than once and only ever
     * appends.
     */
    private ArrayList<AbsCursorView> cursorViews = new ArrayList<AbsCursorView>();

    public MetroCursorView(Context context) {
        super(context);
    }

    public MetroCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MetroCursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the live list, so changes the caller makes affect later padding and focus calls.
     */
    public ArrayList<AbsCursorView> getCursorViews() {
        return cursorViews;
    }

    public void setBorderAlpha(boolean alpha) {
        this.borderAlpha = alpha;
    }

    public void setBorderDuration(int duration) {
        this.borderDuration = duration;
    }

    public void setBorderDrawable(Drawable border) {
        this.borderDrawable = border;
    }

    public void setBorderDrawableRes(int borderDrawableRes) {
        this.borderDrawableRes = borderDrawableRes;
    }

    /**
     * Example: "x|sportScaleCursor" splits into two names and builds one cursor for each name that
     * yields a non-null view; null or empty input adds nothing and also skips clearFocusView.
     */
    public MetroCursorView addCursors(String cursorsName, AttributeSet attrs, int defStyleAttr) {
        if (!TextUtils.isEmpty(cursorsName)) {
            // split takes a regex, so the bar must be escaped; unescaped, it would split between
            // every character.
            String[] cursors = cursorsName.split("\\|");
            // Declared outside the loop and reset for each segment, so an empty segment such
            // as in "a||b" adds nothing.
            AbsCursorView cursorView = null;
            for (String cursor : cursors) {
                cursorView = null;
                if (!TextUtils.isEmpty(cursor)) {
                    if ("sportScaleCursor".equals(cursor)) {
                        cursorView = new ScaleCursorView(getContext(), attrs, defStyleAttr);
                    } else {
                        cursorView = CursorFactory.createCursor(cursor, getContext(), attrs, defStyleAttr);
                    }
                }
                // Resolved on the first segment and then kept in borderDrawable, so every cursor
                // from this call and later calls shares one drawable, and a borderDrawableRes set
                // after that is never read.
                if (borderDrawable == null) {
                    if (borderDrawableRes != 0) {
                        borderDrawable = getResources().getDrawable(borderDrawableRes);
                    } else {
                        borderDrawable = getResources().getDrawable(R.drawable.item_focus);
                    }
                }
                // BorderCursorView gets the border plus alpha and duration; the two scale cursor
                // types get the border and a scale factor, 1.1 for the local type and 1.2 for the
                // library type, with borderDuration for both scaling directions.
                if (cursorView instanceof BorderCursorView) {
                    BorderCursorView borderCursorView = (BorderCursorView) cursorView;
                    borderCursorView.setBorder(borderDrawable);
                    borderCursorView.setBorderAlpha(borderAlpha);
                    borderCursorView.setDuration(borderDuration);
                } else if (cursorView instanceof ScaleCursorView) {
                    ScaleCursorView scaleCursorView = (ScaleCursorView) cursorView;
                    scaleCursorView.setBorderBitmap(borderDrawable, 1.1f);
                    scaleCursorView.setScaleUpFactor(1.1f);
                    scaleCursorView.setScaleUpDuration(borderDuration);
                    scaleCursorView.setScaleDownDuration(borderDuration);
                } else if (cursorView instanceof com.ixraren.tv.ui.cursor.ScaleCursorView) {
                    com.ixraren.tv.ui.cursor.ScaleCursorView scaleCursorView = (com.ixraren.tv.ui.cursor.ScaleCursorView) cursorView;
                    scaleCursorView.setBorderBitmap(borderDrawable, 1.2f);
                    scaleCursorView.setScaleUpFactor(1.2f);
                    scaleCursorView.setScaleUpDuration(borderDuration);
                    scaleCursorView.setScaleDownDuration(borderDuration);
                }
                // A null cursor, as from an empty segment, is neither stored nor added as a child.
                if (cursorView != null) {
                    cursorViews.add(cursorView);
                    addView(cursorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            // Hands null to every cursor, so each one starts with no focus view.
            clearFocusView();
        }
        return this;
    }

    public MetroCursorView setCursorPadding(int left, int top, int right, int bottom) {
        // Applies only to the cursors present now; cursors added by a later addCursors call get no
        // padding.
        if(!cursorViews.isEmpty()){
            for(AbsCursorView cursorView : cursorViews){
                cursorView.setCursorPadding(left, top, right, bottom);
            }
        }
        return this;
    }


    /**
     * Set focus view
     *
     * @param focused View need focus
     * @param ignoreElastic If true, don't focus the ElasticCursor
     */
    public void setFocusView(View focused, boolean ignoreElastic) {
        for (AbsCursorView cursor : cursorViews) {
            // With ignoreElastic true, ElasticCursorView instances keep their previous focus view
            // while the others move.
            if (cursor != null && !(cursor instanceof ElasticCursorView && ignoreElastic)) {
                cursor.setFocusView(focused);
            }
        }
        if (null != focused) {
            // Invalidates the newly focused view so it is redrawn; a null focus, as from
            // clearFocusView, skips this.
            focused.invalidate();
        }
    }

    /**
     * Set focus view
     *
     * @param focused View need focus
     */
    public void setFocusView(View focused) {
        for (AbsCursorView cursor : cursorViews) {
            if (cursor != null) {
                cursor.setFocusView(focused);
            }
        }
        if (null != focused) {
            focused.invalidate();
        }
    }

    public MetroCursorView clearFocusView() {
        setFocusView(null);
        return this;
    }
}
