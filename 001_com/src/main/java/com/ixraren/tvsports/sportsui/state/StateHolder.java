/*
 * Caches the five views of the state panel (the icon image and the prefix, title, tip and speed
 * texts), each found once by id, so StateBinder.updateState can write them on every refresh.
 */
package com.ixraren.tvsports.sportsui.state;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;

class StateHolder {
    ImageView mStateIconImg;
    TextView mStatePreTxt;
    TextView mSateTitleTxt;
    TextView mStateTipTxt;
    TextView mStateSpeedTxt;

    public StateHolder(View view) {
        mStateIconImg = (ImageView) view.findViewById(R.id.state_icon);
        mStatePreTxt = (TextView) view.findViewById(R.id.state_pre);
        mSateTitleTxt = (TextView) view.findViewById(R.id.state_title);
        mStateTipTxt = (TextView) view.findViewById(R.id.state_tip);
        mStateSpeedTxt=(TextView)view.findViewById(R.id.state_speed);
    }

}
