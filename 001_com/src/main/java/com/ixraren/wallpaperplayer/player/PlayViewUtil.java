/*
 * Static helpers for a player's views: drawing subtitle text, moving a rectangle into screen
 * coordinates, testing whether a view or rectangle covers its root view, and placing a view inside
 * its parent with margins. drawText and setPosition route their UI work through one shared handler
 * on the main looper, so they may be called from other threads.
 */
package com.ixraren.wallpaperplayer.player;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.media.TimedText;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 处理screen数据所需方法
 */

public class PlayViewUtil {
    private static final String TAG = "PlayViewUtil";
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());

    /**
     * TimedText needs API 16. A null view is ignored; otherwise the text is set later on the main
     * thread, and a null TimedText clears the subtitle.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void drawText(final TextView view, final TimedText text) {
        if (view != null) {
            sUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (text == null) {
                        view.setText(null);
                    } else {
                        view.setText(text.getText());
                    }
                }
            });
        }
    }

    public static void getPositionOnScreen(View view, Rect rect) {
        Log.d(TAG, "getPositionOnScreen rect=" + rect);
        int[] location = new int[] {0, 0};
        view.getLocationOnScreen(location);
        // The rect is changed in place. For example, a view at screen position (200, 100) turns
        // rect (0, 0, 50, 50) into (200, 100, 250, 150).
        rect.offset(location[0], location[1]);

        Log.d(TAG, "getPositionOnScreen out rect=" + rect);
    }

    public static boolean isFullScreen(View view) {
        boolean isFullScreen;
        View rootView = view.getRootView();
        int[] location = new int[] {0, 0};
        view.getLocationOnScreen(location);
        // This is true only when the view starts at the screen origin and matches the root view's
        // width and height exactly, so being one pixel off gives false.
        isFullScreen = location[0] == 0 && location[1] == 0 &&
                view.getWidth() == rootView.getWidth() &&
                view.getHeight() == rootView.getHeight();
        Log.d(TAG, "isFullScreen: " + isFullScreen);
        return isFullScreen;
    }

    public static boolean isFullScreen(View view, Rect rect) {
        boolean isFullScreen;
        View rootView = view.getRootView();

        // The caller's rect is tested instead of the view's own location, using the same
        // origin-and-size rule.
        isFullScreen = rect.left == 0 && rect.top == 0 &&
                rect.width() == rootView.getWidth() &&
                rect.height() == rootView.getHeight();
        Log.d(TAG, "isFullScreen: " + isFullScreen);
        return isFullScreen;
    }

    public static boolean setPosition(final View view, Rect rect) {
        Log.d(TAG, "setPosition rect=" + rect);

        // position the view inside its parent; a null rect means fill the parent
        View parentView = (View) view.getParent();
        final Rect rectFull = new Rect(0, 0, parentView.getWidth(), parentView.getHeight());
        Log.d(TAG, "setPosition rectFull=" + rectFull);

        if (rect == null) {
            rect = rectFull;
        }
        final Rect rectCopy = new Rect(rect);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (PlayViewUtil.class) {
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                    // The right and bottom margins are the gaps to the parent's edges. With a
                    // parent of 1920 by 1080 and rect (100, 50, 1100, 650), the margins are 100,
                    // 50, 820 and 430.
                    layoutParams.setMargins(rectCopy.left, rectCopy.top,
                            rectFull.right - rectCopy.right, rectFull.bottom - rectCopy.bottom);
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(layoutParams);
                    view.setLayoutParams(frameLayoutParams);
                    view.requestLayout();
                    PlayViewUtil.class.notify();
                }
            }
        };

        // On the main thread the change is applied before the method returns. From any other
        // thread it is only posted, so the method returns true before the layout changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            synchronized (PlayViewUtil.class) {
                sUiHandler.post(runnable);
            }
        }

        return true;
    }
}
