/*
 * Hosts a WallpaperVideoView and a TreeView menu, routes focus between them, and provides an edit
 * mode for moving and resizing WallpaperVideoView children. Outside edit mode, a back key-up or a
 * tap toggles the menu, and focus goes to the menu while it is shown and to the video otherwise.
 * In edit mode, the layout keeps focus and takes every touch. A highlight overlay is laid over the
 * selected video, which D-pad keys or drags then move or resize. mRect holds the working position
 * and mRectBegin the last committed one, so editEnd can either commit mRect or restore mRectBegin.
 */
package com.ixraren.wallpaperplayer.test;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.base.debug.Log;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.base.widget.TreeView;
import com.ixraren.player.widget.WallpaperVideoView;
import com.ixraren.wallpaperplayer.R;

public class TestLayout
        extends FrameLayout
{
    private static final String TAG = "TestLayout";

    /**
     * Found during inflation; it takes focus whenever the menu is hidden and edit mode is off.
     */
    private WallpaperVideoView mVideoView;
    private View mMenuView;

    private boolean mInEdit;            // Whether in edit mode.
    private View mEditView;             // Edit view.

    public TestLayout(Context context)
    {
        super(context);
        init();
    }

    public TestLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TestLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    void init()
    {
        // The overlay is created once and reused, and editSwitch adds it to or removes it from
        // this layout.
        mEditView = new View(getContext());
        mEditView.setBackgroundResource(R.drawable.player_item);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setFocusable(true);
        // Children are scanned in order, so if several match, the last video view and the last
        // TreeView are kept.
        for (int i = 0; i < getChildCount(); ++i)
        {
            View child = getChildAt(i);
            if (child instanceof WallpaperVideoView)
                mVideoView = (WallpaperVideoView) child;
            else if (child instanceof TreeView)
                mMenuView = child;
        }
        mMenuView.requestFocus();
    }
    public WallpaperVideoView getVideoView() { return mVideoView; }
    public View getMenuView() { return mMenuView; }

    public void toggleMenu()
    {
        Log.d(TAG, "toggleMenu");
        // Hiding uses INVISIBLE, so the menu keeps its layout space while focus moves back to the
        // video.
        if (mMenuView.getVisibility() != VISIBLE)
        {
            mMenuView.setVisibility(VISIBLE);
            mMenuView.requestFocus();
        }
        else
        {
            mMenuView.setVisibility(INVISIBLE);
            mVideoView.requestFocus();
        }
    }

    public void pause()
    {
        Log.d(TAG, "pause");
        // Hides the whole layout, videos and menu included.
        setVisibility(INVISIBLE);
    }
    public void resume()
    {
        Log.d(TAG, "resume");
        setVisibility(VISIBLE);
    }

    /**
     * Begins edit mode.
     */
    void editEnter()
    {
        Log.d(TAG, "editEnter");
        mInEdit = true;
        // With mInEdit set, the overridden requestFocus keeps focus on this layout, so its
        // onKeyDown receives the edit keys.
        requestFocus();

        editNext();
    }
    /**
     * Leaves edit mode.
     */
    void editLeave()
    {
        Log.d(TAG, "editLeave");

        // The target is dropped before the flag is cleared, so the following focus request goes
        // back to the menu or the video.
        editSwitch(null);
        mInEdit = false;
        requestFocus();
    }
    /**
     * Edit next video.
     */
    void editNext()
    {
        Log.d(TAG, "editNext");

        // The search starts one past the current target. With it at child 2 of 4 the search starts
        // at 3; from the last child the index becomes 4 and wraps to 0.
        int index = mEditVideoView == null ? 0 : indexOfChild(mEditVideoView) + 1;
        if (index < 0 || index >= getChildCount())  index = 0;
        View view = getChildAt(index);
        // Steps forward with wrap-around, skipping the overlay and the menu, until it reaches a
        // video view.
        while (! (view instanceof WallpaperVideoView))
        {
            if (++index >= getChildCount())    index = 0;
            view = getChildAt(index);
        }
        editSwitch((WallpaperVideoView) view);
    }
    /**
     * Test hit video and switch.
     */
    void editHit(int x, int y)
    {
        Log.d(TAG, "editHit x: " + x + ", y: " + y);

        // Walks from the last child down, so where videos overlap, the one drawn on top is chosen.
        for (int i = getChildCount() - 1; i >= 0; --i)
        {
            View child = getChildAt(i);
            if (child instanceof WallpaperVideoView)
            {
                ViewUtils.getPosition(child, mRect);
                if (mRect.contains(x, y))
                {
                    editSwitch((WallpaperVideoView) child);
                    return;
                }
            }
        }
    }

    /**
     * mRectBegin is the committed position of the target, and mRect is the working position
     * changed by keys and drags.
     */
    private Rect mRectBegin = new Rect();
    private Rect mRect = new Rect();

    private WallpaperVideoView mEditVideoView;
    /**
     * Switch to edit specified video view.
     */
    void editSwitch(WallpaperVideoView target)
    {
        Log.d(TAG, "editSwitch " + target);
        if (mEditVideoView != null)
        {
            // Without touch, a switch commits pending key moves; with touch, the commit happens on
            // ACTION_UP instead.
            if (! isInTouchMode())
                editEnd(true);

            // Removing and re-adding the overlay makes it the last child, so it draws above the
            // new target.
            removeView(mEditView);
            mEditVideoView = null;
            mRectBegin.setEmpty();
        }
        mEditVideoView = target;
        if (mEditVideoView != null)
        {
            addView(mEditView);
            ViewUtils.getPosition(mEditVideoView, mRect);
            ViewUtils.setPosition(mEditView, mRect);
            // Begin and current are made equal so editEnd sees no change until something moves.
            mRectBegin.set(mRect);
            Log.d(TAG, "editSwitch " + mRect);
            if (! isInTouchMode())
                editBegin();
        }
    }
    /**
     * Begins to edit current video.
     */
    void editBegin()
    {
        Log.d(TAG, "editBegin " + mRect);
    }
    /**
     * Moves current video.
     */
    void editMove()
    {
        Log.d(TAG, "editMove " + mRect);
        if (mEditVideoView == null)
            return;
        // The target and the overlay both get mRect, so the highlight follows each step.
        ViewUtils.setPosition(mEditVideoView, mRect);
        ViewUtils.setPosition(mEditView, mRect);
    }
    /**
     * Ends edit current video.
     */
    void editEnd(boolean update)
    {
        Log.d(TAG, "editEnd " + update);
        // No target, or nothing moved since the last commit, so there is nothing to save or undo.
        if (mEditVideoView == null || mRectBegin.equals(mRect))
            return;

        // A commit makes the moved position the new baseline; otherwise the target and overlay
        // snap back to the baseline.
        if (update)
            mRectBegin.set(mRect);
        else
        {
            ViewUtils.setPosition(mEditVideoView, mRectBegin);
            ViewUtils.setPosition(mEditView, mRectBegin);
            mRect.set(mRectBegin);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect)
    {
        Log.d(TAG, "requestFocus");
        // Edit mode keeps focus on this layout; otherwise focus goes to the menu if it is shown,
        // else to the video.
        if (mInEdit)
            return super.requestFocus(direction, previouslyFocusedRect);
        else if (mMenuView.getVisibility() == VISIBLE)
            return mMenuView.requestFocus(direction, previouslyFocusedRect);
        else
            return mVideoView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.v(TAG, "onKeyDown " + event);
        // Returning false outside edit mode leaves keys to normal dispatch.
        if (! mInEdit)
            return false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK:
                // Back and Escape discard the uncommitted move before leaving, while Enter and
                // center commit it first.
                editEnd(false);
                editLeave();
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                editEnd(true);
                editLeave();
                break;
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_MENU:
                editNext();
                break;
            default:
            {
                // Ctrl gives 1-pixel steps, and the default step is 10.
                int delta = event.isCtrlPressed() ? 1 : 10;
                // With Alt, only the right or bottom edge moves, which resizes: Alt+Ctrl+Right on
                // right=300 gives 301. Without Alt, the whole rect is offset.
                if (event.isAltPressed())
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mRect.right -= delta;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            mRect.bottom -= delta;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            mRect.right += delta;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            mRect.bottom += delta;
                            break;
                        default:
                            delta = 0;
                            break;
                    }
                }
                else
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mRect.offset(-delta, 0);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            mRect.offset(0, -delta);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            mRect.offset(delta, 0);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            mRect.offset(0, delta);
                            break;
                        default:
                            delta = 0;
                            break;
                    }
                }
                // Keys other than the four D-pad directions are reported as unhandled.
                if (delta == 0)
                    return false;

                editMove();
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        Log.v(TAG, "onKeyUp " + event);
        // Back on key-up toggles the menu; other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            toggleMenu();
        else
            return super.onKeyUp(keyCode, event);
        return true;
    }

    /**
     * Outside edit mode, -1 marks a pending tap. With a target, it is an edge mask: 1 top, 2
     * bottom, 4 left, 8 right, 15 whole move. Without a target, it counts touches that selected
     * nothing.
     */
    private int mTouchEdge;
    private MotionEvent mTouchBegin;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        Log.v(TAG, "onInterceptTouchEvent " + ev);
        // In edit mode, every gesture is taken from its first event, so children never see it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mInEdit)
            return true;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        Log.v(TAG, "onTouchEvent " + event);
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (! mInEdit)
                mTouchEdge = -1;
            else
            {
                // A touch outside the committed rect, or with no target, deselects and then
                // hit-tests the videos at that point.
                if (mEditVideoView == null || ! mRectBegin.contains((int) event.getX(), (int) event.getY()))
                {
                    if (mEditVideoView != null)
                    {
                        editSwitch(null);
                        mTouchEdge = 0;
                    }
                    editHit((int) event.getX(), (int) event.getY());
                }
                // If no video was hit, the count rises, and the third such touch in a row leaves
                // edit mode.
                if (mEditVideoView == null)
                {
                    if (++mTouchEdge == 3)
                        editLeave();
                }
                else
                {
                    // The down event is copied because the framework may reuse MotionEvent objects
                    // after dispatch.
                    mTouchBegin = event.copy();

                    mTouchEdge = 0;
                    // Edges within 50 pixels count as grabbed. With left=100 and right=400, x=120
                    // gives 4, so dragging resizes the left edge. A touch away from every edge
                    // gives 15 and moves the whole rect.
                    if (event.getX() < mRectBegin.left + 50)
                        mTouchEdge |= 4;
                    else if (event.getX() + 50 > mRectBegin.right)
                        mTouchEdge |= 8;
                    if (event.getY() < mRectBegin.top + 50)
                        mTouchEdge |= 1;
                    else if (event.getY() + 50 > mRectBegin.bottom)
                        mTouchEdge |= 2;
                    else if (mTouchEdge == 0)
                        mTouchEdge |= 15;

                    editBegin();
                }
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (mTouchBegin == null)
                return false;

            // Offsets are measured from the down point and applied to mRectBegin each time, so
            // moves do not add up. The compound assignments truncate: 100 + 12.7 gives 112.
            float dx = event.getX() - mTouchBegin.getX();
            float dy = event.getY() - mTouchBegin.getY();
            mRect.set(mRectBegin);
            if ((mTouchEdge & 4) != 0)  mRect.left += dx;
            if ((mTouchEdge & 8) != 0)  mRect.right += dx;
            if ((mTouchEdge & 1) != 0)  mRect.top += dy;
            if ((mTouchEdge & 2) != 0)  mRect.bottom += dy;
            editMove();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // A tap outside edit mode toggles the menu; a drag in edit mode ends by committing.
            if (! mInEdit && mTouchEdge == -1)
            {
                mTouchEdge = 0;
                toggleMenu();
            }
            else if (mTouchBegin != null)
            {
                mTouchBegin = null;
                editEnd(true);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // A cancelled drag reverts to the committed position.
            if (mTouchBegin != null)
            {
                mTouchBegin = null;
                editEnd(false);
            }
        }
        return true;
    }
}
