/*
 * Shows the carousel video card, which plays channels through a CarouselCinemaHall inside the
 * video container, below a title bar that changes colour with focus. onFinishInflate builds the
 * hall and starts fetching a poster URL, so other calls that use the hall need inflation to be
 * done first. play waits 200 ms through a Handler and plays only the last URL asked for.
 * changeCategory runs a block query whose first row is stored as a tag on the video container. A
 * right press nudges the focus frame, and a second press within 3000 ms selects the next category.
 * Key events and lifecycle calls are passed to the hall.
 */
package com.ixraren.tvsports.brand.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.db.BrandBlockDatabase;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.factory.HomeCarouseHistoryFactory;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.cinema.hall.CarouselCinemaHall;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.view.AutoSizeConstraintLayout;
import com.sn.ott.support.utils.It;

public class CarouselVideoView extends AutoSizeConstraintLayout implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private ViewGroup mVideoContainer;
    private ImageView mPosterView;
    private View mProgramBg, mFrameView;
    private TextView mCarouselTitle, mProgramTitle, mTipsView;

    private LoaderManager mLoaderManager;
    /**
     * Created in onFinishInflate; only full and isPlaying check it for null.
     */
    private CarouselCinemaHall mCarouselHall;

    public CarouselVideoView(Context context) {
        super(context);
    }

    public CarouselVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The card itself takes focus and handles clicks as one unit.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mVideoContainer = findViewById(R.id.video_container);

        mPosterView = findViewById(R.id.carousel_image);
        mProgramBg = findViewById(R.id.carousel_program_bg);
        mCarouselTitle = findViewById(R.id.carousel_program_title);
        mProgramTitle = findViewById(R.id.program_title);
        mTipsView = findViewById(R.id.carousel_program_tips);

        mFrameView = findViewById(R.id.frame);
        setOnClickListener(this);

        // Only stores the poster URL once it arrives; the image is shown later, in changeCategory.
        showVideoPoster();
        mCarouselHall = new CarouselCinemaHall(BrandResource.HomeActivity, mVideoContainer);
        // The hall is tied to BrandResource.HomeActivity and the video container, with ads
        // skipped.
        mCarouselHall.setSkipAd(true);
        mCarouselHall.setProgramChangeListener(model -> {
            // When a new program plays, its category id is saved to history and the carousel list
            // selects that category's rank; null models are ignored.
            if (null != model) {
                new HomeCarouseHistoryFactory(getContext()).saveChannel("", model.getCategoryId());
                BrandResource.carouselView.setSelectPosition(model.getCategoryRank());
            }
        });
    }

    /**
     * Stays null unless the image request succeeds with a non-empty URL.
     */
    private String mPostUrl;

    private void showVideoPoster() {
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback<CommonImageResultBean>() {
            @Override
            public void onSuccess(CommonImageResultBean data) {
                if (null != data && null != data.data && !TextUtils.isEmpty(data.data.url)) {
                    mPostUrl = data.data.url;
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
            }
        }, "1", "4", "Carousel_image", DeviceUtil.getChannel(getContext()));
    }

    public void play(final String url, String channelTitle, String programTitle) {
        // Example: calls at 0 ms with URL a and 150 ms with URL b drop a's message, so only b
        // plays, at 350 ms. The titles change at once.
        if (mHandler.hasMessages(MESSAGE_DELAY_PLAY)) {
            mHandler.removeMessages(MESSAGE_DELAY_PLAY);
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_DELAY_PLAY;
        msg.obj = url;
        mHandler.sendMessageDelayed(msg, 200L);
        mCarouselTitle.setText(channelTitle);
        mProgramTitle.setText(programTitle);
    }

    /**
     * Loader id of this view's block query.
     */
    private int CAROUSEL_VIDEO_INFO = 0x7b;

    public void setLoaderManager(LoaderManager manager) {
        mLoaderManager = manager;
    }

    private CategoryModel mCategoryModel;

    public void changeCategory(CategoryModel model) {
        // A null model is ignored and leaves the previous category and query in place.
        if (null != model) {
            mCategoryModel = model;

            // Needs setLoaderManager first. The first call creates the loader; later calls restart
            // it and also load the poster, so the first category change shows no poster.
            Loader loader = mLoaderManager.getLoader(CAROUSEL_VIDEO_INFO);
            if (null == loader) {
                mLoaderManager.initLoader(CAROUSEL_VIDEO_INFO, null, this);
            } else {
                mLoaderManager.restartLoader(CAROUSEL_VIDEO_INFO, null, this);
                if (It.isNotEmpty(mPostUrl)) {
                    ImageLoader2.loadImage(mPosterView, mPostUrl);
                }
            }
        }
    }

    /**
     * Model from the first row of the latest block query.
     */
    private BrandBlockModel mBlockModel;

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    /**
     * Time of the last right-press nudge, or zero when none is pending.
     */
    private long mPreviousFindTime;

    @Override
    public View focusSearch(int direction) {
        // First right press while focused: the frame nudges and this view is returned, so focus
        // stays here. A second press within 3 s selects the next category and then falls through
        // to the normal search. Example: a nudge at 5000 ms and a press at 6200 switches; a press
        // at 9000 nudges again.
        if (hasFocus() && View.FOCUS_RIGHT == direction) {
            if (System.currentTimeMillis() - mPreviousFindTime < 3000L) {
                BrandResource.categoryView.selectNext();
                mPreviousFindTime = 0;
            } else {
                doFindAnimator(BrandResource.DIM36);
                mPreviousFindTime = System.currentTimeMillis();
                return this;
            }
        }
        // Any other direction, or a completed switch, clears the pending nudge.
        mPreviousFindTime = 0;

        return super.focusSearch(direction);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    private ValueAnimator mValueAnimator;

    private void doFindAnimator(int dim) {
        if (null != mValueAnimator) {
            // A running nudge is cancelled first, so two animations never write the frame's
            // translation at once.
            mValueAnimator.cancel();
        }
        int duration = 800;

        // Keyframes 0, dim, dim/2, dim, 0 over 800 ms with a bounce, so the frame ends where it
        // started. dim/2 is integer division, so a dim of 35 gives 17.
        mValueAnimator = ValueAnimator.ofFloat(0.0F, dim, dim / 2, dim, 0.0F).setDuration(duration);
        mValueAnimator.setInterpolator(new BounceInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float progress = (float) animation.getAnimatedValue();
                mFrameView.setTranslationX(progress);
            }
        });
        mValueAnimator.start();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // "-1" is queried when no category has been chosen yet.
        return new BrandBlockDatabase(getContext()).getCursorLoader(null == mCategoryModel ? "-1" : mCategoryModel.getId());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Only the first row is read. An empty cursor leaves the previous model and tag unchanged.
        if (data.getCount() > 0) {
            if (data.moveToFirst()) {
                mBlockModel = BrandBlockModel.from(data);
                mVideoContainer.setTag(R.id.video_data, mBlockModel);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The focus frame shows only while this view has focus.
        mFrameView.setVisibility(gainFocus ? VISIBLE : GONE);

        // Focused: white background with black text. Unfocused: the normal drawable with f2f2f2
        // text.
        if (gainFocus) {
            mProgramBg.setBackgroundColor(Color.WHITE);
            mTipsView.setTextColor(Color.BLACK);
            mCarouselTitle.setTextColor(Color.BLACK);
            mProgramTitle.setTextColor(Color.BLACK);
        } else {
            mProgramBg.setBackgroundResource(R.drawable.carousel_bottom_item_status_normal);

            int color = getResources().getColor(R.color.white_f2f2f2);
            mTipsView.setTextColor(color);
            mCarouselTitle.setTextColor(color);
            mProgramTitle.setTextColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // A click switches the hall to full screen.
        mCarouselHall.full();
    }

    /* key events reach the carousel hall first while it is full screen or this view is visible */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When neither holds, false is returned and the event reaches neither the hall nor the
        // children.
        return (mCarouselHall.isFull() || getVisibility() == View.VISIBLE) && (mCarouselHall.dispatchKeyEvent(event) || super.dispatchKeyEvent(event));
    }

    public boolean onBackPressed() {
        return mCarouselHall.onBackPressed();
    }

    public void onResume() {
        // The hall resumes only when it is full screen or this view is visible.
        if (mCarouselHall.isFull() || getVisibility() == VISIBLE) {
            mCarouselHall.onResume();
        }
    }

    public void onPause() {
        // A pending delayed play is dropped, so playback cannot start after pause or stop.
        if (mHandler.hasMessages(MESSAGE_DELAY_PLAY)) {
            mHandler.removeMessages(MESSAGE_DELAY_PLAY);
        }
        mCarouselHall.onPause();
    }

    public void onStop() {
        if (mHandler.hasMessages(MESSAGE_DELAY_PLAY)) {
            mHandler.removeMessages(MESSAGE_DELAY_PLAY);
        }
        mCarouselHall.onStop();
    }

    public void onDestroy() {
        mCarouselHall.onDestroy();
    }

    public void setOnFullListener(CinemaHall.OnFullListener onFullListener) {
        mCarouselHall.setOnFullListener(onFullListener);
    }

    public void setJumpAction(CinemaHall.JumpAction jumpAction) {
        mCarouselHall.setJumpAction(jumpAction);
    }

    private int MESSAGE_DELAY_PLAY = 0x7cf;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MESSAGE_DELAY_PLAY) {
                // The delayed message must carry a String URL; anything else is ignored.
                if (null != msg.obj && msg.obj instanceof String) {
                    String url = (String) msg.obj;
                    mCarouselHall.playCarousel(url);
                }
            }
            // The superclass still runs, so any callback or handleMessage on the message also
            // runs.
            super.dispatchMessage(msg);
        }
    };

    public void hide() {
        // Hiding cancels a pending play and makes the view invisible, but does not pause the hall.
        if (mHandler.hasMessages(MESSAGE_DELAY_PLAY)) {
            mHandler.removeMessages(MESSAGE_DELAY_PLAY);
        }
        setVisibility(INVISIBLE);
    }

    public void full() {
        if (null != mCarouselHall) {
            mCarouselHall.full();
        }
    }

    public boolean isPlaying() {
        return null != mCarouselHall && mCarouselHall.isPlaying();
    }
}
