/*
 * A non-focusable ConstraintLayout block whose children take focus. It runs AnimateUtils.doBlock
 * when the block itself gains or loses focus. After super collects focusables, it removes one
 * registered child from them. When setCanDrawLogo is on, a Sketcher draws a logo and focus frame
 * over the children; the Sketcher's profile is resized with the view.
 */
package com.ixraren.tvsports.brand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.sn.ott.support.utils.AnimateUtils;

import java.util.ArrayList;

public class BrandVipScheduleView extends ConstraintLayout implements BrandBlockLoaderView.iPosition
{
    private static final String TAG = BrandVipScheduleView.class.getSimpleName();
    private boolean canDrawLogo;

    public BrandVipScheduleView(Context context)
    {
        super(context);
        init();
    }

    public BrandVipScheduleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BrandVipScheduleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    Sketcher mSketcher = new Sketcher();

    protected void init()
    {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(false);
        setClipChildren(false);
        setClipToPadding(false);
        // The group takes focus only if no descendant wants it; together with setFocusable(false),
        // this hands focus to the children.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect)
    {
        // Runs only for this view's own focus changes, not for its children's.
        AnimateUtils.doBlock(gainFocus, this);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public View findFocus()
    {
        View result = super.findFocus();
        return result;
    }

    @Override
    public View focusSearch(int direction)
    {
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        return super.focusSearch(focused, direction);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode)
    {
        super.addFocusables(views, direction, focusableMode);
        // The registered view is dropped after super has collected the focusables, so focus search
        // and traversal skip it. Only one view is held; a later addUnFocusableView replaces it.
        views.remove(mUnFocusableView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the Sketcher's profile matched to the new size.
        mSketcher.resizeProfile(w, h);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Off by default. When on, the logo and frame are drawn after the children, so they sit on
        // top.
        if(canDrawLogo) {
            mSketcher.drawLogo(this, canvas);
            mSketcher.drawFrameWithFocus(this, canvas);
        }

    }
    View mUnFocusableView;
    public void addUnFocusableView(View view)
    {
        mUnFocusableView = view;
    }

    int position;
    @Override
    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public int getPosition() { return position; }

    public void setCanDrawLogo(boolean canDrawLogo)
    {
        this.canDrawLogo = canDrawLogo;
    }
}
