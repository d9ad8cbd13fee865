/*
 * Renders one program-guide entry as a list row with a time or live label, an icon and a title.
 * updateView compares the entry with the ListView's checked and selected items by identity, so the
 * adapter must return the same PlayProgram instances. The checked entry, or the entry airing now
 * when nothing is checked, gets the live label and icon. Other rows get a start time from
 * getShowTime.
 */
package com.ixraren.wallpaperplayer.view.standard.group;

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
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EpgItemBinder extends SimpleBinder<PlayProgram, EpgItemBinder.Holder> {

    private static final String TAG = EpgItemBinder.class.getSimpleName();

    public EpgItemBinder(Context context) {
        super(context, R.layout.player_item_epg);
    }

    /**
     * Builds a label for a millisecond timestamp: for today, yesterday or tomorrow the localized
     * word is followed by " HH:mm" (the today string plus " 20:05", say), and for any other day it
     * is month-day then hours:minutes.
     */
    private CharSequence getShowTime(long time) {
        SimpleDateFormat format = null;
        StringBuilder builder = new StringBuilder();
        builder.append("");
        Date date = new Date();
        date.setTime(time);
        if (DateUtils.isToday(time)) {
            builder.append(mContext.getString(R.string.player_list_today));
        } else if (DateUtils.isYestoday(time)) {
            builder.append(mContext.getString(R.string.player_list_yestday));
        } else if (DateUtils.isTomorrow(time)) {
            builder.append(mContext.getString(R.string.player_list_tomorrow));
        } else {
            format = new SimpleDateFormat("MM-dd HH:mm");
        }
        // Reached only for the three relative-day cases, which need just the time part.
        if (format == null) {
            format = new SimpleDateFormat(" HH:mm");
        }
        builder.append(format.format(date));
        return builder.toString();
    }

    @Override
    protected Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    @SuppressLint("NewApi")
    protected void updateView(Holder holder, PlayProgram prog, ViewGroup parentView) {
        long liveTime = prog.getPropDef(PlayProgram.PROP_LIVE_TIME, 0l);
        int duration = prog.getPropDef(PlayProgram.PROP_DURATION, 0);
        long curTime = System.currentTimeMillis();
        // Airing means the start is not in the future and the end has not passed; with liveTime
        // 1000 and duration 500 this holds for clock values 1000 through 1499, so duration is
        // compared as milliseconds.
        boolean liveProgram = liveTime <= curTime && curTime < liveTime + duration;
        ListView listView = (ListView) parentView;
        // With nothing checked, getCheckedItemPosition gives INVALID_POSITION and AdapterView
        // returns null for a negative position, which is the null case the next condition tests.
        Object selectedObject = listView.getItemAtPosition(listView.getCheckedItemPosition());

        // Marked as live when it is the checked item, or when nothing is checked and it is airing now
        if (selectedObject != prog && (selectedObject != null || !liveProgram)) {
            holder.mTimeTxt.setText(getShowTime(liveTime));
            holder.mIconImg.setVisibility(View.GONE);
        } else {
            holder.mTimeTxt.setText(mContext.getString(R.string.player_live));
            holder.mIconImg.setVisibility(View.VISIBLE);
        }

        int selectedId = listView.getSelectedItemPosition();
        Object scrollObj = listView.getItemAtPosition(selectedId);
        holder.mTitleTxt.setText(prog.getPropDef(PlayProgram.PROP_TITLE, ""));
        if (scrollObj == prog) {
            holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    static class Holder {

        TextView mTimeTxt;
        TextView mTitleTxt;
        ImageView mIconImg;

        public Holder(View v) {
            this.mTitleTxt = (TextView) v.findViewById(R.id.txt_player_list_live_title);
            this.mTimeTxt = (TextView) v.findViewById(R.id.txt_player_list_live_time);
            this.mIconImg = (ImageView) v.findViewById(R.id.img_player_list_live_icon);
        }

    }

}
