/*
 * Overlay for on-demand playback that inflates its own layout and progress controller and handles
 * keys like the live curtain, without time-shift. A pause records the program url and the current
 * progress in CinemaRecorder and, in full mode outside ads, shows the bar 200 ms later. Start or
 * stop cancels that pending show, and completion clears the recorder. The ad countdown flag blocks
 * key handling.
 */
package com.sn.ott.cinema.curtain;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.player.CinemaRecorder;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.view.CurtainController;

public class VodCurtain extends BaseMenuCurtain implements View.OnFocusChangeListener {
	protected CurtainController mProgressView;
	protected View mCurtainView;
	/**
	 * True between onStartBuffer and onFinishBuffer.
	 */
	protected boolean isoStartBuffer;
	/**
	 * A single shared instance, so onStarted and onStopped can cancel a pending show with
	 * removeCallbacks.
	 */
	private Runnable showPressRunnable = new Runnable() {
		@Override
		public void run() {
			showProgress(false);
			
		}
	};

	public VodCurtain(Context activity) {
		super(activity);
		mCurtainView = LayoutInflater.from(activity).inflate(R.layout.cinema_layout_vod_curtain, null);
		mProgressView = (CurtainController) mCurtainView.findViewById(R.id.progress_view);
		mBackgroundView = mCurtainView.findViewById(R.id.background_view);
		initMenuView(mCurtainView);
		mProgressView.setTitleView(mTitleView);
	}

	@Override
	public void inlay(ViewGroup container) {
		super.inlay(container);
		container.addView(mCurtainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void remove(ViewGroup container) {
		super.remove(container);
		// Detached before the controller is recycled.
		container.removeView(mCurtainView);
		mProgressView.recycle();
	}

	@Override
	public int getType() {
		return -1;
	}

	@Override
	public void onPaused(MediaPlayInfo playInfo) {
		super.onPaused(playInfo);
		// 暂停的时候记录一下播放的url和位置
		CinemaRecorder.put(playInfo.program.url, Cinema.getCinemaStaff().getProgress());
		if (isFullModel && !isAd(playInfo)) {
			// If playback restarts within 200 ms, onStarted removes this callback, so a brief
			// pause does not flash the bar.
			mCurtainView.postDelayed(showPressRunnable, 200);
		}
	}

	@Override
	public void onStopped(MediaPlayInfo playInfo) {
		// Cancelled before the base class runs so the bar cannot appear after a stop.
		mCurtainView.removeCallbacks(showPressRunnable);
		super.onStopped(playInfo);
	}


	@Override
	public void onCompleted(MediaPlayInfo playInfo) {
		super.onCompleted(playInfo);
		CinemaLog.e(this, "onCompleted:" + (playInfo.program != null ? playInfo.program.url : ""));
		// 播放结束的时候清楚播放进度
		CinemaRecorder.clear();
	}

	@Override
	public void onStarted(MediaPlayInfo playInfo) {
		super.onStarted(playInfo);
		// Cancels a pause-triggered show, then hides the bar on the view's thread.
		mCurtainView.removeCallbacks(showPressRunnable);
		mCurtainView.post(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		});
	}

	@Override
	public void hide() {
		super.hide();
		hideMenu();
	}

	@Override
	public void onStartBuffer(MediaPlayInfo playInfo) {
		super.onStartBuffer(playInfo);
		isoStartBuffer = true;
	}

	@Override
	public void onFinishBuffer(MediaPlayInfo playInfo) {
		super.onFinishBuffer(playInfo);
		isoStartBuffer = false;
	}

	@Override
	public boolean onBackPressed() {
		// Closes the menu first or, failing that, the bar; returns false when neither was open.
		return hideMenu() || hideProgress();
	}

	protected boolean hideProgress() {
		if (mProgressView.isShown()) {
			mProgressView.hide();
			return true;
		}
		return false;
	}

	protected boolean showProgress(boolean shouldFocus) {
		return mProgressView.show(shouldFocus);
	}


	@Override
	public void adCountDown(int seconds) {
		super.adCountDown(seconds);
		// While set, dispatchKeyEvent ignores every key.
		isAdCountDown = true;
	}

	@Override
	public void adCountDownFinish() {
		super.adCountDownFinish();
		isAdCountDown = false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (isAdCountDown || !isReady) {
			return false;
		}
		if (isMenuShow) {
			return super.dispatchKeyEvent(event);
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// Key-up forwards to a visible bar or opens it with focus. Key-down is forwarded
				// only while it is shown, else it falls to the base class.
				return mProgressView.isShown() ? mProgressView.dispatchKeyEvent(event) : showProgress(true);
			} else {
				if (mProgressView.isShown()) {
					return mProgressView.dispatchKeyEvent(event);
				}
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Falls through to the base class when pause/resume did not handle the key.
			if (onUserPauseOrResume(event)) {
				return true;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean canShowOverView() {
		// The overview is blocked while the progress bar is visible.
		return !mProgressView.isShown() && super.canShowOverView();
	}

}
