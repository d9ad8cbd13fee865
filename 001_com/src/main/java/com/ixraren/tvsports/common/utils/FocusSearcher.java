/*
 * Collects the focusable descendants of a root ViewGroup that lie within a reference rectangle
 * along one axis and returns them in reading order: top to bottom, then left to right.
 * findNextFocus maps each candidate's focused rect into root coordinates and filters it with
 * isInDirection. It then bubble-sorts the kept candidates by position and packs the views and
 * their top-left points into a FocusResult. Each thread gets its own instance through a
 * ThreadLocal, so the reused list and scratch rects are never shared between threads.
 */
package com.ixraren.tvsports.common.utils;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 焦点查找
 */
public class FocusSearcher {

    private static final ThreadLocal<FocusSearcher> THREAD_LOCAL_INSTANCE = new ThreadLocal<FocusSearcher>() {

        @Override
        protected FocusSearcher initialValue() {
            return createInstance();
        }

        protected FocusSearcher createInstance() {

            return new FocusSearcher();
        }
    };

    public static FocusSearcher getInstance() {
        return THREAD_LOCAL_INSTANCE.get();
    }

    private final ArrayList<View> focusables = new ArrayList<>();

    final Rect focusedRect = new Rect();
    final Rect tempRect = new Rect();

    /**
     * focusedRect must be in root's coordinates, since each candidate is converted into them; the
     * insets loosen the fit. Returns null when there are no focusables or on any exception. Views
     * are keyed from 1 in sorted order, and points.get(k - 1) belongs to views.get(k).
     */
    public FocusResult findNextFocus(ViewGroup root, Rect focusedRect, int direction, int beforeInset, int afterInset) {
        ArrayList<View> focusables = this.focusables;
        try {
            focusables.clear();
            root.addFocusables(focusables, View.FOCUS_FORWARD);
            if (focusables.isEmpty()) {
                return null;
            }

            int count = focusables.size();
            int[] xArr = new int[count];
            int[] yArr = new int[count];
            View[] viewArr = new View[count];
            int index = 0;

            for (int i = 0; i < count; i++) {
                View child = focusables.get(i);
                child.getFocusedRect(this.focusedRect);
                root.offsetDescendantRectToMyCoords(child, this.focusedRect);
                // this.focusedRect is scratch space for the candidate; the parameter with the same
                // name is the reference rect.
                if (isInDirection(focusedRect, this.focusedRect, direction, beforeInset, afterInset)) {
                    xArr[index] = this.focusedRect.left;
                    yArr[index] = this.focusedRect.top;
                    viewArr[index] = child;
                    index++;
                }
            }

            if (count > 0) {
                ArrayList<Point> points = new ArrayList<>(count);
                SparseArray<View> viewSparseArray = new SparseArray<>(count);
                // Slots from index onward were never filled, so they stay at (0, 0) with a null
                // view. They are sorted along with the rest and skipped below.
                sortByPosition(xArr, yArr, viewArr);

                Point point = new Point();
                int validViewCount = 0;
                for (int i = 0; i < count; i++) {
                    if (viewArr[i] != null) {
                        // Keys start at 1 and rise by one in sorted order, so they are
                        // consecutive.
                        viewSparseArray.put(++validViewCount, viewArr[i]);
                        Point currentPoint = (Point) point.clone();
                        currentPoint.set(xArr[i], yArr[i]);
                        points.add(currentPoint);
                    }
                }

                return new FocusResult(viewSparseArray, points);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            focusables.clear();
        }
        return null;
    }

    /**
     * The parameter named parent holds the candidate's rect. For direction 1, the candidate,
     * shrunk by beforeInset at the top and afterInset at the bottom, must fit inside the
     * reference's vertical span; for any other direction the same test runs on left and right.
     * Example: reference top 100, bottom 200, insets 10, candidate 95 to 205. Then 205 - 10 = 195
     * <= 200 and 95 + 10 = 105 >= 100, so the candidate is kept.
     */
    private boolean isInDirection(Rect focusedRect, Rect parent, int direction, int beforeInset, int afterInset) {
        // 1: vertical, otherwise horizontal
        return direction == 1 ?
                parent.bottom - afterInset <= focusedRect.bottom && parent.top + beforeInset >= focusedRect.top :
                parent.right - afterInset <= focusedRect.right && parent.left + beforeInset >= focusedRect.left;

    }

    /**
     * Bubble sort over the three parallel arrays, swapping all three together so each view keeps
     * its own coordinates.
     */
    private void sortByPosition(int[] x, int[] y, View[] v) {
        int count = x.length;
        for (int i = 0; i < count - 1; i++) {
            for (int j = 0; j < count - 1 - i; j++) {
                if (isAfter(x[j], y[j], x[j + 1], y[j + 1])) {
                    int tmpX = x[j];
                    int tmpY = y[j];
                    View tmpV = v[j];

                    x[j] = x[j + 1];
                    x[j + 1] = tmpX;
                    y[j] = y[j + 1];
                    y[j + 1] = tmpY;
                    v[j] = v[j + 1];
                    v[j + 1] = tmpV;
                }
            }
        }
    }

    /**
     * A larger y comes later; on equal y, a larger x comes later, which gives row-major order.
     */
    private boolean isAfter(int x1, int y1, int x2, int y2) {
        return y1 > y2 || y1 == y2 && x1 > x2;
    }

    public static class FocusResult {
        public SparseArray<View> views;
        public ArrayList<Point> points;

        public FocusResult(SparseArray<View> views, ArrayList<Point> points) {
            this.views = views;
            this.points = points;
        }
    }
}
