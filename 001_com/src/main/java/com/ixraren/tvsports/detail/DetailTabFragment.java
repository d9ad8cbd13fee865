/*
 * Shows a match detail screen as a row of tabs over a content area that holds the view of the
 * focused tab. setTabType picks the tab set and, through setGameData, asks the
 * DetailRefreshHandler made in onViewCreated to load data. That handler's callbacks fill content
 * views that are created lazily and kept across tab switches. buildTabs inflates one tab per
 * TabItem, tags it with its type code, and wires focus and key listeners that swap content, send
 * analytics and trigger bounce feedback at the edges. onDestroyView resets the build flags so the
 * next view rebuilds the tabs.
 */
package com.ixraren.tvsports.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.detail.lineup.LineupTabView;
import com.ixraren.tvsports.model.DetailPageDataBean;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.HistoryTabEvent;
import com.ixraren.tvsports.model.LineUpTabBean;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.pushsdk.util.NetworkHelper;
import com.ixraren.tvsports.view.DetailPageDataView;
import com.ixraren.tvsports.view.HistoryEventsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播详情页
 */
public class DetailTabFragment extends DetailPageFragment implements DetailRefreshHandler.DetailPageListener {

    private LinearLayout tabLayout;
    private FrameLayout contentContainer, eventsTabLayout;
    private View topMask, loadingView;
    private LayoutInflater inflater;
    private ArrayList<TabItem> tabItems = new ArrayList<>();
    /**
     * Set once buildTabs has run for the current tabType; setTabType clears it when the type
     * changes, and onDestroyView clears it so the tabs are rebuilt.
     */
    private boolean tabsBuilt = false;
    private String matchStatus;
    /**
     * dataTab is the data tab (10003), dataTabLayout the events tab (10001) and lineupTabLayout
     * the lineup tab (10002); scrollToTop and requestTabFocus move focus back to them.
     */
    private FrameLayout dataTab, lineupTabLayout, dataTabLayout;
    private VideoInfo videoInfo;
    /**
     * True until the first buildTabs pass, which gives the first tab the selected look without
     * focusing it.
     */
    private boolean firstLoad = true;
    private DetailRefreshHandler presenter;
    private GameDetailBean.GameInfo gameInfo;
    private GameDetailBean.MatchData matchData;
    /**
     * Whether the initial content view has already been added to contentContainer, so a rebuild
     * does not add it a second time.
     */
    private boolean viewAttached = false;
    private String matchId;
    private LineupTabView lineupView;
    private HistoryEventsView eventsView;
    private AllScheduleGameView scheduleView;
    /**
     * The tab that last received a left or right key release; a left or right press only bounces
     * when it repeats on that same tab.
     */
    private View lastFocusedView, rootView;
    /**
     * Tag of the tab that focus left the row from, or -1 while focus moves inside the row. It
     * starts at 0, which matches no tab tag, so nothing is redirected before it is first set.
     */
    private double focusedIndex;
    private String tabType;
    private int keyIndex;
    private DetailPageDataView dataView;
    /**
     * Type code of the tab whose content is shown; null until a tab first gains focus.
     */
    private Integer selectedTabType;
    /**
     * Set by the first up-key release on a tab and cleared when focus leaves the tab row, so after
     * focus returns the first release only arms it and later releases bounce.
     */
    private boolean pendingUpKey;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail_tab, null);
        SizeUtil.getInstance(getContext()).resizeView(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created only here, so setTabType, which calls it, must run after the
        // view has been created.
        presenter = new DetailRefreshHandler(getActivity(), this);
    }

    private void initViews(View v) {
        tabLayout = v.findViewById(R.id.tabLayout);
        contentContainer = v.findViewById(R.id.id_framelayout);
        eventsTabLayout = v.findViewById(R.id.root);
        topMask = v.findViewById(R.id.top_mask);
        // The loading view stays visible until buildTabs hides it.
        loadingView = v.findViewById(R.id.schedule_table_loading);
        loadingView.setBackgroundResource(R.color.transparent);
        loadingView.setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        notifyScheduleVisibility(userVisible);
        // The top mask shown while paging is hidden again once this page is no longer visible to
        // the user.
        if (!userVisible) {
            topMask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int state, float v, int i1) {
        // State 1 shows the top mask; only setUserVisible(false) hides it again.
        if (state == 1) {
            topMask.setVisibility(View.VISIBLE);
        }
    }

    private void notifyScheduleVisibility(boolean visible) {
        if (scheduleView != null) {
            scheduleView.setListBottomMargin(visible);
        }
    }

    /**
     * Plays the edge bounce when FocusFinder finds no other tab to the right within tabLayout (it
     * returns null or the same view) and the previous left or right release was on this tab. The
     * release call (isDown false) records focus as lastFocusedView. Example: pressing right onto
     * the last tab delivers the release to that tab, which primes it, so the next right press
     * bounces.
     */
    private void handleRightKey(KeyEvent event, View focus, View iconFocus, boolean isDown) {
        View nextFocus = FocusFinder.getInstance().findNextFocus(tabLayout, focus, View.FOCUS_RIGHT);
        if (focus != null) {
            if ((nextFocus != null && nextFocus == focus) || nextFocus == null) {
                if (lastFocusedView == focus) {
                    BounceAnimHelper.getInstance().handleBounceKey(event, 2, 1.2f, focus, iconFocus, false, false);
                }
            }
        }
        if (!isDown) {
            lastFocusedView = focus;
        }
    }

    /**
     * Mirror of handleRightKey for the left direction; both share lastFocusedView.
     */
    private void handleLeftKey(KeyEvent event, View focus, View iconFocus, boolean isDown) {
        View nextFocus = FocusFinder.getInstance().findNextFocus(tabLayout, focus, View.FOCUS_LEFT);
        if (focus != null) {
            if ((nextFocus != null && nextFocus == focus) || nextFocus == null) {
                if (lastFocusedView == focus) {
                    BounceAnimHelper.getInstance().handleBounceKey(event, 4, 1.2f, focus, iconFocus, false, false);
                }
            }
        }
        if (!isDown) {
            lastFocusedView = focus;
        }
    }

    /**
     * Bounces on every down press that finds nothing focusable below within the whole fragment
     * root, with no repeat check, unlike left and right.
     */
    private void handleDownKey(KeyEvent event, View focus, View iconFocus) {
        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) rootView, focus, View.FOCUS_DOWN);
        if (focus != null) {
            if ((nextFocus != null && nextFocus == focus) || nextFocus == null) {
                BounceAnimHelper.getInstance().handleBounceKey(event, 1, 1.2f, focus, iconFocus, false, false);
            }
        }
    }

    /**
     * tabsBuilt is cleared only when the type changes, so repeated calls with the same type skip
     * the rebuild. The method then re-runs setGameData with the stored game, which does nothing
     * until a non-null game has been stored, and builds the tabs.
     */
    public void setTabType(String tabType, boolean isLive) {
        if (!TextUtils.equals(this.tabType, tabType)) {
            this.tabType = tabType;
            this.tabsBuilt = false;
        }
        presenter.setMatchStatus(tabType, isLive);
        setGameData(gameInfo, matchData, false);
        buildTabs();
    }

    /**
     * Stores the game and its derived live status, then requests details only when a GameItem and
     * a VideoInfo can be built and the network is connected. Each failed check returns silently,
     * leaving the fields already updated in place. forceRefresh is passed through to the
     * presenter.
     */
    public void setGameData(GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData, boolean forceRefresh) {
        if (gameInfo == null) {
            return;
        }
        this.gameInfo = gameInfo;
        this.matchData = matchData;
        this.matchStatus = LiveStatusUtil.getStatus(gameInfo.lives);

        GameItem gameItem = GameItem.fromGameDetail(gameInfo, matchData);
        if (gameItem == null) {
            return;
        }

        videoInfo = VideoInfo.fromGameItem(gameItem);
        if (videoInfo == null) {
            return;
        }
        // matchId is updated only once a VideoInfo exists.
        matchId = gameInfo.id;
        if (!NetworkHelper.isNetworkConnected(CommonApplication.mContext)) {
            return;
        }

        presenter.loadDetail(gameInfo, matchId, videoInfo.getChannelId(), forceRefresh);
    }

    @Override
    public void onHistoryEvent(HistoryTabEvent historyTabEvent) {
        if (historyTabEvent != null) {
            // The events view is created here if this callback arrives before buildTabs.
            ensureEventsView();
            eventsView.setFinishedBefore(historyTabEvent.mFinishedBefore);
            eventsView.setGameInfo(historyTabEvent.mGameInfo);
            eventsView.setGameStatus(historyTabEvent.mMatchStatus);
            eventsView.setSdspMatchId(historyTabEvent.mSdspMatchId);
            eventsView.setStatusNotifier(historyTabEvent.mStatusNotifier);
            // 新闻事件界面请求成功后，刷新scrollbar,显示正确出现区域
            eventsView.setScrollbarFocused(true);
            eventsView.setScrollbarFocused(false);
        }
    }

    @Override
    public void onLineUp(GameDetailBean.GameInfo gameInfo, String sectionId, LineUpTabBean lineUpTabBean) {
        if (lineUpTabBean != null) {
            // Data is applied even while another tab is shown; the view is attached later, when
            // its tab gains focus.
            ensureLineupView();
            lineupView.setData(lineUpTabBean, sectionId, gameInfo);
        }
    }

    @Override
    public void onRecommend(List<GameItem> gameItemList, GameDetailBean.GameInfo gameInfo) {
        if (gameItemList != null) {
            // Needs an attached activity, because ensureScheduleView only creates the view when
            // there is one.
            ensureScheduleView();
            scheduleView.bindGames(gameItemList, gameInfo);
        }
    }

    @Override
    public void onPageData(DetailPageDataBean list, String sectionId) {
        if (list != null) {
            if (dataView != null) {
                dataView.setData(list, sectionId, gameInfo);
            } else {
                ensureDataView();
                dataView.setData(list, sectionId, gameInfo);
            }
        }
    }

    private void buildTabs() {
        // Returns early once built, so callers may invoke it repeatedly. An unrecognized tabType
        // returns below with the flag already set and the loading view hidden, so no tabs are
        // built until the type changes.
        if (tabsBuilt) {
            return;
        }
        tabsBuilt = true;

        loadingView.setVisibility(View.GONE);
        tabItems.clear();

        // Type "0" has no events tab and opens on lineup; types "1" and "2" list events first and
        // open on the events view. The opening view is attached once per view lifetime through
        // viewAttached.
        if ("0".equals(tabType)) {
            tabItems.add(new TabItem("阵容", 10002));
            tabItems.add(new TabItem("数据", 10003));
            tabItems.add(new TabItem("推荐赛程", 10004));
            ensureLineupView();
            ensureDataView();
            ensureScheduleView();
            if (!viewAttached) {
                viewAttached = true;
                contentContainer.addView(lineupView);
            }
        } else if ("1".equals(tabType)) {
            tabItems.add(new TabItem("事件", 10001));
            tabItems.add(new TabItem("阵容", 10002));
            tabItems.add(new TabItem("数据", 10003));
            tabItems.add(new TabItem("推荐赛程", 10004));
            ensureEventsView();
            ensureLineupView();
            ensureDataView();
            ensureScheduleView();
            if (!viewAttached) {
                viewAttached = true;
                contentContainer.addView(eventsView);
            }
        } else if ("2".equals(tabType)) {
            tabItems.add(new TabItem("事件", 10001));
            tabItems.add(new TabItem("阵容", 10002));
            tabItems.add(new TabItem("数据", 10003));
            tabItems.add(new TabItem("推荐赛程", 10004));
            ensureEventsView();
            ensureLineupView();
            ensureDataView();
            ensureScheduleView();
            if (!viewAttached) {
                viewAttached = true;
                contentContainer.addView(eventsView);
            }
        } else {
            return;
        }

        if (tabItems == null || tabItems.size() == 0) {
            return;
        }

        // Old tab views are removed before inflating new ones, so a rebuild replaces the row
        // instead of appending to it.
        tabLayout.removeAllViews();
        for (TabItem page : tabItems) {
            FrameLayout view;
            view = (FrameLayout) inflater.inflate(R.layout.item_matchdata_tab_fragment, tabLayout, false);
            SizeUtil.getInstance(getContext()).resizeView(view);
            if (page.layoutId == 10003) {
                dataTab = view;
            } else if (page.layoutId == 10001) {
                dataTabLayout = view;
            } else if (page.layoutId == 10002) {
                lineupTabLayout = view;
            }
            // The default tag holds the type code that every listener below reads back with
            // getTag; the keyed tags carry the title and a fixed index of 1.
            view.setTag(page.layoutId);
            view.setTag(R.id.menu_type_index, 1);
            view.setTag(R.id.title_name, page.title);
            // On this channel the tabs cannot take focus, so the focus listener below never fires
            // for them.
            if (DeviceUtil.isSpecialChannelC()) {
                view.setFocusable(false);
            }
            final View focusView = view.findViewById(R.id.focus_view);
            final TextView clubNameView = view.findViewById(R.id.club_name);
            clubNameView.setText(page.title);
            clubNameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // only a changed width is set: setting it requests another layout, whose pass comes back here
                    if (focusView != null && ((FrameLayout.LayoutParams) focusView.getLayoutParams()).width != clubNameView.getMeasuredWidth()) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusView.getLayoutParams();
                        params.width = clubNameView.getMeasuredWidth();
                        focusView.setLayoutParams(params);
                    }
                }
            });
            tabLayout.addView(view);
        }

        // Listeners are wired in a second pass over the inflated children; each closure reads the
        // tag from the view it is handed.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // If focus was remembered on another tab, it is sent back there and the rest
                    // is skipped. Example: focus leaves the lineup tab (10002) downward, so
                    // focusedIndex becomes 10002; when focus later lands on the data tab (10003),
                    // the lineup tab is refocused instead.
                    if (focusedIndex != -1 && focusedIndex != (int) view.getTag()) {
                        for (int i = 0; i < tabLayout.getChildCount(); i++) {
                            int tag = (int) tabLayout.getChildAt(i).getTag();
                            if (focusedIndex == tag) {
                                (tabLayout.getChildAt(i)).requestFocus();
                                return;
                            }
                        }
                    }
                    // isfocused ends true only when no tab in the row holds focus, that is, when
                    // focus has left the row.
                    boolean isfocused = true;
                    for (int i = 0; i < tabLayout.getChildCount(); i++) {
                        if (tabLayout.getChildAt(i).hasFocus()) {
                            isfocused = false;
                            break;
                        }
                    }
                    // This tab is remembered only when it lost focus to something outside the row;
                    // any change of focus inside the row resets the value to -1.
                    if (isfocused && !hasFocus) {
                        int tag = (int) view.getTag();
                        focusedIndex = tag;
                    } else {
                        focusedIndex = -1;
                    }
                    TextView clubNameView = view.findViewById(R.id.club_name);
                    ImageView arrow = view.findViewById(R.id.base_item_arrow);
                    View focusView = view.findViewById(R.id.focus_view);
                    if (hasFocus) {
                        // Content is swapped only when the focused tab differs from the one shown:
                        // the container is emptied, the tab's view is added, and a page-view event
                        // named after the tab is sent.
                        if (selectedTabType != (Integer) view.getTag()) {
                            selectedTabType = (Integer) view.getTag();
                            contentContainer.removeAllViews();
                            if (selectedTabType == 10001) {
                                ensureEventsView();
                                contentContainer.addView(eventsView);
                                ViewGroup.LayoutParams layoutParams = eventsView.getLayoutParams();
                                eventsView.setLayoutParams(layoutParams);
                                AnalyticsTracker.trackResumeMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-事件"));
                            } else if (selectedTabType == 10002) {
                                ensureLineupView();
                                contentContainer.addView(lineupView);
                                AnalyticsTracker.trackResumeMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-阵容"));
                            } else if (selectedTabType == 10003) {
                                contentContainer.addView(dataView);
                                AnalyticsTracker.trackResumeMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-数据"));
                            } else if (selectedTabType == 10004) {
                                ensureScheduleView();
                                contentContainer.addView(scheduleView);
                                AnalyticsTracker.trackResumeMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-推荐"));
                            }
                        }
                        // A click event with a per-tab id is sent on every focus gain, including
                        // refocusing the tab already shown.
                        int layoutId = (int) view.getTag();
                        if (layoutId == 10001) {
                            AnalyticsTracker.trackClickMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-通用"), "52000031");
                        } else if (layoutId == 10002) {
                            AnalyticsTracker.trackClickMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-通用"), "52000028");
                        } else if (layoutId == 10003) {
                            AnalyticsTracker.trackClickMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-通用"), "52000029");
                        } else if (layoutId == 10004) {
                            AnalyticsTracker.trackClickMap(DetailTabFragment.this.getContext(), buildStatParams("直播详情-通用"), "52000030");
                        }
                        // Focused look: brown label, visible focus bar, no arrow.
                        clubNameView.setTextColor(view.getResources().getColor(R.color.brown_5B3702));
                        arrow.setVisibility(View.GONE);
                        focusView.setVisibility(View.VISIBLE);
                    } else {
                        // When focus leaves the row, the tab keeps a yellow label and an arrow to
                        // mark it as selected, and the up-key arming is reset. When focus moves to
                        // another tab, this tab is dimmed and onWindowVisible(false) is called.
                        if (focusedIndex != -1) {
                            pendingUpKey = false;
                            clubNameView.setTextColor(view.getResources().getColor(R.color.yellow_FFD213));
                            arrow.setVisibility(View.VISIBLE);
                        } else {
                            onWindowVisible(false);
                            arrow.setVisibility(View.GONE);
                            clubNameView.setTextColor(view.getResources().getColor(R.color.white_f2f2f2_50));
                        }
                        focusView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            View view = tabLayout.getChildAt(i);
            // Restores the highlight and focus onto the previously selected tab after a rebuild;
            // on the first build selectedTabType is null and matches no tab.
            if (((Integer) view.getTag()).equals(selectedTabType)) {
                TextView clubNameView = view.findViewById(R.id.club_name);
                ImageView arrow = view.findViewById(R.id.base_item_arrow);
                View focusView = view.findViewById(R.id.focus_view);
                clubNameView.setTextColor(this.getContext().getResources().getColor(R.color.yellow_FFD213));
                if (DeviceUtil.isSpecialChannelC()) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }
                focusView.setVisibility(View.VISIBLE);
                view.requestFocus();
            }
            // The tab's position is captured so that a left press on the first tab is consumed and
            // focus cannot leave the row to the left.
            final int finalI = i;
            tabLayout.getChildAt(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Presses and releases both go to the bounce helpers; press counts are reset
                    // after left and right presses and on every release.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                handleDownKey(event, view, view.findViewById(R.id.focus_view));
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                handleLeftKey(event, view, view.findViewById(R.id.focus_view), true);
                                BounceAnimHelper.getInstance().resetPressCount();
                                if (finalI == 0) {
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                handleRightKey(event, view, view.findViewById(R.id.focus_view), true);
                                BounceAnimHelper.getInstance().resetPressCount();
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                BounceAnimHelper.getInstance().handleBounceKey(event, 3, 1.2f, view, view.findViewById(R.id.focus_view), false, true);
                                break;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        BounceAnimHelper.getInstance().resetPressCount();
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                handleDownKey(event, view, view.findViewById(R.id.focus_view));
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                handleLeftKey(event, view, view.findViewById(R.id.focus_view), false);
                                keyIndex = 0;
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                handleRightKey(event, view, view.findViewById(R.id.focus_view), false);
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (pendingUpKey) {
                                    BounceAnimHelper.getInstance().handleBounceKey(event, 3, 1.2f, view, view.findViewById(R.id.focus_view), false, true);
                                } else {
                                    pendingUpKey = true;
                                }
                                break;
                        }
                    }
                    // Returning false lets default focus navigation run for every key except left
                    // on the first tab.
                    return false;
                }
            });
        }
        // Only on the first build does the first tab get the selected look (yellow label, arrow)
        // without focus, matching the content view attached above.
        if (firstLoad) {
            View first = tabLayout.getChildAt(0);
            TextView clubNameView = first.findViewById(R.id.club_name);
            ImageView arrow = first.findViewById(R.id.base_item_arrow);
            clubNameView.setTextColor(first.getResources().getColor(R.color.yellow_FFD213));
            arrow.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
    }

    private void ensureScheduleView() {
        // Without an attached activity the view stays null.
        if (scheduleView == null && getActivity() != null) {
            scheduleView = new AllScheduleGameView(getActivity());
            SizeUtil.getInstance(getContext()).resizeView(scheduleView);
        }
    }

    private void ensureLineupView() {
        if (lineupView == null) {
            lineupView = new LineupTabView(CommonApplication.mContext);
            SizeUtil.getInstance(getContext()).resizeView(lineupView);
        }
    }

    private void ensureEventsView() {
        if (eventsView == null) {
            eventsView = new HistoryEventsView(CommonApplication.mContext);
            SizeUtil.getInstance(getContext()).resizeView(eventsView);
        }
        // The listener is set on every call and replaces the previous one, so the scrollbar
        // highlight follows the events view's focus.
        eventsView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (eventsView != null) {
                    if (hasFocus) {
                        eventsView.setScrollbarFocused(true);
                    } else {
                        eventsView.setScrollbarFocused(false);
                    }
                }
            }
        });
    }

    /**
     * Unlike the other content views, this one is not resized and survives onDestroyView.
     */
    private void ensureDataView() {
        if (dataView == null) {
            dataView = new DetailPageDataView(getActivity());
        }
    }

    /**
     * dataTab exists only after buildTabs has added a data tab.
     */
    public void requestTabFocus() {
        dataTab.requestFocus();
    }

    @Override
    public boolean scrollToTop() {
        // Sends focus from whichever content view holds it back to that view's tab. When none
        // holds focus, the activity's pager moves to page 0. The key is always reported as
        // handled.
        if (lineupView != null && lineupView.getFoucsed()) {
            lineupTabLayout.requestFocus();
        } else if (dataView != null && dataView.isFocused()) {
            dataTab.requestFocus();
        } else if (eventsView != null && eventsView.getFocused()) {
            dataTabLayout.requestFocus();
        } else if (getActivity() != null) {
            if (((DetailActivity) getActivity()).getViewPager() != null) {
                ((DetailActivity) getActivity()).getViewPager().setCurrentItem(0);
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tab content is detached and the flags are reset so the next view rebuilds everything.
        // Lineup and events views are dropped and recreated later, while dataView and scheduleView
        // are kept. The presenter's refresh is stopped.
        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }
        tabsBuilt = false;
        viewAttached = false;
        lineupView = null;
        eventsView = null;
        if (presenter != null) {
            presenter.stopRefresh();
        }
    }

    /**
     * Builds the analytics map from the page type, the given page name, the match and section ids
     * (empty strings when there is no game) and the live status, which is null before setGameData
     * stores a game.
     */
    private Map<String, String> buildStatParams(String pageName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pgtp", "直播详情页");
        map.put("pgnm", pageName);
        if (gameInfo != null) {
            map.put("matchid", gameInfo.sdspMatchId);
            map.put("sectionid", gameInfo.id);
        } else {
            map.put("matchid", "");
            map.put("sectionid", "");
        }
        map.put("matchstatus", matchStatus);
        return map;
    }

    /**
     * Pairs a tab title with its type code (10001 events, 10002 lineup, 10003 data, 10004
     * schedule), which buildTabs stores as the tab view's tag.
     */
    public static class TabItem {
        public String title;
        public int layoutId;

        public TabItem(String title, int layoutId) {
            this.title = title;
            this.layoutId = layoutId;
        }
    }

}
