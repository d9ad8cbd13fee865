/*
 * Builds a full-screen TV dialog with an image, a title, a message and up to two focusable
 * buttons, and adjusts its layout once in the constructor according to the chosen Type. Setters
 * return the same instance so text, image and callbacks can be chained before show(). show()
 * displays the dialog only when the context is an Activity that is not finishing. Both buttons
 * close the dialog and then call the optional callbacks, and the Back key calls the cancel
 * callback before closing. Five quick Menu presses trigger a feedback log upload.
 */
package com.ixraren.tvsports.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.feedback.PPlogUploadManager;

public class CommonDialog {
    private Context context;

    private Dialog dialog;
    private AsyncImageView imageView;
    private View titleLayout;
    private TextView contentText;
    private TextView subTitleText;
    private FocusAnimButton sureButton;
    private FocusAnimButton cancelButton;
    private View cancelLayout;
    private View sureLayout;

    private DialogUtils.SureCallback sureListener;
    private DialogUtils.CancelCallback cancelListener;
    private FocusNavigationHelper borderHelper;

    /**
     * Timing state for the Menu-press log-upload gesture; a time of 0 means no run of presses has
     * started.
     */
    private long lastMenuClickTime = 0;
    private int menuClickCount = 0;

    /**
     * Read only while initViews runs from the constructor, so changing it later does not change
     * the layout.
     */
    protected Type type;

    public enum Type {
        NET_ERROR,
        NO_CONTENT,
        IOS_TIP
    }

    public CommonDialog(Context context, Type type) {
        this.context = context;
        this.type = type;
        initViews();
    }

