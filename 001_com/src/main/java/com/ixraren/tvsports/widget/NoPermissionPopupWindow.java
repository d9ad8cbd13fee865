/*
 * Shows a full-screen popup with a yes and a no button. The yes button runs the listener supplied
 * by the caller. The no button calls ActivityStack.exitApp. The popup is sized to the display and
 * takes focus, with the yes button focused first.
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
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;

public class NoPermissionPopupWindow extends PopupWindow{
    private static final String TAG = NoPermissionPopupWindow.class.getSimpleName();
    private View contentView;
    private Context context;
    private View.OnClickListener yesListener;
    private TextView yesButton;
    private TextView noButton;
    private String content;


    public NoPermissionPopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_not_premission, null);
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
        // A non-null background lets PopupWindow handle the back key and dismissal on older
        // platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        // The listener must be stored before initViews, which attaches it to the yes button; in
        // the reverse order the button would get null.
        yesListener = listener;
        initViews(contentView);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void initViews(View view) {
        yesButton = (TextView) view.findViewById(R.id.tv_yes_btn);
        noButton = (TextView) view.findViewById(R.id.tv_no_btn);
        // Initial focus on yes means a single confirm press on the remote picks it.
        yesButton.requestFocus();
        yesButton.setOnClickListener(yesListener);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.exitApp();
            }
        });
    }

    public void show(View anchorView) {
        // Showing on a destroyed activity would fail for lack of a window, so the call is a no-op
        // then.
        if (TvSportsUtils.isActivityDestroyed(context)) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


}
