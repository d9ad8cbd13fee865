/*
 * Root binder of the sports player screen. It inflates tv_sports_main, creates six frame binders
 * from the bound PlayInfoForUI's UI factory and hands them to a BinderParentImpl, which tracks
 * them by index for visibility, auto-hide delay, exclusion and focus. A listener on the bound info
 * switches which frames are visible when the task, play, status or spot changes. Remote keys go to
 * the frames first; only in full mode do they then reach this class's per-key handlers. bindObject
 * must run before createView, because createView and setupSubBinders read mBigInfo.
 */
package com.ixraren.tvsports.sportsui;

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
import com.ixraren.tvsports.R;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.BinderParentImpl;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.PlayUIConfig;
import com.ixraren.wallpaperplayer.view.WallpaperUIFactory;

/**
 * Also serves as a BinderParent and a Dumpable for debug output.
 */
public class TvSportsMainBinder extends SimpleBinder<PlayInfoForUI, TvSportsMainBinder> implements Dumpable, BinderParent {

    private static final String TAG = "TvSportsMainBinder";
    private View mView;

    BinderParentImpl<PlayInfoForUI> mBinderParent;
    /**
     * 正常播放信息, 它可能为item或者广告
     */
    PlayInfoForUI mBigInfo;

    /**
     * Walks up from subView through its View parents and returns the first TvSportsMainBinder
     * attached to one of them. It returns null when the walk reaches a parent that is not a View.
     */
    public static TvSportsMainBinder getBySubView(View subView) {
        View view = subView;
        while (view != null) {
            final Binder<?> binder = BaseBinder.getBinderOfView(view);
            if (binder instanceof TvSportsMainBinder) {
                return (TvSportsMainBinder) binder;
            } else {
                final ViewParent p = view.getParent();
                view = p instanceof View ? (View) p : null;
            }
        }
        return null;
    }

    /**
     * Registered on mBigInfo in bindObject. Its callbacks change which frames mBinderParent shows.
     */
    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {
        public void onInnerInfoChange(PlayInnerInfo oldV, PlayInnerInfo newV) {
            // Acts only on the change out of full mode; staying full, or entering full, does
            // nothing here.
            if (oldV.isFull() && !newV.isFull()) {
                mBinderParent.setVisibleViews(VIEW_INDEX_SPOTS, -1, -1);
            }
        }

        public void onTaskSwitch(TaskPlayer task) {
            // A null task selects the state frame; any other task selects the spots frame.
            if (task == null) {
                mBinderParent.setVisibleViews(TvSportsMainBinder.VIEW_INDEX_STATE, -1);
            } else {
                mBinderParent.setVisibleViews(TvSportsMainBinder.VIEW_INDEX_SPOTS, -1);
            }
        }

        public void onPlaySwitch(PlayInfo play) {
            mBinderParent.setVisibleViews(TvSportsMainBinder.VIEW_INDEX_STATE, -26, -1);
        }

        @Override
        public void onStatusChange(PlayStatus status) {
            // Keeps the play frame hidden while the program is not ready.
            if (!mBigInfo.isProgramReady()) {
                mBinderParent.hideView(VIEW_INDEX_PLAY);
            }
        }

        @Override
        public void onSpotStart(PlayInfoForUI info) {
            mBinderParent.showView(VIEW_INDEX_SPOTS, true);
        }

        @Override
        public void onSpotStop(PlayInfoForUI info) {
            mBinderParent.hideView(VIEW_INDEX_SPOTS);
        }

        // Type 4 has no subtype cases, so no event currently changes anything.
        @Override
        public void onEvent(int type, int subtype) {
            switch (type) {
                case 4:
                    switch (subtype) {
                    }
                    break;
            }
        }
    };

