/*
 * Helpers that place a view inside its parent by margins, scale it to look like its parent while
 * laid out at root size, read its bounds in parent or screen coordinates, test visibility and
 * full-screen state, post work to the main thread, and pack a ListView row's state into bit flags.
 * A static Rect and int pair serve as scratch space, so each method that touches them calls
 * checkUiThread first, and a Rect returned from that storage is overwritten by the next such call.
 */
package com.ixraren.base.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixraren.base.debug.Log;

public final class ViewUtils {
    private static final String TAG = "ViewUtils";

    public static final int VIEW_STATE_FOCUSED = 1;
    public static final int VIEW_STATE_SELECTED = 2;
    public static final int VIEW_STATE_CHECKED = 4;

    /**
     * Bound to the main looper, so everything posted here runs on the UI thread, and cancel
     * removes it from the same queue.
     */
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static int[] sPosition = {0, 0};
    private static Rect sRect = new Rect();
    
    /**
     * Turns rect, in parent coordinates, into margins against the parent's full bounds: a
     * 1920x1080 parent and rect (100, 50, 900, 550) give margins left 100, top 50, right 1020,
     * bottom 530. A null rect gives zero margins and fills the parent; the Rect from
     * getPosition(View) is the same object as sRect, already overwritten here, with the same
     * result.
     */
    public static boolean setPosition(View view, Rect rect){
    	Log.d("ViewUtils", "setPosition rect="+rect);
    	checkUiThread();
    	View parent = (View) view.getParent();
        // Full bounds of the parent
        sRect.set(0, 0, parent.getWidth(), parent.getHeight());
        Rect rectFull = sRect;
        Log.d("ViewUtils", "setPosition rectFull="+rectFull);
        if (rect == null) {
            rect = rectFull;
        }
        Log.d("ViewUtils", "setPosition rect="+rect);
        // Change the position
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(rect.left, rect.top, rectFull.right - rect.right, rectFull.bottom - rect.bottom);
        // Replaces the params with FrameLayout params carrying the old width and height plus the
        // new margins.
        view.setLayoutParams(new FrameLayout.LayoutParams(margin));
        view.requestLayout();

        return true;
    }

    /**
     * Returns the shared sRect, which the next call that uses it overwrites.
     */
    public static Rect getPosition(View view) {
        return getPosition(view, sRect);
    }

    public static Rect getPosition(View view, Rect rect) {
        checkUiThread();
        rect.set(view.getLeft(), view.getTop(), view.getLeft() + view.getWidth(), view.getTop() + view.getHeight());
        return rect;
    }

