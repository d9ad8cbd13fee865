/*
 * A focusable carousel tile that plays video in a CarouselCinemaHall and shows the program titles
 * below it. After inflation it binds its child views, requests a poster URL, and creates the hall
 * inside the video container. play is debounced through a Handler: each call drops any pending
 * play message and posts a new one 200 ms later. changeCategory queries the category's blocks
 * under loader id 123, and the first row is tagged onto the video container. Pressing right on the
 * focused tile first nudges the frame; a second press within 3 s selects the next category.
 * Lifecycle calls are forwarded to the hall, and onPause and onStop cancel any pending play first.
 */
package com.ixraren.tvsports.home.weight;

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
import com.ixraren.tvsports.common.utils.DeviceInfoUtils;
import com.ixraren.tvsports.common.utils.ImageLoaderUtils;
import com.ixraren.tvsports.db.BlockDatabase;
import com.ixraren.tvsports.factory.HomeCarouseHistoryFactory;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.RequestManager;
import com.ixraren.tvsports.sender.ResponseCallback;
import com.sn.ott.cinema.hall.CarouselCinemaHall;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.cinema.view.AutoSizeConstraintLayout;
import com.sn.ott.support.utils.It;

public class CarouselVideoView extends AutoSizeConstraintLayout implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private ViewGroup mVideoContainer;
    private ImageView mPosterView;
    private View mProgramBg;
    private TextView mCarouselTitle;
    private TextView mProgramTitle;
    private TextView mTipsView;
    private View mFrameView;
    private String mPostUrl;

    private CarouselCinemaHall mCarouselHall;

    private LoaderManager mLoaderManager;
    private CategoryModel mCategoryModel;

    private BlockModel mBlockModel;
    /**
     * Loader id for the block query, kept apart from id 400, which the carousel list uses.
     */
    private int CAROUSEL_VIDEO_INFO = 123;
    private ValueAnimator mValueAnimator;

    /**
     * Time of the last right-key nudge; 0 means no nudge is pending a follow-up press.
     */
    private long mPreviousFindTime;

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

        // The tile itself takes focus, which is what makes onFocusChanged restyle it and lets
        // focusSearch see the right key.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mVideoContainer = findViewById(R.id.video_container);
        mPosterView = findViewById(R.id.carousel_image);
        mProgramBg = findViewById(R.id.carousel_program_bg);
        mCarouselTitle = findViewById(R.id.carousel_program_title);
        mProgramTitle = findViewById(R.id.program_title);
        mTipsView = findViewById(R.id.carousel_program_tips);
        mFrameView = findViewById(R.id.frame);

        // A click on the tile switches the hall to full screen.
        setOnClickListener(this);


        // The poster URL is only stored here; it is drawn later, by changeCategory.
        showVideoPoster();

        // The hall is created with BrandResource.HomeActivity, so that field must be set before
        // inflation. Its program-change callback saves history and moves the carousel list
        // selection to the program's category rank.
        mCarouselHall = new CarouselCinemaHall(com.ixraren.tvsports.brand.constant.BrandResource.HomeActivity, mVideoContainer);
        mCarouselHall.setSkipAd(true);
        mCarouselHall.setProgramChangeListener(new CarouselCinemaHall.OnProgramChangeListener() {
            @Override
            public void onProgramChanged(ProgramModel model) {

                if (model != null) {

                    // Each program change records its category id as history, with an empty first
                    // argument.
                    new HomeCarouseHistoryFactory(getContext()).saveHistory("", model.getCategoryId());
                    ViewRelevance.carouselView.setSelectPosition(model.getCategoryRank());
                }
            }
        });
    }

    private void showVideoPoster() {
        RequestManager.getInstance().getCommonImage(new ResponseCallback<CommonImageResultBean>() {
            @Override
            public void onSuccess(CommonImageResultBean data) {
                if (data != null && data.data != null && !TextUtils.isEmpty(data.data.url)) {
                    // An empty or missing URL leaves the earlier value in place.
                    mPostUrl = data.data.url;
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                // A failed request leaves mPostUrl as it was, so no poster is loaded.
                super.onFail(errorResponseModel);
            }
        }, "1", "4", "Carousel_image", DeviceInfoUtils.getDeviceInfo(getContext()));
    }

    private int MESSAGE_DELAY_PLAY = 1999;

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only a message with a String payload plays, so a null playPath is dropped without a
            // call to the hall.
            if (msg.what == MESSAGE_DELAY_PLAY && msg.obj != null && msg.obj instanceof String) {
                String url = (String) msg.obj;
                mCarouselHall.playCarousel(url);
            }
            // Delivery still goes on to the base Handler after the play check.
            super.dispatchMessage(msg);
        }
    };

    public void play(String playPath, String carouselText, String infoText) {

        // Debounce example: calls at 0 ms and 100 ms remove the first message, so only the second
        // URL plays, at about 300 ms.
        if (mHandler.hasMessages(MESSAGE_DELAY_PLAY)) {
            mHandler.removeMessages(MESSAGE_DELAY_PLAY);
        }

        Message message = mHandler.obtainMessage();
        message.what = MESSAGE_DELAY_PLAY;
        message.obj = playPath;

        mHandler.sendMessageDelayed(message, 200);

        // The titles change at once, even though playback waits out the 200 ms delay.
        mCarouselTitle.setText(carouselText);
        mProgramTitle.setText(infoText);
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        this.mLoaderManager = loaderManager;
    }

    /**
     * The parameter shadows the field, and a null category is ignored. setLoaderManager must have
     * been called before this.
     */
    public void changeCategory(CategoryModel mCategoryModel) {

        if (mCategoryModel != null) {
            this.mCategoryModel = mCategoryModel;

            if (mLoaderManager.getLoader(CAROUSEL_VIDEO_INFO) == null) {
                mLoaderManager.initLoader(CAROUSEL_VIDEO_INFO, null, this);
            } else {
                mLoaderManager.restartLoader(CAROUSEL_VIDEO_INFO, null, this);

                // The poster is reloaded only on the restart branch, that is, from the second
                // category change onward, and only once a URL has arrived.
                if (It.isNotEmpty(mPostUrl)) {
                    ImageLoaderUtils.loadImage(mPosterView, mPostUrl);
                }
            }
        }
    }

    @Override
    public View findFocus() {

        return super.findFocus();
    }

    @Override
    public View focusSearch(int direction) {

        if (hasFocus()) {

            if (direction == View.FOCUS_RIGHT) {

                // Example: a right press at t=0 nudges the frame and records the time; another at
                // t=2000 is under 3000 ms, so it selects the next category and then falls through
                // to the reset below; a press at t=5000 would nudge again instead.
                if (System.currentTimeMillis() - mPreviousFindTime < 3000) {

                    ViewRelevance.categoryView.selectNext();

                } else {

                    int dim35 = ViewRelevance.DIM35;
                    doFindAnimator(dim35);

                    mPreviousFindTime = System.currentTimeMillis();

                    // Returning this keeps focus on the tile instead of moving right.
                    return this;
                }
            }
        }

        // Any other direction, or the second press, clears the timer, so the next right press
        // nudges again.
        mPreviousFindTime = 0;

        View view = super.focusSearch(direction);

        return view;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {

        return super.requestFocus(direction, previouslyFocusedRect);
    }

    private void doFindAnimator(int dim35) {

        // The previous animator is cancelled so that two animators never drive translationX at
        // once.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        // Keyframes 0, d, d/2, d, 0 over 800 ms, with integer halving, so d=35 gives 17 as the
        // midpoint.
        mValueAnimator = ValueAnimator.ofFloat(0, dim35, dim35 / 2, dim35, 0).setDuration(800);
        mValueAnimator.setInterpolator(new BounceInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (float) animation.getAnimatedValue();
                mFrameView.setTranslationX(floatValue);
            }
        });
        mValueAnimator.start();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

        // "-1" is queried when no category has been set.
        String categoryId = "-1";
        if (mCategoryModel != null) {
            categoryId = mCategoryModel.getId();
        }

        return new BlockDatabase(getContext()).getCursorLoaderByCategory(categoryId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        // Only the first row is read; an empty cursor keeps the earlier mBlockModel and tag.
        int count = data.getCount();

        if (count > 0 && data.moveToFirst()) {
            mBlockModel = BlockModel.from(data);
            mVideoContainer.setTag(R.id.video_data, mBlockModel);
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

        // The frame shows only while the tile is focused, and the text colors switch between black
        // on white and the normal style.
        mFrameView.setVisibility(gainFocus ? VISIBLE : GONE);

        if (gainFocus) {
            mProgramBg.setBackgroundColor(Color.WHITE);
            mTipsView.setTextColor(Color.BLACK);
            mCarouselTitle.setTextColor(Color.BLACK);
            mProgramTitle.setTextColor(Color.BLACK);
        } else {
            mProgramBg.setBackgroundResource(R.drawable.carousel_bottom_item_status_normal);
            mTipsView.setTextColor(getResources().getColor(R.color.white_f2f2f2));
            mCarouselTitle.setTextColor(getResources().getColor(R.color.white_f2f2f2));
            mProgramTitle.setTextColor(getResources().getColor(R.color.white_f2f2f2));
        }
    }

    @Override
    public void onClick(View v) {
        mCarouselHall.full();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Keys reach the hall only when it is full screen or the tile is visible; otherwise the
        // tile returns false and consumes nothing.
        if (mCarouselHall.isFull() || this.getVisibility() == VISIBLE) {

            if (mCarouselHall.dispatchKeyEvent(event)) {
                return true;
            }

            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    public boolean onBackPressed() {
        return mCarouselHall.onBackPressed();
    }

    public void onResume() {
        if (mCarouselHall.isFull() || this.getVisibility() == VISIBLE) {
            // The hall resumes under the same condition that lets keys reach it.
            mCarouselHall.onResume();
        }
    }

    public void onPause() {
        // Any pending play is dropped so that no video starts after the pause.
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

    public void setOnFullListener(CinemaHall.OnFullListener listener) {
        this.mCarouselHall.setOnFullListener(listener);
    }

    public void setJumpAction(CinemaHall.JumpAction jumpAction) {
        this.mCarouselHall.setJumpAction(jumpAction);
    }

    public void hide() {
        if (mHandler.hasMessages(MESSAGE_DELAY_PLAY)) {
            mHandler.removeMessages(MESSAGE_DELAY_PLAY);
        }
        // Hiding cancels only the pending play; the hall is neither paused nor stopped here.
        setVisibility(INVISIBLE);
    }

    public boolean isPlaying() {
        // Reports not playing while the hall has not been created.
        return mCarouselHall != null && mCarouselHall.isPlaying();
    }
}
