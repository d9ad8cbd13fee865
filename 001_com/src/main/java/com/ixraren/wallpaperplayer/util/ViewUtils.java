/*
 * Helpers for Android views: visibility changes and checks, on-screen bounds, and placing a view
 * in its parent by turning a rectangle into FrameLayout margins. setViewScale scales a view from
 * its top-left corner and then calls setPosition, which applies the layout at once on the main
 * thread or posts it there.
 */
package com.ixraren.wallpaperplayer.util;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class ViewUtils {
    private static final java.lang.String TAG = "ViewUtils";

    /**
     * Bound to the main looper so setPosition can run its layout change from any thread.
     */
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取指定view在屏幕上的位置
     *
     * @param view 目标view
     * @return view在屏幕上的位置
     */

    public static Rect getPositionOnScreen(View view) {
        int[] loc = {0, 0};
        view.getLocationOnScreen(loc);
        // Screen position of the top-left corner plus the view's current width and height.
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1]
                + view.getHeight());
    }

    /**
     * 隐藏目标view，并不占用空间
     *
     * @param view 目标view
     */

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 隐藏目标view，仍然占用空间
     *
     * @param view 目标view
     */
    public static void inVisable(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static boolean isFullScreen(View v) {
        View rootView = v.getRootView();
        int[] loc = {0, 0};
        v.getLocationOnScreen(loc);
        return loc[0] == 0 && loc[1] == 0 && v.getWidth() == rootView.getWidth() && v.getHeight() == rootView.getHeight();
    }

    public static boolean isViewVisible(View v) {
        View view = v;
        // Climbs the parent chain; any ancestor that is not VISIBLE gives false, and the climb
        // ends at the first parent that is not a View.
        while (view != null) {
            int visible = view.getVisibility();
            if (visible != View.VISIBLE) {
                return false;
            }

            ViewParent viewParent = view.getParent();
            if (!(viewParent instanceof View)) {
                return true;
            }
            view = (View) viewParent;
        }
        return true;
    }

    /**
     * 根据指定rect指定view位置
     *
     * @param view 目标view
     * @param rect rect为null时为全屏播放
     */
    public static boolean setPosition(final View view, Rect rect) {
        Log.d(TAG, "setPosition rect=" + rect);
        // The parent's current size is the full rectangle, used when rect is null and for the
        // right and bottom margins.
        View parent = (View) view.getParent();

        final Rect rectFull = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        Log.d(TAG, "setPosition rectFull=" + rectFull);
        if (rect == null) {
            rect = rectFull;
        }
        // The copy keeps the posted runnable unaffected by later changes to the caller's Rect.
        final Rect copy = new Rect(rect);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (ViewUtils.class) {
                    Log.d(TAG, "setPosition rect2=" + copy);
                    ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                    // Right and bottom margins are the gaps to the parent's edges; e.g. a
                    // 1080x1920 parent and rect (100,200,500,800) give margins 100, 200, 580,
                    // 1120.
                    mlp.setMargins(copy.left, copy.top, rectFull.right - copy.right, rectFull.bottom - copy.bottom);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mlp);
                    view.setLayoutParams(lp);
                    view.requestLayout();
                    ViewUtils.class.notify();
                }
            }
        };
        // Off the main thread the change is only posted, so true is returned before it is applied.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            synchronized (ViewUtils.class) {
                sUiHandler.post(r);
            }
        }
        return true;
    }

    /**
     * 根据full修改目标view大小
     */
    public static boolean setViewScale(View view, boolean full) {
        Log.d(TAG, "setScale full=" + full);

        View parent = (View) view.getParent();
        // Returns false, changing nothing, when the view has no parent or grandparent.
        if (parent == null) {
            return false;
        }
        View parentparent = (View) parent.getParent();
        if (parentparent == null) {
            return false;
        }
        Rect rectView = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        Rect rectFull = new Rect(0, 0, parentparent.getWidth(), parentparent.getHeight());
        Log.d(TAG, "rectView=" + rectView + " rectFull=" + rectFull);
        if (full) {
            view.setScaleX(1);
            view.setScaleY(1);

            setPosition(view, null);
        } else {
            // Scale is parent size over grandparent size; e.g. a 540-wide parent in a 1080-wide
            // grandparent gives an X scale of 0.5, drawn from the top-left pivot.
            view.setScaleX((float) rectView.width() / rectFull.width());
            view.setScaleY((float) rectView.height() / rectFull.height());
            view.setPivotX(0);
            view.setPivotY(0);

            setPosition(view, rectFull);
        }
        return true;
    }

    /**
     * 显示目标view
     *
     * @param view 目标view
     */
    public static void visable(View view) {
        view.setVisibility(View.VISIBLE);
    }

}
