/*
 * Fills the player title bar with the current program title, the quality label of the selected
 * play URL and the system clock. bindObject keeps the shared PlayInfoForUI and registers a
 * listener, and each play switch reruns updateView with the holder made in getHolder, so the bar
 * follows program changes. Time ticks are ignored, so the clock only changes when updateView runs
 * for another reason.
 */
package com.ixraren.wallpaperplayer.view.standard.play;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayElement.Quality;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

import java.util.Calendar;

public class TitleBarBinder extends InlineBinder<PlayInfoForUI, TitleBarBinder.Holder>{
    /**
     * Set by getHolder and reused by the listener, so getHolder must have run before a play switch
     * is reported.
     */
    Holder          mHolder;
    PlayInfoForUI mBigInfo;
    /**
     * Redraws the whole bar from the bound info on a play switch; the PlayInfo passed in is not
     * read.
     */
    private IListener mListener = new Listener(){
        
        @Override
        public void onPlaySwitch(PlayInfo info) {
            updateView(mHolder, mBigInfo);
        }

        @Override
        public void onTimeTick(long curTime) {
        }
        
    };
    public TitleBarBinder(){
        super(R.id.llayout_player_title);
    }

    /**
     * Formats the current wall-clock time with a 24-hour hour:minute pattern, so 9:05 pm shows as
     * "21:05".
     */
    private void updateTime(Holder mHolder){

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence timeText = DateFormat.format("kk:mm", calendar);
        FormatHelper.setText(mHolder.mSysTimeText, timeText);
    }
    
    @Override
    protected void bindObject(PlayInfoForUI objBind){
	mBigInfo = objBind;
	mBigInfo.addListener(mListener);
    }
    
    @Override
    protected Holder     getHolder(View parentView){
	mHolder = new Holder(parentView);
	return mHolder;
    }
    
    @Override
    protected void    updateView(Holder holder, PlayInfoForUI objBind){
	// Both values stay null when no program is set and are handed to setText as null.
	String title = null;
	String quality = null;
	
	if(objBind.mProgram != null){
	    title = FormatHelper.getCurProgramTitle(objBind);
	    PlayURL[] playUrls = objBind.mProgram.getProp(PlayProgram.PROP_PLAY_URLS);
	    if(playUrls != null && playUrls.length > 0){
		// PROP_URL_SELECT indexes the program's URL array and defaults to 0; with two URLs and a
		// selection of 1, the second URL's PROP_QUALITY is shown, with ORIGINAL if that URL sets
		// none.
		int urlSelect = objBind.mInfo.getPropDef(PlayInfo.PROP_URL_SELECT, 0);
		quality = FormatHelper.getQualityTitle(objBind.mContext,playUrls[urlSelect].getPropDef(PlayURL.PROP_QUALITY, Quality.ORIGINAL));
	    }
	}
	FormatHelper.setText(holder.mTitleText, title);
	FormatHelper.setText(holder.mQualityBtn, quality);
	// The clock is refreshed on every updateView, together with the title and quality.
	updateTime(holder);
    }

    static class Holder {

	ViewGroup   mTitleViewG;
	
	TextView mTitleText;
	TextView mQualityBtn;
	TextView mSysTimeText;

        public Holder(View root) {
            mTitleViewG = (ViewGroup) root.findViewById(R.id.llayout_player_title);
            mTitleText = (TextView) root.findViewById(R.id.txt_player_title);
            mQualityBtn = (TextView) root.findViewById(R.id.txt_player_title_quality);
            mSysTimeText = (TextView) root.findViewById(R.id.txt_player_title_time);
            // A marquee only scrolls while the TextView is selected, so setting it selected lets
            // long titles scroll without focus.
            mTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleText.setSelected(true);
        }
    }

}