    private static void checkUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Updating ui on non-ui thread");
        }
    }

    public static void post(Runnable action) {
        sUiHandler.post(action);
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        sUiHandler.postDelayed(action, delayMillis);
    }

    public static void postAtTime(Runnable action, long uptimeMillis) {
        sUiHandler.postAtTime(action, uptimeMillis);
    }

    public static void cancel(Runnable action) {
        sUiHandler.removeCallbacks(action);
    }

    public static void runOnUiThread(Runnable action) {
        runOnUiThread(action, false);
    }

    /**
     * Runs action inline on the main thread; elsewhere, with wait, blocks until the main thread
     * has run it, and without wait only posts it.
     */
    public static void runOnUiThread(final Runnable action, boolean wait) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.run();
        } else if (wait) {
            // The lock on action is held while posting and released only inside wait, so the main
            // thread's notifyAll cannot run before this thread is waiting and the wake-up is not
            // lost.
            synchronized (action) {
                sUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        action.run();
                        synchronized (action) {
                            action.notifyAll();
                        }
                    }
                });
                try {
                    action.wait();
                } catch (Exception e) {

                }
            }
        } else {
            sUiHandler.post(action);
        }
    }
    
    /**
     * With full, resets scale and fills the parent. Otherwise the view is laid out at root size
     * and scaled from its top-left corner: a 960x540 parent under a 1920x1080 root gives scale 0.5
     * and margins 0, 0, -960, -540, so the 1920x1080 layout shows as 960x540. Returns false
     * without a parent or root.
     */
    public static boolean setViewScale(View view, boolean full){
    	Log.d("ViewUtils", "setScale full="+full);
    	checkUiThread();
    	
    	View parent = (View)view.getParent();
        if (parent == null){
        	return false;
        }
        
        View root = parent.getRootView();
        if (root == null){
        	return false;
        }
        
        Rect rectView = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        Rect rectFull = new Rect(0, 0, root.getWidth(), root.getHeight());
        Log.d("ViewUtils", "rectView="+rectView + " rectFull="+rectFull);
        if(full){
        	view.setScaleX(1.0f);
        	view.setScaleY(1.0f);
        	ViewUtils.setPosition(view, null);
        }else{
        	view.setScaleX(((float)rectView.width())/rectFull.width());
        	view.setScaleY(((float)rectView.height())/rectFull.height());
        	view.setPivotX(0);
        	view.setPivotY(0);
        	ViewUtils.setPosition(view, rectFull);
        }
        
        return true;
    }

    public static boolean setPositionOnScreen(View view, Rect rect) {
    	Log.d("ViewUtils", "setPositionOnScreen rect="+rect);
        checkUiThread();
        View parent = (View) view.getParent();
        parent.getLocationOnScreen(sPosition);
        // Moves rect from screen to parent coordinates by subtracting the parent's screen origin;
        // the caller's Rect is changed in place.
        rect.offset(-sPosition[0], -sPosition[1]);
        return setPosition(view, rect);
    }

    public static Rect getPositionOnScreen(View view, Rect rect) {
        checkUiThread();
        view.getLocationOnScreen(sPosition);
        rect.set(sPosition[0], sPosition[1], sPosition[0] + view.getWidth(), sPosition[1] + view.getHeight());
        return rect;
    }

    public static Rect getPositionOnScreen(View view) {
        Rect rect = new Rect();
        getPositionOnScreen(view, rect);
        return rect;
    }

    public static boolean isFullScreen(View view) {
        checkUiThread();
        View root = view.getRootView();
        view.getLocationOnScreen(sPosition);
        return sPosition[0] == 0 && sPosition[1] == 0 && view.getWidth() == root.getWidth()
                && view.getHeight() == root.getHeight();
    }

    /**
     * Returns false at the first view up the chain that is not VISIBLE; the walk ends true once a
     * parent is not a View, including a view with no parent.
     */
    public static boolean isViewVisible(View view) {
        while (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return true;
            }
            view = (View) parent;
        }
        return true;
    }

    public static int getListItemState(ViewGroup parent, Object item) {
        return getListItemState(parent, item, false);
    }

    public static int getListItemState(ViewGroup parent, Object item, boolean nullIsChecked) {
        ListView listView = (ListView)parent;
        int state = 0;
        if (listView.isFocused()) {
            state |= VIEW_STATE_FOCUSED;
        }
        if (listView.getSelectedItem() == item) {
            state |= VIEW_STATE_SELECTED;
        }
        // AdapterView returns null for a negative position, so with no checked row checked is null
        // and nullIsChecked decides; items are compared by reference, and a focused, checked row
        // gives 1 | 4 = 5.
        Object checked = listView.getItemAtPosition(listView.getCheckedItemPosition());
        if (checked == item || (checked == null && nullIsChecked)) {
            state |= VIEW_STATE_CHECKED;
        }
        return state;
    }
    
    public static boolean isFocused(int state) {
        return (state & VIEW_STATE_FOCUSED) != 0;
    }

    public static boolean isSelected(int state) {
        return (state & VIEW_STATE_SELECTED) != 0;
    }

    public static boolean isChecked(int state) {
        return (state & VIEW_STATE_CHECKED) != 0;
    }
}
