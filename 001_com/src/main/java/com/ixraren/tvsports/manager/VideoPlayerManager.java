/*
 * Keeps one shared video view and moves it between grid cells, a carousel container and the
 * activity's full-screen content root. After the grid stops scrolling, a two-second handler delay
 * picks the first fully visible cell tagged as playable. Its BlockModel is parsed into play
 * parameters on a background task, and a second two-second message starts playback in that cell.
 * Scrolling clears the pending cell and the expected block id, so results from stale parses are
 * dropped. init must run before playback, and destroy releases everything, including the
 * singleton.
 */
package com.ixraren.tvsports.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.TaskExecutor;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.factory.HomeCarouseHistoryFactory;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.template.TemplateUtils;
import com.ixraren.tvsports.view.HomeVideoLayout2;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;
import com.sn.ott.support.utils.They;

/**
 * Singleton shared by the home screen; all view work must run on the thread whose looper backs
 * mHandle.
 */
public class VideoPlayerManager extends RecyclerView.OnScrollListener {
    /**
     * Created on the first get() and cleared by destroy(), so the next get() after destroy builds
     * a fresh instance.
     */
    private static VideoPlayerManager mInstance;

    /**
     * Status codes stored in mStatus: play() sets SCROLL_PLAY and playInCarouselView() sets PLAY.
     */
    public static final int IDLE = 0x1;
    public static final int PLAY = 0x2;
    public static final int SCROLL_PRE_PLAY = 0x3;
    public static final int SCROLL_PLAY = 0x4;
    public static final int SCROLL_PAUSE = 0x5;

    /**
     * Value a cell must carry under R.id.video_tag for checkPlayData to accept it.
     */
    public static final String PLAY_TAG = "com.VideoPlayerManager.PLAY_TAG";

    /**
     * Global switch checked by tryPlay; when false, scroll-idle never schedules autoplay.
     */
    public static boolean HAS_PLAY_VIEW = true;

    /**
     * Id of the block whose parse result is still wanted; parseBlockParam returns params only when
     * it equals the block id, and scrolling, stop and destroy blank it.
     */
    private String mValidId;
    private Activity mContext;
    private ViewGroup mFullVideoContainer;
    /**
     * Container to return to after full-screen play; set by fullPlay and cleared by smallPlay.
     */
    private ViewGroup mSmallVideoContainer;
    /**
     * Container that currently holds mVideoView, or null when the view is detached.
     */
    private ViewGroup mCurrentVideoContainer;
    private RecyclerView mRecyclerView;
    /**
     * Cell chosen for playback while its parameters are being parsed; play() does nothing if a
     * scroll has reset it to null.
     */
    private ViewGroup mPrePlayView;
    private HomeVideoLayout2 mVideoView;
    private int mStatus;
    private HomeCarouseHistoryFactory mHomeCarouseHistoryFactory;

    private int TRY_PLAY_MESSAGE = 1;
    private int PLAY_MESSAGE = 2;
    /**
     * Reused by isShow to avoid allocating a Rect on every check.
     */
    private Rect mRect = new Rect();
    /**
     * Lock held by parseBlockParam, so parses from overlapping background tasks run one at a time.
     */
    private Object mObject = new Object();

