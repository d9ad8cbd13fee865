/*
 * Shows a full-screen popup of match data in three tabs: lineup, statistics, and ranking with
 * head-to-head. The constructor inflates and scales the layout, sizes the window to the display
 * and builds the tab row. `setData` then supplies the team info, match data, page id, match id and
 * owning fragment, and `showAtTab` opens the popup on one tab. Focusing a tab rebuilds the content
 * area for that tab and sends a resume statistic; leaving it or dismissing the popup sends a pause
 * statistic. The D-pad listeners never consume keys and only add a bounce animation when focus
 * cannot move further in the pressed direction.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.detail.confrontation.ConfrontationLayout;
import com.ixraren.tvsports.detail.lineup.LineupView;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.view.TechnicalStatisticsMoreView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchDataPopup extends PopupWindow {
    private static final String TAG = MatchDataPopup.class.getSimpleName();
    private LinearLayout tabLayout;
    /**
     * Index of the tab whose content is shown, or -1 before any tab has taken focus. While it is
     * -1, `reportPageState` sends nothing. The focus listener compares it with a tab's tag so that
     * the content is rebuilt only when the tab actually changes.
     */
    private int selectedTabIndex = -1;
    private FrameLayout contentLayout;
    private Context context;
    /**
     * Set on the release of a left or right key. A bounce at the row's edge needs this to equal
     * the focused tab, so it only happens after a left or right release has landed on that tab.
     */
    private View lastFocusedView;
    /**
     * Tag of the tab that lost focus while no tab held it, that is, when focus went into the
     * content area; otherwise -1. While set, any other tab that gets a focus event hands focus
     * back to this tab.
     */
    private int lastFocusedTab = -1;
    /**
     * Cleared when focus leaves the row for another column. The next up-key release then only
     * re-arms it instead of bouncing.
     */
    private boolean upKeyEnabled = true;
    private DataAnalysisInfo.ConfrontationInfo confrontationInfo;
    private DataAnalysisInfo.RankInfo rankInfo;
    private GameDetailBean.TeamInfo teamInfo;
    private DataAnalysisInfo.MatchData matchData;
    private List<DataAnalysisInfo.CurrentScoreData> currentScores;
    private List<DataAnalysisInfo.AverageScoreData> averageScores;
    private String matchType;
    private int columnIndex;
    private String pageId;
    private DetailFragment detailFragment;
    private String matchId;
    private View contentView;
    private List<TabItem> tabItems = new ArrayList<>();

    public MatchDataPopup(Context context, DataAnalysisInfo.ConfrontationInfo confrontationInfo,
                          DataAnalysisInfo.RankInfo rankInfo, List<DataAnalysisInfo.CurrentScoreData> currentScores,
                          List<DataAnalysisInfo.AverageScoreData> averageScores, String matchType) {
        super(context);
        this.context = context;
        this.confrontationInfo = confrontationInfo;
        this.rankInfo = rankInfo;
        this.currentScores = currentScores;
        this.averageScores = averageScores;
        this.matchType = matchType;

        // Inflated without a parent and then scaled for the screen before it becomes the popup's
        // content view.
        contentView = LayoutInflater.from(context).inflate(R.layout.acitivity_match_data, null);
        SizeUtil.getInstance(context).scaleView(contentView);
        setContentView(contentView);
        //屏幕宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window takes the full display size, so the popup covers the whole screen.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        // A non-null background lets the popup handle back-key dismissal on older platform
        // versions. `setFocusable(true)` above routes key events into the popup.
        setBackgroundDrawable(new BitmapDrawable());
        // `initViews` must run before `buildTabs`, because `renderTabs` writes into `tabLayout`.
        initViews(contentView);
        buildTabs();
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Sends a pause statistic for the tab that was last shown, then tells the fragment
                // its own window is visible again.
                reportPageState(false);
                if (detailFragment != null) {
                    detailFragment.onWindowVisible(true);
                }
            }
        });
    }

    private void initViews(View contentView) {
        contentLayout = (FrameLayout) contentView.findViewById(R.id.id_framelayout);
        tabLayout = (LinearLayout) contentView.findViewById(R.id.tabLayout);
    }

    /**
     * Only the titles of tabs 0 and 1 depend on `matchType`. A value of exactly "0" gives "lineup
     * prediction" and "per-game data"; any other value, null included, gives "this match's lineup"
     * and "this match's data". Tab 2 is always "ranking and head-to-head".
     */
    private void buildTabs() {
        tabItems.clear();
        if (TextUtils.equals("0", matchType)) {
            tabItems.add(new TabItem("阵容预测", 0));
            tabItems.add(new TabItem("场均数据", 1));
        } else {
            tabItems.add(new TabItem("本场阵容", 0));
            tabItems.add(new TabItem("本场数据", 1));
        }
        tabItems.add(new TabItem("排名与交锋", 2));
        renderTabs(tabItems);
    }

    /**
     * Inflates one tab view per item, then wires focus and key listeners. A null or empty list
     * returns early and leaves the existing tabs in place.
     */
    private void renderTabs(List<TabItem> tabList) {
        if (tabList == null || tabList.size() == 0) return;
        tabLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (TabItem tab : tabList) {
            FrameLayout frameLay = (FrameLayout) inflater.inflate(R.layout.item_matchdata_tab, tabLayout, false);
            SizeUtil.getInstance(context).scaleView(frameLay);
            // The plain tag holds the tab index as an Integer. The focus and key logic casts it
            // back with `(int) getTag()`, so every child of `tabLayout` must carry it.
            frameLay.setTag(tab.index);
            frameLay.setTag(R.id.menu_type_index, 1);
            frameLay.setTag(R.id.title_name, tab.title);
            // On this channel tabs cannot take focus. `showAtTab` makes up for this by calling the
            // focus listener directly.
            if (DeviceUtil.isSpecialChannelC()) {
                frameLay.setFocusable(false);
            }
            View base_item_focus_lay = frameLay.findViewById(R.id.focus_view);
            if (base_item_focus_lay != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) base_item_focus_lay.getLayoutParams();
                // The focus highlight gets scaled side margins of 15 and 14 design units.
                layoutParams.leftMargin = SizeUtil.getInstance(context).scale(15);
                layoutParams.rightMargin = SizeUtil.getInstance(context).scale(14);
            }
            TextView menuTextView = (TextView) frameLay.findViewById(R.id.club_name);
            menuTextView.setText(tab.title);
            tabLayout.addView(frameLay);
        }

        // Listeners are attached in a second pass so that every tab already exists when a listener
        // searches the row for `lastFocusedTab`.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View childView = tabLayout.getChildAt(i);
            childView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // Focus is pulled back to the remembered tab, and the method returns before
                    // any state changes. For example, with tab 1 remembered after focus went down
                    // into the content, a focus event on tab 0 makes tab 1 request focus instead.
                    if (lastFocusedTab != -1 && lastFocusedTab != (int) v.getTag()) {
                        for (int i = 0; i < tabLayout.getChildCount(); i++) {
                            if (lastFocusedTab == (int) tabLayout.getChildAt(i).getTag()) {
                                tabLayout.getChildAt(i).requestFocus();
                                return;
                            }
                        }
                    }
                    boolean hasNoFocus = true;
                    for (int i = 0; i < tabLayout.getChildCount(); i++) {
                        if (tabLayout.getChildAt(i).hasFocus()) {
                            hasNoFocus = false;
                            break;
                        }
                    }
                    // A tab that loses focus while no tab holds it is remembered. Any other
                    // combination clears the memory.
                    if (hasNoFocus && !hasFocus) {
                        lastFocusedTab = (int) v.getTag();
                    } else {
                        lastFocusedTab = -1;
                    }
                    final TextView title = (TextView) v.findViewById(R.id.club_name);
                    ImageView arrowView = (ImageView) v.findViewById(R.id.base_item_arrow);
                    View focusView = v.findViewById(R.id.focus_view);
                    // On focus gain, the content area is rebuilt only when the tab differs from
                    // `selectedTabIndex`. Refocusing the same tab keeps its existing view.
                    if (hasFocus) {
                        if (selectedTabIndex != (int) v.getTag()) {
                            selectedTabIndex = (int) v.getTag();
                            // Each switch discards the old view and builds a new one from the
                            // current fields. `teamInfo` and `matchData` therefore come from
                            // `setData`, and are null in the view if it has not been called yet.
                            contentLayout.removeAllViews();
                            if (selectedTabIndex == 2) {
                                ConfrontationLayout confrontationLayout = new ConfrontationLayout(context, false);
                                SizeUtil.getInstance(context).scaleView(confrontationLayout);
                                confrontationLayout.setData(rankInfo, confrontationInfo, teamInfo);
                                confrontationLayout.setFocus(false);
                                contentLayout.addView(confrontationLayout);
                            } else if (selectedTabIndex == 1) {
                                TechnicalStatisticsMoreView statisticsMoreView = new TechnicalStatisticsMoreView(context);
                                SizeUtil.getInstance(context).scaleView(statisticsMoreView);
                                statisticsMoreView.setData(currentScores, averageScores, matchType, teamInfo);
                                contentLayout.addView(statisticsMoreView);
                            } else if (selectedTabIndex == 0) {
                                LineupView lineUpView = new LineupView(context);
                                SizeUtil.getInstance(context).scaleView(lineUpView);
                                lineUpView.setData(matchData, matchType, teamInfo);
                                contentLayout.addView(lineUpView);
                            }
                            // Runs after `selectedTabIndex` is updated, so the resume statistic
                            // names the new tab.
                            reportPageState(true);
                        }
                        title.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
                        arrowView.setVisibility(View.GONE);
                        focusView.setVisibility(View.VISIBLE);
                        ViewCompat.animate(v).setDuration(300).scaleX(1.2f).scaleY(1.2f).start();
                    } else {
                        // Focus left the row for the content area. The tab stays enlarged and
                        // bright with its arrow shown, marking it as the current tab. The up
                        // release that brings focus back lands on this tab and is kept from
                        // bouncing.
                        if (lastFocusedTab != -1) {
                            upKeyEnabled = false;
                            AppLogger.logVerbose(TAG, " tab focus change to other clounm item");
                            ViewCompat.animate(v).setDuration(300).scaleX(1.2f).scaleY(1.2f).start();
                            title.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
                            arrowView.setVisibility(View.VISIBLE);
                        } else {
                            // Focus went somewhere other than the content area. A pause statistic
                            // is sent for `selectedTabIndex` as it stands at this moment, and the
                            // tab returns to normal size with a dimmed title.
                            reportPageState(false);
                            AppLogger.logVerbose(TAG, " tab focus change to other item");
                            arrowView.setVisibility(View.GONE);
                            ViewCompat.animate(v).setDuration(100).scaleX(1.0f).scaleY(1.0f).start();
                            title.setTextColor(v.getResources().getColor(R.color.white_f2f2f2_60));
                        }
                        focusView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // When the row is re-rendered, the tab matching `selectedTabIndex` is styled as
            // selected and takes focus. On the first build the index is -1, so no tab matches.
            View childView2 = tabLayout.getChildAt(i);
            if ((int) childView2.getTag() == selectedTabIndex) {
                TextView club_name = (TextView) childView2.findViewById(R.id.club_name);
                ImageView base_item_arrow = (ImageView) childView2.findViewById(R.id.base_item_arrow);
                View base_item_focus_lay = childView2.findViewById(R.id.focus_view);
                club_name.setTextColor(context.getResources().getColor(R.color.white_f2f2f2));
                if (DeviceUtil.isSpecialChannelC()) {
                    base_item_arrow.setVisibility(View.VISIBLE);
                } else {
                    base_item_arrow.setVisibility(View.GONE);
                }
                base_item_focus_lay.setVisibility(View.VISIBLE);
                childView2.requestFocus();
            }
            // Always returns false, so normal focus movement still happens and these handlers only
            // add animations. Key-down and key-up are handled separately because the edge logic
            // depends on the release.
            tabLayout.getChildAt(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                handleLeftKey(event, v, v.findViewById(R.id.focus_view), true);
                                // Each horizontal press resets the bounce helper's press count, as
                                // does every key release below.
                                BounceAnimHelper.getInstance().resetPressCount();
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                handleDownKey(event, v, v.findViewById(R.id.focus_view));
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                handleRightKey(event, v, v.findViewById(R.id.focus_view), true);
                                BounceAnimHelper.getInstance().resetPressCount();
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // The tabs form the top row, so an up press is passed to the
                                // bounce helper on every key-down.
                                BounceAnimHelper.getInstance().handleBounceKey(event, 3, 1.2f, v, v.findViewById(R.id.focus_view), false, true);
                                break;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        BounceAnimHelper.getInstance().resetPressCount();
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                handleLeftKey(event, v, v.findViewById(R.id.focus_view), false);
                                columnIndex = 0;
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                handleDownKey(event, v, v.findViewById(R.id.focus_view));

                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                handleRightKey(event, v, v.findViewById(R.id.focus_view), false);
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // When the flag was cleared by focus leaving for the content area,
                                // this release is the one that returned focus here. It only
                                // restores the flag.
                                if (upKeyEnabled) {
                                    BounceAnimHelper.getInstance().handleBounceKey(event, 3, 1.2f, v, v.findViewById(R.id.focus_view), false, true);
                                } else {
                                    upKeyEnabled = true;
                                }
                                break;
                        }
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Looks for the next focusable view to the right inside `tabLayout` only. Getting null or the
     * same view means the tab is at the right edge. The bounce then needs `lastFocusedView` to be
     * this tab. After moving right onto the last tab, the release lands on it and sets
     * `lastFocusedView`, so the next right press bounces. Only releases (`firstDown` false) update
     * `lastFocusedView`.
     */
    private void handleRightKey(KeyEvent event, View v, View focusView, boolean firstDown) {
        //横向焦点移动事件处理
        View nextFocus = FocusFinder.getInstance().findNextFocus(tabLayout, v, View.FOCUS_RIGHT);
        // Grouped as `(nextFocus != null && nextFocus == v) || nextFocus == null`, because `&&`
        // binds tighter than `||`.
        if (v != null && (nextFocus != null && nextFocus == v || nextFocus == null)) {
            if (lastFocusedView == v) {
                BounceAnimHelper.getInstance().handleBounceKey(event, 2, 1.2f, v, focusView, false, true);
            }
        }
        if (!firstDown) {
            lastFocusedView = v;
        }
    }

    /**
     * Mirrors `handleRightKey` for the left edge of the tab row, passing 4 to the bounce helper
     * instead of 2.
     */
    private void handleLeftKey(KeyEvent event, View v, View focusView, boolean firstDown) {
        //横向焦点移动事件处理
        View nextFocus = FocusFinder.getInstance().findNextFocus(tabLayout, v, View.FOCUS_LEFT);
        if (v != null && (nextFocus != null && nextFocus == v || nextFocus == null)) {
            if (lastFocusedView == v) {
                BounceAnimHelper.getInstance().handleBounceKey(event, 4, 1.2f, v, focusView, false, true);
            }
        }
        if (!firstDown) {
            lastFocusedView = v;
        }
    }

    /**
     * Searches the whole popup content rather than just the tab row, so a bounce happens only when
     * nothing focusable lies below. There is no `lastFocusedView` check, and it runs on both press
     * and release.
     */
    private void handleDownKey(KeyEvent event, View v, View focusView) {
        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) contentView, v, View.FOCUS_DOWN);
        if (v != null && (nextFocus != null && nextFocus == v || nextFocus == null)) {
            BounceAnimHelper.getInstance().handleBounceKey(event, 1, 1.2f, v, focusView, false, true);
        }
    }

    /**
     * `tabIndex` must name an existing tab (0 to 2); otherwise `getChildAt` returns null.
     * Requesting focus runs the tab's focus listener, which builds that tab's content before the
     * popup is shown.
     */
    public void showAtTab(View contentView, int tabIndex) {
        if (detailFragment != null) {
            detailFragment.onWindowVisible(false);
        }
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        View tabView = tabLayout.getChildAt(tabIndex);
        tabView.requestFocus();
        if (DeviceUtil.isSpecialChannelC()) {
            // Tabs cannot take focus on this channel, so the listener is run directly.
            tabView.getOnFocusChangeListener().onFocusChange(tabView, true);
            tabView.findViewById(R.id.base_item_arrow).setVisibility(View.VISIBLE);
        }
        showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Call before `showAtTab`, because the fields set here are read when tab content is built and
     * when statistics are sent. The tab titles built in the constructor are not rebuilt, even if
     * `matchType` changes here.
     */
    public void setData(String matchType, GameDetailBean.TeamInfo teamInfo, DataAnalysisInfo.MatchData matchData, String pageId, String gameDetailId, DetailFragment detailFragment) {
        this.matchType = matchType;
        this.teamInfo = teamInfo;
        this.matchData = matchData;
        this.pageId = pageId;
        this.matchId = gameDetailId;
        this.detailFragment = detailFragment;
    }

    /**
     * Builds `curl` as title, `matchType`, a tab code and `pageId`, joined by "-". The codes are
     * 0, 2 and 4 when `matchType` is "0", and 1, 3 and 4 otherwise. For example, with `matchType`
     * "0", tab 1 and page id P, the value is "pgtitle=比赛数据分析弹窗-0-2-P". `isResume` picks the resume
     * or pause event type.
     */
    public void reportPageState(boolean isResume) {
        if (selectedTabIndex != -1) {
            //只上报实际点开的tab
            Map<String, String> map = new HashMap<>();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("pgtitle=比赛数据分析弹窗-");
            stringBuilder.append(matchType + "-");
            if ("0".equalsIgnoreCase(matchType)) {
                switch (selectedTabIndex) {
                    case 0:
                        stringBuilder.append("0-");
                        break;
                    case 1:
                        stringBuilder.append("2-");
                        break;
                    case 2:
                        stringBuilder.append("4-");
                        break;
                }
            } else {
                switch (selectedTabIndex) {
                    case 0:
                        stringBuilder.append("1-");
                        break;
                    case 1:
                        stringBuilder.append("3-");
                        break;
                    case 2:
                        stringBuilder.append("4-");
                        break;
                }
            }
            stringBuilder.append(pageId);
            map.put("curl", stringBuilder.toString());
            AppLogger.logInfo("ott_statistics setSaPageAction", TAG + " onResume: " + isResume);
            AppLogger.logInfo("ott_statistics setSaPageAction", TAG + " stringBuilder: " + stringBuilder.toString());
            OttStatistics.sendEvent(CommonApplication.mContext, isResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map, buildStatParams());
        }
    }

    /**
     * Sends the match id, or "-1" when it is null or empty.
     */
    protected Map<String, String> buildStatParams() {
        Map<String, String> params = new HashMap<>();
        String paramId = (matchId == null || TextUtils.isEmpty(matchId)) ? "-1" : matchId;
        params.put("matchid", paramId);
        return params;
    }

    /**
     * Holds a tab's display title and its fixed index. The index becomes the tab view's tag and
     * picks which content view is built.
     */
    public static class TabItem {
        public String title;

        public int index;

        public TabItem(String title, int index) {
            this.title = title;
            this.index = index;
        }
    }
}
