/*
 * Shows a horizontal row of previews for one category, loaded as a Cursor through a LoaderManager,
 * and turns item focus into a delayed selection that updates outer title, subtitle, status and
 * background views and then starts playback through a CinemaHall. Each focus event stores pending
 * "next" models; a SELECT_PREVIEW message 500 ms later makes them current, refreshes the header,
 * and queues AUTO_PLAY 300 ms after that. init(activity, hall) supplies the loader manager, player
 * and outer views that changeCategory, hide and the handler use, so it has to run first. hide
 * stops playback, drops queued messages and clears all model state so the next load starts empty.
 */
package com.ixraren.tvsports.brand.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.adapter.PreviewAdapter;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.db.PreviewDatabase;
import com.ixraren.tvsports.brand.holder.PreviewVH;
import com.ixraren.tvsports.brand.loader.BrandImageLoader;
import com.ixraren.tvsports.brand.model.PreviewModel;
import com.ixraren.tvsports.brand.model.PvSectionModel;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.brand.weight.CenterLinearLayoutManager;
import com.ixraren.tvsports.brand.weight.ItemSpaceDecoration;
import com.ixraren.tvsports.brand.weight.PreviewLayoutManager;
import com.ixraren.tvsports.home.adapter.BlockAdapter;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.home.weight.AutoSizeRecyclerView;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.LiveParamMap;
import com.sn.ott.cinema.hall.OnHallListener;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

import java.util.ArrayList;

public class PreviewLoaderView extends AutoSizeRecyclerView implements LoaderManager.LoaderCallbacks<Cursor>, PreviewAdapter.OnPreViewFocusedListener {

    private PreviewAdapter mPreviewAdapter;
    private LoaderManager mLoaderManager;
    private String mCategoryId;

