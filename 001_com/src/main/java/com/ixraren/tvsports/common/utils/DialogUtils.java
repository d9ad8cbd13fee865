/*
 * Builds and shows the app's dialogs: a full-screen two-button choice dialog and a feedback info
 * dialog assembled here from layouts, plus wrappers that set up ExitDialog, ReLoginDialog and
 * CommonDialog through their fluent setters. Most entry points first pass the context through
 * isActivityInvalid and return early when it is null or a finishing Activity; the CommonDialog
 * ones then return null. Many show methods are aliases that delegate to showNetworkErrorDialog,
 * showNoContentDialog, showCommonDialog or showExitDialog. User choices come back through the
 * SureCallback, CancelCallback and DismissCallback interfaces.
 */
package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.pushsdk.util.DeviceUtils;
import com.ixraren.tvsports.view.ButtonUC2;
import com.ixraren.tvsports.view.CommonDialog;
import com.ixraren.tvsports.view.ExitDialog;
import com.ixraren.tvsports.view.FocusAnimButton;
import com.ixraren.tvsports.view.ReLoginDialog;

/**
 * Dialog工具类
 */
public class DialogUtils {

    /**
     * Same as the full overload with no DismissCallback; pass -1 as resId to hide the center
     * image.
     */
    public static void showChooseDialog(Context context, final String title, final String subTitle,
                                        final String sureStr, final String cancelStr, final SureCallback sureCallback, final CancelCallback cancelCallback, final int resId) {
        showChooseDialog(context, title, subTitle, sureStr, cancelStr, sureCallback, cancelCallback, null, resId);
    }

    /**
     * Shows a full-screen choice dialog inflated from R.layout.dialog_choose. The sure button
     * dismisses and then calls sureCallback. The cancel button and the back key cancel, which runs
     * cancelCallback. dismissCallback runs on every close path, because cancelling also dismisses.
     * Any callback may be null.
     */
    public static void showChooseDialog(Context context, final String title, final String subTitle,
                                        final String sureStr, final String cancelStr, final SureCallback sureCallback, final CancelCallback cancelCallback, final DismissCallback dismissCallback, final int resId) {
        if (isActivityInvalid(context)) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
        // Scales the inflated layout to the current screen through SizeUtil before its children
        // are looked up and configured.
        SizeUtil.getInstance(context).scaleView(view);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_text);
        TextView subText = (TextView) view.findViewById(R.id.sub_text);
        FocusAnimButton sureText = (FocusAnimButton) view
                .findViewById(R.id.tv_dialog_sure);
        FocusAnimButton cancelText = (FocusAnimButton) view
                .findViewById(R.id.tv_dialog_cancel);
        if(DeviceUtil.isSpecialChannelC()){
            sureText.setFocusable(false);
            cancelText.setFocusable(false);
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.center_img);

        // One FocusNavigationHelper, built on the dialog root with the sure button passed in, is
        // shared by both buttons for their focus border views.
        FocusNavigationHelper helper = new FocusNavigationHelper((ViewGroup) view, sureText);
        sureText.setViewBorderEffect(helper, view.findViewById(R.id.tv_dialog_sure_focus_border));
        cancelText.setViewBorderEffect(helper, view.findViewById(R.id.tv_dialog_cancel_focus_border));

