/*
 * Puts a new WallpaperVideoView in a dialog and rewrites the dialog window's attributes so it
 * fills the screen in the wallpaper layer. The token must be a wallpaper window token, or the
 * window manager rejects the window when it is shown.
 */
package com.ixraren.wallpaperplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixraren.wallpaperplayer.widget.WallpaperVideoView;

/**
 * The wallpaper's window: a full-screen dialog on the wallpaper window token that holds the
 * player's video view, which joins the player's UI while the window shows it.
 */
public class WallpaperDialog extends Dialog {
    public WallpaperDialog(Context context, IBinder token, int theme) {
        super(context, theme);
        setContentView(new WallpaperVideoView(context));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A TYPE_WALLPAPER window can only be added with the wallpaper's own token, so the token
        // is set together with the type.
        lp.token = token;
        lp.type = WindowManager.LayoutParams.TYPE_WALLPAPER;
        lp.gravity = Gravity.FILL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Neither focusable nor touchable, so keys and touches go to the windows above instead of
        // this one.
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        getWindow().setAttributes(lp);
    }
}
