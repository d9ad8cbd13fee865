/*
 * Holds the views a player can draw into (a surface holder, an image view and a text view), with
 * abstract hooks for play info, brightness and refresh. DefaultMediaExtensions.setMediaDisplay
 * reads the mSurfaceHolder field directly, not getSurfaceHolder().
 */
package com.ixraren.player.media;

import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;

abstract public class MediaDisplay implements Dumpable {

    public SurfaceHolder mSurfaceHolder;

    public ImageView mImageView;

    public TextView mTextView;

    /**
     * @return OPTIONAL surface holder
     */
    public abstract SurfaceHolder getSurfaceHolder();

    public abstract void setPlayInfo(PlayInfo p);

    public abstract void setBrightness(float brig);

    public abstract void refresh();


    @Override
    public void dump(Dumpper out) {
        out.dump("mSurfaceHolder", mSurfaceHolder);
        out.dump("mImageView", mImageView);
        out.dump("mTextView", mTextView);
    }
}
