/*
 * Adapts a PptvMediaPlayer to the IPlayer contract: caller requests become playback work on a
 * dedicated handler thread, and numeric statuses and events go to the listener carried in the
 * current MediaPlayInfo. init must run first. It starts the media thread, whose MediaHandler runs
 * prepare, stop, reset, release, remove and engine changes one at a time. It also starts a second
 * thread, whose CallbackHandler turns player info codes into listener events. Each status change
 * goes through onListenerCallback, which records it in the shared info and calls onStatus on a new
 * thread. Positions and durations are the player's values divided by 1000, and seek targets are
 * multiplied back by 1000.
 */
package com.ixraren.videoview.playerinstance;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.ixraren.player.core.PlayURL;
import com.ixraren.protocols.databean.BaseStatusListener;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.WeakHandler;
import com.ixraren.videoview.PptvMediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeMap;

public class PPTVPlayerImp extends IPlayer<AbstractDataBuilder> {

	private static final String TAG = "MP--";
	private static final int MSG_MEDIA_PREPARE = 20001;
	private static final int MSG_MEDIA_RESET = 20002;
	private static final int MSG_MEDIA_STOP = 20003;
	private static final int MSG_MEDIA_RELEASE = 20004;

	private static final int LIVE_POS_OFFSET = 7200;
	private static final int MSG_MEDIA_PLAY = 20005;
	private static final int MSG_MEDIA_REMOVE = 20006;
	private static final int STATE_NEW_START = 20007;
	private static final int MSG_SET_ENG = 20008;
	private static final int MSG_EVENT_CALLBACK = 20010;
	private static final int MSG_QUIT = 20011;

	private HandlerThread mediaThread;
	private HandlerThread playerImpCallBackThread;

	private MediaHandler mediaHandler;
	private CallbackHandler playerImpCallBackHandler;

	private BaseStatusListener listener;

	/**
	 * Numeric player status written on the media thread, in player callbacks and by caller-thread
	 * calls such as pause; volatile so that reads on other threads see the latest write.
	 */
	private volatile int status = 0;
	/**
	 * Set by changeFt's restart path; while true, onListenerCallback swallows statuses until
	 * status 6 arrives.
	 */
	private boolean changeFtMode;
	private WeakHandler<PPTVPlayerImp> weakHandler;

	/**
	 * Static, so every instance shares it and the most recent init call sets it.
	 */
	private static Context appCtx;
	private MediaPlayInfo info;
	/**
	 * True between info codes 723 and 725; seek-complete events are suppressed meanwhile.
	 */
	private boolean changeFtStart;
	/**
	 * Fallback for getPosition outside statuses 6 and 8; saved by mediaStop and sendSignal, and
	 * zeroed by doCleanUp.
	 */
	private int stopPos;
	private int duration;
	/**
	 * buffering tracks info codes 701/702; waitReady holds a ready code 3 that arrived while
	 * buffering, until 702 arrives.
	 */
	private boolean buffering;
	private boolean waitReady;

	/**
	 * Registers the surface callback, starts both handler threads and gives the application
	 * context to PptvMediaPlayer. play, remove, stop, reset, release and setEngine all send to
	 * mediaHandler, so init has to run before any of them.
	 */
	@TargetApi(21)
	public boolean init(Context context, android.view.SurfaceHolder surface) {
		weakHandler = new WeakHandler<PPTVPlayerImp>(this);
		mSurfaceHolder = surface;
		mSurfaceHolder.addCallback(mSHCallback);
		mediaThread = new HandlerThread(TAG);
		mediaThread.start();
		playerImpCallBackThread = new HandlerThread("playerImpCB");
		playerImpCallBackThread.start();

		mediaHandler = new MediaHandler(new WeakReference<Looper>(mediaThread.getLooper()), this);
		playerImpCallBackHandler = new CallbackHandler(new WeakReference<Looper>(playerImpCallBackThread.getLooper()),
				this);
		appCtx = context.getApplicationContext();
		PptvMediaPlayer.setAppContext(appCtx);

		return false;
	}

