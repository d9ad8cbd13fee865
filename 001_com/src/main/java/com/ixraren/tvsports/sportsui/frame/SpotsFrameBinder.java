/*
 * Binds the spots frame to a PlayInfoForUI and shows a label plus the remaining time of the spot
 * package. bindObject stores the big info and registers mListener. When a spot starts, mListener
 * attaches mListener2 to the spot info and disables the main binder's menu, and re-enables it when
 * the spot stops. mListener2 refreshes the countdown on each tick and clears player errors.
 * mHolder and mViewGroup are set in getHolder and read later by the listeners and the focus
 * handler.
 */
package com.ixraren.tvsports.sportsui.frame;

import com.ixraren.tvsports.R;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.view.BinderParent;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.tvsports.sportsui.TvSportsMainBinder;
import com.ixraren.wallpaperplayer.util.ViewUtils;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;

public class SpotsFrameBinder extends	SimpleBinder<PlayInfoForUI, SpotsFrameBinder.Holder> implements Dumpable, BinderParent {

	private static final String TAG = "SpotsFrameBinder";

	public SpotsFrameBinder(Context context) {
		super(context, R.layout.spots_frame);
		super.setDelayUpdate();
	}

	// Remaining time of the whole package, or -1 when there is no play info
	private int getRestTime(PlayInfoForUI info) {
		if (info.mInfo == null) {
			return -1;
		}
		// realTime is the elapsed time up to the current program's position, and totalTime is the
		// sum of all durations.
		int realTime = 0, totalTime = 0;
		int programIndex = info.getProgramIndex();
		int pos = info.getProgramPosition();
		PlayPackage pckg = info.mPackage;
		for (int i = 0; i < pckg.getProgramCount(); i++) {
			PlayProgram prog = pckg.getProgram(i);
			// A program without a duration property counts as 0.
			int d = prog.getPropDef(PlayProgram.PROP_DURATION, 0);
			if (i == programIndex) {
				// The position is clamped to the program's duration. For durations 10000 and
				// 20000, index 1 and pos 25000, realTime is 10000+20000=30000, totalTime is 30000
				// and the result is 0.
				realTime = totalTime + (pos > d ? d : pos);
			}
			totalTime += d;
		}
		Log.d(TAG, "getRestTime"
			+ " totalTime=" + totalTime
			+ ", realTime=" + realTime
			+ ", result=" + (totalTime - realTime)
		);
		return totalTime - realTime;
	}

	private ViewGroup mViewGroup;
	PlayInfoForUI mBigInfo;
	private TvSportsMainBinder mMainBinder;

	/**
	 * The main binder is found lazily from the view tree. If the lookup returns null, it is
	 * retried on the next call, and getHolder resets it for each new view.
	 */
	final void setMenuEnabled(boolean enabled) {
		if (mMainBinder == null) {
			mMainBinder = TvSportsMainBinder.getBySubView(mViewGroup);
		}
		if (mMainBinder != null) mMainBinder.setMenuEnabled(enabled);
	}

	final void updateTime(Holder holder, PlayInfoForUI info) {
		// Both text views are hidden until the package is ready, including when there is no spot
		// info at all.
		if (info == null || !info.isPackageReady()) {
			ViewUtils.inVisable(holder.mPreTitleTxt);
			ViewUtils.inVisable(holder.mTimeTxt);
		} else {
			ViewUtils.visable(holder.mPreTitleTxt);
			ViewUtils.visable(holder.mTimeTxt);

			int time = getRestTime(info);
			if (time >= 0) {
				// Adding 500 before dividing by 1000 rounds to the nearest unit: 12500 shows "13"
				// and 12499 shows "12".
				holder.mTimeTxt.setText(""+((time + 500) / 1000));
			} else {
				holder.mTimeTxt.setText(null);
			}
		}
	}

