/*
 * Provides the same IMediaPlayer adaptation as a subclass of the platform MediaPlayer, so the
 * object is itself the player and each interface method calls the superclass directly. Its type
 * parameters fix the data source to a String path and the display to a SurfaceHolder. Listener
 * setters wrap callbacks so they receive this object, and null clears them. Codes rejected by
 * isMediaPlayerErrorNeed never reach the error callback. Most state-changing calls such as start,
 * pause, seekTo, stop, reset and release catch any Exception and log it, so a call in the wrong
 * state gives a log line instead of an exception. prepare, prepareAsync and setDataSource still
 * throw.
 */
package com.ixraren.ottplayer.systemplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;

public class SysSurfaceHolderMediaPlayer extends MediaPlayer implements IMediaPlayer<String, SurfaceHolder> {

    /**
     * Same filter as in SysMediaPlayer: it returns false only when what is 1 on one specific
     * combination of manufacturer, device prefix and model prefix, and true for any other code or
     * device. Each call is logged with the device identifiers.
     */
    private static boolean isMediaPlayerErrorNeed(int what) {
        LogUtils.i("SysSurfaceHolderMediaPlayer", "[isMediaPlayerErrorNeed][error what: " + what
                + "][device: " + Build.DEVICE + ", " + Build.MODEL + ", "+ Build.MANUFACTURER +"]");

        if (what == 1 && ("Skyworth".equals(Build.MANUFACTURER)
                &&  Build.DEVICE.startsWith("Hi3751")
                &&  Build.MODEL.startsWith("8H20_F5"))){
            // 创维Hi3751,open  channel   MediaPlayer  error
            return false;
        }
        return true;
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener callback) {
        if (callback == null) {
            // Passing null removes the platform listener entirely, so later prepared events reach
            // no one.
            super.setOnPreparedListener(null);
        } else {
            super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // Callbacks receive this object, which is both the IMediaPlayer and the
                    // MediaPlayer that raised the event.
                    callback.onPrepared(SysSurfaceHolderMediaPlayer.this);
                }

            });
        }
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener callback) {
        if (callback == null) {
            super.setOnCompletionListener(null);
        } else {
            super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    if (null != callback) {
                        callback.onCompletion(SysSurfaceHolderMediaPlayer.this);
                    }
                }

            });
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener callback) {
        if (callback == null) {
            super.setOnBufferingUpdateListener(null);
        } else {
            super.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer arg0, int percent) {
                    callback.onBufferingUpdate(SysSurfaceHolderMediaPlayer.this, percent);
                }

            });
        }
    }

    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener callback) {
        if (callback == null) {
            super.setOnErrorListener(null);
        } else {
            super.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer arg0, int what, int extra) {
                    // Filtered errors are dropped silently: there is no callback, and the error
                    // still counts as handled, so no completion event follows.
                    if (isMediaPlayerErrorNeed(what)) {
                        callback.onError(SysSurfaceHolderMediaPlayer.this, what, extra);
                    }
                    // true marks the error as handled, so OnCompletionListener is not called
                    return true;
                }

            });
        }
    }

    @Override
    public void setOnInfoListener(final IMediaPlayer.OnInfoListener callback) {
        if (callback == null) {
            super.setOnInfoListener(null);
        } else {
            super.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer arg0, int what, int extra) {
                    if (null != callback) {
                        callback.onInfo(SysSurfaceHolderMediaPlayer.this, what, extra);
                    }
                    // Unlike SysMediaPlayer, info events are reported as consumed by returning
                    // true.
                    return true;
                }

            });
        }
    }

    @Override
    public void setOnSeekCompleteListener(final IMediaPlayer.OnSeekCompleteListener callback) {
        if (callback == null) {
            super.setOnSeekCompleteListener(null);
        } else {
            super.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer arg0) {
                    callback.onSeekComplete(SysSurfaceHolderMediaPlayer.this);
                }

            });
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final IMediaPlayer.OnVideoSizeChangedListener callback) {
        if (callback == null) {
            super.setOnVideoSizeChangedListener(null);
        } else {
            super.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
                    callback.onVideoSizeChanged(SysSurfaceHolderMediaPlayer.this, width, height);
                }

            });
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setNextMediaPlayer(IMediaPlayer next) {
        try {
            // Only another MediaPlayer subclass can be chained. A non-MediaPlayer argument fails
            // the cast, and that exception, like any thrown by the platform, is caught and
            // ignored, so chaining can fail without any sign to the caller.
            super.setNextMediaPlayer((MediaPlayer)next);
        } catch (Exception e) {
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        super.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setVideoScaleMode(int mode) {
        super.setVideoScalingMode(mode);
    }

    @Override
    public void prepareAsync() {
        // Volume is reset to full on both channels before preparing, which overrides an earlier
        // setVolume. Unlike most methods here, errors from prepareAsync are not caught.
        super.setVolume(1.0F, 1.0F);
        super.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        super.setVolume(1.0F, 1.0F);
        super.prepare();
    }

    @Override
    public void setLooping(boolean bl) {
        // Looping failures are printed and logged rather than thrown.
        try {
            super.setLooping(bl);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer setLooping fail because " + e);
        }
    }

    /**
     * Applies one level to both the left and right channels; the platform expects values from 0.0
     * to 1.0.
     */
    @Override
    public void setVolume(float volume) {
        super.setVolume(volume, volume);
    }

    @Override
    public int getVideoWidth() {
        return super.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return super.getVideoHeight();
    }

    @Override
    public void seekTo(int msec) {
        // A seek that throws is logged and dropped, so no OnSeekComplete callback follows it.
        try {
            super.seekTo(msec);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer seekTo fail because " + e);
        }
    }

    @Override
    public boolean isLoop() {
        return super.isLooping();
    }

    @Override
    public void release() {
        try {
            super.release();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer release fail because " + e);
        }
    }

    @Override
    public void start() {
        // start failures are only logged, without a stack trace, so the caller cannot tell from
        // the call whether playback began.
        try {
            super.start();
        } catch (Exception e) {
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer start fail because " + e);
        }
    }

    @Override
    public void pause() {
        try {
            super.pause();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer pause fail because " + e);
        }
    }

    @Override
    public void stop() {
        try {
            super.stop();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer stop fail because " + e);
        }
    }

    @Override
    public void reset() {
        try {
            super.reset();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer reset fail because " + e);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setPlaybackParam(float speed) {
    }

    @Override
    public void setPlaybackParams(PlaybackParams params) {
        // Platform exceptions, such as one for an invalid speed or a wrong state, are printed and
        // ignored.
        try {
            super.setPlaybackParams(params);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public PlaybackParams getPlaybackParams() {
        // Returns the platform params directly, without the exception guard that setPlaybackParams
        // uses.
        return super.getPlaybackParams();
    }

    @Override
    public int getCurrentPosition() {
        // Any exception while reading the position yields 0, which cannot be told apart from the
        // start of playback.
        int cur = 0;
        try {
            cur = super.getCurrentPosition();
        } catch (Exception e) {
        }
        return cur;
    }

    @Override
    public int getDuration() {
        // Any exception yields 0. Otherwise the platform value is returned, including -1 when no
        // duration is available.
        int dur = 0;
        try {
            dur = super.getDuration();
        } catch (Exception e) {
        }
        return dur;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        try {
            // The holder's surface becomes the video output; failures are logged, not rethrown,
            // and printed without a stack trace.
            super.setDisplay(sh);
        } catch (Exception e) {
            LogUtils.e("ENGINE--", "SysSurfaceHolderMediaPlayer setDisplay fail because " + e);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // Unlike most methods here, data source errors reach the caller as IOException or as the
        // platform's runtime exceptions.
        super.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        super.setDataSource(context,uri);
    }
}
