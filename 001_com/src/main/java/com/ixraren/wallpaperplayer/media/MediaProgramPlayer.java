/*
 * Runs one program at a time on an Android MediaPlayer, driven by a hierarchical state machine.
 * The public methods (play, stop, pause, resume, seekTo, config, onProgramUpdated) and every
 * MediaPlayer listener callback only post messages. The states then handle those messages in order
 * on the machine's own thread, so player calls and most field changes happen on that one thread. A
 * play moves Idle → Initializing → Initialized → Preparing → Prepared, then into Started, Paused
 * or Stopped. Completed and Error lead back out, and re-entering Idle frees the player. Fields
 * read by other threads (mPlay, mPlayList, mMediaPlayer, mExtendPlayer) change under the object
 * lock. MediaPlayers are cached per factory in mMediaPlayerMap and reused across plays.
 */
package com.ixraren.wallpaperplayer.media;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnTimedTextListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;

import com.android.internal.util.State;
import com.android.internal.util.StateMachine;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.debug.PrefixPrintWriter;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.util.system.Os;
import com.ixraren.player.core.PlayInfo.TrackInfo.Type;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayStatus.ProgramState;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.media.IMediaPlayerFactory;
import com.ixraren.player.media.MediaDisplay;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.MediaPlayerFactory;
import com.ixraren.player.media.RemoteMediaPlayer;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool.Display;
import com.ixraren.wallpaperplayer.player.PlayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MediaProgramPlayer extends StateMachine implements OnBufferingUpdateListener,
        OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener,
        OnSeekCompleteListener, OnVideoSizeChangedListener, Dumpable {
	
	private static final String TAG = "MediaProgramPlayer";

	/**
	 * Command codes, posted by the public methods and by updateDisplay. Their values double as
	 * indexes into sMsgNames.
	 */
	public static final int MSG_CMD_PLAY = 1;
	public static final int MSG_CMD_STOP = 2;
	public static final int MSG_CMD_PAUSE = 3;
	public static final int MSG_CMD_RESUME = 4;
	public static final int MSG_CMD_SEEK = 5;
	public static final int MSG_CMD_CONFIG = 6;
	public static final int MSG_UPDATE_SURFACE = 7;
	public static final int MSG_PROGRAM_UPDATED = 8;
	public static final int MSG_CHECK_READY = 9;
	
	/**
	 * Callback codes. Their obj carries the MediaPlayer that raised them, and the states compare
	 * every code at or above MSG_ON_PREPARED against mMediaPlayer so that events from a replaced
	 * player are dropped. Any new callback code must therefore stay at or above 16, and any new
	 * command code below it.
	 */
	public static final int MSG_ON_PREPARED = 16;
	public static final int MSG_ON_TIMED_TEXT = 17;
	public static final int MSG_ON_VIDEO_SIZE_CHANGED = 18;
	public static final int MSG_ON_BUFFERING_UPDATE = 19;
	public static final int MSG_ON_SEEK_COMPLETE = 20;
	public static final int MSG_ON_COMPLETE = 21;
	public static final int MSG_ON_INFO = 22;
	public static final int MSG_ON_ERROR = 23;
	public static final int MSG_ON_TIMER = 24;
	public static final int MSG_ON_TIMEOUT = 25;
	
	/**
	 * Milliseconds. The first is the MSG_CHECK_READY polling period and also the lag after which
	 * isBlocked treats the current message as overdue. The second is the delay before an armed
	 * MSG_ON_TIMEOUT fires. The third is how long a message must stay overdue before isBlocked
	 * reports true.
	 */
	private static final int ELAPSE_READY_CHECK = 1000;
	private static final int ELAPSE_TIMEOUT = 10 * 1000;
	private static final int ELAPSE_BLOCKED = 10 * 1000;
	
	/**
	 * Names for log output, indexed by message what. msgWhatName falls back to a generated name
	 * for values past the end of this table.
	 */
	private static final String[] sMsgNames = {
		"Unkonwn Message 0",
		"MSG_CMD_PLAY",
		"MSG_CMD_STOP",
		"MSG_CMD_PAUSE",
		"MSG_CMD_RESUME",
		"MSG_CMD_SEEK",
		"MSG_CMD_CONFIG",
		"MSG_UPDATE_SURFACE",
		"MSG_PROGRAM_UPDATED",
		"MSG_CHECK_READY",
		"Unkonwn Message 10",
		"Unkonwn Message 11",
		"Unkonwn Message 12",
		"Unkonwn Message 13",
		"Unkonwn Message 14",
		"Unkonwn Message 15",
		"MSG_ON_PREPARED",
		"MSG_ON_TIMED_TEXT",
		"MSG_ON_VIDEO_SIZE_CHANGED",
		"MSG_ON_BUFFERING_UPDATE",
		"MSG_ON_SEEK_COMPLETE",
		"MSG_ON_COMPLETE",
		"MSG_ON_INFO",
		"MSG_ON_ERROR",
		"MSG_ON_TIMER",
		"Unkonwn Message 25",
		"Unkonwn Message 26",
		"Unkonwn Message 27",
		"Unkonwn Message 28",
		"Unkonwn Message 29",
		"Unkonwn Message 30",
		"Unkonwn Message 31",
	};
	
	/**
	 * Shared pool that this player reports its idle or busy state to. It also supplies the Context
	 * used for URL data sources.
	 */
	private static MediaProgramPlayerPool sPlayerPool = MediaProgramPlayerPool.getInstance();
	/**
	 * Keys that config() forwards whatever the engine's capabilities are. The source-selection
	 * keys are forwarded only when the engine can switch sources.
	 */
	private static List<PropKey<?>> sConfigKeys = new ArrayList<PropKey<?>>();
	/**
	 * One extension per factory, so a later play resolved to the same factory reuses the same
	 * MediaPlayer. createPlayer fills it under the map's own lock, and freePlayer removes an entry
	 * only on its release path.
	 */
	private Map<IMediaPlayerFactory, MediaExtensions> mMediaPlayerMap = new HashMap<IMediaPlayerFactory, MediaExtensions>();
	/**
	 * Uptime at which isBlocked first saw the current message overdue. Zero means no block is
	 * being timed.
	 */
	private long mFirstBlockTime;

	private MediaPlayer mMediaPlayer;
	/**
	 * mExtendPlayer wraps mMediaPlayer for the current play. mPendingPlayer and mPendingDisplay
	 * record the extension and display last attached together, so that the display can later be
	 * detached when another player or display takes over.
	 */
	private MediaExtensions mExtendPlayer;
	private MediaExtensions mPendingPlayer;
	private IMediaPlayerFactory mMediaPlayerFactory;
	private Display mPendingDisplay;
	/**
	 * Thread id captured on entering Idle with no play, shown by toString.
	 */
	private int mTid;
	/**
	 * Plays queued by play() but not yet taken by switchPlay. Each queued entry is paired with
	 * exactly one MSG_CMD_PLAY, and consuming that message removes the head.
	 */
	private List<MediaPlayInfo> mPlayList = new ArrayList<MediaPlayInfo>();
	/**
	 * mPlay is the play currently owning the player. mSwitchPlay is a play parked while prepared,
	 * waiting for its program update before an in-place source switch.
	 */
	MediaPlayInfo mPlay;
	MediaPlayInfo mSwitchPlay;
	
	private IdleState mIdleState = new IdleState();
	private BusyState mBusyState = new BusyState();
	private InitializingState mInitializingState = new InitializingState();
	private InitializedState mInitializedState = new InitializedState();
	private PreparingState mPreparingState = new PreparingState();
	private PreparedState mPreparedState = new PreparedState();
	private StartedState mStartedState = new StartedState();
	private PausedState mPausedState = new PausedState();
	private CompletedState mCompletedState = new CompletedState();
	private StoppedState mStoppedState = new StoppedState();
	private ErrorState mErrorState = new ErrorState();
	
	/**
	 * Scratch pair of {what, extra} that the extension's translate methods rewrite in place. It is
	 * used only on the state-machine thread.
	 */
	private int mCode[] = new int[2];
	
	static {
		// Every one of these keys is applied by doConfig while prepared.
		sConfigKeys.add(PlayPackage.PROP_VOLUME);
		sConfigKeys.add(PlayPackage.PROP_LUMINANCE);
		sConfigKeys.add(PlayPackage.PROP_AUDIO_LANG);
		sConfigKeys.add(PlayPackage.PROP_TEXT_LANG);
		sConfigKeys.add(PlayInfo.PROP_AUDIO_TRACK);
		sConfigKeys.add(PlayInfo.PROP_TEXT_TRACK);
		sConfigKeys.add(PlayPackage.PROP_ZOOM_MODE);
	}
	
	/**
	 * Builds the state tree. A message a state does not handle falls to its parent: Started goes
	 * to Prepared, then Initialized, then Busy. Idle and Busy are both roots. start() launches the
	 * machine's thread, with Idle as the first state.
	 */
	public MediaProgramPlayer() {
		super(TAG);
		addState(mIdleState);
		addState(mBusyState);
		addState(mInitializingState, mBusyState);		
		addState(mInitializedState, mBusyState);
		addState(mPreparingState, mInitializedState);
		addState(mPreparedState, mInitializedState);
		addState(mStartedState, mPreparedState);
		addState(mPausedState, mPreparedState);
		addState(mCompletedState, mPreparedState);	
		addState(mStoppedState, mBusyState);
		addState(mErrorState, mBusyState);		
		setInitialState(mIdleState);
		start();
	}

	/**
	 * Posts a surface update and waits up to 100 ms for a state to handle it (see updateSurface).
	 */
	void updateDisplay(Display display) {
		Log.v(TAG, "updateDisplay");
		updateSurface(display);
	}
	
	/**
	 * Reports whether the machine has sat on one message for too long. A message counts as overdue
	 * once its delivery time is more than ELAPSE_READY_CHECK behind now. The first overdue
	 * sighting stores mFirstBlockTime, and true comes back only after that stamp is ELAPSE_BLOCKED
	 * old. Example: when=5000 and now=6500 gives overdue, so the stamp becomes 6500; true first
	 * comes back once now passes 16500. Any call that finds no message, or a message not overdue,
	 * resets the stamp. The stamp is never restarted per message, so it measures continuous
	 * overdue time.
	 */
	boolean isBlocked() {
		boolean result = false;
		Message msg = getRealCurrentMessage();
		if (msg != null) {
			long when = msg.getWhen();
			if (when > 0) {
				long now = SystemClock.uptimeMillis();
				if (when + ELAPSE_READY_CHECK < now) {
					// Logging only. Any failure while describing the state is ignored.
					try {
						State state = (State) getCurrentState();
						Log.d(TAG, "isBlocked state=" + (state == null ? null : state.getName())
								+ " what=" + msgWhatName(msg.what)
								+ " when=" + when
								+ " sysclock=" + now
								+ " msg=" + msg);
					} catch (Exception e) {
						
					}
					if (mFirstBlockTime == 0) {
						mFirstBlockTime = now;
					}
				} else {
					mFirstBlockTime = 0;
				}
				boolean blocked = mFirstBlockTime != 0 && mFirstBlockTime + ELAPSE_BLOCKED < now;
				result = blocked;
			} else {
				mFirstBlockTime = 0;
			}
		} else {
			mFirstBlockTime = 0;
		}
		return result;
	}
	
	/**
	 * Hands the current play and every still-pending play over to the caller's list. Pending
	 * entries are copied and their own mInfo is set to null. When their queued MSG_CMD_PLAY later
	 * reaches switchPlay here, it sees the null info and drops them, so no program ends up played
	 * twice.
	 */
	void shiftTask(List<MediaPlayInfo> playList) {
		Log.d(TAG, "shiftTask");
		synchronized(this) {
			if (mPlay != null) {
				playList.add(mPlay);
			}		
			for (MediaPlayInfo info : mPlayList) {
				if (info.mInfo != null) {
					playList.add(new MediaPlayInfo(info));
					info.mInfo = null;
				}
			}
		}
	}
	
	/**
	 * Arms a single timeout. It carries the ordinal of the program state at arming time and the
	 * current player. When it fires, BusyState raises its event only if the state ordinal has not
	 * changed. Removing any earlier timeout first keeps at most one pending.
	 */
	private void checkTimeout() {
		PlayStatus.ProgramState status = mPlay.mInfo.getState();
				
		int what = status.ordinal();
		
		removeMessages(MSG_ON_TIMEOUT);
		sendMessageDelayed(obtainMessage(MSG_ON_TIMEOUT, what, 0, mMediaPlayer), ELAPSE_TIMEOUT);
	}
	
	/**
	 * Detaches the current play from the player. Fields are cleared under the lock first, so
	 * getters from other threads see null. Teardown then runs outside the lock: release when the
	 * extension reports no MediaPlayer of its own, otherwise reset so the cached player can be
	 * reused. Callbacks from the old player that are already queued are discarded at the end.
	 */
	private void freePlayer() {
		Log.v(TAG, "freePlayer");
		MediaPlayInfo play = mPlay;
		IMediaPlayerFactory mediaPlayerFactory = mMediaPlayerFactory;
		MediaPlayer mediaPlayer = mMediaPlayer;
		MediaExtensions remotePlayer = mExtendPlayer;
		boolean remove = mExtendPlayer != null && mExtendPlayer.getMediaPlayer() == null;
		if (play.mDisplay != null) {
			// -1 is the same value doConfig uses when luminance is cleared.
			play.mDisplay.setBrightness(-1);
		}
		synchronized(this) {
			mPlay = null;
			if (mMediaPlayer != null && mMediaPlayer == null) {
				remove = true;
			}
			mMediaPlayerFactory = null;
			mMediaPlayer = null;
			mExtendPlayer = null;
		}
		if (remotePlayer != null) {
			if (remove) {
				setMediaDisplay(remotePlayer, null);
				Log.v(TAG, "freePlayer: release");
				try {
					mediaPlayer.release();	
				} catch (Exception e) {
					Log.w(TAG, "freePlayer: release", e);
				}
				// A released extension must not stay as the pending one, or a later detach would
				// go through a released player.
				if (mPendingPlayer == remotePlayer) {
					mPendingPlayer = null;
					mPendingDisplay = null;
				}
				// With the player released, its map entry goes too, so the next createPlayer for
				// this factory builds a new MediaPlayer.
				mMediaPlayerMap.remove(mediaPlayerFactory);
				if (play.mDisplay.mDisplayView != null) {
					play.mDisplay.mDisplayView.refresh();
				}
			} else {
				Log.v(TAG, "freePlayer: reset");
				try {
					mediaPlayer.reset();
				} catch (Exception e) {
					Log.w(TAG, "freePlayer: reset", e);
				}
			}

		}
		// Error, info and timeout messages from the old player are dropped, so they cannot act on
		// the next play once a new mMediaPlayer is set.
		if (getHandler().hasMessages(MSG_ON_ERROR)) {
			Log.w(TAG, "freePlayer remove all pending MSG_ON_ERROR");
			removeMessages(MSG_ON_ERROR);
		}
		removeMessages(MSG_ON_INFO);
		removeMessages(MSG_ON_TIMEOUT);
	}
	
	/**
	 * Consumes one MSG_CMD_PLAY. The head of mPlayList is removed to keep list and messages
	 * paired, and the play becomes current only if nothing is queued after it. Example: three
	 * quick play() calls queue A, B and C. A is processed with two pending and stopped, B with one
	 * pending and stopped, and C with none becomes mPlay. A null obj means the message was already
	 * consumed (switchPlayEx clears it), so nothing is done and false is returned.
	 */
	private boolean switchPlay(Message msg) {
		boolean result = false;
		if (msg.obj == null) {
			return result;
		}
		Log.d(TAG, "switchPlay");
		
		MediaPlayInfo play = (MediaPlayInfo)msg.obj;
		msg.obj = null;

		synchronized(this) {
			mPlayList.remove(0);
			if (play.mInfo == null) {
				Log.d(TAG, "switchPlay: null info");
				return result;
			}
			if (mPlayList.size() <= 0) {
				mPlay = play;
				result = true;
			} else {
				Log.d(TAG, "switchPlay: not current, " + mPlayList.size() + " pending");
			}
		}
		
		if (!result) {
			// A superseded play is reported stopped without ever touching the player.
			play.onStateChangeTo(ProgramState.STOPPED);
		}
		
		return result;
	}
	
	/**
	 * Resolves the factory for this URL and these headers. On a cache miss it creates the
	 * MediaPlayer and routes all listeners to this object. The factory itself is returned and
	 * callers read the extension from mMediaPlayerMap. Null comes back when no factory matches or
	 * creation throws.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private IMediaPlayerFactory createPlayer(String url, Map<String, String> headers) {
		IMediaPlayerFactory mediaPlayerFactory = MediaPlayerFactory.find(url, headers);
		MediaExtensions remotePlayer;
		MediaPlayer mediaPlayer;
		if (mediaPlayerFactory == null) {
			return null;
		}
		synchronized(mMediaPlayerMap) {
			remotePlayer = mMediaPlayerMap.get(mediaPlayerFactory);
			if (remotePlayer == null) {
				Log.d(TAG, "createPlayer: new player from factory " + mediaPlayerFactory);
				try {
					mediaPlayer = mediaPlayerFactory.create();
				} catch (Exception e) {
					Log.w(TAG, "createPlayer", e);
					return null;
				}
				remotePlayer = mediaPlayerFactory.getExtensions(mediaPlayer);
				mMediaPlayerMap.put(mediaPlayerFactory, remotePlayer);
				mediaPlayer.setScreenOnWhilePlaying(true);
				
			    mediaPlayer.setOnCompletionListener(this);
			    mediaPlayer.setOnErrorListener(this);
			    mediaPlayer.setOnPreparedListener(this);
			    mediaPlayer.setOnSeekCompleteListener(this);
			    mediaPlayer.setOnBufferingUpdateListener(this);
			    mediaPlayer.setOnInfoListener(this);
			    mediaPlayer.setOnVideoSizeChangedListener(this);
			    
				// Timed text goes through an anonymous listener that draws directly in onTimedText
				// rather than posting a message.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mediaPlayer.setOnTimedTextListener(new OnTimedTextListener() {
						
						@Override
						public void onTimedText(MediaPlayer player, TimedText text) {
							MediaProgramPlayer.this.onTimedText(player, text);	
						}
					});		
				} else {
					Log.e(TAG, "createPlayer: timedtext is not supported on android " + Build.VERSION.RELEASE);
				}
			}
		}
		
		return mediaPlayerFactory;
	}
	
	private boolean setDataSource() {
		IMediaPlayerFactory mediaPlayerFactory;
		String playUrl;
		Map<String, String> headers = new TreeMap<String, String>();
		AssetFileDescriptor fd;
		
		if (mPlay.mJointInfo != null) {
			fd = mPlay.mJointInfo.getPlayFd(headers);
			if (fd == null) {
				playUrl = mPlay.mJointInfo.getPlayUrl(headers);
			} else {
				playUrl = "fd:///" + fd;
			}
		} else {
			fd = mPlay.mInfo.getPlayFd(headers);
			if (fd == null) {
				playUrl = mPlay.mInfo.getPlayUrl(headers);
			} else {
				playUrl = "fd:///" + fd;
			}
		}
		
		mediaPlayerFactory = createPlayer(playUrl, headers);
		if (mediaPlayerFactory == null) {
			mPlay.onError("media", 200019);
			return false;
		} else {
			MediaExtensions remotePlayer = mMediaPlayerMap.get(mediaPlayerFactory);
			synchronized(this) {
				mMediaPlayerFactory = mediaPlayerFactory;
				mMediaPlayer = remotePlayer.getMediaPlayer();
				mExtendPlayer = remotePlayer;
			}
			
			// For a remote extension, the class recorded is that of the wrapped implementation,
			// not the wrapper.
			if (remotePlayer instanceof RemoteMediaPlayer.Extensions) {
				remotePlayer = ((RemoteMediaPlayer.Extensions) mExtendPlayer).getImpl();
			}
			Log.d(TAG, "setDataSource: select engine " + remotePlayer.getClass().getName());
			mPlay.setProp(PlayInfo.PROP_ENGINE, remotePlayer.getClass().getName());
			
			// The previously attached display is detached if it belongs to another display or to
			// another player. Otherwise two players could hold one surface, or this player could
			// keep a stale one.
			if (mPendingPlayer != null && (mPlay.mDisplay != mPendingDisplay || mExtendPlayer != mPendingPlayer)) {
				Log.d(TAG, "setDataSource: release peding display, mPendingPlayer: "
						+ mPendingPlayer + ", mPendingDisplay: " + mPendingDisplay);
				setMediaDisplay(mPendingPlayer, null);
				mPendingDisplay.refresh();
				mPendingPlayer = null;
				mPendingDisplay = null;
			}
			
			if (fd != null) {
				try {					
					mMediaPlayer.setDataSource(
							fd.getFileDescriptor(),
							fd.getStartOffset(),
							fd.getLength());
					// The descriptor is closed once MediaPlayer has taken it.
					fd.close();
				} catch (Exception e) {
					Log.w(TAG, "setDataSource", e);
					onError(e);
					return false;
				}
			} else if (playUrl != null) {
				try {
					Log.d(TAG, "setDataSource: url=" + playUrl);
					mMediaPlayer.setDataSource(sPlayerPool.getContext(), Uri.parse(playUrl), headers);
				} catch (Exception e) {
					Log.w(TAG, "setDataSource", e);
					onError(e);
					return false;
				}
			} else {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Any exception from the extension is logged and turned into false, so callers treat it like a
	 * display that is not ready.
	 */
	private boolean setMediaDisplay(MediaExtensions extendPlayer, MediaDisplay display) {
		boolean result = false;
		try {
			result = extendPlayer.setMediaDisplay(display);
		} catch (Exception e) {
			Log.w(TAG, "setMediaDisplay", e);
		}
		return result;
	}
	
	/**
	 * Capabilities are published before preparing starts. Completion arrives later through the
	 * onPrepared callback as MSG_ON_PREPARED.
	 */
	private boolean prepareAsync() {
		boolean result = false;
		try {			
			mPlay.setProp(PlayInfo.PROP_CAPS, mExtendPlayer.getCaps());
			mMediaPlayer.prepareAsync();
			result = true;
		} catch (Exception e) {
			Log.w(TAG, "prepareAsync", e);
			onError(e);
		}
		return result;
	}
	
	/**
	 * Runs on entering Prepared. It publishes duration and capabilities, then the live window,
	 * then tracks, readiness and subtitles, and finally applies the stored configuration through
	 * doWithConfig with the player-reported duration. An image player first gets its duration from
	 * the program, since it has no media length of its own.
	 */
	private void onPrepared() {
		if (mMediaPlayer instanceof ImgMediaPlayer) {
			Integer duration = mPlay.getProp(PlayProgram.PROP_DURATION);
			if (duration != null) {
				((ImgMediaPlayer)mMediaPlayer).setDuration(duration);
			}
		}
		
		int duration = 0;
		try {
			duration = mMediaPlayer.getDuration();
			Log.d(TAG, "onPrepared: duration: " + duration);
			// A negative duration from the player is not published.
			if (duration >= 0) {
				mPlay.setProp(PlayInfo.PROP_DURATION, duration);
			}
		} catch (Exception e) {
			Log.w(TAG, "onPrepared", e);
		}
		mPlay.setProp(PlayInfo.PROP_CAPS, mExtendPlayer.getCaps());
		
		// On a seekable live program, a program duration wins. Otherwise the window is derived
		// from the live start and current times. Example: start 1000, current 61000 and uptime
		// 500000 give a start clock of 440000 and a duration of 60000. getCurrentPosition then
		// keeps refreshing the duration as uptime minus that clock, so the window grows in real
		// time.
		if (mPlay.mInfo.isSeekableLive()) {
			int d = mPlay.getProp(PlayProgram.PROP_DURATION, 0);
			if (d > 0) {
				mPlay.setProp(PlayInfo.PROP_DURATION, d);
			} else {
				long startTime = mPlay.getProp(PlayProgram.PROP_LIVE_TIME, -1l);
				long current2 = mPlay.getProp(PlayProgram.PROP_LIVE_CURRENT, -1l);
				if (startTime > 0 && current2 >= startTime) {
					mPlay.mStartTimeClock = SystemClock.uptimeMillis() + startTime - current2;
					if (mPlay.mStartTimeClock == 0) {
						mPlay.mStartTimeClock = 1; // zero means no start clock
					}
					mPlay.setProp(PlayInfo.PROP_DURATION, (int)(current2 - startTime));
				}
			}
		}
		
		// Before Jelly Bean no rendering-start info can arrive, so readiness is signalled here
		// directly. From Jelly Bean on it comes through MSG_ON_INFO, including the one
		// getTrackInfo posts when there is no video track.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {	
			addTimedTextSource();
			getTrackInfo();
		} else {
			Log.e(TAG, "onPrepared timedtext is not supported on android " + Build.VERSION.RELEASE);
			Log.e(TAG, "onPrepared trackinfo is not supported on android " + Build.VERSION.RELEASE);
			Log.d(TAG, "onPrepared MEDIA_INFO_VIDEO_RENDERING_START is not supported on android " + Build.VERSION.RELEASE);
			onReady(76);
		}
		mPlay.mInfo.setupMoreInfo();
		
		doWithConfig(duration);
	}
	
	/**
	 * Adds subtitle files from the URL list, or else from the single URL. Only paths ending in
	 * ".srt" are added, as SubRip. Failures are logged and swallowed, so subtitles can never stop
	 * the playback from starting.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addTimedTextSource() {
		try {
			String[] textPaths = mPlay.getProp(PlayProgram.PROP_TEXT_URLS);
			if (textPaths == null) {
				String text = mPlay.getProp(PlayProgram.PROP_TEXT_URL);
				if (text != null) {
					textPaths = new String[] {text};
				}
			}
			
			if (textPaths != null) {
				for (String path : textPaths) {
					if (path.endsWith(".srt")) {
						mMediaPlayer.addTimedTextSource(path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "addTimedTextSource", e);
		}
	}
	
	/**
	 * Builds the program's track list from MediaPlayer tracks, with indexes matching
	 * MediaPlayer's, so selectTrack can use them directly. The first audio track becomes
	 * PROP_AUDIO_TRACK. textIndex ends up at the first video track. Example: tracks [video, audio,
	 * timedtext] give audioIndex 1 and textIndex 0.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void getTrackInfo() {
		try {			
			int audioIndex = -1;
			int textIndex = -1;
			int i;
			int size;
			
			int width = mMediaPlayer.getVideoWidth();
			int height = mMediaPlayer.getVideoHeight();
			Log.d(TAG, "getTrackInfo: width: " + width + ", height: " + height);
			if (width > 0 && height > 0) {
				mPlay.setProp(PlayInfo.PROP_VIDEO_WIDTH, width);
				mPlay.setProp(PlayInfo.PROP_VIDEO_HEIGHT, height);	
			}
			
			int sessionId = mMediaPlayer.getAudioSessionId();
			mPlay.setProp(PlayInfo.PROP_AUDIO_SESSION_ID, sessionId);
			MediaPlayer.TrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();
			// A null track array is treated as empty so that the synthesizing steps below still
			// run.
			if (trackInfo == null) {
				trackInfo = new MediaPlayer.TrackInfo[0];
			}
			
			List<com.ixraren.player.core.PlayInfo.TrackInfo> mediaTracks = new ArrayList<com.ixraren.player.core.PlayInfo.TrackInfo>();
			size = trackInfo.length;
			for (i = 0; i < size; i++) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Log.d(TAG, "Track #" + i + ": " + trackInfo[i].getFormat());
				} else {
					Log.d(TAG, "Track #" + i + ": " + trackInfo[i].getLanguage());
				}
				MediaFormatImpl prop = new MediaFormatImpl(trackInfo[i], width, height);
				if (prop.type == Type.AUDIO) {
					if (audioIndex < 0) {
						audioIndex = i;
					}
				} else if (prop.type == Type.VIDEO) {
					if (textIndex < 0) {
						textIndex = i;
					}
				}
				com.ixraren.player.core.PlayInfo.TrackInfo trackInfo2 = new com.ixraren.player.core.PlayInfo.TrackInfo(prop.type, prop);
				mediaTracks.add(trackInfo2);
			}
			

			// With no audio track but a non-zero audio session, an audio entry is appended after
			// the real tracks, keeping the real indexes unchanged. Likewise a video entry is
			// appended when no video track exists but a frame size is known.
			if (audioIndex < 0 && sessionId != 0) {
				audioIndex = mediaTracks.size();
				mediaTracks.add(new com.ixraren.player.core.PlayInfo.TrackInfo(Type.AUDIO,
						new com.ixraren.player.core.PlayInfo.MediaFormat()));
			}
			if (textIndex < 0 && width > 0 && height > 0) {
				textIndex = mediaTracks.size();
				mediaTracks.add(new com.ixraren.player.core.PlayInfo.TrackInfo(Type.VIDEO,
						new MediaFormatImpl(width, height)));
			}
			
			mPlay.setProp(PlayInfo.PROP_TRACKS, mediaTracks.toArray(new com.ixraren.player.core.PlayInfo.TrackInfo[mediaTracks.size()]));
			if (audioIndex >= 0) {
				mPlay.setProp(PlayInfo.PROP_AUDIO_TRACK, audioIndex);
			}
			// Still no video entry means no frame size either. The info posted through the public
			// callback is queued and handled later, like a real player info.
			if (textIndex < 0) {
				onInfo(mMediaPlayer, 1, 78);
			}
			
		} catch (Exception e) {
			Log.w(TAG, "getTrackInfo", e);
		}
	}
	
	/**
	 * Applies the play's stored settings to the freshly prepared player, in this order: initial
	 * seek, tail timer, program timers, spot timers, joint timers, volume, luminance, display
	 * info, then audio and text languages. The initial seek position is reported last, after
	 * everything else is set up.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void doWithConfig(int duration) {
		Integer prop;
		int seek = -1;
		
		mPlay.onTime(0, 0);
		prop = mPlay.getProp(PlayInfo.PROP_SEEK_TO, -1);
		boolean live = mPlay.mInfo.isSeekableLive();
		boolean canSeek = !live || mExtendPlayer.hasCap("com.ixraren.player.LIVE_SHIFT");
		// A seek needs a positive target, or zero on a seekable live program, plus an engine able
		// to seek and a target below the reported duration. An unknown duration of 0 therefore
		// skips it. Example: target 30000 with duration 120000 on a non-live program seeks to
		// 30000.
		if ((prop > 0 || (prop == 0 && live)) && canSeek && prop < duration) {
			seek = prop;
			Log.d(TAG, "doWithConfig: seek=" + seek);
			try {
				mPlay.mInfo.getStatus().setPosition(seek);
				if (mPlay.mInfo.hasProp(PlayInfo.PROP_SEEK_BY)) {
					mPlay.onEvent(4, mPlay.getProp(PlayInfo.PROP_SEEK_BY));
				}
				mMediaPlayer.seekTo(seek);
			} catch (Exception e) {
				Log.w(TAG, "doWithConfig", e);
			}
		}
		
		// The default tail of duration+1 keeps the timer off when no tail is set. A negative tail
		// forces auto-stop at its absolute value and makes the timer end in Idle instead of
		// Completed. Example: tail -90000 with unknown duration gives duration 90001 and a timer
		// at 90000. Tail 110000 with duration 120000 fires only when PROP_SKIP_HEAD_TAIL is true.
		final int tail = mPlay.getProp(PlayProgram.PROP_TAIL_POS, duration + 1);
		int tail2 = tail;
		boolean autoStop = mPlay.getProp(PlayPackage.PROP_SKIP_HEAD_TAIL, false);
		if (tail2 < 0) {
			tail2 = Math.abs(tail2);
			autoStop = true;
			if (duration <= 0) {
				duration = tail2 + 1;
			}
		}
		Log.d(TAG, "doWithConfig: duration: " + duration + ", tail2= " + tail2);
		if (tail2 < duration && autoStop) {
			int flags = 0;
			if (tail < 0) {
				flags = 33554432;
			}
			mPlay.addTimer(tail2, flags, new MediaPlayInfo.OnTimerListener() {				
				@Override
				public void onTimer(int id, int event, int now) {
					if (tail < 0) {
						// If the timer fires while PreparedState is handling a seek, arg1 is set
						// to -1 so that its guarded seekTo is skipped after the machine has
						// already moved to Idle.
						Message msg = getCurrentMessage();
						if (msg.what == MSG_CMD_SEEK) {
							msg.arg1 = -1;
							mPlay.onEvent(5, msg.arg2);
						}
						transitionTo(mIdleState);
					} else {
						int duration = mMediaPlayer.getDuration();
						mPlay.onEvent(4, 7);
						mPlay.onEvent(5, duration);
						transitionTo(mCompletedState);
					}
				}
			});
		}
		
		mPlay.addTimers();

		// Spot timers ask the play's owner to insert spots at the fired position.
		int[] spotSet = mPlay.mPlayer.getSpotTimeEvents(0);
		if (spotSet != null) {
			mPlay.addTimers(spotSet, 0, new MediaPlayInfo.OnTimerListener() {
				
				@Override
				public void onTimer(int id, int event, int now) {
					mPlay.mPlayer.insertSpots(mPlay.mInfo, now);
				}
			});
		}
		
		// Each joint time event switches to the next joined segment without touching the player.
		if (mPlay.mJointInfo != null) {
			int jointTime[] = mPlay.mJointInfo
							.getProp(PlayProgram.PROP_TIME_EVENT);
			
			MediaPlayInfo.OnTimerListener listener = new MediaPlayInfo.OnTimerListener() {
				
				@Override
				public void onTimer(int id, int event, int now) {
					jointSwitch(now);
				}
			};
			for (int time : jointTime) {
				mPlay.addTimer(time, 0, listener);
			}
		}
		
		float[] volumnes = mPlay.getProp(PlayPackage.PROP_VOLUME);
		if (volumnes != null) {
			setVolume(volumnes);
		}
		
    	doConfig(PlayPackage.PROP_LUMINANCE, mPlay.getProp(PlayPackage.PROP_LUMINANCE));
    	
    	setPosition();
		
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    		String lang = mPlay.getProp(PlayPackage.PROP_AUDIO_LANG);
    		String textLang = mPlay.getProp(PlayPackage.PROP_TEXT_LANG);
    		
    		if (lang != null) {
    			setLang(Type.AUDIO, lang);
    		}
    		if (textLang != null) {
    			setLang(Type.TEXT, textLang);
    		}
    	} else {
    		Log.w(TAG, "doWithConfig:  selectTrack is not supported on android " + Build.VERSION.RELEASE);		
    	}
		Log.d(TAG, "doWithConfig", mPlay);
		// Reports the initial seek position with the same flag PreparedState uses for user seeks.
		if (seek >= 0) {
			mPlay.onTime(33554432, seek);
		}
	}
	
	/**
	 * Readiness is reported at most once while the ready flag stays set. The first call raises
	 * event 1 and starts the onTime timer loop. PreparedState.exit clears the flag, so a later
	 * prepare reports readiness again.
	 */
	private void onReady(int code) {
		Log.d(TAG, "onReady extra: " + code);
		PlayStatus.ProgramStatus status = mPlay.mInfo.getStatus();
		if (status.isReady1()) {
			return ;
		}
		mPlay.onEvent(1, code);
		onTime(0);
	}
	
	/**
	 * Moves to the next joined segment while the same player keeps playing. Listeners see the old
	 * program complete and stop, then the new one go through initialized, preparing, prepared and
	 * started, with timers rebuilt. The offset makes positions restart at zero. Example: a switch
	 * at 300000 gives an offset of -300000, so a player position of 305000 reads 5000.
	 */
	private void jointSwitch(int now) {
		Log.d(TAG, "jointSwitch offset: " + now);
		mPlay.mJointInfo.setIndex(mPlay.mJointInfo.getIndex() + 1);
		
		PlayInfo oldPackageInfo = mPlay.mInfo;
		mPlay.onStateChangeTo(ProgramState.COMPLETED);
		mPlay.onStateChangeTo(ProgramState.STOPPED);
		
		mPlay.mJoinOffset = -now;
		mPlay.mInfo.merge(oldPackageInfo);
		mPlay.onStateChangeTo(ProgramState.INITIALIZED);
		mPlay.onStateChangeTo(ProgramState.PREPARING);
		mPlay.onStateChangeTo(ProgramState.PREPARED);
		mPlay.removeTimers(null);
		mPlay.addTimers();
		mPlay.onStateChangeTo(ProgramState.STARTED);
	}

	/**
	 * Tries to replace the source of the running player instead of restarting. This needs the
	 * SWITCH_SOURCE capability, info on the play, and PROP_INDEX equal to -4, and checks that fail
	 * return false with the message left intact. An earlier parked switch is abandoned along with
	 * its queue entry. If the program is already updated, the switch happens now; otherwise the
	 * play is parked until MSG_PROGRAM_UPDATED. A failed switch puts the play back in obj, so
	 * BusyState restarts through Idle.
	 */
	private boolean switchPlayEx(Message msg) {
		Log.d(TAG, "switchPlayEx " + msg);
		if (!mExtendPlayer.hasCap("com.ixraren.player.SWITCH_SOURCE")) {
			return false;
		}
		
		MediaPlayInfo play = (MediaPlayInfo)msg.obj;
		if (play.mInfo == null) {
			return false;
		}
		if (play.getProp(PlayInfo.PROP_INDEX) != -4) {
			return false;
		}
		
		msg.obj = null;
		if (mSwitchPlay != null) {
			mPlayList.remove(0);
			mSwitchPlay.onStateChangeTo(ProgramState.STOPPED);
			mSwitchPlay = null;
		}
		
		if (play.mPlayer.updateProgram(this, play.mInfo)) {
			if (!switchPlayEx(play)) {
				msg.obj = play;
				return false;
			}
			mPlayList.remove(0);
			mPlay.onStateChangeTo(ProgramState.STOPPED);
			mPlay = play;	
		} else {
			mSwitchPlay = play;
		}
		return true;
	}
	
	/**
	 * A failed switch reports error 200101 on the new play.
	 */
	private boolean switchPlayEx(MediaPlayInfo play) {
		Log.d(TAG, "switchPlayEx " + play);
		if (!switchSource(play.mInfo, true)) {
			play.onError("media", 200101);
			return false;
		}
		return true;
	}
	
	/**
	 * Asks the engine to switch to the info's current URL, with flush passed as 1 or 0. A missing
	 * URL returns false without calling the engine.
	 */
	private boolean switchSource(PlayInfo info, boolean flush) {
		Map<String, String> headers = new TreeMap<String, String>();
		String url = info.getPlayUrl(headers);
		if (url != null) {
			boolean result = mExtendPlayer.switchSource(url, headers, flush ? 1 : 0);
			return result;
		}
		return false;
	}
	
	/**
	 * Handles player info once the extension has translated what and extra. Code 1 means
	 * readiness, 703 forwards extra as bandwidth, and 10000 closes source switches. Every other
	 * positive code becomes a program event, and codes 100 to 199 are also logged as warnings.
	 * Non-positive codes are dropped.
	 */
	private boolean onInfo(int what, int extra) {
		mCode[0] = what;
		mCode[1] = extra;
		mExtendPlayer.translateInfo(mCode);
		what = mCode[0];
		extra = mCode[1];
		switch (what) {
		case 1:
			onReady(extra);
			break;
		case 703:
			mPlay.mPlayer.onBandwidth(extra);
			break;
		case 10000:
			// Each started switch raised mSwitchPending, and the event fires only when the last
			// one completes. Example: two quick quality changes make the count 2; the first 10000
			// brings it to 1 silently and the second to 0, raising event 9. A negative extra is
			// passed on in place of the recorded switch-by index.
			if (mPlay.mSwitchPending > 0) {
				if (--mPlay.mSwitchPending == 0) {
					int by = mPlay.mInfo.getProp(PlayInfo.PROP_SWITCH_BY, -1);
					mPlay.onEvent(9,
							extra < 0 ? extra : by);
				}
			}
			break;
		default:
			if (what <= 0) {
				break;
			}
			if (what >= 100 && what < 200) {
				Log.w(TAG, "onInfo: warning"
						+ " what: " + what
						+ " extra: " + extra);
			}
			mPlay.onEvent(what, extra);
			break;
		}
		return true;
	}

	private void onError(Exception e) {
		mPlay.onError("media", e);
	}
	
	/**
	 * The extension maps the raw pair to an error domain and rewrites extra to the code reported
	 * with it.
	 */
	private void onError(int what, int extra) {
		mCode[0] = what;
		mCode[1] = extra;
		String domain = mExtendPlayer.translateError(mCode);
		extra = mCode[1];
		mPlay.onError(domain, extra);
	}
	
	/**
	 * The queue entry and its message are created together, keeping the one-to-one pairing that
	 * switchPlay relies on.
	 */
	public void play(MediaTaskPlayer remoteSession, PlayInfo info, Display display) {
		MediaPlayInfo play = new MediaPlayInfo(remoteSession, info, display);
		synchronized(this) {
			mPlayList.add(play);
		}
		sendMessage(obtainMessage(MSG_CMD_PLAY, play));
	}
	
	/**
	 * Asks the engine that handles joint content to join nextInfo after info. The forced headers
	 * steer factory lookup, and the lookup creates and caches a player as a side effect. nextInfo
	 * comes back unchanged if the engine returned it as is, other results are wrapped in a new
	 * PlayInfo, and null comes back when no factory matches or the engine declines.
	 */
	public PlayInfo joint(PlayInfo info, PlayInfo nextInfo) {
		PlayInfo result = null;
		Map<String, String> headers = new TreeMap<String, String>();
		String url = info.getPlayUrl(headers);
		headers.put("Content-Type", "joint/*");
		headers.put("X-FORCE-ENGINE", "true");
		IMediaPlayerFactory mediaPlayerFactory = createPlayer(url, headers);
		if (mediaPlayerFactory != null) {
			MediaExtensions remotePlayer = mMediaPlayerMap.get(mediaPlayerFactory);
			com.ixraren.player.core.PlayInfo jointInfo = remotePlayer.joint(info.getPackage(), info, nextInfo);
			
			if (jointInfo == null) {
				result = null;
			} else if (jointInfo == nextInfo) {
				result = nextInfo;
			} else {
				result = new PlayInfo(jointInfo);
			}
		}
		return result;
	}
	
	public void play(MediaTaskPlayer remoteSession, PlayInfo info, PlayInfo jointInfo, Display display) {
		synchronized(this) {
			// Only with nothing queued can the current play be updated in place, because a queued
			// play would otherwise be overtaken.
			if (mPlayList.isEmpty() && mPlay != null && jointInfo == mPlay.mJointInfo) {
				// same joint info, update the current play in place
				mPlay.mInfo = info;
				mPlay.mJointInfo = jointInfo;
			} else {
				MediaPlayInfo play = new MediaPlayInfo(remoteSession, info, display);
				play.mJointInfo = jointInfo;
				mPlayList.add(play);
				sendMessage(obtainMessage(MSG_CMD_PLAY, play));
			}
		}
	}
	
	public void stop() {
		sendMessage(MSG_CMD_STOP);
	}
	
	public void pause() {
		sendMessage(MSG_CMD_PAUSE);
	}
	
	public void resume() {
		sendMessage(MSG_CMD_RESUME);
	}
	
	/**
	 * arg1 is the target and arg2 the current joint-adjusted position (0 with no player).
	 * PreparedState reports arg2 as the old position before seeking. Before that, BusyState stores
	 * the target for doWithConfig.
	 */
	public void seekTo(int msec) {
		int jointOffset = 0;
		synchronized(this) {
			if (mPlay != null && mMediaPlayer != null) {
				jointOffset = mMediaPlayer.getCurrentPosition() + mPlay.mJoinOffset;
			}
		}
		sendMessage(obtainMessage(MSG_CMD_SEEK, msec, jointOffset));
	}

	/**
	 * Posts the key and value as an Object[] pair. Keys outside the accepted set return false and
	 * post nothing. An accepted key takes effect only while Preparing (source keys only) or
	 * Prepared. In any other state the message goes unhandled.
	 */
	public <E> boolean config(PropConfigurableKey<E> key, E value) {
		boolean canSwitch;
		synchronized(this) {
			canSwitch = mExtendPlayer != null && mExtendPlayer.hasCap("com.ixraren.player.SWITCH_SOURCE");
		}
		if (sConfigKeys.contains(key) ||
				(canSwitch
						&& (key == PlayURL.PROP_QUALITY
						|| key == PlayInfo.PROP_URL_SELECT
						|| key == PlayURL.PROP_NARRATOR
						|| key == PlayURL.PROP_PERSPECTIVE))) {
			sendMessage(MSG_CMD_CONFIG, new Object[] {key, value});
			return true;
		}
		return false;
	}
	
	/**
	 * arg1 is 1 on success. Receivers match obj by identity against the info they are waiting for.
	 */
	public void onProgramUpdated(PlayInfo info, boolean result) {
		sendMessage(obtainMessage(MSG_PROGRAM_UPDATED, result ? 1 : 0, 0, info));
	}
	
	/**
	 * Switches the source on quality, narrator or perspective keys, or on an explicit URL index,
	 * without flushing. Any other key does nothing and returns false. For the property keys the
	 * URL selection is cleared before switching, and for the index key it is set. Either way the
	 * old selection is restored if the switch fails. A success counts one pending switch, records
	 * the switch-by index (-1 for an explicit index) and raises event 8. PROP_URL_SELECT is
	 * reported as the updated key.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean doConfigInPreparing(PropConfigurableKey<?> key, Object value) {
		Log.d(TAG, "doConfigInPreparing " + key);
		
		int index;
		Integer selectedIndex;
		boolean result = false;
		
		if (key == PlayURL.PROP_QUALITY
				|| key == PlayURL.PROP_NARRATOR
				|| key == PlayURL.PROP_PERSPECTIVE) {
			selectedIndex = mPlay.getProp(PlayInfo.PROP_URL_SELECT);
			mPlay.setProp(PlayInfo.PROP_URL_SELECT, null);
			
			result = switchSource(mPlay.mInfo, false);
			if (result) {
				mPlay.mSwitchPending++;
				index = PlayURL.getPropIndex(key);
				mPlay.mInfo.setProp(PlayInfo.PROP_SWITCH_BY, index);
				mPlay.onEvent(8, index);
				key = PlayInfo.PROP_URL_SELECT;
			} else {
				mPlay.setProp(PlayInfo.PROP_URL_SELECT, selectedIndex);
			}
		} else if (key == PlayInfo.PROP_URL_SELECT) {
			selectedIndex = mPlay.getProp(PlayInfo.PROP_URL_SELECT);
			mPlay.setProp(PlayInfo.PROP_URL_SELECT, (Integer) value);
			
			result = switchSource(mPlay.mInfo, false);
			if (result) {
				mPlay.mSwitchPending++;
				index = -1;
				mPlay.mInfo.setProp(PlayInfo.PROP_SWITCH_BY, index);
				mPlay.onEvent(8, index);
			} else {
				mPlay.setProp(PlayInfo.PROP_URL_SELECT, selectedIndex);
			}
		}
		
		if (result && key != null) {
			mPlay.onInfoUpdated(key);
		}
		
		return result;
	}
	
	/**
	 * Applies one configuration change while prepared. Volume, luminance and zoom report no update
	 * callback. Language keys are rewritten to the matching track key, so listeners see which
	 * track changed. Keys not listed here go to doConfigInPreparing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean doConfig(PropConfigurableKey<?> key, Object value) {
		boolean result;
		if (key == PlayPackage.PROP_VOLUME) {
			result = setVolume((float[])value);			
			key = null; // no callback
		} else if (key == PlayPackage.PROP_LUMINANCE) {
			if (value == null) {
				mPlay.mDisplay.setBrightness(-1);
			} else {				
				mPlay.mDisplay.setBrightness((Float)value);
			}
			result = true;
			key = null; // no callback
		} else if (key == PlayPackage.PROP_AUDIO_LANG) {
			key = PlayInfo.PROP_AUDIO_TRACK;
			result = setLang(Type.AUDIO, (String) value);
		} else if (key == PlayPackage.PROP_TEXT_LANG) {
			key = PlayInfo.PROP_TEXT_TRACK;
			result = setLang(Type.TEXT, (String) value);
		} else if (key == PlayInfo.PROP_AUDIO_TRACK) {
			result = setTrack(Type.AUDIO, (Integer) value);
		} else if (key == PlayInfo.PROP_TEXT_TRACK) {
			result = setTrack(Type.TEXT, (Integer) value);
		} else if(key == PlayPackage.PROP_ZOOM_MODE) {
			result = setPosition();
			key = null;	// no callback		
		} else {
			return doConfigInPreparing(key, value);
		}
		if (result && key != null) {
			mPlay.onInfoUpdated(key);
		}
		
		return result;
	}
	
	/**
	 * An empty array fails. One value sets both channels, and two or more set left and right from
	 * the first two. Example: {0.5} gives setVolume(0.5, 0.5).
	 */
	private boolean setVolume(float[] volumes) {
		boolean result = false;
		if (volumes.length == 0) {
			return result;
		}
		try {
			if (volumes.length == 1) {
				mMediaPlayer.setVolume(volumes[0], volumes[0]);
			} else {
				mMediaPlayer.setVolume(volumes[0], volumes[1]);
			}
			result = true;
		} catch (Exception e) {
			Log.w(TAG, "setVolume", e);
		}
		return result;
	}
	
	/**
	 * Selects the first track of the type whose language equals lang. It returns false when no
	 * track matches or no track list exists yet. A null lang clears the selection instead.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean setLang(Type type, String lang) {
		boolean result = false;
		
		com.ixraren.player.core.PlayInfo.TrackInfo[] trackInfo = mPlay.getProp(PlayInfo.PROP_TRACKS);
		if (trackInfo == null) {
			return result;
		}

		if (lang != null) {
			int i;
			int size;
			
			for (i = 0, size = trackInfo.length; i < size; i++) {
				if (trackInfo[i].getType() == type) {
					if (lang.equals(trackInfo[i].getLanguage())) {
						return setTrack(type, i);
					}
				}
			}
		} else {
			result = setTrack(type, null);
		}
		
		return result;
	}
	
	/**
	 * Only audio and text have a selection property. Other types give null.
	 */
	private static PropConfigurableKey<Integer> trackTypePropKey(Type type) {
		switch (type) {
		case AUDIO:
			return PlayInfo.PROP_AUDIO_TRACK;
		case TEXT:
			return PlayInfo.PROP_TEXT_TRACK;
		default:
			return null;
		}
	}
	
	/**
	 * A non-null index must be in range and of the requested type. Null clears the selection: for
	 * text the old track is deselected in the player, while for audio only the stored property is
	 * cleared. The stored property is updated only after the player call succeeds. True also comes
	 * back when nothing needed to change.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean setTrack(Type type, Integer track) {
		Log.d(TAG, "setTrack type=" + type + ", index=" + track);
		PropConfigurableKey<Integer> key;
		Integer oldTrack;
		
		com.ixraren.player.core.PlayInfo.TrackInfo[] trackInfo = mPlay.getProp(PlayInfo.PROP_TRACKS);
		if (trackInfo == null) {
			return false;
		}
		
		if (track != null && (track >= trackInfo.length
				|| trackInfo[track].getType() != type)) {
			return false;
		}

		key = trackTypePropKey(type);
		oldTrack = mPlay.getProp(key);
		try {
			if (oldTrack != track) {
				if (track != null) {
					mMediaPlayer.selectTrack(track);
				} else if (oldTrack != null) {
					if (type == Type.TEXT) {
						mMediaPlayer.deselectTrack(oldTrack);
					}
				}
				mPlay.setProp(key, track);
			}
		} catch (Exception e) {
			Log.w(TAG, "setTrack", e);
			return false;
		}
		return true;
	}
	
	/**
	 * Gives the display view the current info so it can lay out the picture again. Called after
	 * size or zoom changes.
	 */
	private boolean setPosition() {
		synchronized(this) {
			if (mPlay.mDisplay.mDisplayView != null) {
				mPlay.mDisplay.mDisplayView.setPlayInfo(mPlay.mInfo);
			}
			return true;
		}
	}
	
	/**
	 * Drives the program timers. At most one MSG_ON_TIMER is pending. mPlay.onTime returns the
	 * next due position, and if that equals the current one, it is asked again with no flag. The
	 * next message is scheduled for the difference. Example: position 10000 and a next timer at
	 * 12500 schedule a message 2500 ms later. A due position not ahead, or a negative position,
	 * schedules nothing.
	 */
	private void onTime(int flag) {
		removeMessages(MSG_ON_TIMER);
		int pos = getCurrentPosition();
		Log.v(TAG, "onTime event: " + flag + ", pos: " + pos);
		if (pos >= 0) {
			mPlay.mInfo.getStatus().setPosition(pos);
			int pos2 = mPlay.onTime(flag, pos);
			Log.v(TAG, "onTime pos2: " + pos2);
			if (pos2 == pos) {
				pos2 = mPlay.onTime(0, pos);
				Log.v(TAG, "onTime pos2: " + pos2);
			}
			if (pos2 > pos) {
				sendMessageDelayed(obtainMessage(MSG_ON_TIMER, 0, 0, mMediaPlayer), pos2 - pos);
			}
		}
	}
	
	/**
	 * The sender holds the message's lock from sending until wait() releases it, and the handlers
	 * take the same lock to notifyAll, so the notification cannot be missed. The caller returns
	 * after handling or after 100 ms, whichever comes first. Interruption ends the wait early.
	 */
	private void updateSurface(Display display) {
		Message msg = obtainMessage(MSG_UPDATE_SURFACE, display);
		synchronized(msg) {
			sendMessage(msg);
			try {
				msg.wait(100);
			} catch (InterruptedException e) {
				
			}
		}
	}

	public int getDuration() {
		synchronized(this) {
			return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
		}
	}
	
	public int getCurrentPosition() {
		synchronized(this) {
			// live programs: refresh the duration from the start clock
			if (mPlay != null) {
				if (mPlay.mStartTimeClock != 0) {
					mPlay.setProp(PlayInfo.PROP_DURATION, 
							(int) (SystemClock.uptimeMillis() - mPlay.mStartTimeClock));
				}
				// While seeking, before readiness, or during a switch, the stored status position
				// is returned instead of the player's, so reported positions don't jump.
				if (mPlay.mInfo.getStatus().isSeeking()) {
					return mPlay.mInfo.getStatus().getPosition();
				} else if (!mPlay.mInfo.getStatus().isReady1()) {
					return mPlay.mInfo.getStatus().getPosition();
				} else if (mPlay.mInfo.getStatus().isSwitching2()) {
					return mPlay.mInfo.getStatus().getPosition();
				}
			}

			// The player position is shifted by the joint offset. -1 means no player is attached.
			int pos = 0;
			if (mMediaPlayer != null) {
				pos = mMediaPlayer.getCurrentPosition();
				if (pos >= 0) {
					pos = pos + mPlay.mJoinOffset;
				}
			} else {
				pos = -1;
			}
			return pos;
		}
	}
	
	public boolean isPlaying() {
		synchronized(this) {
			return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
		}
	}
	
	public boolean canLiveShift() {
		synchronized(this) {
			return mMediaPlayer != null ? mExtendPlayer.hasCap("com.ixraren.player.LIVE_SHIFT") : false;
		}
	}
	
	public void doQuit() {
		quit();
	}
	
	@Override
	protected String getWhatToString(int what) {
		return sMsgNames[what];
	}
	
	/**
	 * Returns the message being processed only if it targets this machine's handler, otherwise
	 * null.
	 */
	public Message getRealCurrentMessage() {
		Message msg = super.getCurrentMessage();
				
		if (msg == null) {
			return null;
		}
		
		if (msg.getTarget() != getHandler()) {
			return null;
		}
		
		return msg;
	}

	@Override
	public String toString() {
		String name = mTid + " " + this.getCurrentState().getName();
		name += " " + getRealCurrentMessage();
		return TAG + " " + name;
	}
	
	/**
	 * The nested entry prints the machine's own dump through a prefixing writer. Errors thrown
	 * during that dump are logged instead of being allowed to abort the surrounding dump.
	 */
	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("mFirstBlockTime", mFirstBlockTime);
		dumpper.dump("mMediaPlayerMap", mMediaPlayerMap);
		dumpper.dump("mMediaPlayer", mMediaPlayer);
		dumpper.dump("mExtendPlayer", mExtendPlayer);
		dumpper.dump("mPendingPlayer", mPendingPlayer);
		dumpper.dump("mPendingDisplay", mPendingDisplay);
		dumpper.dump("mPlayList", mPlayList);
		dumpper.dump("mPlay", mPlay);
		dumpper.dump("mSwitchPlay", mSwitchPlay);
		dumpper.dump("Last Message", (getRealCurrentMessage() == null ? "<null>" : sMsgNames[getCurrentMessage().what]));
		dumpper.dump("StateMachine", new Dumpable() {
			
			@Override
			public void dump(Dumpper dumpper) {
				PrefixPrintWriter pw = new PrefixPrintWriter(dumpper);
				try {
					MediaProgramPlayer.this.dump(null, pw, null);
				} catch (Error e) {
					Log.w(TAG, "dump", e);
				}
			}

			@Override
			public String toString() {
				return MediaProgramPlayer.this.getCurrentState().getName();
			}
			
		});
	}
	
	@Override
	protected void unhandledMessage(Message msg) {
		super.unhandledMessage(msg);
		Log.d(TAG, "unhandledMessage: state: " + getCurrentState().getName()
				+ ", what: " + msgWhatName(msg.what));
	}
	
	private static String msgWhatName(int what) {
		return what < sMsgNames.length ? sMsgNames[what] : "Unknown message " + what;
	}
		
	/**
	 * Runs on MediaPlayer's callback thread and only posts. Returning false lets MediaPlayer go on
	 * to call onCompletion, so an MSG_ON_COMPLETE may follow the error.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onError: what=" + what + ", extra=" + extra);
		sendMessage(obtainMessage(MSG_ON_ERROR, what, extra, mp));
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion");
		sendMessage(MSG_ON_COMPLETE, mp);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.d(TAG, "onSeekComplete");
		sendMessage(MSG_ON_SEEK_COMPLETE, mp);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared");
		sendMessage(MSG_ON_PREPARED, mp);
	}

	/**
	 * Posts the raw pair. Translation happens later, when a state handles the message.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		sendMessage(obtainMessage(MSG_ON_INFO, what, extra, mp));
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		sendMessage(obtainMessage(MSG_ON_BUFFERING_UPDATE, percent, 0, mp));
	}
	
	/**
	 * Runs on the callback thread. It draws under the lock instead of posting, and does nothing
	 * when no play or view is attached.
	 */
	public void onTimedText(MediaPlayer mp, TimedText text) {
		synchronized(this) {
			if (mPlay != null && mPlay.mDisplay.mDisplayView != null) {
				mPlay.mDisplay.mDisplayView.drawText(text);
			}			
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.d(TAG, "onVideoSizeChanged: width=" + width + ", height=" + height);
		sendMessage(obtainMessage(MSG_ON_VIDEO_SIZE_CHANGED, width, height, mp));
	}
	
	/**
	 * Resting state between plays. The first entry, with no play, records the thread id and
	 * registers as idle. Later entries free the player first, then register as idle under the
	 * finished play's stack. Entry through a MSG_CMD_PLAY (BusyState forwarded it here) handles
	 * that play right away. exit marks the player busy under the new play's stack, which
	 * switchPlay has already set.
	 */
	class IdleState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "IdleState enter");
			if (mPlay == null) {
				mTid = Os.gettid();
				sPlayerPool.setIdle("MediaProgramPlayerPool",
						MediaProgramPlayer.this, true);
			} else {
				String playStack = mPlay.mPlayer.playStack();
				freePlayer();
				sPlayerPool.setIdle(playStack, MediaProgramPlayer.this, true);
			}
			
			Message msg = getCurrentMessage();
			if (msg.what == MSG_CMD_PLAY) {
				if (switchPlay(msg)) {
					transitionTo(mInitializingState);
				}
			}
		}
		
		@Override
		public void exit() {
			Log.v(TAG, "IdleState exit");
			sPlayerPool.setIdle(mPlay.mPlayer.playStack(),
					MediaProgramPlayer.this, false);
		}

		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case MSG_CMD_PLAY:
				if (switchPlay(msg)) {
					transitionTo(mInitializingState);
				}
				break;
			// While idle, only the display last paired with a player is reattached. On failure the
			// pair is forgotten.
			case MSG_UPDATE_SURFACE:
				Display display = (Display)msg.obj;
				if (mPendingPlayer != null && mPendingDisplay == display) {
					boolean result = setMediaDisplay(mPendingPlayer, display);
					if (!result) {
						Log.d(TAG, "IdleState: release peding display, mPendingPlayer: "
								+ mPendingPlayer + ", mPendingDisplay: " + mPendingDisplay);
						mPendingPlayer = null;
						mPendingDisplay = null;
					}
					break;
				}
				// not the pending display: leave it unhandled
			default:
				return false;
			}
			
			// Wakes the caller blocked in updateSurface.
			synchronized(msg) {
				if (msg.what == MSG_UPDATE_SURFACE) {
					msg.notifyAll();
				}
			}
			return true;
		}
	}
	
	/**
	 * Parent of every working state, handling what the child states pass up. exit runs before
	 * IdleState.enter frees the player, so mPlay is still set when the program is reported
	 * stopped. Stop and play both restart through Idle. A callback from a replaced player goes
	 * unhandled.
	 */
	class BusyState extends State {
		@Override
		public void exit() {
			Log.v(TAG, "BusyState exit");
			mPlay.onStateChangeTo(ProgramState.STOPPED);
		}

		@Override
		public boolean processMessage(Message msg) {
			if (msg.what >= MSG_ON_PREPARED && msg.obj != mMediaPlayer) {
				return false;
			}
			switch (msg.what) {
			case MSG_CMD_STOP:
				transitionTo(mIdleState);	
				break;
			case MSG_CMD_PLAY:
				transitionTo(mIdleState);
				break;
			case MSG_ON_TIMEOUT:
				PlayStatus.ProgramState status = mPlay.mInfo.getState();
				int what = status.ordinal();
				// The timeout counts only if the program state has not moved since checkTimeout
				// armed it.
				if (what == msg.arg1) {
					mPlay.onEvent(101, what);
				}		
				break;
			case MSG_UPDATE_SURFACE:
				Display display = (Display)msg.obj;
				if (mPendingPlayer != null && mPendingDisplay == display) {
					boolean result = setMediaDisplay(mPendingPlayer, display);
					if (!result) {
						Log.d(TAG, "BusyState: release peding display, mPendingPlayer: "
								+ mPendingPlayer + ", mPendingDisplay: " + mPendingDisplay);
						mPendingPlayer = null;
						mPendingDisplay = null;
					}
				}
				if (mPlay.mDisplay != display) {
					Log.v(TAG, "BusyState: MSG_UPDATE_SURFACE: display not equal, ignore");
					break;
				}
				if (mMediaPlayer == null) {
					Log.v(TAG, "BusyState: MSG_UPDATE_SURFACE: player is null, ignore");
					break;
				}
				// If the current player cannot take the display, the pending pair is cleared.
				if (!setMediaDisplay(mExtendPlayer, display)) {
					Log.w(TAG, "BusyState: MSG_UPDATE_SURFACE: display invalid, enter stop");
					mPendingPlayer = null;
					mPendingDisplay = null;
				}
				break;
			case MSG_CMD_SEEK:
				// Before preparing, a seek is only stored. doWithConfig applies it once prepared,
				// and the explicit target drops any stored seek reason.
				mPlay.setProp(PlayInfo.PROP_SEEK_TO, msg.arg1);
				mPlay.setProp(PlayInfo.PROP_SEEK_BY, null);
				break;
			default:
				return false;
			}
			synchronized(msg) {
				if (msg.what == MSG_UPDATE_SURFACE) {
					msg.notifyAll();
				}
			}
			return true;
		}
	}
	
	/**
	 * No display is an error (code 200019). If the program is already up to date, the player goes
	 * straight to Initialized. Otherwise it waits, under a timeout, for MSG_PROGRAM_UPDATED on
	 * this exact info. An update for another info is left unhandled.
	 */
	class InitializingState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "InitializingState enter");
			if (mPlay.mDisplay == null) {
				Log.w(TAG, "InitializingState enter: no display set");
				mPlay.onError("system", 200019);
				transitionTo(mErrorState);
			} else if (mPlay.mPlayer.updateProgram(MediaProgramPlayer.this, mPlay.mInfo)) {
				transitionTo(mInitializedState);			
			} else {
				mPlay.onStateChangeTo(ProgramState.INITIALIZING);
				checkTimeout();
			}
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean result = false;
			switch (msg.what) {
			case MSG_PROGRAM_UPDATED:
				if (msg.obj == mPlay.mInfo) {
					result = true;
					if (msg.arg1 == 1) {
						transitionTo(mInitializedState);
					} else {
						mPlay.onError();
						transitionTo(mErrorState);
					}
				}		
				break;
			}
			return result;
		}
	}
	
	/**
	 * enter sets the data source, then attaches the display. If the display is not ready yet, it
	 * waits for MSG_UPDATE_SURFACE under a timeout. The attached pair is recorded so that exit can
	 * detach it. exit runs only when leaving this subtree, and it closes any open buffering,
	 * seeking or switching event so listeners are not left mid-event.
	 */
	class InitializedState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "InitializedState enter");
			mPlay.onStateChangeTo(ProgramState.INITIALIZED);
			
			if (setDataSource()) {
				if (setMediaDisplay(mExtendPlayer, mPlay.mDisplay)) {
					mPendingPlayer = mExtendPlayer;
					mPendingDisplay = mPlay.mDisplay;		
					transitionTo(mPreparingState);
				} else {
					Log.d(TAG, "InitializedState enter: display not ready, wait " + mPlay.mDisplay);
					checkTimeout();
				}
			} else {
				transitionTo(mErrorState);
			}
		}
		
		@Override
		public void exit() {
			Log.v(TAG, "InitializedState exit");
			PlayStatus.ProgramStatus playStatus = mPlay.mInfo.getStatus();			
			if (playStatus.isBuffering()) {
				mPlay.onEvent(3, 0);
			}
			if (playStatus.isSeeking()) {
				mPlay.onEvent(5, 0);
			}
			if (playStatus.isSwitching()) {
				mPlay.onEvent(9, -1);
			}
			if (mPendingDisplay != null) {
				setMediaDisplay(mPendingPlayer, null);
				mPendingDisplay.refresh();
				mPendingDisplay = null;
				mPendingPlayer = null;
			}
		}
		
		/**
		 * Also handles messages for Preparing, Prepared and the playing states. A surface update
		 * moves on to Preparing only when this state itself is current. In a child state a failed
		 * attach sets arg1 to 73 and defers to BusyState, which retries and then clears the
		 * pending pair.
		 */
		@Override
		public boolean processMessage(Message msg) {
			if (msg.what >= MSG_ON_PREPARED && msg.obj != mMediaPlayer) {
				return false;
			}
			switch (msg.what) {
			case MSG_UPDATE_SURFACE:
				Display display = (Display)msg.obj;
				if (mPlay.mDisplay != display) {
					Log.v(TAG, "InitializedState: MSG_UPDATE_SURFACE: display not equal, ignore");
					return false;
				}
				if (setMediaDisplay(mExtendPlayer, display)) {
					Log.d(TAG, "InitializedState: MSG_UPDATE_SURFACE: set surface");
					mPlay.onInfoUpdated(PlayInfo.PROP_RECTANGLE);
					mPendingPlayer = mExtendPlayer;
					mPendingDisplay = display;
					if (getCurrentState() == this) {
						transitionTo(mPreparingState);
					}
				} else {
					if (getCurrentState() == this) {
						Log.d(TAG, "InitializedState: display not ready, continue wait " + mPlay.mDisplay);
					} else {
						msg.arg1 = 73;
						return false;
					}
				}
				break;
			case MSG_ON_ERROR:
				transitionTo(mErrorState);
				break;
			case MSG_ON_BUFFERING_UPDATE:
				mPlay.mInfo.getStatus().setBufferPercent(msg.arg1);
				break;
			case MSG_ON_INFO:
				onInfo(msg.arg1, msg.arg2);
				break;
			default:
				return false;
			}
			synchronized (msg) {
				if (msg.what == MSG_UPDATE_SURFACE) {
					msg.notifyAll();
				}
			}
			return true;
		}
	}
	
	/**
	 * Starts asynchronous preparation and arms a timeout. Callbacks from a replaced player are
	 * swallowed here rather than passed up. While preparing, configuration covers source switches
	 * only.
	 */
	class PreparingState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "PreparingState enter");
			if (prepareAsync()) {
				mPlay.onStateChangeTo(ProgramState.PREPARING);
				checkTimeout();
			} else {
				transitionTo(mErrorState);
			}
		}
		
		@Override
		public boolean processMessage(Message msg) {
			if (msg.what >= MSG_ON_PREPARED && msg.obj != mMediaPlayer) {
				return true;
			}
			switch (msg.what) {
			case MSG_ON_PREPARED:
				transitionTo(mPreparedState);
				break;
			case MSG_CMD_CONFIG:
				Object[] argv = (Object[])msg.obj;
				doConfigInPreparing((PropConfigurableKey<?>) argv[0], argv[1]);
				break;
			default:
				return false;
			}
			return true;
		}
	}
	
	/**
	 * enter publishes media info, then picks a child state from the package state: paused,
	 * playing, or else Stopped (which leaves this subtree). exit clears subtitles, drops any
	 * parked switch, clears the ready flag, stops the player and cancels timer polling.
	 */
	class PreparedState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "PreparedState enter");
			onPrepared();
			mPlay.onStateChangeTo(ProgramState.PREPARED);
			PlayStatus.PackageState state = mPlay.mPlayer.getStatus().getPackageState();
			if (state == PlayStatus.PackageState.PAUSED) {
				transitionTo(mPausedState);
			} else if (state == PlayStatus.PackageState.PLAYING) {
				transitionTo(mStartedState);
			} else {
				transitionTo(mStoppedState);
			}
		}

		@Override
		public void exit() {
			Log.v(TAG, "PreparedState exit");
			if (mPlay.mDisplay.mDisplayView != null) {
				mPlay.mDisplay.mDisplayView.drawText(null);
			}
			if (mSwitchPlay != null) {
				mSwitchPlay.onStateChangeTo(ProgramState.STOPPED);
				mPlayList.remove(0);
				mSwitchPlay = null;
			}
			mPlay.mInfo.getStatus().setReady1(false);
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "PreparedState exit: stop", e);
			}
			removeMessages(MSG_ON_TIMER);
			removeMessages(MSG_CHECK_READY);
		}
		
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public boolean processMessage(Message msg) {
			if (msg.what >= MSG_ON_PREPARED && msg.obj != mMediaPlayer) {
				return true;
			}
			
			int pos;
			switch (msg.what) {
			case MSG_ON_TIMER:
				onTime(0);
				break;
			case MSG_CHECK_READY:
				pos = -1;
				// Compares the current position (or the seek target while seeking) with the one
				// captured when polling began. A change raises info 3/70 through the translating
				// onInfo. Otherwise polling repeats every ELAPSE_READY_CHECK while not ready,
				// always against the original arg1.
				if (mPlay.mInfo.getStatus().isSeeking1()) {
					pos = mPlay.mInfo.getPosition();
				} else {
					pos = mMediaPlayer.getCurrentPosition();
				}
				Log.d(TAG, "PreparedState: check ready, old=" + msg.arg1 + ", new=" + pos);
				if (msg.arg1 != pos) {
					onInfo(3, 70);
				} else if (!mPlay.mInfo.getStatus().isReady1()) {
					sendMessageDelayed(obtainMessage(MSG_CHECK_READY,
									msg.arg1, 0, mMediaPlayer),
							ELAPSE_READY_CHECK);
				}
				break;
			case MSG_CMD_SEEK:
				// The old position (arg2) and then the target are reported to the timers first. A
				// tail timer fired by this can set arg1 to -1 and cancel the seek.
				mPlay.onTime(0, msg.arg2);
				mPlay.onTime(33554432, msg.arg1);
				if (msg.arg1 >= 0) {
					mMediaPlayer.seekTo(msg.arg1);
				}
				break;
			case MSG_CMD_CONFIG:
				Object[] argv = (Object[])msg.obj;
				doConfig((PropConfigurableKey<?>) argv[0], argv[1]);
				break;
			case MSG_CMD_PLAY:
				// If an in-place switch is not possible, the message falls through to BusyState,
				// which restarts through Idle.
				if (!switchPlayEx(msg)) {
					return false;
				}
				break;
			case MSG_PROGRAM_UPDATED:
				// Promotes the parked play and switches the source to it. The old play's program
				// state carries over, and readiness is reported again if the old play was ready. A
				// failed update or switch goes to Error.
				if (mSwitchPlay != null && msg.obj == mSwitchPlay.mInfo) {
					mPlayList.remove(0);
					mPlay.onStateChangeTo(ProgramState.STOPPED);
					MediaPlayInfo oldPlay = mPlay;
					mPlay = mSwitchPlay;
					mSwitchPlay = null;
					if (msg.arg1 == 1) {
						if (switchPlayEx(mPlay)) {	
							mPlay.onStateChangeTo(oldPlay.mInfo.getState());
							if (oldPlay.mInfo.getStatus().isReady()) {
								onReady(83);
							}
						} else {
							transitionTo(mErrorState);
						}
					} else {
						transitionTo(mErrorState);
					}
				} else {
					return false;
				}
				break;
			case MSG_ON_COMPLETE:
				transitionTo(mCompletedState);
				break;
			case MSG_ON_SEEK_COMPLETE:
				// The completed position is reported joint-adjusted, then the timers are
				// rescheduled from it.
				mPlay.onEvent(5, mMediaPlayer.getCurrentPosition()
						+ mPlay.mJoinOffset);	
				onTime(67108864);
				break;
			case MSG_ON_VIDEO_SIZE_CHANGED:
				mPlay.setProp(PlayInfo.PROP_VIDEO_WIDTH, msg.arg1);
				mPlay.setProp(PlayInfo.PROP_VIDEO_HEIGHT, msg.arg2);
				setPosition();
				mPlay.mPlayer.onVideoSizeChanged(msg.arg1, msg.arg2);
				break;
			default:
				return false;
			}
			return true;
		}
		
	}

	/**
	 * Starts playback, or goes to Error. If not yet ready, polling begins from the current
	 * position (or the seek target while seeking). Pause moves to Paused.
	 */
	class StartedState extends State {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void enter() {
			Log.v(TAG, "StartedState enter");
			try {
				mMediaPlayer.start();
			} catch (Exception e) {
				Log.w(TAG, "StartedState enter: start", e);
				onError(e);
				transitionTo(mErrorState);
				return ;
			}
			mPlay.onStateChangeTo(ProgramState.STARTED);
			if (!mPlay.mInfo.getStatus().isReady1()) {
				int pos;
				if (mPlay.mInfo.getStatus().isSeeking1()) {
					pos = mPlay.mInfo.getPosition();
				} else {
					pos = mMediaPlayer.getCurrentPosition();
				}
				sendMessageDelayed(obtainMessage(MSG_CHECK_READY, pos, 0, mMediaPlayer),
						ELAPSE_READY_CHECK);
			}
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean result;
			switch (msg.what) {
			case MSG_CMD_PAUSE:
				transitionTo(mPausedState);
				result = true;
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
	}
	
	/**
	 * Pauses the player only when entered through MSG_CMD_PAUSE. Entered from Prepared, the player
	 * was never started, so readiness is reported instead.
	 */
	class PausedState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "PausedState enter");
			if (getCurrentMessage().what == MSG_CMD_PAUSE) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					Log.e(TAG, "PausedState enter: pause", e);
					onError(e);
					transitionTo(mErrorState);
					return ;
				}
			} else {
				onReady(80);
			}
			mPlay.onStateChangeTo(ProgramState.PAUSED);
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean result;
			switch (msg.what) {
			case MSG_CMD_RESUME:
				transitionTo(mStartedState);
				result = true;
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
	}
	
	/**
	 * Reports completion and moves on to Idle at once, so BusyState.exit then reports the program
	 * stopped.
	 */
	class CompletedState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "CompletedState enter");
			mPlay.onStateChangeTo(ProgramState.COMPLETED);
			transitionTo(mIdleState);
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean result;
			switch (msg.what) {
			default:
				result = false;
				break;
			}
			return result;
		}
	}
	
	/**
	 * The translated error is reported only when entry came from MSG_ON_ERROR; other paths report
	 * their error before transitioning. The state stays until stop or play reaches BusyState.
	 */
	class ErrorState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "ErrorState enter");
			Message msg = getCurrentMessage();
			if (msg.what == MSG_ON_ERROR) {
				onError(msg.arg1, msg.arg2);
			}
			mPlay.onStateChangeTo(ProgramState.ERROR);
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean result;
			switch (msg.what) {
			default:
				result = false;
				break;
			}
			return result;
		}
	}

	/**
	 * Reached when the package is neither playing nor paused after preparing. The player was
	 * stopped by PreparedState.exit, and only stop or play leaves this state.
	 */
	class StoppedState extends State {
		@Override
		public void enter() {
			Log.v(TAG, "StoppedState enter");
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean result;
			switch (msg.what) {
			default:
				result = false;
				break;
			}
			return result;
		}
	}
	
	/**
	 * Converts one MediaPlayer track into the program's format record. Video tracks start with the
	 * given frame size, and on KitKat and later, values present in the track's MediaFormat
	 * override it. An unknown track type leaves type null. The two-argument constructor describes
	 * a synthesized video track.
	 */
	private static class MediaFormatImpl extends com.ixraren.player.core.PlayInfo.MediaFormat {
		com.ixraren.player.core.PlayInfo.TrackInfo.Type type;
		
		MediaFormatImpl(MediaPlayer.TrackInfo prop, int width, int height) {
			if (prop.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
				type = com.ixraren.player.core.PlayInfo.TrackInfo.Type.AUDIO;	
			} else if (prop.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
				type = com.ixraren.player.core.PlayInfo.TrackInfo.Type.VIDEO;
				setProp(PROP_VIDEO_WIDTH, width);
				setProp(PROP_VIDEO_HEIGHT, height);
			} else if (prop.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
				type = com.ixraren.player.core.PlayInfo.TrackInfo.Type.TEXT;
			} else {
				Log.e(TAG, "Unknown track type " + prop.getTrackType());
			}
			setProp(PROP_LANGUAGE, prop.getLanguage());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				init(prop.getFormat());
			}
		}
		
		MediaFormatImpl(int width, int height) {
			type = com.ixraren.player.core.PlayInfo.TrackInfo.Type.VIDEO;
			setProp(PROP_VIDEO_WIDTH, width);
			setProp(PROP_VIDEO_HEIGHT, height);
		}
		
		/**
		 * Copies the MIME type, then video size and frame rate, or audio sample rate and channel
		 * count. Each is copied only if the format contains the key, so absent keys keep earlier
		 * values.
		 */
		@TargetApi(Build.VERSION_CODES.KITKAT)
		private void init(MediaFormat format) {
			if (format != null) {
				setProp(PROP_MINE, format.getString(MediaFormat.KEY_MIME));
				if (type == com.ixraren.player.core.PlayInfo.TrackInfo.Type.VIDEO) {
					if (format.containsKey(MediaFormat.KEY_WIDTH)) {
						setProp(PROP_VIDEO_WIDTH, format.getInteger(MediaFormat.KEY_WIDTH));
					}
					if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
						setProp(PROP_VIDEO_HEIGHT, format.getInteger(MediaFormat.KEY_HEIGHT));
					}
					if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
						setProp(PROP_FRAME_RATE, format.getInteger(MediaFormat.KEY_FRAME_RATE));
					}
				} else if (type == com.ixraren.player.core.PlayInfo.TrackInfo.Type.AUDIO) {
					if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
						setProp(PROP_SAMPLE_RATE, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
					}
					if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
						setProp(PROP_CHANNEL_COUNT, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
					}
				}
			}
		}
	}
}
