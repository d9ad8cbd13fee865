/*
 * Hosts a two-page vertical pager for one game's detail. The first page is always a DetailFragment
 * that the adapter creates. The second is a DetailTabFragment or a DetailListFragment, chosen from
 * the game's againstStatus once onGameChanged delivers data. Creation first checks the network,
 * offering retry or exit in a dialog, then builds the pager and binds ScheduleDataService.
 * pageFragments is shared by the adapter, the page listeners and the key and result forwarding, so
 * its indices 0 and 1 must match pager positions. While a game's programStatus is "2",
 * messageHandler fetches the current report every five minutes and pushes it into both pages.
 */
package com.ixraren.tvsports.detail;

import com.ixraren.tvsports.goods2.purchase.GoodsUtil;
import com.ixraren.tvsports.goods2.purchase.PurchaseHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.StatusBarActivity;
import com.ixraren.tvsports.activity.home.ScheduleServiceConnection;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.fragment.StatusBarFragment;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.RefreshCurrentReportBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.server.ScheduleDataService;
import com.ixraren.tvsports.view.CommonDialog;
import com.ixraren.tvsports.view.FragmentPagerAdapter;
import com.ixraren.tvsports.view.PagerBase;
import com.ixraren.tvsports.view.VerticalViewPager;
import com.sn.ott.cinema.hall.CinemaHall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailActivity extends StatusBarActivity implements DetailFragment.StatusListener, DetailPageFragment.PageCallback, DetailDataListener {
    VerticalViewPager viewPager;
    private PagerBase pagerAdapter;
    public ArrayList<DetailPageFragment> pageFragments = new ArrayList<>();
    private boolean firstStart = true;
    private String sdspMatchId;
    private String matchStatus;
    private String sectionId;
    private boolean pageChangeEnabled = true;
    public boolean stopped;
    private CinemaHall cinemaHall;
    private boolean readyToInteract;
    private String sourceTag;
    private String againstStatus;
    private String programStatus;
    private boolean fromInternal;
    public GameDetailBean.GameInfo gameInfo;
    public GameDetailBean.MatchData matchData;
    public DataAnalysisInfo.RankInfo rankInfo;
    public DataAnalysisInfo.ConfrontationInfo confrontationInfo;
    public List<DataAnalysisInfo.CurrentScoreData> currentScoreList;
    private ScheduleServiceConnection scheduleConnection;
    private View pagerContentView;
    private View noDataView;
    private View bgView;
    private View homeContentView;
    private View loadingView;
    private int bgTopMargin;
    private int homeTopMargin;
    private CommonDialog dialog;
    private View rootView;

    /**
     * Built on the thread that constructs the activity, so each poll runs there. onDestroy clears
     * and nulls it, and scheduleRefresh checks for null, so a network callback that arrives after
     * destruction schedules nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    // Polling happens only while the latest gameInfo's programStatus equals "2".
                    // For any other status nothing below reschedules, so the cycle ends.
                    if (gameInfo != null && TextUtils.equals(gameInfo.programStatus, "2")) {
                        TvSportsSenderProvider.getSender().getCurrentReport(new BaseCallback<RefreshCurrentReportBean>() {
                            @Override
                            public void onSuccess(RefreshCurrentReportBean response) {
                                super.onSuccess(response);
                                // From here the next poll is scheduled only when every level of
                                // the nested response is non-null, and from onFail. A success
                                // without the data list schedules no further poll.
                                if (response != null && response.responseData != null && response.responseData.data != null
                                        && response.responseData.data.data != null) {
                                    // A "429" response code keeps the old report on screen but
                                    // still reschedules below, so the next try comes five minutes
                                    // later.
                                    if (!TextUtils.equals(response.responseCode, "429")) {
                                        List<GameDetailBean.HighlightVideo> list = response.responseData.data.data;
                                        gameInfo.setCurrentReport(list);
                                        // The same list reaches every page. The second page,
                                        // whichever of its two types is present, is refreshed with
                                        // the flag true, and the first page gets the list plus a
                                        // highlights update.
                                        if (pageFragments.size() == 2 && pageFragments.get(1) instanceof DetailListFragment) {
                                            ((DetailListFragment) pageFragments.get(1)).updateGame(gameInfo, matchData, true);
                                        }
                                        if (pageFragments.size() == 2 && pageFragments.get(1) instanceof DetailTabFragment) {
                                            ((DetailTabFragment) pageFragments.get(1)).setGameData(gameInfo, matchData, true);
                                        }
                                        if (pageFragments.size() > 0 && pageFragments.get(0) != null &&
                                                pageFragments.get(0) instanceof DetailFragment) {
                                            ((DetailFragment) pageFragments.get(0)).setCurrentReport(list);
                                            ((DetailFragment) pageFragments.get(0)).updateHighlights(gameInfo);
                                        }
                                    }
                                    scheduleRefresh(gameInfo.id);
                                }
                            }

                            @Override
                            public void onFail(ErrorResponseModel errorResponseModel) {
                                super.onFail(errorResponseModel);
                                // Failures retry on the same five-minute cycle, so an error does
                                // not end polling.
                                scheduleRefresh(gameInfo.id);
                            }
                        }, gameInfo.id);
                    }
                    break;
            }
        }
    };
    public static float scaleRatio = 0.72F;
    private boolean firstLoad = true;

    /**
     * Each start overload packs its arguments as intent extras; onCreate reads section_id and
     * sdspmatch_id from them.
     */
    public static void start(Context context, VideoInfo videoInfo, BipDetailKeyLog.FROME_TYPE pageFrom, long originTime) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("video_info", videoInfo);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("origin_time", originTime);
        context.startActivity(intent);
    }

    public static void start(Context context, String sectionId) {
        start(context, sectionId, "1", "where_from_self");
    }

    /**
     * The overloads that take a page type and an origin time always mark the launch internal with
     * from_internal "1".
     */
    public static void start(Context context, String sectionId, BipDetailKeyLog.FROME_TYPE pageFrom, long originTime) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("origin_time", originTime);
        intent.putExtra("from_internal", "1");
        context.startActivity(intent);
    }

    public static void start(Context context, String sectionId, String internal, String wherefrom) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("where_from", wherefrom);
        intent.putExtra("from_internal", internal);
        context.startActivity(intent);
    }

    public static void start(Context context, String sectionId, String sdspMatchId, String internal, String wherefrom) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("sdspmatch_id", sdspMatchId);
        intent.putExtra("where_from", wherefrom);
        intent.putExtra("from_internal", internal);
        context.startActivity(intent);
    }

    public static void start(Context context, String sectionId, String sdspMatchId, BipDetailKeyLog.FROME_TYPE pageFrom, long originTime) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("sdspmatch_id", sdspMatchId);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("origin_time", originTime);
        intent.putExtra("from_internal", "1");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so that onGameChanged can anchor the tab guide popup to it.
        rootView = View.inflate(this, R.layout.activity_detail_layout, null);
        setContentView(rootView);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sdspMatchId = getIntent().getStringExtra("sdspmatch_id");
        sectionId = getIntent().getStringExtra("section_id");

        viewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);

        pagerContentView = findViewById(R.id.pager_content);
        bgView = findViewById(R.id.bg_detail);
        noDataView = findViewById(R.id.lay_no_data);
        homeContentView = findViewById(R.id.home_content);
        loadingView = rootView.findViewById(R.id.lay_data_loading);

        // setPagerVisible also makes the status bar focusable. The content containers are then
        // hidden and only the loading view shows until showContent runs after data arrives.
        setPagerVisible(true);
        // A limit of 2 keeps both pages alive, so the second page is built beside the first
        // instead of on demand.
        viewPager.setOffscreenPageLimit(2);
        pagerContentView.setVisibility(View.INVISIBLE);
        bgView.setVisibility(View.INVISIBLE);
        homeContentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        // These original top margins are the base from which the pre-M parallax in onPageScrolled
        // subtracts the scroll offset.
        bgTopMargin = ((FrameLayout.LayoutParams) bgView.getLayoutParams()).topMargin;
        homeTopMargin = ((FrameLayout.LayoutParams) homeContentView.getLayoutParams()).topMargin;
        // The adapter, the pager listeners and the service binding all wait for this network
        // check.
        checkNetworkAndLoad();
    }


    /**
     * Once set, the hall gets the first chance at back presses and key events; it is stopped in
     * onPause and destroyed in onDestroy.
     */
    @Override
    public void onHallChanged(CinemaHall cinemaHall) {
        this.cinemaHall = cinemaHall;
    }

    /**
     * While offline, the confirm callback re-runs this check, showing a new dialog if the device
     * is still offline, and cancel finishes the activity. When online, the pager is built.
     * onNetworkConnected also retries while the dialog is showing.
     */
    private void checkNetworkAndLoad() {
        if (!NetworkUtils2.isNetworkConnected(this)) {
            dialog = DialogUtils.showConfirmDialog(this, new DialogUtils.SureCallback() {
                        @Override
                        public void onSure() {
                            checkNetworkAndLoad();
                        }
                    }, new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }

            );
        } else {
            initPager();
        }
    }

    private void initPager() {
        // The adapter reads and fills pageFragments directly, which keeps pager positions and list
        // indices in step.
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new VerticalViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the special channel before Android M, where View.OnScrollChangeListener is
                // unavailable, the background moves up by the full offset and the home content by
                // 0.73 of it. For example, a 100-pixel offset lowers the two margins by 100 and
                // 73.
                if (DeviceUtil.isSpecialChannelC() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (bgView != null) {
                        ((FrameLayout.LayoutParams)bgView.getLayoutParams()).topMargin = bgTopMargin - positionOffsetPixels;
                        bgView.requestLayout();
                        ((FrameLayout.LayoutParams)homeContentView.getLayoutParams()).topMargin = homeTopMargin -(int) (positionOffsetPixels*0.73);
                        homeContentView.requestLayout();
                    }
                }
                // Only the fragment at the scrolled position receives the scroll.
                for(int i = 0; i < pageFragments.size(); i++) {
                    if (i == position) {
                        pageFragments.get(i).onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the status bar root; page 1 hides it and sets the background GONE.
                switch (position) {
                    case 0:
                        getStatusBar().setRootVisible(true);
                        break;
                    case 1:
                        getStatusBar().setRootVisible(false);
                        bgView.setVisibility(View.GONE);
                        break;
                }
                // Exactly one page is marked user-visible. The page after the selected one, if
                // there is one, is told onPageEnter before it is shown.
                for (int i = 0; i < pageFragments.size(); i++) {
                    if (i == position) {
                        pageFragments.get(i).setUserVisible(true);
                        if (i + 1 < pageFragments.size()) {
                            pageFragments.get(i + 1).onPageEnter();
                        }
                    } else {
                        pageFragments.get(i).setUserVisible(false);
                    }
                }
            }
        });

        // From Android M the same parallax follows the pager's own scroll deltas. A scroll of 40
        // pixels down lifts the background margin by 40 and scrolls the home content by 40.
        if (DeviceUtil.isSpecialChannelC() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    ((FrameLayout.LayoutParams) bgView.getLayoutParams()).topMargin -= (scrollY - oldScrollY);
                    bgView.requestLayout();
                    homeContentView.scrollBy(0, (scrollY - oldScrollY));
                }
            });
        }

        // Returning false leaves every key to normal handling.
        viewPager.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // The schedule service is bound only once the pager exists, so unbindScheduleService finds
        // no connection if the network check never passed.
        bindScheduleService();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The hall is stopped on every pause and destroyed only in onDestroy.
        if (cinemaHall != null) {
            cinemaHall.onStop();
        }
        if (!firstLoad) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopped is true from onStop until the next onStart.
        stopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // The first start shows the back-home status bar. Each later start, such as a return from
        // another screen, logs an ENTER_DETAIL action on the first page.
        if (firstStart) {
            showBackHomeStatusBar();
            firstStart = false;
        } else {
            if (pageFragments.size() > 0 && pageFragments.get(0) != null && pageFragments.get(0) instanceof DetailFragment) {
                ((DetailFragment) pageFragments.get(0)).logDetailAction(BipDetailKeyLog.DETAIL_DATA_ACTION.ENTER_DETAIL);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cinemaHall != null) {
            cinemaHall.onDestroy();
        }
        unbindScheduleService();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the hall. Otherwise the current page's scrollToTop decides: when it
        // returns true the press is consumed, and on the list-type second page the pager also
        // returns to page 0 with a left-focus sound. Only when it returns false does the activity
        // close normally.
        if (cinemaHall == null || !cinemaHall.onBackPressed()) {
            if (pageFragments.size() > 0 && viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                if (pageFragments.get(currentItem) != null && pageFragments.get(currentItem).scrollToTop()) {
                    if (1 == currentItem && pageFragments.get(1) instanceof DetailListFragment) {
                        viewPager.setCurrentItem(0);
                        viewPager.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                    }
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the hall first. DPAD_DOWN is then swallowed until readyToInteract becomes
        // true 500 ms after showContent(true), so down-navigation does nothing until then. After
        // that, the first page sees every event, down and up actions alike, before normal
        // dispatch.
        if (cinemaHall != null && cinemaHall.dispatchKeyEvent(event)) {
            return true;
        } else if (!readyToInteract && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        } else {
            if (pageFragments.size() > 0 && pageFragments.get(0) != null) {
                pageFragments.get(0).onKeyDown(event.getKeyCode(), event);
            }
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The status bar is focusable exactly when the pager is visible.
     */
    public void setPagerVisible(boolean visible) {
        if (viewPager != null) {
            viewPager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            setStatusBarFocusable(visible);
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.isDestroyed;
    }

    @Override
    public void hideParallelScreenFragmentDelay() {
        // The first page is told it is shown before the base class hides the parallel-screen
        // fragment with a delay.
        if (pageFragments.size() > 0 && pageFragments.get(0) != null) {
            pageFragments.get(0).onPageShow();
        }
        super.hideParallelScreenFragmentDelay();
    }

    @Override
    public void hideParallelScreenFragmentImmediately() {
        // The first page is told it is hidden before the base class hides the parallel-screen
        // fragment at once.
        if (pageFragments.size() > 0 && pageFragments.get(0) != null) {
            pageFragments.get(0).onPageHide();
        }
        super.hideParallelScreenFragmentImmediately();
    }

    @Override
    public void onGameChanged(GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData) {
        // Called on each game load. The activity's copies of the ids and statuses are replaced
        // before the second page is rebuilt.
        this.gameInfo = gameInfo;
        this.matchData = matchData;
        if (gameInfo != null) {
            sdspMatchId = gameInfo.sdspMatchId;
            matchStatus = LiveStatusUtil.getLiveStatus(gameInfo.lives);
            sectionId = gameInfo.id;
            againstStatus = gameInfo.againstStatus;
            programStatus = gameInfo.programStatus;
            // firstLoad makes the page view tracking run once per activity, on the first non-null
            // game.
            if(firstLoad){
                trackPageView(true);
                firstLoad=false;
            }

            // With fewer than two pages, only the adapter-made DetailFragment exists, so the
            // second page is appended. againstStatus "0" selects DetailTabFragment and any other
            // value selects DetailListFragment.
            if (pageFragments.size() < 2) {
                if ("0".equals(gameInfo.againstStatus)) {
                    // The FirstEnterDetailTab flag in the default shared preferences is set false
                    // the first time a tab page is built, so the guide popup appears once per app
                    // data, not once per activity.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    if (sharedPreferences.getBoolean("FirstEnterDetailTab", true)) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("FirstEnterDetailTab", false);
                        editor.apply();
                        DetailTabGuidePopup guidePopup = new DetailTabGuidePopup(this);
                        guidePopup.showAtBottom(rootView);
                    }
                    pageFragments.add(new DetailTabFragment());
                } else {
                    pageFragments.add(new DetailListFragment());
                }
            } else {
                // When the page is replaced, the old fragment leaves the list before the adapter
                // is notified, so getItemPosition reports -2 for it. The bounds check in
                // destroyItem then leaves the one-element list alone when position 1 is destroyed.
                pageFragments.remove(1);
                pagerAdapter.notifyDataChanged();
                if ("0".equals(gameInfo.againstStatus)) {
                    pageFragments.add(new DetailTabFragment());
                } else {
                    pageFragments.add(new DetailListFragment());
                }
            }
        }
        // Content is shown even when gameInfo is null.
        showContent(true);
        pagerAdapter.notifyDataChanged();
        // The second page first gets the source tag and internal flag last stored by
        // onStatusChanged, then the game. A refresh poll starts only when the game has a non-empty
        // id.
        if (pageFragments.size() == 2 && pageFragments.get(1) instanceof DetailListFragment) {
            DetailListFragment fragment = (DetailListFragment) this.pageFragments.get(1);
            fragment.setVideoType(sourceTag, fromInternal);
            fragment.updateGame(gameInfo, matchData, false);
            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.id)) {
                scheduleRefresh(gameInfo.id);
            }
        }
        if (pageFragments.size() == 2 && pageFragments.get(1) instanceof DetailTabFragment) {
            DetailTabFragment fragment = (DetailTabFragment) pageFragments.get(1);
            fragment.setTabType(sourceTag, fromInternal);
            fragment.setGameData(gameInfo, matchData, true);
            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.id)) {
                scheduleRefresh(gameInfo.id);
            }
        }
    }

    /** The pager keeps its layout; the space is only logged. */
    @Override
    public void onBottomSpaceChanged(int bottomSpace, int margin) {
        android.util.Log.d("DetailActivity", "onBottomSpaceChanged bottomSpace=" + bottomSpace + " margin=" + margin);
    }

    /** Set when this detail page may offer no purchase. */
    public boolean payDisabled;

    /** The goods purchase of the detail page, for the game's program. */
    public void startPurchase() {
        // Request code 100; the result comes back through onActivityResult, which forwards it to
        // the first page.
        PurchaseHelper.startPurchase(this, GoodsUtil.getDefaultGoods(), "from_detail", 100);
    }

    @Override
    public void onLoadingChanged(boolean flag) {
    }

    @Override
    public void onDataRefresh() {
        // Any data refresh notification switches to the no-data view, hiding the pager and the
        // home content.
        showContent(false);
    }

    private void showContent(boolean flag) {
        // The loading view is hidden on both paths. A Handler on the calling thread's looper sets
        // readyToInteract 500 ms later, and that flag gates DPAD_DOWN in dispatchKeyEvent.
        loadingView.setVisibility(View.GONE);
        if (flag) {
            Handler handler = new Handler();
            Runnable delayRun = new Runnable() {
                @Override
                public void run() {
                    readyToInteract = true;
                }
            };
            handler.postDelayed(delayRun, 500);
            pagerContentView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            homeContentView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            // The false path leaves pagerContentView and bgView as they were.
            viewPager.setVisibility(View.GONE);
            homeContentView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStatusChanged(String sourceTag, boolean internal) {
        // These values are stored so that onGameChanged can pass them to a second page created
        // later; an existing second page gets them now.
        this.sourceTag = sourceTag;
        fromInternal = internal;
        if (pageFragments.size() == 2 && pageFragments.get(1) instanceof DetailListFragment) {
            DetailListFragment fragment = (DetailListFragment) this.pageFragments.get(1);
            fragment.setVideoType(sourceTag, internal);
        }
        if (pageFragments.size() == 2 && pageFragments.get(1) instanceof DetailTabFragment) {
            DetailTabFragment tabFragment = (DetailTabFragment) pageFragments.get(1);
            tabFragment.setTabType(sourceTag, internal);
        }
    }

    public class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments still in pageFragments keep their list index as their position. Removed ones
         * get -2, the pager adapter value for an item that is no longer present.
         */
        @Override
        public int getItemPosition(Object object) {

            return pageFragments.contains((DetailPageFragment) object) ? pageFragments.indexOf((DetailPageFragment) object) : -2;
        }

        @Override
        public Fragment getItem(int position) {
            AppLogger.logVerbose("getItem position = " + position);
            DetailPageFragment frag = null;
            switch (position) {
                case 0:
                    frag = new DetailFragment();
                    ((DetailFragment) frag).setStatusListener(DetailActivity.this);
                    pageFragments.add(frag);
                    break;
                case 1:
                    if (pageFragments != null && pageFragments.size() >= 2) {
                        frag = pageFragments.get(position);
                    }
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            // At least one page is reported, so the pager asks for page 0 even while the list is
            // empty, and that request is what seeds the list.
            return pageFragments != null && pageFragments.size() != 0 ? pageFragments.size() : 1;
        }


        @Override
        public float getPageWidth(int position) {
            if (position == 0) {
                // The first page is 1.20 of a page on the special channel and 0.95 elsewhere; the
                // second page is a full page.
                return DeviceUtil.isSpecialChannelC() ? 1.20f : 0.95f;
            } else if (position == 1) {
                return 1.0f;
            }
            return super.getPageWidth(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Keeps the list in step with the pager. The bounds check skips removal when the
            // fragment was already taken out, as onGameChanged does before notifying.
            AppLogger.logVerbose("destroyItem position = " + position);
            super.destroyItem(container, position, object);
            if (position < pageFragments.size()) {
                pageFragments.remove(position);
            }
        }
    }

    public StatusBarFragment getStatusBarFragment() {
        return mStatusBar;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Besides the event passed in dispatchKeyEvent, the first page gets each key up that
        // reaches the activity.
        if (pageFragments.size() > 0 && pageFragments.get(0) != null) {
            pageFragments.get(0).onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logDebug("DetailActivity", "onActivityResult: " + resultCode);
        // Results, including the purchase with request code 100, go only to the first page.
        if (pageFragments.size() > 0 && pageFragments.get(0) != null) {
            pageFragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // The dialog exists only while a failed network check is waiting. With the network back,
        // the dialog is dismissed and the check is rerun, which now builds the pager. Every page
        // then gets onPageLeave.
        if (dialog != null) {
            dialog.dismiss();
            checkNetworkAndLoad();
            dialog = null;
        }
        if (pageFragments != null) {
            for (DetailPageFragment pageFragment : pageFragments) {
                if (pageFragment != null) {
                    pageFragment.onPageLeave();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void bindScheduleService() {
        Intent binderIntent = new Intent(this, ScheduleDataService.class);
        scheduleConnection = new ScheduleServiceConnection();
        // BIND_AUTO_CREATE creates ScheduleDataService if needed; the binding lasts until
        // unbindScheduleService in onDestroy.
        bindService(binderIntent, scheduleConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    }

    public void unbindScheduleService() {
        if (scheduleConnection != null) {
            unbindService(scheduleConnection);
        }
    }

    public void setPageMarginFor(int defaultWidth, int pageMargin) {
        SizeUtil sizeUtil = SizeUtil.getInstance(this);
        // For example, when SizeUtil scales pageMargin to 30 and defaultWidth is 50, the page
        // margin set is -20.
        viewPager.setPageMargin(sizeUtil.scale(pageMargin) - defaultWidth);
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    // Polls the current report again after five minutes
    private void scheduleRefresh(final String matchId) {
        // Clearing every pending message and callback first keeps at most one poll queued; the
        // delay is 5 * 60 * 1000 = 300000 ms. dispatchMessage runs handleMessage directly inside
        // the runnable, so message 0 itself never passes through the queue.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = messageHandler.obtainMessage(0);
                    message.obj = matchId;
                    messageHandler.dispatchMessage(message);
                }
            }, 5 * 60 * 1000);
        }
    }
    private void trackPageView(boolean enter)
    {
        HashMap<String, String> info = new HashMap<>();
        info.put("pgtp", "直播详情页");
        info.put("pgnm", "直播详情-通用");
        info.put("matchid", sdspMatchId);
        info.put("sectionid",sectionId);
        info.put("matchstatus",matchStatus);


    }
}