	private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {

		@Override
		public void onInnerInfoChange(PlayInnerInfo old, PlayInnerInfo info) {
			// Only a transition from full to not-full resumes the spot player.
			if (old.isFull() && !info.isFull()) {
				if (mBigInfo.mSpotInfo != null) mBigInfo.mSpotInfo.mPlayer.resume();
			}
		}

		@Override
		public void onPackageReady(PlayPackage pckg) {
			// This depends on mHolder, which getHolder has already assigned.
			updateView(mHolder, mBigInfo);
		}

		@Override
		public void onSpotStart(PlayInfoForUI spotInfo) {
			// Each new spot info gets mListener2, so ticks and status changes of that spot drive
			// the countdown and error handling.
			spotInfo.addListener(mListener2);
			setMenuEnabled(false);
		}

		@Override
		public void onSpotStop(PlayInfoForUI spotInfo) {
			setMenuEnabled(true);
		}

	};

	PlayInfoForUI.IListener mListener2 = new PlayInfoForUI.Listener() {

		@Override
		public void onStatusChange(PlayStatus status) {
			// Runs on a package-level error or on a program-level error when program status
			// exists.
			if (( status.getPackageState() == PlayStatus.PackageState.ERROR
				|| (status.getProgramStatus() != null && status.getProgramStatus().getState() == PlayStatus.ProgramState.ERROR)
				) && !mBigInfo.mSpotInfo.mPlayer.clearError(-5)) {
				// fall back to clearing error -8 when -5 could not be cleared
				mBigInfo.mSpotInfo.mPlayer.clearError(-8);
			}
		}

		@Override
		public void onTimeTick(long duration) {
			// The time is taken from the current spot info of mBigInfo, not from the duration
			// argument.
			updateTime(mHolder, mBigInfo.mSpotInfo);
		}

	};

	class Holder {
		final SpotsFrameBinder binder;
		TextView mTimeTxt, mPreTitleTxt;
		public Holder(SpotsFrameBinder binder, View view) {
			this.binder = binder;
			mTimeTxt = (TextView) view.findViewById(R.id.time_txt);
			mPreTitleTxt = (TextView) view.findViewById(R.id.pre_title_txt);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		int key = e.getKeyCode();
		// Enter and D-pad center are consumed here, and every other key returns false.
		if (key == KeyEvent.KEYCODE_ENTER
			|| key == KeyEvent.KEYCODE_DPAD_CENTER
			)
			return true;
		return false;
	}

	SpotsFrameBinder.Holder mHolder;

	@Override
	protected SpotsFrameBinder.Holder getHolder(View view) {
		mViewGroup = (ViewGroup) view;
		mMainBinder = null;
		// Making the root focusable lets mFocusChangeListener pause or resume playback as focus
		// moves.
		mViewGroup.setFocusable(true);
		mViewGroup.setOnFocusChangeListener(mFocusChangeListener);
		mHolder = new Holder(this, mViewGroup);
		return mHolder;
	}

	private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus affects playback only while a spot exists and the inner info is full.
			if (mBigInfo.mSpotInfo != null && mBigInfo.mInnerInfo.isFull()) {
				if (hasFocus) {
					mBigInfo.mSpotInfo.mPlayer.resume();
				} else {
					mBigInfo.mSpotInfo.mPlayer.pause();
				}
			}
		}
	};

	@Override
	protected void bindObject(PlayInfoForUI data) {
		mBigInfo = data;
		mBigInfo.addListener(mListener);
	}

	@Override
	protected void updateView(SpotsFrameBinder.Holder holder, PlayInfoForUI info) {
		final PlayPackage pckg = info.mPackage;
		// The mode falls back to VOD when unset. Only SPOTS gets tip_pre, and every other mode
		// gets tip_pre2.
		PlayPackage.Mode mode = pckg.getPropDef(PlayPackage.PROP_MODE, PlayPackage.Mode.VOD);
		if (mode == PlayPackage.Mode.SPOTS) {
			holder.mPreTitleTxt.setText(R.string.tip_pre);
		} else {
			holder.mPreTitleTxt.setText(R.string.tip_pre2);
		}
		// The countdown comes from the spot info, not from the info passed in.
		updateTime(holder, mBigInfo.mSpotInfo);
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mViewGroup: ", mViewGroup);
	}

	@Override
	public boolean requestFocus() {
		// Delegates to the root view stored by getHolder.
		return mViewGroup.requestFocus();
	}

}
