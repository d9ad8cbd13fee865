/*
 * Adapts android.media.MediaPlayer to the IMediaPlayer interface, taking String data sources and a
 * Surface as the display. Each call forwards to a single MediaPlayer created with this object.
 * Each listener setter wraps the caller's listener so callbacks receive this adapter rather than
 * the platform player. release and reset catch IllegalStateException and log it, and getDuration
 * returns 0 on that exception; the other calls let platform exceptions reach the caller. Callers
 * follow the platform state order: setDataSource, setDisplay, prepare or prepareAsync, then start.
 */
package com.ixraren.xplayer.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;

import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;

public class SysMediaPlayer implements IMediaPlayer<String, Surface> {
    /**
     * Log tag; SysSurfaceHolderMediaPlayer uses the same value.
     */
    public static final String TAG = "MP--";

    @Override
    public void release() {
        // A released MediaPlayer cannot be used again, and the field is never reassigned, so this
        // adapter cannot play after release.
        try {
            mediaPlayer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SysSurfaceHolderMediaPlayer release fail because " + e);
        }
    }

    @Override
    public void reset() {
        // Reset returns the player to its idle state, so setDataSource and a prepare call are
        // needed again before start.
        try {
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SysSurfaceHolderMediaPlayer reset fail because " + e);
        }
    }

    /**
     * Assigned once here and never replaced, so every method works on the same platform player.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public void seekTo(int time) {
        // The time is in milliseconds; completion is reported asynchronously through the
        // seek-complete listener.
        mediaPlayer.seekTo(time);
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
        // Volume is forced back to full on every prepare, so a level set earlier through setvolume
        // is lost and must be set again after preparing.
        mediaPlayer.setVolume(1.0f, 1.0f);
        // Returns at once; readiness is reported through the prepared listener.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        mediaPlayer.setVolume(1.0f, 1.0f);
        // Blocks the calling thread until the source is ready or fails with an exception.
        mediaPlayer.prepare();
    }

    @Override
    public void setDataSource(String dataSource) throws IOException {
        mediaPlayer.setDataSource(dataSource);
    }

    @Override
    public void setDisplay(Surface display) {
        // Uses a plain Surface rather than a SurfaceHolder; passing null detaches the video
        // output.
        mediaPlayer.setSurface(display);
    }


    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        int duration;
        // The platform throws IllegalStateException in states where the duration is unknown, for
        // example idle or error; that case yields 0. A live stream can also report -1 here.
        try {
            duration =  mediaPlayer.getDuration();
            LogUtils.i(TAG,"SysMediaPlayer getDuration " + duration);
        }catch (IllegalStateException e) {
            duration = 0;
        }

        return duration;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean flag) {
        // The platform applies this flag through a SurfaceHolder, and this adapter supplies only a
        // Surface.
        mediaPlayer.setScreenOnWhilePlaying(flag);
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Each wrapper below follows this pattern: the platform callback is forwarded with this
        // adapter substituted for the MediaPlayer argument.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(SysMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(SysMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                LogUtils.i("SysMediaPlayer", "onSeekComplete");
                l.onSeekComplete(SysMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(SysMediaPlayer.this, width, height);
            }
        });
    }

    /**
     * Returns false only when the code is MEDIA_ERROR_UNKNOWN and the manufacturer, device prefix
     * and model prefix all match the values below. For example, MEDIA_ERROR_UNKNOWN on a matching
     * device is dropped, while MEDIA_ERROR_SERVER_DIED on the same device, or MEDIA_ERROR_UNKNOWN
     * on any other device, is passed on.
     */
    private static boolean isMediaPlayerErrorNeed(int error_what) {
        LogUtils.i("SysMediaPlayer", "[isMediaPlayerErrorNeed]" +
                "[error what: " + error_what +
                "][device: " + Build.DEVICE + ", " + Build.MODEL +
                ", " + Build.MANUFACTURER + "]");
        if(error_what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if ("Skyworth".equals(Build.MANUFACTURER) && Build.DEVICE.startsWith("Hi3751") && Build.MODEL.startsWith("8H20_F5")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors rejected by the device filter never reach the caller's listener.
                if(isMediaPlayerErrorNeed(what)) {
                    listener.onError(SysMediaPlayer.this, what, extra);
                }
                // Returning true marks every error as handled, including filtered ones, so the
                // platform does not follow it with an onCompletion callback.
                return true;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                listener.onInfo(SysMediaPlayer.this, what, extra);
                // Reports info events as not handled to the platform; the surface-holder variant
                // returns true here.
                return false;
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(SysMediaPlayer.this);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setPlaybackParam(float speed) {
        // Starts from the current parameters so that only the speed changes and other settings
        // such as pitch are kept. Needs API 23.
        PlaybackParams param = mediaPlayer.getPlaybackParams();
        param.setSpeed(speed);
        mediaPlayer.setPlaybackParams(param);
    }

    @Override
    public void setLooping(boolean looping) {
        // While looping, the platform restarts at the end instead of calling the completion
        // listener.
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLoop() {
        return mediaPlayer.isLooping();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setVideoScaleMode(int mode) {
        // The mode is one of the platform VIDEO_SCALING_MODE values; needs API 16.
        mediaPlayer.setVideoScalingMode(mode);
    }

    @Override
    public void setvolume(float volume) {
        // Applies the same gain to the left and right channels; the platform range is 0.0 to 1.0.
        mediaPlayer.setVolume(volume,volume);
    }
}
