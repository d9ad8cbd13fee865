/*
 * Hosts the home screen: a strip of category tabs decides which of three content areas is shown,
 * either the block list, the preview player area, or the carousel list with its video view. Tab
 * selections, background loads and the periodic block refresh all go through one HomeHandler, so a
 * quick run of tab moves turns into a single switch 200 ms after the last move. The lifecycle
 * methods pass pause, stop and resume on to the loaders and players. onDestroy releases the static
 * holders that onCreate filled. After the tabs load, a one-time network check decides whether to
 * request a pull-down ad, and a per-day count of those ads is kept in shared preferences.
 */
package com.ixraren.tvsports.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.ixraren.tvsports.activity.StatusBarActivity;
import com.ixraren.tvsports.cache.TeamIconLoader;
import com.ixraren.tvsports.cache.LaunchAdManager;
import com.ixraren.tvsports.bip.BipPageKeyLog;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.constant.BrandVHFactory;
import com.ixraren.tvsports.brand.loader.BlockRemoteDataLoader;
import com.ixraren.tvsports.brand.loader.CompetitionLoadManager;
import com.ixraren.tvsports.brand.loader.PreviewLoadManager;
import com.ixraren.tvsports.brand.view.BrandBlockLoaderView;
import com.ixraren.tvsports.brand.view.BrandImageView;
import com.ixraren.tvsports.brand.view.BrandTabsLoaderView;
import com.ixraren.tvsports.brand.view.PreviewLoaderView;
import com.ixraren.tvsports.brand.weight.CarouselLoaderView;
import com.ixraren.tvsports.brand.weight.CarouselVideoView;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.CommonConfigManager;
import com.ixraren.tvsports.common.AdMonitor;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.MacVipUtils;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.home.holder.BlockVHFactory;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.manager.BlockHallManager;
import com.ixraren.tvsports.model.HomeDropAdOptionBean;
import com.ixraren.tvsports.model.HomePullAdInfo;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.vip.BindMacVipBean;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.HomePullDialog;
import com.ixraren.tvsports.view.ReceiveMacVipDialog;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.curtain.CurtainFactory;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.ImmersedCinemaHall;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 品牌版本首页
 */
public class BrandBlocksActivity extends StatusBarActivity implements BrandTabsLoaderView.OnCategoryListener {

    /**
     * Extra read by handleIntent into mHideExitTip; when true, back on the home page closes all
     * activities without asking.
     */
    private static final String INTENT_HIDE_EXIT_TIP = "show_exit_tip";
    /**
     * 返回首页第一页
     */
    private static final String INTENT_BACK_HOME_FIRST_PAGE = "back_home_first_page";
    /**
     * Prefix for analytics page names, with the category name appended; a category named X gives
     * "pgtp=首页;pgnm=首页_X".
     */
    public static final String PAGE_NAME = "pgtp=首页;pgnm=首页_";

    /**
     * Size that Glide scales background images to on screens below 4K; computed on the first such
     * load and reused afterwards.
     */
    private int mBackgroundHeight;
    private int mBackgroundWidth;

    /**
     * Category currently shown; it is assigned at the end of onCategoryDelaySelected, so it stays
     * null until the first delayed tab switch has run.
     */
    private CategoryModel mCategoryModel;

    /**
     * Loads competition data for the block view: showBlockView starts it with the category's
     * competition ids, showPreview stops it, and the lifecycle methods pause and resume it.
     */
    private CompetitionLoadManager mCompetitionLoadManager;

    private BrandImageView mBackgroundView;

    /**
     * URL of the background now loaded; showBackground ignores a repeat of it, and it is reset to
     * empty whenever the background is cleared so the next URL always loads.
     */
    private String mCurrentUrl;

    private BrandBlockLoaderView mBlockLoaderView;
    private PreviewLoaderView mPreviewLoaderView;

    private BrandTabsLoaderView mBrandTabsLoaderView;

    private CarouselLoaderView mCarouseLoaderView;
    private CarouselVideoView mCarouselVideoView;

    /**
     * The one handler for delayed tab switches, background loads and refresh ticks; it holds this
     * activity only weakly.
     */
    private HomeHandler mHandler;

    private View mUserLayout;

    /**
     * Preview player drawn inside the container layout; it is given to PreviewLoaderView in
     * onCreate and stopped, paused and resumed here.
     */
    private CinemaHall mPreviewHall;

    /**
     * Delay between block-refresh ticks, in milliseconds.
     */
    private long mBlockRefreshTime = 600000;

    /**
     * Set when a refresh tick found a video playing; onStop then runs the skipped refresh and
     * clears it.
     */
    private boolean mWaitRefresh;
    private int mBgColor = Color.parseColor("#2A2F38");
    /**
     * Limits the ad-option request in showAd to once per activity instance, even if
     * onCategoryLoadFinish runs again.
     */
    private boolean firstEnter = true;

