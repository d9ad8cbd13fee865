/*
 * Hosts a player's UI view inside whichever video container is attached, and rebuilds that UI when
 * the configured UI factory changes. setEnabled registers a listener on the shared PlayInfoForUI;
 * task switches, package readiness and property events then call switchUIFactory, which builds a
 * main view through the factory's MAIN binder and adds it to the current container.
 * attachVideoView and detachVideoView move the main view between a real container and a private
 * placeholder FrameLayout, so mVideoView is never null. Focus, key events and control visibility
 * go to the main holder or view, and the full-screen flag follows the container's layout.
 */
package com.ixraren.player.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.view.BaseBinder;
import com.ixraren.base.view.BaseHolder;
import com.ixraren.base.view.Binder;
import com.ixraren.base.view.HolderGroup;
import com.ixraren.base.view.HolderParent;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.core.PlayPackage;

import java.util.List;

public class PlayUIController implements Dumpable {

    /**
     * Tag key under which the attached container holds a reference to this controller; the tag is
     * cleared on the container being left.
     */
    public static final int VIEW_TAG_CONTROLLER = 855835395;
    
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private PlayInfoForUI mUIInfo;
    private boolean mEnabled;
    /**
     * True while the main view is being moved between containers or replaced; requestFocus does
     * nothing during that window.
     */
    private boolean mSwitching;
    /**
     * Name of the factory in use; it becomes null after a fallback to the lookup with a null name.
     */
    private String mUIName;

    /**
     * Placeholder container used while no real video view is attached, so the main view always has
     * a parent to live in.
     */
    private ViewGroup mFakeVideoView;
    private ViewGroup mVideoView;
    private Binder<PlayInfoForUI> mMainBinder;
    private View mMainView;
    private BaseHolder<?, ?> mMainHolder;
    /**
     * Set only when the main holder is a HolderParent, and then preferred over mMainView for focus
     * and key dispatch.
     */
    private HolderParent mHolderParent;

    public PlayUIController(Context context, PlayInfoForUI info) {
        mContext = context.getApplicationContext();
        mFakeVideoView = new FrameLayout(context);
        mVideoView = mFakeVideoView;
        mUIInfo = info;
        // Without info the controller stays disabled, since enabling dereferences mUIInfo.
        if(mUIInfo != null){
        	setEnabled(true);
        }
    }
    
    /**
     * Returns true only when a different container was attached; attaching the current one changes
     * nothing.
     */
    public boolean attachVideoView(ViewGroup videoView) {
        boolean _switch = false;
        do {
            if (videoView == mVideoView) {
                break;
            }
            setVideoView(videoView);
            _switch = true;
        } while (false);
        return _switch;
    }

    /**
     * Only the attached container can be detached; the main view then moves to the placeholder and
     * true is returned.
     */
    public boolean detachVideoView(ViewGroup videoView) {
        boolean _switch = false;
        do {
            if (videoView != mVideoView) {
                break;
            }
            setVideoView(mFakeVideoView);
            _switch = true;
        } while (false);
        return _switch;
    }

    public void showCtrls(int ctrls) {
        // Focuses the highest requested control: the loop counts shifts until value reaches zero,
        // giving the index of the top set bit. For example CTRL_VIEW_PLAY (4) shifts 4, 2, 1 and
        // yields 2, and ctrls of 0 yields -1. The same bits serve as the mask.
        int foused = -1;
        int value = ctrls;
        while (value != 0) {
            value >>= 1;
            ++foused;
        }
        showCtrls(ctrls, ctrls, foused);
    }

    public void showCtrls(int ctrls, int mask, int foused) {
        // Only a HolderGroup main holder supports visibility masks; otherwise the call does
        // nothing.
        if (mMainHolder instanceof HolderGroup) {
            Log.d(TAG, "setVisibleViews ctrls: " + ctrls + ", mask: " + mask + ", foused: " + foused);
            ((HolderGroup) mMainHolder).setVisibleViews(ctrls, mask, foused);
        }
    }