    public boolean invalid = true;
    /**
     * "Next" models are the ones focus has asked for and are still waiting on the delay; "current"
     * models are the ones shown in the header and played.
     */
    private PreviewModel mNextPreviewModel, mCurrentPreviewModel;
    private PvSectionModel mNextSectionModel, mCurrentSectionModel;
    /**
     * Message codes for mHandler; dispatchMessage acts on SELECT_PREVIEW and AUTO_PLAY.
     */
    public static final int SELECT_PREVIEW = 1000;
    public static final int AUTO_PLAY = 1001;
    public static final int AUTO_SELECT = 1002;
    public static final int AUTO_FOCUS = 1003;
    public static final int AUTO_RESUME = 1004;
    /**
     * dispatchMessage is overridden instead of handleMessage, and the super call still runs the
     * Runnables posted by the player listener; those carry what == 0, so neither branch below runs
     * for them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (SELECT_PREVIEW == msg.what) {
                // The running video is stopped first, so the old clip does not keep playing under
                // the new title while the 300 ms wait before AUTO_PLAY runs.
                mCinemaHall.onStop();
                mCurrentPreviewModel = mNextPreviewModel;
                mBackgroundIm.setVisibility(VISIBLE);
                BrandImageLoader.load(mBackgroundIm, mCurrentPreviewModel.getImage());
                mPreviewTitle.setText(mCurrentPreviewModel.getTitle());
                mPreviewTitle.setVisibility(VISIBLE);
                mPreviewSubTitle.setVisibility(TextUtils.isEmpty(mCurrentPreviewModel.getSubTitle()) ? GONE: VISIBLE);
                if (!TextUtils.isEmpty(mCurrentPreviewModel.getSubTitle())){
                    mPreviewSubTitle.setText(mCurrentPreviewModel.getSubTitle());
                    mPreviewSubTitle.setVisibility(VISIBLE);
                } else {
                    mPreviewSubTitle.setVisibility(GONE);
                }
                mPreviewAdapter.setCurrentPreviewModel(mCurrentPreviewModel);
                refreshSectionData(mNextSectionModel);
                // Any earlier AUTO_PLAY is dropped so only the newest selection starts playing.
                removeMessages(AUTO_PLAY);
                sendEmptyMessageDelayed(AUTO_PLAY, 300);
            } else if (AUTO_PLAY == msg.what) {
                // Plays only when both id and media type are set: "0" goes to on-demand playback,
                // "1" to a live channel keyed by the video id, and any other type plays nothing.
                if (It.isNotEmpty(mCurrentPreviewModel.getVideoId()) &&
                        It.isNotEmpty(mCurrentPreviewModel.getMediaType())) {
                    if (They.areEquals(mCurrentPreviewModel.getMediaType(), "0")) {
                        mCinemaHall.playVod(mCurrentPreviewModel.getVideoId(), "");
                    } else if (They.areEquals(mCurrentPreviewModel.getMediaType(), "1")) {
                        mCinemaHall.playLive(new LiveParamMap().cid(mCurrentPreviewModel.getVideoId()));
                    }
                }
            }
        }
    };
    private CinemaHall mCinemaHall;
    private View mMoreView, mHeaderView, mFooterView;
    private TextView mPreviewTitle, mPreviewSubTitle, mPreviewStatus;
    private ImageView mBackgroundIm;

    public PreviewLoaderView(Context context) {
        super(context);
        init();
    }

    public PreviewLoaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewLoaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        mPreviewAdapter.setLoaderManager(mLoaderManager);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * When focus comes into the list from outside and an item was focused before, only that item
     * is offered, so focus goes back to the last preview the user looked at rather than the
     * nearest one; if that item can no longer take focus, normal search is used.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus() && mLastVH != null) {
            if (mLastVH.itemView.isFocusable()) {
                views.add(mLastVH.itemView);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = null;
        try {
            // An exception from the parent search is treated as "no target found".
            next = super.focusSearch(focused, direction);
        } catch (Exception e) {
            next = null;
        }
        if (focused == null) {
            return next;
        } else if (next != null) {
            if (findContainingItemView(next) == null) {
                return next;
            }
        } else {
            // When no target exists while this list holds focus and the move is down, the listener
            // may claim the move; returning the focused view keeps focus in place.
            if (hasFocus() && direction == FOCUS_DOWN) {
                if (mOnPreviewControlListener != null && mOnPreviewControlListener.onFocusLost()) {
                    // the listener took over, keep focus where it is
                    return focused;
                }
            }
        }
        return next;
    }

    public void changeCategory(CategoryModel pvCategoryModel) {
        // The view is made visible before the loader restarts because onLoadFinished throws away
        // results while the view is not visible.
        setVisibility(VISIBLE);
        // mCategoryId has to be set before restartLoader, since onCreateLoader reads it when it
        // builds the new query; CURRENT_TYPE is a static field shared with BlockAdapter.
        mCategoryId = pvCategoryModel.getId();
        BlockAdapter.CURRENT_TYPE = pvCategoryModel.getType();
        mLoaderManager.restartLoader(10100, null, this);
        mMoreView.setVisibility(VISIBLE);
        mHeaderView.setVisibility(VISIBLE);
        mFooterView.setVisibility(VISIBLE);
    }

    public void hide() {
        mCinemaHall.stop();
        // Going GONE first makes any late onLoadFinished or refreshSectionData call do nothing.
        setVisibility(GONE);
        scrollToPosition(0);
        mMoreView.setVisibility(INVISIBLE);
        mHeaderView.setVisibility(INVISIBLE);
        mFooterView.setVisibility(INVISIBLE);
        mPreviewTitle.setText("");
        mPreviewTitle.setVisibility(INVISIBLE);
        mPreviewSubTitle.setVisibility(INVISIBLE);
        mPreviewStatus.setVisibility(INVISIBLE);
        // The loader with id 10100 exists only after changeCategory has run once, so it is checked
        // before stopping.
        if (mLoaderManager.getLoader(10100) != null) {
            mLoaderManager.getLoader(10100).stopLoading();
        }
        // Drops pending SELECT_PREVIEW and AUTO_PLAY messages and posted background Runnables, so
        // nothing changes the hidden UI afterwards.
        removeAllMessage();
        clearData();
    }

    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void clearData() {
        mNextPreviewModel = null;
        mNextSectionModel = null;
        mCurrentPreviewModel = null;
        mCurrentSectionModel = null;
        // The last item's scale and selected state are reset before the reference to it is
        // dropped; otherwise that view would stay enlarged.
        resetLastView();
        mLastVH = null;
        if (mPreviewAdapter != null) {
            mPreviewAdapter.setCurrentPreviewModel(null);
            mPreviewAdapter.swapCursor(null);
        }
    }

    /**
     * Registers itself as the adapter's focus listener, which is how onFocused receives focus
     * changes.
     */
    private void init() {
        mPreviewAdapter = new PreviewAdapter(getContext());
        mLayoutManager = new PreviewLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        addItemDecoration(new ItemSpaceDecoration(0, 0, BrandResource.DIM36, 0));
        setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnPreViewFocusedListener(this);
    }

    private void refreshSectionData(PvSectionModel sectionModel) {
        // Ignored while the list is not visible; a null or empty status hides the status text but
        // keeps its space by using INVISIBLE.
        if (getVisibility() == VISIBLE){
            this.mCurrentSectionModel = sectionModel;
            if (mCurrentSectionModel != null && !TextUtils.isEmpty(mCurrentSectionModel.getStatus())) {
                mPreviewStatus.setText(mCurrentSectionModel.getStatus());
                mPreviewStatus.setVisibility(VISIBLE);
            } else {
                mPreviewStatus.setVisibility(INVISIBLE);
            }
        }
    }

