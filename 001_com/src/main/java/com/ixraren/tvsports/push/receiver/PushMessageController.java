/*
 * Parses a JSON push payload and routes it by display type. Type 0 becomes a queued overlay, type
 * 1 opens a transparent activity carrying the raw JSON, and type 3 joins the marquee. Types 0 and
 * 1 also report the display, and any other type, including 2, does nothing.
 */
package com.ixraren.tvsports.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixraren.tvsports.activity.TransparentActivity;
import com.ixraren.tvsports.bip.BipPushMessage;
import com.ixraren.tvsports.common.utils.MarqueeMsgUtil;
import com.ixraren.tvsports.common.utils.SPUtils;
import com.ixraren.tvsports.push.PushUIUtils;
import com.ixraren.tvsports.push.bean.PushJsonMessage;

import java.util.Set;

public class PushMessageController {

	private static final String TAG = PushMessageController.class.getSimpleName();

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_TOAST = 1;
	public static final int TYPE_DIALOG = 2;
	public static final int TYPE_MARQUEE = 3;

	public static void pushMessage(String msg, Context context) {
		Gson gson = new Gson();
		PushJsonMessage pushJsonMessage = gson.fromJson(msg, PushJsonMessage.class);
		switch (pushJsonMessage.getDisplayType()) {
		case TYPE_TEXT:
			PushUIUtils.showOrderToast(context, pushJsonMessage);
			BipPushMessage.sendPopNotice(pushJsonMessage.getMessageTitle(), String.valueOf(pushJsonMessage.getMessageId()), "toast");
			break;
		case TYPE_TOAST:
			Intent it = new Intent();
			it.setClass(context, TransparentActivity.class);
			// NEW_TASK lets the activity start from a context that is not an activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("msg", msg);
			context.startActivity(it);
			BipPushMessage.sendPopNotice(pushJsonMessage.getMessageTitle(), String.valueOf(pushJsonMessage.getMessageId()), "popups");
			break;
		case TYPE_MARQUEE:
			// The raw JSON is added to the cached set and placed first in the marquee only when a
			// cached set already exists; an identical string is stored once.
			Set<String> msgSet = SPUtils.init(context).getStringSet("cached_push_msg_key");
			if(msgSet!=null){
			    msgSet.add(msg);
                SPUtils.init(context).putStringSet("cached_push_msg_key",msgSet);
                MarqueeMsgUtil mgr = MarqueeMsgUtil.getInstance();
                mgr.addFirst(pushJsonMessage);
            }
			break;
		}
	}
}
