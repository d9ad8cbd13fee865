/*
 * Reads push messages stored as JSON in MESSAGE_TAB of the shared MessageOpenHelper and turns them
 * into MarkedMessage objects that keep each row id beside the parsed message. queryAll asks
 * MessageOpenHelper.query2 for every row, parses the Message column with Gson and keeps only rows
 * whose message body is non-empty. One instance per process is built lazily with double-checked
 * locking on a volatile field. A listener list is kept apart and grows only through addListener.
 */
package com.ixraren.tvsports.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.push.bean.PushStaticMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDbHelper {
    private static final String tag = MessageDbHelper.class.getSimpleName();
    /**
     * volatile so the double-checked lock in getInstance cannot hand another thread a half-built
     * instance.
     */
    private static volatile MessageDbHelper instance;
    private MessageOpenHelper helper;
    /**
     * Created on the first addListener call; until then it is null, which removeListener treats as
     * nothing to remove.
     */
    private List<MessageListener> listeners;

    private MessageDbHelper(Context context) {
        this.helper = MessageOpenHelper.getInstance(context.getApplicationContext());
    }

    public static MessageDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDbHelper.class) {
                if (instance == null) {
                    instance = new MessageDbHelper(context);
                }
            }
        }
        return instance;
    }

    public List<MarkedMessage> queryAll() {
        AppLogger.logVerbose("[MessageDbHelper.java:query()] query all");
        List<MarkedMessage> result = new ArrayList<>(4);
        // query2 returns null both for an empty table and on an error, so in either case the
        // result is an empty list.
        Cursor cursor = helper.query2("MESSAGE_TAB", null, null);
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                MarkedMessage m = new MarkedMessage();
                m.rawId = cursor.getInt(cursor.getColumnIndex("id"));
                String str = cursor.getString(cursor.getColumnIndex("Message"));
                // A row whose JSON fails to parse leaves m.message null; the check below then
                // drops that row instead of the failure ending the loop.
                try {
                    PushStaticMessage.DataBean.MessageBean b = gson.fromJson(str, PushStaticMessage.DataBean.MessageBean.class);
                    m.message = b;
                } catch (Exception e) {
                    AppLogger.logError("[MessageDbHelper.java:query()] " + e.getMessage());
                }
                // A row that parses but has a null or empty body is skipped, so every returned
                // MarkedMessage carries a message with text.
                if (m.message != null && !TextUtils.isEmpty(m.message.getMessageBody())) {
                    result.add(m);
                } else {
                    AppLogger.logInfo("[MessageDbHelper.java:query()] message is empty!");
                }
            }
            cursor.close();
        }
        return result;
    }


    public void addListener(MessageListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>(1);
        }
        // No duplicate check is made, so adding the same listener twice stores it twice.
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        // List.remove drops only the first match, so a listener added twice needs two calls to go
        // away.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface MessageListener {
    }

    /**
     * Pairs the table's id with the parsed message so a caller can refer back to the stored row.
     */
    public static class MarkedMessage {
        public int rawId;
        public PushStaticMessage.DataBean.MessageBean message;

        @Override
        public String toString() {
            return "MarkedMessage{" +
                    "rawId=" + rawId +
                    ", message=" + message +
                    '}';
        }
    }
}
