/*
 * Lets a supplied FocusSearch choose the next focused view on each key press, and falls back to
 * normal focus handling when it returns nothing or a view that is not visible.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义布局：通过自定义焦点位置查找器，根据按键指定下一个焦点view
 */

public class SaveFocusedLayout extends RelativeLayout {

    private FocusSearch focusSearch;

    public SaveFocusedLayout(Context context) {
        super(context, null, 0);
    }

    public SaveFocusedLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SaveFocusedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are redirected, so key-up always follows normal dispatch; with no
        // FocusSearch set, the layout behaves as a plain RelativeLayout.
        if (event.getAction() == KeyEvent.ACTION_DOWN && focusSearch != null) {
            View findView = focusSearch.findFocusView(event.getKeyCode());
            // A visible target takes focus and the event is consumed; a null, invisible or gone
            // target lets the key continue.
            if(findView != null && findView.getVisibility() == VISIBLE) {
                findView.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Passing null turns redirection off; the search may return null for keys it leaves alone.
     */
    public void setFocusSearchInterface(FocusSearch search) {
        this.focusSearch = search;
    }

    public interface FocusSearch {

        /**
         * 搜索焦点
         * @param keyCode 操作keycode
         * @return 焦点view
         */
        View findFocusView(int keyCode);
    }

}
