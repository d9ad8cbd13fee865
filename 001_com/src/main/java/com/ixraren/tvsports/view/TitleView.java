/*
 * Title bar that inflates titleview_layout into itself and wires four image buttons: search, user,
 * settings and reservations. Each button swaps between a normal and a selected drawable as it
 * gains or loses focus. The owner sets one click listener and one key listener shared by all four
 * buttons and tells them apart by view. refreshOrderView reads reserved games from the database
 * and sorts them. It shows a prompt for the first one whose live status is 11, and hides the
 * prompt when none matches.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.ArrayList;
import java.util.Collections;

public class TitleView extends LinearLayout {

    public ImageView orderImg;
    public ImageView searchImg;
    public ImageView settingImg;
    public ImageView userImg;
    private TextView orderGamePrompt;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root makes the layout's views children of this LinearLayout,
        // which initViews then looks up.
        LayoutInflater.from(context).inflate(R.layout.titleview_layout, this);
        initViews();
    }

    /**
     * Returns the first reserved game whose live status is 11, or null if there is none.
     */
    private GameItem getLastedFutureGame(ArrayList<GameItem> orderdatas){
    	
        // Depends on the caller having sorted the list, so the match returned is the first in the
        // order Collections.sort left.
        for (GameItem gameItem : orderdatas) {
            if(LiveUtils.getlivePlayStatus2(gameItem.startTime, gameItem.endTime)==11){
            	return gameItem;
            }
        }
        
        return null;
    }
    
    private void getOrderdatasAndShow() {
        // Reads the database on every call.
        ArrayList<GameItem> orderdatas =GamesDatabaseHelper.getInstance(getContext()).getReservedGames();
        if (orderdatas != null && orderdatas.size() > 0) {
        	
            // Shown first and hidden again below if no reserved game matches.
            orderGamePrompt.setVisibility(View.VISIBLE);
            Collections.sort(orderdatas);
            GameItem recentlyReservation = getLastedFutureGame(orderdatas);
        
            if(recentlyReservation ==null){
            	orderGamePrompt.setVisibility(View.GONE);
            }else{
            	// startTimeStr must have at least 16 characters, or substring throws; for a
            	// yyyy-MM-dd HH:mm:ss string this keeps MM-dd HH:mm.
            	String orderTime = recentlyReservation.startTimeStr.substring(5,16);
                // "0".endsWith(c) is true only when the one-character c is "0", so a leading zero
                // in the month is dropped, for example 03 becomes 3.
                if("0".endsWith(orderTime.substring(0,1))){
                    orderTime = orderTime.substring(1);
                }
                
                String orderTitle="";
                // Team names take priority and the title is the fallback; if both are empty, the
                // prompt shows just the time.
                if(!TextUtils.isEmpty(recentlyReservation.homeTeamName) && !TextUtils.isEmpty(recentlyReservation.guestTeamName)){
                    orderTitle = recentlyReservation.homeTeamName + " vs " + recentlyReservation.guestTeamName;
                }else if(!TextUtils.isEmpty(recentlyReservation.title)){
                    orderTitle = recentlyReservation.title;
                }
                
                orderGamePrompt.setText(orderTitle + "  " + orderTime);
            }
        }else{
            orderGamePrompt.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        searchImg = (ImageView) findViewById(R.id.title_search_img);
        userImg = (ImageView) findViewById(R.id.title_user_img);
        settingImg = (ImageView) findViewById(R.id.title_setting_img);
        orderImg = (ImageView) findViewById(R.id.title_order_img);
        orderGamePrompt = (TextView) findViewById(R.id.title_order_prompt);
        // If the layout gives this text marquee ellipsizing, it scrolls only while selected, so
        // selection is set once here.
        orderGamePrompt.setSelected(true);

        // The four focus listeners follow one pattern: a selected icon while focused and a normal
        // icon otherwise.
        searchImg.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchImg.setImageResource(R.drawable.title_search_select);
                } else {
                    searchImg.setImageResource(R.drawable.title_search_normal);
                }
            }
        });

        userImg.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userImg.setImageResource(R.drawable.title_user_select);
                } else {
                    userImg.setImageResource(R.drawable.title_user_normal);
                }
            }
        });

        settingImg.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    settingImg.setImageResource(R.drawable.title_setting_select);
                } else {
                    settingImg.setImageResource(R.drawable.title_setting_normal);
                }
            }
        });

        orderImg.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                	
                    orderImg.setImageResource(R.drawable.title_order_select);
                } else {
                	
                    orderImg.setImageResource(R.drawable.title_order_normal);
                }
            }
        });

    }


    /**
     * Nothing in this class calls this, so the prompt keeps the layout's initial state until the
     * owner calls it after reservations change.
     */
    public void refreshOrderView() {
        getOrderdatasAndShow();
    }


    /**
     * Replaces any click listener each button had before.
     */
    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        searchImg.setOnClickListener(onItemClickListener);
        userImg.setOnClickListener(onItemClickListener);
        settingImg.setOnClickListener(onItemClickListener);
        orderImg.setOnClickListener(onItemClickListener);
    }

    public void setOnItemKeyListener(View.OnKeyListener onKeyListener){
        searchImg.setOnKeyListener(onKeyListener);
        userImg.setOnKeyListener(onKeyListener);
        settingImg.setOnKeyListener(onKeyListener);
        orderImg.setOnKeyListener(onKeyListener);
    }
}
