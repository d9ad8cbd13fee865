/*
 * Adapts android.media.MediaPlayer to IMediaPlayer with String data sources and a SurfaceHolder as
 * the display. Like SysMediaPlayer, it forwards each call to a single platform player and wraps
 * listeners so callbacks receive this adapter. It catches more failures: release catches any
 * Exception, pause and stop catch IllegalStateException, and getDuration falls back to 0 without
 * logging. Info events are reported to the platform as handled, and playback speed changes are
 * ignored. Errors pass through the same device filter, and every error is marked as handled.
 */
package com.ixraren.xplayer.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;

public class SysSurfaceHolderMediaPlayer implements IMediaPlayer<String, SurfaceHolder> {
    /**
     * Same tag as SysMediaPlayer, so both adapters log under one tag.
     */
    public static final String TAG = "MP--";
    @Override
    public void release() {
        try {
            // Catches every Exception, not just IllegalStateException, so no failure from release
            // reaches the caller.
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SysSurfaceHolderMediaPlayer release fail because " + e);
        }
    }

    @Override
    public void reset() {
        try {
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SysSurfaceHolderMediaPlayer reset fail because " + e);
        }
    }

    /**
     * Created with the adapter and never reassigned, so every call goes to this one player.
     */
    private android.media.MediaPlayer mediaPlayer = new android.media.MediaPlayer();

    @Override
    public void seekTo(int time) {
        mediaPlayer.seekTo(time);
    }

    @Override
    public void pause() {
        try {
            // Pausing in a state that does not allow it, such as idle or prepared-but-not-started,
            // throws IllegalStateException. That exception is logged here and not rethrown, so the
            // caller sees no failure.
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SysSurfaceHolderMediaPlayer pause fail because " + e);
        }
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        try {
            // As with pause, an invalid-state stop is logged and swallowed instead of reaching the
            // caller.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "SysSurfaceHolderMediaPlayer stop fail because " + e);
        }
    }

    @Override
    public void prepareAsync() {
        // Volume is restored to full on each prepare, overriding any earlier setvolume call.
        mediaPlayer.setVolume(1.0f,1.0f);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        mediaPlayer.setVolume(1.0f,1.0f);
        mediaPlayer.prepare();
    }

    @Override
    public void setDataSource(String dataSource) throws IOException {
        mediaPlayer.setDataSource(dataSource);
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        // With a SurfaceHolder, the platform can honor setScreenOnWhilePlaying; passing null
        // detaches the video output.
        mediaPlayer.setDisplay(display);
    }


    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Starts at 0, so a duration requested before prepare, or in the error state, returns 0
        // silently; nothing is logged.
        int duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
        }
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean flag) {
        mediaPlayer.setScreenOnWhilePlaying(flag);
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Each wrapper below forwards the platform callback with this adapter in place of the
        // MediaPlayer argument.
        mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(SysSurfaceHolderMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(SysSurfaceHolderMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mediaPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                l.onSeekComplete(SysSurfaceHolderMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(SysSurfaceHolderMediaPlayer.this, width, height);
            }
        });
    }

    /**
     * The same filter as in SysMediaPlayer, logged under its own tag. Only MEDIA_ERROR_UNKNOWN on
     * a device matching all three manufacturer, device and model checks is dropped; every other
     * code is passed on.
     */
    private static boolean isMediaPlayerErrorNeed(int error_what) {
        LogUtils.i("SysSurfaceHolderMediaPlayer", "[isMediaPlayerErrorNeed]" +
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

        mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                if(isMediaPlayerErrorNeed(what)) {
                    listener.onError(SysSurfaceHolderMediaPlayer.this, what, extra);
                }
                // Returning true marks the error as handled, so the platform skips its
                // onCompletion callback, even for filtered errors.
                return true;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                listener.onInfo(SysSurfaceHolderMediaPlayer.this, what, extra);
                // Marks every info event as handled, unlike SysMediaPlayer, which returns false.
                return true;
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(SysSurfaceHolderMediaPlayer.this);
            }
        });
    }

    /**
     * Callers that need speed changes must use SysMediaPlayer, which applies the speed through
     * PlaybackParams.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setPlaybackParam(float speed) {
        // Playback speed is not applied by this player.
    }

    @Override
    public void setLooping(boolean looping) {
        // When true, playback restarts at the end and the completion listener is not called.
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLoop() {
        return mediaPlayer.isLooping();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setVideoScaleMode(int mode) {
        // The platform VIDEO_SCALING_MODE values apply; needs API 16.
        mediaPlayer.setVideoScalingMode(mode);
    }

    @Override
    public void setvolume(float volume) {
        // Sets an equal gain on both channels, within the platform's 0.0 to 1.0 range; the next
        // prepare resets it to 1.0.
        mediaPlayer.setVolume(volume,volume);
    }


}
