/*
 * Wraps a non-cancelable dialog, sized to 1920 by 1080 scaled units, that shows a message and,
 * unless the special channel check is true, closes itself after a five-second countdown. A Handler
 * message loop counts down once a second, starting at construction rather than at show. Pressing
 * confirm or reaching zero calls the SureCallback and dismisses. The back key is swallowed, so
 * only these two paths close it.
 */
package com.ixraren.tvsports.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class PaySuccessDialog {

    private Dialog dialog;
    private TextView timeText, contentText;
    private Button confirmButton;
    private DialogUtils.SureCallback sureCallback;

    public PaySuccessDialog(Context context) {
        initView(context);
    }

    /**
     * Each message subtracts one and updates the label; counting from 5, zero is reached on the
     * fifth message, about five seconds after construction, and only then do onSure and dismiss
     * run with no further message sent.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            timeText.setText(countdown + "后自动关闭");
            if(countdown == 0){
                if(sureCallback != null) {
                    sureCallback.onSure();
                }
                dialog.dismiss();
            }else {
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    /**
     * Declared after the handler, but both are field initializers and run before the constructor
     * body, so initView sees 5.
     */
    private int countdown = 5;

    private void initView(Context context) {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_success, null);
        SizeUtil.getInstance(context).scaleView(view);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        timeText.setText(countdown + "后自动关闭");
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setFocusable(true);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sureCallback != null) {
                    sureCallback.onSure();
                }
                // Removes the pending tick so the countdown cannot call onSure a second time after
                // this click.
                countdownHandler.removeMessages(1);
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the release of the back key; together with setCancelable(false), the
                // back key cannot close the dialog.
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    return  true;
                }
                return false;
            }
        });
        dialog.setCancelable(false);

        // On that channel the countdown never starts, so the dialog stays open until confirmed,
        // and the height is scaled by screen height rather than width.
        if(DeviceUtil.isSpecialChannelC()){
            dialog.setContentView(view, new LinearLayout.LayoutParams(SizeUtil.getInstance(context).scaleWidth(1920), SizeUtil.getInstance(context).scaleHeight(1080)));
        }else {
            dialog.setContentView(view, new LinearLayout.LayoutParams(SizeUtil.getInstance(context).scaleWidth(1920), SizeUtil.getInstance(context).scaleWidth(1080)));
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public void show() {
        dialog.show();
        // Focus is requested after show so that key presses go to the confirm button.
        confirmButton.requestFocus();
    }

    public void setContent(String text) {
        contentText.setText(text);
    }

    public void setSureListener(DialogUtils.SureCallback listener) {
        sureCallback = listener;
    }
}