    //enable will set listener: mUIInfo.addListener(mListener);
    public void setEnabled(boolean v) {
        Log.d(TAG, "setEnabled " + v);
        do {
            // Calls that repeat the current state are ignored, so the listener is added or removed
            // once per change.
            if (v == mEnabled) {
                break;
            }
            mEnabled = v;
            if (mEnabled) {
                mUIInfo.addListener(mListener);
                // Before a player is set, the factory is chosen later by the task-switch or
                // package-ready callbacks.
                if (mUIInfo.mPlayer != null) {
                    switchUIFactory(mUIInfo.mPlayer.getConfig(PlayPackage.PROP_UI_FACTORY));
                }
            } else {
                // Disabling switches to the "empty" factory with no fallback, then stops listening
                // so no later event switches the UI back.
                switchUIFactory("empty", false);
                mUIInfo.removeListener(mListener);
            }
        } while (false);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    protected PlayInfoForUI getUIInfo() {
        return mUIInfo;
    }

    protected void setVideoView(ViewGroup videoView) {
        Log.d(TAG, "setVideoView videoView=" + videoView);
        // Keeps requestFocus inactive while the main view is out of the old container and not yet
        // in the new one.
        mSwitching = true;
        do {
            //remove
            if (mMainView != null) {
                mVideoView.removeView(mMainView);
            }
            mVideoView.removeOnLayoutChangeListener(mOnLayoutChangeListener);
            mVideoView.setTag(VIEW_TAG_CONTROLLER, null);
            //set
            mVideoView = videoView;
            mVideoView.setTag(VIEW_TAG_CONTROLLER, this);
            mVideoView.addOnLayoutChangeListener(mOnLayoutChangeListener);
            // Focus is read from the new container before the main view is added, so focus is
            // passed on only if that container already held it.
            boolean focused = mVideoView.hasFocus();
            //add
            if (mMainView != null) {
                mVideoView.addView(mMainView);
            }
            //flag
            mSwitching = false;
            if(focused){
            	requestFocus();
            }
            // A null view resets the listener's cached bounds, so the next real layout of this
            // container checks full screen again even if its bounds equal the old ones.
            mOnLayoutChangeListener.onLayoutChange(null, 0, 0, 0, 0, 0, 0, 0, 0);
            setFull(ViewUtils.isFullScreen(mVideoView));
        } while (false);
    }

    protected void switchUIFactory(String name) {
        switchUIFactory(name, true);
    }

    protected void switchUIFactory(String name, boolean allowChangeFactory) {
        do {
            // Skips the rebuild when the name is unchanged (null matches null) and a factory is
            // already set.
            if ((name == mUIName || (mUIName != null && mUIName.equals(name))) && mUIInfo.mUIFactory != null) {
                break;
            }
            Log.d(TAG, "switchUIFactory " + name);
            boolean focused = mVideoView.hasFocus();
            View view = null;
            Binder<PlayInfoForUI> binder = null;
            WallpaperUIFactory factory0 = mUIInfo.mUIFactory;
            // Listeners are taken off during creation, then restored on failure or synced on
            // success.
            List<PlayInfoForUI.IListener> listeners = mUIInfo.clearListeners();
            boolean created = false;
            try {
                do {
                    mUIInfo.mUIFactory = WallpaperUIFactory.get(name);
                    // An unknown name falls back to the factory found for a null name, unless
                    // fallback is disallowed, as when disabling.
                    if (mUIInfo.mUIFactory == null && allowChangeFactory) {
                        name = null;
                        mUIInfo.mUIFactory = WallpaperUIFactory.get(name);
                    }
                    if (mUIInfo.mUIFactory == null && allowChangeFactory) {
                        break;
                    }
                    // Resolving to the same factory object leaves created false, so the old
                    // factory, listeners and view stay as they were.
                    if (mUIInfo.mUIFactory == factory0) {
                        break;
                    }
                    // With fallback off a null factory still counts as created, leaving no main
                    // view.
                    if (mUIInfo.mUIFactory != null) {
                        binder = mUIInfo.mUIFactory.create(WallpaperUIFactory.KEY_MAIN);
                        view = binder.getView(mUIInfo, null, mVideoView);
                    }
                    created = true;
                } while (false);
            } catch (Exception e) {
                Log.w(TAG, "switchUIFactory", mUIInfo, e);
            } finally {
                // on failure, put back the previous factory and its listeners
                if (!created) {
                    mUIInfo.restoreListeners(listeners);
                    mUIInfo.mUIFactory = factory0;
                }
            }
            if (!created) {
                break;
            }
            // The old view is removed and its holders cleared before the new view is added.
            mSwitching = true;
            if (mMainView != null) {
                mVideoView.removeView(mMainView);
                mHolderParent = null;
                mMainHolder = null;
            }
            mMainView = view;
            mMainBinder = binder;
            if (mMainView != null) {
                mMainHolder = BaseBinder.getHolderOfView(mMainView);
                if (mMainHolder instanceof HolderParent) {
                    mHolderParent = (HolderParent) mMainHolder;
                }
                mVideoView.addView(mMainView);
                // The new view takes the current full-screen scale at once instead of waiting for
                // the next layout change.
                ViewUtils.setViewScale(mMainView, mUIInfo.mInnerInfo.isFull());
            }
            mSwitching = false;
            // The name is recorded only after success, so a failed switch is tried again by the
            // next call with the same name.
            mUIName = name;
            mUIInfo.syncListeners(listeners);
            if(focused){
            	requestFocus();
            }
        } while (false);
    }

    public boolean requestFocus() {
        boolean success = false;
        Log.d(TAG, "requestFocus mHolderParent=" + mHolderParent);
        // Returns false without acting while a switch is underway.
        if (!mSwitching) {
            if (mHolderParent != null) {
                success = mHolderParent.requestFocus();
            } else if (mMainView != null) {
                success = mMainView.requestFocus();
            }
        }
        return success;
    }

    /**
     * Any exception from the UI is logged and the event is reported as not handled.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean success = false;
        do {
            try {
                if (mHolderParent != null) {
                    success = mHolderParent.dispatchKeyEvent(event);
                } else if (mMainView != null) {
                    success = mMainView.dispatchKeyEvent(event);
                }
            } catch (Exception e) {
                Log.e(TAG, "dispatchKeyEvent", this, e);
            }
        } while (false);
        return success;
    }

    public View getContentView() {
        return mMainView;
    }

    protected ViewGroup getVideoView() {
        // Hides the placeholder from callers: null means no real container is attached.
        return mVideoView == mFakeVideoView ? null : mVideoView;
    }

    protected void setFull(boolean full) {
        Log.d(TAG, "setFull: " + full);
        // The flag is stored in the shared info so views can read it.
        mUIInfo.mInnerInfo.setFull(full);
        if (mMainView != null) {
            ViewUtils.setViewScale(mMainView, full);
        }
    }

    /**
     * One bit per control, so they can be OR-ed into the ctrls and mask of showCtrls.
     */
    public static final int CTRL_VIEW_STATE = 1;
    public static final int CTRL_VIEW_SPOTS = 2;
    public static final int CTRL_VIEW_PLAY = 4;
    public static final int CTRL_VIEW_GROUP = 8;
    public static final int CTRL_VIEW_MENU = 16;
    public static final int CTRL_VIEW_TOAST = 32;

    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        Rect lastRect = new Rect();
        Rect newRect = new Rect();

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            // Only bounds changes of the current container count; an unchanged rect skips the
            // full-screen check.
            if (view == mVideoView) {
                newRect.set(left, top, right, bottom);
                if (!lastRect.equals(newRect)) {
                    lastRect.set(newRect);
                    setFull(ViewUtils.isFullScreen(mVideoView));
                }
            } else if (view == null) {
                lastRect.setEmpty();
            }
        }
    };

    /**
     * Each callback re-reads the UI factory config and switches; switchUIFactory ignores a name
     * that is already in use.
     */
    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.StableListener() {
        @Override
        public void onTaskSwitch(BasePlayer player) {
            if (player != null) {
                String value = player.getConfig(PlayPackage.PROP_UI_FACTORY);
                switchUIFactory(value);
            }
        }

        @Override
        public void onPackageReady(PlayPackage info) {
            String value = mUIInfo.mPlayer.getConfig(PlayPackage.PROP_UI_FACTORY);
            switchUIFactory(value);
        }

        @Override
        public void onEvent(int type, int prop) {
            do {
                if (type != 17) {
                    break;
                }
                // Only an event whose property resolves to the UI factory triggers a switch.
                if (PlayPackage.PROP_UI_FACTORY == PlayPackage.getPropAt(prop)) {
                    String value = mUIInfo.mPlayer.getConfig(PlayPackage.PROP_UI_FACTORY);
                    switchUIFactory(value);
                }
            } while (false);
        }
    };

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mContext", mContext);
        dumpper.dump("mUIInfo", mUIInfo);
        dumpper.dump("mEnabled", mEnabled);
        dumpper.dump("mSwitching", mSwitching);
        dumpper.dump("mUIName", mUIName);
        // The factory lives in the shared info, not in this controller.
        dumpper.dump("mUIFactory", mUIInfo.mUIFactory);
        dumpper.dump("mVideoView", mVideoView);
        dumpper.dump("mMainBinder", mMainBinder);
        dumpper.dump("mMainView", mMainView);
        dumpper.dump("mMainHolder", mMainHolder);
    }

}