    // 最上层有几个View
    private static final int VIEW_INDEX_STATE = 0;
    /**
     * These indexes must follow the order of mSubViewKeys, because setupSubBinders adds binders in
     * that order and BinderParentImpl addresses them by position.
     */
    private static final int VIEW_INDEX_SPOTS = VIEW_INDEX_STATE + 1;
    private static final int VIEW_INDEX_PLAY = VIEW_INDEX_STATE + 2;
    private static final int VIEW_INDEX_GROUP = VIEW_INDEX_STATE + 3;
    private static final int VIEW_INDEX_MENU = VIEW_INDEX_STATE + 4;
    private static final int VIEW_INDEX_TOAST = VIEW_INDEX_STATE + 5;


    /**
     * 所有子view
     */
    private static final PropKey<PlayInfoForUI>[] mSubViewKeys = new PropKey[]{
            WallpaperUIFactory.KEY_FRAME_STATE,
            WallpaperUIFactory.KEY_FRAME_SPOTS,
            WallpaperUIFactory.KEY_FRAME_PLAY,
            WallpaperUIFactory.KEY_FRAME_GROUP,
            WallpaperUIFactory.KEY_FRAME_MENU,
            WallpaperUIFactory.KEY_FRAME_TOAST,
    };

    //各view消失时间, 0表示常驻view
    private static final long mSubViewElapse[] = new long[]{
            0, //VIEW_INDEX_STATE
            0, //VIEW_INDEX_SPOTS
            5 * 1000, //VIEW_INDEX_PLAY
            10 * 1000, //VIEW_INDEX_GROUP
            15 * 1000, //VIEW_INDEX_MENU
            5 * 1000, //VIEW_INDEX_TOAST
    };

    /**
     * Defaults for the delay values in the array above. Only GROUP and MENU are read, as fallbacks
     * when the UI config has no value.
     */
    private static final int VIEW_ELAPSE_STATE = 0;
    private static final int VIEW_ELAPSE_SPOTS = 0;
    private static final int VIEW_ELAPSE_PLAY = 5 * 1000;
    private static final int VIEW_ELAPSE_GROUP = 10 * 1000;
    private static final int VIEW_ELAPSE_MENU = 15 * 1000;
    private static final int VIEW_ELAPSE_TOAST = 5 * 1000;


    public TvSportsMainBinder(Context context) {
        super(context, R.layout.tv_sports_main);
    }

    /**
     * Instance counter that gives each binder a "[n] " log prefix in TAG2, so logs from several
     * instances can be told apart.
     */
    private static int ID = 0;
    /**
     * Key code of the last ACTION_DOWN seen in full mode. It is reset to -1 once the matching
     * key-up is handled.
     */
    private int mLastKeyDown = -1;
    private String TAG2 = String.format("[%d] ", ID++);

    @Override
    protected TvSportsMainBinder getHolder(View view) {
        return null;
    }

    @Override
    protected void bindObject(PlayInfoForUI object) {
        // Must run before createView, which passes mBigInfo to BinderParentImpl and reads its UI
        // factory.
        mBigInfo = object;
        mBigInfo.addListener(mListener);
    }

    @Override
    public View createView(ViewGroup parent) {
        mView = super.createView(parent);
        // Made focusable so the root view can receive key focus.
        mView.setFocusable(true);

        mBinderParent = new BinderParentImpl<PlayInfoForUI>(TAG, TAG2, (ViewGroup) mView, mBigInfo);
        setupSubBinders();
        return mView;
    }

