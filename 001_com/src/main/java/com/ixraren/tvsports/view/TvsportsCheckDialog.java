/*
 * A cancelable dialog built from the play_check_dialog_layout layout. The layout is scaled through
 * SizeUtil and shown at a scaled 924 by 580 size. Its title, two buttons, loading and error views,
 * two sub-layouts, divider and second text view are public fields, so callers can fill in text,
 * toggle visibility or attach click handlers after construction.
 */
package com.ixraren.tvsports.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class TvsportsCheckDialog extends Dialog {

    public TextView titleView;
    public View leftButton;
    public View rightButton;
    public View loadingView;
    public View loadErrorView;
    public View firstLayout;
    public View secondLayout;
    public View dividerView;
    public TextView tv2;

    public TvsportsCheckDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with a null parent, so its root layout parameters are dropped;
        // the explicit size passed to setContentView below supplies them instead.
        LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.play_check_dialog_layout, null);
        // The whole tree is scaled once, before any child lookup, so every view reached through
        // the fields below is already scaled.
        SizeUtil.getInstance(getContext()).scaleView(root);
        titleView = (TextView) root.findViewById(R.id.title_view);
        leftButton = root.findViewById(R.id.left_btn);
        rightButton = root.findViewById(R.id.right_btn);
        loadingView = root.findViewById(R.id.loading_view);
        loadErrorView = root.findViewById(R.id.load_error_view);

        firstLayout = root.findViewById(R.id.layout_1);
        secondLayout = root.findViewById(R.id.layout_2);
        dividerView = root.findViewById(R.id.divider_view);
        tv2 = (TextView) root.findViewById(R.id.tv_2);

        setCancelable(true);
        // 924 and 580 are unscaled design sizes; scaleSize converts each to the device's scale
        // before it becomes the dialog content's width and height.
        setContentView(root, new LinearLayout.LayoutParams(SizeUtil.getInstance(getContext()).scaleSize(924), SizeUtil.getInstance(getContext()).scaleSize(580)));
    }


}
