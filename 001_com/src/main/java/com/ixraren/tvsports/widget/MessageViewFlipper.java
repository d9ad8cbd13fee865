/*
 * A ViewFlipper that flips every ten seconds with bottom-in and top-out animations and holds a
 * list of messages. init sets the interval and animations, then calls loadMessages. That builds
 * the list from the default_push_msg string array, followed by every message MessageDbHelper
 * returns. getMessage reads one piece of text from splitMessages through two static indices, so
 * the position is shared by all instances.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import butterknife.BindAnim;
import butterknife.BindColor;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.database.MessageDbHelper;
import com.ixraren.tvsports.push.bean.PushStaticMessage;

import java.util.LinkedList;
import java.util.List;


public class MessageViewFlipper extends ViewFlipper {

    /**
     * Static, so these values are shared by every instance and outlive a single view. The first
     * picks the outer list of splitMessages and the second the piece within it.
     */
    private static int currentMessageIndex = 0;
    private static int currentSplitMessageIndex = 0;

    @BindAnim(R.anim.statusbar_bottom_in)
    Animation mInAnim;

    @BindAnim(R.anim.statusbar_top_out)
    Animation mOutAnim;

    @ColorInt
    @BindColor(R.color.white_f2f2f2_60)
    int mTextColor;

    /**
     * The resource defaults come first and the database rows after them.
     */
    private LinkedList<MessageDbHelper.MarkedMessage> messages;
    private LinkedList<List<String>> splitMessages;
    /**
     * Counts only the resource defaults, not the stored messages.
     */
    private int messageCount;

    public MessageViewFlipper(Context context) {
        this(context, null);
    }

    public MessageViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        messages = new LinkedList<>();
        splitMessages = new LinkedList<>();
        setFlipInterval(10 * 1000);
        setAnimations(R.anim.statusbar_bottom_in, R.anim.statusbar_top_out);
        loadMessages();
    }

    /**
     * Returns null when splitMessages is empty. Otherwise an out-of-range index is caught and
     * gives an empty string. For example, with one inner list of two pieces, indices 0 and 1
     * return the second piece, while 0 and 2 return "".
     */
    private String getMessage() {
        AppLogger.logVerbose("getMessage>>>sCurrentMessageIndex=" + currentMessageIndex);
        AppLogger.logVerbose("getMessage>>>sCurrentSplitMessageIndex=" + currentSplitMessageIndex);
        String message = null;
        if (splitMessages != null && splitMessages.size() > 0) {
            message = "";
            try {
                message = splitMessages.get(currentMessageIndex).get(currentSplitMessageIndex);
            } catch (Exception e) {

            }
            AppLogger.logVerbose("getMessage>>>message=" + message);
        }
        return message;
    }

    private void setAnimations(@AnimRes int inAnimID, @AnimRes int outAnimId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimID);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimId);
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
    }

    private void loadMessages() {
        AppLogger.logVerbose("initMessage>>>sCurrentMessageIndex=" + currentMessageIndex);
        AppLogger.logVerbose("initMessage>>>sCurrentSplitMessageIndex=" + currentSplitMessageIndex);
        // Both lists are cleared first, so calling this again does not duplicate entries.
        messages.clear();
        splitMessages.clear();
        String[] messages_arr = getContext().getResources()
                .getStringArray(R.array.default_push_msg);
        messageCount = messages_arr.length;
        for (String s : messages_arr) {
            // Each default is wrapped as a MarkedMessage with only its body and an expiry of -1
            // set.
            MessageDbHelper.MarkedMessage te = new MessageDbHelper.MarkedMessage();
            PushStaticMessage.DataBean.MessageBean messageBean = new PushStaticMessage.DataBean.MessageBean();
            messageBean.setMessageBody(s);
            messageBean.setExpiryTime(-1);
            te.message = messageBean;
            messages.add(te);
        }
        // queryAll runs on the calling thread, here inside the constructor.
        List<MessageDbHelper.MarkedMessage> msgList = MessageDbHelper.getInstance(getContext().getApplicationContext()).queryAll();
        messages.addAll(msgList);
        AppLogger.logVerbose("initMessage>>>mMessages=" + messages.toString());
    }

}
