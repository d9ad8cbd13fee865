/*
 * Builds the app-exit confirmation dialog from a layout, with confirm and cancel buttons, an
 * optional next-start carousel toggle and an advert image. The constructor inflates and wires
 * everything, then starts an asynchronous advert request whose success callback puts the returned
 * image into the dialog. Chained setters set text, callbacks and the carousel switch and need to
 * run before show(), which reads carouselEnabled to decide the toggle's visibility and loads its
 * state from CarouselPreferences. Confirm and every cancel path log click statistics with result 1
 * or 0, and confirm also writes or clears the stored carousel choice.
 */
package com.ixraren.tvsports.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipKeyLogHelper;
import com.ixraren.tvsports.bip.WindowLog;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.AdMonitor;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.ExitAdItemInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExitDialog {
    private Dialog dialog;
    private FocusNavigationHelper focusBorder;
    private TextView messageText;
    private FocusAnimButton sureButton;
    private FocusAnimButton cancelButton;
    private DialogUtils.SureCallback sureListener;
    private DialogUtils.CancelCallback cancelListener;
    private TextView carouselText;
    private View carouselContainer;
    private View carouselHint;
    /**
     * Toggle state shown on the label; reloaded from preferences in show() and flipped on each
     * label click.
     */
    private boolean carouselOpened;
    /**
     * Stored under the name exit_dialog_preference; holds the next-start carousel flag.
     */
    private CarouselPreferences preference;
    /**
     * Set by setCarouselEnabled; decides toggle visibility in show() and whether confirm saves or
     * clears the preference.
     */
    private boolean carouselEnabled;

    private RelativeLayout progressContent;
    private RelativeLayout imageContent;
    private AsyncImageView adImage;
    private ImageView adsLabel;

    public ExitDialog(Context context) {
        init(context);
        // loadAds runs after init because its callback writes into adImage and adsLabel, which
        // init binds.
        loadAds(context);
    }

    private void init(final Context context) {
        dialog = new Dialog(context, R.style.dialog);
        preference = new CarouselPreferences(context, "exit_dialog_preference");
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);

        SizeUtil.getInstance(context).scaleView(layout);
        messageText = (TextView) layout.findViewById(R.id.tv_dialog_text);
        sureButton = (FocusAnimButton) layout.findViewById(R.id.tv_dialog_sure);
        cancelButton = (FocusAnimButton) layout.findViewById(R.id.tv_dialog_cancel);
        carouselText = (TextView) layout.findViewById(R.id.next_start_carousel);
        carouselContainer = layout.findViewById(R.id.next_start_carousel_container);
        carouselHint = layout.findViewById(R.id.next_start_carousel_hint);
        focusBorder = new FocusNavigationHelper(layout, sureButton);
        // Both buttons share one FocusNavigationHelper, each with its own border view from the
        // layout.
        sureButton.setViewBorderEffect(focusBorder, layout.findViewById(R.id.tv_dialog_sure_focus_border));
        cancelButton.setViewBorderEffect(focusBorder, layout.findViewById(R.id.tv_dialog_cancel_focus_border));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports the window closed with true and logs a click with result 1; the
                // cancel listener logs the same fields with result 0.
                WindowLog.reportWindowClose("click_window", true);
                HashMap<String, String> extend = new HashMap<>();
                extend.put("pgtitle", "任意页面");
                String extendString = ClickStatistics.toQueryString(extend);

                Map<String, String> titleParams = new HashMap<>();
                titleParams.put("title_id", "002");
                titleParams.put("title_name", "-1");
                titleParams.put("method", "3");
                titleParams.put("result", "1");
                titleParams.put("page", "-1");
                String pParam = ClickStatistics.toJsonString(titleParams, "90000076");
                ClickStatistics.logClickEvent(context, extendString, "", "90000076", pParam);

                // The caller's callback runs before the preference is written and the dialog
                // dismissed.
                if (sureListener != null) {
                    sureListener.onSure();
                }
                // The stored flag comes from comparing the label text with the opened string, not
                // from carouselOpened; with the carousel disabled all stored preferences are
                // cleared instead.
                if (carouselEnabled) {
                    preference.setNextStartCarousel("已开启".equals(carouselText.getText()));
                } else {
                    preference.clearAll();
                }
                // dismiss() does not invoke the OnCancelListener, so confirm is logged only once.
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                // cancel() also fires the OnCancelListener below, which logs the click with result
                // 0.
                dialog.cancel();
            }
        });
        carouselText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state, updates the label and saves it at once, so the
                // choice is kept even if the dialog is then cancelled.
                carouselOpened = !carouselOpened;
                if (carouselOpened) {
                    carouselText.setText(R.string.next_start_carousel_opened);
                } else {
                    carouselText.setText(R.string.next_start_carousel_closed);
                }
                preference.setNextStartCarousel(carouselOpened);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WindowLog.reportWindowClose("click_window", false);
                HashMap<String, String> extend = new HashMap<>();
                extend.put("pgtitle", "任意页面");
                String extendString = ClickStatistics.toQueryString(extend);

                Map<String, String> titleParams = new HashMap<>();
                titleParams.put("title_id", "002");
                titleParams.put("title_name", "-1");
                titleParams.put("method", "3");
                titleParams.put("result", "0");
                titleParams.put("page", "-1");
                String pParam = ClickStatistics.toJsonString(titleParams, "90000076");
                ClickStatistics.logClickEvent(context, extendString, "", "90000076", pParam);
            }
        });
        // On channel C neither button can take focus.
        if (DeviceUtil.isSpecialChannelC()) {
            sureButton.setFocusable(false);
            cancelButton.setFocusable(false);
        }



        progressContent = (RelativeLayout) layout.findViewById(R.id.progress_content);
        imageContent = (RelativeLayout) layout.findViewById(R.id.image_content);
        adsLabel = (ImageView) layout.findViewById(R.id.image_ads_label);
        adImage = (AsyncImageView) layout.findViewById(R.id.image_ad);
        // Starts with no URL and the default exit drawable, which loadAds also passes as the
        // fallback for the advert URL.
        adImage.setImageUrl(null, R.drawable.ic_exit_bg);
        // The progress area starts hidden and the image area shown.
        setProgressVisible(false);
        setImageVisible(true);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back acts at key up: the cancel callback runs and the dialog cancels; returning
                // true keeps the Dialog's own back handling from also running, while key down and
                // other keys return false.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    ExitDialog.this.dialog.cancel();
                    return true;
                }
                return false;
            }
        });
        dialog.setCancelable(true);
        // Content is 1920x1080 design pixels; channel C scales the height by the height factor,
        // other devices scale both sides by the width factor.
        if (DeviceUtil.isSpecialChannelC()) {
            dialog.setContentView(layout, new LinearLayout.LayoutParams(SizeUtil.getInstance(context).scaleWidth(1920), SizeUtil.getInstance(context).scaleHeight(1080)));
        } else {
            dialog.setContentView(layout, new LinearLayout.LayoutParams(SizeUtil.getInstance(context).scaleWidth(1920), SizeUtil.getInstance(context).scaleWidth(1080)));
        }
    }

    public ExitDialog setMessage(String text) {
        messageText.setText(text);
        return this;
    }

    public ExitDialog setSureText(String text) {
        sureButton.setText(text);
        return this;
    }

    public ExitDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public ExitDialog setOnSureListener(DialogUtils.SureCallback listener) {
        this.sureListener = listener;
        return this;
    }

    public ExitDialog setOnCancelListener(DialogUtils.CancelCallback listener) {
        this.cancelListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
        // Focus is requested after show(), once the dialog's window is attached.
        sureButton.requestFocus();
        // Toggle views follow carouselEnabled as set at this moment, so setCarouselEnabled has to
        // be called before show().
        if (carouselEnabled) {
            carouselText.setVisibility(View.VISIBLE);
            carouselHint.setVisibility(View.VISIBLE);
            carouselContainer.setVisibility(View.VISIBLE);
            if (preference.isNextStartCarousel()) {
                preference.setNextStartCarousel(true);
            }
        } else {
            carouselText.setVisibility(View.GONE);
            carouselHint.setVisibility(View.GONE);
            carouselContainer.setVisibility(View.GONE);
        }
        // Loads the stored flag into carouselOpened and the label on every show, so a click starts
        // from the saved state.
        refreshCarouselText();
        // Logs the popup as opened and reports a title click for the home page.
        WindowLog.reportWindowClose("popup_window", true);
        SaLogUtils.reportTitleClick(dialog.getContext(), "首页",
                "90000076", "002", "-1", "3", "-1");
    }

    private void refreshCarouselText() {
        carouselOpened = preference.isNextStartCarousel();
        if (carouselOpened) {
            carouselText.setText(R.string.next_start_carousel_opened);
        } else {
            carouselText.setText(R.string.next_start_carousel_closed);
        }
    }

    private void setProgressVisible(boolean visible) {
        // Each visibility helper does nothing when the layout has no view with that id.
        if (progressContent != null) {
            progressContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setImageVisible(boolean visible) {
        if (imageContent != null) {
            imageContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    private void loadAds(Context context) {
        AppLogger.logDebug("Loading exit app ads...");
        // Without a network no request is sent, so the default image stays and the ads label keeps
        // its layout visibility.
        if (!NetworkUtils2.isConnected(context)) {
            return;
        }

        // The request sends the device key twice with colons removed and upper-cased, and the
        // model with spaces removed.
        TvSportsSenderProvider.getSender().getExitAdInfo(new BaseCallback<List<ExitAdItemInfo>>() {
            @Override
            public void onSuccess(final List<ExitAdItemInfo> results) {
                showAds(results);
            }

            void showAds(final List<ExitAdItemInfo> results) {
                // Only the first result's first material is used; a null or empty list or missing
                // material leaves the default image.
                if (results != null && results.size() > 0
                        && results.get(0) != null
                        && results.get(0).getMaterial() != null
                        && results.get(0).getMaterial().size() > 0) {
                    String imageUrl = results.get(0).getMaterial().get(0).getSrc();
                    AppLogger.logDebug(TAG, "Loading exit app ads success, ads imageurl = " + imageUrl);
                    adImage.setImageUrl(imageUrl, R.drawable.ic_exit_bg);
                    // Start monitors for the first result are sent once its image URL is applied,
                    // then the advert label is shown.
                    AdMonitor.sendMonitors(results.get(0).getMonitor().getStart(), results.get(0).getStat());
                    adsLabel.setVisibility(View.VISIBLE);
                } else {
                    AppLogger.logDebug(TAG, "Loading exit app ads success, but ads imageurl = null.");
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // A failed request is only logged, so the default image stays.
                AppLogger.logDebug(TAG, "Loading exit app ads fail: " + error.getMessage());
            }
        }, "501010", AppConstants.channel, AppConstants.deviceKey.replaceAll(":", "").toUpperCase(),
                NetworkUtils.getMake(), AppConstants.deviceKey.replaceAll(":", "").toUpperCase(),
                AppConstants.deviceModel.replaceAll(" ", ""), "pptv.atv.sports", "262144",
                Build.VERSION.RELEASE, AppConstants.mutationVersionName, "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT", BipKeyLogHelper.INSTANCE.getRomVersion());
    }

    private static final String TAG = "ExitDialog";

    /**
     * Chainable like the other setters; read by show() and by the confirm handler.
     */
    public ExitDialog setCarouselEnabled(boolean enabled) {
        this.carouselEnabled = enabled;
        return this;
    }

}
