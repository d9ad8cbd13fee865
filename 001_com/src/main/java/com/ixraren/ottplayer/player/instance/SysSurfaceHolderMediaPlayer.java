/*
 * Makes a MediaPlayer subclass that also implements IMediaPlayer for String paths and
 * SurfaceHolder displays, so one object is both the platform player and the adapter. Each
 * interface call goes to the inherited MediaPlayer method, and listener setters wrap the caller's
 * listener so callbacks carry this object. Compared with SysMediaPlayer, more calls log and
 * swallow exceptions: release, reset, pause, start, stop, setDisplay, setLooping and
 * setNextMediaPlayer pass none to the caller, while seek, prepare and data-source calls still do.
 * The inherited MediaPlayer listener setters stay callable, and calling one replaces the wrapper
 * installed here for that event.
 */
package com.ixraren.ottplayer.player.instance;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;

/**
 * Extending MediaPlayer instead of holding one lets SysMediaPlayer.setNextMediaPlayer take this
 * object through a plain cast.
 */
public class SysSurfaceHolderMediaPlayer extends MediaPlayer implements IMediaPlayer<String, SurfaceHolder> {


    public SysSurfaceHolderMediaPlayer() {
        super();
    }

    @Override
    public void release() {
        try {
            // Catches any Exception, not only IllegalStateException as SysMediaPlayer does; once
            // released the object cannot be reused and a new instance is needed.
            super.release();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e("MP------", "SysSurfaceHolderMediaPlayer release fail because " + e);
        }
    }

    @Override
    public void reset() {
        try {
            super.reset();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e("MP------", "SysSurfaceHolderMediaPlayer reset fail because " + e);
        }
    }

    @Override
    public void seekTo(int msec) {
        // Unguarded, unlike pause, start and stop, so an illegal-state seek throws to the caller;
        // completion is reported later through setOnSeekCompleteListener.
        super.seekTo(msec);
    }

    @Override
    public void pause() {
        try {
            super.pause();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e("MP------", "SysSurfaceHolderMediaPlayer pause fail because " + e);
        }
    }

    @Override
    public void start() {
        try {
            // A failed start is only logged, with no stack trace, so the caller gets no exception
            // and playback simply does not begin.
            super.start();
        } catch (Exception e) {
            LogUtils.e("MP------", "SysSurfaceHolderMediaPlayer start fail because " + e);
        }
    }

    @Override
    public void stop() {
        try {
            super.stop();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e("MP------", "SysSurfaceHolderMediaPlayer stop fail because " + e);
        }
    }

    @Override
    public void prepareAsync() {
        // Volume is forced to full before every prepare, overriding any earlier setVolume, as in
        // SysMediaPlayer.
        super.setVolume(1.0f, 1.0f);
        super.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        super.setVolume(1.0f, 1.0f);
        super.prepare();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        super.setDataSource(context, uri);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        try {
            // A null holder leaves only audio playing; any exception is logged rather than thrown,
            // so the caller gets no signal that the display was not attached.
            super.setDisplay(sh);
        } catch (Exception e) {
            LogUtils.e("MP------", "SysSurfaceHolderMediaPlayer setDisplay fail because " + e);

        }
    }

    @Override
    public int getCurrentPosition() {
        int value = 0;
        try {
            // Only IllegalStateException is caught here, returning 0, whereas SysMediaPlayer
            // catches any Exception for the position and only IllegalStateException for the
            // duration.
            value = super.getCurrentPosition();
        } catch (IllegalStateException e) {
        }

        return value;
    }

    @Override
    public int getDuration() {
        int value = 0;
        try {
            // Any exception gives 0, while a stream with no known duration still yields the
            // platform's -1.
            value = super.getDuration();
        } catch (Exception e) {
        }

        return value;
    }

