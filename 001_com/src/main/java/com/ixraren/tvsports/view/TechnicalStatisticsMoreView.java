/*
 * Shows a two-team table of match statistics on a TV screen, either for the current match or as
 * season averages, chosen by statType. setData stores the score lists and team info, then calls
 * refreshViews, which fills the team header and builds StatisticItem rows through
 * buildAverageItems or buildCurrentItems. Those rows go into a new StatisticsAdapter, which pads
 * longer lists to twelve rows and toggles the scroll area. Each row is bound as two progress bars
 * with optional up or down change markers. D-pad keys on the scrollbar image switch between the
 * first and second group of six rows, and atTop records which group is in view.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.DataAnalysisInfo.AverageScoreData;
import com.ixraren.tvsports.model.DataAnalysisInfo.CurrentScoreData;
import com.ixraren.tvsports.model.GameDetailBean.TeamInfo;

import java.util.ArrayList;
import java.util.List;

public class TechnicalStatisticsMoreView extends LinearLayout implements  View.OnKeyListener {
    /**
     * Row titles in display order; index i pairs with index i of statFlags, and buildCurrentItems
     * switches on these exact strings, so a title with no matching case there never produces a row
     * in the current-match view.
     */
    private static String[] statTitles = new String[]{"控球率","进球","传球","点球","射门","射正","角球","任意球","抢断","越位","犯规","黄牌"};
    /**
     * Flag values compared with AverageScoreData.getFlag() in buildAverageItems; this array must
     * keep the same length and order as statTitles, because each flag takes its label from the
     * title at the same index.
     */
    private static String[] statFlags = new String[]{"1","113","114","122","111","112","121","123","115","120","119","117"};
    private RecyclerView recyclerView;
    private StatisticsAdapter adapter;
    private ImageView scrollbar;
    private View scrollParent;
    private List<CurrentScoreData> currentScores;
    private List<AverageScoreData> averageScores;
    /**
     * "0" selects averages; any other value selects current-match data, both in refreshViews and
     * in the two view holders' bind methods.
     */
    private String statType;//本场 or 均数
    private TeamInfo teamInfo;
    /**
     * Both ids are copied from teamInfo in setData and decide which column (left for home, right
     * for guest) each score entry fills.
     */
    private String homeTeamId;//主队id
    private String guestTeamId;//客队id

    private TextView firstTeamName;
    private TextView seconeTeamName;
    private AsyncImageView firstTeamIcon;
    private AsyncImageView seconeTeamIcon;
    private TextView firstTeamScore;
    private TextView seconeTeamScore;
    private View scoreLayout;
    private Context context;
    private final String TAG = "TechnicalStatisticsMoreView";

    /**
     * True while the first six rows are in view; onKey flips it so each up or down press is
     * consumed only when it actually changes the page.
     */
    private boolean atTop = true;
    public TechnicalStatisticsMoreView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TechnicalStatisticsMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TechnicalStatisticsMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Called from every constructor, so the child view fields are set before setData can run; the
     * layout is attached directly to this LinearLayout.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_ts_more_layout,this,true);
        firstTeamName = findViewById(R.id.first_team_name);
        seconeTeamName = findViewById(R.id.second_team_name);
        firstTeamIcon = findViewById(R.id.first_team_icon);
        seconeTeamIcon = findViewById(R.id.second_team_icon);
        firstTeamScore = findViewById(R.id.first_team_score);
        seconeTeamScore = findViewById(R.id.second_team_score);
        scoreLayout = findViewById(R.id.team_score);

        scrollbar = findViewById(R.id.scrollbar);
        scrollParent = findViewById(R.id.scrollParent);
        // Key events are taken from the scrollbar image, not from the list, so paging is driven
        // entirely by onKey.
        scrollbar.setOnKeyListener(this);

        recyclerView = findViewById(R.id.data_recycler);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(context,10.0f));
        // Keeping the list unfocusable leaves D-pad focus on the scrollbar, so its key listener
        // sees the presses.
        recyclerView.setFocusable(false);
    }

    /**
     * Acts only on key-down events. Down while at the top scrolls the list to position 6 and
     * shifts the scroll area content by minus the scaled 302; up while not at the top reverses
     * both moves. Left is always consumed; every other key, and any up or down that would not
     * change the page, returns false so the framework can handle it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Once at the top, an up press falls through and returns false, which lets
                    // normal focus navigation move away from this view.
                    if (!atTop) {
                        recyclerView.smoothScrollToPosition(0);
                        // Uses the same scaled 302 that the down branch subtracts, so one down
                        // followed by one up brings the scroll area back to where it started.
                        scrollParent.scrollBy(0, SizeUtil.getInstance(getContext()).scaleSize(302));
                        atTop = true;
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (atTop) {
                        // Position 6 is the first row of the second page of six; when the scroll
                        // area is shown the adapter has padded the list to twelve rows, so this
                        // page is full.
                        recyclerView.smoothScrollToPosition(6);
                        scrollParent.scrollBy(0, SizeUtil.getInstance(getContext()).scaleSize(-302));
                        atTop = false;
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Swallowing left keeps focus from leaving the scrollbar toward the left.
                    return true;
            }
        }
        return false;
    }

    /**
     * Entry point for callers. Both team ids are read from teamInfo here, so teamInfo and its home
     * and guest teams must be non-null. Every call replaces the adapter with a newly built one
     * rather than updating the old rows.
     */
    public void setData(List<CurrentScoreData> currentScores,List<AverageScoreData> averageScores,String statType,TeamInfo teamInfo) {
        this.currentScores = currentScores;
        this.averageScores = averageScores;
        this.statType = statType;
        this.teamInfo = teamInfo;
        homeTeamId = teamInfo.getHomeTeam().homeId;
        guestTeamId = teamInfo.getGuestTeam().guestId;
        refreshViews();
    }

    /**
     * Fills names and logos for both teams, then builds rows from the list that matches statType.
     * A null score list passes null to the adapter, which then hides the scroll area.
     */
    private void refreshViews() {
        if (null != teamInfo) {
            firstTeamName.setText(teamInfo.getHomeTeam().getTeamName());
            firstTeamIcon.setImageUrl(teamInfo.getHomeTeam().getTeamLogo(), R.drawable.default_team_icon);
            seconeTeamName.setText(teamInfo.getGuestTeam().getTeamName());
            seconeTeamIcon.setImageUrl(teamInfo.getGuestTeam().getTeamLogo(), R.drawable.default_team_icon);
            // statType must be non-null at this point; the averages mode hides the score header,
            // while the current-match mode shows each team's score.
            if (statType.equals("0")) {//均数
                scoreLayout.setVisibility(View.INVISIBLE);
                adapter = new StatisticsAdapter(context,null == averageScores ? null : buildAverageItems(averageScores));
            } else {// 本场
                scoreLayout.setVisibility(View.VISIBLE);
                firstTeamScore.setText(teamInfo.getHomeTeam().getScore());
                seconeTeamScore.setText(teamInfo.getGuestTeam().getScore());
                adapter = new StatisticsAdapter(context,null == currentScores ? null : buildCurrentItems(currentScores));
            }
        }
        // Also runs when teamInfo is null; the adapter field is then unchanged, so whatever
        // adapter was set before (or null on the first call) is set again.
        recyclerView.setAdapter(adapter);
    }

    /**
     * 构建均场数据
     * @param averageScores 每个小项均值
     */
    private List<StatisticItem> buildAverageItems(List<AverageScoreData> averageScores) {
        // Walks statFlags in order and scans every average entry for each flag. The entry's team
        // id picks the home (left) or guest (right) value; a later entry for the same team and
        // flag overwrites an earlier one. Any flag match sets hasData, even from an entry whose
        // team id matches neither side, in which case the row still appears with "-" values. Flags
        // with no match are dropped, so the result keeps statTitles order and has at most twelve
        // rows.
        List<StatisticItem> items = new ArrayList<>();
        for (int i = 0; i < statFlags.length; i++) {
            String flag = statFlags[i];
            StatisticItem item = new StatisticItem();
            item.setTitle(statTitles[i]);
            for (int j = 0; j < averageScores.size(); j++) {
                if (averageScores.get(j).getFlag().equals(flag)) {
                    item.setHasData(true);
                    if (averageScores.get(j).getTeamId().equals(homeTeamId)) {
                        // Possession values get a "%" suffix, e.g. statistic "58" is stored as
                        // "58%", which bindView strips again before parsing it for the progress
                        // bar.
                        if (statTitles[i] == "控球率") {
                            item.setFirstValue(averageScores.get(j).getStatistic() + "%");
                        } else {
                            item.setFirstValue(averageScores.get(j).getStatistic());
                        }
                    } else if (averageScores.get(j).getTeamId().equals(guestTeamId)){
                        if (statTitles[i] == "控球率") {
                            item.setSecondValue(averageScores.get(j).getStatistic() + "%");
                        } else {
                            item.setSecondValue(averageScores.get(j).getStatistic());
                        }
                    }
                }
            }
            // Only rows that found at least one entry with their flag are kept, so absent
            // statistics leave no blank rows.
            if (item.hasData) {
                items.add(item);
            }
        }
        return items;
    }


    /**
     * 构建本场数据
     * @param currentScore 每个小项本场赛事数据
     */
    private List<StatisticItem> buildCurrentItems(List<CurrentScoreData> currentScore) {
        // Reads only the first two entries, one per team. An empty list returns null rather than
        // an empty list, which makes the adapter hide the scroll area.
        List<StatisticItem> items = new ArrayList<>();
        if (currentScore.size() == 0) {
            return null;
        }
        //标记主场and客场的data在集合中的索引
        int homeInd = 0;
        int guestInd = 1;
        // A single entry gets a blank CurrentScoreData appended so index 1 exists for the lookups
        // below; this appends to the list the caller passed in.
        if (currentScore.size() == 1) {
            currentScore.add(new CurrentScoreData());
        }
        // Decides which entry is home. Example: entries [guest, home] fail the first test (entry 0
        // is not home, entry 1 is not guest) and pass the second (entry 1 is home), giving homeInd
        // 1 and guestInd 0. If neither test matches, the defaults of 0 for home and 1 for guest
        // stay.
        if (homeTeamId.equals(currentScore.get(0).getTeamId()) || guestTeamId.equals(currentScore.get(1).getTeamId())) {
            homeInd = 0;
            guestInd = 1;
        } else if (homeTeamId.equals(currentScore.get(1).getTeamId()) || guestTeamId.equals(currentScore.get(0).getTeamId())) {
            homeInd = 1;
            guestInd = 0;
        }
        // Each title selects its metric getter in the switch. A metric present on either side
        // marks the row as having data, and each side's value and change are copied only when that
        // side has the metric, so a missing side keeps the empty defaults that bindView shows as
        // "-" with no change marker.
        for (int m = 0; m < statTitles.length; m++) {
            StatisticItem item = new StatisticItem();
            item.setTitle(statTitles[m]);
            switch (statTitles[m]) {
                case "控球率":
                    if (null != currentScore.get(homeInd).getPossessionRate() || null != currentScore.get(guestInd).getPossessionRate()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getPossessionRate()) {
                        // getValue() plus "%" becomes a bare "%" when the value is an empty
                        // string; bindView displays that case as "-" and treats it as zero.
                        item.setFirstValue(currentScore.get(homeInd).getPossessionRate().getValue() + "%");
                        item.setFirstChange(currentScore.get(homeInd).getPossessionRate().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getPossessionRate()) {
                        item.setSecondValue(currentScore.get(guestInd).getPossessionRate().getValue() + "%");
                        item.setSecondChange(currentScore.get(guestInd).getPossessionRate().getCompare());
                    }
                    break;
                case "进球":
                    if (null != currentScore.get(homeInd).getGoalNum() || null != currentScore.get(guestInd).getGoalNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getGoalNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getGoalNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getGoalNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getGoalNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getGoalNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getGoalNum().getCompare());
                    }
                    break;
                case "传球":
                    if (null != currentScore.get(homeInd).getPassNum() || null != currentScore.get(guestInd).getPassNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getPassNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getPassNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getPassNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getPassNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getPassNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getPassNum().getCompare());
                    }
                    break;
                case "点球":
                    if (null != currentScore.get(homeInd).getPenaltiesNum() || null != currentScore.get(guestInd).getPenaltiesNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getPenaltiesNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getPenaltiesNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getPenaltiesNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getPenaltiesNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getPenaltiesNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getPenaltiesNum().getCompare());
                    }
                    break;
                case "射门":
                    if (null != currentScore.get(homeInd).getShotsNum() || null != currentScore.get(guestInd).getShotsNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getShotsNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getShotsNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getShotsNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getShotsNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getShotsNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getShotsNum().getCompare());
                    }
                    break;
                case "射正":
                    if (null != currentScore.get(homeInd).getShotsTargetNum() || null != currentScore.get(guestInd).getShotsTargetNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getShotsTargetNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getShotsTargetNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getShotsTargetNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getShotsTargetNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getShotsTargetNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getShotsTargetNum().getCompare());
                    }
                    break;
                case "角球":
                    if (null != currentScore.get(homeInd).getCornersNum() || null != currentScore.get(guestInd).getCornersNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getCornersNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getCornersNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getCornersNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getCornersNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getCornersNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getCornersNum().getCompare());
                    }
                    break;
                case "任意球":
                    if (null != currentScore.get(homeInd).getFreeKicksNum() || null != currentScore.get(guestInd).getFreeKicksNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getFreeKicksNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getFreeKicksNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getFreeKicksNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getFreeKicksNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getFreeKicksNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getFreeKicksNum().getCompare());
                    }
                    break;
                case "抢断":
                    if (null != currentScore.get(homeInd).getWonTackle() || null != currentScore.get(guestInd).getWonTackle()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getWonTackle()) {
                        item.setFirstValue(currentScore.get(homeInd).getWonTackle().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getWonTackle().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getWonTackle()) {
                        item.setSecondValue(currentScore.get(guestInd).getWonTackle().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getWonTackle().getCompare());
                    }
                    break;
                case "越位":
                    if (null != currentScore.get(homeInd).getOffsidesNum() || null != currentScore.get(guestInd).getOffsidesNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getOffsidesNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getOffsidesNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getOffsidesNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getOffsidesNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getOffsidesNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getOffsidesNum().getCompare());
                    }
                    break;
                case "犯规":
                    if (null != currentScore.get(homeInd).getFoulsNum() || null != currentScore.get(guestInd).getFoulsNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getFoulsNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getFoulsNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getFoulsNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getFoulsNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getFoulsNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getFoulsNum().getCompare());
                    }
                    break;
                case "黄牌":
                    if (null != currentScore.get(homeInd).getYellowCardsNum() || null != currentScore.get(guestInd).getYellowCardsNum()) {
                        item.setHasData(true);
                    }
                    if (null != currentScore.get(homeInd).getYellowCardsNum()) {
                        item.setFirstValue(currentScore.get(homeInd).getYellowCardsNum().getValue());
                        item.setFirstChange(currentScore.get(homeInd).getYellowCardsNum().getCompare());
                    }
                    if (null != currentScore.get(guestInd).getYellowCardsNum()) {
                        item.setSecondValue(currentScore.get(guestInd).getYellowCardsNum().getValue());
                        item.setSecondChange(currentScore.get(guestInd).getYellowCardsNum().getCompare());
                    }
                    break;
                // A title without a case keeps hasData false and is left out of the result.
                default:
                    break;
            }
            if (item.hasData) {
                items.add(item);
            }
        }
        return items;
    }

    // 解析数值，解析失败时返回0
    private float parseScore(String data) {
        // Float.parseFloat also throws on a null argument, and the catch turns that into 0 as
        // well; e.g. "12.5" gives 12.5f, while "abc" logs the error and gives 0.
        try {
            return Float.parseFloat(data);
        } catch (Exception e) {
            AppLogger.logError(TAG, e.toString());
        }
        return 0.0f;
    }

    /**
     * One display row: a title, left and right value strings, and optional change strings, filled
     * by the two build methods and read by ItemViewHolder.
     */
    private class StatisticItem {
        private String title;
        private String firstValue;
        private String secondValue;
        private String firstChange;
        private String secondChange;
        private boolean hasData;

        /**
         * Every string starts empty rather than null and hasData starts false, so a side that
         * receives no data keeps values that bindView's isEmpty() checks treat as missing.
         */
        public StatisticItem() {
            setFirstValue("");
            setSecondValue("");
            setFirstChange("");
            setSecondChange("");
            setHasData(false);
        }

        public void setHasData(boolean hasData) {
            this.hasData = hasData;
        }

        /**
         * Returns the title; bindView uses it both as the row label and to recognise padding rows
         * titled "填充".
         */
        public String getFocusedView() {
            return title;
        }

        /**
         * Returns this so the adapter can create and title a padding row in one expression.
         */
        public StatisticItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getFirstValue() {
            return firstValue;
        }

        public void setFirstValue(String firstValue) {
            this.firstValue = firstValue;
        }

        public String getSecondValue() {
            return secondValue;
        }

        public void setSecondValue(String secondValue) {
            this.secondValue = secondValue;
        }

        public String getFirstChange() {
            return firstChange;
        }

        public void setFirstChange(String firstChange) {
            this.firstChange = firstChange;
        }

        public String getSecondChange() {
            return secondChange;
        }

        public void setSecondChange(String secondChange) {
            this.secondChange = secondChange;
        }

    }

    /**
     * Adapter over StatisticItem rows with one extra mode: when the list is empty it shows a
     * single message row from EmptyViewHolder instead of statistics.
     */
    private class StatisticsAdapter extends BaseRecyclerAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Delegates to createHolder, where the choice between the empty row and a statistics
            // row is made.
            return createHolder(parent,viewType);
        }

        /**
         * Besides loading the rows, sets the outer scrollParent visibility: it is shown only for
         * more than six rows. A list of seven to eleven rows is padded with invisible "填充" rows up
         * to twelve, e.g. nine rows get three padding rows, so the second page that onKey jumps to
         * is full. The padding is appended to the list passed in; lists of six or fewer rows are
         * left alone.
         */
        public StatisticsAdapter(Context context, List<StatisticItem> items) {
            super(context);
            if(null == items){
                scrollParent.setVisibility(View.INVISIBLE);
            }else {
                if (items.size() > 6) {
                    scrollParent.setVisibility(View.VISIBLE);
                } else {
                    scrollParent.setVisibility(View.INVISIBLE);
                }
                if (items.size() > 6 && items.size() != 12) {
                    int size = items.size();
                    for (int i = 0; i <12 -  size; i++) {
                        items.add(new StatisticItem().setTitle("填充"));
                    }
                }
            }
            addItems(items);
        }

        @Override
        public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
            // View type 0 is reported only for an empty list and inflates the empty-message
            // layout; any other type gets a statistics row.
            AdapterViewHolder holder;
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
                default:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.item_statistics_more_layout, parent, false);
                    holder = new ItemViewHolder(view2);
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one item so that the empty-message row gets drawn.
            return items.size() == 0 ? 1 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position shares one view type, so the empty row and statistics rows never
            // appear together in the same list.
            return items.size() == 0 ? 0 : 1;
        }

        @Override
        public void bindHolder(AdapterViewHolder holder, int position, List payloads) {
            // An empty list has no item at position 0, so the empty holder is bound with null data
            // directly rather than through super.bindHolder.
            if (items.isEmpty()) {
                holder.bindData(null, position, payloads);
                return;
            }
            super.bindHolder(holder, position, payloads);

        }

        private class EmptyViewHolder extends AdapterViewHolder {
            private TextView emptyText;

            public EmptyViewHolder(View itemView) {
                super(itemView);
                emptyText = itemView.findViewById(R.id.empty_text);
            }

            @Override
            public void recycle() {

            }

            @Override
            public void bindView(Object data, int idx) {
                // The message matches the mode, so an empty averages view and an empty
                // current-match view read differently.
                if (statType.equals("0")) {//均数
                    emptyText.setText("暂无均场具体数据");
                } else {//本场
                    emptyText.setText("暂无本场具体数据");
                }
            }
        }

        /**
         * Binds one StatisticItem into the two value texts, the title, two progress bars and the
         * two change markers.
         */
        public class ItemViewHolder extends AdapterViewHolder<StatisticItem> {
            private View itemView;
            private TextView firstValueText;
            private TextView titleText;
            private TextView secondValueText;
            private ProgressBar firstProgress;
            private ProgressBar secondProgress;
            private TextView firstChangeText;
            private ImageView firstChangeIcon;
            private TextView secondChangeText;
            private ImageView secondChangeIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                firstValueText =  itemView.findViewById(R.id.first_data_txt);
                titleText = itemView.findViewById(R.id.title_data_txt);
                secondValueText = itemView.findViewById(R.id.second_data_txt);
                firstProgress = itemView.findViewById(R.id.first_progress);
                secondProgress = itemView.findViewById(R.id.second_progress);
                firstChangeText = itemView.findViewById(R.id.first_data_change_text);
                firstChangeIcon = itemView.findViewById(R.id.first_data_change_icon);
                secondChangeText = itemView.findViewById(R.id.second_data_change_text);
                secondChangeIcon = itemView.findViewById(R.id.second_data_change_icon);
            }

            @Override
            public void recycle() {

            }

            @Override
            public void bindView(StatisticItem item, int idx) {
                // Padding rows are made invisible but still take their space, which keeps the row
                // positions that onKey scrolls to.
                if(item.getFocusedView().equals("填充")) {
                    itemView.setVisibility(INVISIBLE);
                }else {
                    itemView.setVisibility(VISIBLE);
                }
                // An empty value, or a bare "%" left by a possession value with nothing before the
                // sign, is shown as "-".
                firstValueText.setText(item.getFirstValue().isEmpty() || item.getFirstValue().equals("%")  ? "-" : item.getFirstValue());
                secondValueText.setText(item.getSecondValue().isEmpty() || item.getSecondValue().equals("%")  ? "-" : item.getSecondValue());
                titleText.setText(item.getFocusedView());
                float firstVaule = 0;
                float secondVaule = 0;
                // Converts the text to a number for the bars: "58%" has its last character cut and
                // parses to 58; a lone "%" has length 1 and gives 0; an empty value stays 0.
                if (!item.getFirstValue().isEmpty()) {
                    if (item.getFirstValue().contains("%")) {
                        firstVaule = item.getFirstValue().length() == 1 ? 0 : parseScore(item.getFirstValue().substring(0,item.getFirstValue().length() - 1));
                    } else {
                        firstVaule = parseScore(item.getFirstValue());
                    }
                }
                if (!item.getSecondValue().isEmpty()) {
                    if (item.getSecondValue().contains("%")) {
                        secondVaule = item.getSecondValue().length() == 1 ? 0 : parseScore(item.getSecondValue().substring(0,item.getSecondValue().length() - 1));
                    } else {
                        secondVaule = parseScore(item.getSecondValue());
                    }
                }
                //设置ProgressBar
                int progressMax = 0;
                // Averages are rescaled to shares of 100, e.g. 3 and 1 give a total of 4, so the
                // bars show 75 and 25 out of a maximum of 100.
                if (statType.equals("0")) {//均数
                    progressMax = 100;
                    float total = firstVaule + secondVaule;
                    firstVaule = (firstVaule * 100) / total;
                    secondVaule = (secondVaule * 100) / total;
                } else {//本场
                    // For the current match the maximum is the sum of the rounded values, e.g. 3
                    // and 1 give a maximum of 4 with bars at 3 and 1, so each bar shows its team's
                    // share of the total.
                    progressMax = Math.round(firstVaule) + Math.round(secondVaule);
                }
                AppLogger.logVerbose(TAG,"position = " + idx + "progressMax = " + progressMax + "firstVaule =" + Math.round(firstVaule) + "secondVaule =" + Math.round(secondVaule));
                // Both bars share one maximum so their lengths can be compared directly.
                firstProgress.setMax(progressMax);
                secondProgress.setMax(progressMax);
                firstProgress.setProgress(Math.round(firstVaule));
                secondProgress.setProgress(Math.round(secondVaule));

                //本场赛况
                if (item.getFirstChange().isEmpty() ) {
                    firstChangeText.setVisibility(View.INVISIBLE);
                    firstChangeIcon.setVisibility(View.INVISIBLE);
                } else {
                    firstChangeText.setVisibility(View.VISIBLE);
                    firstChangeIcon.setVisibility(View.VISIBLE);
                    // A change string containing "-" anywhere has its first character dropped and
                    // gets the down icon, e.g. "-2" is shown as "2"; any other string is shown as
                    // it is with the up icon.
                    if (item.getFirstChange().contains("-")) {
                        firstChangeText.setText(item.getFirstChange().substring(1,item.getFirstChange().length()));
                        firstChangeIcon.setBackgroundResource(R.drawable.i_down);
                    } else {
                        firstChangeText.setText(item.getFirstChange());
                        firstChangeIcon.setBackgroundResource(R.drawable.i_up);
                    }
                }
                // The guest side follows the same rules as the home side: empty hides the marker,
                // a "-" selects the down icon and drops the first character.
                if (item.getSecondChange().isEmpty()) {
                    secondChangeText.setVisibility(View.INVISIBLE);
                    secondChangeIcon.setVisibility(View.INVISIBLE);
                } else {
                    secondChangeText.setVisibility(View.VISIBLE);
                    secondChangeIcon.setVisibility(View.VISIBLE);
                    if (item.getSecondChange().contains("-")) {
                        secondChangeText.setText(item.getSecondChange().substring(1,item.getSecondChange().length()));
                        secondChangeIcon.setBackgroundResource(R.drawable.i_down);
                    }  else {
                        secondChangeText.setText(item.getSecondChange());
                        secondChangeIcon.setBackgroundResource(R.drawable.i_up);
                    }
                }
            }
        }

    }
}
