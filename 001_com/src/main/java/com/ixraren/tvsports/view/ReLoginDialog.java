/*
 * Builds a two-button dialog at screen size, wires the buttons and keys, and shows it only over a
 * live Activity. Confirm and cancel dismiss first and then call the set callbacks; back key-up
 * calls the cancel callback and cancels. Five quick menu presses upload feedback logs, using the
 * click time and count fields kept across key events.
 */
package com.ixraren.tvsports.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.feedback.PPlogUploadManager;

public class ReLoginDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Time of the last counted menu press, 0 when counting is reset; paired with menuClickCount.
     */
    private long menuClickTime = 0;
    private int menuClickCount = 0;
    private Context context;
    private Dialog dialog;
    private Button sureButton;
    private Button cancelButton;
    private DialogUtils.SureCallback sureListener;
    private DialogUtils.CancelCallback cancelListener;

    public ReLoginDialog(Context context) {
        this.context = context;
        initDialog();
        bindListeners();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_relogin_view, null);

        // Width and non-touch height are 1920 and 1080 scaled by the width factor; touch devices
        // use 1080 scaled by the height factor instead.
        int width = SizeUtil.getInstance(context).scaleWidth(1920);
        int height = SizeUtil.getInstance(context).scaleWidth(1080);

        // Adapts the inflated tree before the buttons are looked up and the content is set.
        SizeUtil.getInstance(context).adaptView(v);

        sureButton = (Button) v.findViewById(R.id.btn_dialog_sure);
        cancelButton = (Button) v.findViewById(R.id.btn_dialog_cancle);

        // Touch devices get no button focus, so the focus-change raise never applies there.
        if(DeviceUtil.isTouchDevice()){
            sureButton.setFocusable(false);
            cancelButton.setFocusable(false);
        }

        dialog.setCancelable(true);

        if(DeviceUtil.isTouchDevice()){
            int heightSmall = SizeUtil.getInstance(context).scaleHeight(1080);

            dialog.setContentView(v, new LinearLayout.LayoutParams(width, heightSmall));
        }else{
            dialog.setContentView(v, new LinearLayout.LayoutParams(width, height));
        }
    }

    private void bindListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                AppLogger.logVerbose("ReLoginDialog", "onKey() called with: dialog = [" + dialog + "], keyCode = [" + keyCode + "], keyEvent = [" + keyEvent + "]");

                // Back key-up tells the cancel callback first, then cancels the dialog, and is
                // consumed.
                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {

                    if(cancelListener != null) cancelListener.onCancel();
                    ReLoginDialog.this.dialog.cancel();

                    return true;
                }

                // 连续快速按菜单键5次上传日志
                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    long currentTimeMillis = System.currentTimeMillis();

                    // A press more than 500 ms after menuClickTime restarts counting at 1; if
                    // menuClickTime was already set it goes to 0, so the next press also starts
                    // from 1. Presses at 0, 300, 600, 900 and 1200 ms reach 5.
                    if(currentTimeMillis- menuClickTime > 500) {

                        if(menuClickTime == 0) {
                            menuClickTime = currentTimeMillis;
                            menuClickCount = 1;

                        } else {
                            menuClickTime = 0;
                            menuClickCount = 1;
                        }

                        AppLogger.logVerbose("ReLoginDialog", "菜单按钮间隔过长 重置计数为1");
                    } else {
                        menuClickTime = currentTimeMillis;
                        menuClickCount ++;

                        AppLogger.logVerbose("ReLoginDialog", "菜单按钮次数" + menuClickCount);

                        // At five the counters reset, a tip shows, and the log upload starts.
                        if(menuClickCount >= 5) {
                            menuClickTime = 0;
                            menuClickCount = 0;

                            TvSportsUtils.showTipMessage(context, "菜单按钮次数5", 5);

                            PPlogUploadManager.INSTANCE.sendFeedBackLogs(true, "1");
                        }
                    }
                }

                // Other keys, and menu presses too, return false so the dialog still handles them.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        AppLogger.logVerbose("ReLoginDialog", "onClick() called with: v = [" + v + "]");
        // Dismisses before calling the callback; a button's callback is skipped when none is set.
        switch (v.getId()) {
            case R.id.btn_dialog_cancle:
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.btn_dialog_sure:
                dialog.dismiss();
                if (sureListener != null) {
                    sureListener.onSure();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.logVerbose("ReLoginDialog", "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");

        if(hasFocus) {
            // The focused button is raised to translation Z 10 and drops back to 5 when focus
            // leaves.
            ViewCompat.setTranslationZ(v, 10);
        } else {
            ViewCompat.setTranslationZ(v, 5);
        }
    }

    public ReLoginDialog setSureListener(DialogUtils.SureCallback sureListener) {
        // Setters return this so they chain with show().
        this.sureListener = sureListener;
        return this;
    }

    public ReLoginDialog setCancelListener(DialogUtils.CancelCallback cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public ReLoginDialog show() {
        if (dialog != null) {
            if(dialog.getWindow() != null) {
                // The window's dim is turned off before showing.
                dialog.getWindow().setDimAmount(0);
            }
            // Shows only for a non-finishing Activity context; otherwise nothing is shown and this
            // is still returned.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return this;
    }
}
