/*
 * Shows the current and next entries of a live program list in the epg_select_viewg area. It
 * redraws whenever the bound PlayInfoForUI reports a play switch. bindObject registers the
 * listener and getHolder stores the holder. The listener redraws from those two stored fields, so
 * both calls must come before the first switch.
 */
package com.ixraren.tvsports.sportsui.play;

import com.ixraren.tvsports.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveEpgBinder extends InlineBinder<PlayInfoForUI, LiveEpgBinder.Holder> {
	static class Holder {
		ViewGroup mEpgViewG;
		TextView mCurtTitle;
		TextView mNextTitle;
		
		public Holder(View view) {
			mEpgViewG = (ViewGroup)view.findViewById(R.id.epg_select_viewg);
			mCurtTitle = (TextView)view.findViewById(R.id.program_title1);
			mNextTitle = (TextView)view.findViewById(R.id.program_title2);
		}
	}
	
	/**
	 * Both fields are set by the binder's own hooks. The listener reads them rather than its
	 * argument.
	 */
	PlayInfoForUI mBigInfo;
	Holder mHolder;
	private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {
		@Override
		public void onPlaySwitch(PlayInfo playInfo) {
			// Ignores the passed playInfo and redraws from the stored info.
			updateView(mHolder, mBigInfo);
		}
	};
	
	public LiveEpgBinder() {
		super(R.id.epg_select_viewg);
		super.setDelayUpdate();
	}
	
	/**
	 * Formats a start time as 24-hour "HH:mm" in the default time zone. For example, 21:00 in the
	 * evening gives "21:00".
	 */
	private String timeStr(long time){
        Date date=new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
	}
	
	@Override
	protected void bindObject(PlayInfoForUI bigInfo) {
		mBigInfo = bigInfo;
		mBigInfo.addListener(mListener);
	}

	@Override
	protected Holder getHolder(View view) {
		return mHolder = new Holder(view);
	}
	
	@Override
	protected void updateView(Holder holder, PlayInfoForUI bigInfo) {
		if(bigInfo.mProgram == null)	
			return;
		// Indexes the program array at the entry now playing, and defaults to 0 when the property
		// is missing.
		int index = bigInfo.mProgram.getPropDef(PlayProgram.PROP_LIVE_INDEX, 0);
		BigArray bigArray = bigInfo.mProgram.getProp(PlayProgram.PROP_LIVE_PROGRAMS);
		if(bigArray == null)
			return;
		// Each early return above and here leaves the texts from the previous draw on screen.
		PlayProgram[] programs = (PlayProgram[]) bigArray.get();
		if(programs == null || programs.length == 0)
			return;

		String title1 = programs[index].getProp(PlayProgram.PROP_TITLE);
		// Reads index+1 only when the current program is not the last entry in the array.
		boolean hasNext = index + 1 < programs.length;
		String title2 = null;
		long startTime2 = 0L;
		if(hasNext) {
			title2 = programs[index+1].getProp(PlayProgram.PROP_TITLE);
			startTime2 = programs[index+1].getPropDef(PlayProgram.PROP_LIVE_TIME, 0L);
		}

		// The current line is the play_epg_ing string followed directly by the title.
		holder.mCurtTitle.setText(bigInfo.mContext.getString(R.string.play_epg_ing) + title1);
		// The next line joins start time and title with no separator, so "21:00" and "News" give
		// "21:00News". The line is cleared when the current program is the last one.
		holder.mNextTitle.setText(hasNext ? timeStr(startTime2) + title2 : "");
	}
}
