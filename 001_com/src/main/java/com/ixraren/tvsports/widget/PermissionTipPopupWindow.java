/*
 * Shows a full-screen tip popup with one button that dismisses it. The caller's dismiss listener
 * is installed on the popup, so pressing the button, or any other dismissal, reaches the caller.
 * show skips display when the anchor's activity is destroyed.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;

public class PermissionTipPopupWindow extends PopupWindow{
    private static final String TAG = PermissionTipPopupWindow.class.getSimpleName();
    private View contentView;
    private Context context;
    private TextView dismissButton;

    public PermissionTipPopupWindow(Context context, PopupWindow.OnDismissListener dismissListener) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_premission_tip, null);
        SizeUtil.getInstance(context).scaleView(contentView);
        setContentView(contentView);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        initViews(contentView);
        // Set after initViews; the button's dismiss call fires this listener, and so does any
        // other close of the popup.
        this.setOnDismissListener(dismissListener);
    }

    private void initViews(View view) {
        dismissButton = (TextView) view.findViewById(R.id.tv_premission_btn);
        // The only button takes focus so the remote's confirm key closes the tip directly.
        dismissButton.requestFocus();
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View anchorView) {
        // The activity check uses the anchor's context, not the context given to the constructor.
        if (TvSportsUtils.isActivityDestroyed(anchorView.getContext())) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
}
