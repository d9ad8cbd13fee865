/*
 * Push card view that fills its title, body and icon from a message and runs its own slide and
 * fade animations. onFinishInflate() finds the child views, and bind() fills them and stores the
 * message. Each animation method reads its durations from that stored message, so bind() must come
 * before any of them. The hosting layout calls slideIn() or slideInWith() to show the card,
 * fadeOut() when a newer card replaces it, and slideOut() on dismissal.
 */
package com.ixraren.tvsports.view.pushmessage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.push.bean.PushJsonMessage;

import java.util.ArrayList;

public class PushMessageContent extends FrameLayout {

    private ImageView iconView;
    private View bottomView;
    private View unfocusedBottomView;

    private TextView messageView;

    private PushJsonMessage currentData;
    private WindowManager windowManager;
    private TextView titleView;
    private View bgView;

    public PushMessageContent(Context context) {
        this(context, null);
    }

    public PushMessageContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushMessageContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The window manager is kept only for the display height that slideOut() uses.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bgView = findViewById(R.id.bg_view);
        bottomView = findViewById(R.id.bottom_view);
        unfocusedBottomView = findViewById(R.id.bottom_view_not_focus);
        titleView = (TextView) findViewById(R.id.btn_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        iconView = (ImageView) findViewById(R.id.iv);
    }

    public void bind(PushJsonMessage data) {
        titleView.setText(data.getMessageTitle());
        messageView.setText(data.getMessageBody());
        // A local icon resource wins over the remote image; otherwise Glide loads getIconImg()
        // into the image view through CommonApplication's static context.
        if (data.useLocalIconRes()) {
            iconView.setImageResource(data.getLocalIconRes());
        } else {
            Glide.with(CommonApplication.mContext).load(data.getIconImg()).into(iconView);
        }
        currentData = data;
    }

    public void slideIn() {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        // The card starts 630 pixels right of its laid-out place and slides into it; a show time
        // of zero or less uses 800 ms.
        animators.add(ObjectAnimator.ofFloat(this, "translationX", 630, 0));
        int duration = (currentData.getShowTime() <= 0) ? 800 : currentData.getShowTime();
        set.setDuration(duration);
        set.playTogether(animators);
        set.start();
    }

    public void slideInWith(Animator animator) {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        int duration = (currentData.getShowTime() <= 0) ? 800 : currentData.getShowTime();
        // Only the slide gets the show-time duration; the passed animator keeps its own, 500 ms
        // for PushLayout's mask fade.
        animators.add(ObjectAnimator.ofFloat(this, "translationX", 630, 0).setDuration(duration));
        animators.add(animator);
        set.playTogether(animators);
        set.start();
    }

    public void slideOut() {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        // The single-value form slides from the current offset to the display height divided by
        // 1080 in integer arithmetic, times 526: a 2160-pixel-high display gives 2 * 526 = 1052.
        // Slide and fade use getExtincTime(), or 600 ms when that is zero or less.
        animators.add(ObjectAnimator.ofFloat(this, "translationX", (windowManager.getDefaultDisplay().getHeight()/1080)*526));
        animators.add(ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0));
        int duration = (currentData.getExtincTime() <= 0) ? 600 : currentData.getExtincTime();
        set.setDuration(duration);
        set.playTogether(animators);
        set.start();
    }

    /**
     * Fades only the alpha in place, with the same duration rule as slideOut().
     */
    public void fadeOut() {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0));
        int duration = (currentData.getExtincTime() <= 0) ? 600 : currentData.getExtincTime();
        set.setDuration(duration);
        set.playTogether(animators);
        set.start();
    }
}