	@Override
	public void setEngine(int engineInfo) {
		// Queues only when a PptvMediaPlayer exists; the media thread then stores the index in
		// info and applies it, and playVideo reads info.engIndex when it builds a player.
		if (mediaPlayer != null && mediaPlayer instanceof PptvMediaPlayer) {
			Message msg = Message.obtain();
			msg.arg1 = engineInfo;
			msg.what = MSG_SET_ENG;
			mediaHandler.sendMessage(msg);
		}
	}

	@Override
	public int getCurrentStatus() {
		return status;
	}

	@Override
	public String[] getEngineName() {
		return PptvMediaPlayer.getMappedEngineList();

	}

	@Override
	public int getSpeed() {
		if (mediaPlayer != null && mediaPlayer instanceof PptvMediaPlayer) {
			// Divides the engine's speed by 1024, so 5120 reports as 5 and anything under 1024
			// reports as 0.
			return ((PptvMediaPlayer) mediaPlayer).getSpeed() / 1024;
		}
		return 0;
	}

	@Override
	public void bindSurfaceView(IResizeModeView view) {
	}

	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public boolean isLooping() {
		return false;
	}

	@Override
	public List<String> getScaleList() {
		return PptvMediaPlayer.getScales();
	}

	/**
	 * Clears the previous stream's size, readiness, buffering and timing so the new player's
	 * prepared and size callbacks start from a known state.
	 */
	private void doCleanUp() {
		duration = 0;
		stopPos = 0;
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
		buffering = false;
	}

	private void playVideo(MediaPlayInfo info, SurfaceHolder holderTodisplay) {
		LogUtils.d(TAG, "playvideo invoke with path=" + (info == null ? null : info.url));
		if (info == null || TextUtils.isEmpty(info.url)) {
			LogUtils.e(TAG, "do play fail because info == null or info.url == null");
			return;
		}
		// A positive start position is written into info.url as its value times 1000. With value
		// 30 and neither parameter present, "&package.start_time=30000&package.start_index=0" is
		// appended. If both are present, the current start_time value found by startTimeOf is
		// replaced instead.
		if ((info.startPos != null && info.startPos.getValue() > 0)) {
			if (info.url.contains("&package.start_time=") && info.url.contains("&package.start_index=0")) {
				String startPos = startTimeOf(info.url);
				info.url = info.url.replace("&package.start_time=" + startPos,
						"&package.start_time=" + (info.startPos.getValue() * 1000));
			} else {
				info.url += "&package.start_time=" + (info.startPos.getValue() * 1000) + "&package.start_index=0";
			}
		}
		try {
			// For these two taskType values the method returns after the url rewrite, leaving the
			// player and status as they were.
			if (taskType == 12300 || taskType == 12301) {
				LogUtils.v("taskType--", "do play fail because info.taskType = " + taskType);
				return;
			}

			doCleanUp();
			if (mediaPlayer != null) {
				LogUtils.d(TAG, "[PPTVPlayerImpl][playVideo][set media player null]");
				mediaPlayer = null;
			}
			mediaPlayer = new PptvMediaPlayer(appCtx);
			LogUtils.v(TAG, "mediaPlayer created!!");

			if (mediaPlayer instanceof PptvMediaPlayer) {
				PptvMediaPlayer player = (PptvMediaPlayer) mediaPlayer;
				// info.currentScaleIndex must be a valid index into getScaleList().
				player.changeScale(getScaleList().get(info.currentScaleIndex));
				if (info.engIndex == -1) {
					player.setEngine(-1);
				} else {
					String[] engine = PptvMediaPlayer.getMappedEngineList();
					if (engine == null || engine.length == 0) {
						player.setEngine(-1);
					} else {
						// An out-of-range index falls back to 0 and is written back to info; with
						// three engines, 5 becomes 0. An index of -1, or a null or empty engine
						// list, makes the player use -1.
						if (info.engIndex > engine.length - 1 || info.engIndex < 0) {
							info.engIndex = 0;
						}
						player.setEngine(info.engIndex);
					}
				}
			}
			LogUtils.d(TAG, "MediaPlayInfo==" + info.url);
			mediaPlayer.setDataSource(info.url);
			// 监听注册
			setListener(mediaPlayer);
			listener = info.lis;
			mediaPlayer.setDisplay(holderTodisplay);
			// Status 3 covers the wait between prepareAsync and onPrepared; mediaStop does nothing
			// while the player is in this status.
			status = 3;
			onListenerCallback(status);
			LogUtils.d(TAG, "prepare invoke");
			mediaPlayer.prepareAsync();
			LogUtils.v("taskType--", "do play success because info.taskType = " + taskType);
		} catch (IOException e) {

			// The listener is taken from info here too, so it receives error status 2 before the
			// player is released and the status becomes 1.
			LogUtils.e(TAG, "set data source ioexception,error: " + e.getMessage(), e);
			listener = info.lis;
			status = 2;
			onListenerCallback(status);
			mediaRelease();
		}
	}