    /**
     * BrandResource.init runs before the view references are stored into BrandResource, and
     * BrandResource.relevance is called only after all four of them are assigned. The focus-lost
     * listeners are attached only once every view has been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrandResource.init(this);
        setContentView(R.layout.activity_brand_blocks);
        mHandler = new HomeHandler(this);

        TeamIconLoader.load(this);
        mBrandTabsLoaderView = findViewById(R.id.category_loader_view);
        BrandResource.categoryView = mBrandTabsLoaderView;
        // The tabs and block views share this LoaderManager; the two carousel views fetch one
        // again from the same activity.
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        mBrandTabsLoaderView.setLoaderManager(loaderManager);
        mBrandTabsLoaderView.setOnCategorySelectedListener(this);

        mBackgroundView = findViewById(R.id.home_background);
        mCompetitionLoadManager = new CompetitionLoadManager();

        // The container layout must already be inflated, because the hall draws into it before
        // PreviewLoaderView.init receives the hall.
        mPreviewHall = new ImmersedCinemaHall(this, (ViewGroup) findViewById(R.id.container));
        mPreviewLoaderView = findViewById(R.id.preview_loader_view);
        mPreviewLoaderView.init(this, mPreviewHall);

        mBlockLoaderView = findViewById(R.id.block_recycler_view);
        BrandResource.blockLoaderView = mBlockLoaderView;
        mBlockLoaderView.setLoaderManager(loaderManager);
        // Binds the BlockHallManager singleton to this activity and the block view; destroy in
        // onDestroy undoes the binding.
        BlockHallManager.get().init(this, mBlockLoaderView);

        mCarouseLoaderView = findViewById(R.id.carousel_recycler_view);
        BrandResource.carouselView = mCarouseLoaderView;
        mCarouseLoaderView.setLoaderManager(LoaderManager.getInstance(this));

        mCarouselVideoView = findViewById(R.id.carousel_video_layout);
        BrandResource.carouselVideo = mCarouselVideoView;
        // Pressing up from the carousel video moves focus to the category tabs.
        mCarouselVideoView.setNextFocusUpId(R.id.category_loader_view);
        mCarouselVideoView.setLoaderManager(LoaderManager.getInstance(this));

        // Must come after the lookups above, since it sets listeners on the carousel video view.
        initHallListener();

        mUserLayout = findViewById(R.id.statusbar_container);
        SizeUtil.getInstance(this).adapt(mUserLayout);

        LaunchAdManager.start(this);

        // The callback of this check may open a dialog over the home page; see
        // checkBindMacVipInfo.
        checkBindMacVipInfo();

        // Reads the exit-tip and entry-source flags from the launch intent; onNewIntent repeats
        // this for later intents.
        handleIntent(getIntent());

        BrandResource.relevance();

        mBlockLoaderView.setOnFocusLostListener(onBlockFocusLostListener);
        mPreviewLoaderView.setOnPreviewControlListener(onPreviewListener);

        // Loads the blocks now (when the server has newer ones, or none are stored yet), then starts
        // the periodic block refresh; 600000 ms in mBlockRefreshTime is ten minutes between checks.
        BlockRemoteDataLoader.updateBlockData();
        mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE, mBlockRefreshTime);

        //延后设置statusbar按键监听
        mUserLayout.postDelayed(new Runnable() {
            // Runs two seconds after creation; the avatar layout is checked for null before the
            // key listener is attached.
            @Override
            public void run() {
                if (getStatusBar().getAvatarLayout() != null) {
                    getStatusBar().getAvatarLayout().setOnKeyListener(mStatusBayKeyListener);
                }
            }
        },2000);

    }

    /**
     * 标题栏开始按键监听。
     */
    private View.OnKeyListener mStatusBayKeyListener = new View.OnKeyListener() {
        // Only a DPAD_DOWN key-down on the avatar is consumed, moving focus to the tabs; every
        // other key, including the matching key-up, goes on to default handling.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consume = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                mBrandTabsLoaderView.requestFocus();
                consume = true;
            }
            return consume;
        }
    };

    /********************响应预告片控件焦点失去事件********************************/

    /**
     * 预告片焦点失效监听，焦点丢失回到推荐
     */
    private PreviewLoaderView.OnPreviewControlListener onPreviewListener = new PreviewLoaderView.OnPreviewControlListener() {
        // Called when focus leaves the preview area: it brings back the block view, its background
        // and block focus for the current category, and reports the event as handled. It reads
        // mCategoryModel, so a category must already have been selected.
        @Override
        public boolean onFocusLost() {
            //恢复推荐的展示
            showBlockView(mCategoryModel);
            loadBackground(mCategoryModel.getPageBg());
            mBlockLoaderView.requestFocus();
            return true;
        }
    };


    /**************推荐焦点失去监听 预告片的显示和消失也是放在这里*********************/

    /**
     * 推荐失去焦点监听
     */
    private BrandBlockLoaderView.OnFocusLostListener onBlockFocusLostListener = new BrandBlockLoaderView.OnFocusLostListener() {
        // Only leaving the blocks upward in a category that has previews is consumed. The status
        // bar items are made unfocusable while the preview is switched in with auto focus, then
        // become focusable again two seconds later. Any other direction returns false so the view
        // handles focus itself.
        @Override
        public boolean onFocusLost(int direction) {
            boolean consume = false;
            if (direction == View.FOCUS_UP) {
                //展示预告片
                if (mCategoryModel.hasPreview()) {
                    setStatusBarEnable(false);
                    showPreview(mCategoryModel, true);
                    consume = true;
                    delayStatusBarEnable();
                }
            }
            return consume;
        }
    };



    /**
     * Does nothing before a category has been shown. Only one area resumes, checked in this order:
     * carousel tab selected, preview visible, block view visible. A paused preview hall resumes
     * playback; otherwise the preview list takes focus again. The refresh timer restarts here
     * because onStop removes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCategoryModel != null) {
            if (mBrandTabsLoaderView.isSelectedCarousel()) {
                mCarouselVideoView.onResume();
            } else if (mPreviewLoaderView.isShown()) {
                PreviewLoadManager.reload();
                if (mPreviewHall.isPaused()) {
                    mPreviewHall.resume();
                } else {
                    mPreviewLoaderView.autoFocus(true);
                }
            } else if (mBlockLoaderView.isShown() && mCompetitionLoadManager != null) {
                mCompetitionLoadManager.resume();
            }
            BlockHallManager.get().onResume();
            mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE, mBlockRefreshTime);
        }
    }

    /**
     * Pauses every player and loader, whichever area is visible, and drops pending preview
     * messages so none of them fire in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mCompetitionLoadManager.pause();
        BlockHallManager.get().onPause();

        mCarouselVideoView.onPause();
        mPreviewLoaderView.removeAllMessage();
        mPreviewHall.onPause();
    }

    /**
     * Stops all players. A refresh skipped while a video played runs now unless the activity is
     * finishing, and the refresh timer is cancelled until onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        BlockHallManager.get().onStop();

        mCarouselVideoView.onStop();
        mPreviewHall.onStop();
        if (mPreviewLoaderView.isShown()) {
            mPreviewLoaderView.autoFocus(true);
        }
        if (!isFinishing() && mWaitRefresh) {
            BlockRemoteDataLoader.updateBlockData();
            mWaitRefresh = false;
        }
        mHandler.removeMessages(MESSAGE_UPDATE);
    }

    /**
     * Removes all pending handler messages and clears the listener fields. It then releases the
     * static holders filled during onCreate: BrandResource, the curtain builder, BlockHallManager,
     * the carousel video, Cinema and both recycled view pools.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        onBlockFocusLostListener = null;
        mStatusBayKeyListener = null;
        onPreviewListener = null;
        CurtainFactory.release();
        BrandResource.release();
        BlockHallManager.get().destroy();
        if (mCarouselVideoView != null) {
            mCarouselVideoView.onDestroy();
        }
        Cinema.onDestroy();
        BlockVHFactory.recycledViewPool = null;
        BrandVHFactory.recycledViewPool = null;
    }

    /**
     * Runs 200 ms after the last tab selection. Picking the category already shown changes nothing
     * apart from storing the model again. Otherwise it opens the analytics page of the new
     * category and then closes the old one, stops all three players, and routes the category:
     * previews go to showPreview, type "15" goes to the carousel, and anything else goes to the
     * block view. For example, moving from a block tab to a type "15" tab stops block playback,
     * then shows the carousel list and video.
     */
    public void onCategoryDelaySelected(CategoryModel category) {

        //相同的栏目不做任何切换
        if (mCategoryModel != null && They.areEquals(mCategoryModel.getId(), category.getId())) {

        } else {
            AnalyticsTracker.onPageStart("home_" + category.getId(), PAGE_NAME + category.getName(),
                    null);
            if (mCategoryModel != null) {
                AnalyticsTracker.onPageEnd("home_" + mCategoryModel.getId(), PAGE_NAME + mCategoryModel.getName(), null);
            }
            // 关闭播放器
            BlockHallManager.get().onStop();
            mCarouselVideoView.onStop();
            mPreviewHall.onStop();

            // 标记当前频道是否是会员
            BrandResource.isVipShow = They.areEquals("12", category.getType());

            if (category.hasPreview()) {
                showPreview(category, false);
            } else if (They.areEquals("15", category.getType())) {
                showCarouselView(category);
            } else {
                showBlockView(category);
            }
        }
        // Assigned even when the ids match, so the field always holds the last model delivered.
        mCategoryModel = category;
    }

    /**
     * 展示预告片展示
     *
     * @param model
     * @param iscategoryFouse 是否自动获取焦点
     */
    private void showPreview(CategoryModel model, boolean iscategoryFouse) {
        // The background is cleared and a pending background load cancelled before the null check,
        // so even a model without previews leaves a blank background. Emptying mCurrentUrl makes
        // the next showBackground reload even a matching URL.
        mHandler.removeMessages(MESSAGE_SHOW_BG);
        mBackgroundView.setImageResource(0);
        mBackgroundView.setBackgroundDrawable(null);
        mCurrentUrl = "";
        if (model == null || !model.hasPreview()) {
            return;
        }
        // Hides the block and carousel areas and stops competition loading before
        // PreviewLoadManager starts on this category's preview ids.
        BlockHallManager.get().onStop();
        mBlockLoaderView.hide();
        mCarouseLoaderView.remove();
        mCarouselVideoView.hide();
        mPreviewLoaderView.autoFocus(iscategoryFouse);
        mPreviewLoaderView.changeCategory(model);
        mCompetitionLoadManager.stop();
        PreviewLoadManager.start(model.getPreviewIds(), model.getId());
    }


    /**
     * 展示推荐页面
     */
    private void showBlockView(CategoryModel model) {
        // The background load is queued through the handler, so it runs after this method returns.
        // The carousel and preview areas are hidden, selectLast is called on the tabs, and
        // competition loading restarts with this category's ids.
        loadBackground(model.getPageBg());
        mCarouseLoaderView.remove();
        mCarouselVideoView.hide();
        mPreviewLoaderView.hide();
        mBrandTabsLoaderView.selectLast();
        mBlockLoaderView.changeCategory(model);
        mCompetitionLoadManager.start(model.getCompetitionIds());
    }

    /**
     * 展示轮播页面
     */
    private void showCarouselView(CategoryModel model) {
        // Shows the carousel list and the video view for the category, and hides the block and
        // preview areas.
        loadBackground(model.getPageBg());
        mBlockLoaderView.hide();
        mCarouseLoaderView.show();
        mCarouselVideoView.setVisibility(View.VISIBLE);
        mCarouselVideoView.changeCategory(model);
        mPreviewLoaderView.hide();
    }

    /**
     * Both players get every key first; if either of them consumes it, nothing more happens. Only
     * a BACK key-up is handled here, and only once the tabs have data. With focus outside the
     * tabs, focus returns to the tabs, a hidden preview is shown again for preview categories, and
     * the blocks scroll to the top. With focus on the tabs, back jumps to the recommend tab. If
     * the carousel or recommend tab is already selected, the key falls through to default handling
     * and so to onBackPressed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = false;
        if (BlockHallManager.get().dispatchKeyEvent(event)
                || mCarouselVideoView.dispatchKeyEvent(event)) {
            handle = true;
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (mBrandTabsLoaderView.showData()) {
                    if (!mBrandTabsLoaderView.hasFocus()) {
                        mBrandTabsLoaderView.requestFocus();
                        if(mCategoryModel != null && mCategoryModel.hasPreview()&& !mPreviewLoaderView.isShown()){
                            setStatusBarEnable(false);
                            showPreview(mCategoryModel,false);
                            delayStatusBarEnable();
                        }
                        mBlockLoaderView.scrollToPosition(0);
                        handle = true;
                    } else {
                        if (mBrandTabsLoaderView.isSelectedCarousel() || mBrandTabsLoaderView.isSelectedRecommend()) {

                        } else if (mBrandTabsLoaderView.selectRecommend()) {
                            handle = true;
                        }
                    }
                }
            }
        }
        return handle ? true : super.dispatchKeyEvent(event);
    }


    /*********************栏目选中事件回调**********************************/
    @Override
    public void onCategorySelected(CategoryModel obj) {
        // Debounces tab moves: each selection cancels the pending one and schedules itself 200 ms
        // later. So a fast sweep across five tabs switches content only for the fifth.
        if (mHandler.hasMessages(MESSAGE_DELAY_CHANGE)) {
            mHandler.removeMessages(MESSAGE_DELAY_CHANGE);
        }
        Message msg = mHandler.obtainMessage();
        msg.obj = obj;
        msg.what = MESSAGE_DELAY_CHANGE;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Tabs数据加载完毕，展示广告
     *
     * @param loadCount       加载的数量
     */
    @Override
    public void onCategoryLoadFinish(int loadCount) {
        // After the tabs load, the status bar becomes focusable but its items stay unfocusable for
        // two seconds; the ad check runs only when at least one tab loaded.
        setStatusBarEnable(false);
        setStatusBarFocusable(true);
        delayStatusBarEnable();
        if (loadCount > 0) {
            showAd();
        }
    }

    /**
     * 设置标题栏焦点
     */
    public void setStatusBarEnable(boolean enable) {
        // Each status bar item is null-checked on its own, so a bar that lacks some items still
        // updates the rest.
        if (getStatusBar() != null && getStatusBar().getAvatarLayout() != null) {
            getStatusBar().getAvatarLayout().setFocusable(enable);
        }
        if (getStatusBar() != null && getStatusBar().getBuyLayout() != null)
            getStatusBar().getBuyLayout().setFocusable(enable);
        if (getStatusBar() != null && getStatusBar().getMessageLayout() != null)
            getStatusBar().getMessageLayout().setFocusable(enable);
    }

    /**
     * 延迟恢复标题栏焦点
     */
    public void delayStatusBarEnable() {
        // Posted on a new Handler rather than mHandler, so removing mHandler's messages does not
        // cancel it; each call re-enables the items after its own two seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setStatusBarEnable(true);
            }
        }, 2000);
    }

    /**
     * One jump action object is shared by the carousel video and the block hall, and the curtain
     * builder gets this activity as its context. Both full-screen listeners hide the tabs, blocks,
     * carousel and user bar on entering full screen and restore them on exit. The carousel exit
     * shows the carousel list and keeps the blocks hidden. The block-hall exit removes the
     * carousel, shows the blocks and gives focus back to the block hall.
     */
    private void initHallListener() {
        BuyVipJumpAction buyVipJumpAction = new BuyVipJumpAction(this, "首页");
        mCarouselVideoView.setJumpAction(buyVipJumpAction);
        BlockHallManager.get().setJumpAction(buyVipJumpAction);
        CurtainFactory.setGlobalCurtainBuilder(new CurtainFactory.GlobalCurtainBuilder() {
            @Override
            public Context getContext() {
                return BrandBlocksActivity.this;
            }
        });
        mCarouselVideoView.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onExitFull() {
                //轮播视频退出全屏则展示轮播列表和视频播放器
                mCarouseLoaderView.show();
                mBrandTabsLoaderView.setVisibility(View.VISIBLE);
                mBrandTabsLoaderView.selectLast();
                mBlockLoaderView.setVisibility(View.GONE);
                mUserLayout.setVisibility(View.VISIBLE);
                mCarouselVideoView.setVisibility(View.VISIBLE);
                setStatusBarEnable(true);
            }

            @Override
            public void onFull() {
                //轮播视频进入到全屏状态则隐藏轮播列表和视频播放器
                mCarouseLoaderView.hide();
                mBlockLoaderView.setVisibility(View.GONE);
                mBrandTabsLoaderView.setVisibility(View.GONE);
                mCarouselVideoView.setVisibility(View.GONE);
                mUserLayout.setVisibility(View.GONE);
                setStatusBarEnable(false);
            }
        });
        BlockHallManager.get().setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onExitFull() {
                //精彩推荐退出全屏
                mCarouseLoaderView.remove();
                mBrandTabsLoaderView.setVisibility(View.VISIBLE);
                mBrandTabsLoaderView.selectLast();
                mBlockLoaderView.setVisibility(View.VISIBLE);
                mCarouselVideoView.setVisibility(View.GONE);
                mUserLayout.setVisibility(View.VISIBLE);
                setStatusBarEnable(true);
                BlockHallManager.get().requestFocus();
            }

            @Override
            public void onFull() {
                //精彩推荐进入全屏
                mCarouseLoaderView.remove();
                mBlockLoaderView.setVisibility(View.GONE);
                mBrandTabsLoaderView.setVisibility(View.GONE);
                mCarouselVideoView.setVisibility(View.GONE);
                mUserLayout.setVisibility(View.GONE);
                setStatusBarEnable(false);
            }
        });
    }

    /**
     * 加载背景图
     *
     * @param urlStr
     */
    private void showBackground(String urlStr) {
        // A non-empty URL equal to mCurrentUrl is ignored, so tabs that share a background do not
        // reload it. Screens of width 3840 or more, or height 2160 or more, load the image at full
        // size. Smaller screens downscale each side on its own: 75% when width is at least 1920
        // (height at least 1080), otherwise 70%. For example, 1920x1080 gives 1440x810 and
        // 1280x720 gives 896x504. An empty URL clears Glide's request and paints the view opaque
        // black.
        mBackgroundView.setVisibility(View.VISIBLE);
        if (It.isNotEmpty(urlStr)) {
            if (!They.areEquals(urlStr, mCurrentUrl)) {
                mCurrentUrl = urlStr;
                mBackgroundView.setImageResource(0);
                mBackgroundView.setBackgroundDrawable(null);
                SizeUtil sizeUtil = SizeUtil.getInstance(this);
                if (sizeUtil.width >= 3840 || sizeUtil.height >= 2160) {
                    Glide.with(this).load(urlStr).skipMemoryCache(true).centerCrop()
                            .placeholder(R.drawable.common_bg_405060).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBackgroundView);
                } else {
                    // Computed once only; later loads reuse the stored size even if the screen
                    // size values change.
                    if (mBackgroundWidth == 0 || mBackgroundHeight == 0) {
                        mBackgroundWidth = sizeUtil.width >= 1920 ?
                                (int) (sizeUtil.width * 0.75) : (int) (sizeUtil.width * 0.7);
                        mBackgroundHeight = sizeUtil.height >= 1080 ?
                                (int) (sizeUtil.height * 0.75) : (int) (sizeUtil.height * 0.7);
                    }
                    Glide.with(this).load(urlStr).skipMemoryCache(true).centerCrop()
                            .placeholder(R.drawable.common_bg_405060).override(mBackgroundWidth, mBackgroundHeight).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBackgroundView);
                }
            }
        } else {
            mCurrentUrl = "";
            Glide.clear(mBackgroundView);
            mBackgroundView.setBackgroundColor(0XFF000000);

        }
    }


    /**
     * Replaces any pending background load with this URL and posts it without delay. The load
     * therefore runs on a later handler turn, after the caller's view changes.
     */
    private void loadBackground(String url) {
        if (mHandler.hasMessages(MESSAGE_SHOW_BG)) {
            mHandler.removeMessages(MESSAGE_SHOW_BG);
        }
        Message msg = mHandler.obtainMessage(MESSAGE_SHOW_BG);
        msg.obj = url;
        mHandler.sendMessage(msg);
    }


    /**
     * Set by handleIntent. When true, back closes all activities at once; otherwise back shows the
     * exit confirmation dialog.
     */
    private boolean mHideExitTip;

    @Override
    public void onBackPressed() {
        // If either player consumes back, nothing else happens. The last argument of the dialog
        // call is true when the current category has type "15", the type that shows the carousel.
        if (BlockHallManager.get().onBackPressed() || mCarouselVideoView.onBackPressed()) {
            return;
        }
        if (mHideExitTip) {
            ActivityStack.finishAllActivities();
        } else {
            // Skipped while finishing, so no dialog is shown over a closing activity.
            if (!isFinishing()) {
                DialogUtils.showExitConfirm(this, getResources().getString(R.string.sure_quit_app),
                        getResources().getString(R.string.dialog_exit_confirm),
                        getResources().getString(R.string.dialog_exit_cancel),
                        new DialogUtils.SureCallback() {
                            @Override
                            public void onSure() {
                                AnalyticsTracker.onEvent("currency", "pgtp=通用;pgnm=通用", "out", "kw_out_out", null);
                                SAHelper.INSTANCE.onAppExit();
                                ActivityStack.exitApp();
                            }
                        },
                        new DialogUtils.CancelCallback() {
                            @Override
                            public void onCancel() {
                                AnalyticsTracker.onEvent("currency", "pgtp=通用;pgnm=通用", "out", "kw_out_no", null);
                            }
                        }, ((mCategoryModel!=null) && They.areEquals("15", mCategoryModel.getType())));
            }
        }
    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep it alive; messages
     * that arrive after the activity is gone are dropped.
     */
    private static class HomeHandler extends Handler {

        private WeakReference<BrandBlocksActivity> reference;

        public HomeHandler(BrandBlocksActivity blocksActivity) {
            reference = new WeakReference<>(blocksActivity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, and the switch below then acts on the message code.
            super.dispatchMessage(msg);
            BrandBlocksActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Messages whose obj is not a CategoryModel are ignored.
                    case MESSAGE_DELAY_CHANGE: {
                        if (msg.obj != null &&
                                msg.obj instanceof CategoryModel) {
                            CategoryModel model = (CategoryModel) msg.obj;
                            activity.onCategoryDelaySelected(model);
                        }
                        break;
                    }
                    case MESSAGE_SHOW_BG: {
                        activity.showBackground(String.valueOf(msg.obj));
                        break;
                    }
                    case MESSAGE_UPDATE: {
                        // While any of the three players is playing, a tick only reschedules
                        // itself and sets mWaitRefresh. Otherwise it refreshes now and
                        // reschedules. In both cases ticks keep coming until onStop removes them.
                        if (activity.mCarouselVideoView.isPlaying() || activity.mPreviewHall.isPlaying()
                                || BlockHallManager.get().isPlaying()) {
                            sendEmptyMessageDelayed(MESSAGE_UPDATE, activity.mBlockRefreshTime);
                            activity.mWaitRefresh = true;
                        } else {
                            activity.mWaitRefresh = false;
                            BlockRemoteDataLoader.updateBlockData();
                            sendEmptyMessageDelayed(MESSAGE_UPDATE, activity.mBlockRefreshTime);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean isNeedScale() {
        return false;
    }

    /**
     * 更新Intent数据
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // An intent with back_home_first_page true only selects the first tab, and the exit-tip
        // flags keep their old values. Any other intent reads the flags again through
        // handleIntent.
        super.onNewIntent(intent);
        AppLogger.logVerbose("BaseActivity", "onNewIntent");
        if (mBrandTabsLoaderView != null && intent != null
                && intent.getBooleanExtra(INTENT_BACK_HOME_FIRST_PAGE, false)) {
            mBrandTabsLoaderView.select(0);
        } else {
            handleIntent(intent);
        }

    }


    /**
     * 获取Home调用来源
     */
    private void handleIntent(Intent intent) {
        // The entry action is the intent's action, or the TRANSMIT_MODE extra when the action is
        // empty, which is how the start helpers below pass it. The exit tip is hidden if the hide
        // extra is true, or if the action is the home-sports action and from_internal equals "1".
        // For example, start(context, "1") hides it and start(context, "0") leaves it shown.
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                action = intent.getStringExtra("TRANSMIT_MODE");
            }
            String fromInternal = intent.getStringExtra("from_internal");
            mHideExitTip = intent.getBooleanExtra(INTENT_HIDE_EXIT_TIP, false)
                    || ("android.intent.action.PPTV_HOMESPORTS".equals(action) && "1".equals(fromInternal));
            // The page-enter log is written for any intent carrying that action, whatever
            // from_internal holds.
            if (!TextUtils.isEmpty(action) && "android.intent.action.PPTV_HOMESPORTS".equals(action)) {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_HOME);
            }
        }
    }

    /**
     * 启动BrandBlocksActivity
     */
    public static void start(Context context, boolean hide) {
        // hide goes into mHideExitTip; true means back exits without the confirmation dialog.
        Intent intent = new Intent(context, BrandBlocksActivity.class);
        intent.putExtra(INTENT_HIDE_EXIT_TIP, hide);
        context.startActivity(intent);

    }

    /**
     * 启动BrandBlocksActivity
     */
    public static void start(Context context, String fromInternal) {
        // Marks the entry with the home-sports mode; handleIntent hides the exit tip only when
        // fromInternal is "1".
        Intent intent = new Intent(context, BrandBlocksActivity.class);
        intent.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_HOMESPORTS");
        intent.putExtra("from_internal", fromInternal);
        context.startActivity(intent);
    }

    public static void start(Context context, String homeIndex, String fromInternal) {
        // Same as the two-argument helper, and it also carries homeIndex under
        // init_home_page_index.
        Intent intent = new Intent(context, BrandBlocksActivity.class);
        intent.putExtra("TRANSMIT_MODE", "android.intent.action.PPTV_HOMESPORTS");
        intent.putExtra("from_internal", fromInternal);
        intent.putExtra("init_home_page_index", homeIndex);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BrandBlocksActivity.class);
        intent.putExtra(INTENT_HIDE_EXIT_TIP, false);
        context.startActivity(intent);
    }

    public static void startForUncatchException(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        Intent intent = new Intent(context, BrandBlocksActivity.class);
        intent.putExtra(INTENT_HIDE_EXIT_TIP, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static final String INTENT_REASON = "reason_for_intent";
    public static final int INTENT_REASON_LOGOUT = 4000;
    /**
     * HomeHandler message codes; they must stay distinct, since hasMessages and removeMessages
     * match by code.
     */
    public static final int MESSAGE_SHOW_BG = 1000;
    public static final int MESSAGE_UPDATE = 2000;
    public static final int MESSAGE_DELAY_CHANGE = 3000;

    public static void startHomeForExternalBack(Context context) {
        // Sets the first-page flag, so delivery through onNewIntent only selects tab 0; beta
        // channel builds also hide the exit tip.
        Intent intent = new Intent(context, BrandBlocksActivity.class);
        intent.putExtra(INTENT_HIDE_EXIT_TIP, DeviceUtil.isBetaChannel(context));
        intent.putExtra(INTENT_BACK_HOME_FIRST_PAGE, true);
        context.startActivity(intent);
    }

    /**
     * 检查用户是否绑定大会员或者试看会员
     */
    private void checkBindMacVipInfo() {
        // When the check reports a membership, a logged-in user with a non-empty username claims
        // it without a prompt. Otherwise a dialog lists the item names joined by 、, and its jump
        // button leads to the login check. No dialog appears when the joined names are empty.
        MacVipUtils.checkVip(this, new MacVipUtils.HaveVipCallback() {
            @Override
            public void haveVip(BindMacVipBean bindMacVipBean) {
                UserInfo userInfo = new UserInfoFactory(BrandBlocksActivity.this).getLoginedUserInfo();
                List<BindMacVipBean.DataBean.CommBean> list = bindMacVipBean.responseData.data.list;
                if (userInfo != null && !TextUtils.isEmpty(userInfo.username)) {
                    //用户登陆   不需要提示，允许自动激活
                    MacVipUtils.receiveMacVip(BrandBlocksActivity.this, userInfo.username, list, null);
                } else {
                    //用户未登陆，弹出提示框
                    String receiveNotice = MacVipUtils.joinCommNames(bindMacVipBean.responseData.data.list, "、");
                    if (!TextUtils.isEmpty(receiveNotice)) {
                        ReceiveMacVipDialog macVipDialog = new ReceiveMacVipDialog(BrandBlocksActivity.this);
                        macVipDialog.showReceiveNotice(receiveNotice);
                        macVipDialog.setJumpListener(new ReceiveMacVipDialog.JumpListener() {
                            @Override
                            public void jump() {
                                LoginHelper.checkLoginAndStart(BrandBlocksActivity.this);
                            }
                        });
                        macVipDialog.show();
                    }

                }
            }
        });

    }

    /**
     * 开屏广告（非启动）
     */
    private void showAd() {
        // Runs once per activity instance; a response without data does nothing. openFlag 0, or a
        // failed request, calls showPopupAd(false) instead. Otherwise the stored date and count
        // decide. On the same day, a count at or above dailyNum calls showPopupAd(false), while a
        // lower count loads the ad from the stored count. A new day, or no stored date, starts
        // from zero. For example, today's count 2 with dailyNum 3 loads the ad, and the count
        // becomes 3.
        if (firstEnter) {
            TvSportsSenderProvider.getSender().getOpenScreenDropAdOption(new BaseCallback<HomeDropAdOptionBean>() {
                @Override
                public void onSuccess(HomeDropAdOptionBean bean) {
                    super.onSuccess(bean);
                    if (bean != null && bean.responseData != null && bean.responseData.data != null) {

                        if (bean.responseData.data.openFlag == 0) {    //不展示开屏广告
                            showPopupAd(false);
                        } else {    //展示开屏广告
                            String Date = SharedPreferencesUtils.getInstance(CommonApplication.mContext).getString("storeAdDate");
                            int Time = SharedPreferencesUtils.getInstance(CommonApplication.mContext).getInt("storeAdTime");
                            // Dates compare as yyyy-MM-dd text in the device's local time zone, so
                            // the count starts again when the local date changes.
                            String newDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                            if (!TextUtils.isEmpty(Date)) {
                                int dailyNum = bean.responseData.data.dailyNum;
                                if (TextUtils.equals(newDate, Date)) {
                                    if (Time >= dailyNum) {
                                        showPopupAd(false);
                                    } else {
                                        loadScrollAd(Date, Time);
                                    }
                                } else {
                                    loadScrollAd(newDate, 0);
                                }
                            } else {
                                loadScrollAd(newDate, 0);
                            }

                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorBean) {
                    super.onFail(errorBean);
                    showPopupAd(false);
                }
            }, CommonConfigManager.channelCode,
                    AppConstants.mutationVersionName, AppConstants.channel);
            firstEnter = false;
        }

    }

    /**
     * 加载滚动大图
     */
    private void loadScrollAd(final String Date, int Time) {
        // The count sits in a one-element array so the anonymous callback can increment it. The
        // date and the new count are stored, the pull dialog shown and the start monitors sent
        // only when the first entry has at least one material. Any other response, or a failure,
        // calls showPopupAd(false) and leaves the count unchanged.
        final int[] count = {Time};
        TvSportsSenderProvider.getSender().getHomeAd(new BaseCallback<List<HomePullAdInfo>>() {
            @Override
            public void onSuccess(List<HomePullAdInfo> bean) {
                super.onSuccess(bean);
                if (bean != null && bean.size() > 0 && bean.get(0) != null && bean.get(0).material != null && bean.get(0).material.size() > 0) {
                    count[0]++;
                    SharedPreferencesUtils.getInstance(CommonApplication.mContext).putString("storeAdDate", Date);
                    SharedPreferencesUtils.getInstance(CommonApplication.mContext).putInt("storeAdTime", count[0]);
                    String src = bean.get(0).material.get(0).src;
                    HomePullDialog dialog = new HomePullDialog(BrandBlocksActivity.this);
                    dialog.loadAd(src, bean.get(0).time, bean.get(0).monitor.end);
                    AdMonitor.sendMonitors(bean.get(0).monitor.start, bean.get(0).stat);
                } else {
                    AppLogger.logDebug("BaseActivity", "Loading exit app ads success, but ads imageurl = null.");
                    showPopupAd(false);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorBean) {
                super.onFail(errorBean);
                showPopupAd(false);
            }
        });
    }

    /**
     * 获取当前首页栏目id
     */
    public String getCurrentPageTabId() {
        // Returns empty text until the first delayed category switch has run.
        return mCategoryModel != null? mCategoryModel.getId() : "";
    }

}
