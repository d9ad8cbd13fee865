/*
 * Shows a vertical tip with a message and one button, both chosen by the login state at show time.
 * show keeps the MediaPlayInfo for a later click and focuses the button only in full screen.
 * onClick reads the login state again and, through the current hall's jump action, leads to buying
 * VIP or to login. hide drops the stored info.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.hall.CinemaHall;

/**
 * Shown when the program needs a membership the user hasn't: asks to sign in, or to buy VIP,
 * through the hall's jump action.
 */
public class VipPaymentTipsView extends LinearLayout implements iVideoTipView, View.OnClickListener {

    private final TextView mTipsTv;
    private final Button mActionBtn;
    private MediaPlayInfo mMediaPlayInfo;

    public VipPaymentTipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#1F2229"));
        mTipsTv = new TextView(context);
        mTipsTv.setTextColor(Color.WHITE);
        mTipsTv.setGravity(Gravity.CENTER);
        addView(mTipsTv);
        mActionBtn = new Button(context);
        mActionBtn.setOnClickListener(this);
        addView(mActionBtn);
    }

    public void show(MediaPlayInfo mediaPlayInfo) {
        mMediaPlayInfo = mediaPlayInfo;
        // Login is read here for the labels and again in onClick, so logging in between changes
        // the action but not the labels until show runs again.
        boolean login = Cinema.getAccessToken().isLogin();
        mTipsTv.setText(login ? "本节目为会员专享，开通会员即可观看" : "本节目为会员专享，请先登录");
        mActionBtn.setText(login ? "开通会员" : "登录");
        // In the small player the button is not focusable, so it can't take focus from other
        // views; normalStyle and fullStyle apply the same rule later.
        if (Cinema.getCinemaStaff().isFull()) {
            mActionBtn.setFocusable(true);
            mActionBtn.requestFocus();
        } else {
            mActionBtn.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        CinemaHall hall = Cinema.getCinemaStaff().getCurrentHall();
        // With no hall or no jump action the click does nothing.
        if (hall == null || hall.getJumpAction() == null) {
            return;
        }
        if (Cinema.getAccessToken().isLogin()) {
            // mMediaPlayInfo is null here if hide ran before the click.
            hall.getJumpAction().go2BuyVip(mMediaPlayInfo);
        } else {
            hall.getJumpAction().go2Login();
        }
    }

    @Override
    public void normalStyle() {
        mActionBtn.setFocusable(false);
    }

    @Override
    public void fullStyle() {
        mActionBtn.setFocusable(true);
        mActionBtn.requestFocus();
    }

    @Override
    public void hide() {
        mMediaPlayInfo = null;
    }
}
