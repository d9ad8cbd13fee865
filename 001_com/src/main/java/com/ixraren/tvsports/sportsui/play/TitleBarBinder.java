/*
 * Fills the player's title bar with the current program title, the quality label of the selected
 * play URL and the clock time. It redraws on each play switch reported by the bound PlayInfoForUI.
 * The time-tick callback is empty, so the clock changes only when updateView runs. bindObject and
 * getHolder must both run before the first switch, because the listener uses the fields they
 * store.
 */
package com.ixraren.tvsports.sportsui.play;

import com.ixraren.tvsports.R;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

import java.util.Calendar;

public class TitleBarBinder extends InlineBinder<PlayInfoForUI, TitleBarBinder.Holder> {
    static class Holder {
        ViewGroup mTitleViewG;
        TextView mTitleText;
        TextView mQualityBtn;
        TextView mSysTimeText;
        
        public Holder(View view) {
            mTitleViewG = (ViewGroup)view.findViewById(R.id.play_title_viewg);
            mTitleText = (TextView)view.findViewById(R.id.program_title);
            mQualityBtn = (TextView)view.findViewById(R.id.quality_btn);
            mSysTimeText = (TextView)view.findViewById(R.id.sys_time);
            // A marquee scrolls only while its view is selected, so selection is turned on once
            // here.
            mTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleText.setSelected(true);
        }
    }
    
    PlayInfoForUI mBigInfo;
    Holder mHolder;
    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {
        @Override
        public void onTimeTick(long sysTime) {
        }
        @Override
        public void onPlaySwitch(PlayInfo playInfo) {
            updateView(mHolder, mBigInfo);
        }
    };
    
    /**
     * The "kk" pattern gives hours 1 to 24, so a quarter past midnight shows as "24:15".
     */
    private void updateTime(Holder holder){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        FormatHelper.setText(holder.mSysTimeText, DateFormat.format("kk:mm", c));
    }

    public TitleBarBinder() {
        super(R.id.play_title_viewg);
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
        String title = null;
        String quality = null;
        // With no program, title and quality stay null, and both reach FormatHelper.setText as
        // null.
        if(bigInfo.mProgram != null) {
            title = FormatHelper.getCurProgramTitle(bigInfo);
            PlayURL[] urls = bigInfo.mProgram.getProp(PlayProgram.PROP_PLAY_URLS);
            if(urls != null) {
                // The selected URL index defaults to 0 and picks an entry from the program's URL
                // array. A URL with no quality property is treated as ORIGINAL.
                int urlIndex = bigInfo.mInfo.getPropDef(PlayInfo.PROP_URL_SELECT, 0);
                quality = FormatHelper.getQualityTitle(bigInfo.mContext, urls[urlIndex].getPropDef(PlayURL.PROP_QUALITY, PlayPackage.Quality.ORIGINAL));
            }
        }
        FormatHelper.setText(holder.mTitleText, title);
        FormatHelper.setText(holder.mQualityBtn, quality);
        // The clock is refreshed here, on every redraw.
        updateTime(holder);
    }
}
