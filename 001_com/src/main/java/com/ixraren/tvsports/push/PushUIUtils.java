/*
 * Shows push messages as a timed overlay window in the top-right corner, one at a time.
 * showOrderToast either builds and adds the window or, while one is up, appends the message to a
 * static queue. A delayed task removes the window after nine seconds and passes the next queued
 * message back into showOrderToast, so the queue drains in arrival order. getTextWidth estimates
 * the body's pixel width to decide whether the body needs extra bottom spacing.
 */
package com.ixraren.tvsports.push;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.push.bean.PushJsonMessage;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.LinkedList;

public class PushUIUtils {
	private static final String TAG = "PushUIUtils";
	/**
	 * True from a successful addView until the removal task runs; while it is set, new messages
	 * are queued instead of shown.
	 */
	private static boolean mOrderToastShowing = false;
	private static LinkedList<PushJsonMessage> mOrderQueue = new LinkedList<PushJsonMessage>();


	public static void showOrderToast(final Context ctx, final PushJsonMessage msg) {
		if(mOrderToastShowing){
		    mOrderQueue.add(msg);
		}else{

	        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View layout = inflater.inflate(R.layout.toast_pop_msg, null);

	        TextView orderPopMsgTitle = (TextView) layout.findViewById(R.id.msg_title);
	        orderPopMsgTitle.setText(msg.getMessageTitle());

	        TextView orderPopMsgContent = (TextView) layout.findViewById(R.id.msg_content);
	        orderPopMsgContent.setText(msg.getMessageBody());

	        AsyncImageView orderPopMsgIv = (AsyncImageView) layout.findViewById(R.id.iv_msg_pic);
	        orderPopMsgIv.setImageUrl(msg.getIconImg());

	        // The body is measured at a 24 px text size and compared with the width its layout
	        // gives the body view; for example, 300 against 280 adds a 20 px bottom margin.
	        int strWidth = getTextWidth(msg.getMessageBody());
	        int msgContentWidth = ((RelativeLayout.LayoutParams) orderPopMsgContent.getLayoutParams()).width;
	        if(strWidth > msgContentWidth){
	            RelativeLayout.LayoutParams orderParams = (RelativeLayout.LayoutParams)orderPopMsgContent.getLayoutParams();
	            ((RelativeLayout.LayoutParams) orderPopMsgContent.getLayoutParams()).bottomMargin = 20;
	            orderPopMsgContent.setLayoutParams(orderParams);
	        }

	        final WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
	        final View view = layout;
	        Drawable bg = ctx.getResources().getDrawable(R.drawable.toast_order_bg);

	        Rect bgPadding = new Rect();
	        bg.getPadding(bgPadding);

	        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	        float mScreenScale = SizeUtil.getInstance(ctx).screenWidthScale;

	        // The base width of 570 is scaled to the screen, then the background's padding is
	        // added; for example, a scale of 1.5 with 10 px on each side gives 875.
	        params.width = (int) (mScreenScale*570 + bgPadding.left + bgPadding.right);
	        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	        params.format = PixelFormat.TRANSLUCENT;
	        params.windowAnimations = R.style.anim_view;
	        params.type = WindowManager.LayoutParams.TYPE_TOAST;
	        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
	        params.gravity = Gravity.TOP | Gravity.RIGHT;
	        params.y = 42;
	        params.x = 42;

	        SizeUtil.getInstance(ctx).resetViewWithScale(view);

	        wm.addView(view, params);
	        // Set only once the view is up, so a failure before this leaves later messages free
	        // to show.
	        mOrderToastShowing = true;

	        view.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                wm.removeView(view);
	                // The flag is cleared before recursing so that the polled message is shown
	                // rather than queued again.
	                mOrderToastShowing = false;
	                if (mOrderQueue.size() > 0) {
	                    showOrderToast(ctx, mOrderQueue.poll());
	                }
	            }
	        }, 9000);
		}
    }

	/**
	 * Sums each character's width rounded up, so the result never falls below the true width, and
	 * null or empty input gives 0; for example, widths of 12.3 and 12.3 give 26.
	 */
	private static int getTextWidth(String str) {
        int iRet = 0;
        Paint p = new Paint();
        p.setTextSize(24);
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            p.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
