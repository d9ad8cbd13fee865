/*
 * Builds a two-part match analysis panel: a ranking table for the home and guest teams, shown
 * through a RecyclerView and ConfrontationListAdapter, and a head-to-head bar that splits recent
 * meetings into win, draw and loss segments sized by their counts. The (Context, boolean)
 * constructor inflates the layout, wires focus and click behaviour, and binds the adapter. setData
 * then stores the team info, fills the ranking rows, loads both team logos and names, and draws
 * either the bar or an empty state. Both blocks use the same focus pattern of shimmer, bounce
 * animation, border and title colour. The clickable flag decides whether a missing block is hidden
 * outright or replaced by placeholder text.
 */
package com.ixraren.tvsports.detail.confrontation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.detail.DetailFragment;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.DataAnalysisInfo.RankInfo.GuestTeam;
import com.ixraren.tvsports.model.DataAnalysisInfo.RankInfo.HomeTeam;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.view.CompetitionDataRecyclerView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.List;

public class ConfrontationLayout extends LinearLayout {
    private CompetitionDataRecyclerView rankingRecyclerView;
    private ShimmerView rankingShimmer;
    private RelativeLayout rankingLayout;
    private TextView notRankingText;
    private View rankingFocusBorder;
    private TextView rankingTitleView;
    private RelativeLayout greenLayout;
    private RelativeLayout redLayout;
    private TextView greenText;
    private TextView redText;
    private RelativeLayout confrontationLayout;
    private View confrontationFocusBorder;
    private TextView homeTeamName;
    private ImageView homeTeamLogo;
    private TextView guestTeamName;
    private ImageView guestTeamLogo;
    private TextView confrontationTitleView;
    private LinearLayout confrontationDataLayout;
    private TextView notConfrontationText;
    private RelativeLayout blueLayout;
    private TextView blueText;
    private TextView confrontationCountText;
    private ShimmerView confrontationShimmer;
    /**
     * Row list shared by reference with the adapter created in bindAdapter; setRankData appends to
     * it and then notifies the adapter.
     */
    private List<ConfrontationItem> items = new ArrayList<>();
    private ConfrontationListAdapter adapter;

    /**
     * Stored by setData before it calls setRankData, which reads both team names from it; calling
     * setRankData directly with non-empty rank data before any setData call dereferences a null
     * field.
     */
    private GameDetailBean.TeamInfo teamInfo;

    /**
     * Segment labels written as a side effect of the parse helpers, which must therefore run
     * before setConfrontationData copies them into the bar texts.
     */
    private String winLabel;
    private String drawLabel;
    private String loseLabel;

    /**
     * Set only by the boolean constructor. When true, the blocks open the data analysis on click
     * and empty blocks are hidden. When false, the titles are hidden and empty blocks show
     * placeholder text.
     */
    private boolean clickable = false;

    private Context context;

    /**
     * This constructor and the two-argument one only store the context. Only the (Context,
     * boolean) constructor inflates the layout and binds the adapter, so after the other two the
     * view fields stay null.
     */
    public ConfrontationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ConfrontationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * clickable is assigned before initViews because initViews branches on it when choosing
     * between click listeners and the non-clickable layout changes.
     */
    public ConfrontationLayout(Context context, boolean clickable) {
        this(context,null);
        this.clickable = clickable;
        this.context = context;
        initViews(context);
        bindAdapter();
    }


