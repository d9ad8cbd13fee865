/*
 * Builds the rows of a competition standings list: each bean's data type picks a layout and a
 * holder, with 1 for ranking rows, 5 and 6 for titles, 7 for knockout titles and 4 for knockout
 * matches. The caller can supply two SparseArrays, one with the position where each group starts
 * and one with how many rows each group has. With both set, adapter positions are turned into
 * group indexes, positions inside a group and pixel offsets, all worked out from the shared static
 * row heights. updateSelection uses those group sums to report a page change to the base class's
 * focusListener whenever focus moves into another group.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.CompetitionTopListActivity;
import com.ixraren.tvsports.activity.TeamAndPlayerActivity;
import com.ixraren.tvsports.bip.BipCompetitionDataLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.model.toplist.ScoreTopListData;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopListAdapter extends BaseTopListAdapter {

    private static String TAG2 = "TopListAdapter";
    /**
     * These heights are static, so each constructor call overwrites them for every instance with
     * the scaled sizes (102 and 78 before scaling); the offset and scroll math reads them
     * directly. itemSpacing is never changed in this class, so it adds 0.
     */
    public static int itemHeight = 102;
    public static int titleHeight = 78;
    public static int itemSpacing = 0;
    /**
     * Group of the last selection handled by updateSelection; it starts at 0 and changes only when
     * a selection lands in another group.
     */
    private int currentGroupIndex = 0;

    private Context context;

    private List<ScoreTopListData.StagesData.RanksData.RankBean> dataList = new ArrayList<>();
    /**
     * Key is the group index, value is the adapter position of that group's first row, which is
     * its title row. The loops read keys 0 to size()-1, and getGroupIndex expects the values to be
     * ascending. While this is null, the group-aware paths are skipped.
     */
    private SparseArray<Integer> groupStartPositions;
    /**
     * Uses the same keys as the start positions and holds each group's data-row count; titleHeight
     * is added on its own in the height sums.
     */
    private SparseArray<Integer> groupItemCounts;
    private int competitionId;
    private String pageTag;

    @Override
    public void bindItem(BaseItemViewHolder holder, int position) {
        super.bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * dataList holds the same list the caller passes in, so getItemCount and getItemViewType see
     * any later changes the caller makes to it.
     */
    public TopListAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
        dataList = data;
        itemHeight = SizeUtil.getInstance(context).scaleSize(102);
        titleHeight = SizeUtil.getInstance(context).scaleSize(78);
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setGroupStartPositions(SparseArray<Integer> groupStartPositions) {
        this.groupStartPositions = groupStartPositions;
    }

    public void setGroupItemCounts(SparseArray<Integer> groupItemCounts) {
        this.groupItemCounts = groupItemCounts;
    }

    /**
     * Returns -1 unless both arrays are set. Example with starts {0:0, 1:6}, counts {0:5, 1:4},
     * scaled heights 78 and 102 and startOffset 0: position 8 is in group 1 at in-group index 2,
     * so earlier groups give 78+5*102=588 and the result is 588+78+102=768.
     */
    public int getOffsetForPosition(int position, int startOffset) {
        int offset = -1;
        if (groupStartPositions != null && groupItemCounts != null) {
            int groupIndex = getGroupIndex(position);
            int positionInGroup = position - groupStartPositions.get(groupIndex);
            int height = 0;
            // Adds the full height of every group before this one: its spacing, its title and its
            // rows.
            for (int i = 0; i < groupIndex; i++) {
                height += (itemSpacing + titleHeight + itemHeight * groupItemCounts.get(i));
            }
            // The title row (in-group index 0) starts at the group's top. Data row k sits below
            // the title and k-1 earlier rows. startOffset is subtracted in both cases.
            offset = height + (positionInGroup == 0
                    ? (-startOffset)
                    : titleHeight + itemHeight * (positionInGroup - 1) - startOffset);
        }
        return offset;
    }

    /**
     * Counts the group starts below position and stops at the first start that is not below it.
     * With starts {0, 6}: 6 equals a start and gives 1, 3 stops at 6 and gives 0, and 8 runs past
     * every start and gives 1. A negative position gives -1, as does a null array.
     */
    public int getGroupIndex(int position) {
        if (groupStartPositions != null) {

            int result = 0;
            for (int i = 0; i < groupStartPositions.size(); i++) {
                if (position > groupStartPositions.get(i)) {
                    result ++;
                } else if (position == groupStartPositions.get(i)) {
                    return result;
                } else {
                    return result - 1;
                }
            }
            return result - 1;
        }
        return -1;
    }

    /**
     * Gives the distance from the start of the enclosing group, so a title row gives 0. With
     * starts {0, 6}, position 3 gives 3-0=3 and position 8 gives 8-6=2. It expects position to be
     * at or after the first start, because hitting index 0 would read key -1. It gives 0 when no
     * groups are set.
     */
    public int getPositionInGroup(int position) {
        if (groupStartPositions != null) {
            for (int i = 0; i < groupStartPositions.size(); i++) {
                if (position < groupStartPositions.get(i)) {
                    return position - groupStartPositions.get(i - 1);
                }
            }
            return position - groupStartPositions.get(groupStartPositions.size() - 1);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_list_item, parent, false);
            SizeUtil.getInstance(parent.getContext().getApplicationContext()).scaleView(v);
        } else if (viewType == 5 || viewType == 6) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_list_title, parent, false);
            SizeUtil.getInstance(parent.getContext().getApplicationContext()).scaleView(v);
        } else if (viewType == 7) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.knockout_list_title, parent, false);
            SizeUtil.getInstance(parent.getContext().getApplicationContext()).scaleView(v);
            return new MatchViewHolder(v);
        } else if (viewType == 4) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.knockout_list_item, parent, false);

            // On this device channel, knockout match rows cannot take focus.
            if (DeviceUtil.isSpecialChannelC()) {
                v.setFocusable(false);
            }
            SizeUtil.getInstance(parent.getContext().getApplicationContext()).scaleView(v);
            return new MatchViewHolder(v);
        } else {
            v = new View(parent.getContext());
        }
        return new RankViewHolder(v);
    }

    @Override
    public void updateSelection(int position) {
        if (groupStartPositions != null && groupItemCounts != null) {
            int groupIndex = getGroupIndex(position);
            if (groupIndex != currentGroupIndex) {
                int endScroll;
                // endScroll is nonzero only when moving back to an earlier group. Example with
                // counts {5, 4}: going from group 1 to group 0 sends (0, 78+5*102=588), and going
                // from group 0 to group 1 sends (588, 0).
                if (currentGroupIndex > groupIndex) {
                    endScroll = itemSpacing + titleHeight + itemHeight * groupItemCounts.get(groupIndex);
                } else {
                    endScroll = 0;
                }
                currentGroupIndex = groupIndex;
                int scroll = 0;
                for (int i = 0; i < groupIndex; i++) {
                    scroll += (itemSpacing + titleHeight + itemHeight * groupItemCounts.get(i));
                }
                focusListener.onPageChanged(scroll, endScroll);
            } else {
                super.updateSelection(position);
            }
        } else {
            super.updateSelection(position);
        }
    }

    /**
     * Holder for ranking rows and their title rows. The view lookups run on whatever layout was
     * inflated, so views that layout lacks stay null.
     */
    public class RankViewHolder extends BaseItemViewHolder<ScoreTopListData.StagesData.RanksData.RankBean> {

        private View contentView;
        private View focusView;
        private TextView rankView;
        private AsyncImageView competitionIconView;
        private TextView competitionNameView;
        private TextView competitionNameTitleView;
        private TextView matchNumberView;
        private TextView winMatchView;
        private TextView flatMatchView;
        private TextView lossMatchView;
        private TextView lossGoalView;
        private TextView winGoalView;
        private TextView scoreView;

        public RankViewHolder(View itemView) {
            super(itemView);
            this.competitionIconView = (AsyncImageView) itemView.findViewById(R.id.competition_icon);
            this.rankView = (TextView) itemView.findViewById(R.id.rank);
            this.competitionNameView = (TextView) itemView.findViewById(R.id.competition_name);

            this.competitionNameTitleView = (TextView) itemView.findViewById(R.id.competition_name_title);

            this.matchNumberView = (TextView) itemView.findViewById(R.id.match_number);
            this.winMatchView = (TextView) itemView.findViewById(R.id.win_match);
            this.flatMatchView = (TextView) itemView.findViewById(R.id.flat_match);
            this.lossMatchView = (TextView) itemView.findViewById(R.id.loss_match);
            this.lossGoalView = (TextView) itemView.findViewById(R.id.loss_goal);
            this.winGoalView = (TextView) itemView.findViewById(R.id.win_goal);
            this.scoreView = (TextView) itemView.findViewById(R.id.score);
            this.contentView = itemView.findViewById(R.id.content);
            this.focusView = itemView.findViewById(R.id.focus_view);
            this.shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        }

        @Override
        public View getFocusView() {
            return focusView;
        }

        @Override
        public View getSecondaryFocusView() {
            return contentView;
        }

        @Override
        public void bind(final ScoreTopListData.StagesData.RanksData.RankBean rank, int position) {
            if (groupStartPositions != null) {
                // In-group positions count the title as 0, so subtracting 1 makes the first team
                // row index 0. Example with starts {0, 6}: adapter position 7 becomes 0.
                position = getPositionInGroup(position) - 1;
            }
            // Title types 5 and 6 keep their own background. Other rows alternate, with even
            // indexes bright and tag 0, and odd indexes dark and tag 1.
            if (rank.getDataType() != 5 && rank.getDataType() != 6) {
                if (position % 2 != 0) {
                    contentView.setBackgroundDrawable(darkBackground);
                    contentView.setTag(R.id.item_bg_index, 1);
                } else {
                    contentView.setBackgroundDrawable(brightBackground);
                    contentView.setTag(R.id.item_bg_index, 0);
                }
            }

            // Type 6 shows only the group title, in a scaled 30 px font. Type 5 skips both
            // branches and sets nothing.
            if (rank.getDataType() == 6) {
                rankView.setText(rank.groupTitle);
                rankView.setTextColor(unfocusedColor);
                rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.getInstance(itemView.getContext()).scaleSize(30));
            } else if (rank.getDataType() != 5) {
                itemView.setTag(R.id.title_name, rank.team_name);
                rankView.setText(rank.rank + "");
                // The first three rows are highlighted only for beans whose group_id is 0; every
                // other row gets the gray and unfocused colors.
                if (position < 3 && rank.group_id == 0) {
                    rankView.setTextColor(focusColor);
                    competitionNameView.setTextColor(focusColor);
                } else {
                    rankView.setTextColor(lightGrayColor);
                    competitionNameView.setTextColor(unfocusedColor);
                }
                competitionNameTitleView.setVisibility(View.GONE);
                competitionNameView.setText(rank.team_name);

                competitionIconView.setVisibility(View.VISIBLE);
                String imgUrl = rank.team_logo;
                // The bean's own logo wins. When it is empty, the holder falls back to the
                // thumbnail looked up by team name in teamIcons, and if neither exists the icon is
                // left unchanged.
                if (!TextUtils.isEmpty(imgUrl)) {
                    competitionIconView.setImageUrl(imgUrl, R.drawable.default_team_icon3);
                } else if (teamIcons != null && teamIcons.getTeamicons().get(rank.team_name) != null) {
                    imgUrl = teamIcons.getTeamicons().get(rank.team_name).thumbUrl;
                    AppLogger.logVerbose(TAG2, "find imgUrl in map : " + imgUrl);

                    if (!TextUtils.isEmpty(imgUrl)) {
                        competitionIconView.setImageUrl(imgUrl, R.drawable.default_team_icon3);
                    }
                }

                // Each statistic view is filled only if the inflated layout provided it.
                if (matchNumberView != null) {
                    matchNumberView.setText(String.valueOf(rank.match_num));
                }

                if (winMatchView != null) {
                    winMatchView.setText(rank.win_num + "");
                }

                if (flatMatchView != null) {
                    flatMatchView.setText(rank.dram_num + "");
                }

                if (lossMatchView != null) {
                    lossMatchView.setText(rank.lose_num + "");
                }

                if (lossGoalView != null) {
                    lossGoalView.setText(rank.lose_goals_num + "");
                }

                if (winGoalView != null) {
                    winGoalView.setText(rank.win_goals_num + "");
                }

                if (scoreView != null) {
                    scoreView.setText(rank.score + "");
                }

                // A click opens the team page with mode 1 and the team's name and logo, then logs
                // the click in two places, the second carrying the team id.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamAndPlayerActivity.Info info = new TeamAndPlayerActivity.Info();
                        info.setTeamName(rank.team_name);
                        info.setTeamIconUrl(rank.team_logo);

                        TeamAndPlayerActivity.launch(context, 1, rank.team_name, info);
                        BipCompetitionDataLog.logCdButtonClick(rank.team_name, "3");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("teamid", rank.team_id + "");
                        AnalyticsTracker.trackPageClick("competition_data", "pgtp=数据页;pgnm=数据页", "data_team", "kw_data_team", map);
                    }
                });
                // This report is sent on every bind of a team row, not from the click listener;
                // false marks it as a ranking row.
                SaLogUtils.reportRankClick(context, competitionId, pageTag, false, rank);
            }

        }
    }

    /**
     * Holder for knockout rows: type 7 shows a round title, and other types show one match with
     * its teams, score and date.
     */
    public class MatchViewHolder extends BaseItemViewHolder<ScoreTopListData.StagesData.RanksData.RankBean> {

        private View contentView;
        private View focusView;
        private TextView matchTimeView;
        private TextView homeTeamNameView;
        private TextView homeTeamTitleView;
        private AsyncImageView homeTeamIconView;
        private TextView matchScoreView;
        private TextView notStartView;
        private TextView guestTeamNameView;
        private TextView guestTeamTitleView;
        private AsyncImageView guestTeamIconView;
        private String groupId;
        private String matchId;

        public MatchViewHolder(View itemView) {
            super(itemView);
            this.matchTimeView = (TextView) itemView.findViewById(R.id.match_time);
            this.homeTeamNameView = (TextView) itemView.findViewById(R.id.home_team_name);
            this.homeTeamTitleView = (TextView) itemView.findViewById(R.id.home_team_title);
            this.homeTeamIconView = (AsyncImageView) itemView.findViewById(R.id.home_team_icon);
            this.matchScoreView = (TextView) itemView.findViewById(R.id.match_score);
            this.notStartView = (TextView) itemView.findViewById(R.id.not_start);
            this.guestTeamNameView = (TextView) itemView.findViewById(R.id.guest_team_name);
            this.guestTeamTitleView = (TextView) itemView.findViewById(R.id.guest_team_title);
            this.guestTeamIconView = (AsyncImageView) itemView.findViewById(R.id.guest_team_icon);
            this.contentView = itemView.findViewById(R.id.content);
            this.focusView = itemView.findViewById(R.id.focus_view);
            this.shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        }

        @Override
        public View getFocusView() {
            return focusView;
        }

        @Override
        public View getSecondaryFocusView() {
            return contentView;
        }

        @Override
        public void bind(final ScoreTopListData.StagesData.RanksData.RankBean rank, int position) {
            if (rank.getDataType() != 7) {
                // Two-leg rows take their shade from total_flag, with the total row dark and the
                // legs bright. Other rows alternate by in-group position without the minus one
                // used for rankings, so the first match after a title (in-group position 1) is
                // bright.
                if (rank.doubleMatch) {
                    contentView.setBackgroundDrawable(rank.total_flag == 1 ? darkBackground : brightBackground);
                    contentView.setTag( R.id.item_bg_index, rank.total_flag == 1 ? 1 : 0);
                } else {
                    int positionInGroup = (groupStartPositions != null) ? getPositionInGroup(position) : position;
                    if (positionInGroup % 2 == 0) {
                        contentView.setBackgroundDrawable(darkBackground);
                        contentView.setTag( R.id.item_bg_index,  1);
                    } else {
                        contentView.setBackgroundDrawable(brightBackground);
                        contentView.setTag( R.id.item_bg_index, 0);
                    }
                }

                groupId = String.valueOf(rank.group_id);
                itemView.setTag(R.id.title_name, rank.home_team_name + " vs " + rank.guest_team_name);
                // total_flag 1 marks the combined-score row: it shows a fixed label instead of a
                // date, always shows the score view and uses gray text.
                if (rank.total_flag == 1) {
                    matchTimeView.setText("总分");
                    this.notStartView.setVisibility(View.GONE);
                    this.matchScoreView.setVisibility(View.VISIBLE);
                    matchTimeView.setTextColor(lightGrayColor);
                    homeTeamNameView.setTextColor(lightGrayColor);
                    this.matchScoreView.setTextColor(lightGrayColor);
                    guestTeamNameView.setTextColor(lightGrayColor);
                    // A score of -1 on either side means no result, shown as "--" here; on
                    // ordinary rows it shows the not-started view instead.
                    if (rank.home_team_score != -1 && rank.guest_team_score != -1) {
                        matchScoreView.setText(rank.home_team_score + "-" + rank.guest_team_score);
                    } else {
                        matchScoreView.setText("--");
                    }
                } else {
                    // Individual legs of a two-leg tie are drawn in the translucent color, and
                    // single matches in the unfocused color.
                    matchTimeView.setTextColor(rank.doubleMatch ? translucentColor : unfocusedColor);
                    homeTeamNameView.setTextColor(rank.doubleMatch ? translucentColor : unfocusedColor);
                    matchScoreView.setTextColor(rank.doubleMatch ? translucentColor : unfocusedColor);
                    guestTeamNameView.setTextColor(rank.doubleMatch ? translucentColor : unfocusedColor);
                    // Only the text before the first space of match_datetime is shown; the full
                    // string is used only if splitting returns no parts.
                    String[] dateTimes = rank.match_datetime.split(" ");
                    if (dateTimes == null || dateTimes.length == 0) {
                        matchTimeView.setText(rank.match_datetime);
                    } else {
                        matchTimeView.setText(dateTimes[0]);
                    }

                    if (rank.home_team_score != -1 && rank.guest_team_score != -1) {
                        this.notStartView.setVisibility(View.GONE);
                        this.matchScoreView.setVisibility(View.VISIBLE);
                        matchScoreView.setText(rank.home_team_score + "-" + rank.guest_team_score);
                    } else {
                        this.notStartView.setVisibility(View.VISIBLE);
                        this.matchScoreView.setVisibility(View.GONE);
                    }
                }
                homeTeamNameView.setText(rank.home_team_name);
                guestTeamNameView.setText(rank.guest_team_name);
                homeTeamTitleView.setVisibility(View.GONE);
                guestTeamTitleView.setVisibility(View.GONE);

                String imgUrlCp = rank.home_team_logo;
                String imgUrl = rank.guest_team_logo;
                this.homeTeamIconView.setVisibility(View.VISIBLE);
                this.guestTeamIconView.setVisibility(View.VISIBLE);
                // Home and guest icons use the same fallback as ranking rows: the bean's logo
                // first, then the teamIcons thumbnail found by team name.
                if (!TextUtils.isEmpty(imgUrlCp)) {
                    this.homeTeamIconView.setImageUrl(imgUrlCp, R.drawable.default_team_icon3);
                } else if (teamIcons != null && teamIcons.getTeamicons().get(rank.home_team_name) != null) {
                    imgUrlCp = teamIcons.getTeamicons().get(rank.home_team_name).thumbUrl;
                    AppLogger.logVerbose(TAG2, "find imgUrl in map: " + imgUrlCp);
                    if (!TextUtils.isEmpty(imgUrlCp)) {
                        this.homeTeamIconView.setImageUrl(imgUrlCp, R.drawable.default_team_icon3);
                    }
                }

                if (!TextUtils.isEmpty(imgUrl)) {
                    this.guestTeamIconView.setImageUrl(imgUrl, R.drawable.default_team_icon3);
                } else if (teamIcons != null && teamIcons.getTeamicons().get(rank.guest_team_name) != null) {
                    imgUrl = teamIcons.getTeamicons().get(rank.guest_team_name).thumbUrl;
                    AppLogger.logVerbose(TAG2, "find imgUrl in map: " + imgUrl);

                    if (!TextUtils.isEmpty(imgUrl)) {
                        this.guestTeamIconView.setImageUrl(imgUrl, R.drawable.default_team_icon3);
                    }
                }


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        // The page title includes the competition id only when the row sits in a
                        // CompetitionTopListActivity; otherwise that part is empty. The click logs
                        // the match id and shows a toast, and opens no page.
                        map.put("pgtitle", "赛事数据页-"
                                + ((v.getContext() instanceof CompetitionTopListActivity)
                                ? String.valueOf(((CompetitionTopListActivity) v.getContext()).competitionId) : "") + "-积分榜");
                        String pgParams = ClickStatistics.toQueryString(map);

                        Map<String, String> map1 = new HashMap<>();
                        map1.put("match_id", String.valueOf(rank.match_id));
                        String event_params = ClickStatistics.toJsonString(map1, "90000080");
                        ClickStatistics.logClickEvent(context, pgParams, "", "90000080", event_params);
                        TvSportsUtils.showTipMessage(context, context.getResources().getString(R.string.competition_data_toast) , 0);
                    }
                });

                // Sent on every bind of a match row; true marks it as a match row.
                SaLogUtils.reportRankClick(context, competitionId, pageTag, true, rank);
            } else {
                // A knockout title row only stores the match id and shows knockoutTitle; the team,
                // icon and click setup above is skipped.
                matchId = String.valueOf(rank.match_id);
                matchTimeView.setText(rank.knockoutTitle);
                matchTimeView.setTextColor(unfocusedColor);
                matchScoreView.setVisibility(View.VISIBLE);
            }
        }
    }
}
