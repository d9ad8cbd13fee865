/*
 * Shows sports competition rankings on a TV screen in three focusable columns: tab views built
 * from tabItems in dataTabLayout, a competition list in clubRecyclerView, and ranking rows in
 * topRecyclerView. onCreate builds the views, and checkNetworkThenLoad then fetches the
 * competition list, picks the current competition and calls refreshData. refreshData fetches the
 * score table, or a goal or assist list, for selectedTabType and competitionId. Moving focus
 * through the competition list reloads after a 500 ms handler debounce, while tab focus or tab
 * clicks reload at once; a response is dropped unless its captured tab and competition still match
 * the fields. Dwell times measured from focusStartTime and focusSwitchTime are logged through
 * BipCompetitionDataLog, and the window-focus and pause callbacks share flags so that leaving the
 * screen is reported once.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.BaseTopListAdapter;
import com.ixraren.tvsports.adapter.ClubListAdapter;
import com.ixraren.tvsports.adapter.RankingAdapter;
import com.ixraren.tvsports.adapter.TopListAdapter;
import com.ixraren.tvsports.bip.BipCompetitionDataLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.toplist.CompetitionListData;
import com.ixraren.tvsports.model.toplist.CompetitionListModel;
import com.ixraren.tvsports.model.toplist.GoalAssistListData;
import com.ixraren.tvsports.model.toplist.GoalAssistListModel;
import com.ixraren.tvsports.model.toplist.ScoreTopListData;
import com.ixraren.tvsports.model.toplist.ScoreTopListModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.CompetitionDataRecyclerView;
import com.ixraren.tvsports.view.MetroCursorView;
import com.ixraren.tvsports.view.MyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in onCreate as the global focus listener of the decor view and unregisters in
 * onDestroy, so every focus move in the window passes through onGlobalFocusChanged.
 */