        textView.setText(title);
        // An empty or null subTitle leaves sub_text with whatever text the layout gives it.
        if (!TextUtils.isEmpty(subTitle)) {
            subText.setText(subTitle);
        }
        // -1 means no image: the view is set to GONE so it takes no space. Any other value is used
        // as a background resource.
        if (resId != -1){

            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(resId);
        }else{
            imageView.setVisibility(View.GONE);
        }
        sureText.setText(sureStr);
        sureText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss rather than cancel, so confirming does not trigger the cancel listener
                // below and cancelCallback stays silent.
                dialog.dismiss();
                if (sureCallback != null) {
                    sureCallback.onSure();
                }
            }
        });

        cancelText.setText(cancelStr);
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // cancel() runs the OnCancelListener and then dismisses, so cancelCallback and
                // dismissCallback both fire, exactly as they do for the back key.
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
        // Cancelable, so the back key closes the dialog through the same cancel path as the cancel
        // button.
        dialog.setCancelable(true);

        // Sized to 1920 by 1080 units converted by SizeUtil.scale, the same size that
        // showFeedbackDialog uses.
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                SizeUtil.getInstance(context).scale(1920),
                SizeUtil.getInstance(context).scale(1080)));
        dialog.show();
    }

    /**
     * Nothing is shown for an invalid context. Otherwise all arguments go to ExitDialog's setters,
     * and mIsNeedHints switches its carousel on or off.
     */
    public static void showExitDialog(Context context, String message, String sureText, String cancelText, SureCallback sureCallback, CancelCallback cancelCallback, boolean mIsNeedHints) {
        if (isActivityInvalid(context)) return;
        new ExitDialog(context).setMessage(message).setSureText(sureText).setCancelText(cancelText)
                .setOnSureListener(sureCallback).setOnCancelListener(cancelCallback)
                .setCarouselEnabled(mIsNeedHints).show();


    }

    /**
     * Unlike the other helpers, this does not check the context first; it returns whatever
     * ReLoginDialog.show() returns.
     */
    public static ReLoginDialog showReLoginDialog(Context context, SureCallback sureCallback, CancelCallback cancelCallback) {
        return new ReLoginDialog(context)
                .setSureListener(sureCallback)
                .setCancelListener(cancelCallback)
                .show();
    }

    public interface SureCallback {
        void onSure();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface CancelCallback {
        void onCancel();
    }

    /** Older names of the two callbacks. */
    public interface OnSureListener extends SureCallback {
    }

    public interface OnCancelListener extends CancelCallback {
    }

    /** The network error dialog, built but not shown (the caller keeps and shows it). */
    public static CommonDialog createNetDialog(Context context, SureCallback sureCallback, CancelCallback cancelCallback) {
        // Returns null for an invalid context. The texts and NET_ERROR type match
        // showNetworkErrorDialog, but calling show() is left to the caller.
        if (isActivityInvalid(context)) return null;
        return new CommonDialog(context, CommonDialog.Type.NET_ERROR)
                .setTitle("请检查您的网络连接")
                .setContent("网络连接失败")
                .setSureText("重试")
                .setCancelText("返回")
                .setSureListener(sureCallback)
                .setCancelListener(cancelCallback);
    }

    /** The no-content dialog, built but not shown. */
    public static CommonDialog createNoContentDialog(Context context, CancelCallback cancelCallback) {
        // Returns null for an invalid context. Otherwise it is the same setup as
        // showNoContentDialog without the show() call: no sure text or listener is set.
        if (isActivityInvalid(context)) return null;
        return new CommonDialog(context, CommonDialog.Type.NO_CONTENT)
                .setTitle("请稍后重试")
                .setContent("内容加载失败")
                .setCancelText("返回")
                .setCancelListener(cancelCallback);
    }

    /** Network error with retry: same as showNetworkErrorDialog. */
    public static CommonDialog showConfirmDialog(Context context, SureCallback sureCallback, CancelCallback cancelCallback) {
        return showNetworkErrorDialog(context, sureCallback, cancelCallback);
    }

    /** Load failure with only a way back: same as showNoContentDialog. */
    public static CommonDialog showConfirmDialog(Context context, CancelCallback cancelCallback) {
        return showNoContentDialog(context, cancelCallback);
    }

    /** A dialog with the given texts; iconRes is not shown by this dialog type. */
    public static CommonDialog showConfirmDialog(Context context, String title, String content, String sureText,
                                                 String cancelText, SureCallback sureCallback,
                                                 CancelCallback cancelCallback, int iconRes) {
        // The argument order changes here, because showCommonDialog takes the callbacks before the
        // texts.
        return showCommonDialog(context, sureCallback, cancelCallback, title, content, sureText, cancelText);
    }

    public static CommonDialog showNetErrorDialog(Context context, SureCallback sureCallback, CancelCallback cancelCallback) {
        return showNetworkErrorDialog(context, sureCallback, cancelCallback);
    }

    public static CommonDialog showRetryDialog(Context context, SureCallback sureCallback, CancelCallback cancelCallback) {
        return showNetworkErrorDialog(context, sureCallback, cancelCallback);
    }

    public static CommonDialog showErrorDialog(Context context, CancelCallback cancelCallback) {
        return showNoContentDialog(context, cancelCallback);
    }

    public static void showExitConfirm(Context context, String message, String sureText, String cancelText,
                                       SureCallback sureCallback, CancelCallback cancelCallback, boolean needHints) {
        showExitDialog(context, message, sureText, cancelText, sureCallback, cancelCallback, needHints);
    }

    /** The network error dialog with only the way back. */
    public static CommonDialog showNetworkErrorDialog(Context context, CancelCallback cancelCallback) {
        // Passes a null sure callback, so only cancelCallback reaches the dialog.
        return showNetworkErrorDialog(context, null, cancelCallback);
    }

    public static CommonDialog showNetworkErrorDialog(Context context, SureCallback sureCallback, CancelCallback cancelCallback) {

        return showCommonDialog(context, sureCallback, cancelCallback, "请检查您的网络连接",
                "网络连接失败", "重试", "返回");
    }

    /**
     * Always uses CommonDialog.Type.NET_ERROR, whatever texts are passed. Returns null for an
     * invalid context, otherwise the dialog returned by show().
     */
    public static CommonDialog showCommonDialog(Context context, SureCallback sureCallback, CancelCallback cancelCallback, String title, String content, String sureText, String cancelText) {
        if (isActivityInvalid(context)) return null;
        return new CommonDialog(context, CommonDialog.Type.NET_ERROR)
                .setTitle(title)
                .setContent(content)
                .setSureText(sureText)
                .setCancelText(cancelText)
                .setSureListener(sureCallback)
                .setCancelListener(cancelCallback).show();
    }

    public static CommonDialog showNoContentDialog(Context context, CancelCallback cancelCallback) {
        if (isActivityInvalid(context)) return null;
        // NO_CONTENT type with only a cancel text and cancel listener set; there is no sure text
        // or sure listener.
        return new CommonDialog(context, CommonDialog.Type.NO_CONTENT)
                .setTitle("请稍后重试")
                .setContent("内容加载失败")
                .setCancelText("返回")
                .setCancelListener(cancelCallback).show();
    }

    public static CommonDialog showAppleTipDialog(Context context, CancelCallback cancelCallback) {
        if (isActivityInvalid(context)) return null;
        // The report is made once per call, and only after the context check has passed.
        SaLogUtils.reportNoop(context);
        // All texts come from string resources. As in the no-content dialog, only the cancel
        // button is configured.
        return new CommonDialog(context, CommonDialog.Type.IOS_TIP)
                .setTitle(context.getString(R.string.vip_cancle_apple_tip))
                .setContent(context.getString(R.string.vip_cancle_apple_monthly))
                .setCancelText(context.getString(R.string.vip_cancle_apple_get))
                .setCancelListener(cancelCallback).show();
    }

    /**
     * True for null or for an Activity that is finishing. Any other Context, such as an
     * application context, counts as valid.
     */
    private static boolean isActivityInvalid(Context context) {
        return context == null ||
                context instanceof Activity && ((Activity) context).isFinishing();
    }
    /**
     * Shows a feedback result dialog with the feedback id, IP, MAC, app version and time. It uses
     * the activity at the top of ActivityStack rather than a passed context. Nothing is shown when
     * TvSportsUtils reports that activity destroyed.
     */
    public static void showFeedbackDialog(String feedbackId){
        final Activity context = ActivityStack.getTopActivity();
        if(TvSportsUtils.isActivityDestroyed(context)) return;
        final Dialog dialog = new Dialog(context, R.style.dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback_suc, null);
        SizeUtil.getInstance(context).scaleView(view);


        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup is only printed, and it leaves versionName empty.
        String versionName = packageInfo != null ? packageInfo.versionName : "";

        // The wired address is upper-cased before use. When it is empty, the wireless address from
        // DeviceUtils, also upper-cased, is shown instead.
        String mac = DeviceUtils.getWiredAddress();
        mac = mac.toUpperCase();
        // The current time shifted by AppCache.getTimePad(), then formatted by
        // TimeUtils.formatMonthDayTime.
        String time = TimeUtils.formatMonthDayTime(System.currentTimeMillis() + AppCache.getTimePad());

        ((TextView) view.findViewById(R.id.feedback_id_tv)).setText(feedbackId);


        // The IP lookup runs on BackgroundExecutor, and its result is posted back with
        // runOnUiThread because views may only be touched on the UI thread. The dialog can
        // therefore be shown before the IP field is filled.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String ip = NetworkUtils2.getIpAddress(0);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) view.findViewById(R.id.feedback_ip_tv)).setText(ip);
                    }
                });
            }
        });
        ((TextView) view.findViewById(R.id.feedback_mac_tv)).setText(TextUtils.isEmpty(mac)? DeviceUtils.getWirelessAddress(context).toUpperCase():mac);

        ((TextView) view.findViewById(R.id.feedback_version_tv)).setText(versionName);
        ((TextView) view.findViewById(R.id.feedback_time_tv)).setText(time);

        // The close button is the only control. It gets the navigation helper and a border effect,
        // and it just dismisses the dialog.
        ButtonUC2 text = (ButtonUC2) view
                .findViewById(R.id.close_btn);
        text.setBorderEffect(true, true, true, true);
        text.setText(R.string.close);
        new FocusNavigationHelper((ViewGroup) view, text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Same scaled 1920 by 1080 size as showChooseDialog. The dialog is cancelable, so the back
        // key also closes it.
        dialog.setContentView(view,
                new LinearLayout.LayoutParams(
                        SizeUtil.getInstance(context).scale(1920),
                        SizeUtil.getInstance(context).scale(1080)));
        dialog.setCancelable(true);
        dialog.show();
    }
}
