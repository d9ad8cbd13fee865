/*
 * Shows two values side by side, with an arc whose sweep is the left value's share of the total.
 * setData writes both labels, using a dash for empty text, and turns the two numeric strings into
 * a sweep angle. setToInitMode resets the view to dashes and a half arc.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.TypefaceManager;

public class DetailPageDataPercentArcView extends ComparisonChartView {
    private View contentView;
    private TextView leftValueView;
    private TextView rightValueView;
    private String title3;

    public DetailPageDataPercentArcView(Context context) {
        super(context);
    }

    public DetailPageDataPercentArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageDataPercentArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the shared typeface to both value labels. setData looks these views up again and
     * stores them in the fields.
     */
    @Override
    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_percent_arc, this, true);
        TextView leftView = findViewById(R.id.tv_left_value);
        TextView rightView = findViewById(R.id.tv_right_value);
        Typeface typeface = TypefaceManager.getInstance().getTypeface(getContext());
        leftView.setTypeface(typeface);
        rightView.setTypeface(typeface);
    }

    @Override
    public void setData(String leftData, String leftText, String rightData, String rightText) {
        leftValueView = contentView.findViewById(R.id.tv_left_value);
        rightValueView = contentView.findViewById(R.id.tv_right_value);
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

        float leftNumber = NumberParser.parseFloat(leftData);
        float rightNumber = NumberParser.parseFloat(rightData);
        // A negative value on either side gives no arc, and a zero total gives an even split.
        // Otherwise the share is left divided by the sum: 3 and 1 give 0.75, which is a 270 degree
        // sweep.
        float percent = leftNumber < 0 || rightNumber < 0 ? 0 : (leftNumber + rightNumber == 0 ? 0.5f : leftNumber / (leftNumber + rightNumber));
        PercentArcView percentArcView = contentView.findViewById(R.id.pa_percent_arc);
        percentArcView.setSweepAngle(percent * 360);
    }

    @Override
    public void setTitle(String title) {
        // The title is kept in title3 as well as being shown. The superclass setTitle is not
        // called.
        this.title3 = title;
        TextView titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(title);
    }

    @Override
    public void setToInitMode() {
        // Both values are zero, so the sweep falls into the even-split case and draws 180 degrees.
        setData("0", "-", "0", "-");
    }
}