public class CompetitionTopListActivity extends StatusBarActivity implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private CompetitionDataRecyclerView topRecyclerView, clubRecyclerView;
    private LinearLayoutManager topLayoutManager;
    private LinearLayoutManager clubLayoutManager;
    private TopListAdapter topAdapter;
    private RankingAdapter goalAssistAdapter;
    private ClubListAdapter clubAdapter;
    private View contentView;
    private View dataTitle;
    private View knockoutTitle;
    private TextView matchTimeText;
    private View scoreTitle;
    private View goalTitle;
    private View assistTitle;
    private View loadingView;
    private View globalLoadingView;
    private View failedView;
    private LinearLayout dataTabLayout;
    private View selectedTabView;
    private TextView hintContent;
    private View hintIcon;
    private View focusedView;
    /**
     * Set on create and on restart. loadCompetitionList and onRestart format it as the enter time
     * of the logged enter event.
     */
    private long enterTime;
    /**
     * Start of focus on the current view. reportFocusBip subtracts it from the current time to get
     * the dwell time of the view that just lost focus.
     */
    private long focusStartTime;
    /**
     * Last focused row of the ranking list. DPAD_RIGHT from the competition list returns focus to
     * it. It is cleared on vertical moves in the competition list and whenever a tab load starts,
     * because the rows are about to be replaced.
     */
    private View focusedItemView;
    private final String tag = this.getClass().getSimpleName();
    private MetroCursorView metroCursor;
    private LinearLayout pressHintLayout;
    private TextView pressHintText;
    /**
     * Pattern for every logged timestamp. dateFormat formats the shared date field, so each caller
     * must set that date first.
     */
    private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
    /**
     * Adapter position of the competition row that last lost focus, as reported by
     * onItemUnfocused. onKeyDown uses it to decide when to scroll the competition list by one row.
     */
    private int focusPosition;
    /**
     * Counts consecutive presses of DPAD_DOWN on the last tab or DPAD_LEFT on any tab.
     * playKeyFocusSound animates only from the second count on, and key release resets the count
     * to 0.
     */
    private int keyEventCount;
    /**
     * Stays -1 until onCreate reads data_type, which defaults to 0. getTabName returns "-1" for
     * any value that no TabItem carries.
     */
    private int selectedTabType = -1;
    /**
     * -1 means no competition is chosen, and onCreate also maps an extra of 0 to -1. refreshData
     * shows the no-data hint instead of loading while it is -1.
     */
    public int competitionId = -1;
    /**
     * "-1" marks an unknown name. getCompetitionName then looks the id up in competitionList
     * instead.
     */
    private String competitionName = "-1";
    /**
     * This same list is handed to TopListAdapter in initViews. loadScoreData clears and refills it
     * in place rather than assigning a new list.
     */
    private List<ScoreTopListData.StagesData.RanksData.RankBean> rankList = new ArrayList<>();
    /**
     * Full server competition list, including rows whose getIs_rank() is 0 and are therefore not
     * shown. It is passed to ClubListAdapter at construction and is also the lookup table for
     * getCompetitionName.
     */
    private List<CompetitionListData.CompetionList> competitionList = new ArrayList<>();
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * One Date object is reused for all log timestamps. Each caller calls setTime immediately
     * before dateFormat.format, so those two steps must stay together.
     */
    private Date date = new Date();
    /**
     * Set when the device is offline or the competition list request fails. While set,
     * reportFocusBip logs nothing and the first-enter log in loadCompetitionList is skipped; it
     * also makes onRestart log an enter.
     */
    private boolean networkError;
    /**
     * Start of the current tab and competition pairing. reportTabChangeBip logs the time since
     * then, and every caller resets it right after the report.
     */
    private long focusSwitchTime;
    /**
     * paused and hasWindowFocus together decide whether onWindowFocusChanged or onPause reports
     * the departure, so it is logged once.
     */
    private boolean paused = false;
    private boolean hasWindowFocus = true;

    /**
     * Opens on the first tab (data_type 0) with the name marker "-1", so the name is later taken
     * from the competition list.
     */
    public static void launch(Context context, int competitionId, String internalFrom) {
        launchWithSource(context, competitionId, "-1", internalFrom);
    }

    /**
     * Opens on the first tab with a known competition name, which getCompetitionName then prefers
     * over the list lookup.
     */
    public static void launchWithSource(Context context, int competitionId, String competitionName, String internalFrom) {
        Intent intent = new Intent(context, CompetitionTopListActivity.class);
        intent.putExtra("data_type", 0);
        intent.putExtra("competition_id", competitionId);
        intent.putExtra("competition_name", competitionName);
        intent.putExtra("from_internal", internalFrom);
        context.startActivity(intent);
    }

    /**
     * Like launch, but for a chosen tab. dataType is matched against TabItem tabType values 0, 1
     * and 2; any other value makes renderTabs fall back to the first tab.
     */
    public static void launchWithType(Context context, int dataType, int competitionId, String internalFrom) {
        launchWithTypeAndSource(context, dataType, competitionId, "-1", internalFrom);
    }

    /**
     * Full form: tab, competition id, display name and internal source. All other launch helpers
     * build the same extras with defaults.
     */
    public static void launchWithTypeAndSource(Context context, int dataType, int competitionId, String competitionName, String internalFrom) {
        Intent intent = new Intent(context, CompetitionTopListActivity.class);
        intent.putExtra("data_type", dataType);
        intent.putExtra("competition_id", competitionId);
        intent.putExtra("from_internal", internalFrom);
        intent.putExtra("competition_name", competitionName);
        context.startActivity(intent);
    }

    /**
     * On regaining focus, both dwell timers restart, so time spent behind a dialog is not counted.
     * On losing focus without a pause, the open dwell times are logged here. onPause logs only
     * while hasWindowFocus is still true, so losing focus and then pausing, in either order,
     * produces a single report.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppLogger.logVerbose(tag, "onWindowFocusChanged, hasFocus is " + hasFocus);
        hasWindowFocus = hasFocus;
        if (hasFocus) {
            if (focusedView != null) {
                focusStartTime = System.currentTimeMillis();
                focusSwitchTime = focusStartTime;
            }
        } else if (!paused) {
            reportFocusBip(focusedView);
            reportTabChangeBip("leave");
        }
    }

    /**
     * focusedView is updated first. Then the old view's dwell time is logged against the old
     * focusStartTime, and only after that does the timer restart. Restarting before the report
     * would log near-zero times.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        focusedView = newFocus;
        reportFocusBip(oldFocus);
        focusStartTime = System.currentTimeMillis();
        updateHintView(newFocus);
    }

    /**
     * Logs only views that carry both the menu_type_index and title_name tags, such as the tab
     * views from renderTabs, and nothing while networkError is set. Example: a tab focused at a
     * given instant and left 2500 ms later is logged as PITCH_CD_BUTTON with that instant
     * formatted, its title, its index tag and "2500".
     */
    private void reportFocusBip(View oldFocus) {
        long pitchTime = System.currentTimeMillis() - focusStartTime;
        date.setTime(focusStartTime);
        if (oldFocus != null && oldFocus.getTag(R.id.menu_type_index) != null
                && oldFocus.getTag(R.id.title_name) != null && !networkError) {
            BipCompetitionDataLog.logCompetitionTitleData(BipCompetitionDataLog.COMPETITION_DATA_ACTION.PITCH_CD_BUTTON,
                    dateFormat.format(date), (String) oldFocus.getTag(R.id.title_name), oldFocus.getTag(R.id.menu_type_index).toString(), String.valueOf(pitchTime));
            AppLogger.logVerbose(tag, "bip data menu index= " + oldFocus.getTag(R.id.menu_type_index)
                    + " title_name= " + oldFocus.getTag(R.id.title_name) +
                    " pitch time= " + pitchTime + " focus time= " + dateFormat.format(date));
        }
    }

    /**
     * Logs how long the current tab and competition pair was shown, measured from focusSwitchTime.
     * The action text reaches only the verbose log. Nothing is logged while no view has held focus
     * yet.
     */
    private void reportTabChangeBip(String action) {
        date.setTime(focusSwitchTime);
        long pitchTime = System.currentTimeMillis() - focusSwitchTime;
        if (focusedView != null) {
            BipCompetitionDataLog.logCompetitionDataWithPitch(BipCompetitionDataLog.COMPETITION_DATA_ACTION.SWITCH_CD_LIST,
                    dateFormat.format(date), getCompetitionName(competitionId), String.valueOf(competitionId), getTabName(selectedTabType), String.valueOf(pitchTime));
            AppLogger.logVerbose(tag, "bip data tab changed type= " + action + " competition id= " + competitionId
                    + " competition name= " + getCompetitionName(competitionId) + " tab name= " + getTabName(selectedTabType)
                    + " pitch time= " + pitchTime + " focus time= " + dateFormat.format(date));
        }
    }

    /**
     * Views tagged menu_type_index "2" or "3" show the press hint, each with its own string. Tab
     * views carry 1, so the hint hides on them. Tags are compared through toString, so Integer and
     * String tags both match. The special-channel check runs last, so on that channel it overrides
     * both visible cases.
     */
    private void updateHintView(View view) {
        if (view == null) {
            return;
        }
        if (view.getTag(R.id.menu_type_index) != null) {
            if ("2".equalsIgnoreCase(view.getTag(R.id.menu_type_index).toString())) {
                pressHintLayout.setVisibility(View.VISIBLE);
                pressHintText.setText(getResources().getString(R.string.competition_detail_hint));
            } else if ("3".equalsIgnoreCase(view.getTag(R.id.menu_type_index).toString())) {
                pressHintLayout.setVisibility(View.VISIBLE);
                pressHintText.setText(getResources().getString(R.string.competition_data_hint));
            } else {
                pressHintLayout.setVisibility(View.GONE);
            }
        } else {
            pressHintLayout.setVisibility(View.GONE);
        }
        if (DeviceUtil.isSpecialChannelC()) {
            pressHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search over the three tabs. It returns "-1" when no tab has the type, for example
     * before onCreate sets selectedTabType.
     */
    private String getTabName(int tabType) {
        for (TabItem tabItem : tabItems) {
            if (tabItem.tabType == tabType) {
                return tabItem.title;
            }
        }
        return "-1";
    }

    /**
     * A name from the intent, or from the last focused competition, wins. With the marker "-1",
     * the id is searched in the full competitionList. Example: id 7 and name "-1", with a list row
     * for id 7, returns that row's name; with no such row it returns "-1". An id of -1 returns
     * "-1" without searching.
     */
    private String getCompetitionName(int competitionId) {
        if (competitionId == -1) {
            return "-1";
        } else {
            if ("-1".equalsIgnoreCase(competitionName)) {
                for (CompetitionListData.CompetionList item : competitionList) {
                    if (item.getCompetition_id() == competitionId) {
                        return item.getCompetition_name();
                    }
                }
                return "-1";
            } else {
                return competitionName;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so the focus that renderTabs requests on the initial
        // tab during initViews is already seen by onGlobalFocusChanged.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        setContentView(R.layout.activity_top_list);
        Intent intent = getIntent();
        if (intent != null) {
            selectedTabType = intent.getIntExtra("data_type", 0);
            competitionId = intent.getIntExtra("competition_id", -1);
            // An id of 0 is treated the same as no competition, so every later -1 check covers it.
            if (competitionId == 0) {
                competitionId = -1;
            }
            // A missing name extra becomes the "-1" marker, so getCompetitionName falls back to
            // the list lookup.
            competitionName = intent.getStringExtra("competition_name") == null ?
                    "-1" : intent.getStringExtra("competition_name");
            if (competitionId != -1) {
                setSaPageAction(true);
            }
        }

        // Taken before loading starts. The enter event logged when the competition list arrives
        // uses this time rather than the arrival time.
        enterTime = System.currentTimeMillis();
        initViews();
        checkNetworkThenLoad();
    }

    /**
     * Coming back to the screen counts as a new enter. It is logged when a competition is known or
     * when the last load failed, using competitionName as stored, which may still be the "-1"
     * marker.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        enterTime = System.currentTimeMillis();
        if (competitionId != -1 || networkError) {
            date.setTime(enterTime);
            BipCompetitionDataLog.logCompetitionData(BipCompetitionDataLog.COMPETITION_DATA_ACTION.ENTER_COMPETE_DATA,
                    dateFormat.format(date), competitionName, String.valueOf(competitionId), getTabName(selectedTabType));
            AppLogger.logVerbose(tag, "bip data enter tabName=" + getTabName(selectedTabType)
                    + " competitionId=" + competitionId + " competitionName=" + competitionName
                    + " enterTime= "
                    + dateFormat.format(date));
        }
    }

    /**
     * paused is cleared before super.onResume. The dwell timers restart only when a view already
     * holds focus; on first start, renderTabs and loadCompetitionList set them instead.
     */
    @Override
    protected void onResume() {
        AppLogger.logVerbose(tag, "onResume");
        paused = false;
        super.onResume();
        if (focusedView != null) {
            focusStartTime = System.currentTimeMillis();
            focusSwitchTime = focusStartTime;
        }
        AnalyticsTracker.trackPageResume("competition_data", "pgtp=数据页;pgnm=数据页", null);
    }

    @Override
    protected void onPause() {
        AppLogger.logVerbose(tag, "onPause");
        // Set before reporting, so a window-focus loss that follows the pause does not log a
        // second time.
        paused = true;
        if (hasWindowFocus) {
            reportFocusBip(focusedView);
            reportTabChangeBip("leave");
        }
        super.onPause();
        AnalyticsTracker.trackPagePause("competition_data", "pgtp=数据页;pgnm=数据页", null);
    }

    /**
     * Created with the default constructor while the activity is built, so it runs on the main
     * thread's looper and refreshData touches views on that thread. The message code and the
     * debounce delay are both loadDelay.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loadDelay) {
                refreshData(selectedTabType, competitionId);
            }
        }
    };

    /**
     * Used both as the message code and as the delay in milliseconds (500).
     */
    private final int loadDelay = 500;

    /**
     * Removing every message keeps a debounced refreshData from running after destroy. The focus
     * listener is removed from the same decor view observer it was added to in onCreate.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDestroy();
    }

    /**
     * Offline: sets networkError, hides the global spinner and shows a confirm dialog. Confirm
     * shows the spinner and checks again, which may loop through the dialog repeatedly. Cancel
     * leaves through onBackPressed, so the back click is logged. Online: fetches the competition
     * list.
     */
    private void checkNetworkThenLoad() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            networkError = true;
            globalLoadingView.setVisibility(View.GONE);
            DialogUtils.showConfirmDialog(this, new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    globalLoadingView.setVisibility(View.VISIBLE);
                    checkNetworkThenLoad();
                }
            }, new DialogUtils.CancelCallback() {
                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
        } else {
            loadCompetitionList();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the menu key is counted, so one press sends one page-menu event with
        // the title from buildBipPageTitle.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            EventStatistics.sendPageMenu(this, buildBipPageTitle());
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The tabType values 0, 1 and 2 are what loadTabData switches on: 0 loads scores, 1 loads
     * goals and any other value loads assists. List order sets the vertical order and decides
     * which tab the tab key listener treats as first and last.
     */
    private void initTabs() {
        tabItems.clear();
        tabItems.add(new TabItem("积分榜", 0));
        tabItems.add(new TabItem("射手榜", 1));
        tabItems.add(new TabItem("助攻榜", 2));
        renderTabs(tabItems);
    }

    /**
     * Matches the tab by title text rather than by type, so renaming a title in initTabs also
     * needs the same change here and in the renderTabs focus switch. At most one header bar ends
     * up visible; for the first tab in a knockout stage, the knockout bar shows knockoutTitle as
     * its text. An unknown type leaves the bars as they were but still shows dataTitle.
     */
    private void showTitleByTab(int tabType, boolean isKnockoutStage, String knockoutTitle) {
        dataTitle.setVisibility(View.VISIBLE);
        for (int i = 0; i < tabItems.size(); i++) {
            int type = tabItems.get(i).tabType;
            String title = tabItems.get(i).title;
            if (type == tabType) {
                if ("积分榜".equalsIgnoreCase(title)) {
                    if (isKnockoutStage) {
                        this.knockoutTitle.setVisibility(View.VISIBLE);
                        matchTimeText.setText(knockoutTitle);
                        this.knockoutTitle.findViewById(R.id.match_score).setVisibility(View.VISIBLE);
                        scoreTitle.setVisibility(View.GONE);
                        goalTitle.setVisibility(View.GONE);
                        assistTitle.setVisibility(View.GONE);
                    } else {
                        this.knockoutTitle.setVisibility(View.GONE);
                        scoreTitle.setVisibility(View.VISIBLE);
                        goalTitle.setVisibility(View.GONE);
                        assistTitle.setVisibility(View.GONE);
                    }

                } else if ("射手榜".equalsIgnoreCase(title)) {
                    this.knockoutTitle.setVisibility(View.GONE);
                    scoreTitle.setVisibility(View.GONE);
                    goalTitle.setVisibility(View.VISIBLE);
                    assistTitle.setVisibility(View.GONE);
                } else if ("助攻榜".equalsIgnoreCase(title)) {
                    this.knockoutTitle.setVisibility(View.GONE);
                    scoreTitle.setVisibility(View.GONE);
                    goalTitle.setVisibility(View.GONE);
                    assistTitle.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Finds the views, builds the three adapters, configures both lists and their pools, and then
     * runs initTabs. initTabs must come after every view field is assigned, because renderTabs
     * requests focus and its listeners read those fields.
     */
    private void initViews() {
        dataTabLayout = (LinearLayout) findViewById(R.id.data_tab);
        contentView = findViewById(R.id.competition_content);
        topRecyclerView = (CompetitionDataRecyclerView) findViewById(R.id.top_recyclerview);
        clubRecyclerView = (CompetitionDataRecyclerView) findViewById(R.id.club_recyclerview);
        metroCursor = (MetroCursorView) findViewById(R.id.metrocursor);
        pressHintLayout = (LinearLayout) findViewById(R.id.press_hint);
        pressHintText = (TextView) findViewById(R.id.press_content);
        metroCursor.setBorderDuration(200);
        // The cursor border width is scaled from 8 and used as padding on all four sides.
        int borderWidth = SizeUtil.getInstance(this).scaleSize(8);
        metroCursor.addCursors("sportScaleCursor", null, 0);
        metroCursor.setCursorPadding(borderWidth, borderWidth, borderWidth, borderWidth);

        topLayoutManager = new LinearLayoutManager(this);
        clubLayoutManager = new MyLinearLayoutManager(this);
        topAdapter = new TopListAdapter(this, rankList);
        goalAssistAdapter = new RankingAdapter(this, new ArrayList<GoalAssistListData.PlayerData>());
        // The competition adapter shares competitionList and receives a navigation listener.
        // isFocusInOtherColumn reports focus in the tabs, the ranking list or the status bar.
        // onItemFocusRequest records the target as focusedView and updates the hint directly.
        clubAdapter = new ClubListAdapter(this, 0, competitionList, new ClubListAdapter.ClubNavigationListener() {

            @Override
            public boolean isFocusInOtherColumn() {
                return dataTabLayout.hasFocus() || topRecyclerView.hasFocus() || mStatusBar.hasFocusInside();
            }

            @Override
            public void onItemFocusRequest(View targetView) {
                focusedView = targetView;
                updateHintView(targetView);
            }
        });

        topRecyclerView.setLayoutManager(topLayoutManager);
        // Offsets apply only while TopListAdapter is attached; with RankingAdapter or no adapter,
        // the rect is zeroed. Rows of view type 5, 6 or 7 get TopListAdapter.itemSpacing above
        // them, except at position 0, so the first row sits flush with the list top.
        topRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildPosition(view);
                RecyclerView.Adapter adapter = topRecyclerView.getAdapter();
                if (adapter == null || (adapter != null && adapter instanceof RankingAdapter)) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    if (position != 0 && (adapter.getItemViewType(position) == 5 || adapter.getItemViewType(position) == 6 || adapter.getItemViewType(position) == 7)) {
                        outRect.set(0, TopListAdapter.itemSpacing, 0, 0);
                    }
                }
            }
        });

        // Lets up to 9 scrapped rows of each of view types 1 to 4 be reused in the ranking list,
        // and up to 10 of type 0 in the competition list, which cuts inflation while scrolling.
        topRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 9);
        topRecyclerView.getRecycledViewPool().setMaxRecycledViews(4, 9);
        topRecyclerView.getRecycledViewPool().setMaxRecycledViews(2, 9);
        topRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 9);
        clubRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        clubRecyclerView.setLayoutManager(clubLayoutManager);
        clubRecyclerView.setAdapter(clubAdapter);
        dataTitle = findViewById(R.id.data_title);
        knockoutTitle = findViewById(R.id.knockout_list_title);
        knockoutTitle.setFocusable(false);
        matchTimeText = (TextView) findViewById(R.id.match_time);
        scoreTitle = findViewById(R.id.score_list_title);
        scoreTitle.setFocusable(false);
        goalTitle = findViewById(R.id.goal_list_title);
        goalTitle.setFocusable(false);
        assistTitle = findViewById(R.id.assist_list_title);
        assistTitle.setFocusable(false);
        loadingView = findViewById(R.id.progress_bar_loading);
        globalLoadingView = findViewById(R.id.progress_bar_loading_global);
        globalLoadingView.setVisibility(View.VISIBLE);
        failedView = findViewById(R.id.hint_failed);
        hintIcon = findViewById(R.id.hint_icon);
        hintContent = (TextView) findViewById(R.id.hint_content);
        initTabs();

        clubAdapter.setKeyListener(new BaseTopListAdapter.TopListKeyListener() {
            @Override
            public boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
                boolean result = false;
                AppLogger.logVerbose(tag, " mClubRecyclerView.setOnKeyListener");
                // Only ACTION_DOWN is handled. Returning true consumes the key, and false leaves
                // the default focus search in place.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // A vertical move to another competition drops the remembered ranking row,
                        // so the next DPAD_RIGHT goes to the ranking list itself.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            focusedItemView = null;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            focusedItemView = null;
                            break;
                        // Moves focus to the tab whose tag equals selectedTabType. The loop
                        // assumes every tab's plain tag is its Integer tab type, as renderTabs
                        // sets.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            for (int i = 0; i < dataTabLayout.getChildCount(); i++) {
                                int dataTabPosition = (int) dataTabLayout.getChildAt(i).getTag();
                                AppLogger.logVerbose(tag, " data tab last select position is " + dataTabPosition);
                                if (dataTabPosition == selectedTabType) {
                                    dataTabLayout.getChildAt(i).requestFocus();
                                    result = true;
                                    break;
                                }
                            }
                            break;
                        // Returns to the last focused ranking row when one is remembered.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (focusedItemView != null) {
                                focusedItemView.requestFocus();
                            } else {
                                // Consumes the key without moving focus when the ranking list has
                                // no adapter, no rows, is hidden, or a debounced load is pending,
                                // so focus never lands on rows about to be replaced.
                                if (topRecyclerView.getAdapter() == null || topRecyclerView.getAdapter().getItemCount() == 0 || topRecyclerView.getVisibility() == View.GONE || handler.hasMessages(loadDelay)) {
                                    result = true;
                                    break;
                                } else {
                                    topRecyclerView.requestFocus();
                                }
                            }
                            break;
                    }
                }
                return result;
            }

            @Override
            public void onItemSelected(View view) {
                mStatusBar.onChildFocusRequested(view);
            }
        });
        // On the special channel, a click acts like focus and selects the competition. Otherwise a
        // nonzero competition page id opens the detail page, a zero id shows a tip for 2000 ms,
        // and in both cases the click is logged.
        clubAdapter.setClickListener(new ClubListAdapter.OnClubClickListener() {

            @Override
            public void onItemClick(View view, CompetitionListData.CompetionList data) {
                if (DeviceUtil.isSpecialChannelC()) {
                    onItemFocused(view, data);
                } else {
                    int competitionPageId = data.getCompetition_page_id();
                    AppLogger.logVerbose("click competition page id= " + competitionPageId);
                    if (competitionPageId != 0) {
                        CompetitionDetailActivityNew.start(CompetitionTopListActivity.this, String.valueOf(competitionPageId), "1");
                    } else {
                        TvSportsUtils.showTipMessage(CompetitionTopListActivity.this, "该赛事详情暂未上线，敬请期待", 2000);
                    }
                    BipCompetitionDataLog.logCdButtonClick(data.getCompetition_name(), "2");
                }
            }

            // Acts only on a different competition. It logs the outgoing pair, restarts the pair
            // timer, stores the new id and name, and restarts the 500 ms delay. Because the
            // earlier message is removed, moving quickly across five rows issues one request, for
            // the last row.
            @Override
            public void onItemFocused(View view, CompetitionListData.CompetionList data) {
                if (competitionId != data.getCompetition_id()) {
                    reportTabChangeBip("competitionSwitch");
                    focusSwitchTime = System.currentTimeMillis();
                    competitionId = data.getCompetition_id();
                    competitionName = data.getCompetition_name();
                    AppLogger.logVerbose(tag, " mClubAdapter onFocusChange mCompetitionId:" + competitionId);
                    // debounce loading while the focus moves through the list
                    handler.removeMessages(loadDelay);
                    Message message = handler.obtainMessage(loadDelay);
                    handler.sendMessageDelayed(message, loadDelay);
                }
            }

            // Records which competition row lost focus, for onKeyDown's scroll decisions.
            @Override
            public void onItemUnfocused(int lastPosition) {
                focusPosition = lastPosition;
                AppLogger.logVerbose("mFocusPosition=" + focusPosition);
            }
        });

        // Shared by the score adapter and the goal and assist adapter, so both ranking layouts
        // navigate the same way.
        BaseTopListAdapter.TopListKeyListener keyListener = new BaseTopListAdapter.TopListKeyListener() {
            @Override
            public boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
                boolean result = false;

                AppLogger.logVerbose(tag, " mTopRecyclerView.setOnKeyListener");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Clears the cursor highlight first, then focuses the selected competition
                        // row if it is on screen. If that row is scrolled off, the key is not
                        // consumed and default focus search applies.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            metroCursor.setFocusView(null);
                            topRecyclerView.invalidate();
                            for (int i = 0; i < clubRecyclerView.getChildCount(); i++) {
                                int clubListPosition = (int) clubRecyclerView.getChildAt(i).getTag();
                                if (clubAdapter.getSelectedPosition() == clubListPosition) {
                                    clubRecyclerView.getChildAt(i).requestFocus();
                                    result = true;
                                    break;
                                }
                            }
                            break;
                        // Scrolls the ranking list back to its top and passes the key on to the
                        // status bar, which decides whether it takes focus.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            topRecyclerView.smoothScrollToPosition(0);
                            mStatusBar.onChildFocusRequested(view);
                            break;
                    }
                }
                return result;
            }

            @Override
            public void onItemSelected(View view) {
            }
        };
        topAdapter.setKeyListener(keyListener);
        goalAssistAdapter.setKeyListener(keyListener);

        BaseTopListAdapter.TopListFocusListener focusListener = new BaseTopListAdapter.TopListFocusListener() {

            // Remembers the last focused ranking row for DPAD_RIGHT from the competition list.
            // Losing focus keeps the old value.
            @Override
            public void onFocusChanged(boolean hasFocus, View view) {
                if (hasFocus) {
                    focusedItemView = view;
                }
            }

            // Scrolls the ranking list so that the next item starts near the top. The current
            // content offset is the adapter's offset of the first visible item plus that row's
            // top, which is negative when the row is partly hidden.
            @Override
            public void onPageChanged(int nextItemOffset, int nextItemHeight) {
                // Current top index and top offset.
                int currentTopIndex = topLayoutManager.findFirstVisibleItemPosition();
                int topOffset = 0;
                // Assumes each row's tag is its adapter position. If the first visible row is not
                // among the children, topOffset stays 0.
                for (int i = 0; i < topRecyclerView.getChildCount(); i++) {
                    int itemPosition = (int) topRecyclerView.getChildAt(i).getTag();
                    if (itemPosition == currentTopIndex) {
                        topOffset = topRecyclerView.getChildAt(i).getTop();
                        break;
                    }
                }
                AppLogger.logVerbose(tag, "currentTopIndex=" + currentTopIndex + " topOffset=" + topOffset);

                int itemOffset = topAdapter.getOffsetForPosition(currentTopIndex, topOffset);
                int scrollDistance = nextItemOffset - itemOffset;
                int listHeight = topRecyclerView.getHeight();

                // Example: nextItemOffset 2500, itemOffset 800 and listHeight 1000 give a distance
                // of 1700, so the list moves one page of 1000. A distance of -300 with
                // nextItemHeight 100 compares -300 with -1200, and max scrolls up 300. A distance
                // of 400 scrolls exactly 400.
                if (scrollDistance > listHeight) {
                    topRecyclerView.smoothScrollBy(0, listHeight);
                } else if (scrollDistance < 0) {
                    topRecyclerView.smoothScrollBy(0, Math.max(scrollDistance, -listHeight + nextItemHeight + scrollDistance));
                } else {
                    topRecyclerView.smoothScrollBy(0, scrollDistance);
                }
            }

            // Scrolls by one row when focus nears an edge. Forward example: last visible 10,
            // position 9, 20 items; 9 ≥ 9 and 9 ≤ 18, so the list scrolls by row 9's height if it
            // can move down. Backward needs position ≤ first visible + 2 and position ≥ 2, so rows
            // 0 and 1 never trigger it.
            @Override
            public void onScrollRequested(int position, boolean forward) {
                int firstVisiblePosition = topLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = topLayoutManager.findLastVisibleItemPosition();
                if (forward) {
                    if (position >= lastVisiblePosition - 1
                            && position <= topAdapter.getItemCount() - 2 && topRecyclerView.canScrollVertically(1)) {
                        scrollTopListBy(1, position);
                    }
                } else {
                    if (position <= firstVisiblePosition + 2 && position >= 2 && topRecyclerView.canScrollVertically(-1)) {
                        scrollTopListBy(-1, position);
                    }
                }
            }
        };
        topAdapter.setFocusListener(focusListener);
        goalAssistAdapter.setFocusListener(focusListener);
    }

    /**
     * Moves the ranking list by the height of the row at position, in the given direction. Nothing
     * happens if that row is not laid out.
     */
    private void scrollTopListBy(int direction, int position) {
        View view = topLayoutManager.findViewByPosition(position);
        if (view != null) {
            if (direction > 0) {
                topRecyclerView.smoothScrollBy(0, view.getHeight());
            } else {
                topRecyclerView.smoothScrollBy(0, -view.getHeight());
            }
        }
    }

    /**
     * Rebuilds the tab views from tabItems. It gives them focus, click and key listeners, then
     * selects the tab matching selectedTabType or falls back to the first. An empty or null list
     * leaves the current tabs untouched.
     */
    private void renderTabs(List<TabItem> tabItems) {
        if (tabItems == null || tabItems.size() == 0) {
            return;
        }
        dataTabLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (TabItem tabItem : tabItems) {
            RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.item_club, dataTabLayout, false);
            SizeUtil.getInstance(this).scaleView(item);
            // The plain tag holds the Integer tab type that every listener reads. menu_type_index
            // 1 and title_name make reportFocusBip log the tab, and the 1 keeps the press hint
            // hidden.
            item.setTag(tabItem.tabType);
            item.setTag(R.id.menu_type_index, 1);
            item.setTag(R.id.title_name, tabItem.title);
            // On the special channel, tabs are not focusable, so they are chosen by clicks handled
            // below.
            if (DeviceUtil.isSpecialChannelC()) {
                item.setFocusable(false);
            }
            // Insets the highlight view by scaled margins of 15 on the left and 14 on the right.
            View activedView = item.findViewById(R.id.focus_view);
            if (activedView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activedView.getLayoutParams();
                params.leftMargin = SizeUtil.getInstance(this).scaleSize(15);
                params.rightMargin = SizeUtil.getInstance(this).scaleSize(14);
            }
            TextView clubTextView = (TextView) item.findViewById(R.id.club_name);
            clubTextView.setText(tabItem.title);
            // Each tab fills the width and has a scaled height of 90.
            dataTabLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.getInstance(this).scaleSize(90)));
        }
        boolean isDataTagSelected = false;
        for (int i = 0; i < dataTabLayout.getChildCount(); i++) {
            // Focus drives selection: gaining focus on a tab of another type logs the old pairing,
            // restarts the timer, stores the type and reloads at once, without the debounce used
            // for competitions.
            dataTabLayout.getChildAt(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String title = (String) v.getTag(R.id.title_name);
                    String eventId = "";
                    // Maps the title to an exposure event id; an unmatched title leaves it empty.
                    switch (title) {
                        case "积分榜":
                            eventId = "data_jfb";
                            break;
                        case "射手榜":
                            eventId = "data_ssb";
                            break;
                        case "助攻榜":
                            eventId = "data_zgb";
                            break;
                    }
                    TextView dataName = (TextView) v.findViewById(R.id.club_name);
                    ImageView focusImg = (ImageView) v.findViewById(R.id.base_item_arrow);
                    View activedView = v.findViewById(R.id.focus_view);
                    View groundView = v.findViewById(R.id.bg_gray);
                    if (hasFocus) {
                        AnalyticsTracker.trackPageExposure("competition_data", "pgtp=数据页;pgnm=数据页", eventId, eventId, null, null);
                        if (selectedTabType != (Integer) v.getTag()) {
                            reportTabChangeBip("tabSwitch");
                            focusSwitchTime = System.currentTimeMillis();
                            selectedTabType = (Integer) v.getTag();
                            refreshData(selectedTabType, competitionId);
                            AppLogger.logVerbose(tag, " mDataTab onFocusChange mDataTabSelect:" + selectedTabType);
                        }
                        dataName.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
                        focusImg.setVisibility(View.GONE);
                        activedView.setVisibility(View.VISIBLE);
                        activedView.setBackgroundResource(R.drawable.tag_time_bg);
                        groundView.setVisibility(View.GONE);
                        // do animate
                        BounceAnimHelper.getInstance().animateFocusIn(v, activedView);
                        dataTabLayout.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                    } else {
                        // If focus moved into another column, the tab keeps full text colour and
                        // shows its arrow as the marker of the current selection. If it moved
                        // elsewhere, the tab is dimmed and the arrow hidden.
                        if (clubRecyclerView.hasFocus() || topRecyclerView.hasFocus() || mStatusBar.hasFocusInside()) {
                            AppLogger.logVerbose(tag, " tab focus change to other clounm item");
                            dataName.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
                            focusImg.setVisibility(View.VISIBLE);
                        } else {
                            AppLogger.logVerbose(tag, " tab focus change to other item");
                            dataName.setTextColor(v.getResources().getColor(R.color.white_f2f2f2_40));
                            focusImg.setVisibility(View.GONE);
                            groundView.setVisibility(View.GONE);
                        }
                        // do animate
                        BounceAnimHelper.getInstance().animateFocusOut(v, activedView);
                        activedView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            final View view = dataTabLayout.getChildAt(i);
            // The focus listener is attached before this requestFocus, but selectedTabType already
            // equals the tag, so the callback does not reload. The first load comes from
            // loadCompetitionList instead.
            if ((Integer) view.getTag() == selectedTabType) {
                TextView dataName = (TextView) view.findViewById(R.id.club_name);
                ImageView focusImg = (ImageView) view.findViewById(R.id.base_item_arrow);
                View activedView = view.findViewById(R.id.focus_view);
                dataName.setTextColor(getResources().getColor(R.color.white_f2f2f2));
                // On the special channel, tabs cannot hold focus, so the arrow marks the selected
                // tab.
                if (DeviceUtil.isSpecialChannelC()) {
                    focusImg.setVisibility(View.VISIBLE);
                } else {
                    focusImg.setVisibility(View.GONE);
                }
                activedView.setVisibility(View.VISIBLE);
                view.requestFocus();
                focusedView = view;
                focusStartTime = System.currentTimeMillis();
                focusSwitchTime = focusStartTime;
                isDataTagSelected = true;
                selectedTabView = view;
            }
            final int position = i;
            // Click path, used mainly where tabs are not focusable. It dims the previously
            // selected tab, highlights this one, reloads if the type differs and logs the click
            // with this tab's title. Clicking the already selected tab does nothing.
            dataTabLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != selectedTabView) {
                        TextView dataName = (TextView) selectedTabView.findViewById(R.id.club_name);
                        ImageView focusImg = (ImageView) selectedTabView.findViewById(R.id.base_item_arrow);
                        View activedView = selectedTabView.findViewById(R.id.focus_view);
                        View groundView = selectedTabView.findViewById(R.id.bg_gray);
                        dataName.setTextColor(selectedTabView.getResources().getColor(R.color.white_f2f2f2_40));
                        focusImg.setVisibility(View.INVISIBLE);
                        activedView.setVisibility(View.INVISIBLE);
                        activedView.setBackgroundResource(R.drawable.tag_time_bg);
                        groundView.setVisibility(View.GONE);

                        TextView dataName1 = (TextView) view.findViewById(R.id.club_name);
                        ImageView focusImg1 = (ImageView) view.findViewById(R.id.base_item_arrow);
                        View activedView1 = view.findViewById(R.id.focus_view);
                        View groundView1 = view.findViewById(R.id.bg_gray);
                        if (selectedTabType != (Integer) view.getTag()) {
                            reportTabChangeBip("tabSwitch");
                            focusSwitchTime = System.currentTimeMillis();
                            selectedTabType = (Integer) view.getTag();
                            refreshData(selectedTabType, competitionId);
                            AppLogger.logVerbose(tag, " mDataTab onFocusChange mDataTabSelect:" + selectedTabType);
                        }
                        dataName1.setTextColor(view.getResources().getColor(R.color.white_f2f2f2));
                        focusImg1.setVisibility(View.VISIBLE);
                        activedView1.setVisibility(View.INVISIBLE);
                        activedView1.setBackgroundResource(R.drawable.tag_time_bg);
                        groundView1.setVisibility(View.GONE);

                        selectedTabView = view;

                        BipCompetitionDataLog.logCdButtonClick(tabItems.get(position).title, "1");
                    }
                }
            });

            // Edge handling for tabs. On key down, UP on the first tab hands focus to the status
            // bar, DOWN on the last tab and any LEFT are consumed with a bounce, and RIGHT focuses
            // the selected competition row. On key up, the bounce counters are reset.
            dataTabLayout.getChildAt(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Only the first tab yields to the status bar; other tabs let
                                // default focus search move up.
                                int currentDataPosition = (int) v.getTag();
                                if (currentDataPosition == tabItems.get(0).tabType) {
                                    mStatusBar.onChildFocusRequested(v);
                                    dataTabLayout.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                                    AppLogger.logVerbose(tag, " dataTab position: " + currentDataPosition);
                                    result = true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                currentDataPosition = (int) v.getTag();
                                // The last tab swallows DOWN so focus cannot leave the column
                                // downward.
                                if (currentDataPosition == tabItems.get(tabItems.size() - 1).tabType) {
                                    AppLogger.logVerbose(tag, " dataTab position: " + currentDataPosition);
                                    playKeyFocusSound(event, 1, v, v.findViewById(R.id.focus_view));
                                    result = true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                playKeyFocusSound(event, 4, v, v.findViewById(R.id.focus_view));
                                dataTabLayout.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                                result = true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // With no competition rows, the key is consumed so focus stays on
                                // the tabs.
                                if (clubRecyclerView.getChildCount() == 0) {
                                    result = true;
                                    break;
                                }
                                // If the selected competition row is off screen, the key is not
                                // consumed and default focus search chooses a target.
                                for (int j = 0; j < clubRecyclerView.getChildCount(); j++) {
                                    int clubListPosition = (int) clubRecyclerView.getChildAt(j).getTag();
                                    if (clubAdapter.getSelectedPosition() == clubListPosition) {
                                        clubRecyclerView.getChildAt(j).requestFocus();
                                        result = true;
                                        break;
                                    }
                                }
                                break;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        BounceAnimHelper.getInstance().resetPressCount();
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                int currentDataPosition = (int) v.getTag();
                                if (currentDataPosition == tabItems.get(tabItems.size() - 1).tabType) {
                                    playKeyFocusSound(event, 1, v, v.findViewById(R.id.focus_view));
                                    keyEventCount = 0;
                                    result = true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                playKeyFocusSound(event, 4, v, v.findViewById(R.id.focus_view));
                                keyEventCount = 0;
                                result = true;
                                break;
                        }
                    }
                    return result;
                }
            });
        }

        // No tab matched selectedTabType, so the first tab becomes selected. The type is stored
        // before requestFocus, so its focus callback finds no change and does not load.
        if (!isDataTagSelected && dataTabLayout.getChildCount() != 0) {
            View view = dataTabLayout.getChildAt(0);
            TextView dataName = (TextView) view.findViewById(R.id.club_name);
            selectedTabType = (Integer) view.getTag();
            dataName.setTextColor(getResources().getColor(R.color.white_f2f2f2));
            // The size is given in raw pixels (36), not scaled units.
            dataName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            view.requestFocus();
            focusedView = view;
            selectedTabView = view;
            focusStartTime = System.currentTimeMillis();
            focusSwitchTime = focusStartTime;
        }
    }

    /**
     * Example: a single tap on the last tab pressing DOWN sees a count of 0 on key down, so there
     * is no animation and the count becomes 1. Key up sees 1, animates once and then the listener
     * resets the count to 0. Holding the key animates on every repeat after the first.
     */
    private void playKeyFocusSound(KeyEvent event, int direction, View view, View focusedView) {
        if (keyEventCount > 0) {
            BounceAnimHelper.getInstance().playKeyAnimation(event, direction, view, focusedView);
        }
        keyEventCount++;
    }

    /**
     * Offline: the status bar becomes focusable, the failure view shows and a confirm dialog
     * offers a retry with the same arguments. Cancel only closes the dialog. Online: the
     * remembered ranking row is dropped and the request matching tabType is sent.
     */
    private void loadTabData(final int tabType, final int competitionId) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            setStatusBarFocusable(true);
            loadingView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
            DialogUtils.showConfirmDialog(this, new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    loadingView.setVisibility(View.VISIBLE);
                    failedView.setVisibility(View.GONE);
                    loadTabData(tabType, competitionId);
                }
            }, null);
        } else {
            focusedItemView = null;
            if (tabType == 0) {
                loadScoreData(tabType, competitionId);
            } else {
                boolean isGoal = tabType == 1 ? true : false;
                loadGoalOrAssistData(isGoal, competitionId);
            }
        }
    }

    /**
     * With no competition, shows the no-data hint without a request. Otherwise it hides the header
     * and list, shows the spinner and loads; the success path makes them visible again.
     */
    private void refreshData(int tabType, int competitionId) {
        if (competitionId == -1) {
            showLoadError(1);
        } else {
            dataTitle.setVisibility(View.GONE);
            topRecyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
            loadTabData(tabType, competitionId);
        }
    }

    /**
     * Reason 0 is used by failed requests and shows the failure text with its icon. Any other
     * value means the competition has no data, and the icon is hidden.
     */
    private void showLoadError(int reason) {
        loadingView.setVisibility(View.GONE);
        if (reason == 0) {
            hintContent.setText("数据获取失败");
            hintIcon.setVisibility(View.VISIBLE);
        } else {
            hintContent.setText("抱歉，该赛事暂无数据");
            hintIcon.setVisibility(View.GONE);
        }
        failedView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the score table for competitionId. It flattens every stage into rankList with one
     * header row per group or stage, and gives TopListAdapter the start position and row count of
     * each group.
     */
    private void loadScoreData(final int tabType, final int competitionId) {
        AppLogger.logVerbose(tag, " begin loadScoreData");
        TvSportsSenderProvider.getSender().getScoreTopList(new BaseCallback<ScoreTopListModel>() {

            // Captured at request time and compared on response, so a reply for a tab or
            // competition the user already left is ignored.
            int requestTabType = tabType;
            int requestCompetitionId = competitionId;

            @Override
            public void onSuccess(ScoreTopListModel data) {
                AppLogger.logVerbose(tag, "loadScoreData success");
                setStatusBarFocusable(true);
                // The status bar is made focusable before the staleness check, so even an ignored
                // reply re-enables it.
                if (CompetitionTopListActivity.this.competitionId != requestCompetitionId
                        || requestTabType != selectedTabType) {
                    // the response belongs to a selection that is no longer current
                    return;
                }
                if (data != null && data.getTopListData() != null) {
                    List<ScoreTopListData.StagesData> stages = data.getTopListData().getStages();
                    if (stages != null && stages.size() > 0) {
                        List<ScoreTopListData.StagesData.RanksData.RankBean> rankBeans;
                        List<ScoreTopListData.StagesData.RanksData.RankBean> allRanks = new ArrayList<>();
                        SparseArray<Integer> groupStartPositions = new SparseArray<>();
                        SparseArray<Integer> groupItemCount = new SparseArray<>();
                        int groupPosition = 0, groupIndex = 0, groupStartOffset = 0;
                        // Stages are walked from last to first, so the last stage in the response
                        // appears at the top of the list.
                        for (int i = stages.size() - 1; i >= 0; i--) {
                            rankBeans = stages.get(i).getData().getRanks();
                            if (rankBeans != null && rankBeans.size() > 0) {
                                ScoreTopListData.StagesData.Stage s = stages.get(i).getStage();
                                int stageType = s.stage_type;//1-积分榜 2-淘汰赛
                                String stageName = s.stage_name;
                                boolean groupFlag = stages.get(i).getData().group_flag;
                                // Stage type 1 is a table, either grouped or a single ranking;
                                // type 2 is a knockout stage. Stages of any other type, or with no
                                // ranks, add nothing.
                                if (stageType == 1) {
                                    if (groupFlag) {//true 为分组数据，
                                        // LinkedHashMap keeps groups in first-seen order. Beans
                                        // for which isGroup() is false all go to the "default"
                                        // group.
                                        Map<String, List<ScoreTopListData.StagesData.RanksData.RankBean>> groupDataMap = new LinkedHashMap<>();
                                        for (ScoreTopListData.StagesData.RanksData.RankBean beanBase : rankBeans) {
                                            String groupName = "";
                                            if (beanBase.isGroup()) {
                                                // beanBase 该组名称
                                                groupName = beanBase.group_name;
                                            } else {
                                                groupName = "default";
                                            }
                                            if (groupDataMap.containsKey(groupName)) {
                                                groupDataMap.get(groupName).add(beanBase);
                                            } else {
                                                AppLogger.logVerbose(tag, "gen group " + groupName);
                                                List<ScoreTopListData.StagesData.RanksData.RankBean> groupBeanList = new ArrayList<>();
                                                groupBeanList.add(beanBase);
                                                groupDataMap.put(groupName, groupBeanList);
                                            }
                                        }

                                        for (Map.Entry<String, List<ScoreTopListData.StagesData.RanksData.RankBean>> entry : groupDataMap.entrySet()) {
                                            String groupTitle = entry.getKey();
                                            List<ScoreTopListData.StagesData.RanksData.RankBean> rankBeansTmp = entry.getValue();
                                            AppLogger.logVerbose(tag, "gen group " + groupTitle);
                                            // A synthetic header bean carries only the group name
                                            // and takes the row just before that group's members.
                                            ScoreTopListData.StagesData.RanksData.RankBean bean = new ScoreTopListData.StagesData.RanksData.RankBean();
                                            bean.groupTitle = groupTitle;// 设置组名称
                                            groupStartPositions.put(groupIndex, groupPosition);
                                            allRanks.add(bean);
                                            allRanks.addAll(rankBeansTmp);
                                            // Example: groups A with 4 rows and B with 3 rows put
                                            // headers at positions 0 and 5, with item counts 4 and
                                            // 3 and nine rows in total.
                                            groupStartOffset = rankBeansTmp.size();
                                            groupItemCount.put(groupIndex, groupStartOffset);
                                            groupIndex++;
                                            groupPosition += 1 + groupStartOffset;
                                        }
                                    } else {
                                        AppLogger.logVerbose(tag, "gen group " + "排名");
                                        ScoreTopListData.StagesData.RanksData.RankBean bean = new ScoreTopListData.StagesData.RanksData.RankBean();
                                        bean.scoreTitle = "排名";
                                        groupStartPositions.put(groupIndex, groupPosition);
                                        allRanks.add(bean);
                                        allRanks.addAll(rankBeans);
                                        groupStartOffset = rankBeans.size();
                                        groupItemCount.put(groupIndex, groupStartOffset);
                                        groupIndex++;
                                        groupPosition += 1 + groupStartOffset;
                                    }

                                } else if (stageType == 2) { //2-淘汰赛
                                    AppLogger.logVerbose(tag, "gen group " + stageName);
                                    // The first bean's total_flag decides for the whole stage.
                                    // When it is 1, every bean in the stage is marked doubleMatch.
                                    int matchFlag = rankBeans.get(0).total_flag;  //matchFlag == 1表示需要累加两场比分
                                    if (matchFlag == 1) {
                                        for (ScoreTopListData.StagesData.RanksData.RankBean bean : rankBeans) {
                                            bean.doubleMatch = true;
                                        }
                                    }
                                    ScoreTopListData.StagesData.RanksData.RankBean bean = new ScoreTopListData.StagesData.RanksData.RankBean();
                                    bean.knockoutTitle = stageName;
                                    groupStartPositions.put(groupIndex, groupPosition);
                                    allRanks.add(bean);
                                    allRanks.addAll(rankBeans);
                                    groupStartOffset = rankBeans.size();
                                    groupItemCount.put(groupIndex, groupStartOffset);
                                    groupIndex++;
                                    groupPosition += 1 + groupStartOffset;
                                }
                            }
                        }
                        // Every stage was empty or of an unhandled type, which is treated as no
                        // data.
                        if (allRanks.size() == 0) {
                            showLoadError(1);
                        } else {
                            // With a single group, the header row gives way to the fixed title
                            // bar. A type 5 header is dropped and the plain score bar shown. A
                            // type 7 header's knockoutTitle is read before removal, because
                            // removal shifts the list. With neither type, the header row stays.
                            if (groupIndex == 1) {
                                if (allRanks.get(0).getDataType() == 5) {
                                    allRanks.remove(0);
                                    showTitleByTab(0, false, null);
                                } else if (allRanks.get(0).getDataType() == 7) {
                                    showTitleByTab(0, true, allRanks.get(0).knockoutTitle);
                                    allRanks.remove(0);
                                }
                                // Null group maps tell the adapter there is no grouping; with two
                                // or more groups, the maps built above are passed.
                                topAdapter.setGroupStartPositions(null);
                                topAdapter.setGroupItemCounts(null);
                            } else {
                                topAdapter.setGroupStartPositions(groupStartPositions);
                                topAdapter.setGroupItemCounts(groupItemCount);
                            }
                            rankList.clear();
                            rankList.addAll(allRanks);
                            topAdapter.setCompetitionId(CompetitionTopListActivity.this.competitionId);
                            topAdapter.setPageTag(getTabName(selectedTabType));
                            // Setting the adapter each time swaps it back in when the goal and
                            // assist adapter was attached before.
                            topRecyclerView.setAdapter(topAdapter);
                            topRecyclerView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            failedView.setVisibility(View.GONE);
                        }
                    } else {
                        showLoadError(1);
                    }
                } else {
                    showLoadError(1);
                }
            }

            // Stale failures are ignored like stale successes. The status bar's focusability is
            // not changed here.
            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logVerbose(tag, "load score data failed");
                if (CompetitionTopListActivity.this.competitionId != requestCompetitionId
                        || requestTabType != selectedTabType) {
                    return;
                }
                showLoadError(0);
            }

        }, competitionId, "1.0", "json", AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
    }

    /**
     * Requests the goal list when isGoal is true and the assist list otherwise. The callback
     * captures selectedTabType, so the caller must set it before calling, as every refreshData
     * caller does.
     */
    private void loadGoalOrAssistData(final boolean isGoal, final int competitionId) {
        BaseCallback<GoalAssistListModel> goalAssistListModelBaseCallback = new BaseCallback<GoalAssistListModel>() {

            int requestCompetitionId = competitionId;
            int requestTabType = selectedTabType;

            @Override
            public void onSuccess(GoalAssistListModel data) {
                setStatusBarFocusable(true);
                if (CompetitionTopListActivity.this.competitionId != requestCompetitionId
                        || requestTabType != selectedTabType) {
                    // the response belongs to a selection that is no longer current
                    return;
                }
                if (data != null && data.getGoalAssistListData() != null) {
                    List<GoalAssistListData.PlayerData> playerDataList = data.getGoalAssistListData().getPlayerDataList();
                    if (playerDataList == null || playerDataList.size() == 0) {
                        // player list error.
                        showLoadError(1);
                    } else {

                        // The player rows are copied into a new list before being handed to the
                        // adapter, which then becomes the ranking list's adapter.
                        List<GoalAssistListData.PlayerData> allData = new ArrayList<>();
                        GoalAssistListData.PlayerData tempData = new GoalAssistListData.PlayerData();
                        if (isGoal) {
                            tempData.goalTitle = true;
                            showTitleByTab(1, false, null);
                        } else {
                            tempData.assistTitle = true;
                            showTitleByTab(2, false, null);
                        }

                        allData.addAll(playerDataList);
                        goalAssistAdapter.setPlayerList(allData);
                        goalAssistAdapter.setMode(CompetitionTopListActivity.this.competitionId);
                        goalAssistAdapter.setCategory(getTabName(selectedTabType));
                        topRecyclerView.setAdapter(goalAssistAdapter);
                        topRecyclerView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        failedView.setVisibility(View.GONE);
                    }
                } else {
                    // getTopListData error.
                    showLoadError(1);
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logVerbose(tag, "load goal or assist data failed");
                if (CompetitionTopListActivity.this.competitionId != requestCompetitionId
                        || requestTabType != selectedTabType) {
                    // the response belongs to a selection that is no longer current
                    return;
                }
                showLoadError(0);
            }

        };
        // Both requests share the callback and its staleness check and differ only in the
        // endpoint.
        if (isGoal) {
            // get goal data.
            TvSportsSenderProvider.getSender().getGoalTopList(goalAssistListModelBaseCallback,
                    competitionId, "1.0", "json", AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
        } else {
            // get assist data.
            TvSportsSenderProvider.getSender().getAssistTopList(goalAssistListModelBaseCallback,
                    competitionId, "1.0", "json", AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
        }
    }

    /**
     * Fetches the competition list, keeps only rows whose getIs_rank() is not 0, selects the
     * incoming competition if it is among them and then loads the current tab for the selected
     * competition.
     */
    private void loadCompetitionList() {
        TvSportsSenderProvider.getSender().getCompetitionList(new BaseCallback<CompetitionListModel>() {
            @Override
            public void onSuccess(CompetitionListModel data) {
                AppLogger.logVerbose(tag, "getCompetitionData success");
                globalLoadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

                // A missing body keeps the content visible with no competitions and no load.
                if (data == null || data.getCompetitionListData() == null) {
                    return;
                }
                List<CompetitionListData.CompetionList> competitionList = data.getCompetitionListData().getCompetionList();
                List<CompetitionListData.CompetionList> selectableList = new ArrayList<>();
                CompetitionTopListActivity.this.competitionList.clear();
                CompetitionTopListActivity.this.competitionList.addAll(competitionList);
                // i is a found flag, so only the first matching row selects. c is the index among
                // kept rows. Example: getIs_rank() values 0, 1, 1 with ids 5, 7, 9 and
                // competitionId 9 keep ids 7 and 9, and select index 1.
                int i = 0;
                int c = -1;
                for (CompetitionListData.CompetionList item : competitionList) {
                    if (item.getIs_rank() != 0) {
                        selectableList.add(item);
                        c++;
                        if (i == 0 && item.getCompetition_id() == competitionId) {
                            clubAdapter.setSelectedPosition(c);
                            i = 1;
                        }
                    }
                }
                // Nothing selectable means nothing is loaded and the list stays empty.
                if (selectableList.size() == 0) {
                    return;
                }
                // With no match, the adapter's selected position is used as it stands, and the id
                // and name are overwritten from that row.
                competitionId = selectableList.get(clubAdapter.getSelectedPosition()).getCompetition_id();
                competitionName = selectableList.get(clubAdapter.getSelectedPosition()).getCompetition_name();
                focusStartTime = System.currentTimeMillis();
                focusSwitchTime = focusStartTime;
                date.setTime(enterTime);
                // The first enter is logged only when no earlier attempt failed, because onRestart
                // handles the failed case.
                if (!networkError) {
                    BipCompetitionDataLog.logCompetitionData(BipCompetitionDataLog.COMPETITION_DATA_ACTION.ENTER_COMPETE_DATA,
                            dateFormat.format(date), competitionName, String.valueOf(competitionId), getTabName(selectedTabType));
                    AppLogger.logVerbose(tag, "bip data first enter tabName=" + getTabName(selectedTabType)
                            + " competitionId=" + competitionId + " competitionName=" + competitionName
                            + " enterTime= "
                            + dateFormat.format(date));
                }
                // Cleared after the enter log, so focus logging resumes from here on.
                networkError = false;
                clubAdapter.setItems(selectableList);
                clubAdapter.notifyDataSetChanged();
                // Brings the selected competition on screen so that DPAD_RIGHT from the tabs can
                // find its row among the children.
                clubRecyclerView.scrollToPosition(clubAdapter.getSelectedPosition());
                refreshData(selectedTabType, competitionId);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logVerbose(tag, "getCompetitionData failed");
                // The enter is logged with "-1" values only on the first failure and only when no
                // competition was passed in.
                if (!networkError && competitionId == -1) {
                    date.setTime(enterTime);
                    BipCompetitionDataLog.logCompetitionData(BipCompetitionDataLog.COMPETITION_DATA_ACTION.ENTER_COMPETE_DATA,
                            dateFormat.format(date), "-1", "-1", getTabName(selectedTabType));
                }
                networkError = true;
                globalLoadingView.setVisibility(View.GONE);
                DialogUtils.showErrorDialog(CompetitionTopListActivity.this, null);
            }
        }, 0, -1, "1.0", "json", "atv", "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
    }

    /**
     * Logs the back click and a click event before super.onBackPressed finishes the activity.
     * Example title: competition 7 on tab type 1 gives "赛事数据页-7-射手榜".
     */
    @Override
    public void onBackPressed() {
        date.setTime(System.currentTimeMillis());
        BipCompetitionDataLog.logCompetitionData(BipCompetitionDataLog.COMPETITION_DATA_ACTION.CLICK_CD_BACK,
                dateFormat.format(date), getCompetitionName(competitionId), String.valueOf(competitionId), getTabName(selectedTabType));

        Map<String, String> params = new HashMap<>();
        params.put("pgtitle", "赛事数据页-" + String.valueOf(competitionId) + "-" + getTabName(selectedTabType));
        ClickStatistics.logClickEvent(this, ClickStatistics.toQueryString(params), "", ClickStatistics.getCodeForIndex(selectedTabType), "");
        AppLogger.logVerbose(tag, "bip data exit tabName=" + getTabName(selectedTabType)
                + " competitionId=" + competitionId + " competitionName=" + getCompetitionName(competitionId)
                + " exitTime= "
                + dateFormat.format(date));
        super.onBackPressed();
    }

    /**
     * Scrolls the competition list one row ahead of focus near its edges, using focusPosition.
     * Example: first visible 3 and focusPosition 6 scrolls up, since 6 ≤ 7 and 6 ≥ 2. Downward
     * needs focusPosition ≥ last visible - 3 and not in the last row. The key is always passed on
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.logVerbose(tag, "onKeyDown: ");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (clubRecyclerView.findFocus() != null) {
                    int firstVisiblePosition = clubLayoutManager.findFirstVisibleItemPosition();
                    if (focusPosition <= firstVisiblePosition + 4 && focusPosition >= 2
                            && clubRecyclerView.canScrollVertically(-1)) {
                        smoothScrollClubList(-1, focusPosition);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (clubRecyclerView.findFocus() != null) {
                    AppLogger.logVerbose(tag, "onKeyDown: hasFocus");
                    int lastVisiblePosition = clubLayoutManager.findLastVisibleItemPosition();
                    if (focusPosition >= lastVisiblePosition - 3 && focusPosition <= clubAdapter.getItemCount() - 2
                            && clubRecyclerView.canScrollVertically(1)) {
                        smoothScrollClubList(1, focusPosition);
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the competition list by the height of the row at position, in the given direction;
     * nothing happens if that row is not laid out.
     */
    private void smoothScrollClubList(int direction, int position) {
        AppLogger.logVerbose(tag, "smoothClubOffset: ");
        View view = clubLayoutManager.findViewByPosition(position);
        if (view != null) {
            if (direction > 0) {
                clubRecyclerView.smoothScrollBy(0, view.getHeight());
            } else {
                clubRecyclerView.smoothScrollBy(0, -view.getHeight());
            }
        }
    }

    /**
     * Pairs a tab title with the type that loadTabData and the listeners switch on.
     */
    public static class TabItem {
        public int tabType;
        public String title;

        public TabItem(String title, int tabType) {
            this.title = title;
            this.tabType = tabType;
        }
    }

    @Override
    protected void setSaPageAction(boolean b) {

    }

    /**
     * Marks a page action only when a competition is set, using the same -1 marker as the rest of
     * the screen.
     */
    @Override
    protected void sendSaOnResume() {
        if(!String.valueOf(competitionId).trim().equals("-1")){
            setSaPageAction(true);
        }
    }

    /**
     * Builds the page title as a fixed prefix, the competition id and the tab title, joined by
     * "-". Example: id 12 on tab type 0 gives "赛事数据页-12-积分榜"; an unknown tab gives "-1" at the
     * end.
     */
    private String buildBipPageTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("赛事数据页");
        sb.append("-");
        String cid = TextUtils.isEmpty(String.valueOf(competitionId)) ? "-1" : String.valueOf(competitionId);
        sb.append(cid);
        sb.append("-");
        String tab = getTabName(selectedTabType);
        tab = TextUtils.isEmpty(tab) ? "-1" : tab;
        sb.append(tab);
        return sb.toString();
    }
}
