/*
 * Shows one labelled stat as two horizontal bars, home on the left and guest on the right, with
 * their text values beside them. The constructors fix the bar width range, initViews inflates the
 * layout and binds its parts, and setData splits maxBarWidth between the two bars in proportion to
 * the two numeric values. setToWideStyle and setToNarrowStyle toggle the row between two widths
 * and change maxBarWidth. Only setData reads maxBarWidth, so the bars keep their old widths after
 * a style switch until setData is called again.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;

public class DetailPagePlayerAvgDataBarChartView extends LinearLayout {

    private View rootView;
    private TextView titleView;
    private View leftRect;
    private View rightRect;
    private TextView leftValueView;
    private TextView rightValueView;
    /**
     * Upper bound in pixels for one bar, scaled from 168 in narrow style or 270 in wide style;
     * setData gives each side its share of this.
     */
    private int maxBarWidth;
    /**
     * Lower bound so that a zero or tiny value still leaves a visible stub; each side is clamped
     * on its own, so the two bars can add up to more than maxBarWidth.
     */
    private int minBarWidth;
    /**
     * True after setToWideStyle and false after setToNarrowStyle; each of those methods returns
     * early if the row is already in its style.
     */
    private boolean wideMode;

    public DetailPagePlayerAvgDataBarChartView(Context context) {
        super(context);
        maxBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(168);
        minBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(12);
        initViews();
    }

    public DetailPagePlayerAvgDataBarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(168);
        minBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(12);
        initViews();
    }

    public DetailPagePlayerAvgDataBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(168);
        minBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(12);
        initViews();
    }

    private void initViews() {
        // Attaches the layout as children of this view; the lookups and typeface calls below
        // depend on the views it creates.
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_player_average_data_bar_chart, this, true);
        rootView = findViewById(R.id.cl_root_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        leftRect = findViewById(R.id.v_left_rect);
        rightRect = findViewById(R.id.v_right_rect);
        leftValueView = (TextView) findViewById(R.id.tv_left_value);
        rightValueView = (TextView) findViewById(R.id.tv_right_value);
        Typeface standDINCondensedTypeface = TypefaceManager.getInstance().getTypeface(getContext());
        leftValueView.setTypeface(standDINCondensedTypeface);
        rightValueView.setTypeface(standDINCondensedTypeface);
    }

    /**
     * The entity must not be null, and it is read for label, homeText/homeValue and
     * guestText/guestValue.
     */
    public void setData(DetailPageDataResponseBean.MvpPlayer.StatEntity statEntity) {
        if (TextUtils.isEmpty(statEntity.label)) {
            titleView.setText("-");
        } else {
            titleView.setText(statEntity.label);
        }

        // A blank display text also sets the matching numeric value to "0" in the passed entity
        // itself, so that side draws as zero and the caller's object is changed.
        if (TextUtils.isEmpty(statEntity.homeText)) {
            leftValueView.setText("-");
            statEntity.homeValue = "0";
        } else {
            leftValueView.setText(statEntity.homeText);
        }

        if (TextUtils.isEmpty(statEntity.guestText)) {
            rightValueView.setText("-");
            statEntity.guestValue = "0";
        } else {
            rightValueView.setText(statEntity.guestText);
        }

        float leftValue = NumberParser.parseFloat(statEntity.homeValue);
        float rightValue = NumberParser.parseFloat(statEntity.guestValue);
        int leftBarWidth, rightBarWidth;
        // A negative value on either side drops the proportional split, and both bars get the
        // minimum width.
        if (leftValue < 0 || rightValue < 0) {
            leftBarWidth = minBarWidth;
            rightBarWidth = minBarWidth;
        } else if (leftValue + rightValue == 0) {
            leftBarWidth = minBarWidth;
            rightBarWidth = minBarWidth;
        } else {
            // Each side gets its fraction of the total times maxBarWidth, truncated: with
            // maxBarWidth 168, home 3 and guest 1 give 0.75 × 168 = 126 and 0.25 × 168 = 42; home
            // 0 and guest 5 give 0 and 168, and the 0 is then raised to minBarWidth.
            leftBarWidth = (int) ((leftValue / (leftValue + rightValue)) * maxBarWidth);
            if (leftBarWidth < minBarWidth) {
                leftBarWidth = minBarWidth;
            }
            rightBarWidth = (int) ((rightValue / (leftValue + rightValue)) * maxBarWidth);
            if (rightBarWidth < minBarWidth) {
                rightBarWidth = minBarWidth;
            }
        }

        // The widths are written into the existing layout params, and setting the params back
        // requests a layout pass with the new sizes.
        leftRect.getLayoutParams().width = leftBarWidth;
        rightRect.getLayoutParams().width = rightBarWidth;
        leftRect.setLayoutParams(leftRect.getLayoutParams());
        rightRect.setLayoutParams(rightRect.getLayoutParams());
    }

    /**
     * Widens the row to 732 and both value columns to 94, and raises maxBarWidth to a scaled 270.
     */
    public void setToWideStyle() {
        if (wideMode) {
            return;
        }
        maxBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(270);
        // When the root width is exactly 496, the new widths are applied unscaled; otherwise they
        // go through SizeUtil scaling.
        if (rootView.getLayoutParams().width == 496) {
            rootView.getLayoutParams().width = 732;
            rootView.setLayoutParams(rootView.getLayoutParams());
            // The constraint set is copied from the current root, so applying it back changes only
            // the two value column widths; rootView must be a ConstraintLayout for these casts.
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) rootView);
            set.constrainWidth(R.id.tv_left_value, 94);
            set.constrainWidth(R.id.tv_right_value, 94);
            set.applyTo((ConstraintLayout) rootView);
        } else {
            rootView.getLayoutParams().width = SizeUtil.getInstance(getContext()).scaleWidth(732);
            rootView.setLayoutParams(rootView.getLayoutParams());
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) rootView);
            set.constrainWidth(R.id.tv_left_value, SizeUtil.getInstance(getContext()).scaleWidth(94));
            set.constrainWidth(R.id.tv_right_value, SizeUtil.getInstance(getContext()).scaleWidth(94));
            set.applyTo((ConstraintLayout) rootView);
        }
        wideMode = true;
    }

    /**
     * Mirror of setToWideStyle: the row goes back to 496, the value columns to 78 and maxBarWidth
     * to a scaled 168, with the same exact-width check choosing unscaled or scaled sizes.
     */
    public void setToNarrowStyle() {
        if (!wideMode) {
            return;
        }
        maxBarWidth = SizeUtil.getInstance(getContext()).scaleWidth(168);
        if (rootView.getLayoutParams().width == 732) {
            rootView.getLayoutParams().width = 496;
            rootView.setLayoutParams(rootView.getLayoutParams());
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) rootView);
            set.constrainWidth(R.id.tv_left_value, 78);
            set.constrainWidth(R.id.tv_right_value, 78);
            set.applyTo((ConstraintLayout) rootView);
        } else {
            rootView.getLayoutParams().width = SizeUtil.getInstance(getContext()).scaleWidth(496);
            rootView.setLayoutParams(rootView.getLayoutParams());
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) rootView);
            set.constrainWidth(R.id.tv_left_value, SizeUtil.getInstance(getContext()).scaleWidth(78));
            set.constrainWidth(R.id.tv_right_value, SizeUtil.getInstance(getContext()).scaleWidth(78));
            set.applyTo((ConstraintLayout) rootView);
        }
        wideMode = false;
    }
}
