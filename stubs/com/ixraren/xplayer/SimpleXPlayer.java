/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central):
 * the player. It plays the windows of its concatenated source one after another through the
 * platform's MediaPlayer and reports states, windows, loads, sizes and errors to its listeners on
 * the main thread. Track selection and seek parameters are left to the platform. */
package com.ixraren.xplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ixraren.xplayer.source.BaseMediaSource;
import com.ixraren.xplayer.source.ConcatenatingMediaSource;
import com.ixraren.xplayer.source.MediaSource;
import com.ixraren.xplayer.source.TrackGroupArray;
import com.ixraren.xplayer.trackselection.DefaultTrackSelector;
import com.ixraren.xplayer.trackselection.TrackSelectionArray;
import com.ixraren.xplayer.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleXPlayer implements Player {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> mListeners = new CopyOnWriteArrayList<Player.EventListener>();
    private final List<VideoListener> mVideoListeners = new CopyOnWriteArrayList<VideoListener>();

    private MediaPlayer mMediaPlayer;
    private ConcatenatingMediaSource mSource;
    private int mWindowIndex;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private boolean mPrepared;
    private long mPendingSeekMs;
    private long mFirstFrameTs = -1;
    private int mBufferedPercent;
    private float mVolume = 1;
    private Surface mSurface;
    private PlaybackParameters mPlaybackParameters;
    private SeekParameters mSeekParameters = SeekParameters.EXACT;

    /**
     * The track selector is ignored here, unlike ExoPlayer 2's SimpleExoPlayer, whose renderers
     * get their tracks from the selector it is built with.
     */
    SimpleXPlayer(Context context, DefaultTrackSelector trackSelector) {
        mContext = context.getApplicationContext();
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        mListeners.remove(listener);
    }

    public void addAnalyticsListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        mVideoListeners.add(listener);
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void setVideoSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        setVideoSurface(holder == null ? null : holder.getSurface());
    }

    public void setVideoSurfaceView(SurfaceView view) {
        setVideoSurfaceHolder(view == null ? null : view.getHolder());
    }

    public void setVideoTextureView(TextureView view) {
        setVideoSurface(view == null || view.getSurfaceTexture() == null ? null : new Surface(view.getSurfaceTexture()));
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        mSeekParameters = seekParameters;
    }

    public void setPlaybackParameters(final PlaybackParameters parameters) {
        mPlaybackParameters = parameters;
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(parameters.speed).setPitch(parameters.pitch));
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : mListeners) {
                    l.onPlaybackParametersChanged(parameters);
                }
            }
        });
    }

    /** Plays the windows of source from the first. */
    public void prepare(MediaSource source) {
        // Only a ConcatenatingMediaSource is accepted: any other source fails this cast with a
        // ClassCastException, while ExoPlayer 2 prepares any MediaSource.
        mSource = (ConcatenatingMediaSource) source;
        final int windows = mSource.getSize();
        post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : mListeners) {
                    l.onTimelineChanged(new Timeline(windows), null, 0);
                    l.onTracksChanged(TrackGroupArray.EMPTY, TrackSelectionArray.EMPTY);
                }
            }
        });
        openWindow(0, 0);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mMediaPlayer != null && mPrepared) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        setState(mState);
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public int getPlaybackState() {
        return mState;
    }

    public int getCurrentWindowIndex() {
        return mWindowIndex;
    }

    public int getCurrentPeriodIndex() {
        return mWindowIndex;
    }

    public int getNextWindowIndex() {
        return mSource != null && mWindowIndex + 1 < mSource.getSize() ? mWindowIndex + 1 : -1;
    }

    public int getPreviousWindowIndex() {
        return mWindowIndex > 0 ? mWindowIndex - 1 : -1;
    }

    public boolean hasNext() {
        return getNextWindowIndex() != -1;
    }

    public void seekTo(long positionMs) {
        seekTo(mWindowIndex, positionMs);
    }

    /**
     * Only a seek that opens a window reports onPositionDiscontinuity with
     * DISCONTINUITY_REASON_SEEK; a seek inside the open window reports none, where ExoPlayer 2
     * reports one for every seek.
     */
    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex != mWindowIndex || mMediaPlayer == null) {
            openWindow(windowIndex, positionMs);
            notifyDiscontinuity(DISCONTINUITY_REASON_SEEK);
        } else if (mPrepared) {
            mMediaPlayer.seekTo(positionMs, mSeekParameters == SeekParameters.CLOSEST_SYNC
                    ? MediaPlayer.SEEK_CLOSEST_SYNC : MediaPlayer.SEEK_CLOSEST);
        } else {
            mPendingSeekMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : mPendingSeekMs;
    }

    public long getDuration() {
        // Before the window is prepared this gives -1, where ExoPlayer 2 gives C.TIME_UNSET for an
        // unknown duration.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    public long getBufferedPosition() {
        long duration = getDuration();
        return duration > 0 ? duration * mBufferedPercent / 100 : getCurrentPosition();
    }

    public long getContentBufferedPosition() {
        return getBufferedPosition();
    }

    public long getTotalBufferedDuration() {
        return Math.max(0, getBufferedPosition() - getCurrentPosition());
    }

    /** Time of the first frame of the current window (elapsed realtime ms), -1 before it. */
    public long getFirstIDRTs() {
        return mFirstFrameTs;
    }

    public void stop() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        mListeners.clear();
        mVideoListeners.clear();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    private void openWindow(final int index, long positionMs) {
        releasePlayer();
        mWindowIndex = index;
        mPendingSeekMs = positionMs;
        mFirstFrameTs = -1;
        mBufferedPercent = 0;
        final BaseMediaSource source = mSource == null ? null : mSource.getMediaSource(index);
        if (source == null) {
            setState(STATE_ENDED);
            return;
        }
        final long start = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : mListeners) {
                    l.onMediaSourceListLoadStart(source, start);
                    l.onLoadingChanged(true);
                }
            }
        });
        source.notifyLoad(index, false);
        final MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        mp.setVolume(mVolume, mVolume);
        mp.setLooping(source.isLooping());
        mp.setSurface(mSurface);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                final long done = SystemClock.elapsedRealtime();
                source.notifyLoad(index, true);
                for (Player.EventListener l : mListeners) {
                    l.onMediaSourceListLoadComplete(done);
                    l.onLoadingChanged(false);
                    l.onMediaSourcePreparedToDecode(null);
                }
                if (mPlaybackParameters != null) {
                    setPlaybackParameters(mPlaybackParameters);
                }
                if (mPendingSeekMs > 0) {
                    player.seekTo((int) mPendingSeekMs);
                }
                if (mPlayWhenReady) {
                    player.start();
                }
                setState(STATE_READY);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mFirstFrameTs = SystemClock.elapsedRealtime();
                    for (VideoListener l : mVideoListeners) {
                        l.onRenderedFirstFrame();
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(STATE_READY);
                }
                return false;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                mBufferedPercent = percent;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                for (Player.EventListener l : mListeners) {
                    l.onSeekProcessed();
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                for (VideoListener l : mVideoListeners) {
                    // Rotation and pixel ratio are fixed at 0 and 1 here, where ExoPlayer 2 passes
                    // the stream's unapplied rotation and pixel width-to-height ratio.
                    l.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (hasNext()) {
                    openWindow(mWindowIndex + 1, 0);
                    notifyDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                } else {
                    setState(STATE_ENDED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                final PlaybackException error = new PlaybackException("media error " + what + "/" + extra, extra != 0 ? extra : what);
                releasePlayer();
                for (Player.EventListener l : mListeners) {
                    l.onPlayerError(error);
                }
                setState(STATE_IDLE);
                return true;
            }
        });
        try {
            mp.setDataSource(mContext, source.getUri(), source.getHeaders());
            mp.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            final PlaybackException error = new PlaybackException(String.valueOf(e), -1);
            post(new Runnable() {
                @Override
                public void run() {
                    for (Player.EventListener l : mListeners) {
                        l.onPlayerError(error);
                    }
                }
            });
            releasePlayer();
            setState(STATE_IDLE);
        }
    }

    private void notifyDiscontinuity(final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : mListeners) {
                    l.onPositionDiscontinuity(reason);
                }
            }
        });
    }

    private void setState(final int state) {
        mState = state;
        final boolean playWhenReady = mPlayWhenReady;
        post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : mListeners) {
                    l.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }
}
