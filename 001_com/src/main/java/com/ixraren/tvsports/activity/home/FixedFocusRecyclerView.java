/*
 * A RecyclerView that lets its owner take over D-pad and Back keys. Each direction has its own
 * listener interface and setter. dispatchKeyEvent fires a registered listener on key press, or on
 * key release for Back, and consumes both halves of that key so the default focus movement never
 * sees half a press. Up is taken over only while the focused child is at position 0. Focus
 * searches and child focus requests are logged, and the focused descendant is recorded after each
 * request.
 */
package com.ixraren.tvsports.activity.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.common.utils.AppLogger;

public class FixedFocusRecyclerView extends RecyclerView {
    /**
     * Focused descendant last passed to requestChildFocus, stored after the default handling has
     * run.
     */
    private View lastFocusedView;

    public FixedFocusRecyclerView(Context context) {
        super(context);
    }

    public FixedFocusRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedFocusRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Only logs; the next view comes unchanged from RecyclerView's own focus search.
        AppLogger.logVerbose("FixedFocusRecyclerView--", getId() + " ---- foucsed = " + focused + "---- direction = " + direction);
        View nextFocused = super.focusSearch(focused, direction);
        return nextFocused;
    }

    public interface RightKeyListener {
        void onRightKey();
    }

    private RightKeyListener rightKeyListener;

    public void setRightKeyEventListen(RightKeyListener rightKeyListener) {
        this.rightKeyListener = rightKeyListener;
    }

    public interface LeftKeyListener {
        void onLeftKey();
    }

    private LeftKeyListener leftKeyListener;

    public void setLeftKeyEventListen(LeftKeyListener leftKeyListener) {
        this.leftKeyListener = leftKeyListener;
    }

    public interface UpKeyListener {
        void onUpKey();
    }

    private UpKeyListener upKeyListener;

    public void setUpKeyEventListen(UpKeyListener upKeyListener) {
        this.upKeyListener = upKeyListener;
    }

    public interface BackKeyListener {
        void onBackKey();
    }

    private BackKeyListener backKeyListener;

    public void setBackKeyEventListen(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public interface DownKeyListener {
        void onDownKey();
    }

    private DownKeyListener downKeyListener;

    public void setDownKeyEventListen(DownKeyListener downKeyListener) {
        this.downKeyListener = downKeyListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLogger.logVerbose("FixedFocusRecyclerView--","dispatchKeyEvent");

        switch (event.getAction()){
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()){
                    case KeyEvent.KEYCODE_BACK:
                        // Back is swallowed on press when a listener is set, but the listener is
                        // fired only on release, so it runs once per press.
                        return backKeyListener == null ? super.dispatchKeyEvent(event) : true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up is diverted only when the focused child is the first item (position 0
                        // in the layout manager) and a listener exists; from any other item the
                        // normal focus search moves up inside the list. A layout manager must be
                        // attached here.
                        if (getFocusedChild() != null && getLayoutManager().getPosition(getFocusedChild()) == 0 && upKeyListener != null) {
                            upKeyListener.onUpKey();
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // For Down, Left and Right any registered listener fully replaces the
                        // default handling, whichever item has focus.
                        if (downKeyListener != null) {
                            downKeyListener.onDownKey();
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (leftKeyListener != null) {
                            leftKeyListener.onLeftKey();
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (rightKeyListener != null) {
                            rightKeyListener.onRightKey();
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    default:
                        return super.dispatchKeyEvent(event);
                }
            // The release half: every key whose press was consumed above is consumed here too, so
            // parents never get an ACTION_UP without its ACTION_DOWN.
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()){
                    case KeyEvent.KEYCODE_BACK:
                        if (backKeyListener != null) {
                            backKeyListener.onBackKey();
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Repeats the press-time test, so an Up release is swallowed under the
                        // same condition as the press: focused child at position 0 and a listener
                        // set.
                        return (!(getFocusedChild() != null && getLayoutManager().getPosition(getFocusedChild()) == 0 && upKeyListener != null)) ? super.dispatchKeyEvent(event) : true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return downKeyListener == null ? super.dispatchKeyEvent(event) : true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return leftKeyListener == null ? super.dispatchKeyEvent(event) : true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return rightKeyListener == null ? super.dispatchKeyEvent(event) : true;
                    default:
                        return super.dispatchKeyEvent(event);
                }
            // Other actions, such as ACTION_MULTIPLE, get the default handling.
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        AppLogger.logVerbose("FixedFocusRecyclerView--","nextchild= " + child + ",focused = " + focused);
        // super runs first so RecyclerView applies its own focus handling; the recorded view is
        // the focused descendant, not the direct child.
        super.requestChildFocus(child, focused);
        lastFocusedView = focused;
    }
}