    /**
     * Bound to the looper of the thread that constructs the singleton, which the view calls in
     * play() and playInRecyclerView() need to be the UI thread.
     */
    private Handler mHandle = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRY_PLAY_MESSAGE) {
                playInRecyclerView();
            } else if (msg.what == PLAY_MESSAGE) {
                // Only PlayParams payloads are played; any other object is ignored.
                if (msg.obj != null && msg.obj instanceof HomeVideoLayout2.PlayParams) {
                    play((HomeVideoLayout2.PlayParams) msg.obj);
                }
            }
        }
    };

    private VideoPlayerManager() {
    }

    /**
     * Lazy creation with no locking, so it relies on being called from one thread.
     */
    public static VideoPlayerManager get() {
        if (mInstance == null) {
            mInstance = new VideoPlayerManager();
        }
        return mInstance;
    }

    /**
     * Remembers the current container so smallPlay can return to it, then reparents the video into
     * the content root and makes it focusable.
     */
    public void fullPlay() {
        if (mCurrentVideoContainer != mFullVideoContainer) {
            mSmallVideoContainer = mCurrentVideoContainer;
            showVideo(mFullVideoContainer);
            configPlayerView(false);
            mVideoView.setFullPlay();
		}
    }

    /**
     * With no remembered container (for example fullPlay was never called), stop() detaches the
     * video instead of moving it back.
     */
    public void smallPlay() {
        if (mSmallVideoContainer == null) {
            stop();
        } else if (mCurrentVideoContainer != mSmallVideoContainer) {
            showVideo(mSmallVideoContainer);
			mSmallVideoContainer = null;
            // Focus is blocked again so remote-key navigation stays on the grid.
            configPlayerView(true);
            mVideoView.clearLayoutParams();
            mVideoView.setSmallPlay(true);
        }
    }

    /**
     * Reattaching to a new RecyclerView first removes the listener from the old one, so a listener
     * is never left on both.
     */
    public void init(final Activity context, final RecyclerView recyclerView) {
        mContext = context;
        // The activity's content root serves as the full-screen container.
        mFullVideoContainer = ((ViewGroup) mContext.findViewById(android.R.id.content));
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(onScrollListener);
        }
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Any movement cancels the pending cell search and invalidates an in-flight parse,
            // because blanking mValidId makes parseBlockParam reject its result.
            mHandle.removeMessages(TRY_PLAY_MESSAGE);
            mPrePlayView = null;
            mValidId = "";
            // The playing cell is stopped as soon as it is even partly scrolled out of full view.
            if (mCurrentVideoContainer != null && !isShow(mCurrentVideoContainer)) {
                stop();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    tryPlay();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:

                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    };

    /**
     * Restarts a two-second countdown, so repeated idle states within two seconds lead to one
     * search.
     */
    public void tryPlay() {
        if (HAS_PLAY_VIEW) {
            if (mHandle.hasMessages(TRY_PLAY_MESSAGE)) {
                mHandle.removeMessages(TRY_PLAY_MESSAGE);
            }
            mHandle.sendEmptyMessageDelayed(TRY_PLAY_MESSAGE, 2000);
        }
    }

    /**
     * Scans visible positions in order and acts on the first cell that has play data and is fully
     * on screen. For example, with positions 3 to 8 visible and 3 clipped, position 4 is used if
     * it is tagged.
     */
    public void playInRecyclerView() {
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        while (start <= layoutManager.findLastVisibleItemPosition()) {
            ViewGroup view = ((ViewGroup) layoutManager.findViewByPosition(start));
            Object result = checkPlayData(view);
            if (result == null || !isShow(view)) {
                start++;
            } else {
                // The cell already hosting the video is resumed rather than replayed.
                if (mCurrentVideoContainer != null && view == mCurrentVideoContainer) {
                    resume();
                } else {
                    mPrePlayView = view;
                    parseDataAndPlay(result);
                }
                break;
            }
        }
    }

    /**
     * Returns the R.id.video_data tag only when R.id.video_tag equals PLAY_TAG; otherwise returns
     * null, including for a null view.
     */
    public Object checkPlayData(ViewGroup view) {
        if (view == null) return null;
        Object tag = view.getTag(R.id.video_tag);
        boolean canPlay;
        if (tag != null && PLAY_TAG.equals(tag)) {
            canPlay = true;
        } else {
            canPlay = false;
        }
        if (canPlay) {
            tag = view.getTag(R.id.video_data);
            return tag;
        }
        return null;
    }

    /**
     * Only BlockModel data is handled; any other object type is ignored with no error.
     */
    public void parseDataAndPlay(final Object result) {
        if (result == null) return;
        if (result instanceof BlockModel) {
            final BlockModel data = (BlockModel) result;
            // Records the expected block id before the background parse, so a later scroll or stop
            // can invalidate it.
            mValidId = data.getId();
            final Handler handler = mHandle;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Drops any queued play from an earlier parse, both before and after this
                    // parse, so only the newest result is posted.
                    if (handler.hasMessages(PLAY_MESSAGE)) {
                        handler.removeMessages(PLAY_MESSAGE);
                    }
                    HomeVideoLayout2.PlayParams playParams = parseBlockParam(data);
                    if (handler.hasMessages(PLAY_MESSAGE)) {
                        handler.removeMessages(PLAY_MESSAGE);
                    }
                    if (playParams != null) {
                        Message msg = handler.obtainMessage(PLAY_MESSAGE);
                        msg.obj = playParams;
                        // The second two-second delay means playback starts about four seconds
                        // plus parse time after scrolling stops.
                        handler.sendMessageDelayed(msg, 2000);
                    }
                }
            });
        }
    }

    /**
     * Runs on the handler thread; if a scroll cleared mPrePlayView during the delay, the params
     * are discarded.
     */
    public void play(HomeVideoLayout2.PlayParams playParams) {
        if (playParams == null) return;
        if (mPrePlayView == null) return;
        showVideo(mPrePlayView);
        mPrePlayView = null;
        mVideoView.showTitle();
        mVideoView.setTitleSelected(true);
        mVideoView.play(playParams);
        mStatus = SCROLL_PLAY;
    }

    /**
     * Direct playback with no delays: all pending messages are cancelled first so a grid autoplay
     * cannot take the view away afterwards.
     */
    public void playInCarouselView(ViewGroup viewGroup, String categoryId, String channelId) {
        mPrePlayView = null;
        mHandle.removeCallbacksAndMessages(null);
        showVideo(viewGroup);
        mVideoView.setPlayProgress(MathUtils.str2Int(categoryId), MathUtils.str2Int(channelId));
        mVideoView.hideTitle();
        mVideoView.setTitleSelected(false);
        HomeVideoLayout2.PlayParams playParams = new HomeVideoLayout2.PlayParams.PlayParamsBuilder()
                .setCategoryId(categoryId)
                .setPlayId(MathUtils.str2Int(channelId))
                .setChannelId(channelId)
                .setPlayType(4)
                .build();
        mVideoView.playWithIds(playParams, categoryId, channelId);
        mStatus = PLAY;
    }

    /**
     * Creates and scales the shared view on first use. A move to a new container detaches it from
     * the old one first, because a view can have only one parent.
     */
    private void showVideo(ViewGroup root) {
        if (mVideoView == null) {
            mVideoView = new HomeVideoLayout2(mContext);
            SizeUtil.getInstance(mContext).scaleView(mVideoView);
        }
        if (mCurrentVideoContainer != root) {
            if (mCurrentVideoContainer != null) {
                mCurrentVideoContainer.removeView(mVideoView);
            }
            mCurrentVideoContainer = root;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // In a non-empty container the video goes in at index 1, drawn just above the first
            // child; an empty container simply receives it.
            if (mCurrentVideoContainer.getChildCount() == 0) {
                mCurrentVideoContainer.addView(mVideoView, params);
            } else {
                mCurrentVideoContainer.addView(mVideoView, 1, params);
            }
        }
    }

    /**
     * True only when the whole height is visible. For example, a 300 px cell clipped 40 px at its
     * top gives top 40 and returns false, and one clipped at its bottom gives bottom below 300.
     */
    private boolean isShow(View view) {
        if (view != null) {
            view.getLocalVisibleRect(mRect);
            return mRect.top == 0 && mRect.bottom >= view.getMeasuredHeight();
        }
        return false;
    }

    /**
     * Runs on a TaskExecutor thread. It returns null for unsupported content types, missing action
     * JSON or action_para, or a block id that no longer matches mValidId.
     */
    public HomeVideoLayout2.PlayParams parseBlockParam(BlockModel blockModel) {
        synchronized (mObject) {
            int contentType = blockModel.getContentType();
            // Only these three content type codes are turned into play parameters.
            if (contentType != 655 && contentType != 630 && contentType != 631) return null;
            Gson gson = new Gson();
            // Gson fills BlockLink by matching JSON keys to field names; null action JSON yields a
            // null parcel and so a null result.
            BlockLink parcel = gson.fromJson(blockModel.getActionJson(), BlockLink.class);

            if (parcel != null) {
                if (parcel.action_para != null) {
                    BlockLink.ActionPara para = parcel.action_para;
                    LogHelper.log("TAG_PLAYER", "action_para:" + para.toString());
                    LogHelper.log(parcel.toString());
                    int playType = 4;
                    int stationId = 0;
                    int playId = 0;
                    String channelId = "";
                    String categoryId = "";
                    String startTime = "";
                    String endTime = "";
                    // 630 and 631 differ only in play type (2 and 1) and both read time and
                    // station fields; 655 uses play type 4, takes playId from carousel_id and
                    // reads the category and channel ids.
                    switch (contentType) {
                        case 630:
                            playType = 2;
                            startTime = !TextUtils.isEmpty(para.start_time) ? para.start_time : "";
                            endTime = !TextUtils.isEmpty(para.end_time) ? para.end_time : "";
                            // Empty strings are kept as "" for text fields and turned into 0 for
                            // numeric ones before parsing.
                            stationId = !TextUtils.isEmpty(para.station_id) ? TemplateUtils.parseInt(para.station_id, 0) : 0;
                            playId = !TextUtils.isEmpty(para.play_id) ? TemplateUtils.parseInt(para.play_id, 0) : 0;
                            break;
                        case 631:
                            playType = 1;
                            startTime = !TextUtils.isEmpty(para.start_time) ? para.start_time : "";
                            endTime = !TextUtils.isEmpty(para.end_time) ? para.end_time : "";
                            stationId = !TextUtils.isEmpty(para.station_id) ? TemplateUtils.parseInt(para.station_id, 0) : 0;
                            playId = !TextUtils.isEmpty(para.play_id) ? TemplateUtils.parseInt(para.play_id, 0) : 0;
                            break;
                        case 655:
                            playType = 4;
                            playId = TemplateUtils.parseInt(para.carousel_id, 0);
                            categoryId = !TextUtils.isEmpty(para.categoryId) ? para.categoryId : "";
                            channelId = !TextUtils.isEmpty(para.channelId) ? para.channelId : "";
                            break;
                    }

                    String elementTitle = blockModel.getElementTitle();
                    HomeVideoLayout2.PlayParams playParam = new HomeVideoLayout2.PlayParams.PlayParamsBuilder().setStationId(stationId)
                            .setStartTime(startTime)
                            .setEndTime(endTime)
                            .setPlayType(playType)
                            .setPlayId(playId)
                            .setCategoryId(categoryId)
                            .setChannelId(channelId)
                            .setTitle(elementTitle)
                            .build();
                    // Checked after the parse so that a scroll during parsing, which blanks
                    // mValidId, discards the result.
                    if (!It.isEmpty(mValidId) && They.areEquals(mValidId, blockModel.getId())) {
                        LogHelper.log("TAG_PLAYER", "start play, element_title: " + elementTitle + ", mPlayParams: " + playParam.toString());
                        return playParam;
                    } else {
                        return null;
                    }
                }
            }
            return null;
        }
    }


    /**
     * Only resumes when the video is still attached to a container.
     */
    public void resume() {
        if (mVideoView != null && mVideoView.getParent() != null) {
            mVideoView.onResume();
            mVideoView.resumePlayback();
        }
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.onPause();
            mVideoView.pausePlayer();
        }
    }

    /**
     * Detaches the video from its container, and also from any other parent it may have, leaving
     * the view ready for the next showVideo.
     */
    public void stop() {
        mValidId = "";
        mPrePlayView = null;
        if (mVideoView != null) {
            mVideoView.reset();
            mVideoView.onPause();
            if (mCurrentVideoContainer != null) {
                mCurrentVideoContainer.removeView(mVideoView);
                mCurrentVideoContainer = null;
            }
            if (mVideoView.getParent() != null) {
                ((ViewGroup) (mVideoView.getParent())).removeView(mVideoView);
            }
        }
        mCurrentVideoContainer = null;
    }

    /**
     * Full-screen play makes the video focusable so it receives keys; small play blocks focus on
     * it and its children.
     */
    public void configPlayerView(boolean small) {
        if (mVideoView != null) {
            if (small) {
                mVideoView.clearFocus();
                mVideoView.setFocusable(false);
                mVideoView.setFocusableInTouchMode(false);
                mVideoView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                mVideoView.setFocusable(true);
                mVideoView.setFocusableInTouchMode(true);
                mVideoView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        }
    }

    /**
     * The video gets the back key first; otherwise, back from full-screen returns to small play.
     * Returns false when the key was not consumed.
     */
    public boolean onBackPressed() {
        if (mVideoView != null) {
            if (mVideoView.handleBackKey())
                return true;
            if (mCurrentVideoContainer == mFullVideoContainer) {
                smallPlay();
                return true;
            }
        }
        return false;
    }

    /**
     * Saves an empty carousel history, unhooks the scroll listener, drops the handler and clears
     * the singleton; this instance must not be used afterwards.
     */
    public void destroy() {
        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView = null;
        }
        if (mHomeCarouseHistoryFactory == null) {
            mHomeCarouseHistoryFactory = new HomeCarouseHistoryFactory(mContext);
        }
        mHomeCarouseHistoryFactory.saveHistory("", "");
        mCurrentVideoContainer = null;
        mPrePlayView = null;
        mValidId = "";
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(onScrollListener);
        }
        mRecyclerView = null;
        mContext = null;
        mHandle.removeCallbacksAndMessages(null);
        mHandle = null;
        mInstance = null;
    }

    /** A block's action JSON: the launch arguments of the block's content. */
    static class BlockLink {
        public String package_class;
        public String package_name;
        public ActionPara action_para;

        /**
         * Action parameters kept as raw strings; numeric ones are parsed in parseBlockParam.
         */
        static class ActionPara {
            public String start_time;
            public String end_time;
            public String station_id;
            public String play_id;
            public String carousel_id;
            public String categoryId;
            public String channelId;

            @Override
            public String toString() {
                return "ActionPara{start_time='" + start_time + "', end_time='" + end_time
                        + "', station_id='" + station_id + "', play_id='" + play_id
                        + "', carousel_id='" + carousel_id + "', categoryId='" + categoryId
                        + "', channelId='" + channelId + "'}";
            }
        }

        @Override
        public String toString() {
            return "BlockLink{package_class='" + package_class + "', package_name='" + package_name
                    + "', action_para=" + action_para + "}";
        }
    }
}
