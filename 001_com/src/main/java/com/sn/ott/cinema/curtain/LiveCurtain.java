/*
 * Overlay for live playback: it inflates its own layout, attaches it to a container in inlay, and
 * detaches it and recycles the progress controller in remove. Player callbacks drive the progress
 * bar: a pause in full mode shows it without focus, a start hides it, and becoming ready while
 * paused queues a resume on the handler. Left/right keys open or steer the bar and mark the
 * session as time-shifted, so a later back press that closes nothing seeks to the end. A handler
 * loop fetches the matching list, applies it, and refetches a minute later until playback stops.
 */
package com.sn.ott.cinema.curtain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.sn.ott.cinema.databean.MatchingListBean;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.cinema.remote.liveeventreader.LiveEventReader;
import com.sn.ott.cinema.remote.liveeventreader.LiveEventReaderListener;
import com.sn.ott.cinema.remote.matchinglist.MatchingListReader;
import com.sn.ott.cinema.remote.matchinglist.MatchingListReaderListener;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.view.LiveCurtainController;

import java.util.HashMap;

public class LiveCurtain extends BaseMenuCurtain implements View.OnKeyListener {
	private static final String LOG_TAG = "LiveCurtain--";

	/**
	 * Message codes for mLiveHandler: scheduled fetch, apply a fetched bean, and resume after
	 * ready.
	 */
	private static final int DELAY_GET_MATCHING_LIST_MSG = 10001;
	private static final int UPDATE_MATCHING_LIST_MSG = 10002;
	private static final int AFTER_SEEK_PLAY = 10003;
	/**
	 * Refetch delay in milliseconds: 1 * 60 * 1000 = 60000.
	 */
	private static final int GET_MATCHING_LIST_INTERVAL = 1 * 60 * 1000;

	/**
	 * Set when a left/right key-up reaches the visible progress bar; cleared when onBackPressed
	 * jumps to the end.
	 */
	private boolean isLiveShifting = false;

	protected LiveCurtainController mProgressView;
	private View mCurtainView;
	private MatchingListReader mMatchingListReader;
	private LiveEventReader mLiveEventReader;
	private LiveEventReaderListener mLiveEventReaderListener;

