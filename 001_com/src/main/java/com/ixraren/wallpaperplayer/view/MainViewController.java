/*
 * Connects the shared play UI controller to layout events from RemoteViewManager and to pausing
 * and resuming in PlayTaskManager. The constructor subscribes to layout changes; layoutVideoView
 * acts on events 0, 16 and 17 on the UI thread, moving the video view, showing controls or
 * switching the enabled state. The last position rectangle is kept and, in service mode, applied
 * again when a new video view is set. Attaching or detaching a video view resumes or pauses
 * playback only while enabled. F9 to F12 key-ups dump every module to logcat at increasing depth.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewRootImpl;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.debug.LogcatPrintWriter;
import com.ixraren.base.debug.PrefixPrintWriter;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.view.PlayInfoForUI;
import com.ixraren.player.view.PlayUIController;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;

public class MainViewController extends PlayUIController {
    private static final String TAG = "MainViewController";

    /**
     * The instance is held by the WallpaperContext under the "ui" key, so callers with the same
     * context get the same controller.
     */
    public static MainViewController getInstance(Context context) {
        return WallpaperContext.getInstance(context).getManager("ui", MainViewController.class);
    }

    private ViewRootImpl mViewRoot;
    /**
     * Rectangle from the last position event; it stays null until the first one arrives.
     */
    private Rect mRectVideoView;

    public MainViewController(Context context) {
        super(context, new PlayInfoForUIImpl(context));
        RemoteViewManager.getInstance(context).registerLayoutChangedListener(new RemoteViewManager.LayoutChangedListener() {
            @Override
            public void onLayoutChanged(int event, Rect rect) {
                layoutVideoView(event, rect);
            }
        });
    }

    @Override
    public boolean attachVideoView(ViewGroup parent) {
        // Resumes playback only when the base attach succeeded and the controller is enabled; the
        // base result is returned unchanged.
        if (super.attachVideoView(parent)) {
            if (isEnabled()) {
                PlayTaskManager.getInstance().resume();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean detachVideoView(ViewGroup parent) {
        if (super.detachVideoView(parent)) {
            if (isEnabled()) {
                PlayTaskManager.getInstance().pause();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public PlayInfoForUI getUIInfo() {
        return super.getUIInfo();
    }

    // event 0: position changed, 16: show controls, 17: activate
    private void layoutVideoView(final int event, final Rect rect) {
        if (event == 0
                || event == 16
                || event == 17) {
            Log.d(TAG, "layoutVideoView state: " + event + ", rect: " + rect);
            // The rectangle and event are captured, so the UI-thread task acts on this event's
            // values even if later events arrive first.
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event == 16) {
                        showCtrls(rect.left, rect.top, rect.right);
                    } else if (event == 17) {
                        // The enabled flag arrives in the rectangle's left field: left 0 enables,
                        // any other value disables.
                        setEnabled(rect.left == 0);
                    } else if (event == 0) {
                        Log.d(TAG, "layoutVideoView run");
                        mRectVideoView = rect;
                        if (getVideoView() != null) {
                            ViewUtils.setPosition(getVideoView(), rect);
                        } else {
                            Log.d(TAG, "layoutVideoView ingore fake video view!");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void setVideoView(ViewGroup view) {
        super.setVideoView(view);
        // Any Throwable from reading the view root is logged, and mViewRoot then keeps whatever it
        // held before.
        try {
            if (getVideoView() == null) {
                mViewRoot = null;
            } else {
                mViewRoot = view.getViewRootImpl();
            }
        } catch (Throwable t) {
            Log.w(TAG, "setVideoView", t);
        }
        // In service mode a new video view gets the last rect at once. A null view is skipped
        // here.
        if (view != null && WallpaperContext.isServiceMode(view.getContext())) {
            layoutVideoView(0, mRectVideoView);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_F9
                    || code == KeyEvent.KEYCODE_F10
                    || code == KeyEvent.KEYCODE_F11
                    || code == KeyEvent.KEYCODE_F12) {
                // Dump depth comes from the key: F9 gives 1, F10 gives 2, F11 gives 3, F12 gives
                // 4. Testing only ACTION_UP gives one dump per press, and the event still goes on
                // to the base class.
                Console.getInstance().dumpModules(new Dumpper(new LogcatPrintWriter(TAG), code - KeyEvent.KEYCODE_F9 + 1));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dump(Dumpper outter) {
        super.dump(outter);
        // The view root is wrapped in a Dumpable so its state is read when the dump runs; a null
        // root is written as null.
        outter.dump("mViewRoot", new Dumpable() {

            @Override
            public void dump(Dumpper dumpper) {
                if (mViewRoot == null) {
                    dumpper.dump(null);
                } else {
                    dumpper.dump("isInTouchMode", mViewRoot.getView().isInTouchMode());
                    mViewRoot.dump("", new PrefixPrintWriter(dumpper));
                }
            }

            @Override
            public String toString() {
                return mViewRoot.toString();
            }
        });
    }
}
