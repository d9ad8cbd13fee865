/*
 * Base chart row whose constructors all call the overridable initView hook; setData and
 * setToInitMode are empty hooks for subclasses, and only the title is stored here.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ComparisonChartView extends LinearLayout {

    protected String title;

    public ComparisonChartView(Context context) {
        super(context);

        initView();
    }

    public ComparisonChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ComparisonChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    protected void initView() {
    }

    public void setData(String statsVal, String title, String host, String guest) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setToInitMode() {
    }

    /**
     * Stores the title before calling the no-argument reset, so an override of that reset can
     * already read getTitle().
     */
    public void setToInitMode(String title) {
        setTitle(title);

        setToInitMode();
    }
}
