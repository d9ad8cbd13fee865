/*
 * Plays a category's programs as a carousel, with requests passing through one main-thread
 * Handler. playCarousel(categoryId) drops rapid repeats, records the category and posts a delayed
 * QUERY_MESSAGE. The handler then calls queryAndPlay, which reads the category's current program
 * from ProgramDatabase on the thread pool and posts it back as PLAY_MESSAGE. On delivery, the
 * program plays only if its category still equals mCurrentCategoryId, so a superseded request is
 * dropped, and the pending callback then runs once. playCarousel(ProgramModel) turns the program
 * into a vod or live CinemaProgram with a carousel curtain, notifies the listener and hands it to
 * the inherited play.
 */
package com.sn.ott.cinema.hall;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.ixraren.protocols.sender.ThreadPoolManager;
import com.ixraren.protocols.utils.ToastUtil;
import com.sn.ott.cinema.carousel.CarouselCurtain;
import com.sn.ott.cinema.curtain.CurtainFactory;
import com.sn.ott.cinema.db.ProgramDatabase;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.It;
import com.sn.ott.cinema.utils.They;

/**
 * 用于轮播
 */

public class CarouselCinemaHall extends CinemaHall {
    public static final int PLAY_MESSAGE = 100;
    public static final int QUERY_MESSAGE = 101;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * hall. Overriding dispatchMessage means every message is handled here, not through
     * handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (It.isDestroyed(mActivity)) {
                return; //return if only the hall are invalid that message not be destroyed
            }
            if (msg.what == QUERY_MESSAGE) {
                queryAndPlay();
            } else if (msg.what == PLAY_MESSAGE && msg.obj != null) {
                ProgramModel program = (ProgramModel) msg.obj;
                CinemaLog.e(CarouselCinemaHall.this, "query program :" + program.getCategoryId() + " == " + mCurrentCategoryId);
                // Guards against stale results: if category A was requested and then B, a result
                // for A that arrives after mCurrentCategoryId became B is ignored.
                if (They.areEquals(program.getCategoryId(), mCurrentCategoryId)) {
                    playCarousel(program);

                    // The callback fires only after a matching program has started, and is cleared
                    // so it runs at most once per request.
                    if (mCallback != null) {
                        mCallback.run();
                    }
                    mCallback = null;
                }
            }
        }
    };
    public static boolean SHOW_TIME = true;
    /**
     * Category last requested or played; the worker query, the handler's match check and onResume
     * all read it.
     */
    private String mCurrentCategoryId;
    private Runnable mCallback;
    /**
     * Time of the last accepted query post, used for the 800 ms repeat filter.
     */
    private long mMessageTime;
    private OnProgramChangeListener mOnProgramChangeListener;

    public CarouselCinemaHall(FragmentActivity activity, ViewGroup locationView) {
        super(activity, locationView);
    }

    /**
     * 以轮播的方式来播放某个播放列表
     *
     * @param categoryId
     */
    public void playCarousel(String categoryId) {
        if (isClosed()) {
            return;
        }
        playCarousel(categoryId, null);
    }

    public void playCarousel(String categoryId, Runnable callback) {
        if (isClosed()) {
            return;
        }
        // Example: the same id at t=1000 and t=1500 gives a 500 ms gap, below 800, so the second
        // call returns and its callback is discarded; at t=1900 it is accepted. A different id is
        // never filtered.
        if (It.isNotEmpty(mCurrentCategoryId) && They.areEquals(categoryId, mCurrentCategoryId) && System.currentTimeMillis() - mMessageTime < 800) {
            CinemaLog.e(this, "remove multiple message with same categoryId:" + categoryId);
            return;
        }
        CinemaLog.e(this, "playCarousel with category " + categoryId);
        // Only the newest request inside the 100 ms window reaches the database.
        if (mHandler.hasMessages(QUERY_MESSAGE)) {
            mHandler.removeMessages(QUERY_MESSAGE); //去除之前的请求
            CinemaLog.e(this, "remove previous query message " + mCurrentCategoryId);
        }
        mCurrentCategoryId = categoryId;
        mCallback = callback;
        mHandler.sendEmptyMessageDelayed(QUERY_MESSAGE, 100); //延迟100ms查询
        mMessageTime = System.currentTimeMillis();
    }

    private void queryAndPlay() {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // mCurrentCategoryId is read when the task runs, not when it was posted. If the
                // query returns null, nothing is posted and mCallback stays pending.
                if (isClosed()) {
                    return;
                }
                ProgramModel program = new ProgramDatabase(mActivity).queryCurrentProgram(mCurrentCategoryId);
                CinemaLog.e(CarouselCinemaHall.this, "query program :" + program + " with id:" + mCurrentCategoryId);
                if (program != null) {
                    // Keeps only the newest query result queued, so an older result cannot play
                    // after a newer one.
                    if (mHandler.hasMessages(PLAY_MESSAGE)) {
                        mHandler.removeMessages(PLAY_MESSAGE);
                    }
                    Message message = mHandler.obtainMessage();
                    message.obj = program;
                    message.what = PLAY_MESSAGE;
                    mHandler.sendMessageDelayed(message, 50);
                }
            }
        });
    }

    public void playCarousel(ProgramModel program) {
        if (isClosed()) {
            return;
        }
        playCarousel(program, null);
    }

    public void playCarousel(ProgramModel program, CarouselCurtain curtain) {
        if (isClosed()) {
            return;
        }
        // Any content type other than "3" or "4" shows a toast and plays nothing.
        if (!"3".equals(program.getContentVt()) && !"4".equals(program.getContentVt())) {
            ToastUtil.showSystemToast("不支持的播放类型", mActivity);
            CinemaLog.e(this, "不支持的播放类型 :" + program.getContentVt());
            return;
        }

        // Stored so that a later onResume or repeat check uses this program's category.
        mCurrentCategoryId = program.getCategoryId();

        CinemaProgram cinemaProgram = CinemaProgram.constructProgram(program.getChannelId());
        if ("3".equals(program.getContentVt())) { //点播
            cinemaProgram.videoParams.put("media_type", "0");
            // Milliseconds elapsed since the program's start time, truncated to seconds; e.g.
            // 150000 ms elapsed gives an offset of 150.
            cinemaProgram.startOffset = (int) ((System.currentTimeMillis() - program.getStartTime()) / 1000);
            CinemaLog.e(this, "playCarousel : vod");
        } else if ("4".equals(program.getContentVt())) { //直播
            cinemaProgram.videoParams.put("media_type", "1"); //是直播
            cinemaProgram.videoParams.put("sectionId", program.getContentId()); //设置节目id
            CinemaLog.e(this, "playCarousel : live");
        }
        cinemaProgram.setTitle(program.getContentDisplayTitle());
        if (curtain == null) {
            curtain = (CarouselCurtain) CurtainFactory.getCarouselCurtain(mActivity);
        }
        curtain.setProgram(program);
        // Tags the request with its category id, e.g. "carouselid-12".
        cinemaProgram.videoParams.put("extra", "carouselid-" + program.getCategoryId());
        // The listener hears of the change before play runs, even when play later stops at its
        // visibility check.
        if (getProgramChangeListener() != null) {
            getProgramChangeListener().onProgramChanged(program);
        }

        play(cinemaProgram, curtain);
    }

    /**
     * 设置当前列表id，然后变成轮播模式
     *
     * @param categoryId
     */
    public void setCurrentCategoryId(String categoryId) {
        // Only stores the id; no query is posted until playCarousel or onResume runs.
        this.mCurrentCategoryId = categoryId;
    }

    public String getCurrentCategoryId() {
        return mCurrentCategoryId;
    }

    public interface OnProgramChangeListener {
        void onProgramChanged(ProgramModel now);
    }

    public void setProgramChangeListener(OnProgramChangeListener listener) {
        mOnProgramChangeListener = listener;
    }

    public OnProgramChangeListener getProgramChangeListener() {
        return mOnProgramChangeListener;
    }

    @Override
    public boolean onResume() {
        // A paused or already playing carousel, or one that never had a category, is left alone.
        if (isClosed() || !isShowing() || isPlaying() || mActivity == null || mCurrentCategoryId == null) {
            return false;
        }
        // Replays the stored program only when the curtain is a CarouselCurtain with isLookBacking
        // set, the hall is full and a program exists; every other case restarts the category
        // query.
        if (mCurtain == null || !(mCurtain instanceof CarouselCurtain) || !((CarouselCurtain) mCurtain).isLookBacking || !isFull() || mProgram == null) {
            playCarousel(mCurrentCategoryId);
        } else {
            replay();
        }
        return true;
    }
}
