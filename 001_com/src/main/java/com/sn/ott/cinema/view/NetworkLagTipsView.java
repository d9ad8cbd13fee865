/*
 * Shows a brief full-screen notice when playback keeps stalling on a slow network. Callers report
 * each stall start through catchLag and each stall end through lagFlee. checkBufferStatus records
 * stall times in a small queue. It shows the tip at once after five stalls within 30 seconds, or
 * else arms a 5-second delayed message that fires only if the stall is not ended first. The
 * Handler routes that message to tryShowNetWorkStuckView, which spends one of a limited number of
 * shows and arms a 6-second auto-hide; reset restores the count and clears the queue and pending
 * messages.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.ixraren.protocols.iplayer.IPlayer;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.carousel.adapter.FtAdapter;
import com.sn.ott.cinema.curtain.iCurtain;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.player.CinemaStaff;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.DimenUtils;

import java.util.ArrayDeque;

public class NetworkLagTipsView extends AppCompatTextView implements iVideoParasiticView {

    /**
     * Message codes handled by mHandler: the delayed lag check and the auto-hide timer.
     */
    public static final int NETWORK_LAG_MESSAGE = 10;
    public static final int AUTO_HIDE_COUNT_DOWN = 11;
    private final int QueueSize = 5;
    /**
     * Timestamps of recent stalls, oldest first; created on the first stall and never holding more
     * than QueueSize entries.
     */
    private ArrayDeque<Long> mNetworkLagQueue;
    /**
     * Number of times the tip may still appear; decremented on each show and set back to 2 only by
     * reset.
     */
    private int showCount = 2;
    private boolean isShowNetWorkLagTips;

    public NetworkLagTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NetworkLagTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetworkLagTipsView(Context context) {
        super(context);
        init();
    }

    /**
     * Shared by all constructors; sizes go through DimenUtils.resetHeight, and the horizontal
     * padding is three times the vertical one.
     */
    void init() {
        setBackgroundResource(R.drawable.network_lag_tips_bg);
        setTextColor(Color.WHITE);
        setTextSize(DimenUtils.resetHeight(getContext(), 20));
        final int p10 = DimenUtils.resetHeight(getContext(), 10);
        setPadding(p10 * 3, p10, p10 * 3, p10);
    }

    /**
     * Shows nothing, and spends no count, unless shows remain and the player is playing in full
     * screen with a current curtain that allows overlays.
     */
    private void tryShowNetWorkStuckView() {
        CinemaLog.e(this, "tryShowNetWorkStuckView " + showCount);
        if (showCount > 0) {
            CinemaStaff cinemaStaff = Cinema.getCinemaStaff();
            CinemaHall hall = cinemaStaff.getCurrentHall();
            iCurtain curtain = null;
            if (hall != null) {
                curtain = hall.getCurrentCurtain();
            }
            CinemaLog.e(this, "tryShowNetWorkStuckView " + cinemaStaff.isPlaying() + "/" + cinemaStaff.isFull() + "/" + (curtain != null && curtain.canShowOverView()));
            if (cinemaStaff.isPlaying() && cinemaStaff.isFull() && curtain != null && curtain.canShowOverView()) {
                setVisibility(VISIBLE);
                IPlayer.Definition definition = Cinema.getCinemaStaff().definitionLower;
                CinemaLog.e(this, "definitionLower:" + definition);
                // With a lower definition available the text offers switching to it by name in a
                // highlight colour; otherwise a plain poor-network message is shown.
                if (definition != null) {
                    setText(Html.fromHtml("网络不佳，按「OK」键一键切换至&nbsp;&nbsp;<font color='#FFD213'>" + FtAdapter.getName(definition) + "</font>"));
                } else {
                    setText("当前网络状况不佳");
                }
                showCount--;
                // Clearing the queue means an immediate trigger needs five fresh stalls after this
                // show.
                mNetworkLagQueue.clear();
                mHandler.sendEmptyMessageDelayed(AUTO_HIDE_COUNT_DOWN, 6000);
            }
        }
    }

    /**
     * Uses the looper of the constructing thread; the base dispatch runs first, then the message
     * code picks the action.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == NETWORK_LAG_MESSAGE) {
                tryShowNetWorkStuckView();
            } else if (msg.what == AUTO_HIDE_COUNT_DOWN) {
                hide();
            }
        }
    };

    @Override
    public void normalStyle() {

    }

    @Override
    public void fullStyle() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void hide() {
        // Removing all callbacks also drops any pending lag check, so a stall still in progress
        // must be reported again to re-arm it.
        setText("");
        setVisibility(INVISIBLE);
        mHandler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        showCount = 2;
        mHandler.removeCallbacksAndMessages(null);
        if (mNetworkLagQueue != null)
            mNetworkLagQueue.clear();
        setText("");
        setVisibility(INVISIBLE);
    }

    /**
     * 卡顿开始,开始连续捕捉卡顿
     */
    public void catchLag() {
        checkBufferStatus();
    }

    /**
     * 卡顿结束
     */
    public void lagFlee() {
        // Cancelling the delayed check means a stall ended within 5 seconds never shows the tip on
        // its own.
        if (mHandler != null)
            mHandler.removeMessages(NETWORK_LAG_MESSAGE);
    }

    void checkBufferStatus() {
        // No stalls are recorded while the tip is already on screen.
        if (isShown()) {
            CinemaLog.e(this, "is shown");
            return;
        }

        if (mNetworkLagQueue == null) {
            mNetworkLagQueue = new ArrayDeque<>(QueueSize);
        }
        long now = System.currentTimeMillis();
        // Only offered below capacity, so the queue stays at or under QueueSize.
        if (mNetworkLagQueue.size() < QueueSize)
            mNetworkLagQueue.offer(now);

        // enough lags within 30 seconds: show the tips right away
        if (mNetworkLagQueue.size() == QueueSize) {
            // The oldest stall is removed either way. Stalls at 0, 5, 10, 15 and 20 s give 20 - 0
            // < 30 s, so the tip shows now. Stalls at 0, 10, 20, 30 and 40 s give a 40 s gap, so
            // the queue drops to four entries and the delayed path runs instead.
            Long last = mNetworkLagQueue.poll();
            if (last != null && now - last < 30 * 1000) {
                mHandler.removeMessages(NETWORK_LAG_MESSAGE);
                tryShowNetWorkStuckView();
                return;
            }
        }

        // Restarts the 5-second timer from this stall, replacing any earlier pending check.
        if (mHandler.hasMessages(NETWORK_LAG_MESSAGE))
            mHandler.removeMessages(NETWORK_LAG_MESSAGE);
        mHandler.sendEmptyMessageDelayed(NETWORK_LAG_MESSAGE, 5000);
    }
}
