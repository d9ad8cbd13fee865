/*
 * Shows a single still image through the MediaPlayer interface. prepareAsync decodes a bitmap on a
 * shared background thread, from a duplicated file descriptor or from a path read through
 * UrlFetcher, then calls the prepared listener or the error listener with an integer code. start
 * posts the bitmap to the attached ImageView on the main looper. When a duration is set, start
 * also schedules a finish runnable that clears the view and reports completion. The play position
 * comes from two uptime timestamps, mStartTime and mPauseTime, which start, pause, seekTo, stop,
 * finish and getCurrentPosition change or read under the object lock. The nested Factory claims
 * image MIME types, and Extensions passes a MediaDisplay's ImageView to setDisplay.
 */
package com.ixraren.wallpaperplayer.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.widget.ImageView;

import com.ixraren.base.debug.Log;
import com.ixraren.base.util.network.UrlFetcher;
import com.ixraren.player.media.DefaultMediaExtensions;
import com.ixraren.player.media.MediaDisplay;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.MediaPlayerFactory;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ImgMediaPlayer extends MediaPlayer {
    private static final String TAG = "ImgMediaPlayer";

    public static class Factory extends MediaPlayerFactory {

        @Override
        public String getDisplayName() {
            return "图片播放器";
        }

        @Override
        public int probe(String url, String mime) {
            // Scores 10 for any MIME type starting with "image/" and 0 otherwise, including a null
            // MIME type; the URL is not examined.
            if (mime != null && mime.startsWith("image/"))
                return 10;
            return 0;
        }

        @Override
        public MediaPlayer create() {
            return new ImgMediaPlayer();
        }

        @Override
        public MediaExtensions getExtensions(MediaPlayer player) {
            // The cast requires the player to be an ImgMediaPlayer, such as one built by create.
            return new Extensions((ImgMediaPlayer) player);
        }
    }

    public static class Extensions extends DefaultMediaExtensions {
        private ImgMediaPlayer mPlayer;

        Extensions(ImgMediaPlayer player) {
            super(player);
            mPlayer = player;
        }

        @Override
        public boolean setMediaDisplay(MediaDisplay display) {
            // Returns false, and detaches any current view, when the display is null or has no
            // ImageView.
            boolean acquired = true;
            Log.d(TAG, "setDisplay " + display);
            if (display != null && display.mImageView != null) {
                mPlayer.setDisplay(display.mImageView);
            } else {
                acquired = false;
                mPlayer.setDisplay((ImageView) null);
            }
            return acquired;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * prepare reads from mFd when it is set and only falls back to mPath otherwise.
     */
    private String mPath;
    private AssetFileDescriptor mFd;
    private Bitmap mBitmap;
    /**
     * Uptime at which position zero would have been reached; 0 after finish or stop, and start
     * treats that as a restart from the beginning.
     */
    private long mStartTime;
    /**
     * Nonzero while not running: the uptime of the pause, or after prepare the same value as
     * mStartTime, so that start resumes at position 0.
     */
    private long mPauseTime;
    /**
     * Display length in milliseconds; at 0 or below, no finish is scheduled and the image stays
     * until stopped.
     */
    private int mDuration = 0;

    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;

    private ImageView mImageView;
    /**
     * Cleared on a view change and in finish, so the next start posts begin again and draws into
     * the current view.
     */
    private boolean mRendered;

    public synchronized void setDisplay(final ImageView imageView) {
        Log.d(TAG, "setDisplay2 " + imageView);
        // Only a real change of view does any work; the view calls are posted to the main looper,
        // and mRendered is reset so that start renders into the new view.
        if (mImageView != imageView) {
            final ImageView oldView = mImageView;
            mImageView = imageView;
            mRendered = false;
            sUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageView != null)
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (oldView != null)
                        oldView.setImageBitmap(null);
                }
            });
        }
    }

    @Override
    public synchronized void setDataSource(String path) {
        Log.d(TAG, "setDataSource path=" + path);
        mPath = path.startsWith("/") ? "file://" + path : path;
    }

    @Override
    public synchronized void setDataSource(FileDescriptor fd) throws IOException {
        // The descriptor is duplicated for this player, and a length of -1 reads to the end.
        mFd = new AssetFileDescriptor(ParcelFileDescriptor.dup(fd), 0, -1);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        Log.d(TAG, "setDataSource path=" + uri.toString());
        mPath = uri.toString();
        if (mPath.startsWith("/")) {
            mPath = "file://" + mPath;
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mFd = new AssetFileDescriptor(ParcelFileDescriptor.dup(fd), offset, length);
    }

    private UrlFetcher mUrlFetcher = new UrlFetcher();

    @Override
    public synchronized void prepareAsync() {
        Log.d(TAG, "prepareAsync");
        // The sources are read under the lock, so the worker decodes what was set at this call
        // even if reset clears the fields before it runs.
        final AssetFileDescriptor fd = mFd;
        final String path = mPath;
        mUrlFetcher.reset();
        sWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // prepare runs on the worker thread, and onPrepared then takes the lock on that
                // same thread, so the prepared and error listeners are called from the worker
                // thread.
                onPrepared(prepare(fd, path));
            }
        });
    }

    // Returns the decoded Bitmap, or an Integer error code on failure
    private Object prepare(AssetFileDescriptor fd, String path) {
        InputStream in = null;
        Object result;
        Log.d(TAG, "prepare");
        try {
            // A descriptor wins over a path; with neither, the code 100000 is returned at once.
            if (fd != null) {
                in = fd.createInputStream();
            } else if (path != null) {
                in = mUrlFetcher.get(null, path, InputStream.class);
            } else {
                return 100000;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it cannot decode, which gives the same code as
            // having no source.
            result = bitmap != null ? (Object) bitmap : (Object) 100000;
        } catch (Exception e) {
            Log.w(TAG, "prepare", e);
            // FileNotFoundException gives 100002, any other IOException gives 100005, and any
            // other exception gives 100255.
            result = e instanceof FileNotFoundException ? 100002
                    : e instanceof IOException ? 100005 : 100255;
        } catch (Error e) {
            Log.e(TAG, "prepare", e);
            // Errors are caught too, so an OutOfMemoryError while decoding becomes the code 100012
            // instead of ending the worker thread.
            result = e instanceof OutOfMemoryError ? 100012 : 100255;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Log.w(TAG, "prepare", e);
                }
            }
            // The fetcher is cancelled after every attempt and reset again by the next
            // prepareAsync.
            mUrlFetcher.cancel();
        }
        return result;
    }

    synchronized private void onPrepared(Object result) {
        Log.d(TAG, "onPrepared");
        // If reset cleared both sources while decoding ran, the result is dropped and neither
        // listener is called.
        if (mPath != null || mFd != null) {
            if (result instanceof Bitmap) {
                mBitmap = (Bitmap) result;
                // Both timestamps are set to now, so start computes mStartTime += now - mPauseTime
                // and begins at position 0.
                mPauseTime = mStartTime = SystemClock.uptimeMillis();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(this);
                }
            } else {
                if (mOnErrorListener != null) {
                    // The integer code from prepare is passed as the extra value.
                    mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, (Integer) result);
                }
            }
        }
    }

    /**
     * Runs on the main looper; rendering start is reported even when no view is attached.
     */
    private synchronized void begin() {
        if (mImageView != null) {
            mRendered = true;
            mImageView.setImageBitmap(mBitmap);
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    private synchronized void finish() {
        Log.d(TAG, "finish");
        if (mImageView != null) {
            mRendered = false;
            mImageView.setImageBitmap(null);
        }
        // stop sets mStartTime to 0 before posting this runnable, so a stop only clears the view,
        // and completion fires once per run.
        if (mStartTime != 0) {
            mStartTime = 0;
            // mPauseTime becomes mDuration, so getCurrentPosition reports the full duration after
            // completion.
            mPauseTime = mStartTime + mDuration;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        }
    }

    public synchronized void setDuration(int duration) {
        Log.d(TAG, "setDuration " + duration);
        mDuration = duration;
    }

    @Override
    public synchronized void start() {
        Log.d(TAG, "start");
        // A zero mPauseTime means the player is already running, which makes a repeated start do
        // nothing. Example: started with mStartTime 1500, paused at 1800, resumed at 2000:
        // mStartTime becomes 1700, so the position at 2000 is 300.
        if (mPauseTime != 0) {
            // After finish, mStartTime is 0; setting mPauseTime to 0 makes mStartTime equal to
            // now, which restarts at position 0.
            if (mStartTime == 0)
                mPauseTime = mStartTime;
            mStartTime += SystemClock.uptimeMillis() - mPauseTime;
            mPauseTime = 0;
            if (!mRendered) {
                sUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        begin();
                    }
                });
            }
            if (mDuration > 0)
                sUiHandler.postAtTime(mFinishRunnable, mStartTime + mDuration);
        }
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop");
        // Clearing mBitmap makes later calls to stop do nothing until a new prepare.
        if (mBitmap != null) {
            mBitmap = null;
            if (mStartTime != 0) {
                mPauseTime = SystemClock.uptimeMillis() - mStartTime;
                mStartTime = 0;
                sUiHandler.removeCallbacks(mFinishRunnable);
                // Any pending finish is replaced by one posted at once, which clears the view.
                sUiHandler.post(mFinishRunnable);
            }
        }
    }

    @Override
    public synchronized void pause() {
        // A second pause keeps the first timestamp; the scheduled finish is removed so the clock
        // cannot complete while paused.
        if (mPauseTime == 0) {
            mPauseTime = SystemClock.uptimeMillis();
            sUiHandler.removeCallbacks(mFinishRunnable);
        }
    }

    @Override
    public synchronized int getVideoWidth() {
        // These return -1 before prepare and after stop.
        return mBitmap == null ? -1 : mBitmap.getWidth();
    }

    @Override
    public synchronized int getVideoHeight() {
        return mBitmap == null ? -1 : mBitmap.getHeight();
    }

    @Override
    public synchronized int getDuration() {
        return mDuration > 0 ? mDuration : -1;
    }

    @Override
    public synchronized void release() {
        Log.d(TAG, "release");
        reset();
        super.release();
    }

    @Override
    public synchronized int getCurrentPosition() {
        // While running, the position is now minus mStartTime; while paused, it is frozen at
        // mPauseTime minus mStartTime, e.g. 1800 - 1500 = 300.
        return mPauseTime == 0 ? (int) (SystemClock.uptimeMillis() - mStartTime)
                : (int) (mPauseTime - mStartTime);
    }

    @Override
    public synchronized void reset() {
        Log.d(TAG, "reset");
        // stop runs only when a bitmap is loaded. Clearing both sources then makes any pending
        // onPrepared drop its result.
        if (mBitmap != null)
            stop();
        mFd = null;
        mPath = null;
        setDisplay((ImageView) null);
        mUrlFetcher.cancel();
        super.reset();
    }

    @Override
    public void selectTrack(int index) {
    }

    @Override
    public void deselectTrack(int index) {
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        return null;
    }

    @Override
    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;

    }

    @Override
    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void addTimedTextSource(String path, String mimeType) {
    }

    @Override
    public synchronized void seekTo(int msec) {
        sUiHandler.removeCallbacks(mFinishRunnable);
        // mStartTime is moved so the position equals msec, e.g. now 5000 and msec 2000 give
        // mStartTime 3000. A paused player's mPauseTime becomes 5000, keeping the position at
        // 2000.
        mStartTime = SystemClock.uptimeMillis() - msec;
        if (mPauseTime != 0) {
            mPauseTime = mStartTime + msec;
        }
        // The finish is rescheduled only while running, and the seek-complete listener is called
        // at once on the calling thread.
        if (mDuration > 0 && mPauseTime == 0) {
            sUiHandler.postAtTime(mFinishRunnable, mStartTime + mDuration);
        }
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }

    /**
     * A single runnable instance, so removeCallbacks can cancel exactly the scheduled finish.
     */
    private Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Shared by all instances. The thread is started in the static initializer before its looper
     * is used for sWorkHandler, and sUiHandler posts to the main looper.
     */
    private static HandlerThread sThread = new HandlerThread("ImgMediaPlayer");
    private static Handler sUiHandler;
    private static Handler sWorkHandler;

    static {
        sThread.start();
        sUiHandler = new Handler(Looper.getMainLooper());
        sWorkHandler = new Handler(sThread.getLooper());
    }
}