    /**
     * Inflates fragment_detail_confrontation into this layout and looks up every child view. It
     * then attaches the focus listeners, plus either the click listeners or the non-clickable
     * layout changes.
     */
    private void initViews(Context context) {

        inflate(context, R.layout.fragment_detail_confrontation, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        rankingRecyclerView = (CompetitionDataRecyclerView) findViewById(R.id.ranking_recyclerview);
        rankingRecyclerView.setLayoutManager(layoutManager);
        // Keeps D-pad focus off the list itself, so the enclosing ranking block takes focus and
        // runs its own highlight.
        rankingRecyclerView.setFocusable(false);

        rankingLayout = (RelativeLayout) findViewById(R.id.ranking_layout);
        notRankingText = (TextView) findViewById(R.id.not_ranking_txt);
        rankingFocusBorder = findViewById(R.id.ranking_focus_border);
        rankingTitleView = (TextView) findViewById(R.id.ranking_title_view);
        rankingShimmer = (ShimmerView) findViewById(R.id.ranking_shimmer);

        blueLayout = (RelativeLayout) findViewById(R.id.blue_relativelayout);
        greenLayout = (RelativeLayout) findViewById(R.id.green_relativelayout);
        redLayout = (RelativeLayout) findViewById(R.id.red_relativelayout);
        blueText = (TextView) findViewById(R.id.blue_text);
        greenText = (TextView) findViewById(R.id.green_text);
        redText = (TextView) findViewById(R.id.red_text);

        confrontationLayout = (RelativeLayout) findViewById(R.id.confrontation_layout);
        confrontationFocusBorder = findViewById(R.id.confrontation_focus_border);
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        homeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        guestTeamName = (TextView) findViewById(R.id.guest_team_name);
        guestTeamLogo = (ImageView) findViewById(R.id.guest_team_logo);
        notConfrontationText = (TextView) findViewById(R.id.not_confrontation_txt);
        confrontationDataLayout = (LinearLayout) findViewById(R.id.confrontation_data_layout);
        confrontationTitleView = (TextView) findViewById(R.id.confrontation_title_view);

        confrontationCountText = (TextView) findViewById(R.id.confrontation_count_txt);
        confrontationShimmer = (ShimmerView) findViewById(R.id.confrontation_shimmer);

        // On gaining focus this starts the shimmer, bounces the block with its border, shows the
        // border and turns the title white. On losing focus it undoes each step, resetting the
        // helper's press count before the exit animation and switching the title to the
        // white_ffffff_60 colour.
        rankingLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (rankingShimmer != null) {
                        rankingShimmer.startShimmer();
                    }
                    BounceAnimHelper.getInstance().animateFocusInWithTargets(rankingLayout,
                            rankingFocusBorder, null, null, null);

                    rankingFocusBorder.setVisibility(View.VISIBLE);
                    rankingTitleView.setTextColor(CommonApplication.mContext.getResources()
                            .getColor(R.color.white));
                } else {
                    if (rankingShimmer != null) {
                        rankingShimmer.stopShimmer();
                    }
                    BounceAnimHelper.getInstance().resetPressCount();
                    BounceAnimHelper.getInstance().animateFocusOutSync(rankingLayout,
                            rankingFocusBorder, null, null, null);

                    rankingFocusBorder.setVisibility(View.INVISIBLE);
                    rankingTitleView.setTextColor(CommonApplication.mContext.getResources()
                            .getColor(R.color.white_ffffff_60));
                }
            }
        });

        // Mirrors the ranking listener for the head-to-head block, using its own shimmer, border
        // and title.
        confrontationLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (confrontationShimmer != null) {
                        confrontationShimmer.startShimmer();
                    }
                    BounceAnimHelper.getInstance().animateFocusInWithTargets(confrontationLayout,
                            confrontationFocusBorder, null, null, null);

                    confrontationFocusBorder.setVisibility(View.VISIBLE);
                    confrontationTitleView.setTextColor(CommonApplication.mContext.getResources()
                            .getColor(R.color.white));
                } else {
                    if (confrontationShimmer != null) {
                        confrontationShimmer.stopShimmer();
                    }
                    BounceAnimHelper.getInstance().resetPressCount();
                    BounceAnimHelper.getInstance().animateFocusOutSync(confrontationLayout,
                            confrontationFocusBorder, null, null, null);

                    confrontationFocusBorder.setVisibility(View.INVISIBLE);
                    confrontationTitleView.setTextColor(CommonApplication.mContext.getResources()
                            .getColor(R.color.white_ffffff_60));
                }
            }
        });

        // Both blocks make the same call on the first page fragment. This needs the context to be
        // a DetailActivity whose pageFragments entry 0 is a DetailFragment; otherwise the casts
        // throw ClassCastException.
        if(clickable) {
            rankingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DetailFragment) ((DetailActivity) context)
                            .pageFragments
                            .get(0))
                            .loadDataAnalysis(true, 2, "1");
                }
            });
            confrontationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DetailFragment) ((DetailActivity) context)
                            .pageFragments
                            .get(0))
                            .loadDataAnalysis(true, 2, "1");
                }
            });
        } else {
            // The ranking title is removed, while the head-to-head title is only made invisible
            // and so still takes up space. The ranking block gets new params with a scaled top
            // margin of 7.
            rankingTitleView.setVisibility(GONE);
            confrontationTitleView.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    rankingLayout.getLayoutParams()
            );
            params.setMargins(0, SizeUtil.getInstance(getContext()).scaleSize(7), 0, 0);
            rankingLayout.setLayoutParams(params);
        }

    }




    /**
     * Gives the adapter the same items list that setRankData later appends to; the boolean
     * constructor calls this once, after initViews.
     */
    private void bindAdapter() {
        adapter = new ConfrontationListAdapter(context, items);
        rankingRecyclerView.setAdapter(adapter);
    }

    /**
     * teamInfo is stored first because setRankData builds row names from it. teamInfo and both of
     * its teams must be non-null, since their logos and names are read without checks. The bar is
     * drawn only when at least one of win, draw or lose is a non-empty string; a null
     * confrontationData or three empty values shows the empty state instead.
     */
    public void setData
            (
                    DataAnalysisInfo.RankInfo rankData,
                    DataAnalysisInfo.ConfrontationInfo confrontationData,
                    GameDetailBean.TeamInfo teamInfo
            ) {
        this.teamInfo = teamInfo;
        setRankData(rankData);

        // Glide shows default_team_icon while the logo loads and again if the load fails.
        Glide.with(CommonApplication.mContext).load(teamInfo.getHomeTeam().getTeamLogo())
                .placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(homeTeamLogo);

        homeTeamName.setText(teamInfo.getHomeTeam().getTeamName());

        Glide.with(CommonApplication.mContext).load(teamInfo.getGuestTeam().getTeamLogo())
                .placeholder(R.drawable.default_team_icon).error(R.drawable.default_team_icon).into(guestTeamLogo);

        guestTeamName.setText(teamInfo.getGuestTeam().getTeamName());

        if (confrontationData != null) {
            if ((confrontationData.getWin() != null && !confrontationData.getWin().isEmpty())
                    || (confrontationData.getDraw() != null && !confrontationData.getDraw().isEmpty())
                    || (confrontationData.getLose() != null && !confrontationData.getLose().isEmpty())) {
                setConfrontationData(confrontationData.getWin(),
                        confrontationData.getDraw(), confrontationData.getLose());
            } else {
                showConfrontationEmpty();
            }
        } else {
            showConfrontationEmpty();
        }
    }

    /**
     * A null rank, a null side, or all ten fields empty leads to showRankEmpty. Otherwise the
     * placeholder text is hidden, a home row and then a guest row are appended to items, and the
     * adapter is told to redraw.
     */
    public void setRankData(DataAnalysisInfo.RankInfo rankData) {
        if (rankData != null) {
            HomeTeam homeTeamRank = rankData.getHome();
            GuestTeam guestTeamRank = rankData.getGuest();

            if (homeTeamRank == null || guestTeamRank == null) {
                showRankEmpty();
            } else {
                if (isRankEmpty(homeTeamRank, guestTeamRank)) {
                    showRankEmpty();
                } else {

                    notRankingText.setVisibility(GONE);
                    rankingRecyclerView.setVisibility(VISIBLE);
                    ConfrontationItem item1 = new ConfrontationItem(teamInfo.getHomeTeam()
                            .getTeamName(),
                            homeTeamRank.getRanking(), homeTeamRank.getWinNum(),
                            homeTeamRank.getLoseNum(), homeTeamRank.getDrawNum(),
                            homeTeamRank.getScore());
                    ConfrontationItem item2 = new ConfrontationItem(teamInfo.getGuestTeam()
                            .getTeamName(),
                            guestTeamRank.getRanking(), guestTeamRank.getWinNum(),
                            guestTeamRank.getLoseNum(), guestTeamRank.getDrawNum(),
                            guestTeamRank.getScore());

                    items.add(item1);
                    items.add(item2);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            showRankEmpty();
        }
    }

    /**
     * Returns true only when all five fields of both teams are null or empty; a single filled
     * field, such as the guest score alone, is enough to show the table.
     */
    private static boolean isRankEmpty(HomeTeam homeTeam, GuestTeam guestTeam) {
        return (homeTeam.getRanking() == null || homeTeam.getRanking().isEmpty()) &&
                (homeTeam.getDrawNum() == null || homeTeam.getDrawNum().isEmpty()) &&
                (homeTeam.getLoseNum() == null || homeTeam.getLoseNum().isEmpty()) &&
                (homeTeam.getScore() == null || homeTeam.getScore().isEmpty()) &&
                (homeTeam.getWinNum() == null || homeTeam.getWinNum().isEmpty()) &&
                (guestTeam.getRanking() == null || guestTeam.getRanking().isEmpty()) &&
                (guestTeam.getDrawNum() == null || guestTeam.getDrawNum().isEmpty()) &&
                (guestTeam.getLoseNum() == null || guestTeam.getLoseNum().isEmpty()) &&
                (guestTeam.getScore() == null || guestTeam.getScore().isEmpty()) &&
                (guestTeam.getWinNum() == null || guestTeam.getWinNum().isEmpty());
    }

    /**
     * In clickable mode the whole ranking block and its title disappear. Otherwise the block stays
     * and the list is swapped for the no-ranking text.
     */
    private void showRankEmpty() {
        if(clickable) {
            rankingTitleView.setVisibility(GONE);
            rankingLayout.setVisibility(GONE);
        } else {
            notRankingText.setVisibility(VISIBLE);
            rankingRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Parses the three counts, each parse also setting its label, and shows the empty state when
     * all three are zero. Otherwise it sizes the segments as minimum widths that share a scaled
     * total width of 1500.
     */
    public void setConfrontationData(String win, String draw, String lose) {
        int winCount = parseWinCount(win);
        int drawCount = parseDrawCount(draw);
        int loseCount = parseLoseCount(lose);

        if (winCount == 0 && drawCount == 0 && loseCount == 0) {
            showConfrontationEmpty();
        } else {
            notConfrontationText.setVisibility(GONE);
            confrontationDataLayout.setVisibility(VISIBLE);

            // Worked example, with 3 wins, 1 draw and 2 losses and a scaled width of 1500: the
            // integer products give 1500*3/6 = 750, 1500*1/6 = 250 and 1500*2/6 = 500.
            int width = SizeUtil.getInstance(getContext()).scaleSize(1500);

            // The integer division runs before the float assignment, so fractions are dropped. The
            // divisor is never zero here because the all-zero case was handled above.
            float blueWidth = width * winCount /
                    (winCount + loseCount + drawCount);
            float greenWidth = width * drawCount /
                    (winCount + loseCount + drawCount);
            float redWidth = width * loseCount /
                    (winCount + loseCount + drawCount);

            blueLayout.setMinimumWidth((int) blueWidth);
            greenLayout.setMinimumWidth((int) greenWidth);
            redLayout.setMinimumWidth((int) redWidth);

            // The caption shows the sum of the three counts.
            confrontationCountText.setText("双方最近" + (winCount + drawCount + loseCount) + "场比赛");
            int minWidth = SizeUtil.getInstance(getContext()).scaleSize(120);
            // Segments with a zero count keep a fixed minimum width; the rest share the remaining width
            if (winCount == 0 || drawCount == 0 || loseCount == 0) {
                // Worked example, with win 0, draw 2, lose 2, width 1500 and minimum 120: blue
                // gets 120, and green and red each get (1500-120)*2/4 = 690, which together fill
                // 1500 exactly.
                if (winCount == 0) {
                    blueLayout.setMinimumWidth(minWidth);
                    greenLayout.setMinimumWidth((width - minWidth) * drawCount
                            / (winCount + loseCount + drawCount));
                    redLayout.setMinimumWidth((width - minWidth) * loseCount
                            / (winCount + loseCount + drawCount));
                    // When a second count is also zero, that segment takes the minimum too and
                    // overwrites the zero width set just above. The third segment shares the width
                    // minus two minimums; for example win 0, draw 0, lose 5 gives red
                    // (1500-240)*5/5 = 1260.
                    if (drawCount == 0) {
                        greenLayout.setMinimumWidth(minWidth);
                        redLayout.setMinimumWidth((width - 2 * minWidth) * loseCount
                                / (winCount + loseCount + drawCount));
                    }
                    if (loseCount == 0) {
                        greenLayout.setMinimumWidth((width - 2 * minWidth) * drawCount
                                / (winCount + loseCount + drawCount));
                        redLayout.setMinimumWidth(minWidth);
                    }
                } else {
                    // Wins are non-zero in this branch, so only draw and lose can be zero. When
                    // all three counts are non-zero, both inner checks are skipped and the
                    // proportional widths from above stay.
                    if (drawCount == 0) {
                        greenLayout.setMinimumWidth(minWidth);
                        blueLayout.setMinimumWidth((width - minWidth) * winCount
                                / (winCount + loseCount + drawCount));
                        redLayout.setMinimumWidth((width - minWidth) * loseCount
                                / (winCount + loseCount + drawCount));
                        if (loseCount == 0) {
                            redLayout.setMinimumWidth(minWidth);
                            blueLayout.setMinimumWidth((width - 2 * minWidth) * winCount
                                    / (winCount + loseCount + drawCount));
                        }
                    } else {
                        if (loseCount == 0) {
                            redLayout.setMinimumWidth(minWidth);
                            blueLayout.setMinimumWidth((width - minWidth) * winCount
                                    / (winCount + loseCount + drawCount));
                            greenLayout.setMinimumWidth((width - minWidth) * drawCount
                                    / (winCount + loseCount + drawCount));
                        }
                    }
                }
            }

            // These labels were set by the parse calls at the top of this method, so they always
            // match the counts just drawn.
            blueText.setText(winLabel);
            greenText.setText(drawLabel);
            redText.setText(loseLabel);
        }
    }

    /**
     * Null or empty input counts as zero with a "-" label. Otherwise the string is parsed as a
     * double and truncated, so "2.7" yields 2; a non-numeric string makes Double.valueOf throw
     * NumberFormatException out to the caller.
     */
    private int parseWinCount(String win) {
        int winCount;
        if (win == null || win.isEmpty()) {
            winCount = 0;
            winLabel = "-";
        } else {
            winCount = Double.valueOf(win).intValue();
            winLabel = winCount + "胜";
        }
        return winCount;
    }

    /**
     * Same rules as parseWinCount, but writes drawLabel.
     */
    private int parseDrawCount(String draw) {
        int drawCount;
        if (draw == null || draw.isEmpty()) {
            drawCount = 0;
            drawLabel = "-";
        } else {
            drawCount = Double.valueOf(draw).intValue();
            drawLabel = drawCount + "平";
        }
        return drawCount;
    }

    /**
     * Same rules as parseWinCount, but writes loseLabel.
     */
    private int parseLoseCount(String lose) {
        int loseCount;
        if (lose == null || lose.isEmpty()) {
            loseCount = 0;
            loseLabel = "-";
        } else {
            loseCount = Double.valueOf(lose).intValue();
            loseLabel = loseCount + "胜";
        }
        return loseCount;
    }

    /**
     * In clickable mode the head-to-head block and its title are removed, and the ranking focus
     * border gets new params with scaled margins of -8, -17, -8 and -12 for left, top, right and
     * bottom. Otherwise the no-head-to-head text replaces the data bar.
     */
    private void showConfrontationEmpty() {
        if(clickable) {
            confrontationTitleView.setVisibility(GONE);
            confrontationLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    rankingFocusBorder.getLayoutParams()
            );
            params.setMargins(SizeUtil.getInstance(getContext()).scaleSize(-8),
                    SizeUtil.getInstance(getContext()).scaleSize(-17),
                    SizeUtil.getInstance(getContext()).scaleSize(-8),
                    SizeUtil.getInstance(getContext()).scaleSize(-12));
            rankingFocusBorder.setLayoutParams(params);
        } else {
            notConfrontationText.setVisibility(VISIBLE);
            confrontationDataLayout.setVisibility(GONE);
        }
    }

    /**
     * Switches both blocks together for key focus and touch focus alike; the list inside stays
     * unfocusable, as set in initViews.
     */
    public void setFocus(boolean focus) {
        rankingLayout.setFocusable(focus);
        rankingLayout.setFocusableInTouchMode(focus);
        confrontationLayout.setFocusable(focus);
        confrontationLayout.setFocusableInTouchMode(focus);
    }

}
