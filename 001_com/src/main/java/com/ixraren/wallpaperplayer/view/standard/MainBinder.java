/*
 * Root binder of the player screen: it owns six stacked sub-views (state, spots, play, group,
 * menu, toast), addressed by index, through a BinderParentImpl. bindObject must run before
 * createView, because createView builds the parent from mBigInfo and fills it with sub-binders
 * from that object's UI factory. The listener turns playback, task, spot and config events into
 * show, hide and visibility-mask calls on the parent. Key events go first to the sub-views; only
 * in full mode does the binder itself map keys, on release, to OK, play, group, menu, back and
 * channel actions.
 */
package com.ixraren.wallpaperplayer.view.standard;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.base.prop.PropKey;
import com.ixraren.player.view.BaseBinder;
import com.ixraren.player.view.Binder;
import com.ixraren.player.view.BinderParent;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.BinderParentImpl;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.PlayUIConfig;
import com.ixraren.wallpaperplayer.view.WallpaperUIFactory;

public class MainBinder extends SimpleBinder<PlayInfoForUI, MainBinder> implements Dumpable, BinderParent {
    private static int ID = 0;
    private static final String TAG = "MainBinder";

    private static final int VIEW_INDEX_STATE = 0;
    private static final int VIEW_INDEX_SPOTS = 1;
    private static final int VIEW_INDEX_PLAY = 2;
    private static final int VIEW_INDEX_GROUP = 3;
    private static final int VIEW_INDEX_MENU = 4;
    private static final int VIEW_INDEX_TOAST = 5;
    private static final int VIEW_ELAPSE_STATE = 0;
    private static final int VIEW_ELAPSE_SPOTS = 0;
    private static final int VIEW_ELAPSE_PLAY = 5000;
    private static final int VIEW_ELAPSE_GROUP = 10000;
    private static final int VIEW_ELAPSE_MENU = 15000;
    private static final int VIEW_ELAPSE_TOAST = 5000;
    /**
     * Order must match the VIEW_INDEX constants, because setupSubBinders adds these binders in
     * array order and uses the loop index as the view index. Bit i in the visibility masks stands
     * for the view at index i.
     */
    private static final PropKey<PlayInfoForUI>[] mSubViewKeys = new PropKey[]
            {
                    WallpaperUIFactory.KEY_FRAME_STATE, WallpaperUIFactory.KEY_FRAME_SPOTS,
                    WallpaperUIFactory.KEY_FRAME_PLAY, WallpaperUIFactory.KEY_FRAME_GROUP,
                    WallpaperUIFactory.KEY_FRAME_MENU, WallpaperUIFactory.KEY_FRAME_TOAST
            };

    /**
     * Per-view elapse values in the same index order. State and spots get 0; group and menu are
     * later overridden from the UI config.
     */
    private static final long[] mSubViewElapse = new long[]{VIEW_ELAPSE_STATE, VIEW_ELAPSE_SPOTS, VIEW_ELAPSE_PLAY, VIEW_ELAPSE_GROUP, VIEW_ELAPSE_MENU, VIEW_ELAPSE_TOAST};

