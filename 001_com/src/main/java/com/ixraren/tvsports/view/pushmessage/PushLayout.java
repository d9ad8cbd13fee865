/*
 * Shows queued push messages as a card sliding into a masked area, and turns a confirm key press
 * into an activity launch. show() puts each message on a queue. A worker thread started in the
 * constructor takes the messages one at a time and posts each to a handler that calls
 * showMessage(), then sleeps 5000 ms plus the show time before taking the next. showMessage()
 * inflates a PushMessageContent, animates it in and schedules a DismissTask; a newer message fades
 * the current card out and cancels that card's pending dismissal. When a dismissal's fade ends,
 * the listener is told, a hosting Activity is sent back and finished, and the worker thread stops.
 */
package com.ixraren.tvsports.view.pushmessage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipPushClickKeyLog;
import com.ixraren.tvsports.bip.BipPushMessage;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.push.bean.PushJsonMessage;
import com.ixraren.tvsports.statistics.ClickStatistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PushLayout extends FrameLayout {

    /**
     * Every key event is consumed by returning true without calling super, so no key reaches child
     * views or default handling; only key-down events act.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLogger.logVerbose("PushLayout", "dispatchKeyEvent");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Enter or center with no current message, or with an empty action URI, does
                    // nothing but is still consumed.
                    if (currentMessage != null&&!TextUtils.isEmpty(currentMessage.getActionURI())) {
                        String action = currentMessage.getActionURI();
                        Intent intent = new Intent();
                        AppLogger.logVerbose("PushLayout", "action:" + action);
                        intent.setAction(action.trim());
                        // Each action parameter is copied into the intent with key and value
                        // trimmed; the cast expects the Gson-parsed parameters to be a
                        // LinkedTreeMap of strings.
                        LinkedTreeMap<String, String> params = (LinkedTreeMap<String, String>) currentMessage
                                .getActionPara();
                        for (String key : params.keySet()) {
                            AppLogger.logVerbose("PushLayout", "key:" + key);
                            String value = params.get(key);
                            if ("special_id".equals(key)) {
                                // special_id is put as a String here; it is replaced by the
                                // untrimmed value below.
                                intent.putExtra(key.trim(), value.trim());
                            } else {
                                intent.putExtra(key.trim(), value.trim());
                            }
                        }
                        // The page type only drives the push-click log and the extra copying
                        // below; an action matching none of the five constants leaves it null, and
                        // the intent is still launched.
                        BipPushClickKeyLog.PAGE_TYPE pageType = null;
                        if (competitionAction.equals(action)) {
                            pageType = BipPushClickKeyLog.PAGE_TYPE.PAGE_COMPETITION;
                        } else if (detailAction.equals(action)) {
                            pageType = BipPushClickKeyLog.PAGE_TYPE.PAGE_DETAIL;
                        } else if (scheduleAction.equals(action)) {
                            pageType = BipPushClickKeyLog.PAGE_TYPE.PAGE_SCHEDULE;
                        } else if (specialAction.equals(action) || topicAction.equals(action)) {
                            pageType = BipPushClickKeyLog.PAGE_TYPE.PAGE_SPECIAL;
                        }

                        AppLogger.logVerbose("PushLayout", "pageType:" + pageType);
                        if (pageType != null) {
                            BipPushClickKeyLog.logPushClick(pageType, currentMessage.getMessageTitle());

                            // For every recognised page except the competition page these keys are
                            // written again from the raw map without trimming, replacing the
                            // trimmed copies made above; an absent key gives a null extra, and
                            // from_internal falls back to "0" when it is empty or missing.
                            if (pageType != BipPushClickKeyLog.PAGE_TYPE.PAGE_COMPETITION) {
                                intent.putExtra("TRANSMIT_MODE", params.get("TRANSMIT_MODE"));
                                intent.putExtra("template_type", params.get("template_type"));
                                intent.putExtra("from_internal", TextUtils.isEmpty(params.get("from_internal")) ? "0" : params.get("from_internal"));
                                intent.putExtra("detection_update", params.get("detection_update"));
                                intent.putExtra("corner_block", params.get("corner_block"));
                                intent.putExtra("video_origin", params.get("video_origin"));
                                intent.putExtra("is_vip", params.get("is_vip"));
                                intent.putExtra("section_id", params.get("section_id"));
                            }
                        }

                        // Two click records are sent: one to the push-message log with title and
                        // id, and one click event whose content carries the message id, title and
                        // type under the code 90000075.
                        BipPushMessage.logPushMessageClick(currentMessage.getMessageTitle(), String.valueOf(currentMessage.getMessageId()));
                        Map<String, String> requestMap = new HashMap<>();
                        requestMap.put("pgtitle", "任意页面");
                        String pageInfo = ClickStatistics.toQueryString(requestMap);
                        Map<String, String> contentMap = new HashMap<>();
                        contentMap.put("message_id", String.valueOf(currentMessage.getMessageId()));
                        contentMap.put("message_title", currentMessage.getMessageTitle());
                        contentMap.put("message_type", String.valueOf(currentMessage.getMessageType()));
                        String content = ClickStatistics.toJsonString(contentMap, "90000075");
                        ClickStatistics.logClickEvent(context, pageInfo, "", "90000075", content);

                        intent.putExtra("special_id",params.get("special_id"));
                        intent.putExtra("where_from","where_from_self");
                        intent.putExtra("from_push_message","from_push_message");

                        // NEW_TASK is needed because the view's context need not be an Activity;
                        // CLEAR_TOP closes activities above an existing instance of the target in
                        // its task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("source", "pushsdk");
                        getContext().startActivity(intent);

                        // Removing before posting cancels the timed dismissal, so the DismissTask
                        // runs once, right after this key, and not again later.
                        handler.removeCallbacks(dismissTask);
                        handler.post(dismissTask);
                    }
                    break;
                // Back and Escape dismiss at once through the same remove-then-post step.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    handler.removeCallbacks(dismissTask);
                    handler.post(dismissTask);
                    break;
            }
        }
        return true;
    }

    /**
     * Card now on screen: cleared when a dismissal fade ends, and used by showMessage() to fade
     * out the previous card.
     */
    private PushMessageContent currentContent;
    private BlockingQueue<PushJsonMessage> messageQueue;
    /**
     * Loop flag for the worker thread; it is set false only at the end of a dismissal, together
     * with an interrupt that breaks a blocked take() or sleep().
     */
    private boolean running;
    private Handler handler;
    /**
     * Static, so all instances share it: true while the mask has been faded in and not yet faded
     * out, so only the first card of a run fades the mask in.
     */
    private static boolean alphaPlayed = false;
    /**
     * Last message passed to showMessage(); the key handler launches from it, and it is never
     * cleared.
     */
    private PushJsonMessage currentMessage;
    /**
     * Intent actions compared, untrimmed, with the message's action to pick the page type for
     * click logging.
     */
    private final String scheduleAction = "android.intent.action.PPTV_GAME_SCHEDULE";
    private final String competitionAction = "android.intent.action.COMPETITION_PPTV_OUTIN";
    private final String detailAction = "android.intent.action.PPTV_DETAIL_PAGE";
    private final String specialAction = "android.intent.action.PPTV_SPECIAL_PAGE";
    private final String topicAction = "android.intent.action.PPTV_TOPIC_PAGE";

    private Context context;
    public PushLayout(Context context) {
        this(context, null);
    }

    public PushLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Thread workerThread;
    /**
     * The worker thread starts before the layout is inflated; the handler it uses already exists
     * because the instance initializer below runs before this constructor body.
     */
    public PushLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        running = true;
        messageQueue = new LinkedBlockingQueue<>();
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // take() blocks until show() queues a message, so the thread waits without
                        // polling.
                        PushJsonMessage jsonMessage = messageQueue.take();
                        Message msg = handler.obtainMessage();
                        msg.obj = jsonMessage;
                        msg.what = 1;
                        handler.sendMessage(msg);
                        // Spacing between cards is 5000 ms plus the show time, or plus 800 when
                        // unset: a show time of 1000 gives a 6000 ms gap. Dismissal comes after
                        // show plus display time, 8800 ms by default, so with defaults a queued
                        // second card arrives at 5800 ms and replaces the first before it is
                        // dismissed.
                        int interval = 5000;
                        if (jsonMessage.getShowTime() == 0){
                            interval += 800;
                        }else{
                            interval += jsonMessage.getShowTime();
                        }
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
        workerThread.start();

        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.push_message, this, true);

        maskContainer = (FrameLayout) view.findViewById(R.id.fl_mask);
        maskView = view.findViewById(R.id.mask);
        // Width and height factors from SizeUtil scale the design-pixel sizes and margins used in
        // showMessage().
        scaleX = SizeUtil.getInstance(context).widthScale;
        scaleY = SizeUtil.getInstance(context).heightScale;
    }

    private DismissListener dismissListener;
    private DismissTask dismissTask;

    /**
     * Runs on the handler's thread. Card size is design pixels times the scale factors: with
     * layoutStyle fixed at 1 the card is 586 by 320, so a width factor of 1.5 gives round(879.0) =
     * 879 pixels; it is pinned right with top and right margins.
     */
    public void showMessage(PushJsonMessage data) {
        AppLogger.logVerbose("PushLayout", "showAnimator");
        currentMessage = data;
        PushMessageContent view = (PushMessageContent) LayoutInflater.from(getContext()).inflate(layoutIds[layoutStyle], null);
        FrameLayout.LayoutParams lp = null;
        switch (layoutStyle) {
            case 0:
                lp = new LayoutParams(Math.round(518 * scaleX), Math.round(350 * scaleY));
                break;
            case 1:
                lp = new LayoutParams(Math.round(586 * scaleX), Math.round(320 * scaleY));
                break;
            default:
                lp = new LayoutParams(Math.round(518 * scaleX), Math.round(350 * scaleY));
                break;
        }
        lp.gravity = Gravity.RIGHT;
        lp.topMargin = Math.round(26 * scaleY);
        lp.rightMargin = Math.round(34 * scaleX);
        SizeUtil.getInstance(context).scaleView(view);
        view.bind(data);
        maskContainer.addView(view, lp);
        // Only the first card since the last dismissal fades the mask in alongside its slide;
        // later cards slide in alone while the mask stays visible.
        if (!alphaPlayed) {
            alphaPlayed = true;
            Animator animator = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1);
            animator.setDuration(500);
            view.slideInWith(animator);
        } else {
            view.slideIn();
        }
        // The previous card's timed dismissal is cancelled so that dismissal cannot stop the
        // worker and finish the activity while the new card is up; the old card only fades.
        if (currentContent != null) {
            handler.removeCallbacks(dismissTask);
            currentContent.fadeOut();
        }
        currentContent = view;
        dismissTask = new DismissTask(currentContent);
        // Dismissal delay is show time plus display time, with 800 and 8000 standing in for zero
        // values: a show time of 1000 and a display time of 0 give 9000 ms.
        int showTime = currentMessage.getShowTime() == 0 ? 800 : currentMessage.getShowTime();
        int diplayTime = currentMessage.getDisplayTime() == 0 ? 8000 : currentMessage.getDisplayTime();
        handler.postDelayed(dismissTask, showTime + diplayTime);
    }

    public DismissListener getMessageDismissListener() {
        return dismissListener;
    }

    public void setMessageDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /** Queues a message (TransparentActivity); the worker thread hands it on to be shown. */
    public void show(PushJsonMessage message) {
        // The queue has no capacity bound, so offer() accepts at once; the blocking queue lets any
        // thread call this while the worker takes.
        messageQueue.offer(message);
    }

    private FrameLayout maskContainer;
    private View maskView;
    /**
     * Indexed by layoutStyle: index 0 is the icon layout and index 1 the poster layout;
     * showMessage() casts the inflated root to PushMessageContent.
     */
    public static int[] layoutIds = new int[]{R.layout.push_layout_type_icon , R.layout.push_layout_type_poster};
    /**
     * Fixed at 1, so the poster layout and the 586 by 320 size are the ones in use.
     */
    private static final int layoutStyle = 1;
    private float scaleX = 0;
    private float scaleY = 0;

    public interface DismissListener {
        void onDismiss();
    }

    {
        // The instance initializer runs before any constructor body, so the worker thread always
        // finds the handler set. The no-argument Handler binds to the constructing thread's
        // looper, and showMessage() runs there for what 1.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        showMessage((PushJsonMessage) msg.obj);
                        break;
                }

            }
        };
    }

    /**
     * Bound to one card, so a dismissal slides out the card it was made for. It runs after the
     * timed delay, or when Back, Escape or a launch posts it.
     */
    class DismissTask implements Runnable {

        public DismissTask(PushMessageContent content) {
            this.content = content;
        }

        PushMessageContent content;

        @Override
        public void run() {
            content.slideOut();
            // The mask fades only if a card faded it in, and the static flag is cleared so the
            // next run fades the mask in again.
            if (alphaPlayed) {
                alphaPlayed = false;
                Animator maskFade = ObjectAnimator.ofFloat(maskView, "alpha", 1, 0);
                maskFade.setDuration(500);
                maskFade.start();
            }
            AnimatorSet set = new AnimatorSet();
            // The whole container fades to transparent with the default animator duration; its
            // end, not the card's slide-out, triggers the teardown below.
            Animator animator = ObjectAnimator.ofFloat(maskContainer, "alpha", 1, 0);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Teardown clears the card, notifies the listener, sends a hosting Activity's
                    // task to the back and finishes it, then stops the worker, so messages still
                    // queued are not shown.
                    currentContent = null;
                    try {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        // Exceptions from the listener or the activity calls are caught and
                        // printed, so the worker is still stopped below.
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) (getContext());
                            activity.moveTaskToBack(true);
                            activity.finish();
                        }
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    running = false;
                    workerThread.interrupt();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.playTogether(animator);
            set.start();
        }
    }
}
