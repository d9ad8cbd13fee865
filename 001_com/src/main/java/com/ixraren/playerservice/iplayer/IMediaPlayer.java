/*
 * Media player abstraction that the players drive. A source is set, a display attached, and the
 * player prepared synchronously or asynchronously, then started, paused, sought, stopped, reset
 * and released. Events come back through one listener per kind, each registered by its own setter.
 * Seek positions are in milliseconds.
 */
package com.ixraren.playerservice.iplayer;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The media player under an IPlayer, with android.media.MediaPlayer's calls and listeners.
 */
public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnErrorListener {
        /**
         * As with MediaPlayer, the return tells whether the error was handled; what and extra are
         * the player's codes.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void release();

    void reset();

    void seekTo(int msec);

    void pause();

    void start();

    void stop();

    /**
     * Unlike prepare, which blocks and may throw IOException, this reports readiness later through
     * OnPreparedListener.
     */
    void prepareAsync();

    void prepare() throws IOException;

    void setDataSource(String url) throws IOException;

    void setDisplay(SurfaceHolder sh);

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setOnComletionListener(OnCompletionListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
