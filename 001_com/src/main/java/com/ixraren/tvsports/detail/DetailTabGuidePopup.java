/*
 * Shows a guide overlay in a focusable popup that is as large as the default display and closes on
 * the first key event it receives. showAtBottom places it at the bottom of the anchor's window
 * with no offset.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class DetailTabGuidePopup extends PopupWindow {

    private static final String TAG = DetailTabGuidePopup.class.getSimpleName();

    private View contentView;
    private Context context;
    public DetailTabGuidePopup(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_detail_tab_guide, null);
        SizeUtil.getInstance(context).resizeView(contentView);
        setContentView(contentView);
        // Every key event is consumed and dismisses the popup, so the key never reaches the screen
        // below.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                DetailTabGuidePopup.this.dismiss();
                return true;
            }
        });

        // Width and height come from the default display, so the popup covers the whole screen.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        contentView.requestFocus();
        setBackgroundDrawable(new BitmapDrawable());

    }

    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

}
