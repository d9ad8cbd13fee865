/*
 * Shows a full-screen ad popup with an image, a seconds countdown that closes it, and a button
 * that opens a link. The constructor parses the countdown, builds and sizes the view and starts an
 * image load. show loads the image again through Glide, and only when it arrives does it set the
 * image, start the countdown, show the popup and report an exposure. The handler decrements the
 * shared countdown field, and the dismiss listener removes pending ticks.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.LifecycleUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;
import com.ixraren.tvsports.config.AppConstants;

import java.util.HashMap;

public class AdPopupWindow extends PopupWindow{
    private static final String TAG = AdPopupWindow.class.getSimpleName();
    private View contentView;
    private TextView timeText, adButton;
    private ImageView adImage;
    private Context context;
    private int countdown;
    private String imageUrl;
    private String link;
    // Counts down once per second and closes the popup when the time is up
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    countdown--;
                    // With a start of 5 the text reads 5, then 4, 3, 2, 1, 0 on successive ticks.
                    // The sixth tick reaches -1 and dismisses, so the popup stays about six
                    // seconds. Each tick posts the next one, so the chain ends only here or in the
                    // dismiss listener.
                    if (countdown >= 0) {
                        timeText.setText("" + countdown);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                    break;
            }
        }
    };

    public AdPopupWindow(Context context, String imageUrl, String countdown, String link) {
        super(context);
        this.context = context;
        this.link = link;
        try {
            // A null or non-numeric countdown string throws here and falls back to 6 seconds.
            this.countdown = Integer.valueOf(countdown);
        } catch (Exception e) {
            this.countdown = 6;
        }
        this.imageUrl = imageUrl;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_ad_activity, null);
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
        this.setBackgroundDrawable(new BitmapDrawable());
        initViews(contentView);
        // The starting value is shown before any tick, since the first tick is not posted until
        // show has the image.
        timeText.setText("" + this.countdown);
        ImageLoader.loadImage(context, imageUrl, adImage, null);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing queued ticks stops the handler from decrementing or calling dismiss
                // after the popup has already closed early.
                handler.removeMessages(1);
            }
        });
    }

    private void initViews(View view) {
        timeText = (TextView) view.findViewById(R.id.tv_ad_time);
        adImage = (ImageView) view.findViewById(R.id.iv_ad_image);
        adButton = (TextView) view.findViewById(R.id.tv_ad_btn);
        adButton.requestFocus();
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null link the click does nothing and no click event is tracked.
                if (!TextUtils.isEmpty(link)) {
                    UriUtils.openUri(context, Uri.parse(link));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sdk_version", AppConstants.mutationVersionName);
                    AnalyticsTracker.trackClickWithParams(context, "pgtp=\u6d3b\u52a8\u9875;pgnm=\u666e\u901a\u5f39\u7a97",
                            "52000356", map);
                }
            }
        });


    }

    public void show(View anchorView) {
        if (LifecycleUtil.isContextAlive(context)) {
            // The URL goes through UrlHostReplacer first. The popup is shown only inside
            // onResourceReady, so it stays hidden unless this load delivers a resource.
            com.bumptech.glide.Glide.with(context)
                    .load(UrlHostReplacer.replaceHost(imageUrl))
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            onImageReady((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, glideAnimation);
                        }

                        public void onImageReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                            // Checked again because the load is asynchronous and the context may
                            // have ended while it ran.
                            if (LifecycleUtil.isContextAlive(context)) {
                                try {
                                    adImage.setImageDrawable(resource);
                                    // The first tick comes one second after the image is set, so
                                    // the countdown starts only once the ad is visible.
                                    handler.sendEmptyMessageDelayed(1, 1000);
                                    int[] location = new int[2];
                                    anchorView.getLocationOnScreen(location);
                                    showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                                    HashMap<String, String> pm = new HashMap<>();
                                    pm.put("sdk_version", AppConstants.mutationVersionName);
                                    AnalyticsTracker.trackExposureWithParams(context, "pgtp=\u6d3b\u52a8\u9875;pgnm=\u666e\u901a\u5f39\u7a97",
                                            "52000357", pm);
                                } catch (Exception e) {
                                    // A failure while showing is printed and swallowed, and the
                                    // exposure event is then skipped.
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }

                            }
                        }
                    });

        }
    }
}
