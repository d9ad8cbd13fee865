/*
 * Shows two or three player comparison rows built from a list of MvpPlayer records. Through its
 * base class, the card also reports when it becomes half visible. With two records the middle row
 * is hidden and the outer rows switch to wide style. With three records all rows are shown in
 * narrow style.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;

import java.util.List;

public class DetailPageDataRankView extends DetailPageDataBaseView {
    private DetailPageDataRankPlayerComparisonView firstView;
    private DetailPageDataRankPlayerComparisonView secondView;
    private DetailPageDataRankPlayerComparisonView thirdView;

    private boolean twoPlayerMode;

    public DetailPageDataRankView(Context context) {
        super(context);
    }

    public DetailPageDataRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageDataRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Calling super first registers the visibility listener before this layout is inflated.
        super.initViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_rank, this, true);
        firstView = findViewById(R.id.dp_data_rank_view_first);
        secondView = findViewById(R.id.dp_data_rank_view_second);
        thirdView = findViewById(R.id.dp_data_rank_view_third);
    }

    /**
     * data must not be null. A list of any size other than two or three is ignored, and the rows
     * keep their previous content.
     */
    public void setData(List<DetailPageDataResponseBean.MvpPlayer> data) {
        if (data.size() == 2) {
            // The style switch runs only when the mode changes. twoPlayerMode starts false, which
            // matches the rows' initial narrow state.
            if (!twoPlayerMode) {
                secondView.setVisibility(GONE);
                firstView.setToWideStyle();
                thirdView.setToWideStyle();
                twoPlayerMode = true;
            }
            firstView.setData(data.get(0));
            thirdView.setData(data.get(1));
        } else if (data.size() == 3) {
            if (twoPlayerMode) {
                // secondView was never widened, so its own wideStyle guard makes this call a
                // no-op.
                firstView.setToNarrowStyle();
                secondView.setToNarrowStyle();
                thirdView.setToNarrowStyle();
                secondView.setVisibility(VISIBLE);
                twoPlayerMode = false;
            }
            firstView.setData(data.get(0));
            secondView.setData(data.get(1));
            thirdView.setData(data.get(2));
        }
    }
}
