/*
 * Wraps an IMediaPlayer (a PptvMediaPlayer) behind the IPlayer interface and reports player state
 * to a BaseStatusListener. Commands such as play, stop, remove, release and setEngine become
 * messages for a private media HandlerThread, so they run one at a time in the order sent. Player
 * info events go to a second callback thread, which maps them to listener event codes. Most status
 * and event notifications start their own short-lived thread. The integer status field is shared
 * across all these threads, and the surface callback's hasActiveHolder flag decides when playback
 * may start.
 */
package com.ixraren.ottplayer.videoview.playerinstance;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixraren.ottplayer.videoview.PptvMediaPlayer;
import com.ixraren.framework.util.LogUtil;
import com.ixraren.protocols.utils.WeakHandler;
import com.ixraren.playerservice.iplayer.IMediaPlayer;
import com.ixraren.playerservice.iplayer.IPlayer;
import com.ixraren.playerservice.iplayer.BaseStatusListener;
import com.ixraren.playerservice.iplayer.MediaPlayInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class PPTVPlayerImp implements IPlayer {

	public static final String TAG = "MP--";

	private Context mContext;

	private SurfaceHolder mSurfaceHolder = null;

	private IMediaPlayer mediaPlayer;

	private static IPlayer.OnCreateMediaPlayerCallback userCall;

	/**
	 * Status code read by pause, resume, getPostion and the stop and reset guards; volatile
	 * because the media thread, player callbacks and listener threads all read or write it. Values
	 * set here: 3 before prepare, 5 on prepared, 6 once started, 8 when paused, 7 when stopped, 9
	 * on completion, 2 on error, 0 after reset, 1 after release.
	 */
	private volatile int status = 1;

	/**
	 * Runs MediaHandler, so every player command is carried out on this one thread in the order it
	 * was sent.
	 */
	private HandlerThread mediaThread;
	private MediaHandler mediaHandler;

	/**
	 * Runs CallbackHandler, which keeps listener work for info events off the media thread.
	 */
	private HandlerThread callbackThread;
	private CallbackHandler callbackHandler;

	private BaseStatusListener listener;
	private MediaPlayInfo info;
	private int stopPos;
	private int duration;
	/**
	 * True from info 723 until info 725; while true, seek-complete events are not forwarded.
	 */
	private boolean changeFtStart;

	private int mVideoWidth;
	private int mVideoHeight;
	private boolean mIsVideoSizeKnown = false;
	private boolean hasActiveHolder = false;

	/**
	 * Playback starts only when both this and mIsVideoSizeKnown are true, whichever of onPrepared
	 * or onVideoSizeChanged happens second.
	 */
	private boolean mIsVideoReadyToBePlayed = false;
	private IPlayer.Scale mDisplayMode = IPlayer.Scale.SCALE_SCREEN;

	/**
	 * Message codes count up from 20001: reset is 20002, stop 20003, release 20004, remove 20006
	 * and set-engine 20008; the info event code is a separate 20010.
	 */
	private static final int MSG_MEDIA_PREPARE = 20001;
	private static final int MSG_MEDIA_RESET = MSG_MEDIA_PREPARE + 1;
	private static final int MSG_MEDIA_STOP = MSG_MEDIA_RESET + 1;
	private static final int MSG_MEDIA_RELEASE = MSG_MEDIA_STOP + 1;
	private static final int MSG_MEDIA_PLAY = MSG_MEDIA_RELEASE + 1;
	private static final int MSG_MEDIA_REMOVE = MSG_MEDIA_PLAY + 1;
	private static final int STATE_NEW_START = MSG_MEDIA_REMOVE + 1;
	private static final int MSG_SET_ENG = STATE_NEW_START + 1;
	private static final int MSG_EVENT_CALLBACK = 20010;

	/**
	 * Registers the surface callback at once, so hasActiveHolder can turn true before play is
	 * called; destroy removes it again.
	 */
	public PPTVPlayerImp(Context context, SurfaceHolder holder) {
		mContext = context;
		mSurfaceHolder = holder;
		mSurfaceHolder.addCallback(mSHCallback);
	}

	private WeakHandler<PPTVPlayerImp> weakHandler = new WeakHandler<>(this);

	/**
	 * Must run before play, stop, remove or release, because those send to mediaHandler, which is
	 * only created here. The static userCall and appCtx are shared by every instance, and the
	 * return value is always false.
	 */
	@TargetApi(21)
	@Override
	public boolean init(Context context, OnCreateMediaPlayerCallback call, int op) {
		if (userCall != call) {
			userCall = call;
		}

		mediaThread = new HandlerThread(TAG);
		mediaThread.start();

		callbackThread = new HandlerThread("CallBackThread");
		callbackThread.start();

		mediaHandler = new MediaHandler(new WeakReference<>(mediaThread.getLooper()), this);
		callbackHandler = new CallbackHandler(new WeakReference<>(callbackThread.getLooper()), this);

		appCtx = context.getApplicationContext();

		return false;
	}

	/**
	 * Does nothing until a player exists; otherwise the engine switch is queued behind any
	 * commands already sent to the media thread.
	 */
	@Override
	public void setEngine(int engIndex) {
		if (mediaPlayer != null && mediaPlayer instanceof PptvMediaPlayer) {
			Message msg = Message.obtain();
			msg.arg1 = engIndex;
			msg.what = MSG_SET_ENG;
			mediaHandler.sendMessage(msg);
		}
	}

	@Override
	public String[] getEngineName() {
		return PptvMediaPlayer.getMappedEngineList();
	}

	/**
	 * Divides the player's raw speed by 1024 using integer division, so 3000 gives 2; it returns 0
	 * when there is no PptvMediaPlayer.
	 */
	@Override
	public int getSpeed() {
		if (mediaPlayer != null && mediaPlayer instanceof PptvMediaPlayer) {
			return ((PptvMediaPlayer) mediaPlayer).getSpeed() / 1024;
		}
		return 0;
	}

	@Override
	public int getCurrentStatus() {
		return status;
	}

	/**
	 * Clears values left by the previous video, so getPostion and getDuration report 0 until the
	 * new one is prepared.
	 */
	private void doCleanUp() {
		duration = 0;
		stopPos = 0;
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	/**
	 * Waits until a surface is available, then creates the player, picks its
	 * engine and prepares it asynchronously.
	 **/
	private void playVideo(final MediaPlayInfo info) {
		LogUtil.d(TAG, "playvideo invoke with path=" + (info == null ? null : info.url));

		// A null info or empty url leaves the current player and status untouched.
		if (info == null || TextUtils.isEmpty(info.url)) {
			return;
		}
		try {
			doCleanUp();

				// Blocks the media thread, polling every 20 ms, until surfaceCreated sets
				// hasActiveHolder; later queued commands wait behind it.
				synchronized (this) {
					while (!hasActiveHolder) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				mediaPlayer = new PptvMediaPlayer(mContext);

				synchronized (mediaPlayer) {

					Log.v(TAG, "mediaPlayer created!!");
					if (mediaPlayer instanceof PptvMediaPlayer) {
						PptvMediaPlayer pptvmp = (PptvMediaPlayer) mediaPlayer;
						// Example: with three mapped engines, an engIndex of 5 or -3 is rewritten
						// to 0 in the caller's info. An index of -1, or an empty list, selects
						// engine -1.
						if (info.engIndex == -1) {
							pptvmp.setEngine(-1);
						} else {
							String[] engines = PptvMediaPlayer.getMappedEngineList();
							if (engines == null || engines.length == 0) {
								pptvmp.setEngine(-1);
							} else {
								if (info.engIndex > engines.length - 1 || info.engIndex < 0) {
									info.engIndex = 0;
								}
								pptvmp.setEngine(info.engIndex);
							}

						}
					}

					mediaPlayer.setDataSource(info.url);
					setListener(mediaPlayer);
					listener = info.lis;
					mediaPlayer.setDisplay(mSurfaceHolder);// 设置显示界面

					// The listener must be assigned before this notice, or onListenerCallback
					// would skip it.
					status = 3;
					onListenerCallback(status);

					LogUtil.d(TAG, "prepare invoke");
					LogUtil.d(TAG, "MediaPlayInfo==" + info.url);

					mediaPlayer.prepareAsync();
				}

		} catch (IOException e) {
			// A failed setDataSource is reported as status 2 and then released, which reports
			// status 1.
			android.util.Log.e(TAG, "set data source ioexception,error: " + e.getMessage(),e);
			listener = info.lis;
			status = 2;
			onListenerCallback(status);
			mediaRelease();
		}
	}

	/**
	 * Wires player callbacks to status changes and listener events; they write into the shared
	 * info object that was sent with play.
	 */
	private void setListener(final IMediaPlayer mediaPlayer) {
		mediaPlayer.setOnComletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer mp) {
				status = 9;
				onListenerCallback(status);
			}
		});

		mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// The error's what and extra are stored on info before status 2 is sent, so the
				// listener thread can read them.
				status = 2;
				info.what = what;
				info.extra = extra;
				onListenerCallback(status);
				return false;
			}

		});

		mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				// The percent is stored even without a listener; event 15 carries it on a fresh
				// thread.
				info.bufferingPercent = percent;
				if (null != listener) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							listener.onEvent(15, info);
						}
					}).start();
				}
			}
		});

		mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {

				// Info events are only queued when a listener exists, and CallbackHandler handles
				// them in arrival order.
				if (null != listener) {
					android.util.Log.e(TAG, "oninfo ,what" + what + ",extra:" + extra);
					Message message = Message.obtain();
					message.what = MSG_EVENT_CALLBACK;
					message.arg1 = what;
					message.arg2 = extra;
					callbackHandler.sendMessage(message);
				}

				return false;
			}
		});

		mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(IMediaPlayer mp) {
				if (null != listener) {
					// Seek completions caused by a stream change are hidden; others send event 13
					// with position and duration divided by 1000.
					if (!changeFtStart) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								info.currentPos = mp.getCurrentPosition() / 1000;
								info.duration = mp.getDuration() / 1000;
								listener.onEvent(13, info);
							}
						}).start();
					}
				}
			}
		});

		mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
				// A zero dimension leaves mIsVideoSizeKnown unchanged, so a start that was waiting
				// on the size keeps waiting.
				if (width == 0 || height == 0) {
					// I hope we don't reach here.
					android.util.Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
					return;
				}
				LogUtil.d(TAG, "on video size changed,with w:" + width + ",h:" + height);
				mIsVideoSizeKnown = true;
				mVideoWidth = width;
				mVideoHeight = height;
				if (null != mSurfaceHolder) {
					weakHandler.post(new Runnable() {
						@Override
						public void run() {
							mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
						}
					});
				}
				// Starts here when onPrepared already ran but the size was still unknown then.
				if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
					LogUtil.d(TAG, "started when video size changed,mIsVideoSizeKnown:" + mIsVideoSizeKnown + ",withDuration:" + duration);
					mediaPlayer.start();
					status = 6;
					onListenerCallback(status);
				}
			}
		});

		mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(IMediaPlayer mp) {
				setDuration();
				// The preseek happens only when startPos is above 0 and headType is nonzero;
				// seekTo clamps it to the duration read just before.
				if (info!= null && info.startPos > 0 && info.headType != 0) {
					seekTo(info.startPos);
					LogUtil.d(TAG, "preseek invoke with time:"+info.startPos+"s");
				}
				status = 5;
				onListenerCallback(status);

				LogUtil.d(TAG, "onPrepared,withDuration:" + duration);
				mVideoWidth = mp.getVideoWidth();
				mVideoHeight = mp.getVideoHeight();
				mIsVideoReadyToBePlayed = true;
				// If the size is not yet known, the start is left to onVideoSizeChanged.
				if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
					mediaPlayer.start();
					LogUtil.d(TAG, " started when onPrepared,mIsVideoSizeKnown:" + mIsVideoSizeKnown);
				} else {
					LogUtil.d(TAG, "won't started when onPrepared,mIsVideoSizeKnown:" + mIsVideoSizeKnown + ",withDuration:" + duration);
				}
				status = 6;
				onListenerCallback(status);
				LogUtil.d(TAG, "on status:" + status + " ,onStarted,withDuration:" + duration);
			}
		});
	}

	/**
	 * Queues the info for the media thread, where it becomes the shared info field and is passed
	 * to playVideo.
	 */
	@Override
	public void play(MediaPlayInfo obj) {

		LogUtil.i(TAG, "play() invoked!");
		Message msg = new Message();
		msg.what = MSG_MEDIA_PREPARE;
		msg.obj = obj;
		mediaHandler.sendMessage(msg);

	}

	/**
	 * The flag is boxed into msg.obj and unboxed again in MediaHandler.
	 */
	@Override
	public void remove(boolean needStop) {
		Message message = new Message();
		message.what = MSG_MEDIA_REMOVE;
		message.obj = needStop;
		mediaHandler.sendMessage(message);
	}

	/**
	 * Only a player in status 6 is paused, so repeated calls report status 8 only once.
	 */
	@Override
	public void pause() {
		LogUtil.i(TAG, "pause() invoked! with status:" + status);
		if (mediaPlayer != null && status == 6) {
			mediaPlayer.pause();
			status = 8;
			onListenerCallback(status);
		}

	}

	/**
	 * Only a player in status 8 is resumed.
	 */
	@Override
	public void resume() {
		if (mediaPlayer != null && status == 8) {
			LogUtil.i(TAG, "resume() invoked!");
			mediaPlayer.start();
			status = 6;
			onListenerCallback(status);
		}
	}

	@Override
	public void changeFt(int ft) {

		// No effect unless the current player is a PptvMediaPlayer.
		if (mediaPlayer instanceof PptvMediaPlayer) {
			((PptvMediaPlayer) mediaPlayer).changeFt(ft);
			LogUtil.d(TAG, "changeFt:" + ft);
		}

	}

	@Override
	public void changeScale(Scale scale) {
		Log.i(TAG, "changeScale() invoked");
		// The scale is passed as its enum ordinal, so reordering IPlayer.Scale changes the value
		// the player receives.
		if (mediaPlayer instanceof PptvMediaPlayer) {
			((PptvMediaPlayer) mediaPlayer).changeScale(scale.ordinal());
			LogUtil.d(TAG, "changeScale:" + scale.toString());
		} else {
			mDisplayMode = scale;
		}
	}

	private void removeCallBack() {
		mSurfaceHolder.removeCallback(mSHCallback);
	}

	/**
	 * Gives the live position divided by 1000 while status is 6 or 8; otherwise the stopPos saved
	 * by mediaStop, or 0 after doCleanUp.
	 */
	@Override
	public int getPostion() {
		if (mediaPlayer !=  null && (status == 6 || status == 8)) {
			return mediaPlayer.getCurrentPosition() / 1000;
		}
		return stopPos;
	}

	/**
	 * Keeps the old duration when no player exists.
	 */
	public void setDuration() {
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration() / 1000;
		}
	}

	@Override
	public int getDuration() {
		return duration;
	}

	/**
	 * Rereads the duration and then clamps the target. Example: with a 120 s duration, a request
	 * for 150 seeks to 120000; a negative request or a zero duration returns -1 without seeking.
	 */
	@Override
	public int seekTo(final int seekTime) {
		Log.i(TAG, "Seek to:" + seekTime + ",with duration:" + getDuration());

		int result = -1;
		int seekToTime = seekTime;

		if (mediaPlayer != null) {
			setDuration();
			if (seekToTime < 0 || getDuration() <= 0) {
				Log.i(TAG, "Seek to:" + seekTime + ",with duration:" + getDuration() + ",won't seek ,return");
				return result;
			}

			if (seekToTime > getDuration() && getDuration() > 0) {
				seekToTime = getDuration();
				Log.i(TAG, "Seek to time>totalTime:" + getDuration() + ",reset seekToTime to totaltime");
			}

			mediaPlayer.seekTo(seekToTime * 1000);
			// Event 12 reports the seek request on its own thread, before the player's
			// seek-complete callback.
			if (null != listener) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						listener.onEvent(12, info);
					}
				}).start();
			}
			result = 0;
		}

		return result;
	}

	/**
	 * Runs mediaRelease on the media thread, after any commands already queued.
	 */
	@Override
	public void release() {
		Message message = new Message();
		message.what = MSG_MEDIA_RELEASE;
		mediaHandler.sendMessage(message);
	}

	@Override
	public void reset() {
		Message message = new Message();
		message.what = MSG_MEDIA_RELEASE;
		mediaHandler.sendMessage(message);
	}

	/**
	 * Queued like the other commands, so a stop sent right after play runs only after playVideo
	 * returns.
	 */
	@Override
	public void stop() {
		Message message = new Message();
		message.what = MSG_MEDIA_STOP;
		mediaHandler.sendMessage(message);
	}

	/**
	 * Tears down in order: optional stop, then reset, then release. The player is locked so these
	 * steps do not interleave with playVideo's setup block.
	 */
	private void mediaRemove(boolean needStop) {

		if (mediaPlayer == null || (status == 1 && status == 0)) {
			LogUtil.i(TAG, "remove() fail because status is " + status + " or mediaPlayer=" + mediaPlayer);
			return;
		}
		synchronized (mediaPlayer) {
			LogUtil.i(TAG, "remove() invoked!");

			// With needStop false, mediaStop runs first and saves the position; with true that
			// step is skipped.
			if (!needStop) {
				mediaStop();
			} else {
				LogUtil.i(TAG, "remove() without stop() case  stop reason error ");
			}

			mediaReset();

			mediaRelease();

		}
	}

	private void mediaStop() {
		LogUtil.d(TAG, "stop() invoked!");
		// Position and duration are saved before stop, because getPostion reads the live position
		// only while status is 6 or 8.
		stopPos = getPostion();
		duration = getDuration();
		LogUtil.d(TAG, "stop position:" + stopPos + "  duration:" + duration);
		// 只有有效状态才能stop
		if (mediaPlayer != null && (status != 1 && status != 0)
				&& (status != 7 && status != 3)) {
			mediaPlayer.stop();
			Log.i(TAG, "stop() finish");
			status = 7;
			onListenerCallback(status);
		}
	}

	/**
	 * Drops the player reference, so later getPostion and getSpeed calls see no player.
	 */
	private void mediaRelease() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			status = 1;
			onListenerCallback(status);
			Log.i(TAG, "release() finish");
			mediaPlayer = null;

		}
	}

	/**
	 * Skipped when status is already 0 or 1.
	 */
	private void mediaReset() {
		if (mediaPlayer != null && (status != 0 && status != 1)) {
			mediaPlayer.reset();
			Log.i(TAG, "reset() finish");
			status = 0;
			onListenerCallback(status);
		}
	}

	/**
	 * The status value is captured for a new thread, so the caller does not wait for the listener.
	 * For status 7 it first copies stopPos and duration into info.
	 */
	private void onListenerCallback(final int status) {
		if (null != listener) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (status == 7) {
						info.currentPos = stopPos;
						info.duration = duration;
					}
					info.status = status;
					listener.onStatus(status, info);
				}
			}).start();
		}
	}

	@TargetApi(21)
	@Override
	public void destroy() {
		// Once this runs, surface events no longer reach this player or change hasActiveHolder.
		removeCallBack();
		if (mediaHandler != null) {
			// Commands already queued still run before the media looper quits; info events still
			// queued are dropped.
			mediaThread.quitSafely();
		}
		if (callbackThread != null) {
			callbackThread.quit();
		}
	}

	/**
	 * Holds the player only weakly, so queued messages do not keep it alive; each case runs the
	 * matching private method on the media thread.
	 */
	private static class MediaHandler extends Handler {

		private WeakReference<PPTVPlayerImp> self;

		public MediaHandler(WeakReference<Looper> looper, PPTVPlayerImp mediaPlayer) {
			super(looper.get());
			self = new WeakReference<>(mediaPlayer);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Once the player has been collected, messages are ignored.
			if (self.get() == null) {
				return;
			}

			switch (msg.what) {
			case MSG_MEDIA_PREPARE:
				self.get().info = (MediaPlayInfo) msg.obj;
				self.get().playVideo(self.get().info);
				break;
			case MSG_MEDIA_RESET:
				self.get().mediaReset();
				break;
			case MSG_MEDIA_STOP:
				self.get().mediaStop();
				break;
			case MSG_MEDIA_RELEASE:
				self.get().mediaRelease();
				break;
			case MSG_MEDIA_REMOVE:
				boolean needStop = (boolean) msg.obj;
				self.get().mediaRemove(needStop);
				break;

			case MSG_SET_ENG:
				int i = msg.arg1;
				if (self.get().mediaPlayer instanceof PptvMediaPlayer) {
					((PptvMediaPlayer) self.get().mediaPlayer).setEngine(i);
				}
				LogUtil.d(TAG, "setEngine with index:" + i);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Turns raw player info codes into listener events on the callback thread.
	 */
	private static class CallbackHandler extends Handler {

		private WeakReference<PPTVPlayerImp> self;

		public CallbackHandler(WeakReference<Looper> looper, PPTVPlayerImp mediaPlayer) {
			super(looper.get());
			self = new WeakReference<>(mediaPlayer);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (self.get() == null) {
				return;
			}

			switch (msg.what) {
			case MSG_EVENT_CALLBACK:
				int what = msg.arg1;
				int extra = msg.arg2;

				// The listener gets the raw what and extra values first, then any mapped event.
				self.get().listener.onInfo(what, extra);

				MediaPlayInfo info = null;
				if (self != null && self.get() != null) {
					info = self.get().info;
					info.what = what;
				}

				// Mapping: 701 sends event 4, 702 sends 5, 3 sends 0, 722 sends 8, 724 sends 9,
				// 723 sends 6, 725 sends 7, 720 sends 10 and 721 sends 11. Any other code gets
				// only onInfo.
				if (what == 701) {
					self.get().listener.onEvent(4, info);
				}
				if (what == 702) {
					self.get().listener.onEvent(5, info);
				}
				if (what == 3) {// MEDIA_INFO_VIDEO_RENDERING_START
					Log.i(TAG, "onInfoReady,with duration:" + self.get().getDuration());
					self.get().listener.onEvent(0, info);
				}
				if (what == 722) {
					self.get().listener.onEvent(8, info);
				}

				if (what == 724) {
					self.get().listener.onEvent(9, info);

					// error 结束时，change engine后，重置status
					if (self.get().status == 2) {
						self.get().status = 6;
						info.status = self.get().status;
						self.get().listener.onStatus(info.status, self.get().info);
					}

					// change engine 完毕时，重新获取一次duration
					if (self.get().mediaPlayer != null) {
						self.get().duration = self.get().mediaPlayer.getDuration() / 1000;
						Log.i(TAG, "change engine,reset duration:" + self.get().duration + "s, with millseconds original :" + self.get().mediaPlayer.getDuration());
					}
				}

				// Sets the flag that makes onSeekComplete stay silent until 725 clears it.
				if (what == 723) {
					self.get().changeFtStart = true;
					self.get().listener.onEvent(6, info);
				}
				if (what == 725) {
					self.get().changeFtStart = false;
					self.get().listener.onEvent(7, info);
				}
				if (what == 720) {
					self.get().listener.onEvent(10, info);
				}
				if (what == 721) {
					self.get().listener.onEvent(11, info);
				}
				Log.i(TAG, "what:" + what + " extra," + extra);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Tracks whether a surface is available, so playVideo knows when it may set the display.
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

			Log.i(TAG, "surfaceChanged in thread " + Thread.currentThread().getId());
			// Runs on the caller's thread, not a new one, and sends the new size as event 14.
			if (null != listener) {
				info.w = w;
				info.h = h;
				listener.onEvent(14, info);
			}

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i(TAG, "surfaceCreated in thread " + Thread.currentThread().getId());
			// The holder given here replaces the one from the constructor and is used by later
			// playVideo calls.
			mSurfaceHolder = holder;
			// Setting the flag ends playVideo's polling loop within about 20 ms.
			synchronized (this) {
				hasActiveHolder = true;
				notifyAll();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i(TAG, "surfaceDestoryed in thread " + Thread.currentThread().getId());
			synchronized (this) {
				// After the surface goes away, the next playVideo waits until a new surface is
				// created.
				hasActiveHolder = false;
				synchronized (this) {
					notifyAll();
				}
			}
		}
	};

	/**
	 * Set from the context given to init, as its application context.
	 */
	private static Context appCtx;
}
