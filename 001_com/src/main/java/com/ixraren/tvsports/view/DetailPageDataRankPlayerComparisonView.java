/*
 * Compares one statistic between two players with a pair of vertical bars, photos and names, and
 * switches between a narrow and a wide width. The four-string setData sets the value labels and
 * the bar heights. It scales the larger value to maxHeight and the smaller one in proportion,
 * never below minHeight. The MvpPlayer overload fills the title, names and photos, then passes
 * only the first stat entry through the same path. setToWideStyle and setToNarrowStyle resize the
 * root and rewrite three margins, and the wideStyle flag makes repeated calls do nothing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;

import java.util.List;

public class DetailPageDataRankPlayerComparisonView extends ComparisonChartView {
    /**
     * Bar height bounds in pixels, scaled by SizeUtil from 10 and 180.
     */
    private final int minHeight = SizeUtil.getInstance(getContext()).scale(10);
    private final int maxHeight = SizeUtil.getInstance(getContext()).scale(180);
    private ConstraintLayout rootLayout;
    private ImageView leftPhoto;
    private ImageView rightPhoto;
    private TextView titleView;
    private TextView leftValueView;
    private TextView rightValueView;
    private TextView leftPlayerName;
    private TextView rightPlayerName;
    private View leftRect;
    private View rightRect;

    /**
     * False at construction, so the layout is treated as narrow at first and setToNarrowStyle is a
     * no-op until setToWideStyle has run.
     */
    private boolean wideStyle;

    public DetailPageDataRankPlayerComparisonView(Context context) {
        super(context);
    }

    public DetailPageDataRankPlayerComparisonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPageDataRankPlayerComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates into this view and caches the child views. setData and the style methods rely on
     * these fields being set.
     */
    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data_rank_player_comparison, this, true);
        rootLayout = findViewById(R.id.cl_root_view);
        titleView = findViewById(R.id.tv_title);
        leftRect = findViewById(R.id.v_left_rect);
        rightRect = findViewById(R.id.v_right_rect);
        leftValueView = findViewById(R.id.tv_left_value);
        rightValueView = findViewById(R.id.tv_right_value);
        leftPhoto = findViewById(R.id.iv_left_player_photo);
        leftPlayerName = findViewById(R.id.tv_left_player_name);
        rightPhoto = findViewById(R.id.iv_right_player_photo);
        rightPlayerName = findViewById(R.id.tv_right_player_name);
        Typeface typeface = TypefaceManager.getInstance().getTypeface(getContext());
        leftValueView.setTypeface(typeface);
        rightValueView.setTypeface(typeface);
    }

    @Override
    public void setData(String leftData, String leftText, String rightData, String rightText) {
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
        // The numeric values only drive the bar heights. The labels above show the text arguments
        // as given.
        float leftFloatData = NumberParser.parseFloat(leftData);
        float rightFloatData = NumberParser.parseFloat(rightData);
        // Negative values are clamped to zero, so they draw the same as zero.
        if (leftFloatData < 0) {
            leftFloatData = 0;
        }
        if (rightFloatData < 0) {
            rightFloatData = 0;
        }
        // If both values are zero, both bars get the minimum height. If they are equal and
        // non-zero, both bars are full height.
        if (leftFloatData == 0 && rightFloatData == 0) {
            leftRect.getLayoutParams().height = minHeight;
            rightRect.getLayoutParams().height = minHeight;
        } else if (leftFloatData == rightFloatData) {
            leftRect.getLayoutParams().height = maxHeight;
            rightRect.getLayoutParams().height = maxHeight;
        } else if (leftFloatData > rightFloatData) {
            leftRect.getLayoutParams().height = maxHeight;
            int rightHeight = (int) (rightFloatData * maxHeight / leftFloatData);
            if (rightHeight < minHeight) {
                rightHeight = minHeight;
            }
            rightRect.getLayoutParams().height = rightHeight;
        } else {
            rightRect.getLayoutParams().height = maxHeight;
            int leftHeight = (int) (leftFloatData * maxHeight / rightFloatData);
            if (leftHeight < minHeight) {
                leftHeight = minHeight;
            }
            leftRect.getLayoutParams().height = leftHeight;
        }
        // The heights were written into the existing params. setLayoutParams is the call that
        // requests the new layout.
        leftRect.setLayoutParams(leftRect.getLayoutParams());
        rightRect.setLayoutParams(rightRect.getLayoutParams());
    }

    /**
     * A null record leaves the view unchanged. Only stat.get(0) is shown. A null first entry falls
     * back to zeros and dashes, which draws two minimum-height bars.
     */
    public void setData(DetailPageDataResponseBean.MvpPlayer playerData) {
        if (playerData != null) {
            setTitle(playerData.type);
            setPlayerNames(playerData.homePlayerName, playerData.guestPlayerName);
            loadPlayerPhotos(playerData.homePlayerUrl, playerData.guestPlayerUrl);
            List<DetailPageDataResponseBean.MvpPlayer.StatEntity> statData = playerData.stat;
            if (statData.get(0) == null) {
                setData("0", "-", "0", "-");
            } else {
                DetailPageDataResponseBean.MvpPlayer.StatEntity data = statData.get(0);
                setData(data.homeValue, data.homeText, data.guestValue, data.guestText);
            }
        }
    }

    /**
     * Passes the title to the superclass before showing it in the title label.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    /**
     * Empty or null names are shown as a dash.
     */
    private void setPlayerNames(String leftName, String rightName) {
        if (TextUtils.isEmpty(leftName)) {
            leftPlayerName.setText("-");
        } else {
            leftPlayerName.setText(leftName);
        }
        if (TextUtils.isEmpty(rightName)) {
            rightPlayerName.setText("-");
        } else {
            rightPlayerName.setText(rightName);
        }
    }

    /**
     * Both photos show the default player drawable as a placeholder.
     */
    private void loadPlayerPhotos(String leftUrl, String rightUrl) {
        ImageLoader.loadImage(CommonApplication.mContext, leftUrl, leftPhoto, R.drawable.default_icon_player_photo);
        ImageLoader.loadImage(CommonApplication.mContext, rightUrl, rightPhoto, R.drawable.default_icon_player_photo);
    }

    /**
     * Acts only when the view is not already wide.
     */
    public void setToWideStyle() {
        if (!wideStyle) {
            // A width of exactly 572 marks unscaled layout values, so the wide width and margins
            // are written unscaled. Any other width gets values scaled by SizeUtil.
            if (rootLayout.getLayoutParams().width == 572) {
                rootLayout.getLayoutParams().width = 868;
                rootLayout.setLayoutParams(rootLayout.getLayoutParams());
                // clone copies the root's current constraints, so applying the set back changes
                // only the two photo margins and the left bar's right margin.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootLayout);
                constraintSet.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, 135);
                constraintSet.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, 135);
                constraintSet.setMargin(R.id.v_left_rect, ConstraintSet.RIGHT, 36);
                constraintSet.applyTo(rootLayout);
            } else {
                rootLayout.getLayoutParams().width = SizeUtil.getInstance(getContext()).scale(868);
                rootLayout.setLayoutParams(rootLayout.getLayoutParams());
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootLayout);
                constraintSet.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, SizeUtil.getInstance(getContext()).scale(135));
                constraintSet.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, SizeUtil.getInstance(getContext()).scale(135));
                constraintSet.setMargin(R.id.v_left_rect, ConstraintSet.RIGHT, SizeUtil.getInstance(getContext()).scale(36));
                constraintSet.applyTo(rootLayout);
            }
            wideStyle = true;
        }
    }

    /**
     * Mirror of setToWideStyle. It runs only when the view is wide and restores width 572 with
     * margins of 55 and 12. The values are unscaled when the width is exactly 868 and scaled
     * otherwise.
     */
    public void setToNarrowStyle() {
        if (wideStyle) {
            if (rootLayout.getLayoutParams().width == 868) {
                rootLayout.getLayoutParams().width = 572;
                rootLayout.setLayoutParams(rootLayout.getLayoutParams());
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootLayout);
                constraintSet.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, 55);
                constraintSet.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, 55);
                constraintSet.setMargin(R.id.v_left_rect, ConstraintSet.RIGHT, 12);
                constraintSet.applyTo(rootLayout);
            } else {
                rootLayout.getLayoutParams().width = SizeUtil.getInstance(getContext()).scale(572);
                rootLayout.setLayoutParams(rootLayout.getLayoutParams());
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootLayout);
                constraintSet.setMargin(R.id.iv_left_player_photo, ConstraintSet.RIGHT, SizeUtil.getInstance(getContext()).scale(55));
                constraintSet.setMargin(R.id.iv_right_player_photo, ConstraintSet.LEFT, SizeUtil.getInstance(getContext()).scale(55));
                constraintSet.setMargin(R.id.v_left_rect, ConstraintSet.RIGHT, SizeUtil.getInstance(getContext()).scale(12));
                constraintSet.applyTo(rootLayout);
            }
            wideStyle = false;
        }
    }
}
