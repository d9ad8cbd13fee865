/*
 * Keeps the seek bar and its position and duration labels in step with playback, and turns user
 * dragging into a seek. Time ticks redraw from the shared PlayInfoForUI only while the bar is
 * visible and no seek is in progress. During a seek, the position label follows the inner info's
 * seek position instead. A drag marks the inner info as seeking. Releasing clears the flag and
 * asks the player to seek. bindObject and getHolder store the fields that the listener and the
 * seek callbacks depend on.
 */
package com.ixraren.tvsports.sportsui.play;

import com.ixraren.tvsports.R;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;
import com.ixraren.wallpaperplayer.widget.TVPlayerSeekBar;

public class SeekBarBinder extends InlineBinder<PlayInfoForUI, SeekBarBinder.Holder> implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "SeekBarBinder";
	/**
	 * Step size the seek bar moves per key press, 30 * 1000 progress units.
	 */
	private static final int SEEK_INC = 30 * 1000;

    static class Holder {
		TextView mPositionText;
		TextView mDurationText;
		TVPlayerSeekBar mSeekBar;
		
		public Holder(View view) {
			mPositionText = (TextView)view.findViewById(R.id.position_text);
			mDurationText = (TextView)view.findViewById(R.id.duration_text);
			mSeekBar = (TVPlayerSeekBar)view.findViewById(R.id.seek_bar);
		}
	}
    
    PlayInfoForUI mBigInfo;
    Holder mHolder;
    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {
        @Override
        public void onInnerInfoChange(PlayInnerInfo oldValue, PlayInnerInfo newValue) {
            // A change to seek position 0, coming after a non-zero seek direction, is only logged
            // so the label is not reset to zero. Every other change goes to updateInnerInfo.
            if(newValue.getSeekPosition() == 0 && oldValue.getSeekDirection() != 0){
                Log.d(TAG, "onInnerInfoChange->reset");
            }else{
                updateInnerInfo(newValue);
            }
        }
        
        @Override
        public void onTimeTick(long sysTime) {
            // Hidden bars skip work. While seeking, playback time must not overwrite the position
            // the user is choosing.
            if(!FormatHelper.isViewVisible(mHolder.mSeekBar)) return;
            if(!mBigInfo.mInnerInfo.isSeeking()){
                updateTime();
            }
        }
    };
    
    /** Shows the seek position while seeking. */
    final void updateInnerInfo(PlayInnerInfo info){
        if(info.isSeeking()){
            mHolder.mPositionText.setText(FormatHelper.timeStrHMS(info.getSeekPosition(), true));
        }
    }
    
    final void updateTime(){
        updateView(mHolder, mBigInfo);
    }

	public SeekBarBinder() {
		super(R.id.seek_layout);
		super.setDelayUpdate();
	}
	
	@Override
	protected void bindObject(PlayInfoForUI bigInfo) {
	    mBigInfo = bigInfo;
		mBigInfo.addListener(mListener);
	}

	@Override
	protected Holder getHolder(View view) {
		Holder holder = new Holder(view);
		holder.mSeekBar.setOnSeekBarChangeListener(this);
		mHolder = holder;
		return holder;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser){
            // Progress strictly inside (0, max) updates the seek position. Reaching either end,
            // such as 0 or max, ends the seek at once, as if the touch were released.
            if(seekBar.getProgress() < seekBar.getMax() && seekBar.getProgress() > 0){
                mBigInfo.mInnerInfo.setSeekPosition(seekBar.getProgress());
            } else {
                onStopTrackingTouch(seekBar);
            }
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	    Log.d(TAG, "onStartTrackingTouch");
	    // While this flag is set, updateView and onTimeTick leave the position text and progress
	    // alone.
	    mBigInfo.mInnerInfo.setSeeking(true, seekBar.getProgress());
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	    Log.d(TAG, "onStopTrackingTouch");
	    // The seeking flag is cleared even when no player is attached; the seek itself happens
	    // only when one is.
	    mBigInfo.mInnerInfo.setSeeking(false, seekBar.getProgress());
	    if (mBigInfo.mPlayer != null) {
	        mBigInfo.mPlayer.seekTo(-1, seekBar.getProgress());
	    }
	}

	@Override
	protected void updateView(Holder holder, PlayInfoForUI bigInfo) { 
	    if(bigInfo.mInfo == null) return;
		int duration = bigInfo.getInfoPropDef(PlayInfo.PROP_DURATION, 0);
		Log.e(TAG, "duration->"+duration);
		holder.mDurationText.setText(FormatHelper.timeStrHMS(duration, true));
		// A zero or negative duration collapses the bar's range to 0.
		holder.mSeekBar.setMax(duration <= 0 ? 0 : duration);
        int position = bigInfo.getProgramPosition();
		if(!bigInfo.mInnerInfo.isSeeking()){
            holder.mPositionText.setText(FormatHelper.timeStrHMS(position, true));
            // A negative position is clamped to 0 on the bar, while the label shows the raw value.
            holder.mSeekBar.setProgress(position > 0 ? position : 0);
		}
		// Must follow setMax. SeekBar's setMax can recompute the key increment as max / 20 for
		// long ranges, and setting it again keeps the fixed step.
		holder.mSeekBar.setKeyProgressIncrement(SEEK_INC);
	}
}
