/*
 * Fills one row of an EPG list from a PlayProgram. The row for the list's checked program shows
 * the live time text and an icon. When nothing is checked, that treatment goes to the program
 * airing now. Every other row shows a day label plus a clock time. Only the list's selected row
 * scrolls its title as a marquee. updateView casts its parent to ListView, so the binder only
 * works inside one.
 */
package com.ixraren.tvsports.sportsui.group;

import com.ixraren.tvsports.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EpgItemBinder extends SimpleBinder<PlayProgram, EpgItemBinder.Holder> {
	private static final String TAG = EpgItemBinder.class.getSimpleName();
	
	/**
	 * Holds the title, time and icon views, each looked up once from the inflated epg_item row.
	 */
	static class Holder {
		TextView mTitleTxt;
		TextView mTimeTxt;
		ImageView mIconImg;
		
		public Holder(View v) {
			mTitleTxt = (TextView)v.findViewById(R.id.epg_title_txt);
			mTimeTxt = (TextView)v.findViewById(R.id.time_txt);
			mIconImg = (ImageView)v.findViewById(R.id.livind_img);
		}
	}
	
	public EpgItemBinder(Context context) {
		super(context, R.layout.epg_item);
	}
	
	/**
	 * The three relative-day branches put a localized word first and use the format " HH:mm". For
	 * example, today at 20:30 gives the today string followed by " 20:30". Any other day gets no
	 * word and the format "MM-dd HH:mm".
	 */
	private CharSequence getShowTime(long timeMillis){
		StringBuilder builder = new StringBuilder("");
		Date date = new Date(timeMillis);
		SimpleDateFormat formt = null;
		if(DateUtils.isToday(timeMillis))
			builder.append(mContext.getString(R.string.date_today));
		else if(DateUtils.isYestoday(timeMillis))
			builder.append(mContext.getString(R.string.date_yestoday));
		else if(DateUtils.isTomorrow(timeMillis))
			builder.append(mContext.getString(R.string.date_notoday));
		else
			formt = new SimpleDateFormat("MM-dd HH:mm");

		// Only the relative-day branches reach here with formt null. The leading space separates
		// the time from the day word.
		if(formt == null)
			formt = new SimpleDateFormat(" HH:mm");
		return builder.append(formt.format(date)).toString();
	}

	@Override
	protected Holder getHolder(View view) {
		return new Holder(view);
	}

	@Override
	@SuppressLint("NewApi")
	protected void updateView(Holder holder, PlayProgram program, ViewGroup parent) {
		//Program Time
		long programTime = program.getPropDef(PlayProgram.PROP_LIVE_TIME, 0L);
		// Missing properties default to 0. With a duration of 0 the window below is empty, so such
		// a program is never counted as playing.
		int programDuration = program.getPropDef(PlayProgram.PROP_DURATION, 0);
		
		//Is Playing program
		boolean isPlaying = false;
		long timeMillis = System.currentTimeMillis();
		
		// The window is half-open. With start 1000 and duration 500, the program counts as playing
		// for now 1000 to 1499, but not at 1500.
		if(programTime <= timeMillis && timeMillis < programTime + programDuration)	isPlaying = true;
		
		// Get active item and check it.
		ListView listView = (ListView)parent;
		// When nothing is checked, the position is negative and getItemAtPosition returns null.
		Object object = listView.getItemAtPosition(listView.getCheckedItemPosition());
		// Compares by reference. The airing program is marked only while no row is checked.
		if(object == program || (object == null && isPlaying)){
			holder.mTimeTxt.setText(mContext.getString(R.string.date_livingtime));  
			holder.mIconImg.setVisibility(View.VISIBLE);
		}
		else{
			holder.mTimeTxt.setText(getShowTime(programTime));
			holder.mIconImg.setVisibility(View.GONE);
		}
		
		// Selected the selectable item.
	    object = listView.getItemAtPosition(listView.getSelectedItemPosition());
		
	    //Title Text:
	    holder.mTitleTxt.setText(program.getPropDef(PlayProgram.PROP_TITLE, ""));
	    // Uses the focused selection rather than the checked item. Only that row scrolls; the
	    // others end with an ellipsis.
	    if(object == program){
	    	holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    }
	    else{
	    	holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
	    }
	}

}
