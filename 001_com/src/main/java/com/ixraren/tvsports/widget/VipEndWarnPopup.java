/*
 * Full-screen, focusable popup that tells the user their membership ends in the given number of
 * days. It shows the name and highlighted day count and loads a logo with a fallback drawable.
 * Each button logs a click event with the sdk_version parameter and dismisses the popup. The
 * confirm button also sets the global CommonApplication.sAid tag and opens the goods payment
 * screen. showAtAnchor centres the popup and logs an exposure event.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.goods2.pay.GoodsPayLauncher;

import java.util.HashMap;

public class VipEndWarnPopup extends PopupWindow {

    private static final String TAG = VipEndWarnPopup.class.getSimpleName();
    private Context context;
    private String subtitle;
    private View contentView;
    private ImageView logoView;
    private TextView nameView;
    private TextView timeView;
    private TextView yesButton;
    private TextView noButton;


    /**
     * endTime is inserted as the day count, logoUrl is loaded into the logo view and name follows
     * the prefix on the name line.
     */
    public VipEndWarnPopup(Context context, String endTime, String logoUrl, String name) {
        super(context);
        this.context = context;
        this.subtitle = subtitle;

        // Inflated without a parent, so the popup supplies the container and the size is set
        // explicitly below.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_vip_end_warn, null);
        SizeUtil.getInstance(context).resizeView(contentView);
        setContentView(contentView);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // Sized to the default display so the popup covers the whole screen.
        setWidth(width);
        setHeight(height);

        // Focusable so key events, including the remote's D-pad, go to the popup rather than the
        // window beneath it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        // A non-null background lets PopupWindow handle back-key dismissal on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        initViews(contentView);
        nameView.setText("您的 " + name);
        // The day count sits in a font tag, so Html.fromHtml renders it in the highlight colour.
        String times = "仅剩 <font color='#E7BE81'>" + endTime + "</font> 天到期";
        timeView.setText(Html.fromHtml(times));
        ImageLoader.loadImage(context, logoUrl, logoView, R.drawable.vip_end_logo);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    /**
     * Binds the five child views and attaches both button handlers; it must run before the
     * constructor sets any text.
     */
    private void initViews(View contentView) {
        logoView = (ImageView) contentView.findViewById(R.id.iv_vip_end_logo);
        nameView = (TextView) contentView.findViewById(R.id.tv_vip_end_name);
        timeView = (TextView) contentView.findViewById(R.id.tv_vip_end_time);
        yesButton = (TextView) contentView.findViewById(R.id.tv_yes_btn);
        noButton = (TextView) contentView.findViewById(R.id.tv_no_btn);
        // Initial focus lands on the confirm button, so pressing select on the remote confirms.
        yesButton.requestFocus();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before launching payment so the payment flow can read the tag from the
                // global field.
                CommonApplication.sAid = "JTY_expiration, pgnm = 会员到期弹窗";
                GoodsPayLauncher.launchGoodsPay(context);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sdk_version", AppConstants.mutationVersionName);
                // Every event in this popup uses the same page string and an sdk_version
                // parameter; only the event id differs.
                AnalyticsTracker.trackClickWithParams(context, "pgtp=活动页;pgnm=会员到期弹窗", "52000372", params);
                dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sdk_version", AppConstants.mutationVersionName);
                AnalyticsTracker.trackClickWithParams(context, "pgtp=活动页;pgnm=会员到期弹窗", "52000373", params);
                dismiss();
            }
        });

    }


    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The anchor only provides the window; the popup is centred in it with no offset.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk_version", AppConstants.mutationVersionName);
        // Exposure is logged each time the popup is shown.
        AnalyticsTracker.trackExposureWithParams(context, "pgtp=活动页;pgnm=会员到期弹窗", "52000371", params);
    }


}
