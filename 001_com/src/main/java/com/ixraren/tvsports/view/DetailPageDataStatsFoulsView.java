/*
 * Shows four count cells for one team: red cards, yellow cards, corner kicks and free kicks, all
 * in the shared typeface. Every constructor inflates the layout and sets the typeface. setData
 * writes all four texts exactly as given, while the per-field setters replace a null or empty
 * value with a dash, so callers can fill cells one at a time as data arrives.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.TypefaceManager;

public class DetailPageDataStatsFoulsView extends LinearLayout {

    private TextView redCardView;
    private TextView yellowCardView;
    private TextView cornerKickView;
    private TextView freeKickView;

    public DetailPageDataStatsFoulsView(Context context) {
        super(context);
        initViews(context);
    }

    public DetailPageDataStatsFoulsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DetailPageDataStatsFoulsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_detail_page_data_stats_fouls, this, true);
        redCardView = (TextView) findViewById(R.id.tv_red_card_number);
        yellowCardView = (TextView) findViewById(R.id.tv_yellow_card_number);
        cornerKickView = (TextView) findViewById(R.id.tv_corner_kick);
        freeKickView = (TextView) findViewById(R.id.tv_free_kick);

        Typeface typeface = TypefaceManager.getInstance().getTypeface(getContext());
        redCardView.setTypeface(typeface);
        yellowCardView.setTypeface(typeface);
        cornerKickView.setTypeface(typeface);
        freeKickView.setTypeface(typeface);
    }

    /**
     * Writes the strings unchanged, with no dash substitution, so a null or empty argument leaves
     * that cell blank.
     */
    public void setData(String redNumber, String yellowNumber, String corner, String freeKick) {
        redCardView.setText(redNumber);
        yellowCardView.setText(yellowNumber);
        cornerKickView.setText(corner);
        freeKickView.setText(freeKick);
    }

    /**
     * Puts a dash in all four cells; the stats panel calls this at setup, before any per-field
     * setter runs.
     */
    public void setToNullMode() {
        setData("-", "-", "-", "-");
    }

    /**
     * Each single-field setter below follows the same rule: a null or empty value shows "-", and
     * anything else is shown as is.
     */
    public void setRedCardNumber(String redCardValue) {
        if (TextUtils.isEmpty(redCardValue)) {
            redCardView.setText("-");
        } else {
            redCardView.setText(redCardValue);
        }
    }

    public void setYellowCardNumber(String yellowCardValue) {
        if (TextUtils.isEmpty(yellowCardValue)) {
            yellowCardView.setText("-");
        } else {
            yellowCardView.setText(yellowCardValue);
        }
    }

    public void setCornerKickNumber(String cornerKickValue) {
        if (TextUtils.isEmpty(cornerKickValue)) {
            cornerKickView.setText("-");
        } else {
            cornerKickView.setText(cornerKickValue);
        }
    }

    public void setFreeKick(String freeKickValue) {
        if (TextUtils.isEmpty(freeKickValue)) {
            freeKickView.setText("-");
        } else {
            freeKickView.setText(freeKickValue);
        }
    }
}
