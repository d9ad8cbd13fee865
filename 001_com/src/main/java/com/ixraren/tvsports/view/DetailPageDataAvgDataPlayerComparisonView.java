/*
 * Fills a two-player comparison card from one MvpPlayer record and switches it between a narrow
 * and a wide layout. setData writes the title and both names, using a dash when a value is empty,
 * and loads both photos. It then strips null entries from the stat list and binds up to the first
 * three entries to the three bar charts, hiding any unused charts. setToWideStyle and
 * setToNarrowStyle resize the root, rewrite the photo margins through a ConstraintSet and pass the
 * same style change on to each bar chart. The wideStyle flag turns every repeated call to either
 * method into a no-op.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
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
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;

import java.util.Iterator;
import java.util.List;

public class DetailPageDataAvgDataPlayerComparisonView extends LinearLayout {
    private View rootView;
    private ConstraintLayout subMainLayout;
    private TextView rankTitle;
    private ImageView leftPlayerPhoto;
    private TextView leftPlayerName;
    private ImageView rightPlayerPhoto;
    private TextView rightPlayerName;
    private DetailPagePlayerAvgDataBarChartView firstBarChart;
    private DetailPagePlayerAvgDataBarChartView secondBarChart;
    private DetailPagePlayerAvgDataBarChartView thirdBarChart;

    /**
     * False until setToWideStyle runs, so the card is treated as narrow at first and
     * setToNarrowStyle does nothing on a freshly built view.
     */
    private boolean wideStyle;

    public DetailPageDataAvgDataPlayerComparisonView(Context context) {
        super(context);
        initViews();
    }

    public DetailPageDataAvgDataPlayerComparisonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailPageDataAvgDataPlayerComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor. The layout is inflated with this view as its parent and
     * attached to it, so the findViewById lookups below search the inflated children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_average_data_player_comparison, this, true);
        rootView = findViewById(R.id.ll_root_view);
        subMainLayout = findViewById(R.id.cl_sub_main_layout);
        rankTitle = findViewById(R.id.tv_rank_title);
        leftPlayerPhoto = findViewById(R.id.iv_left_player_photo);
        leftPlayerName = findViewById(R.id.tv_left_player_name);
        rightPlayerPhoto = findViewById(R.id.iv_right_player_photo);
        rightPlayerName = findViewById(R.id.tv_right_player_name);
        firstBarChart = findViewById(R.id.bar_chart_first);
        secondBarChart = findViewById(R.id.bar_chart_second);
        thirdBarChart = findViewById(R.id.bar_chart_third);
    }

    /**
     * playerData must not be null, because its fields are read without a check. Each photo loads
     * with the default player drawable as its placeholder.
     */
    public void setData(DetailPageDataResponseBean.MvpPlayer playerData) {
        if (TextUtils.isEmpty(playerData.type)) {
            rankTitle.setText("-");
        } else {
            rankTitle.setText(playerData.type);
        }
        if (TextUtils.isEmpty(playerData.homePlayerName)) {
            leftPlayerName.setText("-");
        } else {
            leftPlayerName.setText(playerData.homePlayerName);
        }
        ImageLoader.loadImage(CommonApplication.mContext, playerData.homePlayerUrl, leftPlayerPhoto, R.drawable.default_icon_player_photo);
        if (TextUtils.isEmpty(playerData.guestPlayerName)) {
            rightPlayerName.setText("-");
        } else {
            rightPlayerName.setText(playerData.guestPlayerName);
        }
        ImageLoader.loadImage(CommonApplication.mContext, playerData.guestPlayerUrl, rightPlayerPhoto, R.drawable.default_icon_player_photo);

        // This is the bean's own list, so removing nulls below also changes playerData.stat for
        // any other code that reads it.
        List<DetailPageDataResponseBean.MvpPlayer.StatEntity> statData = playerData.stat;
        // Nulls are removed through the iterator; removing them inside a for-each loop would throw
        // ConcurrentModificationException. Dropping them first means the size checks below count
        // only real entries: [a, null, b] becomes [a, b] and fills two charts.
        if (statData != null) {
            Iterator<DetailPageDataResponseBean.MvpPlayer.StatEntity> iterator = statData.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
        }
        // INVISIBLE rather than GONE keeps each chart's space, so the card keeps the same height
        // however many stats arrive. Entries after the third are ignored.
        if (statData == null || statData.size() == 0) {
            firstBarChart.setVisibility(INVISIBLE);
            secondBarChart.setVisibility(INVISIBLE);
            thirdBarChart.setVisibility(INVISIBLE);
        } else {
            firstBarChart.setVisibility(VISIBLE);
            firstBarChart.setData(statData.get(0));
            if (statData.size() > 1) {
                secondBarChart.setVisibility(VISIBLE);
                secondBarChart.setData(statData.get(1));
                if (statData.size() > 2) {
                    thirdBarChart.setVisibility(VISIBLE);
                    thirdBarChart.setData(statData.get(2));
                } else {
                    thirdBarChart.setVisibility(INVISIBLE);
                }
            } else {
                secondBarChart.setVisibility(INVISIBLE);
                thirdBarChart.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Widens the card, and acts only if it is not already wide.
     */
    public void setToWideStyle() {
        if (!wideStyle) {
            // A width of exactly 572 means the layout params hold unscaled values, so the wide
            // width and margins are written unscaled too. Any other width is treated as already
            // scaled, and SizeUtil scales the new values to match.
            if (rootView.getLayoutParams().width == 572) {
                rootView.getLayoutParams().width = 868;
                // Writing the width into the existing params does not request a new layout on its
                // own. Passing the params back through setLayoutParams does.
                rootView.setLayoutParams(rootView.getLayoutParams());
                // clone copies the current constraints of the sublayout's children, so applyTo
                // changes only the two photo margins when it writes the set back. The left photo's
                // right margin and the right photo's left margin are kept equal.
                ConstraintSet constraint = new ConstraintSet();
                constraint.clone(subMainLayout);
                constraint.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, 148);
                constraint.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, 148);
                constraint.applyTo(subMainLayout);
            } else {
                rootView.getLayoutParams().width = SizeUtil.getInstance(getContext()).scale(868);
                rootView.setLayoutParams(rootView.getLayoutParams());
                ConstraintSet constraint = new ConstraintSet();
                constraint.clone(subMainLayout);
                constraint.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, SizeUtil.getInstance(getContext()).scale(148));
                constraint.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, SizeUtil.getInstance(getContext()).scale(148));
                constraint.applyTo(subMainLayout);
            }
            // Each chart keeps its own style state, so the charts are switched in this same call
            // to stay in step with the card.
            firstBarChart.setToWideStyle();
            secondBarChart.setToWideStyle();
            thirdBarChart.setToWideStyle();
            wideStyle = true;
        }
    }

    /**
     * Mirror of setToWideStyle. It runs only when the card is wide and restores width 572 with
     * photo margins of 63. The values are unscaled when the width is exactly 868 and scaled
     * otherwise.
     */
    public void setToNarrowStyle() {
        if (wideStyle) {
            if (rootView.getLayoutParams().width == 868) {
                rootView.getLayoutParams().width = 572;
                rootView.setLayoutParams(rootView.getLayoutParams());
                ConstraintSet constraint = new ConstraintSet();
                constraint.clone(subMainLayout);
                constraint.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, 63);
                constraint.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, 63);
                constraint.applyTo(subMainLayout);
            } else {
                rootView.getLayoutParams().width = SizeUtil.getInstance(getContext()).scale(572);
                rootView.setLayoutParams(rootView.getLayoutParams());
                ConstraintSet constraint = new ConstraintSet();
                constraint.clone(subMainLayout);
                constraint.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, SizeUtil.getInstance(getContext()).scale(63));
                constraint.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, SizeUtil.getInstance(getContext()).scale(63));
                constraint.applyTo(subMainLayout);
            }
            firstBarChart.setToNarrowStyle();
            secondBarChart.setToNarrowStyle();
            thirdBarChart.setToNarrowStyle();
            wideStyle = false;
        }
    }
}
