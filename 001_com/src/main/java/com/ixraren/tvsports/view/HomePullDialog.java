/*
 * Shows a full-screen image ad that pulls down over the home screen and closes itself after a
 * countdown. loadAd fetches the image with Glide. Once the image is ready it shows the dialog and,
 * two seconds later, sets adReady and starts the countdown on countdownHandler. Each tick updates
 * tvMessage and reschedules itself. Reaching zero, or pressing Back while adReady is set, calls
 * dismissAd. dismissAd plays the exit animation, then dismisses the dialog and clears the handler.
 * The adReady flag is shared by the countdown, the Back key and dismissAd.
 */
package com.ixraren.tvsports.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.AdMonitor;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class HomePullDialog extends Dialog {
    private ImageView adImage;
    /**
     * Gate for closing: it is false until two seconds after the image loads and false again once
     * dismissAd starts, so Back presses and a zero count do nothing outside that window.
     */
    private boolean adReady;
    private TextView tvMessage;
    private String clickUrl;

    /**
     * Handles what 0, whose obj is the remaining whole seconds as an Integer. It runs on the
     * looper of the thread that built the dialog.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A one-element array lets the anonymous Runnable below write the decremented
                    // count back; a plain local would have to stay effectively final.
                    int[] seconds = new int[]{(int) msg.obj};
                    // At zero the ad closes through the same path as a Back press, so the monitor
                    // call and exit animation happen only if adReady is still set.
                    if (seconds[0] <= 0) {
                        onBackPressed();
                    } else if (seconds[0] >= 1) {
                        // The fade-in runs only on the first tick; later ticks find the view
                        // already visible and just replace the text.
                        if (tvMessage.getVisibility() != View.VISIBLE) {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                            alphaAnimation.setDuration(300);
                            tvMessage.startAnimation(alphaAnimation);
                            tvMessage.setVisibility(View.VISIBLE);
                        }
                        SpannableString spannableString = new SpannableString("按【返回键】关闭广告 " + seconds[0]);
                        // Characters 1 to 5 of the prompt are the bracketed key name, so only that
                        // part is coloured; the count appended after the space keeps the default
                        // colour.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDA0F")), 1, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvMessage.setText(spannableString);
                        // After one second the count drops by one and is fed back through
                        // dispatchMessage, which runs handleMessage at once rather than queuing.
                        // Starting from 5, the prompt shows 5, 4, 3, 2 and 1 about a second apart,
                        // then 0 closes the ad.
                        countdownHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int remain = seconds[0];
                                remain--;
                                seconds[0] = remain;

                                Message message = Message.obtain();
                                message.what = 0;
                                message.obj = remain;
                                countdownHandler.dispatchMessage(message);
                            }
                        }, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private View contentView;
    private Context context;

    public HomePullDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public HomePullDialog(@NonNull Context context) {
        this(context, R.style.Dialog_FullScreen);
    }

    /**
     * Keeps the context for later Glide, animation and validity calls, inflates the ad layout and
     * sizes the window.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pull_ad, null, true);
        setContentView(contentView);

        tvMessage = (TextView) contentView.findViewById(R.id.tv_msg);
        adImage = (ImageView) contentView.findViewById(R.id.iv_ad);

        // The window is stretched to MATCH_PARENT in both directions and the decor view's padding
        // is zeroed, so the ad layout covers the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        // Rescales the inflated layout through SizeUtil's scaling for the current display.
        SizeUtil.getInstance(context).scaleView(contentView);
    }

    /**
     * Nothing happens unless ImageLoader2 accepts the context. The dialog is shown only from
     * onResourceReady, so it appears only once the image is in place. With seconds = 5, the
     * countdown text appears about 2 s after display and the ad closes about 5 s after that.
     */
    public void loadAd(String imgUrl, final int seconds, String clickUrl) {
        this.clickUrl = clickUrl;
        if (ImageLoader2.isContextValid(context)) {
            Glide.with(context)
                    .load(imgUrl)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            adImage.setImageDrawable(resource);
                            // For the first two seconds the ad cannot be closed by Back, because
                            // adReady stays false until this delayed runnable sets it and starts
                            // the countdown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adReady = true;
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    message.obj = seconds;
                                    countdownHandler.dispatchMessage(message);
                                }
                            }, 2000);
                            HomePullDialog.this.show();
                        }
                    });
        }
    }

    /**
     * Plays the pull-ad entry animation on the content view after the window is shown, covering
     * the show from loadAd and any direct call.
     */
    @Override
    public void show() {
        super.show();
        Animation dialogShowAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_show_anim_pull_ad);
        contentView.startAnimation(dialogShowAnim);
    }

    /**
     * Does not call super, so Back never closes the dialog the default way. Before adReady it is
     * ignored. After that it sends the monitor for clickUrl and starts dismissAd.
     */
    @Override
    public void onBackPressed() {
        if (adReady) {
            AdMonitor.sendMonitors(clickUrl, null);
            dismissAd();
        }
    }

    public void dismissAd() {
        Animation dialogDismissAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_dismiss_anim_pull_ad);
        contentView.startAnimation(dialogDismissAnim);
        // Cleared before the animation runs, so a second Back press or a final tick during the
        // exit animation cannot trigger another monitor call or dismissAd.
        adReady = false;
        dialogDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog is dismissed only when the exit animation ends. Then every pending
                // countdown callback is removed and the handler reference is dropped, so no later
                // tick can reach this dialog.
                dismiss();

                if (countdownHandler != null) {
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdownHandler = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
