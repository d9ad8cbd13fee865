/*
 * Builds and shows the app's modal dialogs: a loading dialog returned unshown, a message dialog,
 * two-button choice dialogs, a feedback-success dialog and an exit dialog handed to ExitDialog.
 * The choice dialogs inflate dialog_choose, scale it through SizeUtil and size it as a 1920x1080
 * design canvas. The listener form of showTextDialog forwards button and back-key events to the
 * caller's callbacks. The View.OnClickListener form stores its dialog in sTextDialog so
 * cancelDialog can close it later, and it closes any earlier one first.
 */
package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.ActivityManager;
import com.ixraren.tvsports.view.ExitDialog;
import com.ixraren.tvsports.view.TvButton;

public class DialogUtil {

	/**
	 * Returns null when context is null; otherwise the caller must show the dialog itself.
	 * canBackClose decides whether the back key cancels it, so with false only the caller's own
	 * dismiss call closes it.
	 */
	public static android.app.Dialog createLoadingDialog(Context context, String msg, boolean canBackClose) {
		android.app.Dialog loadingDialog = null ;
		if (context != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.layout_data_loading, null);// 得到加载view
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
			TextView megsTextView = (TextView) v.findViewById(R.id.tv_msg);// 提示文字
			// An empty or null msg leaves the layout's default text in place.
			if (!TextUtils.isEmpty(msg)) {
				if (megsTextView != null)
					megsTextView.setText(msg);
				else
					Log.e(msg, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}
			AnimationUtils.loadAnimation(context, R.anim.dialog_show_anim);
			loadingDialog = new android.app.Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

			// 设置返回键是否有效
			loadingDialog.setCancelable(canBackClose);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			loadingDialog.setContentView(layout, layoutParams);
		}
		return loadingDialog;
	}