    private void setupSubBinders() {
        int index = 0;
        for (PropKey<PlayInfoForUI> key : mSubViewKeys) {
            // With TvSportsUIFactory this returns the single binder registered for the key, so
            // every call gets the same instance.
            Binder<PlayInfoForUI> sub = mBigInfo.mUIFactory.create(key);
            mBinderParent.addBinder(sub);
            // The delay is set for the position the binder was just added at, so the array order
            // and the key order must match.
            mBinderParent.setViewElapse(index, mSubViewElapse[index]);
            ++index;
        }
        // GROUP and MENU both read PROP_MENU_ELAPSE, with defaults of 10 s and 15 s. When the
        // config sets the property, both frames get the same delay.
        mBinderParent.setViewElapse(VIEW_INDEX_GROUP, mBigInfo.mUIConfig.getPropDef(PlayUIConfig.PROP_MENU_ELAPSE, VIEW_ELAPSE_GROUP));
        mBinderParent.setViewElapse(VIEW_INDEX_MENU, mBigInfo.mUIConfig.getPropDef(PlayUIConfig.PROP_MENU_ELAPSE, VIEW_ELAPSE_MENU));

        // Exclusion pairs: spots excludes menu and group, while group and menu each exclude the
        // other and the play frame.
        mBinderParent.addViewExclusion(VIEW_INDEX_SPOTS, VIEW_INDEX_MENU);
        mBinderParent.addViewExclusion(VIEW_INDEX_SPOTS, VIEW_INDEX_GROUP);

        mBinderParent.addViewExclusion(VIEW_INDEX_GROUP, VIEW_INDEX_MENU);
        mBinderParent.addViewExclusion(VIEW_INDEX_GROUP, VIEW_INDEX_PLAY);

        mBinderParent.addViewExclusion(VIEW_INDEX_MENU, VIEW_INDEX_GROUP);
        mBinderParent.addViewExclusion(VIEW_INDEX_MENU, VIEW_INDEX_PLAY);

        //图像播放信息可以被其他view隐藏
        mBinderParent.setViewFlags(VIEW_INDEX_PLAY, 1, 1);
        // The toast frame gets the same hide flags as the play frame.
        mBinderParent.setViewFlags(VIEW_INDEX_TOAST, 1, 1);

        //选单可以被其他view隐藏
        mBinderParent.setViewFlags(VIEW_INDEX_MENU, 1, 1);
        // The spots frame gets the same hide flags as the menu.
        mBinderParent.setViewFlags(VIEW_INDEX_SPOTS, 1, 1);
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mView: ", mView);
        dumpper.dump("mBinderParent: ", mBinderParent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The frames get the key first. Outside full mode an unhandled key returns false. In full
        // mode a key-down is only recorded and returns false, and the action runs on the key-up.
        // Any action other than key-down counts as a key-up.
        boolean handled = false;
        Log.d(TAG, TAG2 + "dispatchKeyEvent: " + event.toString());
        if (mBinderParent.dispatchKeyEvent(event)) {
            Log.d(TAG, TAG2 + "dispatchKeyEvent: handled by views");
            handled = true;
        } else if (!mBigInfo.mInnerInfo.isFull()) {
            return false;
        } else {
            final int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mLastKeyDown = keyCode;
            } else /*ACTION_UP*/ {
                // A key-up whose code differs from the recorded key-down is not handled. For
                // example, DOWN(LEFT) then UP(RIGHT) returns false and leaves mLastKeyDown
                // unchanged.
                if (mLastKeyDown != keyCode) return false;
                mLastKeyDown = -1;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        handled = onOkKey();
                        break;
                    // DPAD_UP shares the handler of left and right, while DPAD_DOWN has its own
                    // handler.
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = onLeftOrRightKey();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        handled = onDownOrUpKey();
                        break;
                    case KeyEvent.KEYCODE_PAGE_UP:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        handled = onKeyChannelUpDown(true);
                        break;
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        handled = onKeyChannelUpDown(false);
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        handled = onMenuKey();
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        handled = onBackKey();
                        break;
                }
            }
        }
        return handled;
    }

    // OK键或播放键被按下
    protected boolean onOkKey() {
        Log.e(TAG, TAG2 + "onOkKey");
        if (!mBigInfo.isProgramReady()) {
            return false;
        } else {
            // The mode defaults to VOD when the package does not set it. Play and pause toggle
            // only for on-demand content, but the play frame is shown in every mode.
            final PlayPackage.Mode mode = mBigInfo.mPackage.getPropDef(PlayPackage.PROP_MODE, PlayPackage.Mode.VOD);
            if (mode != PlayPackage.Mode.LIVE && mode != PlayPackage.Mode.VIRTUAL_LIVE) {
                mBigInfo.mPlayer.toggle();
            }
            mBinderParent.showView(VIEW_INDEX_PLAY, true);
            return true;
        }
    }

    // menu键被按下
    protected boolean onMenuKey() {
        Log.e(TAG, TAG2 + "onMenuKey");

        if (mBinderParent.isViewVisible(VIEW_INDEX_SPOTS)) {
            // 正在看广告
            return false;
        } else {
            return mBinderParent.toggleView(VIEW_INDEX_MENU, true);
        }
    }

    // 频道加减键被按下
    protected boolean onKeyChannelUpDown(boolean isUp) {
        Log.e(TAG, TAG2 + "onKeyChannelUpDown(" + isUp + ")");
        if (!mBigInfo.isPackageReady()) {
            Log.e(TAG, TAG2 + "onDownOrUpKey package not ready");
            return false;
        } else {
            // The result is whatever seekTo reports as handled.
            return mBigInfo.mPlayer.seekTo(isUp ? -6 : -5, 0);
        }
    }

    // 下键被按下
    protected boolean onDownOrUpKey() {
        Log.e(TAG, TAG2 + "onDownOrUpKey");
        // The group frame opens only when the package is ready and no spot is playing.
        if (mBigInfo.isPackageReady() && mBigInfo.mSpotInfo == null) {
            return mBinderParent.showView(VIEW_INDEX_GROUP, true);
        } else {
            Log.e(TAG, TAG2 + "onDownOrUpKey package not ready");
            return false;
        }
    }

    // 上、左、右键被按下
    protected boolean onLeftOrRightKey() {
        Log.e(TAG, TAG2 + "onLeftOrRightKey");

        if (!mBigInfo.isProgramReady()) {
            return false;
        } else {
            return mBinderParent.showView(VIEW_INDEX_PLAY, true);
        }
    }

    // back键被按下
    protected boolean onBackKey() {
        Log.e(TAG, TAG2 + "onBackKey");
        return hideTopView();
    }

    public boolean hideTopView() {
        int index = mBinderParent.getFocusedIndex();
        // Back never hides the state or spots frame (indexes 0 and 1); it is left unhandled so the
        // key can pass on.
        if (index <= VIEW_INDEX_SPOTS) {
            return false;
        }
        // A negative result means no frame was hidden, so the key is reported as unhandled.
        if (mBinderParent.hideFocusedView() < 0) {
            return false;
        }
        return true;
    }


    @Override
    public boolean requestFocus() {
        return mBinderParent.requestFocus();
    }

    public void hideGroup() {
        Log.d(TAG, TAG2 + "hideGroup");
        mBinderParent.hideView(VIEW_INDEX_GROUP);
    }

    public void setGroupEnabled(boolean enabled) {
        Log.d(TAG, TAG2 + "setGroupEnabled: " + enabled);
        mBinderParent.setViewEnabled(VIEW_INDEX_GROUP, enabled);
    }

    public void hideMenu() {
        Log.d(TAG, TAG2 + "hideMenu");
        mBinderParent.hideView(VIEW_INDEX_MENU);
    }

    public void setMenuEnabled(boolean enabled) {
        Log.d(TAG, TAG2 + "setMenuEnabled: " + enabled);
        mBinderParent.setViewEnabled(VIEW_INDEX_MENU, enabled);
    }

    public void showToast(int msgId) {
        // The toast message is stored on the inner info before the frame is shown, so the toast
        // frame has it when it appears.
        mBigInfo.mInnerInfo.setToastResId(msgId);
        mBinderParent.showView(VIEW_INDEX_TOAST, false);
    }

}
