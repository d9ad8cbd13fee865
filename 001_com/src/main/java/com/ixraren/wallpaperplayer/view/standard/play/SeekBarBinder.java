/*
 * Keeps the playback control bar's seek bar and its position and duration texts in step with the
 * player, and turns user drags into seeks. Drag state lives in the shared PlayInnerInfo: a drag
 * start marks it seeking, moving records the seek position, and stopping clears it and calls
 * seekTo on the player. While seeking, time ticks and updateView leave the position alone so the
 * drag is not overwritten, and the listener shows the seek position instead. bindObject and
 * getHolder must both run before listener callbacks, which use the stored info and holder.
 */
package com.ixraren.wallpaperplayer.view.standard.play;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;
import com.ixraren.wallpaperplayer.widget.TVPlayerSeekBar;

public class SeekBarBinder extends InlineBinder<PlayInfoForUI, SeekBarBinder.Holder> implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "SeekBarBinder";

    /**
     * Thirty seconds in milliseconds, used as the step for each key press on the seek bar.
     */
    private static final int SEEK_INC = 30 * 1000;

    PlayInfoForUI mBigInfo;

    SeekBarBinder.Holder mHolder;

    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {

        @Override
        public void onInnerInfoChange(PlayInnerInfo oldInfo, PlayInnerInfo newInfo) {
            // A seek position back at 0 after a nonzero seek direction is only logged, so the
            // position text is not reset to zero.
            if (newInfo.getSeekPosition() == 0 && oldInfo.getSeekDirection() != 0) {
                Log.d(TAG, "onInnerInfoChange->reset");
            } else {
                updateInnerInfo(newInfo);
            }
        }

        @Override
        public void onTimeTick(long curTime) {
            if (FormatHelper.isViewVisible(mHolder.mSeekBar)&&!mBigInfo.mInnerInfo.isSeeking()) {
                updateTime();
            }
        }

    };

    public SeekBarBinder() {
        super(R.id.rlayout_player_control);
        super.setDelayUpdate();
    }

    final void updateInnerInfo(PlayInnerInfo info) {
        if (info.isSeeking()) {
            mHolder.mPositionText.setText(FormatHelper.timeStrHMS(info.getSeekPosition(), true));
        }
    }

    final void updateTime() {
        updateView(mHolder, mBigInfo);
    }

    @Override
    protected void bindObject(PlayInfoForUI bigInfo) {
        mBigInfo = bigInfo;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected SeekBarBinder.Holder getHolder(View rootView) {
        SeekBarBinder.Holder holder = new SeekBarBinder.Holder(rootView);
        holder.mSeekBar.setOnSeekBarChangeListener(this);
        mHolder = holder;
        return holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // A drag that reaches 0 or the maximum ends tracking at once and seeks there; with a
            // max of 600000, for example, progress 600000 seeks to the end.
            if (seekBar.getProgress() < seekBar.getMax() && seekBar.getProgress() > 0) {
                mBigInfo.mInnerInfo.setSeekPosition(seekBar.getProgress());
            } else {
                onStopTrackingTouch(seekBar);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStartTrackingTouch");
        mBigInfo.mInnerInfo.setSeeking(true, seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStopTrackingTouch");
        mBigInfo.mInnerInfo.setSeeking(false, seekBar.getProgress());
        if (mBigInfo.mPlayer != null) {
            mBigInfo.mPlayer.seekTo(-1, seekBar.getProgress());
        }
    }

    @Override
    protected void updateView(SeekBarBinder.Holder holder, PlayInfoForUI info) {
        if (info.mInfo == null) {
            return;
        }
        int dur = info.getInfoPropDef(PlayInfo.PROP_DURATION, 0).intValue();
        Log.e(TAG , "duration->" + dur);
        holder.mDurationText.setText(FormatHelper.timeStrHMS(dur, true));
        // A duration of zero or less gives a max of 0, and a negative position below is shown as
        // progress 0.
        holder.mSeekBar.setMax(dur <= 0 ? 0 : dur);
        int position = info.getProgramPosition();
        // Skipped while the user is seeking, so the thumb and text stay where the user put them.
        if (!info.mInnerInfo.isSeeking()) {
            holder.mPositionText.setText(FormatHelper.timeStrHMS(position, true));
            holder.mSeekBar.setProgress(position > 0 ? position : 0);
        }
        holder.mSeekBar.setKeyProgressIncrement(SEEK_INC);
    }

    static class Holder {

        TextView mPositionText;

        TextView mDurationText;

        TVPlayerSeekBar mSeekBar;

        public Holder(View v) {
            this.mPositionText = (TextView) v.findViewById(R.id.txt_player_control_pos);
            this.mDurationText = (TextView) v.findViewById(R.id.txt_player_control_dur);
            this.mSeekBar = (TVPlayerSeekBar) v.findViewById(R.id.seekbar_player_control);
        }

    }
}
