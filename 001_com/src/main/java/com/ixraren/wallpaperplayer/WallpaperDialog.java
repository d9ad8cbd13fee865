package com.ixraren.wallpaperplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixraren.wallpaperplayer.view.MainViewController;
import com.ixraren.wallpaperplayer.widget.WallpaperVideoView;

/**
 * The wallpaper's window: a full-screen dialog on the wallpaper window token that holds the
 * player's video view while it is shown.
 */
public class WallpaperDialog extends Dialog {
    private final FrameLayout mContent;

    public WallpaperDialog(Context context, IBinder token, int theme) {
        super(context, theme);
        mContent = new WallpaperVideoView(context);
        setContentView(mContent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.token = token;
        lp.type = WindowManager.LayoutParams.TYPE_WALLPAPER;
        lp.gravity = Gravity.FILL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MainViewController.getInstance(getContext()).attachVideoView(mContent);
    }

    @Override
    protected void onStop() {
        MainViewController.getInstance(getContext()).detachVideoView(mContent);
        super.onStop();
    }
}
