/*
 * Draws one labelled comparison row as two bars, one per team, whose widths come from parsed
 * numeric values and whose text comes from separate display strings. setData parses both values,
 * asks SizeSplitter to divide the width between the configured minimum and maximum, and applies
 * the results to the two value labels, which act as the bars. setToInitMode resets the row to zero
 * values with dash labels, and setTitle passes the title to the parent and also shows it in the
 * title label.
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
import com.ixraren.tvsports.common.utils.SizeSplitter;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;

public class DetailPageDataStatsBarChartView extends ComparisonChartView {

    private TextView titleView;
    private TextView leftValueView;
    private TextView rightValueView;

    /**
     * Upper and lower bar widths, scaled by SizeUtil and passed to SizeSplitter for every row.
     */
    private final int barMaxWidth = SizeUtil.getInstance(getContext()).adjustSize(240);
    private final int barMinWidth = SizeUtil.getInstance(getContext()).adjustSize(30);

    public DetailPageDataStatsBarChartView(Context context) {
        super(context);
    }

    public DetailPageDataStatsBarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageDataStatsBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_stats_bar_chart, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        leftValueView = (TextView) findViewById(R.id.tv_left_value);
        rightValueView = (TextView) findViewById(R.id.tv_right_value);

        Typeface typeface = TypefaceManager.getInstance().getTypeface(getContext());
        leftValueView.setTypeface(typeface);
        rightValueView.setTypeface(typeface);
    }

    @Override
    public void setData(String leftValue, String leftText, String rightValue, String rightText) {
        SizeSplitter.SplitResult splitResult = SizeSplitter.split(NumberParser.parseNumber(leftValue),
                NumberParser.parseNumber(rightValue), barMinWidth, barMaxWidth);

        // The split sizes are truncated to whole pixels, and setLayoutParams is called again so
        // the changed widths take effect in a new layout pass.
        leftValueView.getLayoutParams().width = (int) splitResult.firstSize;
        rightValueView.getLayoutParams().width = (int) splitResult.secondSize;
        leftValueView.setLayoutParams(leftValueView.getLayoutParams());
        rightValueView.setLayoutParams(rightValueView.getLayoutParams());

        // Display text is separate from the numeric value, so a row can show "-" even when its bar
        // width came from a parsed number.
        if (TextUtils.isEmpty(leftText)) {
            leftValueView.setText("-");
        } else {
            leftValueView.setText(leftText);
        }

        if (TextUtils.isEmpty(rightText)) {
            rightValueView.setText("-");
        } else {
            rightValueView.setText(rightText);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void setToInitMode() {
        // Goes through setData, so the reset bars are sized by the same split rules as real data.
        setData("0", "-", "0", "-");
    }
}
