/*
 * Draws one team stat as two stacked bars, home on top and guest below. Each bar is a text view:
 * its width shows the value and its text shows the display value. setData computes both widths
 * from the parsed values and then sets the texts. setToInitMode shows the empty state through
 * setData, and setTitle fills the heading.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.TypefaceManager;

public class DetailPageTeamAvgDataBarChartView extends ComparisonChartView {

    private TextView titleView;
    private TextView topValueView;
    private TextView bottomValueView;
    private String title4;

    public DetailPageTeamAvgDataBarChartView(Context context) {
        super(context);
    }

    public DetailPageTeamAvgDataBarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageTeamAvgDataBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_team_average_data_bar_chart, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        topValueView = (TextView) findViewById(R.id.tv_top_value);
        bottomValueView = (TextView) findViewById(R.id.tv_bottom_value);
        Typeface standDINCondensedTypeface = TypefaceManager.getInstance().getTypeface(getContext());
        topValueView.setTypeface(standDINCondensedTypeface);
        bottomValueView.setTypeface(standDINCondensedTypeface);
    }

    @Override
    public void setData(String homeValue, String homeText, String guestValue, String guestText) {
        float leftValue = NumberParser.parseFloat(homeValue);
        float rightValue = NumberParser.parseFloat(guestValue);
        // Negative values count as zero, so no width is ever computed from a negative value.
        if (leftValue < 0) {
            leftValue = 0;
        }
        if (rightValue < 0) {
            rightValue = 0;
        }
        // Widths are raw, unscaled pixels. The larger value gets 270, the smaller gets its ratio
        // of 270 with a floor of 30, and two zeros give 30 each.
        if (leftValue == 0 && rightValue == 0) {
            topValueView.getLayoutParams().width = 30;
            bottomValueView.getLayoutParams().width = 30;
        } else if (leftValue == rightValue) {
            topValueView.getLayoutParams().width = 270;
            bottomValueView.getLayoutParams().width = 270;
        } else if (leftValue > rightValue) {
            topValueView.getLayoutParams().width = 270;
            int w = (int) (270 * rightValue / leftValue);
            if (w < 30) {
                w = 30;
            }
            bottomValueView.getLayoutParams().width = w;
        } else {
            bottomValueView.getLayoutParams().width = 270;
            int w = (int) (270 * leftValue / rightValue);
            if (w < 30) {
                w = 30;
            }
            topValueView.getLayoutParams().width = w;
        }
        // Setting the params back requests a layout pass with the new widths.
        topValueView.setLayoutParams(topValueView.getLayoutParams());
        bottomValueView.setLayoutParams(bottomValueView.getLayoutParams());

        // A blank display text shows "-"; the widths above come only from the numeric values, so a
        // blank text does not change a bar.
        if (TextUtils.isEmpty(homeText)) {
            topValueView.setText("-");
        } else {
            topValueView.setText(homeText);
        }
        if (TextUtils.isEmpty(guestText)) {
            bottomValueView.setText("-");
        } else {
            bottomValueView.setText(guestText);
        }
    }

    @Override
    public void setTitle(String title) {
        title4 = title;
        titleView.setText(title);
    }

    @Override
    public void setToInitMode() {
        // Both values are zero, so both bars take the 30-pixel minimum and both texts read "-".
        setData("0", "-", "0", "-");
    }
}
