/*
 * Keeps three strings that the hosting activity sets before the page is shown: param, title and
 * pageName. Several getters return the same field under different names, with no conversion. Key
 * events from the activity reach the page only through handleKeyEvent. The resume and pause
 * callbacks call the empty reportPageState hook, so a subclass reports exposure just by overriding
 * it.
 */
package com.ixraren.tvsports.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ixraren.tvsports.listener.KeyEventHandler;

/**
 * Base of the list pages and account pages: holds the page parameter and title that the hosting
 * activity hands in, forwards key events, and reports page exposure on resume and pause.
 */
public class BaseFragment extends Fragment {

    private String param;
    private String title;
    private String pageName;

    public void setParam(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }

    /** The page parameter as the query of a launched page, e.g. "id=123". */
    public String getPageParams() {
        // Returns param as stored; nothing here builds or checks a query string.
        return param;
    }

    /** The page parameter as the property filter of a video list request. */
    public String getVideoProperties() {
        // Same value as getParam, passed on unchanged.
        return param;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleText() {
        return title;
    }

    public String getPageTitle() {
        return title;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    /** Key events of the hosting activity; true when the page used the event. Key presses go
     * on to pages that handle keys themselves (KeyEventHandler). */
    public boolean handleKeyEvent(KeyEvent event) {
        // Pages that do not implement KeyEventHandler always get false; for those that do, only
        // ACTION_DOWN events reach onKeyCode, so key-up events are never passed on and also return
        // false.
        return this instanceof KeyEventHandler && event.getAction() == KeyEvent.ACTION_DOWN
                && ((KeyEventHandler) this).onKeyCode(event.getKeyCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the report sees a resumed fragment; it also fires each
        // time the page comes back from another screen.
        reportPageState(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The matching report with false, sent on every pause, so each resume report is followed
        // by one pause report.
        reportPageState(false);
    }

    /** Page exposure report; pages that are counted override it. */
    public void reportPageState(boolean onResume) {
    }
}
