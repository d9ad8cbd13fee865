/*
 * Adapts the platform MediaPlayer to the IMediaPlayer interface by holding one MediaPlayer and
 * forwarding each call to it. Each listener setter wraps the caller's callback in a platform
 * listener that passes this wrapper, not the inner MediaPlayer, so callers only deal with
 * IMediaPlayer; passing null clears the platform listener. Error code 1 on one specific device
 * model is dropped before it reaches the callback. The platform expects the order setDataSource,
 * setDisplay, prepareAsync, and then start from the prepared callback. release and reset log an
 * IllegalStateException instead of throwing, and position and duration fall back to 0 when the
 * player cannot answer.
 */
package com.ixraren.ottplayer.systemplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;

import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;

public class SysMediaPlayer implements IMediaPlayer {

    /**
     * Log tag prefix used when release or reset fails.
     */
    public static final String ENGINE_TAG = "ENGINE--";
    /**
     * The single platform player that every method forwards to; it is created once in the
     * constructor and never replaced, so a released instance cannot be prepared again.
     */
    private MediaPlayer player;


    public SysMediaPlayer() {
        player = new MediaPlayer();
    }

    /**
     * Decides whether a platform error should reach the caller's error listener. It logs the code
     * with the device identifiers, then returns false only when what is 1 and the manufacturer,
     * device prefix and model prefix all match one specific device. For example, what 1 on any
     * other device returns true, and what 100 on that device also returns true.
     */
    private static boolean isMediaPlayerErrorNeed(int what) {
        LogUtils.i("SysMediaPlayer", "[isMediaPlayerErrorNeed][error what: " + what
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
    public void setOnPreparedListener(final OnPreparedListener callback) {
        if (callback == null) {
            player.setOnPreparedListener(null);
        } else {
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // Passes this wrapper rather than arg0, so callers receive the IMediaPlayer
                    // they registered on.
                    callback.onPrepared(SysMediaPlayer.this);
                }

            });
        }
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener callback) {
        if (callback == null) {
            player.setOnCompletionListener(null);
        } else {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    callback.onCompletion(SysMediaPlayer.this);
                }

            });
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener callback) {
        if (callback == null) {
            player.setOnBufferingUpdateListener(null);
        } else {
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer arg0, int percent) {
                    callback.onBufferingUpdate(SysMediaPlayer.this, percent);
                }

            });
        }
    }

    @Override
    public void setOnErrorListener(final OnErrorListener callback) {
        if (callback == null) {
            player.setOnErrorListener(null);
        } else {
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer arg0, int what, int extra) {
                    // A filtered error produces no callback at all, yet still returns true below,
                    // so the caller sees neither an error nor a completion.
                    if (isMediaPlayerErrorNeed(what)) {
                        callback.onError(SysMediaPlayer.this, what, extra);
                    }
                    // true marks the error as handled, so OnCompletionListener is not called
                    return true;
                }

            });
        }
    }

    @Override
    public void setOnInfoListener(final OnInfoListener callback) {
        if (callback == null) {
            player.setOnInfoListener(null);
        } else {
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer arg0, int what, int extra) {
                    callback.onInfo(SysMediaPlayer.this, what, extra);
                    // false tells the platform the info event was not consumed; the callback's own
                    // handling does not change this.
                    return false;
                }

            });
        }
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener callback) {
        if (callback == null) {
            player.setOnSeekCompleteListener(null);
        } else {
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer arg0) {
                    LogUtils.i("SysMediaPlayer", "onSeekComplete");
                    callback.onSeekComplete(SysMediaPlayer.this);
                }

            });
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener callback) {
        if (callback == null) {
            player.setOnVideoSizeChangedListener(null);
        } else {
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
                    callback.onVideoSizeChanged(SysMediaPlayer.this, width, height);
                }

            });
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setNextMediaPlayer(IMediaPlayer next) {
        // Chaining needs the underlying platform players. A SysMediaPlayer is unwrapped to its
        // inner player, while any other argument must itself be a MediaPlayer subclass for the
        // cast to succeed.
        player.setNextMediaPlayer(next instanceof SysMediaPlayer
                ? ((SysMediaPlayer) next).player : (MediaPlayer)next);
    }

    @Override
    public void setDisplay(Object surface) {
        // Precondition: the untyped display must be a Surface, or the cast throws
        // ClassCastException.
        setSurface((Surface) surface);
    }

    @Override
    public void setDataSource(Object path) throws IOException {
        // Precondition: the untyped source must be a String path or URL, or the cast throws
        // ClassCastException.
        setDataSourcePath((String) path);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        // Volume is forced back to full on both channels before every prepare, so a level set with
        // setVolume beforehand is overwritten. Set the volume after preparation to keep it.
        player.setVolume(1.0F, 1.0F);
        player.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        player.setVolume(1.0F, 1.0F);
        player.prepare();
    }

    @Override
    public void setLooping(boolean bl) {
        player.setLooping(bl);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public boolean isLoop() {
        return player.isLooping();
    }

    @Override
    public void release() {
        // An IllegalStateException from release is logged and swallowed so teardown does not throw
        // to the caller; other exception types still propagate.
        try {
            player.release();
        } catch (IllegalStateException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e(ENGINE_TAG, "SysMediaPlayer release fail because " + e);
        }
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        try {
            player.reset();
        } catch (IllegalStateException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            LogUtils.e(ENGINE_TAG, "SysMediaPlayer reset fail because " + e);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setVideoScaleMode(int mode) {
        player.setVideoScalingMode(mode);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setPlaybackParams(PlaybackParams params) {
        player.setPlaybackParams(params);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public PlaybackParams getPlaybackParams() {
        return player.getPlaybackParams();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setPlaybackParam(float speed) {
        // Reads the current params and changes only the speed, so pitch and other settings are
        // kept. For example, speed 1.5 on params with pitch 1.0 gives speed 1.5 with pitch 1.0.
        // Requires API 23.
        PlaybackParams params = player.getPlaybackParams();
        params.setSpeed(speed);
        player.setPlaybackParams(params);
    }


    @Override
    public int getCurrentPosition() {
        // Any exception while reading the position, such as one raised in an idle or error state,
        // is swallowed and 0 is returned, so 0 can mean either the start of playback or an
        // unusable player.
        int cur = 0;
        try {
            cur = player.getCurrentPosition();
        } catch (Exception e) {
        }
        return cur;
    }

    @Override
    public int getDuration() {
        // Only IllegalStateException is caught, giving 0. Otherwise the platform value is returned
        // as is, which is -1 when no duration is available.
        int dur = 0;
        try {
            dur = player.getDuration();
            LogUtils.i("MP--", "SysMediaPlayer getDuration " + dur);
        } catch (IllegalStateException e) {
        }
        return dur;
    }

    /**
     * Typed form used by setDataSource(Object); the platform accepts it only in the idle state,
     * before prepare.
     */
    public void setDataSourcePath(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context,Uri uri) throws IOException {
        player.setDataSource(context,uri);
    }

    /**
     * A new surface replaces any earlier one; passing null leaves the player without video output.
     */
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

}
