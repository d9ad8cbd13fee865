package com.ixraren.player.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;
import com.ixraren.player.IPlayListener;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.WallpaperMediaPlayer;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.WallpaperPlayerManager;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.view.PlayInfoForUI;
import com.ixraren.player.view.PlayInfoForUIImpl;
import com.ixraren.player.view.PlayUIController;

public class WallpaperVideoView extends FrameLayout implements Dumpable {

    private static final String TAG = "WallpaperVideoView";

    public static final int CONTROL_TYPE_NONE       = 0;
    public static final int CONTROL_TYPE_SERVICE    = 0x01;
    public static final int CONTROL_TYPE_CLIENT     = 0x02;
    public static final int CONTROL_TYPE_BOTH       = (CONTROL_TYPE_SERVICE | CONTROL_TYPE_CLIENT);

    private View mView;
    private WallpaperPlayer mPlayer;
    private PlayInfoForUI mUIInfo;
    private PlayUIController mController;

    public WallpaperVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WallpaperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallpaperVideoView(Context context) {
        super(context);
        init(context);
    }

    public WallpaperPlayer getPlayer(){
        return mPlayer;
    }

    /**
     * @return the media player instance
     */
    public WallpaperMediaPlayer getMediaPlayer(){
        if (mView instanceof WallpaperView) {
            // In client mode the player UI factory is set to "empty". Otherwise both controllers
            // are turned off before the raw media player is handed out.
            mPlayer.setPlayerConfig(PlayPackage.PROP_UI_FACTORY, "empty");
        } else {
            setUICtrlType(CONTROL_TYPE_NONE);
        }
        return new WallpaperMediaPlayer(mPlayer);
    }

    /**
     * @return null if is client mode
     */
    public View getDisplayView(){
        // In client mode there is no local view tree to return. Otherwise the child at index 0 of
        // mView is the display view, and the getters below index into its children.
        return mView instanceof WallpaperView ? null : ((ViewGroup)mView).getChildAt(0);
    }

    /**
     * @return null if is client mode
     */
    public SurfaceView getSurfaceView(){
        // Child order in the display view is taken as fixed: 0 is the SurfaceView, 1 the
        // ImageView, 2 the TextView. These casts fail if that order changes.
        return mView instanceof WallpaperView ? null : (SurfaceView)((ViewGroup)getDisplayView()).getChildAt(0);
    }

    /**
     * @return null if is client mode
     */
    public ImageView getImageView(){
        return mView instanceof WallpaperView ? null : (ImageView)((ViewGroup)getDisplayView()).getChildAt(1);
    }

    /**
     * @return null if is client mode
     */
    public TextView getTextView(){
        return mView instanceof WallpaperView ? null : (TextView)((ViewGroup)getDisplayView()).getChildAt(2);
    }

    public SurfaceHolder getSurfaceHolder(){
        // In client mode the holder is the fake one from WallpaperView. Its surface is non-null
        // only while that view is shown.
        return mView instanceof WallpaperView ? ((WallpaperView)mView).getHolder() : getSurfaceView().getHolder();
    }

    public PlayInfoForUI getUIInfo(){
        if (mUIInfo == null){
            mUIInfo = new PlayInfoForUIImpl(mPlayer);
        }
        return mUIInfo;
    }

    public PlayUIController getUIController(){
        return mController == null ? getInnerController() : mController;
    }

    public void setUICtrlType(int ctrlType){
        Log.d(TAG, "setUICtrlType " + ctrlType);
        // The inner controller is the one stored as a tag on mView. It follows only the SERVICE
        // bit; the CLIENT bit decides mController.
        getInnerController().setEnabled((ctrlType & CONTROL_TYPE_SERVICE) != 0);
        if ((ctrlType & CONTROL_TYPE_CLIENT) == 0) {
            if (mController != null) {
                mController.setEnabled(false);
            }
        } else {
            if (mController == null) {
                // The client controller is created lazily on the first request that includes
                // CONTROL_TYPE_CLIENT. Later requests only toggle it.
                mController = new PlayUIController(getContext(), getUIInfo());
                mController.attachVideoView(this);
            } else {
                mController.setEnabled(true);
            }
        }
    }

    public void setPlayStack(String stack){
        mPlayer.setPlayerConfig(PlayPackage.PROP_PLAY_STACK, stack);
    }

    private PlayUIController getInnerController(){
        // This key must match the one WallpaperView uses in setTag. A view built another way that
        // lacks the tag returns null here.
        return (PlayUIController) mView.getTag(0x33030303);
    }

    //-----------------private-----------------------

    private void init(Context context){
        // Creating the manager here, with the context, means that later getInstance() calls
        // without arguments, such as those in WallpaperView, can find it.
        WallpaperPlayerManager.getInstance(context);
        mPlayer = new WallpaperPlayer(context);
        if (WallpaperContext.isClientMode(context)){
            mView = new WallpaperView(context);
            mPlayer.addPlayListener(new IPlayListener() {
                @Override
                public void onEvent(PlayProvider provider, int playmode, int params) {
                    // Playmode 16 together with the rectangle property index marks a change of the
                    // remote video rectangle. That change is passed on as the fake surface's
                    // frame.
                    if (playmode == 16 && params == PlayInfo.getPropIndex(PlayInfo.PROP_RECTANGLE)){
                        Rect rect = mPlayer.getInfo(PlayInfo.PROP_RECTANGLE);
                        if (rect != null){
                            ((WallpaperView)mView).setSurfaceFrame(rect);
                        }
                    }
                }

                @Override
                public void onTaskSwitch(PlayProvider provider, ITaskPlayer newTask) {
                }

                @Override
                public void onStatusChange(PlayProvider provider, PlayStatus status) {
                }
            });
        } else {
            // This view class is loaded by name through reflection and built with the Context
            // constructor.
            mView = (View) ClassWrapper.wrap("com.ixraren.wallpaperplayer.widget.WallpaperVideoView").newInstance(ObjectWrapper.wrap(android.content.Context.class, context));
        }
        setDescendantFocusability(FrameLayout.FOCUS_AFTER_DESCENDANTS);
        mView.setFocusable(true);
        FrameLayout.LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;
        addView(mView, layout);
        // Must run after mView is assigned, because getSurfaceHolder depends on which kind of view
        // mView is.
        mPlayer.setDisplay(getSurfaceHolder());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility is forwarded to the child so that WallpaperView's visibility callbacks fire.
        mView.setVisibility(visibility);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        Log.d(TAG, "requestFocus");
        // The client controller gets focus and keys first, and the normal view handling runs only
        // if it does not consume them.
        return (mController != null && mController.requestFocus())
                || super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (mController != null && mController.dispatchKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mView", mView);
        dumpper.dump("mPlayer", mPlayer);
        dumpper.dump("mUIInfo", mUIInfo);
        dumpper.dump("mController", mController);
    }
}
