/*
 * A full-screen, focusable yes/no popup built from the popup_logout layout. The constructor
 * inflates and scales the layout, sizes the window to the display and wires the buttons in
 * bindViews. Yes passes the context, cast to Activity, to LoginHelper.checkLoginAndStart and then
 * dismisses. No only dismisses. Each close path clears the app-wide CommonApplication.isShowLogout
 * flag.
 */
package com.ixraren.tvsports.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.utils.SizeUtil;


public class LogoutPopup extends PopupWindow {

    private static final String TAG = LogoutPopup.class.getSimpleName();

    private View contentView ;
    private String message;
    private TextView yesButton ;
    private TextView noButton ;
    private Context context;

    public LogoutPopup(Context context) {
        super(context);
        this.context = context;
        this.message = message;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_logout, null);
        // Scales the inflated layout to the screen before it becomes the content view.
        SizeUtil.getInstance(context).scaleView(contentView);
        setContentView(contentView);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The Display width and height are the whole screen, so the popup covers the display.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        setWidth(width);
        setHeight(height);
        // Being focusable lets the popup take key events. With outside touches off, touches
        // outside it do not close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        // A non-null background lets PopupWindow handle back-key dismissal on older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        bindViews(contentView);
        // Covers the back key and any other dismissal, not just the two buttons.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonApplication.isShowLogout = false;
            }
        });
    }

    private void bindViews(View view) {
        yesButton = (TextView) view.findViewById(R.id.tv_yes_btn);
        noButton = (TextView) view.findViewById(R.id.tv_no_btn);
        // Yes takes the first focus, so a key press with no prior navigation selects Yes.
        yesButton.requestFocus();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity here, or this cast throws ClassCastException.
                LoginHelper.checkLoginAndStart((Activity) context);
                LogoutPopup.this.dismiss();
                CommonApplication.isShowLogout = false;
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutPopup.this.dismiss();
                CommonApplication.isShowLogout = false;
            }
        });
    }


}
