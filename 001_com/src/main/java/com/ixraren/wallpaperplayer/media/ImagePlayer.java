/*
 * Imitates a MediaPlayer for still images. The source is decoded into a Bitmap on a shared
 * background thread, shown in an ImageView on the main thread, and reported complete after a set
 * duration. Playback time is tracked with uptime values, and a single finish Runnable posted on
 * the main handler ends playback. Callers follow the usual order: setDataSource, prepareAsync,
 * wait for onPrepared, then start. The view must come from setDisplay2, since setDisplay only
 * logs.
 */
package com.ixraren.wallpaperplayer.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class ImagePlayer extends ExtendMediaPlayer {

	private static final String TAG = "ImagePlayer";

	/**
	 * One worker thread, started when the class loads, decodes images for all instances.
	 */
	private static HandlerThread sThread = new HandlerThread("ImagePlayer");
	static {
		sThread.start();
	}
	
	private static Handler sUiHandler = new Handler(Looper.getMainLooper());
	private static Handler sWorkHandler = new Handler(sThread.getLooper());

	private FileDescriptor mFd;
	private String mPath;
	private int mDuration = 5000;
	private Bitmap mBitmap;
	private ImageView mImageView;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;
	private OnPreparedListener mOnPreparedListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnInfoListener mOnInfoListener;
	/**
	 * Uptime of the virtual position zero; 0 means not started or already ended.
	 */
	private long mStartTime;
	/**
	 * Nonzero freezes the position. While paused it holds an uptime; after stop or finish it holds
	 * the elapsed time or the full duration, and mStartTime is 0.
	 */
	private long mPauseTime;

	@Override
	public void addTimedTextSource(String path, String mimeType) {
	}

	@Override
	public void deselectTrack(int index) {
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * Returning null leaves hasCap with an empty list, so no extended capability is reported and
	 * no hidden invoke is made.
	 */
	@Override
	public String[] getCaps() {
		return null;
	}

	@Override
	public synchronized int getCurrentPosition() {
		// Example: started at uptime 1000 and paused at 3000 gives 2000. After finish, mStartTime
		// is 0 and mPauseTime is the duration, so the full duration is reported.
		return (int) (mPauseTime == 0 ? (SystemClock.uptimeMillis() - mStartTime) : (mPauseTime - mStartTime));
	}

	@Override
	public synchronized int getDuration() {
		return mDuration;
	}

	@Override
	public TrackInfo[] getTrackInfo() {
		return null;
	}

	@Override
	public synchronized int getVideoHeight() {
		return mBitmap == null ? -1 : mBitmap.getHeight();
	}

	@Override
	public synchronized int getVideoWidth() {
		return mBitmap == null ? -1 : mBitmap.getWidth();
	}

	@Override
	public synchronized void pause() {
		mPauseTime = SystemClock.uptimeMillis();
		sUiHandler.removeCallbacks(mFinishRunnable);
	}

	@Override
	public synchronized void prepareAsync() {
		Log.d(TAG, "prepareAsync");
		final FileDescriptor fd = mFd;
		final String path = mPath;
		sWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				onPrepared(prepare(fd, path));
			}
		});
	}

	@Override
	public synchronized void release() {
		Log.d(TAG, "release");
		reset();
		super.release();
	}

	@Override
	public synchronized void reset() {
		Log.d(TAG, "reset");
		if (mBitmap != null) {
			stop();
		}
		mFd = null;
		mPath = null;
		super.reset();
	}

	@Override
	public synchronized void seekTo(int time) {
		sUiHandler.removeCallbacks(mFinishRunnable);
		// Shifting the start makes the position equal time. If paused, mPauseTime moves to now so
		// the paused position is time too; otherwise completion is rescheduled for the remaining
		// duration.
		mStartTime = SystemClock.uptimeMillis() - time;
		if (mPauseTime != 0) {
			mPauseTime = mStartTime + time;
		} else {
			sUiHandler.postAtTime(mFinishRunnable, mStartTime + mDuration);
		}
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete(this);
		}
	}

	@Override
	public void selectTrack(int index) {
	}

	@Override
	public synchronized void setDataSource(FileDescriptor fd) {
		mFd = fd;
	}

	@Override
	public synchronized void setDataSource(String path) {
		Log.d(TAG, "setDataSource path=" + path);
		// Absolute paths become file URLs, so prepare can open them with URL.
		mPath = (path.startsWith("/") ? "file://" + path : path);
	}

	@Override
	public synchronized void setDisplay(SurfaceHolder sh) {
		Log.d(TAG, "setDisplay " + sh);
	}

	public synchronized void setDisplay2(final ImageView imageView) {
		Log.d(TAG, "setDisplay2 " + imageView);
		// The new view is set to stretch the bitmap and the old one is cleared, both on the main
		// thread.
		if (mImageView != imageView) {
			final ImageView oldView = mImageView;
			mImageView = imageView;
			sUiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (imageView != null) {
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					if (oldView != null) {
						oldView.setImageBitmap(null);
					}
				}
			});
		}
	}

	public synchronized void setDuration(int duration) {
		Log.d(TAG, "setDuration " + duration);
		mDuration = duration;
	}

	@Override
	public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	public synchronized void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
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
	public synchronized void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	@Override
	public void setOnTimedTextListener(OnTimedTextListener listener) {
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	@Override
	public void setVolume(float spv, float sp) {
	}

	@Override
	public synchronized void start() {
		Log.d(TAG, "start");
		// A zero start means a fresh run. A nonzero pause time means resume, so the start moves
		// forward by the paused span: started at 1000, paused at 3000 and resumed at 5000 gives
		// start 3000 and completion at 8000 with the default duration.
		if (mStartTime == 0) {
			mStartTime = SystemClock.uptimeMillis();
			mPauseTime = 0;
		} else if (mPauseTime != 0){
			mStartTime = mStartTime + (SystemClock.uptimeMillis() - mPauseTime);
			mPauseTime = 0;
		}
		
		sUiHandler.post(new Runnable() {
			@Override
			public void run() {
				begin();
			}
		});
		sUiHandler.postAtTime(mFinishRunnable, mStartTime + mDuration);
	}

	@Override
	public synchronized void stop() {
		Log.d(TAG, "stop");
		// Clears the bitmap. If running, it keeps the elapsed time and runs finish at once, which
		// clears the view but fires no completion because mStartTime is already 0.
		if (mBitmap != null) {
			mBitmap = null;
			if (mStartTime != 0) {
				mPauseTime = SystemClock.uptimeMillis() - mStartTime;
				mStartTime = 0;
				sUiHandler.removeCallbacks(mFinishRunnable);
				sUiHandler.post(mFinishRunnable);
			}
		}
	}

	final synchronized void onPrepared(Bitmap bitmap) {
		Log.d(TAG, "onPrepared");
		// A result arriving after reset has cleared both sources is dropped. A null bitmap is
		// reported as MEDIA_ERROR_UNKNOWN.
		if (mPath != null || mFd != null) {
			mBitmap = bitmap;
			if (mBitmap == null) {
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
				}
			} else {
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(this);
				}
			}
		}
	}
	
	/**
	 * Kept as one instance so that pause, seekTo and stop can cancel the pending completion with
	 * removeCallbacks.
	 */
	private Runnable mFinishRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};
	
	final synchronized void begin() {
		if (mImageView != null) {
			mImageView.setImageBitmap(mBitmap);
		}
		if (mOnInfoListener != null) {
			mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
		}
	}
	
	final synchronized void finish() {
		Log.d(TAG, "finish");
		if (mImageView != null) {
			mImageView.setImageBitmap(null);
		}
		// Completion fires only for a running play, and it leaves the position at the full
		// duration.
		if (mStartTime != 0) {
			mStartTime = 0;
			mPauseTime = mDuration;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(this);
			}
		}
	}

	final Bitmap prepare(FileDescriptor fd, String path) {
		Log.d(TAG, "prepare");
		Bitmap bitmap = null;
		try {
			InputStream in = null;
			// A file descriptor takes priority over a path. Any failure is logged and yields null,
			// which onPrepared reports as an error.
			if (fd != null) {
				in = new FileInputStream(fd);
			} else if (path != null) {
				URL url = new URL(path);
				in = url.openStream();
			}
			if (in != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			}
		} catch (Exception e) {
			Log.w(TAG, "prepare", e);
		}
		return bitmap;
	}

}