	/**
	 * Wires the player's completion, error, buffering, info, seek, size and prepared callbacks.
	 * Status changes go through onListenerCallback, and the other callbacks raise listener events
	 * on new threads or through the callback thread.
	 */
	private synchronized void setListener(final IMediaPlayer mediaPlayer) {
		if (mediaPlayer == null) {
			LogUtils.e(TAG, "mediaPlayer is null,set listener failed!!!");
			return;
		}
		mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer mp) {
				LogUtils.d(TAG, "mediaPlayer on completion!!");
				status = 9;
				onListenerCallback(status);
			}

		});
		mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				LogUtils.e(TAG, "mediaPlayer on Error with what:" + what + ",extra:" + extra + "!!!");

				// what and extra are copied into info before status 2 is reported, so the listener
				// reads them from the same object. A later info code 724 can turn this status back
				// into 6.
				status = 2;
				info.what = what;
				info.extra = extra;

				onListenerCallback(status);

				return false;
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
				LogUtils.e(TAG, "PPTVPlayerImp bufferingPercent = " + percent);
				info.bufferingPercent = percent;
				if (listener != null) {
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
			public boolean onInfo(IMediaPlayer mp, final int what, int extra) {

				// Info codes are queued to the callback thread, so CallbackHandler handles them
				// one at a time in arrival order; without a listener they are dropped.
				if (listener != null) {
					LogUtils.e(TAG, "oninfo ,what" + what + ",extra:" + extra);
					Message msg = Message.obtain();
					msg.what = MSG_EVENT_CALLBACK;
					msg.arg1 = what;
					msg.arg2 = extra;
					playerImpCallBackHandler.sendMessage(msg);
				}
				return false;
			}
		});
		mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(final IMediaPlayer mp) {
				LogUtils.e(TAG, "PPTVPlayerImp ,onSeekComplete");
				// While an in-engine definition switch is running, seek completion is not
				// reported. Otherwise event 13 carries a refreshed position and the duration
				// divided by 1000.
				if (listener != null && !changeFtStart) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							info.currentPos = getPosition();
							info.duration = mp.getDuration() / 1000;
							listener.onEvent(13, info);
						}
					}).start();
				}
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
				// 忽略宽或高为0的无效尺寸
				if (width == 0 || height == 0) {
					LogUtils.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
					return;
				}
				LogUtils.d(TAG, "on video size changed,with w:" + width + ",h:" + height);
				// The size is stored so that onPrepared can start playback once readiness and size
				// are both known.
				mIsVideoSizeKnown = true;
				mVideoWidth = width;
				mVideoHeight = height;
				if (mSurfaceHolder != null) {
					// setFixedSize runs through weakHandler rather than on the player's callback
					// thread.
					weakHandler.post(new Runnable() {

						@Override
						public void run() {
							mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

						}
					});
				}
				if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
					LogUtils.d(TAG, "started when video size changed," + "mIsVideoSizeKnown:" + mIsVideoSizeKnown
							+ ",withDuration:" + duration);
				}
			}
		});
		mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(IMediaPlayer player) {
				// This caches the duration; for non-live media, getDuration returns this value
				// until setDuration or info code 724 refreshes it.
				setDuration();
				status = 5;
				onListenerCallback(status);

				LogUtils.d(TAG, "onPrepared,withDuration:" + duration);
				mVideoWidth = player.getVideoWidth();
				mVideoHeight = player.getVideoHeight();
				mIsVideoReadyToBePlayed = true;

				// 已准备好且视频尺寸已知时才开始播放
				if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
					mediaPlayer.start();
					LogUtils.d(TAG, " started when onPrepared," + "mIsVideoSizeKnown:" + mIsVideoSizeKnown);
				} else {
					LogUtils.d(TAG, "won't started when onPrepared," + "mIsVideoSizeKnown:" + mIsVideoSizeKnown
							+ ",withDuration:" + duration);
				}
				// Status 6 is reported whether or not start() ran above.
				status = 6;
				onListenerCallback(status);

				LogUtils.d(TAG, "on status:" + status + " ,onStarted,withDuration:" + duration);
			}
		});

	}

	@Override
	public void play(AbstractDataBuilder builder) {
		LogUtils.i(TAG, "play() invoked!");
		Message msg = new Message();
		msg.what = MSG_MEDIA_PREPARE;
		msg.obj = builder.build();
		mediaHandler.sendMessage(msg);
	}

	@Override
	public void remove(StopType stopType) {
		LogUtils.i(TAG, "remove() invoked! with status:" + status);
		mediaHandler.sendEmptyMessage(MSG_MEDIA_REMOVE);
	}

	@Override
	public void pause() {
		LogUtils.i(TAG, "pause() invoked! with status:" + status);
		// Runs on the caller's thread and acts only in status 6; resume mirrors it, acting only in
		// status 8, so calls in any other state do nothing.
		if (mediaPlayer != null && status == 6) {
			mediaPlayer.pause();
			status = 8;
			onListenerCallback(status);

		}
	}

	@Override
	public void resume() {
		if (mediaPlayer != null && status == 8) {
			LogUtils.i(TAG, "resume() invoked!");
			mediaPlayer.start();
			status = 6;
			onListenerCallback(status);
		}
	}

	@Override
	public void changeFt(Definition ft) {
		if (mediaPlayer instanceof PptvMediaPlayer) {
			if (info.urls != null && info.urls.get(ft) != null && info.urls.get(ft).url != null
					&& info.urls.get(ft).url.contains("http://")) {
				changeFtMode = true;
				info.startPos = StartPos.USER_SPECIFY.setValue(getPosition());
				info.url = info.urls.get(ft).url;
				info.seekType = 1;
				info.currentFt = ft;
				if (listener != null) {
					listener.onEvent(6, info);
					listener.onStatus(6, info);
				}
				// This teardown is queued through mediaHandler. The new prepare is queued after it.
				mediaHandler.sendEmptyMessage(MSG_MEDIA_REMOVE);
				Message msg = new Message();
				msg.what = MSG_MEDIA_PREPARE;
				msg.obj = info;
				mediaHandler.sendMessage(msg);
				LogUtils.d(TAG, "changeFt_with url:" + info.url);
			} else {
				((PptvMediaPlayer) mediaPlayer).changeFt(ft.ordinal());
				// Quality names are looked up by ordinal, so Definition and PlayURL.Quality must
				// list matching entries in the same order. For example, going from ordinal 1 to
				// ordinal 2 replaces Quality.values()[1].name() with Quality.values()[2].name().
				info.url = info.url.replace(PlayURL.Quality.values()[info.currentFt.ordinal()].name(),
						PlayURL.Quality.values()[ft.ordinal()].name());
				info.currentFt = ft;
				info.seekType = 1;
			}
			LogUtils.d(TAG, "changeFt:" + ft);
		}

	}

	@Override
	public TreeMap<Definition, com.ixraren.protocols.databean.PlayURL> getFtList() {
		// Reads info from the last handled prepare; the field stays null until the first
		// MSG_MEDIA_PREPARE is processed.
		return info.urls;
	}

	private String mDisplayMode = "\u5168\u5c4f\u62c9\u4f38";

	@Override
	public void changeScale(final String scale) {
		LogUtils.i(TAG, "changeScale() invoked");
		if (mediaPlayer instanceof PptvMediaPlayer) {
			((PptvMediaPlayer) mediaPlayer).changeScale(scale);
			LogUtils.d(TAG, "changeScale:" + scale.toString());
		} else {
			// The scale is kept in mDisplayMode only when no PptvMediaPlayer exists.
			mDisplayMode = scale;
		}
		// The index search runs on a new thread and raises event 18. With scales a, b, c and scale
		// b, currentScaleIndex becomes 1; a scale that is not in the list changes nothing.
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < getScaleList().size(); i++) {

					if (getScaleList().get(i).equals(scale)) {

						info.currentScaleIndex = i;
						if (listener != null)
							listener.onEvent(18, info);
						break;
					}
				}

			}
		}).start();

	}

	private int mVideoWidth;
	private int mVideoHeight;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;

	/**
	 * volatile because the media thread replaces it while caller-thread methods such as pause,
	 * getPosition and seekTo read it.
	 */
	private volatile IMediaPlayer mediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Toggled by SurfaceHolderCallback under the callback's own monitor.
	 */
	private boolean hasActiveHolder = false;

	SurfaceHolder.Callback mSHCallback = new SurfaceHolderCallback(this);

	private void removeCallBack() {
		mSurfaceHolder.removeCallback(mSHCallback);
	}

	@Override
	public int getPosition() {

		int pos;
		// Only statuses 6 and 8 query the player, so 12345 becomes 12. Any other status returns
		// stopPos.
		if (mediaPlayer != null && (status == 6 || status == 8)) {

			pos = mediaPlayer.getCurrentPosition() / 1000;
			LogUtils.v(TAG, "getPosition() return  pos:" + pos + "with status:" + status);
		} else {
			pos = stopPos;
			LogUtils.v(TAG, "getPosition() return  stopPos:" + pos + "with status:" + status);
		}
		return pos;
	}

	public void setDuration() {
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration() / 1000;
			LogUtils.i(TAG, "[PPTVPlayerImpl][setDuration()]" + "media_player set duration" + duration);
		} else {
			LogUtils.i(TAG, "[PPTVPlayerImpl][setDuration()]" + "[media_player is null,won't set duration]");
		}

	}

	@Override
	public int getDuration() {
		// For live media the duration is read from the player again on each call; other media
		// return the cached value.
		if (mediaPlayer != null && info.mediaType == MediaType.LIVE) {
			duration = mediaPlayer.getDuration() / 1000;
		}
		LogUtils.i(TAG, "[PPTVPlayerImp][getDuration]" + this.duration);
		return this.duration;
	}

	@Override
	public void seekTo(int seekToTime) {
		LogUtils.i(TAG, "Seek to:" + seekToTime + ",with duration:" + getDuration());
		if (mediaPlayer != null) {
			setDuration();
			if (seekToTime < 0 || getDuration() <= 0) {
				LogUtils.i(TAG,
						"Seek to:" + seekToTime + ",with duration:" + getDuration() + ",won't seek ,return");
				return;
			}
			if (seekToTime > getDuration() && getDuration() > 0) {
				seekToTime = getDuration();
				LogUtils.i(TAG,
						"Seek to time>totalTime:" + getDuration() + ",reset seekToTime to total time");
			}
			LogUtils.i(TAG, "Seek to :" + seekToTime + "total time" + getDuration());
			mediaPlayer.seekTo(seekToTime * 1000);
			if (listener != null) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						listener.onEvent(12, info);

					}
				}).start();
			}
		}
	}

	@Override
	public void release() {
		// release, reset and stop each queue one step on the media thread, so they run in send
		// order after earlier queued work.
		mediaHandler.sendEmptyMessage(MSG_MEDIA_RELEASE);
	}

	@Override
	public void reset() {
		mediaHandler.sendEmptyMessage(MSG_MEDIA_RESET);
	}

	@Override
	public void stop(StopType stopType) {
		mediaHandler.sendEmptyMessage(MSG_MEDIA_STOP);
	}

	private void mediaRemove() {
		// Holds the player's monitor while it stops, resets and releases, in that order. Stopping
		// first saves stopPos and duration while the player can still report them; release comes
		// last because it sets mediaPlayer to null.
		if (mediaPlayer != null && (status != 1 || status != 0)) {
			synchronized (mediaPlayer) {
				LogUtils.i(TAG, "remove() invoked!");
				mediaStop();
				mediaReset();
				mediaRelease();
			}
		} else {
			LogUtils.i(TAG, "remove() fail because status is " + status + " or mediaPlayer="
					+ mediaPlayer);
		}
	}

	public void mediaStop() {
		LogUtils.d(TAG, "stop() invoked!");
		LogUtils.d(TAG, "stop position:" + stopPos + "  " + "duration:" + duration + "  status:" + status);

		// Position and duration are saved before stop() because status 7 makes getPosition fall
		// back to stopPos, and onListenerCallback copies both values into info.
		if (mediaPlayer != null && status != 2 && status != 1
				&& status != 0 && status != 7
				&& status != 3) {
			stopPos = getPosition();
			duration = getDuration();
			mediaPlayer.stop();
			LogUtils.i(TAG, "stop() finish with position:" + stopPos);
			status = 7;
			onListenerCallback(status);
		}
	}

	private void mediaRelease() {
		// Skipped when the status is already 1, so repeated release or remove calls report status
		// 1 only once.
		if (status == 1) {
			LogUtils.i(TAG, "release() won't do ,the player is already in release status");
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				LogUtils.i(TAG, "release() finish");
				mediaPlayer = null;
			}
			status = 1;
			onListenerCallback(status);
		}
	}

	public void mediaReset() {
		// Acts only outside statuses 0 and 1 and leaves the player in status 0.
		if (mediaPlayer != null && status != 0 && status != 1) {
			mediaPlayer.reset();
			LogUtils.i(TAG, "reset() finish");
			status = 0;
			onListenerCallback(status);
		}
	}

	/**
	 * In changeFtMode, restart statuses such as 7, 0, 1, 3 and 5 are neither recorded nor
	 * reported. Status 6 clears the mode and raises event 7 instead of a status callback.
	 */
	private synchronized void onListenerCallback(final int status) {
		if (changeFtMode) {
			if (status == 6) {
				changeFtMode = false;
				if (listener != null) {
					listener.onEvent(7, info);
				}
			}
			return;
		}
		if (status == 7) {
			info.currentPos = stopPos;
			info.duration = duration;
		}
		info.status = status;
		// Every reported status is appended to info.statusBuff in the order reported.
		info.statusBuff.append(status);
		LogUtils.d(TAG, "onStatusCallback:" + status);
		if (listener != null) {
			// onStatus runs on a new thread named after the status, so the thread reporting the
			// change does not wait for the listener.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					long startTime = System.currentTimeMillis();
					LogUtils.v(TAG, "onStatusCallback_start:" + status + ",with time begin:" + startTime + "ms");
					listener.onStatus(status, info);
					LogUtils.v(TAG, "onStatusCallback_finish:" + status + ","
							+ "with time consume:" + (System.currentTimeMillis() - startTime) + "ms");
				}
			});
			t.setName("PlayerCallbackThread:Status_" + status);
			t.start();
		}
	}

	@Override
	public void destroy() {
		if (mediaHandler != null) {
			mediaHandler.sendEmptyMessage(MSG_QUIT);
		}
		if (playerImpCallBackThread != null) {
			playerImpCallBackHandler.sendEmptyMessage(MSG_QUIT);
		}
		if (mSurfaceHolder != null) {
			mSurfaceHolder.removeCallback(mSHCallback);
		}
	}

	@Override
	public void sendSignal(int signal) {
		LogUtils.e(TAG, "[sendSignal][ signal:" + signal + "]");
		// Only signal 9 is handled. The position is captured before the status changes, because
		// status 9 makes getPosition return stopPos.
		if (signal == 9) {
			stopPos = getPosition();
			status = signal;
			onListenerCallback(status);
		}
	}

	/** Value of the url's package.start_time parameter. */
	private static String startTimeOf(String url) {
		// Needs the parameter to be present, and callers check that first. For
		// "…&package.start_time=30000&package.start_index=0", from lands just after '=' and to at
		// the next '&', giving "30000"; if no '&' follows, the rest of the url is returned.
		int from = url.indexOf("&package.start_time=") + "&package.start_time=".length();
		int to = url.indexOf('&', from);
		return to < 0 ? url.substring(from) : url.substring(from, to);
	}

	/*
	 * Members of the newer engine API, mapped onto this engine's own (it plays data builders and
	 * reports to the data's listener, MediaPlayInfo.lis).
	 */
	@Override
	public boolean start(com.ixraren.protocols.iplayer.MediaPlayInfo mi) {
		// Returns false and plays nothing; playback here starts only through play().
		logger_e("start", "this engine plays data builders, use play()");
		return false;
	}

	@Override
	public void destroy(StopType type) {
		destroy();
	}

	/**
	 * Both remove overloads ignore the MediaPlayInfo and queue the usual remove.
	 */
	@Override
	public void popAll(com.ixraren.protocols.iplayer.MediaPlayInfo mi, StopType type) {
		remove(type);
	}

	@Override
	public void remove(com.ixraren.protocols.iplayer.MediaPlayInfo mi, StopType type) {
		remove(type);
	}

	@Override
	public void setVolume(float sound) {
		// Volume and speed go straight to the current player on the caller's thread; with no
		// player they are dropped, and a later player does not receive them.
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(sound);
		}
	}

	@Override
	public void setPlaybackSpeed(float speed) {
		if (mediaPlayer != null) {
			mediaPlayer.setPlaybackParam(speed);
		}
	}

	@Override
	public void setListener(com.ixraren.protocols.iplayer.BaseStatusListener l) {
		// The listener comes only from info.lis, which playVideo assigns.
		logger_e("setListener", "status goes to the data's listener (MediaPlayInfo.lis)");
	}

	@Override
	public void preload(com.ixraren.protocols.iplayer.MediaPlayInfo param) {
		logger_e("preload", "this engine does not preload");
	}

	/** Command 0 is the completion path, signal 9 here. */
	@Override
	public void sendCommand(int command) {
		if (command == 0) {
			sendSignal(9);
		}
	}

	/**
	 * Holds the player weakly so the registered surface callback does not keep it alive; each
	 * method returns if the player has been collected.
	 */
	public static class SurfaceHolderCallback implements SurfaceHolder.Callback {

		private WeakReference<PPTVPlayerImp> weakImp;

		public SurfaceHolderCallback(PPTVPlayerImp imp) {
			weakImp = new WeakReference<PPTVPlayerImp>(imp);
		}

		@Override
		public void surfaceChanged(SurfaceHolder sh, int f, int w, int h) {
			LogUtils.i(TAG, "surfaceChanged in thread " + Thread.currentThread().getId());
			if (weakImp.get() != null && weakImp.get().listener != null) {
				// The new surface size goes into info.w and info.h, and event 14 is raised on the
				// thread that delivers surface callbacks.
				weakImp.get().info.w = w;
				weakImp.get().info.h = h;
				weakImp.get().listener.onEvent(14, weakImp.get().info);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder sh) {
			LogUtils.i(TAG, "surfaceCreated in thread " + Thread.currentThread().getId());
			if (weakImp.get() != null) {
				// The created holder replaces mSurfaceHolder, so the next playVideo displays on
				// it. Threads waiting on this callback's monitor are then woken.
				weakImp.get().mSurfaceHolder = sh;

			} else {
				return;
			}
			synchronized (this) {
				weakImp.get().hasActiveHolder = true;
				notifyAll();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder sh) {
			LogUtils.i(TAG, "surfaceDestoryed in thread " + Thread.currentThread().getId());
			if (weakImp.get() != null) {
				synchronized (this) {
					weakImp.get().hasActiveHolder = false;
					synchronized (this) {
						notifyAll();
					}

				}
			}
		}
	}

	/**
	 * Runs player lifecycle work on mediaThread, one message at a time in send order; messages are
	 * ignored once the player has been collected.
	 */
	private static class MediaHandler extends Handler {
		private WeakReference<PPTVPlayerImp> self;

		public MediaHandler(WeakReference<Looper> looper, PPTVPlayerImp context) {
			super(looper.get());
			self = new WeakReference<PPTVPlayerImp>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (self.get() == null) {
				return;
			}
			switch (msg.what) {
			case MSG_MEDIA_STOP:
				self.get().mediaStop();
				break;
			case MSG_MEDIA_RESET:
				self.get().mediaReset();
				break;
			case MSG_MEDIA_RELEASE:
				self.get().mediaRelease();
				break;
			case MSG_MEDIA_REMOVE:
				self.get().mediaRemove();
				break;
			case MSG_QUIT:
				// After the looper quits, later messages to this handler are not processed.
				self.get().mediaThread.quit();
				break;
			case MSG_MEDIA_PREPARE:
				// Stored before playVideo runs, so the later callbacks and caller methods read the
				// info of the stream now playing.
				self.get().info = (MediaPlayInfo) msg.obj;
				self.get().playVideo(self.get().info, self.get().mSurfaceHolder);
				break;
			case MSG_SET_ENG:
				// Writes into info, so a prepare must already have been handled.
				int engIndex = msg.arg1;
				self.get().info.engIndex = engIndex;
				if (self.get().mediaPlayer instanceof PptvMediaPlayer) {
					((PptvMediaPlayer) self.get().mediaPlayer).setEngine(engIndex);
				}
				LogUtils.d(TAG, "setEngine with index:" + engIndex);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Turns player info codes into listener events, in order, on the playerImpCB thread. It uses
	 * listener without a null check and relies on onInfo queuing only when a listener exists.
	 */
	private static class CallbackHandler extends Handler {
		private WeakReference<PPTVPlayerImp> self;

		public CallbackHandler(WeakReference<Looper> looper, PPTVPlayerImp context) {
			super(looper.get());
			self = new WeakReference<PPTVPlayerImp>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtils.i(TAG, "msg: " + msg.what + "; arg1: " + msg.arg1);
			if (self.get() == null) {
				return;
			}
			switch (msg.what) {
			case MSG_QUIT:
				self.get().playerImpCallBackThread.quit();
				break;
			case MSG_EVENT_CALLBACK:
				final int what = msg.arg1;
				int extra = msg.arg2;
				self.get().listener.onInfo(what, extra);
				MediaPlayInfo info = null;
				if (self != null && self.get() != null) {
					info = self.get().info;
					info.event = what;
				}
				// 701 marks buffering and raises event 4; 702 clears it and raises event 5.
				if (what == 701) {
					self.get().buffering = true;
					self.get().listener.onEvent(4, info);
				}
				if (what == 702) {
					self.get().buffering = false;
					self.get().listener.onEvent(5, info);
					// A ready code 3 that arrives during buffering is held back. For 701, 3, 702
					// the listener gets event 4, then event 5, and then event 0 with extra 2.
					if (self.get().waitReady) {
						self.get().waitReady = false;
						info.extra = 2;
						self.get().listener.onEvent(0, info);
					}
				}
				if (what == 3) {
					LogUtils.i(TAG, "onInfoReady,with duration:" + self.get().getDuration());
					if (!self.get().buffering) {
						info.extra = 2;
						self.get().listener.onEvent(0, info);
					} else {
						self.get().waitReady = true;
					}
				}
				// 722, 720 and 721 map straight onto events 8, 10 and 11.
				if (what == 722) {
					self.get().listener.onEvent(8, info);
				}

				if (what == 724) {
					self.get().listener.onEvent(9, info);
					// 处理由于引擎切换的error回调，从Status_Error修复成Status_Started,以及对应的duration
					if (self.get().status == 2) {
						LogUtils.i(TAG,
								"reset status with started (6) instead of error when switch engine");
						self.get().status = 6;
						self.get().onListenerCallback(self.get().status);
					}
					// 设置重设duration
					if (self.get().mediaPlayer != null) {
						self.get().duration = self.get().mediaPlayer.getDuration() / 1000;
						LogUtils.i(
								TAG,
								"change engine,reset duration:" + self.get().duration
										+ "s, with millseconds original :" + self.get().mediaPlayer.getDuration());
					}

				}
				// 723 and 725 bracket an in-engine switch: event 6 at the start, event 7 at the
				// end, with seek-complete events blocked in between.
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
				LogUtils.i(TAG, "what:" + what + " extra," + extra);
				break;
			default:
				break;
			}
		}
	}

}
