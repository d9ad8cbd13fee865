/*
 * Serves as the base for pages in a VerticalViewPager. moveFocus chooses which direct focusable
 * child of container gets focus when focus enters the page from above or below. The other methods
 * are empty or return false by default, and subclasses override the ones they need. onPause always
 * reports the window as hidden through onWindowVisible(false).
 */
package com.ixraren.tvsports.detail;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.view.VerticalViewPager;
import com.sn.ott.cinema.hall.CinemaHall;

import java.util.ArrayList;

public class DetailPageFragment extends Fragment implements VerticalViewPager.PageFocusHandler {

    public PageCallback listener;
    private final String tag = getClass().getSimpleName();
    protected boolean userVisible;
    protected ViewGroup container;

    /**
     * Entering upward picks from the children whose bottom edge is the lowest, and entering
     * downward from those whose top edge is the highest. Among those, horizontalMovement 1 takes
     * the smallest right edge, 2 the largest, and any other value the centre nearest
     * lastFocusedView's centre. For example, with a last centre of 300 and candidate centres of
     * 100, 280 and 500, the gaps are 200, 20 and 200, so 280 wins.
     */
    @Override
    public void moveFocus(int direction, View lastFocusedView, int horizontalMovement) {
        if (container == null || lastFocusedView == null) {
            return;
        }
        ArrayList<View> childList = getFocusableChildren(container);
        if (childList.size() == 0) {
            return;
        }
        ArrayList<View> toFocusList = new ArrayList<View>();
        View toFocus;
        switch (direction) {
            case View.FOCUS_UP:
                int[] locationInWindow1 = new int[2];
                childList.get(0).getLocationOnScreen(locationInWindow1);
                int top = locationInWindow1[1];
                int bottom = top + childList.get(0).getHeight();
                for (View child : childList) {
                    int[] locationInWindow = new int[2];
                    child.getLocationOnScreen(locationInWindow);
                    locationInWindow[1] = locationInWindow[1] + child.getHeight();
                    // Only a strictly lower bottom replaces the current one, so equal bottoms do
                    // not change it; the second loop then collects every child on that bottom
                    // line.
                    if (locationInWindow[1] > bottom) {
                        bottom = locationInWindow[1];
                    }
                }
                for (View child : childList) {
                    int[] locationInWindow = new int[2];
                    child.getLocationOnScreen(locationInWindow);
                    locationInWindow[1] = locationInWindow[1] + child.getHeight();
                    if (locationInWindow[1] == bottom) {
                        toFocusList.add(child);
                    }
                }
                break;
            case View.FOCUS_DOWN:
                int[] locationInWindow2 = new int[2];
                childList.get(0).getLocationOnScreen(locationInWindow2);
                int top1 = locationInWindow2[1];
                for (View child : childList) {
                    int[] locationInWindow = new int[2];
                    child.getLocationOnScreen(locationInWindow);
                    // The smallest screen y is the top row; children sharing it all become
                    // candidates.
                    if (locationInWindow[1] < top1) {
                        top1 = locationInWindow[1];
                    }
                }
                for (View child : childList) {
                    int[] locationInWindow = new int[2];
                    child.getLocationOnScreen(locationInWindow);
                    if (locationInWindow[1] == top1) {
                        toFocusList.add(child);
                    }
                }
                break;
        }

        int locationInWindow3[] = new int[2];
        toFocusList.get(0).getLocationOnScreen(locationInWindow3);
        switch (horizontalMovement) {
            case 1:
                toFocus = toFocusList.get(0);
                for (View view : toFocusList) {
                    int[] location2 = new int[2];
                    view.getLocationOnScreen(location2);
                    int newRight = location2[0] + view.getWidth();
                    // The reference position and width both follow the current pick.
                    int[] location1 = new int[2];
                    toFocus.getLocationOnScreen(location1);
                    int oldRight = location1[0] + toFocus.getWidth();
                    // A strict less-than keeps the earlier child when right edges tie.
                    if (newRight < oldRight) {
                        toFocus = view;
                    }
                }
                break;
            case 2:
                toFocus = toFocusList.get(0);
                for (View view : toFocusList) {
                    int[] location2 = new int[2];
                    view.getLocationOnScreen(location2);
                    int newRight = location2[0] + view.getWidth();
                    int[] location1 = new int[2];
                    toFocus.getLocationOnScreen(location1);
                    int oldRight = location1[0] + toFocus.getWidth();
                    if (newRight > oldRight) {
                        toFocus = view;
                    }
                }
                break;
            default:
                int[] lastFocusedLocationInWindow = new int[2];
                lastFocusedView.getLocationOnScreen(lastFocusedLocationInWindow);
                float lastCenterY_x = lastFocusedLocationInWindow[0] + lastFocusedView.getWidth() / 2f;
                float currentCenterY_x = locationInWindow3[0] + toFocusList.get(0).getWidth() / 2f;
                int j = 0;
                for (int i = 0; i < toFocusList.size(); i++) {
                    View view = toFocusList.get(i);
                    int[] location2 = new int[2];
                    view.getLocationOnScreen(location2);
                    float nowCenterY_x = location2[0] + view.getWidth() / 2f;
                    AppLogger.logVerbose("lastHorizontalLocation = " + lastCenterY_x
                            + "horizontalLocation = " + nowCenterY_x);
                    // The comparison is strict, so when two candidates are equally near, the
                    // earlier one in child order is kept.
                    if (Math.abs(lastCenterY_x - currentCenterY_x) > Math.abs(lastCenterY_x - nowCenterY_x)) {
                        currentCenterY_x = nowCenterY_x;
                        j = i;
                    }
                }
                toFocus = toFocusList.get(j);
                break;
        }
        if (toFocus != null) {
            toFocus.requestFocus();
        }
    }

    /**
     * Checks only the direct children of container with isFocusable; focusable views nested deeper
     * are not collected.
     */
    protected ArrayList<View> getFocusableChildren(ViewGroup container) {
        ArrayList<View> focusables = new ArrayList<View>();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child.isFocusable()) {
                focusables.add(child);
            }
        }
        return focusables;
    }

    /**
     * Only records the flag; subclasses that override this decide whether to keep it up to date.
     */
    public void setUserVisible(boolean isVisible) {
        userVisible = isVisible;

    }

    public void onPageScrolled(int i, float v, int i1) {

    }

    public void onPageEnter() {

    }

    public void onPageLeave() {
    }

    public boolean scrollToTop() {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPageShow() {
    }

    /** Key events of the page; true when the page used the event. */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /** The page became (or stopped being) the one selected in the pager. */
    public void onPageSelected(boolean selected) {
    }

    /** The network came back. */
    public void onNetworkConnected() {
    }

    public void onPageHide() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause reports the window as hidden; onResume does not report it as visible again.
        onWindowVisible(false);
    }

    public void onWindowVisible(boolean isVisible) {
    }

    /**
     * Receives the page's loading, game, cinema hall and refresh changes through the public
     * listener field.
     */
    public static interface PageCallback {
        void onLoadingChanged(boolean loading);

        void onGameChanged(GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData);

        void onHallChanged(CinemaHall hall);

        void onDataRefresh();
    }

}