	/**
	 * Shows the text at once and returns nothing, so the caller keeps no handle with which to
	 * dismiss it later.
	 */
	public static void showOrderDialog(Context context, String text) {
		if (context != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.dialog_toast, null);
			TextView content = (TextView) ll.findViewById(R.id.tv_msg);
			content.setText(text);
			final android.app.Dialog dialog = new android.app.Dialog(context, R.style.dialog);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			dialog.setContentView(ll, layoutParams);
			dialog.show();
		}

	}

	/**
	 * 文字选择框
	 */
	public static void showTextDialog(Context context, String contextStr, String sureButton, String cancelButton, OnSureListener onSureClickListener, OnCancelListener onCancelClickListener, int resId) {
		// Passes an empty subText, so sub_text keeps its layout text, and no dismiss listener; a
		// resId of -1 hides the center image.
		showTextDialog(context, contextStr, "", sureButton, cancelButton, onSureClickListener,
				onCancelClickListener, null, resId);
	}

	public static void showTextDialog(Context context, String contextStr, String subText, String sureButton, String cancelButton, OnSureListener onSureClickListener, OnCancelListener onCancelClickListener, int resId) {
		showTextDialog(context, contextStr, subText, sureButton, cancelButton, onSureClickListener,
				onCancelClickListener, null, resId);
	}

	/**
	 * 字符选择框
	 */
	public static void showTextDialog(Context context, String contextStr, String subText,
	                                  String sureButton, String cancelButton,
	                                  final OnSureListener onSureClickListener, final OnCancelListener onCancelClickListener,
	                                  final OnDismissListener onDismissListener, int resId) {
		// Does nothing when context is null. The sure button dismisses and then calls onSure. The
		// cancel button and the back key cancel the dialog, which runs onCancel. Because
		// cancelling also dismisses, onDismiss runs whichever of these closes the dialog.
		if (context != null) {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
			SizeUtil.getInstance(context).resetViewWithScale(contentView);
			TextView content = (TextView) contentView.findViewById(R.id.tv_dialog_text);
			TextView subTextView = (TextView) contentView.findViewById(R.id.sub_text);
			TextView tv_dialog_sure = (TextView) contentView.findViewById(R.id.tv_dialog_sure);
			TextView tv_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
			ImageView centerImg = (ImageView) contentView.findViewById(R.id.center_img);
            /*set data*/
			content.setText(contextStr);
			if (!TextUtils.isEmpty(subText)) {
				subTextView.setText(subText);
			}

			// -1 means no image; any other value is used as a drawable resource for the center
			// image background.
			if (resId != -1) {
				centerImg.setVisibility(View.VISIBLE);
				centerImg.setBackgroundResource(resId);
			} else {
				centerImg.setVisibility(View.GONE);
			}
			tv_dialog_sure.setText(sureButton);
			tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss rather than cancel, so onCancel is not called when the sure button
					// closes the dialog.
					dialog.dismiss();
					if (onSureClickListener != null) {
						onSureClickListener.onSure();
					}
				}
			});
			tv_dialog_cancel.setText(cancelButton);
			tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel() goes through the OnCancelListener below, so the cancel button and
					// the back key report to the caller the same way.
					dialog.cancel();
				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (onCancelClickListener != null) {
						onCancelClickListener.onCancel();
					}
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (onDismissListener != null) {
						onDismissListener.onDismiss();
					}
				}
			});

			dialog.setCancelable(true);
			// The content is laid out as a 1920x1080 design canvas that SizeUtil.resetInt converts
			// to the screen's scale, matching the scaling applied to the child views above.
			dialog.setContentView(contentView, new LinearLayout.LayoutParams(SizeUtil.getInstance(context).resetInt(1920), SizeUtil.getInstance(context).resetInt(1080)));
			dialog.show();
		}
	}

	public static void showLogUploadSucDialog(String feedbackId) {
		// Uses the activity from ActivityManager.topActivity() instead of a passed context; if
		// that is null, nothing is shown.
		Activity activity = ActivityManager.topActivity();
		if (activity != null) {
			final Dialog dialog = new Dialog(activity, R.style.dialog);
			final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback_suc, null);
			SizeUtil.getInstance(activity).resetViewWithScale(contentView);
			TextView feedback_id_tv = (TextView) contentView.findViewById(R.id.feedback_id_tv);
			feedback_id_tv.setText(feedbackId);
			// The close button only dismisses; no callback reaches the caller.
			contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(contentView, new LinearLayout.LayoutParams(SizeUtil.getInstance(activity).resetInt(1920), SizeUtil.getInstance(activity).resetInt(1080)));
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	/**
	 * Callback run after the sure button has closed the dialog; a null listener is skipped.
	 */
	public interface OnSureListener {
		void onSure();
	}

	/**
	 * Callback run when the dialog is cancelled by the cancel button or the back key.
	 */
	public interface OnCancelListener {
		void onCancel();
	}

	/**
	 * Callback run whenever the dialog closes, whatever closed it.
	 */
	public interface OnDismissListener {
		void onDismiss();
	}

	public static void showExitDialog(Context context, String contentText, String sureText, String cancelText,
	                                  OnSureListener onSureListener, OnCancelListener onCancelListener) {
		// Adapts this class's listeners to ExitDialog's DialogUtils callbacks. The final copies
		// let the anonymous callbacks capture them, and a null listener is ignored. When each
		// callback fires is decided by ExitDialog.
		if (context != null) {

			final OnSureListener sure = onSureListener;
			final OnCancelListener cancel = onCancelListener;
			ExitDialog mdialog = new ExitDialog(context);
			mdialog.setMessage(contentText).setSureText(sureText).setCancelText(cancelText)
					.setOnSureListener(new DialogUtils.SureCallback() {
						@Override
						public void onSure() {
							if (sure != null) {
								sure.onSure();
							}
						}
					}).setOnCancelListener(new DialogUtils.CancelCallback() {
						@Override
						public void onCancel() {
							if (cancel != null) {
								cancel.onCancel();
							}
						}
					}).show();
		}
	}

	/** The dialog shown by the View.OnClickListener form of showTextDialog, for cancelDialog. */
	private static Dialog sTextDialog;

	/**
	 * A two-button text dialog whose buttons run the given click listeners as they are (the
	 * listeners close it with {@link #cancelDialog()}).
	 */
	public static void showTextDialog(Context context, String contextStr, String sureButton, String cancelButton,
	                                  View.OnClickListener sureClickListener, View.OnClickListener cancelClickListener) {
		// Closing any earlier dialog of this form first keeps sTextDialog pointing at the one on
		// screen. The given listeners replace any closing behaviour, so a button click leaves the
		// dialog open unless the listener calls cancelDialog. The back key still closes it because
		// the dialog is cancelable.
		if (context == null) {
			return;
		}
		cancelDialog();
		final Dialog dialog = new Dialog(context, R.style.dialog);
		final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
		SizeUtil.getInstance(context).resetViewWithScale(contentView);
		((TextView) contentView.findViewById(R.id.tv_dialog_text)).setText(contextStr);
		// This form never shows the center image, and sub_text keeps its layout text.
		contentView.findViewById(R.id.center_img).setVisibility(View.GONE);
		TextView sure = (TextView) contentView.findViewById(R.id.tv_dialog_sure);
		TextView cancel = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
		sure.setText(sureButton);
		sure.setOnClickListener(sureClickListener);
		cancel.setText(cancelButton);
		cancel.setOnClickListener(cancelClickListener);
		dialog.setCancelable(true);
		dialog.setContentView(contentView, new LinearLayout.LayoutParams(SizeUtil.getInstance(context).resetInt(1920), SizeUtil.getInstance(context).resetInt(1080)));
		// Stored before show() so that a cancelDialog call made from a listener finds it.
		sTextDialog = dialog;
		dialog.show();
	}

	/** Closes the dialog of the View.OnClickListener form of showTextDialog, if it is showing. */
	public static void cancelDialog() {
		// The field is cleared before dismissing, so a second call, or a dismiss that throws,
		// leaves no stale reference behind.
		Dialog dialog = sTextDialog;
		sTextDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the activity's window is already gone
			}
		}
	}
}
