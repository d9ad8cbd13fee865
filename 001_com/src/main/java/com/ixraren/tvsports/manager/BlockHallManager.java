/*
 * Decides when a single shared carousel player plays inline inside a RecyclerView grid of blocks,
 * and keeps one player that moves from block to block. init registers a scroll listener. Scrolling
 * pauses the player once its block is mostly off screen. Going idle schedules a delayed scan of
 * the visible items. The scan plays, resumes or pauses the player in the first block whose tags
 * mark it as playable. The activity forwards lifecycle, back and key events, and full-screen
 * requests. The player is created lazily by play and released by destroy.
 */
package com.ixraren.tvsports.manager;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.view.BrandVideoView;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.sn.ott.cinema.hall.CarouselCinemaHall;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.iTransfer;
import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.cinema.utils.CinemaLog;

public class BlockHallManager extends RecyclerView.OnScrollListener {
    /**
     * Value that a block view must carry under the R.id.video_tag tag for checkPlayData to treat
     * it as playable.
     */
    public static final String PLAY_TAG = "com.BlockHallManager.PLAY_TAG";
    /**
     * Public counter of playable views, read here as a gate: tryPlay, playInRecyclerView and
     * onResume do nothing while it is zero or below, and onDetach only clears pending messages
     * then. This class never changes it.
     */
    public static int PLAY_VIEW_COUNT = 0;
    private static BlockHallManager mInstance;
    private FragmentActivity mContext;
    private RecyclerView mRecyclerView;
    /**
     * The one player, shared by every block. It is null until the first play and again after
     * destroy.
     */
    private CarouselCinemaHall mHomeHall;
    private CinemaHall.OnFullListener mOnFullListener;
    private BuyVipJumpAction mJumpAction;

    /**
     * Message codes for mHandle. TRY_PLAY runs the visible-item scan, and DELAY_TRY_PLAY runs
     * tryPlay, which in turn schedules TRY_PLAY.
     */
    private int TRY_PLAY_MESSAGE = 1;
    private int DELAY_TRY_PLAY_MESSAGE = 2;

    /**
     * Reused buffer for isShow, so no Rect is allocated on each scroll callback.
     */
    private Rect mRect = new Rect();


