/*
 * Title container that passes focus on to its child R.id.all_competitions whenever it gains focus.
 * When DeviceUtil.isSpecialChannelC() returns true, the container keeps the focus itself.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.DeviceUtil;

/**
 * 比赛title的Container
 */
public class CompetitionTitleContainer extends FrameLayout {

    public CompetitionTitleContainer(@NonNull Context context) {
        super(context);
    }

    public CompetitionTitleContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CompetitionTitleContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompetitionTitleContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument FrameLayout constructor only exists from API 21.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // The superclass runs first so the normal focus bookkeeping is finished before focus is
        // moved on.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!DeviceUtil.isSpecialChannelC()) {
            if (gainFocus) {
                // findViewById searches this view and its descendants. If no such child exists,
                // nothing is requested and the container keeps focus.
                View target = findViewById(R.id.all_competitions);
                if (target != null) {
                    target.requestFocus();
                }
            }
        }
    }
}