    private View mView;
    BinderParentImpl<PlayInfoForUI> mBinderParent;
    PlayInfoForUI mBigInfo;
    /**
     * Set true again on every task switch, so that the first type-1 event after a switch can show
     * the start-up toast once.
     */
    boolean isFirstStarting = true;
    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {
        @Override
        public void onEvent(int type, int arg) {
            switch (type) {
                case 1:
                    // The start-up toast is shown only in full mode and not for TV-input packages.
                    // The -1 id then reaches the toast view through the shared inner info.
                    if (isFirstStarting) {
                        isFirstStarting = false;
                        if (mBigInfo.mInnerInfo.isFull() && !FormatHelper.isTvInput(mBigInfo.mPackage)) {
                            showToast(-1);
                        }
                    }

                    if (mBigInfo.mInnerInfo.isFull()) {
                        mBinderParent.showView(VIEW_INDEX_PLAY, false);
                    }
                    break;

                case 4:
                    switch (arg) {
                        default:
                            break;
                    }
                    break;

                // a UI config property changed
                case 131072:
                    // Only a change to the menu-elapse property matters here; it re-applies the
                    // same values that setupSubBinders sets at creation.
                    if (PlayUIConfig.getPropAt(arg) == PlayUIConfig.PROP_MENU_ELAPSE) {
                        mBinderParent.setViewElapse(VIEW_INDEX_GROUP, mBigInfo.mUIConfig.getPropDef(PlayUIConfig.PROP_MENU_ELAPSE, VIEW_ELAPSE_GROUP));
                        mBinderParent.setViewElapse(VIEW_INDEX_MENU, mBigInfo.mUIConfig.getPropDef(PlayUIConfig.PROP_MENU_ELAPSE, VIEW_ELAPSE_MENU));
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onStatusChange(PlayStatus status) {
            if (!mBigInfo.isProgramReady()) {
                mBinderParent.hideView(VIEW_INDEX_PLAY);
            }
        }

        @Override
        public void onInnerInfoChange(PlayInnerInfo oldInfo, PlayInnerInfo newInfo) {
            // Only the transition out of full mode acts. The mask holds bit 0 (state), plus bit 1
            // (spots) when spot info exists, so 0x3 with spots and 0x1 without.
            if (oldInfo.isFull() && !newInfo.isFull()) {
                int clearMask = mBigInfo.mSpotInfo != null ? 0x00000003 : 0x00000001;
                mBinderParent.setVisibleViews(clearMask, ~0, ~0);
            }
        }

        @Override
        public void onTaskSwitch(TaskPlayer tp) {
            // A null task player passes an empty mask, and a non-null one passes bit 0 (the state
            // view).
            isFirstStarting = true;
            if (tp == null)
                mBinderParent.setVisibleViews(0x00000000, ~0);
            else {
                mBinderParent.setVisibleViews(0x00000001, ~0);
            }
        }

        @Override
        public void onPlaySwitch(PlayInfo pi) {
            // keep only spots, play and toast views
            mBinderParent.setVisibleViews(0x00000000, ~((1 << VIEW_INDEX_STATE) | (1 << VIEW_INDEX_GROUP) | (1 << VIEW_INDEX_MENU)), ~0);
        }

        @Override
        public void onSpotStart(PlayInfoForUI bigInfo) {
            mBinderParent.showView(VIEW_INDEX_SPOTS, true);
        }

        @Override
        public void onSpotStop(PlayInfoForUI bigInfo) {
            mBinderParent.hideView(VIEW_INDEX_SPOTS);
        }
    };
    /**
     * Per-instance log prefix such as "[0] ", taken from a static counter that grows with each
     * MainBinder created.
     */
    private String TAG2 = String.format("[%d] ", ID++);

    public MainBinder(Context context) {
        super(context, R.layout.player_view_main);
    }

    public void hideMenu() {
        Log.d(TAG, TAG2 + "hideMenu");
        mBinderParent.hideView(VIEW_INDEX_MENU);
    }

    public void hideGroup() {
        Log.d(TAG, TAG2 + "hideGroup");
        mBinderParent.hideView(VIEW_INDEX_GROUP);
    }

    public void setGroupEnabled(boolean b) {
        Log.d(TAG, TAG2 + "setGroupEnabled: " + b);
        mBinderParent.setViewEnabled(VIEW_INDEX_GROUP, b);
    }

    public void setMenuEnabled(boolean b) {
        Log.d(TAG, TAG2 + "setMenuEnabled: " + b);
        mBinderParent.setViewEnabled(VIEW_INDEX_MENU, b);
    }

    public void setPlayEnabled(boolean b) {
        Log.d(TAG, TAG2 + "setPlayEnabled: " + b);
        mBinderParent.setViewEnabled(VIEW_INDEX_PLAY, b);
    }

    public void showToast(int resId) {
        mBigInfo.mInnerInfo.setToastResId(resId);
        mBinderParent.showView(VIEW_INDEX_TOAST, false);
    }

    /**
     * Walks up from the given view through its parents and returns the first MainBinder attached
     * to one of them. It returns null when the chain ends at a parent that is not a View, or at
     * null.
     */
    public static MainBinder getBySubView(View view) {
        View parent = view;
        while (parent != null) {
            Binder<?> binder = BaseBinder.getBinderOfView(parent);
            if (binder instanceof MainBinder) {
                return (MainBinder) binder;
            }

            ViewParent vp = parent.getParent();
            if (vp instanceof View) {
                parent = (View) vp;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Assumes addBinder appends, so the binder created from mSubViewKeys[i] sits at index i. The
     * exclusions pair spots with menu and group, and group and menu with each other and with play.
     * Flag 1 goes to play, toast, menu and group only.
     */
    private void setupSubBinders() {
        for (int i = 0; i < mSubViewKeys.length; ++i) {
            mBinderParent.addBinder(mBigInfo.mUIFactory.<PlayInfoForUI>create(mSubViewKeys[i]));
            mBinderParent.setViewElapse(i, mSubViewElapse[i]);
        }
        mBinderParent.setViewElapse(VIEW_INDEX_GROUP, mBigInfo.mUIConfig.getPropDef(PlayUIConfig.PROP_MENU_ELAPSE, VIEW_ELAPSE_GROUP));
        mBinderParent.setViewElapse(VIEW_INDEX_MENU, mBigInfo.mUIConfig.getPropDef(PlayUIConfig.PROP_MENU_ELAPSE, VIEW_ELAPSE_MENU));
        mBinderParent.addViewExclusion(VIEW_INDEX_SPOTS, VIEW_INDEX_MENU);
        mBinderParent.addViewExclusion(VIEW_INDEX_SPOTS, VIEW_INDEX_GROUP);
        mBinderParent.addViewExclusion(VIEW_INDEX_GROUP, VIEW_INDEX_MENU);
        mBinderParent.addViewExclusion(VIEW_INDEX_GROUP, VIEW_INDEX_PLAY);
        mBinderParent.addViewExclusion(VIEW_INDEX_MENU, VIEW_INDEX_GROUP);
        mBinderParent.addViewExclusion(VIEW_INDEX_MENU, VIEW_INDEX_PLAY);
        mBinderParent.setViewFlags(VIEW_INDEX_PLAY, 1, 1);
        mBinderParent.setViewFlags(VIEW_INDEX_TOAST, 1, 1);
        mBinderParent.setViewFlags(VIEW_INDEX_MENU, 1, 1);
        mBinderParent.setViewFlags(VIEW_INDEX_GROUP, 1, 1);
    }

    @Override
    protected void bindObject(PlayInfoForUI object) {
        mBigInfo = object;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected MainBinder getHolder(View view) {
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        mView = super.createView(parent);
        mView.setFocusable(true);
        // Needs mBigInfo from bindObject; setupSubBinders below reads its UI factory and UI
        // config. Every method that uses mBinderParent therefore depends on createView having run.
        mBinderParent = new BinderParentImpl<>(TAG, TAG2, (ViewGroup) mView, mBigInfo);
        setupSubBinders();
        return mView;
    }

    @Override
    public void dump(Dumpper dumper) {
        dumper.dump("mView", mView);
        dumper.dump("mBinderParent", mBinderParent);
    }

    public BinderParentImpl<PlayInfoForUI> getBinderParent() {
        return mBinderParent;
    }

    /**
     * While the spots view is visible the key is reported as not handled, so the menu cannot be
     * opened over it.
     */
    protected boolean onMenuKey() {
        Log.e(TAG, TAG2 + "onMenuKey");
        if (mBinderParent.isViewVisible(VIEW_INDEX_SPOTS)) {
            return false;
        }

        return mBinderParent.toggleView(VIEW_INDEX_MENU, true);
    }

    protected boolean onBackKey() {
        Log.e(TAG, TAG2 + "onBackKey");
        return hideTopView();
    }

    /**
     * Acts only when the focused view's index is above spots, that is play, group, menu or toast.
     * A negative result from hideFocusedView means nothing was hidden and gives false.
     */
    public boolean hideTopView() {
        if (mBinderParent.getFocusedIndex() > VIEW_INDEX_SPOTS) {
            return mBinderParent.hideFocusedView() >= 0;
        }

        return false;
    }

    /**
     * Fails without a ready program. Pause/resume is toggled only for non-live modes, with VOD
     * assumed when no mode is set, but the play view is shown and the key consumed in every ready
     * case.
     */
    protected boolean onOkKey() {
        Log.e(TAG, TAG2 + "onOkKey");
        if (!mBigInfo.isProgramReady())
            return false;

        PlayPackage.Mode mode = mBigInfo.mPackage.getPropDef(PlayPackage.PROP_MODE, PlayPackage.Mode.VOD);
        if (mode != PlayPackage.Mode.LIVE && mode != PlayPackage.Mode.VIRTUAL_LIVE) {
            mBigInfo.mPlayer.toggle();
        }
        mBinderParent.showView(VIEW_INDEX_PLAY, true);
        return true;
    }

    protected boolean onLeftOrRightKey() {
        Log.e(TAG, TAG2 + "onLeftOrRightKey");
        if (!mBigInfo.isProgramReady())
            return false;

        return mBinderParent.showView(VIEW_INDEX_PLAY, true);
    }

    /**
     * Needs a ready package. If the group view cannot be shown and a program is ready, it falls
     * back to the play view. In every other case, including no ready program, it reports the key
     * as handled.
     */
    protected boolean onDownOrUpKey() {
        Log.e(TAG, TAG2 + "onDownOrUpKey");
        if (!mBigInfo.isPackageReady()) {
            Log.e(TAG, TAG2 + "onDownOrUpKey package not ready");
            return false;
        }

        if (!mBinderParent.showView(VIEW_INDEX_GROUP, true) && mBigInfo.isProgramReady()) {
            return mBinderParent.showView(VIEW_INDEX_PLAY, true);
        }
        return true;
    }

    /**
     * Passes -6 to seekTo when up is true and -5 otherwise, with 0 as the second argument. The key
     * counts as handled only when seekTo returns true.
     */
    protected boolean onKeyChannelUpDown(boolean up) {
        Log.e(TAG, TAG2 + "onKeyChannelUpDown(" + up + ")");
        if (!mBigInfo.isPackageReady()) {
            Log.e(TAG, TAG2 + "onDownOrUpKey package not ready");
            return false;
        }

        return mBigInfo.mPlayer.seekTo(up ? -6 : -5, 0);
    }

    /**
     * Key code of the last unconsumed press seen in full mode, or -1 once that press has been
     * acted on.
     */
    private int mLastKeyDown = -1;

    @Override
    public boolean requestFocus() {
        return mBinderParent.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, TAG2 + "dispatchKeyEvent: " + event.toString());
        // Sub-views get every event first. A press they consume is not recorded, so its later
        // release is ignored here.
        boolean handled = mBinderParent.dispatchKeyEvent(event);
        if (handled) {
            Log.d(TAG, TAG2 + "dispatchKeyEvent: handled by views");
            return true;
        }

        if (!mBigInfo.mInnerInfo.isFull()) {
            return false;
        }

        // keys are handled on release, only if the press was seen too
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The press is recorded but reported unhandled, so it keeps propagating; auto-repeat
            // presses only overwrite it with the same code.
            mLastKeyDown = keyCode;
            return false;
        } else {
            if (mLastKeyDown != keyCode)
                return false;
            // Resetting to -1 means a second release without a new press is ignored.
            mLastKeyDown = -1;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                handled = onOkKey();
                break;
            }

            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP: {
                handled = onKeyChannelUpDown(false);
                break;
            }
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                handled = onKeyChannelUpDown(true);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = onLeftOrRightKey();
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled = onDownOrUpKey();
                break;

            case KeyEvent.KEYCODE_MENU: {
                handled = onMenuKey();
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                handled = onBackKey();
                break;
            }
            // Keys not listed here stay unhandled so the caller can process them.
            default:
                handled = false;
                break;
        }

        return handled;
    }
}
