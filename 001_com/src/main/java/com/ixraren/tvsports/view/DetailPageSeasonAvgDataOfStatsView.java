/*
 * Shows a team's season averages as three arc charts and five bar charts, each tied to one fixed
 * label string. initViews binds the eight charts and puts each into its initial state with its
 * label. setData sends each stat entry to the chart with the same label through their shared
 * ComparisonChartView type. setNoData hides all the charts and shows a text view in their place,
 * and setData undoes that by restoring visibility first.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;

import java.util.List;

public class DetailPageSeasonAvgDataOfStatsView extends DetailPageDataBaseView {

    private DetailPageDataPercentArcView firstArc;
    private DetailPageDataPercentArcView secondArc;
    private DetailPageDataPercentArcView thirdArc;

    private DetailPageTeamAvgDataBarChartView firstBarChart;
    private DetailPageTeamAvgDataBarChartView secondBarChart;
    private DetailPageTeamAvgDataBarChartView thirdBarChart;
    private DetailPageTeamAvgDataBarChartView fourthBarChart;
    private DetailPageTeamAvgDataBarChartView fifthBarChart;

    /**
     * Parent of the five bar charts, hidden and shown as one unit.
     */
    private LinearLayout barChartLayout;
    private TextView noDataView;

    public DetailPageSeasonAvgDataOfStatsView(Context context) {
        super(context);
    }

    public DetailPageSeasonAvgDataOfStatsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageSeasonAvgDataOfStatsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_team_season_avarage_data, this, true);
        firstArc = (DetailPageDataPercentArcView) findViewById(R.id.dpa_arc_first);
        secondArc = (DetailPageDataPercentArcView) findViewById(R.id.dpa_arc_second);
        thirdArc = (DetailPageDataPercentArcView) findViewById(R.id.dpa_arc_third);
        firstBarChart = (DetailPageTeamAvgDataBarChartView) findViewById(R.id.bar_chart_first);
        secondBarChart = (DetailPageTeamAvgDataBarChartView) findViewById(R.id.bar_chart_second);
        thirdBarChart = (DetailPageTeamAvgDataBarChartView) findViewById(R.id.bar_chart_third);
        fourthBarChart = (DetailPageTeamAvgDataBarChartView) findViewById(R.id.bar_chart_fourth);
        fifthBarChart = (DetailPageTeamAvgDataBarChartView) findViewById(R.id.bar_chart_fifth);
        barChartLayout = (LinearLayout) findViewById(R.id.ll_bar_chart_layout);
        noDataView = (TextView) findViewById(R.id.tv_no_data);

        // These label strings must match the case strings in setData exactly, or entries for that
        // chart are never routed to it.
        firstArc.setToInitMode("进球");
        secondArc.setToInitMode("控球率");
        thirdArc.setToInitMode("犯规");
        firstBarChart.setToInitMode("射门");
        secondBarChart.setToInitMode("传球成功率");
        thirdBarChart.setToInitMode("抢断");
        fourthBarChart.setToInitMode("越位");
        fifthBarChart.setToInitMode("角球");
    }

    public void setData(List<DetailPageDataResponseBean.ScoreDataEntity> list) {
        // Visibility is reset first so that data arriving after setNoData is shown again.
        firstArc.setVisibility(VISIBLE);
        secondArc.setVisibility(VISIBLE);
        thirdArc.setVisibility(VISIBLE);
        barChartLayout.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        // A chart whose label is absent from the list keeps what it showed before and is not
        // reset; if two entries share a label, the later one wins.
        for (DetailPageDataResponseBean.ScoreDataEntity statEntity: list) {
            // Null entries and entries without a label are skipped, and the loop goes on.
            if (statEntity == null) {
                continue;
            }
            if (TextUtils.isEmpty(statEntity.label)) {
                continue;
            }
            ComparisonChartView view = null;
            // A label that matches no case leaves view null, so unknown stats are ignored.
            switch (statEntity.label) {
                case "进球":
                    view = firstArc;
                    break;
                case "控球率":
                    view = secondArc;
                    break;
                case "犯规":
                    view = thirdArc;
                    break;
                case "射门":
                    view = firstBarChart;
                    break;
                case "传球成功率":
                    view = secondBarChart;
                    break;
                case "抢断":
                    view = thirdBarChart;
                    break;
                case "越位":
                    view = fourthBarChart;
                    break;
                case "角球":
                    view = fifthBarChart;
                    break;
            }

            if (null != view) {
                // Each chart receives both numeric values and both display texts, home first.
                view.setData(statEntity.homeValue, statEntity.homeText, statEntity.guestValue, statEntity.guestText);
            }
        }
    }

    /**
     * Only changes visibility; the charts keep their last values until the next setData.
     */
    public void setNoData() {
        firstArc.setVisibility(GONE);
        secondArc.setVisibility(GONE);
        thirdArc.setVisibility(GONE);
        barChartLayout.setVisibility(GONE);
        noDataView.setVisibility(VISIBLE);
    }
}
