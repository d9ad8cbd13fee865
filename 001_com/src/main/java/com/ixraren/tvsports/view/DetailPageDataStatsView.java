/*
 * Shows a match statistics panel made of three arc charts, three bar charts and two fouls panels,
 * one per team. initViews inflates the layout and puts every chart into its empty state with a
 * title. setData walks a list of labelled entries and sends each one to the chart or fouls cells
 * named by its label. setNoData hides the arc and fouls sections and shows a placeholder, and
 * setData shows them again when it gets at least one entry.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;

import java.util.List;

public class DetailPageDataStatsView extends DetailPageDataBaseView {

    private DetailPageDataPercentArcView leftArc;
    private DetailPageDataPercentArcView centerArc;
    private DetailPageDataPercentArcView rightArc;
    private DetailPageDataStatsFoulsView leftFoulsView;
    private DetailPageDataStatsFoulsView rightFoulsView;
    private DetailPageDataStatsBarChartView firstBarChart;
    private DetailPageDataStatsBarChartView secondBarChart;
    private DetailPageDataStatsBarChartView thirdBarChart;
    private ConstraintLayout arcLayout;
    private ConstraintLayout foulsLayout;
    private TextView noDataView;

    public DetailPageDataStatsView(Context context) {
        super(context);
    }

    public DetailPageDataStatsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageDataStatsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With attachToRoot true, inflate returns this view itself, so content.findViewById
        // searches the same tree as the plain findViewById calls below.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_stats, this, true);
        centerArc = (DetailPageDataPercentArcView) content.findViewById(R.id.dpa_center_arc);
        leftArc = (DetailPageDataPercentArcView) content.findViewById(R.id.dpa_left_arc);
        rightArc = (DetailPageDataPercentArcView) content.findViewById(R.id.dpa_right_arc);
        leftFoulsView = (DetailPageDataStatsFoulsView) findViewById(R.id.dp_fouls_view_left_team);
        firstBarChart = (DetailPageDataStatsBarChartView) findViewById(R.id.bar_chart_first);
        secondBarChart = (DetailPageDataStatsBarChartView) findViewById(R.id.bar_chart_second);
        thirdBarChart = (DetailPageDataStatsBarChartView) findViewById(R.id.bar_chart_third);
        rightFoulsView = (DetailPageDataStatsFoulsView) findViewById(R.id.dp_fouls_view_right_team);
        arcLayout = (ConstraintLayout) findViewById(R.id.cl_arc_layout);
        foulsLayout = (ConstraintLayout) findViewById(R.id.cl_fouls_layout);
        noDataView = (TextView) findViewById(R.id.tv_no_data);

        // These titles are the chart captions; the centre one contains a line break, so it differs
        // from the label "传球成功率" that setData matches for that chart.
        leftArc.setToInitMode("控球率");
        centerArc.setToInitMode("传球\n成功率");
        rightArc.setToInitMode("犯规");
        leftFoulsView.setToNullMode();
        rightFoulsView.setToNullMode();
        firstBarChart.setToInitMode("进球");
        secondBarChart.setToInitMode("射正");
        thirdBarChart.setToInitMode("射门");
    }

    public void setData(List<DetailPageDataResponseBean.ScoreDataEntity> datas) {
        // A null or empty list returns before touching visibility, so a panel in the no-data state
        // stays that way and any earlier values stay on screen.
        if (datas == null || datas.size() < 1) {
            return;
        }
        arcLayout.setVisibility(VISIBLE);
        foulsLayout.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        for (DetailPageDataResponseBean.ScoreDataEntity data : datas) {
            // Entries with no label are skipped and labels not listed in the switch are ignored;
            // when a label repeats, the later entry overwrites the earlier one.
            if (data == null || TextUtils.isEmpty(data.label)) {
                continue;
            }

            ComparisonChartView comparisonChartView = null;
            switch (data.label) {
                case "控球率":
                    comparisonChartView = leftArc;
                    break;
                case "传球成功率":
                    comparisonChartView = centerArc;
                    break;
                case "犯规":
                    comparisonChartView = rightArc;
                    break;
                case "进球":
                    comparisonChartView = firstBarChart;
                    break;
                case "射正":
                    comparisonChartView = secondBarChart;
                    break;
                case "射门":
                    comparisonChartView = thirdBarChart;
                    break;
                // Fouls labels write the home text to the left panel and the guest text to the
                // right, and they leave the chart reference null, so their numeric values are not
                // used.
                case "红牌":
                    leftFoulsView.setRedCardNumber(data.homeText);
                    rightFoulsView.setRedCardNumber(data.guestText);
                    break;
                case "黄牌":
                    leftFoulsView.setYellowCardNumber(data.homeText);
                    rightFoulsView.setYellowCardNumber(data.guestText);
                    break;
                case "角球":
                    leftFoulsView.setCornerKickNumber(data.homeText);
                    rightFoulsView.setCornerKickNumber(data.guestText);
                    break;
                case "任意球":
                    leftFoulsView.setFreeKick(data.homeText);
                    rightFoulsView.setFreeKick(data.guestText);
                    break;
            }
            // Chart entries pass home first and guest second, so the home team is always drawn on
            // the left.
            if (comparisonChartView != null) {
                comparisonChartView.setData(data.homeValue, data.homeText, data.guestValue, data.guestText);
            }
        }
    }

    public void setNoData() {
        arcLayout.setVisibility(GONE);
        foulsLayout.setVisibility(GONE);
        noDataView.setVisibility(VISIBLE);
    }
}
