/*
 * Adapts a privately held android.media.MediaPlayer to IMediaPlayer, using String paths and a
 * Surface as the display, and forwards each call to that one instance. Listener setters wrap the
 * platform callbacks so the caller's listeners receive this adapter instead of the raw player, and
 * a null listener clears the platform callback. Release and reset log and swallow
 * IllegalStateException, and the position and duration getters fall back to 0, while the other
 * controls let platform exceptions through. The usual MediaPlayer order still applies: set a data
 * source and display, prepare, wait for the prepared callback, then start.
 */
package com.ixraren.ottplayer.player.instance;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;

public class SysMediaPlayer implements IMediaPlayer<String, Surface>{

    /**
     * The only player instance, created in the constructor and never replaced, so after release()
     * this adapter cannot be used again and a new SysMediaPlayer is needed.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Log tag used by release and reset; the other log calls in this class pass their own tags.
     */
    public static final String TAG = "MP------";

    public SysMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void release() {
        // Catches only IllegalStateException; any other runtime exception from release still
        // reaches the caller.
        try {
            mediaPlayer.release();
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e(TAG, "SysMediaPlayer release fail because " + e);
        }
    }

    @Override
    public void reset() {
        try {
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e(TAG, "SysMediaPlayer reset fail because " + e);
        }
    }

    @Override
    public void seekTo(int msec) {
        // Seeking is asynchronous: the call returns before the seek finishes, and completion
        // arrives through the listener set with setOnSeekCompleteListener.
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        // Forces full volume on both channels before each async prepare, so a level set earlier
        // with setVolume is overridden every time a source is prepared.
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        // Same volume reset as prepareAsync, but this call blocks until the source is ready and
        // throws IOException if it cannot be read.
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.prepare();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDisplay(Surface sh) {
        // The display type here is a Surface, so setSurface is used rather than
        // MediaPlayer.setDisplay; passing null leaves only the audio track playing.
        mediaPlayer.setSurface(sh);
    }

    @Override
    public int getCurrentPosition() {
        int value = 0;
        try {
            // Any Exception from the platform yields 0; getDuration below catches only
            // IllegalStateException.
            value = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
        }

        return value;
    }

    @Override
    public int getDuration() {
        int value = 0;
        try {
            // A caught IllegalStateException gives 0, while a stream with no known duration passes
            // the platform's -1 through, so callers must handle both values.
            value = mediaPlayer.getDuration();
            LogUtils.i("MP--", "SysMediaPlayer getDuration " + value);
        } catch (IllegalStateException e) {
        }

        return value;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener removes the platform callback rather than being wrapped, since a wrapper
        // around null would throw NullPointerException on the next event.
        if(listener == null) {
            mediaPlayer.setOnPreparedListener(null);
            return;
        }

        mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // Hands the listener this adapter instead of mp so it only sees the IMediaPlayer
                // type; the setters below wrap their listeners the same way.
                listener.onPrepared(SysMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if(listener == null) {
            mediaPlayer.setOnBufferingUpdateListener(null);
            return;
        }
        mediaPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(SysMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if(listener == null) {
            mediaPlayer.setOnSeekCompleteListener(null);
            return;
        }
        mediaPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                LogUtils.i("SysMediaPlayer", "onSeekComplete");
                listener.onSeekComplete(SysMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if(listener == null) {
            mediaPlayer.setOnVideoSizeChangedListener(null);
            return;
        }
        mediaPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(SysMediaPlayer.this, width, height);
            }
        });
    }

    // Unknown errors on one Skyworth Hi3751 / 8H20_F5 device are not passed on
    private static boolean isMediaPlayerErrorNeed(int what) {
        // Every error code is logged with the device identity before the decision, whether or not
        // the error ends up suppressed.
        LogUtils.i("SysMediaPlayer", "[isMediaPlayerErrorNeed]"
                + "[error what: " + what + "]"
                + "[device: " + Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + "]");
        // Manufacturer must match exactly while device and model match by prefix; for example
        // MEDIA_ERROR_UNKNOWN on a Skyworth unit whose device starts with Hi3751 and model with
        // 8H20_F5 gives false, while MEDIA_ERROR_SERVER_DIED on that unit, or MEDIA_ERROR_UNKNOWN
        // from another manufacturer, gives true.
        return !(what == MediaPlayer.MEDIA_ERROR_UNKNOWN && "Skyworth".equals(Build.MANUFACTURER)
                && Build.DEVICE.startsWith("Hi3751") && Build.MODEL.startsWith("8H20_F5"));

    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        if(listener == null) {
            mediaPlayer.setOnErrorListener(null);
            return;
        }
        mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                if (isMediaPlayerErrorNeed(what)) {
                    listener.onError(SysMediaPlayer.this, what, extra);
                }

                // Returns true even for suppressed errors, which tells MediaPlayer the error was
                // handled, so it does not go on to call the completion listener.
                return true;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        if(listener == null) {
            mediaPlayer.setOnInfoListener(null);
            return;
        }
        mediaPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                listener.onInfo(SysMediaPlayer.this, what, extra);
                // Every info event is forwarded; returning false reports it to the platform as not
                // handled.
                return false;
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        if(listener == null) {
            mediaPlayer.setOnCompletionListener(null);
            return;
        }
        mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(SysMediaPlayer.this);
            }
        });
    }

    @RequiresApi(api = 23)
    @Override
    public void setPlaybackParam(float speed) {
        // Reads the current parameters and changes only the speed, so pitch and other settings
        // chosen earlier are kept; PlaybackParams needs API 23.
        PlaybackParams params = mediaPlayer.getPlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
    }

    @RequiresApi(api = 23)
    @Override
    public void setPlaybackParams(PlaybackParams params) {
        // Replaces every parameter at once, unlike setPlaybackParam, which keeps all but the
        // speed.
        mediaPlayer.setPlaybackParams(params);
    }

    @RequiresApi(api = 23)
    @Override
    public PlaybackParams getPlaybackParams() {
        return mediaPlayer.getPlaybackParams();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLoop()
    {
       return mediaPlayer.isLooping();
    }

    @RequiresApi(api = 16)
    @Override
    public void setVideoScaleMode(int videoScaleMode) {
        // The platform accepts only VIDEO_SCALING_MODE_SCALE_TO_FIT and
        // VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING and throws IllegalArgumentException for
        // other values.
        mediaPlayer.setVideoScalingMode(videoScaleMode);
    }

    @Override
    public void setVolume(float volume) {
        // One level is applied to both left and right channels; the next prepare or prepareAsync
        // resets it to 1.0.
        mediaPlayer.setVolume(volume, volume);
    }

    @RequiresApi(api = 16)
    @Override
    public void setNextMediaPlayer(IMediaPlayer nextMediaPlayer) {
        // The platform needs a MediaPlayer: a SysMediaPlayer contributes its wrapped instance, and
        // a SysSurfaceHolderMediaPlayer extends MediaPlayer, so it passes the cast as it is.
        mediaPlayer.setNextMediaPlayer(nextMediaPlayer instanceof SysMediaPlayer
                ? ((SysMediaPlayer) nextMediaPlayer).mediaPlayer
                : (android.media.MediaPlayer) nextMediaPlayer);
    }
}