    /**
     * Sets every view field, so all the setters below depend on the constructor having called this
     * first.
     */
    private void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_net_error, null);

        SizeUtil.getInstance(context).resetViewSize(view);
        imageView = (AsyncImageView) view.findViewById(R.id.tv_dialog_img);
        titleLayout = view.findViewById(R.id.tv_dialog_title_layout);
        contentText = (TextView) view.findViewById(R.id.tv_dialog_text);
        subTitleText = (TextView) view.findViewById(R.id.tv_dialog_title_sub);

        sureButton = (FocusAnimButton) view.findViewById(R.id.tv_dialog_sure);
        cancelButton = (FocusAnimButton) view.findViewById(R.id.tv_dialog_cancel);

        sureLayout = view.findViewById(R.id.tv_dialog_sure_layout);
        cancelLayout = view.findViewById(R.id.tv_dialog_cancel_layout);
        if (DeviceUtil.isSpecialChannelC()) {
            sureButton.setFocusable(false);
            cancelButton.setFocusable(false);
        }
        // IOS_TIP puts the title a scaled 66 px from the top, adds 40 px above the message and
        // pins the button row 68 px above the bottom, all centred horizontally. Each new
        // LayoutParams copies the width and height of the existing one, so only margins and rules
        // change.
        if (type == Type.IOS_TIP) {
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(titleLayout.getLayoutParams());
            rLayoutParams.topMargin = SizeUtil.getInstance(context).scaleWidth(66);
            rLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleLayout.setLayoutParams(rLayoutParams);

            LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(contentText.getLayoutParams());
            lLayoutParams.topMargin = SizeUtil.getInstance(context).scaleWidth(40);
            contentText.setLayoutParams(lLayoutParams);

            View bottomGroup = (View) cancelLayout.getParent();

            RelativeLayout.LayoutParams bLayoutParamas = new RelativeLayout.LayoutParams(bottomGroup.getLayoutParams());
            bLayoutParamas.bottomMargin = SizeUtil.getInstance(context).scaleWidth(68);
            bLayoutParamas.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bLayoutParamas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomGroup.setLayoutParams(bLayoutParamas);
        }
        // Single-button types hide the confirm button and centre the cancel layout at a fixed
        // scaled width of 514. Focus navigation then starts on the cancel layout instead of the
        // confirm layout.
        if (type == Type.NO_CONTENT || type == Type.IOS_TIP) {
            sureLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtil.getInstance(context).scaleWidth(514), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            cancelLayout.setLayoutParams(layoutParams);
            borderHelper = new FocusNavigationHelper((ViewGroup) view, cancelLayout);
        } else {
            borderHelper = new FocusNavigationHelper((ViewGroup) view, sureLayout);
        }

        sureButton.setViewBorderEffect(borderHelper, sureLayout, view.findViewById(R.id.tv_dialog_sure_focus_border));
        cancelButton.setViewBorderEffect(borderHelper, cancelLayout, view.findViewById(R.id.tv_dialog_cancel_focus_border));

        // The dialog is dismissed before the optional callback runs; with no callback set, the
        // click only closes the dialog.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sureListener != null) {
                    sureListener.onSure();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        // Back is handled on key release and the event is consumed. Menu presses are counted on
        // key down only and are never consumed, so they still reach the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dialog.cancel();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Trace: presses at 0, 300, 600, 900 and 1200 ms each come within 500 ms of
                    // the one before, so the count goes from 1 to 5. The fifth press resets the
                    // state, shows a tip and uploads feedback logs. A gap of more than 500 ms
                    // during a run only clears the start time, so the following press starts a new
                    // run at 1.
                    long current = System.currentTimeMillis();
                    if (current - lastMenuClickTime > 500) {
                        if (lastMenuClickTime == 0) {
                            lastMenuClickTime = current;
                            menuClickCount = 1;
                        } else {
                            lastMenuClickTime = 0;
                            menuClickCount = 1;
                        }
                        AppLogger.logVerbose("CommonDialog", "菜单按钮间隔过长 重置计数为1");
                    } else {
                        lastMenuClickTime = current;
                        menuClickCount++;
                        AppLogger.logVerbose("CommonDialog", "菜单按钮次数" + menuClickCount);
                        if (menuClickCount >= 5) {
                            lastMenuClickTime = 0;
                            menuClickCount = 0;
                            TvSportsUtils.showTipMessage(context, "菜单按钮次数5", 5);
                            PPlogUploadManager.INSTANCE.sendFeedBackLogs(true,"1");
                        }
                    }
                }
                return false;
            }
        });
        dialog.setCancelable(true);

        // The content is sized to a scaled 1920 x 1080 area. On the special channel the height
        // uses the height scale; elsewhere both sides use the width scale.
        if (DeviceUtil.isSpecialChannelC()) {
            dialog.setContentView(view, new LinearLayout.LayoutParams(
                    SizeUtil.getInstance(context).scaleWidth(1920), SizeUtil.getInstance(context).scaleHeight(1080)));
        } else {
            dialog.setContentView(view, new LinearLayout.LayoutParams(
                    SizeUtil.getInstance(context).scaleWidth(1920), SizeUtil.getInstance(context).scaleWidth(1080)));
        }
    }

    public CommonDialog setImage(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * The text goes into the subtitle view; the title layout is only repositioned, and only for
     * IOS_TIP.
     */
    public CommonDialog setTitle(String title) {
        subTitleText.setText(title);
        return this;
    }

    public CommonDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public CommonDialog setSureText(String btnText) {
        sureButton.setText(btnText);
        return this;
    }

    public CommonDialog setCancelText(String btnText) {
        cancelButton.setText(btnText);
        return this;
    }

    public CommonDialog setSureListener(DialogUtils.SureCallback sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    public CommonDialog setCancelListener(DialogUtils.CancelCallback cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Closes through cancel without calling cancelListener, which only the cancel button and the
     * Back key invoke.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Only while the dialog is showing, this moves focus to the cancel button and points the focus
     * helper at its layout.
     */
    public void requestCancelFocus() {
        if (dialog != null && dialog.isShowing()) {
            cancelButton.requestFocus();
            if (borderHelper != null) {
                borderHelper.setFocusedView(cancelLayout);
            }
        }
    }

    /**
     * Turns off background dimming. If the context is not a non-finishing Activity, the dialog is
     * not shown and the instance is still returned.
     */
    public CommonDialog show() {
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(0f);
            }
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return this;
    }

    /**
     * Replaces the key listener set in initViews, so the Back and Menu handling there no longer
     * applies.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

}
