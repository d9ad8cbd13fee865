/*
 * Shows a centered error panel over a dark background, with a tip, an error code, an icon, and
 * retry and feedback buttons. show fills the panel and makes the buttons focusable only when
 * CinemaStaff reports full screen. normalStyle gives an iconless panel whose buttons cannot take
 * focus; fullStyle loads a fixed failure icon and focuses retry. Retry replays the current hall,
 * and feedback passes the shown code to the global event listener.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.model.ErrorTips;

public class ErrorTipsView extends FrameLayout implements View.OnClickListener, iVideoTipView {
    private ImageView mErrorIconIm;
    private TextView mTipsTv;
    private TextView mCodeTv;
    private TextView mFeedbackBtn;
    private TextView mRetryBtn;

    public ErrorTipsView(Context context) {
        super(context);
        init();
    }

    public ErrorTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#1F2229"));

        // Inflated without a parent so addView can apply wrap-content, centered parameters;
        // findViewById then finds the children inside it.
        View coverView = LayoutInflater.from(getContext()).inflate(R.layout.cinema_error_view_layout, null);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        addView(coverView, params);

        mErrorIconIm = (ImageView) findViewById(R.id.icon);
        mTipsTv = (TextView) findViewById(R.id.tips);
        mCodeTv = (TextView) findViewById(R.id.code);
        mFeedbackBtn = (TextView) findViewById(R.id.feedback);
        mRetryBtn = (TextView) findViewById(R.id.retry);


        mRetryBtn.setOnClickListener(this);
        mFeedbackBtn.setOnClickListener(this);
    }

    public void show(ErrorTips errorTips) {
        mTipsTv.setText(errorTips.tips);
        mCodeTv.setText(errorTips.code);
        // A resourceId of 0 keeps whatever icon is already loaded.
        if (errorTips.resourceId != 0) {
            Glide.with(getContext()).load(Integer.valueOf(errorTips.resourceId)).into(mErrorIconIm);
        }
        if (Cinema.getCinemaStaff().isFull()) {
            mRetryBtn.setFocusableInTouchMode(true);
            mRetryBtn.setFocusable(true);
            mRetryBtn.requestFocus();
            mFeedbackBtn.setFocusable(true);
            mFeedbackBtn.setFocusableInTouchMode(true);
        } else {
            mRetryBtn.setFocusableInTouchMode(false);
            mRetryBtn.setFocusable(false);
            mRetryBtn.clearFocus();
            mFeedbackBtn.setFocusable(false);
            mFeedbackBtn.setFocusableInTouchMode(false);
            mFeedbackBtn.clearFocus();
        }
    }

    @Override
    public void normalStyle() {
        mErrorIconIm.setVisibility(GONE);
        Glide.clear(mErrorIconIm);
        mRetryBtn.setFocusableInTouchMode(false);
        mRetryBtn.setFocusable(false);
        mRetryBtn.clearFocus();
        mFeedbackBtn.setFocusable(false);
        mFeedbackBtn.setFocusableInTouchMode(false);
        mFeedbackBtn.clearFocus();
    }

    @Override
    public void fullStyle() {
        mErrorIconIm.setVisibility(VISIBLE);
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.img_play_fail)).into(mErrorIconIm);
        // Focus moves to retry only when neither button already holds it, so focus already on
        // feedback stays there.
        if (!mFeedbackBtn.hasFocus() && !mRetryBtn.hasFocus()) {
            mRetryBtn.setFocusableInTouchMode(true);
            mRetryBtn.setFocusable(true);
            mRetryBtn.requestFocus();
            mFeedbackBtn.setFocusable(true);
            mFeedbackBtn.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void hide() {
        // Only releases the icon image; visibility is left to the caller.
        Glide.clear(mErrorIconIm);
    }

    @Override
    public void onClick(View view) {
        if (view == mRetryBtn) {
            //重新播放
            CinemaHall cinemaHall = Cinema.getCinemaStaff().getCurrentHall();
            if (cinemaHall != null) {
                cinemaHall.replay();
            }
        } else if (view == mFeedbackBtn) {
            //反馈
            if (Cinema.getCinemaGlobalEvent() != null) {
                Cinema.getCinemaGlobalEvent().onFeedback(mCodeTv.getText().toString());
            }
        }
    }
}
