/*
 * Shows two or three player comparisons side by side and picks the layout from the list size.
 * initViews binds the three comparison views. setData fills them in list order, and when the count
 * moves between three and two it hides or shows the center view and switches the style of the
 * outer views once, which narrowMode records.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;

import java.util.List;

public class DetailPageSeasonAvgDataOfRankView extends DetailPageDataBaseView {

    private DetailPageDataAvgDataPlayerComparisonView leftView;
    private DetailPageDataAvgDataPlayerComparisonView centerView;
    private DetailPageDataAvgDataPlayerComparisonView rightView;
    /**
     * True while only two entries are shown, with the center view hidden and the outer views in
     * wide style; it starts false, which matches the three-view layout.
     */
    private boolean narrowMode;

    public DetailPageSeasonAvgDataOfRankView(Context context) {
        super(context);
    }

    public DetailPageSeasonAvgDataOfRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageSeasonAvgDataOfRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_player_average_data, this, true);
        leftView = (DetailPageDataAvgDataPlayerComparisonView) findViewById(R.id.comparison_view_left);
        centerView = (DetailPageDataAvgDataPlayerComparisonView) findViewById(R.id.comparison_view_center);
        rightView = (DetailPageDataAvgDataPlayerComparisonView) findViewById(R.id.comparison_view_right);
    }

    public void setData(List<DetailPageDataResponseBean.MvpPlayer> list) {
        // A list of any size other than three or two changes nothing, so the earlier data stays on
        // screen.
        if (list.size() == 3) {
            // The style switch runs only when the count changes, so repeated lists of the same
            // size just refresh the data.
            if (narrowMode) {
                centerView.setVisibility(VISIBLE);
                leftView.setToNarrowStyle();
                rightView.setToNarrowStyle();
                narrowMode = false;
            }
            leftView.setData(list.get(0));
            centerView.setData(list.get(1));
            rightView.setData(list.get(2));
        } else if (list.size() == 2) {
            if (!narrowMode) {
                centerView.setVisibility(GONE);
                leftView.setToWideStyle();
                rightView.setToWideStyle();
                narrowMode = true;
            }
            // With two entries, the first goes to the left view and the second to the right view.
            leftView.setData(list.get(0));
            rightView.setData(list.get(1));
        }
    }

}
