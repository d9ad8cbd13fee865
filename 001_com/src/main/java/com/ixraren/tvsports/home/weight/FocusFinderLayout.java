/*
 * Lays out children as a ConstraintLayout that is focusable itself but lets its descendants take
 * focus first. It can drop one chosen view from the focus candidates it collects, and it stores an
 * integer position for BlockLoaderView.iPosition.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FocusFinderLayout extends ConstraintLayout implements BlockLoaderView.iPosition {
    private static final String TAG = FocusFinderLayout.class.getSimpleName();
    View mUnFocusableView;


    public FocusFinderLayout(Context context) {
        super(context);
        init();
    }

    public FocusFinderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusFinderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * With FOCUS_AFTER_DESCENDANTS this layout takes focus only when no descendant accepts it.
     * Clipping is turned off so children can draw outside their own or this layout's bounds.
     */
    protected void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(false);
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        super.addFocusables(views, direction, focusableMode);
        views.remove(mUnFocusableView);
    }

    /**
     * Only one view is excluded at a time; each call replaces the previous one.
     */
    public void addUnFocusableView(View focused) {
        this.mUnFocusableView = focused;
    }

    /**
     * Stored only for iPosition; nothing in this class reads it.
     */
    int position;

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }


}
