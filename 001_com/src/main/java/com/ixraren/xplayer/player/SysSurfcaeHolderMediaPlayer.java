/*
 * Adapts the platform MediaPlayer to the IMediaPlayer interface, using String data sources and a
 * SurfaceHolder as the display. Each control call forwards directly to the one MediaPlayer created
 * in the constructor. Callers must therefore keep that player's state order: setDataSource,
 * setDisplay, prepare or prepareAsync, then start, pause, seekTo or stop. reset returns the player
 * to idle and release ends it. Each listener setter wraps the caller's listener in a platform
 * listener that reports this adapter instead of the raw MediaPlayer, and error callbacks pass
 * through a device filter before reaching the caller.
 */
package com.ixraren.xplayer.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.util.ae;
import com.ixraren.protocols.iplayer.IMediaPlayer;

import java.io.IOException;

public class SysSurfcaeHolderMediaPlayer implements IMediaPlayer<String, SurfaceHolder>
{
    /**
     * The single underlying player, created once and reused across reset calls, so every
     * forwarding method acts on the same instance.
     */
    private MediaPlayer mediaPlayer;

    public SysSurfcaeHolderMediaPlayer()
    {
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void release()
    {
        mediaPlayer.release();
    }

    @Override
    public void reset()
    {
        mediaPlayer.reset();
    }

    @Override
    public void seekTo(int msec)
    {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void pause()
    {
        mediaPlayer.pause();
    }

    @Override
    public void start()
    {
        mediaPlayer.start();
    }

    @Override
    public void stop()
    {
        mediaPlayer.stop();
    }

    @Override
    public void prepareAsync()
    {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IOException
    {
        mediaPlayer.prepare();
    }

    @Override
    public void setDataSource(String path) throws IOException
    {
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder sh)
    {
        mediaPlayer.setDisplay(sh);
    }

    @Override
    public int getCurrentPosition()
    {
        // Defaults to 0, so a null player yields position 0 instead of a NullPointerException.
        int currentPosition = 0;
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public int getDuration()
    {
        int duration = 0;
        // MediaPlayer throws IllegalStateException when asked for the duration in states such as
        // idle or error. That case is swallowed and 0 is returned, so callers cannot tell it apart
        // from a zero-length stream.
        try {
            duration = mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
        }
        return duration;
    }

    @Override
    public int getVideoWidth()
    {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn)
    {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoHeight()
    {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener)
    {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Hands back this adapter rather than mp, so listeners receive the IMediaPlayer
                // type.
                listener.onPrepared(SysSurfcaeHolderMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener)
    {
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent)
            {
                listener.onBufferingUpdate(SysSurfcaeHolderMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener)
    {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp)
            {
                listener.onSeekComplete(SysSurfcaeHolderMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener)
    {
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
            {
                listener.onVideoSizeChanged(SysSurfcaeHolderMediaPlayer.this, width, height);
            }
        });
    }

    /**
     * Decides whether an error code is forwarded. It returns false only when what is 1
     * (MediaPlayer.MEDIA_ERROR_UNKNOWN) and all three ae fields match the listed manufacturer
     * string and prefixes. Every other code or device returns true.
     */
    private static boolean isMediaPlayerErrorNeed(int what)
    {
        if (what == 1 && "Skyworth".equals(ae.c) && ae.b.startsWith("Hi3751") && ae.d.startsWith("8H20_F5")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener)
    {
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                if (isMediaPlayerErrorNeed(what)) {
                    listener.onError(SysSurfcaeHolderMediaPlayer.this, what, extra);
                }
                // Returning true marks the error as handled even when it was filtered out, so
                // MediaPlayer does not go on to call the completion listener.
                return true;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener)
    {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra)
            {
                listener.onInfo(SysSurfcaeHolderMediaPlayer.this, what, extra);
                // False tells MediaPlayer the info event was not consumed; the caller's listener
                // has already run by then.
                return false;
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener)
    {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                listener.onCompletion(SysSurfcaeHolderMediaPlayer.this);
            }
        });
    }

    @Override
    public void setLooping(boolean looping)
    {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLoop()
    {
        return mediaPlayer.isLooping();
    }
}
