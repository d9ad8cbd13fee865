/*
 * Shows a head-to-head league table for two teams. Team names and logos sit across the top with a
 * rank label beside each, and each side has a column of rank, wins, draws, losses, goals for,
 * goals against and points. initViews inflates the layout and gives the rank labels and score
 * cells one shared typeface. setData fills the ranks and both columns from rank data, and
 * setTeamNameAndLogo fills the header from game data on its own. Both setters make the table
 * visible again, setNoData swaps it for a placeholder, and any missing or empty value is shown as
 * a dash.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;
import com.ixraren.tvsports.model.GameDetailBean;

public class DetailPageDataScoreBoardView extends DetailPageDataBaseView {

    private LinearLayout centerLayout;
    private ImageView leftTeamLogo;
    private TextView leftTeamName;
    private TextView rightTeamName;
    private ImageView rightTeamLogo;
    private LinearLayout leftScoreLayout;
    private LinearLayout rightScoreLayout;
    private TextView noDataView;
    private TextView leftTeamRank;
    private TextView rightTeamRank;

    public DetailPageDataScoreBoardView(Context context) {
        super(context);
    }

    public DetailPageDataScoreBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageDataScoreBoardView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Runs the base setup first, then inflates the score board layout as children of this
        // view.
        super.initViews();
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_detail_page_data_score_board, this, true);

        centerLayout = (LinearLayout) findViewById(R.id.cl_center_layout);
        leftTeamLogo = (ImageView) findViewById(R.id.iv_left_team_logo);
        leftTeamName = (TextView) findViewById(R.id.tv_left_team_name);
        rightTeamName = (TextView) findViewById(R.id.tv_right_team_name);
        rightTeamLogo = (ImageView) findViewById(R.id.iv_right_team_logo);
        leftScoreLayout = (LinearLayout) findViewById(R.id.ll_left_team_score);
        rightScoreLayout = (LinearLayout) findViewById(R.id.ll_right_team_score);
        leftTeamRank = (TextView) findViewById(R.id.tv_left_team_rank);
        rightTeamRank = (TextView) findViewById(R.id.tv_right_team_rank);
        noDataView = (TextView) findViewById(R.id.tv_no_data);

        Typeface typeface = TypefaceManager.getInstance().getTypeface(getContext());
        leftTeamRank.setTypeface(typeface);
        rightTeamRank.setTypeface(typeface);
        // Only direct children of each score column that are TextViews get the typeface; views
        // nested inside a child group are not reached by these loops.
        for (int i = 0; i < leftScoreLayout.getChildCount(); i++) {
            View childAt = leftScoreLayout.getChildAt(i);
            if (childAt instanceof TextView) {
                ((TextView) leftScoreLayout.getChildAt(i)).setTypeface(typeface);
            }
        }
        for (int i = 0; i < rightScoreLayout.getChildCount(); i++) {
            View childAt = rightScoreLayout.getChildAt(i);
            if (childAt instanceof TextView) {
                ((TextView) rightScoreLayout.getChildAt(i)).setTypeface(typeface);
            }
        }
    }

    /**
     * Fills the two header rank labels and both score columns; a side that is missing still gets a
     * column of dashes unless both sides are missing.
     */
    public void setData(DetailPageDataResponseBean.RankData data) {
        centerLayout.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        // A non-empty ranking such as "3" shows as "NO.3"; a missing side or an empty ranking
        // shows "-".
        if (data.home != null && !TextUtils.isEmpty(data.home.ranking)) {
            leftTeamRank.setText("NO." + data.home.ranking);
        } else {
            leftTeamRank.setText("-");
        }
        if (data.guest != null && !TextUtils.isEmpty(data.guest.ranking)) {
            rightTeamRank.setText("NO." + data.guest.ranking);
        } else {
            rightTeamRank.setText("-");
        }
        // When both sides are missing, the table is swapped for the placeholder, which undoes the
        // visibility set at the top of this method.
        if (data.home == null && data.guest == null) {
            setNoData();
        } else {
            // A missing side is replaced with an empty RankInfo that is written back into the
            // caller's data object, so fillRankInfo can read its fields and every cell of that
            // column shows "-".
            if (data.home == null) {
                data.home = new DetailPageDataResponseBean.RankInfo();
            }
            fillRankInfo(leftScoreLayout, data.home);
            if (data.guest == null) {
                data.guest = new DetailPageDataResponseBean.RankInfo();
            }
            fillRankInfo(rightScoreLayout, data.guest);
        }
    }

    /**
     * Fills only the header names and logos and leaves the ranks and score columns alone, so it is
     * independent of setData.
     */
    public void setTeamNameAndLogo(GameDetailBean.TeamInfo data) {
        centerLayout.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        if (data.homeTeam != null && !TextUtils.isEmpty(data.homeTeam.teamName)) {
            leftTeamName.setText(data.homeTeam.teamName);
        } else {
            leftTeamName.setText("-");
        }
        // When a team is missing, its logo is not reloaded, so the image view keeps whatever it
        // showed before.
        if (data.homeTeam != null) {
            ImageLoader.loadImage(CommonApplication.mContext, data.homeTeam.teamLogo, leftTeamLogo, R.drawable.default_team_icon);
        }
        if (data.guestTeam != null && !TextUtils.isEmpty(data.guestTeam.teamName)) {
            rightTeamName.setText(data.guestTeam.teamName);
        } else {
            rightTeamName.setText("-");
        }
        if (data.guestTeam != null) {
            ImageLoader.loadImage(CommonApplication.mContext, data.guestTeam.teamLogo, rightTeamLogo, R.drawable.default_team_icon);
        }
    }

    /**
     * Looks up each cell by id inside the given column, so both columns can reuse the same child
     * ids; a null or empty field shows "-", and only the rank gets the "NO." prefix.
     */
    private void fillRankInfo(LinearLayout layout, DetailPageDataResponseBean.RankInfo info) {
        TextView rankView = (TextView) layout.findViewById(R.id.tv_rank);
        if (!TextUtils.isEmpty(info.ranking)) {
            rankView.setText("NO." + info.ranking);
        } else {
            rankView.setText("-");
        }

        TextView winsView = (TextView) layout.findViewById(R.id.tv_wins);
        if (!TextUtils.isEmpty(info.winNum)) {
            winsView.setText(info.winNum);
        } else {
            winsView.setText("-");
        }

        TextView drawsView = (TextView) layout.findViewById(R.id.tv_draws);
        if (!TextUtils.isEmpty(info.drawNum)) {
            drawsView.setText(info.drawNum);
        } else {
            drawsView.setText("-");
        }

        TextView lossesView = (TextView) layout.findViewById(R.id.tv_losses);
        if (!TextUtils.isEmpty(info.loseNum)) {
            lossesView.setText(info.loseNum);
        } else {
            lossesView.setText("-");
        }

        TextView goalsScoredView = (TextView) layout.findViewById(R.id.tv_goals_scored);
        if (!TextUtils.isEmpty(info.goalsNum)) {
            goalsScoredView.setText(info.goalsNum);
        } else {
            goalsScoredView.setText("-");
        }

        TextView goalsAgainstView = (TextView) layout.findViewById(R.id.tv_goals_against);
        if (!TextUtils.isEmpty(info.loseGoalsNum)) {
            goalsAgainstView.setText(info.loseGoalsNum);
        } else {
            goalsAgainstView.setText("-");
        }

        TextView pointsView = (TextView) layout.findViewById(R.id.tv_points);
        if (!TextUtils.isEmpty(info.score)) {
            pointsView.setText(info.score);
        } else {
            pointsView.setText("-");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the table's space in the layout while the placeholder is
     * shown.
     */
    public void setNoData() {
        centerLayout.setVisibility(INVISIBLE);
        noDataView.setVisibility(VISIBLE);
    }
}