    private CenterLinearLayoutManager mLayoutManager;
    private OnPreviewControlListener mOnPreviewControlListener;

    public interface OnPreviewControlListener{
        boolean onFocusLost();
    }

    /**
     * One-shot flag: the next onLoadFinished passes it to the adapter and then resets it to false.
     */
    public void autoFocus(boolean focus) {
        autoFocus = focus;
    }

    private boolean autoFocus;
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The id and args are ignored; the query depends only on mCategoryId at the moment the
        // loader is created.
        return new PreviewDatabase(getContext()).getCursorLoader(mCategoryId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (getVisibility() == VISIBLE) {
            // State from the old cursor is cleared before the swap, and messages are removed after
            // it, so anything queued up to this point cannot select a row from stale data.
            clearData();
            scrollToPosition(0);
            mPreviewAdapter.setAutoFocus(autoFocus);
            mPreviewAdapter.swapCursor(data);
            removeAllMessage();
            autoFocus = false;
        }
    }

    /**
     * Last focused holder; addFocusables uses it to restore focus and resetLastView uses it to
     * undo its scaling.
     */
    private PreviewVH mLastVH;

    private void resetLastView() {
        if (mLastVH != null && mLastVH.itemView != null) {
            mLastVH.itemView.setScaleY(1f);
            mLastVH.itemView.setScaleX(1f);
            mLastVH.itemView.setSelected(false);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter must stop using it.
        mPreviewAdapter.swapCursor( null );
    }

    @Override
    public void onFocused(PreviewVH vh) {
        if (vh != null && vh.mModel != null) {
            mLastVH = vh;
            // Work is only queued when the focused model differs from the current one. Each new
            // focus restarts the 500 ms timer, so when the user moves across three items 200 ms
            // apart, only the last one is selected, 500 ms after it gets focus.
            if (mCurrentPreviewModel == null || mCurrentPreviewModel.getId() != vh.mModel.getId()) {
                removeAllMessage();
                mNextPreviewModel = vh.mModel;
                mNextSectionModel = vh.mSectionModel;
                mHandler.sendEmptyMessageDelayed(SELECT_PREVIEW, 500);
            }
        }
    }

    @Override
    public void onDataChanged(PvSectionModel sectionModel) {
        refreshSectionData(sectionModel);
    }

    public void init(final BrandBlocksActivity activity, CinemaHall cinemaHall) {
        // This loader manager is scoped to the activity and replaces any one set with
        // setLoaderManager.
        mLoaderManager = LoaderManager.getInstance(activity);
        mPreviewAdapter.setLoaderManager(mLoaderManager);
        mCinemaHall = cinemaHall;
        mCinemaHall.setOnHallListener(new OnHallListener() {
            @Override
            public void onReady(MediaPlayInfo info) {
                super.onReady(info);
                // Player callbacks are posted to mHandler so the view changes run on that
                // handler's thread. onReady hides the still image so the video can be seen, and
                // completion or error shows the image again.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBackgroundIm.setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onCompleted(MediaPlayInfo info) {
                super.onCompleted(info);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBackgroundIm.setVisibility(VISIBLE);
                        ViewCompat.animate(mBackgroundIm).alpha(255).setDuration(1000).start();
                    }
                });
            }

            @Override
            public void onError(MediaPlayInfo mediaPlayInfo, SdkError sdkError) {
                super.onError(mediaPlayInfo, sdkError);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBackgroundIm.setVisibility(VISIBLE);
                    }
                });
            }
        });
        mMoreView = activity.findViewById(R.id.down_more);
        mHeaderView = activity.findViewById(R.id.header_view);
        mFooterView = activity.findViewById(R.id.footer_view);
        mPreviewTitle = activity.findViewById(R.id.preview_title);
        mPreviewSubTitle = activity.findViewById(R.id.preview_sub_title);
        mPreviewStatus = activity.findViewById(R.id.preview_status);
        mBackgroundIm = activity.findViewById(R.id.home_background);
        // A black shadow with radius DIM6 keeps the text readable over video or images.
        mPreviewTitle.setShadowLayer(BrandResource.DIM6, 0, 0, Color.BLACK);
        mPreviewSubTitle.setShadowLayer(BrandResource.DIM6, 0, 0, Color.BLACK);
        mPreviewStatus.setShadowLayer(BrandResource.DIM6, 0, 0, Color.BLACK);

    }

    public void setOnPreviewControlListener(OnPreviewControlListener mOnPreviewControlListener) {
        this.mOnPreviewControlListener = mOnPreviewControlListener;
    }


}