    /**
     * Bound to the looper of the thread that first calls get(), so the scheduled scans run on that
     * thread.
     */
    private Handler mHandle = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRY_PLAY_MESSAGE) {
                playInRecyclerView();
            } else if (msg.what == DELAY_TRY_PLAY_MESSAGE) {
                tryPlay();
            }
        }
    };

    private BlockHallManager() {
    }

    /**
     * Lazily creates the process-wide instance. Its fields outlive any one activity until init or
     * destroy replace them.
     */
    public static BlockHallManager get() {
        if (mInstance == null) {
            mInstance = new BlockHallManager();
        }
        return mInstance;
    }

    /**
     * Moves the scroll listener from any earlier RecyclerView to the new one, so an old list no
     * longer drives playback.
     */
    public void init(FragmentActivity context, RecyclerView recyclerView) {
        this.mContext = context;
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(onScrollListener);
        }
        this.mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * The listener actually registered by init. Any scroll movement may pause the player, and only
     * reaching IDLE schedules a new attempt to play.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            switch (state) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    CinemaLog.e("SCROLL_STATE_IDLE tryPlay");
                    tryPlay();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            tryStopPlay();
        }
    };

    public void tryStopPlay() {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        CinemaLog.e("tryStopPlay");

        if (mHomeHall != null) {
            CinemaLog.e("tryStopPlay 1");
            if (mHandle.hasMessages(TRY_PLAY_MESSAGE)) {
                mHandle.removeMessages(TRY_PLAY_MESSAGE);
            }

            // Pauses only a player that is playing inline and whose block fails isShow.
            // Full-screen playback keeps running while the list scrolls behind it.
            if (mHomeHall.isPlaying() && !mHomeHall.isFull() && !isShow(mHomeHall.getLocationView())) {
                CinemaLog.e("tryStopPlay pause");
                mHomeHall.pause();
            }
        }
    }

    /**
     * Restarts a 200 ms timer on every call, so a burst of calls leads to one tryPlay, which adds
     * its own 2000 ms delay: about 2.2 s in all.
     */
    public void delayTryPlay() {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        CinemaLog.e("delayTryPlay");
        if (mHandle.hasMessages(DELAY_TRY_PLAY_MESSAGE)) {
            mHandle.removeMessages(DELAY_TRY_PLAY_MESSAGE);
        }
        mHandle.sendEmptyMessageDelayed(DELAY_TRY_PLAY_MESSAGE, 200);
    }

    /**
     * Debounces the scan: any pending TRY_PLAY is replaced, so only the last call within 2 s
     * reaches playInRecyclerView.
     */
    public void tryPlay() {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        CinemaLog.e("tryPlay: has play view：" + PLAY_VIEW_COUNT);
        if (PLAY_VIEW_COUNT > 0) {
            if (mHandle.hasMessages(TRY_PLAY_MESSAGE)) {
                mHandle.removeMessages(TRY_PLAY_MESSAGE);
            }
            mHandle.sendEmptyMessageDelayed(TRY_PLAY_MESSAGE, 2000);
        }
    }

    public void play(ViewGroup container, String contentId) {
        CinemaLog.e("play():" + contentId);
        play(container, contentId, false);
    }

    /**
     * The first call creates the player in container. Later calls move the existing player into
     * container instead. The full listener and jump action are handed over only at creation, so
     * they must be set before the first play or after destroy.
     */
    public void play(final ViewGroup container, String contentId, final boolean isFull) {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        if (mHomeHall == null) {
            CinemaLog.e("play() init mHomeHall");
            mHomeHall = new CarouselCinemaHall(mContext, container);
            mHomeHall.setOnFullListener(mOnFullListener);
            mHomeHall.setJumpAction(mJumpAction);
            mHomeHall.setSkipAd(true);
            // Mounts the player's view in a new container. A BrandVideoView gets it at child index
            // 0, DIM608 wide and aligned right, with its logo turned off. Any other container is
            // filled completely.
            mHomeHall.setTransfer(new iTransfer() {
                @Override
                public void transfer(ViewGroup newContainer, View hallView) {
                    if (newContainer instanceof BrandVideoView){
                        ((BrandVideoView) newContainer).drawLogo(false);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BrandResource.DIM608,ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.RIGHT;
                        newContainer.addView(hallView, 0, layoutParams);
                    } else {
                        newContainer.addView(hallView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    }

                }
            });
            // Shows each new carousel program's category and content titles on the block the
            // player currently sits in, if that block is a BrandVideoView.
            mHomeHall.setProgramChangeListener(new CarouselCinemaHall.OnProgramChangeListener() {
                @Override
                public void onProgramChanged(ProgramModel program) {

                        if (mHomeHall != null && mHomeHall.getLocationView() != null && mHomeHall.getLocationView() instanceof BrandVideoView){
                            ((BrandVideoView) mHomeHall.getLocationView()).setTitle(program.getCategoryTitle());
                            ((BrandVideoView) mHomeHall.getLocationView()).setSubTitle(program.getContentTitle());
                        }
                }
            });
        } else {
            CinemaLog.e("play() transfer");
            mHomeHall.transfer(container);
        }

        // The runnable switches to full screen only when isFull was requested. It is passed to
        // playCarousel, which decides when to run it.
        mHomeHall.playCarousel(contentId, new Runnable() {
            @Override
            public void run() {
                if (isFull)
                    mHomeHall.full();
            }
        });
    }

    /**
     * Returns the block's model only when both tags match: the marker equals PLAY_TAG and the data
     * tag holds a BrandBlockModel. Otherwise it returns null.
     */
    public BrandBlockModel checkPlayData(ViewGroup holderView) {
        if (holderView != null && PLAY_TAG.equals(holderView.getTag(R.id.video_tag))) {
            Object o = holderView.getTag(R.id.video_data);
            if (o instanceof BrandBlockModel) {
                return (BrandBlockModel) o;
            }
        }
        return null;
    }

    public void playInRecyclerView() {
        CinemaLog.e("playInRecyclerView:" + PLAY_VIEW_COUNT);
        // Assumes a GridLayoutManager. It also skips the scan while the list is hidden.
        if (mContext == null || mRecyclerView == null || PLAY_VIEW_COUNT <= 0 || mRecyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        // Only the first playable visible block is acted on. Both branches below break, so later
        // blocks are never considered.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            View holderView = layoutManager.findViewByPosition(i);
            if (holderView instanceof ViewGroup) {
                ViewGroup holder = (ViewGroup) holderView;
                BrandBlockModel blockModel = checkPlayData(holder);
                CinemaLog.e("checkPlayData :" + blockModel);
                if (blockModel != null) {
                    // A first candidate that is less than half visible ends the scan. It pauses
                    // the player if the player sits there and does not try the next block.
                    if (!isShow(holder)) {
                        if (mHomeHall != null && mHomeHall.getLocationView() == holder) {
                            CinemaLog.e("playInRecyclerView pause");
                            mHomeHall.pause();
                        }
                        break;
                    } else if (mHomeHall != null && mHomeHall.getLocationView() == holder) {
                        // The player is already in this block: resume it if paused, leave it if
                        // playing, otherwise start this block's content again.
                        if (mHomeHall.isPaused()) {
                            CinemaLog.e("playInRecyclerView resume");
                            mHomeHall.resume();
                        } else if (mHomeHall.isPlaying()) {
                            CinemaLog.e("playInRecyclerView playing");
                            // 正在播放则不处理
                        } else {
                            play(holder, blockModel.getContentId());
                        }
                    } else {
                        CinemaLog.e("playInRecyclerView mHomeHall is null");
                        // Covers both a missing player and a player sitting in another block. play
                        // creates the player or moves it here.
                        play(holder, blockModel.getContentId());
                    }
                    break;
                }

            }
        }
    }

    /**
     * Counts a view as shown when it is displayed and its top is clipped by at most half its
     * measured height. With a height of 400, a clipped top of 150 passes (150 <= 200), but 250
     * fails.
     */
    private boolean isShow(View view) {
        if (view != null && view.isShown()) {
            view.getLocalVisibleRect(mRect);
            return mRect.top <= (view.getMeasuredHeight() / 2);
        }
        return false;
    }

    public void onResume() {
        if (mContext == null || mRecyclerView == null || mHomeHall == null || PLAY_VIEW_COUNT <= 0) {
            return;
        }
        // In full screen, visibility of the player's own view is enough. Inline, it must also pass
        // the half-visible test.
        if (mHomeHall.isFull() && mHomeHall.getHallView().getVisibility() == View.VISIBLE) {
            mHomeHall.onResume();
        } else {
            if (isShow(mHomeHall.getHallView())) {
                mHomeHall.onResume();
            }
        }
    }

    /**
     * Cancels both pending scans so nothing starts playing while the activity is paused, then
     * forwards the pause to the player.
     */
    public void onPause() {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        if (mHandle.hasMessages(TRY_PLAY_MESSAGE)) {
            mHandle.removeMessages(TRY_PLAY_MESSAGE);
        }

        if (mHandle.hasMessages(DELAY_TRY_PLAY_MESSAGE)) {
            mHandle.removeMessages(DELAY_TRY_PLAY_MESSAGE);
        }

        if (mHomeHall != null) {
            mHomeHall.onPause();
        }
    }

    public void onStop() {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        if (mHandle.hasMessages(TRY_PLAY_MESSAGE)) {
            mHandle.removeMessages(TRY_PLAY_MESSAGE);
        }
        if (mHandle.hasMessages(DELAY_TRY_PLAY_MESSAGE)) {
            mHandle.removeMessages(DELAY_TRY_PLAY_MESSAGE);
        }
        if (mHomeHall != null) {
            mHomeHall.onStop();
        }
    }

    /**
     * Keeps pending scans when playable views still exist, so a scheduled attempt can still fire.
     * It always stops the player.
     */
    public void onDetach() {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        if (PLAY_VIEW_COUNT <= 0) {
            if (mHandle.hasMessages(TRY_PLAY_MESSAGE)) {
                mHandle.removeMessages(TRY_PLAY_MESSAGE);
            }
            if (mHandle.hasMessages(DELAY_TRY_PLAY_MESSAGE)) {
                mHandle.removeMessages(DELAY_TRY_PLAY_MESSAGE);
            }
        }

        if (mHomeHall != null) {
            mHomeHall.onStop();
        }
    }

    public boolean onBackPressed() {
        return mHomeHall != null && mHomeHall.onBackPressed();

    }

    /**
     * Drops every queued message and releases the player. The next play builds a fresh player,
     * whose full listener will be null unless it is set again. The context and RecyclerView are
     * kept.
     */
    public void destroy() {
        mHandle.removeCallbacksAndMessages(null);
        if (mHomeHall != null) {
            mHomeHall.onDestroy();
            mHomeHall = null;
        }
        mOnFullListener = null;
    }

    /**
     * Only for a tagged block. Stopping first cancels a pending scan that could move the player
     * elsewhere.
     */
    public void full(ViewGroup container) {
        if (mContext == null || mRecyclerView == null) {
            return;
        }
        BrandBlockModel blockModel = checkPlayData(container);
        if (blockModel != null) {
            tryStopPlay();

            if (mHomeHall == null) {
                //播放,将播放器挂载到该container
                play(container, blockModel.getContentId(), true);
            } else {
                // With no program loaded, it goes full screen and then starts playback. A playing
                // player only goes full screen. Otherwise it replays with the full-screen flag.
                if (mHomeHall.getProgram() == null) {
                    mHomeHall.full();
                    play(container, blockModel.getContentId());
                } else if (mHomeHall.isPlaying()) {
                    mHomeHall.full();
                } else {
                    play(container, blockModel.getContentId(), true);
                }
            }
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return mHomeHall != null && mHomeHall.dispatchKeyEvent(event);
    }

    public void setOnFullListener(CinemaHall.OnFullListener onFullListener) {
        mOnFullListener = onFullListener;
    }

    public void setJumpAction(BuyVipJumpAction action) {
        mJumpAction = action;
    }

    public boolean isPlaying(){
        return  mHomeHall != null && mHomeHall.isPlaying();
    }

    public void requestFocus(){
        if(mHomeHall != null && mHomeHall.getLocationView() != null){
            mHomeHall.getLocationView().requestFocus();
        }
    }
}