	/**
	 * Returns false so no key is consumed here; keys are handled in dispatchKeyEvent.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this curtain, so list
	 * updates and the resume call run there.
	 */
	private Handler mLiveHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELAY_GET_MATCHING_LIST_MSG:
				getMatcingList();
				break;
			case UPDATE_MATCHING_LIST_MSG:
				updateMatchingList((MatchingListBean) msg.obj);
				break;
			case AFTER_SEEK_PLAY:
				CinemaLog.e(LOG_TAG, "resume play status");
				Cinema.getCinemaStaff().resume();
				break;
			}
		}
	};

	public LiveCurtain(Context activity) {
		super(activity);
		mCurtainView = LayoutInflater.from(activity).inflate(
				R.layout.cinema_layout_live_curtain, null);
		mProgressView = (LiveCurtainController) mCurtainView
				.findViewById(R.id.progress_view);
		mBackgroundView = mCurtainView.findViewById(R.id.background_view);
		initMenuView(mCurtainView);
		mProgressView.setTitleView(mTitleView);
	}

	private void resetSelectorStatus() {
		mScaleSelector.setVisibility(View.GONE);
		mFtSelector.setVisibility(View.GONE);

	}

	@Override
	public void inlay(ViewGroup container) {
		super.inlay(container);
		container.addView(mCurtainView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The reader is created once and reused. A success posts the bean as UPDATE_MATCHING_LIST_MSG,
	 * and a failure schedules another attempt a minute later, so the loop continues either way.
	 */
	private void getMatcingList() {
		if (mMatchingListReader == null)
			mMatchingListReader = new MatchingListReader();
		mMatchingListReader
				.queryData(new MatchingListReaderListener() {

					@Override
					public void querySucceed(MatchingListBean bean) {
						Message msg = mLiveHandler.obtainMessage(
								UPDATE_MATCHING_LIST_MSG, bean);
						mLiveHandler.sendMessage(msg);
					}

					@Override
					public void queryFailed(final int errorCode,
							final String message, final String result) {
						sendDelayGetMatchingList();
					}

				});
	}

	private void sendDelayGetMatchingList() {
		mLiveHandler.sendEmptyMessageDelayed(DELAY_GET_MATCHING_LIST_MSG,
				GET_MATCHING_LIST_INTERVAL);
	}

	/**
	 * The selector refreshes whenever data exists, but the label needs the list too: a list of 3
	 * gives "3场进行中". The next fetch is always rescheduled, which keeps the one-minute polling
	 * going.
	 */
	protected void updateMatchingList(final MatchingListBean bean) {
		if (bean.getData() != null)
			mMatchGoingSelector.refresh(bean.getData().getList());
		if (bean.getData() != null && bean.getData().getList() != null)
			mMatchGoingLabel.setText(bean.getData().getList().size() + "场进行中");
		sendDelayGetMatchingList();
	}

	@Override
	public void remove(ViewGroup container) {
		super.remove(container);
		container.removeView(mCurtainView);
		mProgressView.recycle();
	}

	/**
	 * Drops a scheduled fetch and any unhandled update, which ends the polling loop.
	 */
	private void stopUpdateMatchingList() {
		mLiveHandler.removeMessages(DELAY_GET_MATCHING_LIST_MSG);
		mLiveHandler.removeMessages(UPDATE_MATCHING_LIST_MSG);
	}

	@Override
	public int getType() {
		return -2;
	}



	/**
	 * A player that is paused when ready gets AFTER_SEEK_PLAY, so resume runs on the handler's
	 * thread.
	 */
	@Override
	public void onReady(MediaPlayInfo info) {
		super.onReady(info);
		CinemaLog.e(LOG_TAG, "onReady");
		if (Cinema.getCinemaStaff().isPaused()) {
			mLiveHandler.sendEmptyMessage(AFTER_SEEK_PLAY);
		}
	}

	@Override
	public void onPaused(MediaPlayInfo playInfo) {
		super.onPaused(playInfo);
		if (isFullModel) {
			// Posted so the bar is shown on the view's UI thread, without taking focus.
			mCurtainView.post(new Runnable() {
				@Override
				public void run() {
					showProgress(false);
				}
			});
		}
	}

	@Override
	public void onStarted(MediaPlayInfo playInfo) {
		super.onStarted(playInfo);
		mCurtainView.post(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		});
	}

	protected boolean showProgress(boolean shouldFocus) {
		return mProgressView.show(shouldFocus);
	}

	/**
	 * Selectors are reset and the engine selector focused before the base class enters full mode.
	 */
	@Override
	public void onFull() {
		resetSelectorStatus();
		mEngineSelector.requestFocus();
		super.onFull();
	}

	@Override
	public void onExitFull() {
		super.onExitFull();
	}



	/**
	 * Order matters: the menu closes first, then the bar. Only when neither was open does a
	 * time-shifted session seek to getDuration(), cast to int, and consume the press.
	 */
	@Override
	public boolean onBackPressed() {
		if (hideMenu() || hideProgress()) {
			return true;
		} else {
			if (isLiveShifting) {
				Cinema.getCinemaStaff().seekTo(
						(int) Cinema.getCinemaStaff().getDuration());
				isLiveShifting = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public void hide() {
		hideMenu();
	}

	/**
	 * The boolean tells onBackPressed whether the press was used.
	 */
	protected boolean hideProgress() {
		if (mProgressView.isShown()) {
			mProgressView.hide();
			return true;
		}
		return false;
	}

	/**
	 * The match id is empty unless the program is a CinemaProgram. Each call builds a new reader
	 * and listener. A success hands the bean to the progress view through post, and a failure is
	 * only logged.
	 */
	public void getLiveEvent(final MediaPlayInfo mediaPlayInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		String matchId = "";
		if (mediaPlayInfo.program instanceof CinemaProgram)
			matchId = ((CinemaProgram) mediaPlayInfo.program).getMatchId();
		params.put("match_id", matchId);
		params.put("appver", Cinema.getLocalConfig().appVersion);
		params.put("app_channel_id", Cinema.getLocalConfig().channelId);
		mLiveEventReader = new LiveEventReader(params);
		mProgressView.setMediaType(1);
		mLiveEventReaderListener = new LiveEventReaderListener() {
			@Override
			public void querySucceed(final LiveEventBean bean) {
				mProgressView.post(new Runnable() {
					@Override
					public void run() {
						mProgressView.setShowEvent(bean);
					}
				});
			}

			@Override
			public void queryFailed(final int errorCode, final String message,
					final String result) {
				Log.d(LOG_TAG, "LiveEventReader query failed with " + message);
			}
		};
		mLiveEventReader.queryData(mLiveEventReaderListener);
	}

	@Override
	public void onStopped(MediaPlayInfo info) {
		super.onStopped(info);
		// Polling stops after the base class handles the stop.
		stopUpdateMatchingList();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// No key is consumed during an ad countdown or before ready, and all keys go to the base
		// class while the menu is open.
		if (isAdCountDown || !isReady) {
			return false;
		}
		if (isMenuShow) {
			return super.dispatchKeyEvent(event);
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Key-up forwards to a visible bar and marks a time shift, or opens a hidden bar with
			// focus. Key-down is forwarded only while the bar is shown. For one right press with
			// the bar hidden, the down goes to the base class and the up opens the bar.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (mProgressView.isShown()) {
					isLiveShifting = true;
					return mProgressView.dispatchKeyEvent(event);
				} else {
					return mProgressView.show(true);
				}
			} else {
				if (mProgressView.isShown()) {
					return mProgressView.dispatchKeyEvent(event);
				}
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The pause/resume result is returned directly, with no fallback to the base class.
			return onUserPauseOrResume(event);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The overview is blocked while the progress bar is visible.
	 */
	@Override
	public boolean canShowOverView() {
		return !mProgressView.isShown() && super.canShowOverView();
	}
}