    @Override
    public int getVideoWidth() {
        return super.getVideoWidth();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        super.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoHeight() {
        return super.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        if(listener == null) {
            // A null listener clears the platform callback rather than being wrapped, which would
            // throw NullPointerException on the next event.
            super.setOnPreparedListener(null);
            return;
        }
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // Passes this object, which is both the IMediaPlayer and the MediaPlayer that
                // fired, rather than mp; the setters below wrap their listeners the same way.
                listener.onPrepared(SysSurfaceHolderMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener listener) {
        if(listener == null) {
            super.setOnBufferingUpdateListener(null);
            return;
        }
        super.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(SysSurfaceHolderMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final IMediaPlayer.OnSeekCompleteListener listener) {
        if(listener == null) {
            super.setOnSeekCompleteListener(null);
            return;
        }
        super.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                listener.onSeekComplete(SysSurfaceHolderMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final IMediaPlayer.OnVideoSizeChangedListener listener) {
        if(listener == null){
            super.setOnVideoSizeChangedListener(null);
            return;
        }
        super.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(SysSurfaceHolderMediaPlayer.this, width, height);
            }
        });
    }

    // Unknown errors on one Skyworth Hi3751 / 8H20_F5 device are not passed on
    private static boolean isMediaPlayerErrorNeed(int what) {
        LogUtils.i("SysSurfaceHolderMediaPlayer", "[isMediaPlayerErrorNeed]"
                + "[error what: " + what + "]"
                + "[device: " + Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + "]");
        // Same test as SysMediaPlayer: MEDIA_ERROR_UNKNOWN only, exact manufacturer match and
        // prefix matches on device and model, with every call logged under this class's tag.
        return !(what == MediaPlayer.MEDIA_ERROR_UNKNOWN && "Skyworth".equals(Build.MANUFACTURER)
                && Build.DEVICE.startsWith("Hi3751") && Build.MODEL.startsWith("8H20_F5"));

    }
    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        if(listener == null) {
            super.setOnErrorListener(null);
            return;
        }
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                if (isMediaPlayerErrorNeed(what)) {
                    listener.onError(SysSurfaceHolderMediaPlayer.this, what, extra);
                }

                // Returning true for every error, suppressed or not, marks it handled, so
                // MediaPlayer does not call the completion listener afterwards.
                return true;
            }
        });
    }

    @Override
    public void setOnInfoListener(final IMediaPlayer.OnInfoListener listener) {
        if(listener == null){
            super.setOnInfoListener(null);
            return;
        }
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if(listener != null) {
                    listener.onInfo(SysSurfaceHolderMediaPlayer.this, what, extra);
                }
                // Unlike SysMediaPlayer, which returns false, this reports every info event as
                // handled; the listener is called in both classes.
                return true;
            }
        });
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        if(listener == null){
            super.setOnCompletionListener(null);
            return;
        }
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if(listener != null) {
                    listener.onCompletion(SysSurfaceHolderMediaPlayer.this);
                }
            }
        });
    }

    @RequiresApi(api = 23)
    @Override
    public void setPlaybackParam(float speed) {
    }

    @Override
    public void setLooping(boolean looping) {
        try {
            // A failure is logged and swallowed, so the looping flag may stay unchanged; isLoop
            // reads the actual state back from the player.
            super.setLooping(looping);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e("MP------", "SysSurfaceHolderMediaPlayer setLooping fail because " + e);
        }
    }

    @Override
    public boolean isLoop() {
        return super.isLooping();
    }

    @RequiresApi(api = 16)
    @Override
    public void setVideoScaleMode(int videoScaleMode) {
        // Accepts the same two scaling modes as SysMediaPlayer; other values raise
        // IllegalArgumentException, which is not caught here.
        super.setVideoScalingMode(videoScaleMode);
    }

    @Override
    public void setVolume(float volume) {
        // Sets both channels to one level; the next prepare or prepareAsync resets it to 1.0.
        super.setVolume(volume, volume);
    }

    @RequiresApi(api = 16)
    @Override
    public void setNextMediaPlayer(IMediaPlayer nextMediaPlayer) {
        try {
            // Only a MediaPlayer passes this cast; a SysMediaPlayer holds its player instead of
            // extending MediaPlayer, so passing one throws ClassCastException, which the empty
            // catch swallows, and no next player is set.
            super.setNextMediaPlayer((android.media.MediaPlayer) nextMediaPlayer);
        } catch (Exception e) {

        }
    }
}
