/*
 * Schedules and cancels delayed game notifications with a Handler created in onCreate, which
 * therefore runs on the service's main thread. Each start intent either posts a message delayed by
 * intent_time milliseconds, carrying ids and text in a Bundle, or removes the pending messages for
 * a game. The message's what field is the numeric game id, so that id is both the scheduling key
 * and the cancel key. When a message fires, the handler re-checks the subscription in
 * GamesDatabaseHelper, shows the notification, then updates the stored status. Destroying the
 * service drops every pending message.
 */
package com.ixraren.tvsports.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.push.receiver.PushNotifier;

import java.util.ArrayList;

public class SubscribeNotifyService extends Service {
    private NotificationHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.info("SubscribeNotifyService", "onCreate: ");
        handler = new NotificationHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start with a null intent does nothing; the base onStartCommand normally returns
        // START_STICKY, and a restart after the process is killed can deliver such an intent.
        if (intent != null) {
            final String gameId = intent.getStringExtra("intent_game_id");
            final String sectionId = intent.getStringExtra("intent_section_id");
            final String sdspmatchId = intent.getStringExtra("intent_sdspmatch_id");
            final ArrayList<String> sectionIdList = intent.getStringArrayListExtra("intent_section_id_list");

            LogHelper.info("SubscribeNotifyService", "onStartCommand: gameId: " + gameId);
            LogHelper.info("SubscribeNotifyService", "onStartCommand: sectionId: " + sectionId);
            LogHelper.info("SubscribeNotifyService", "onStartCommand: sdspmatchId: " + sdspmatchId);
            // Without this extra the intent is treated as a cancel request.
            boolean addNotification = intent.getBooleanExtra("add_notification", false);

            if (addNotification) {
                //添加定时通知
                String notification = intent.getStringExtra("intent_notification");
                long time = intent.getLongExtra("intent_time", Long.MAX_VALUE);

                addNotification(time, notification, gameId, sectionId, sdspmatchId, sectionIdList);
            } else {
                //取消添加的定时通知
                removeNotification(gameId);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending notifications die with the service instead of firing into a destroyed context.
        handler.removeCallbacksAndMessages(null);
    }

    private void addNotification(long time, String notification, String gameId, String sectionId, String sdspmatchId, ArrayList<String> sectionIdList) {
        LogHelper.info("SubscribeNotifyService", "addNewNotification: notification: " + notification);
        Message message = Message.obtain();
        // gameId must parse as an int because it becomes the message key. Scheduling the same game
        // twice leaves two pending messages, and a later cancel removes both.
        message.what = Integer.parseInt(gameId);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_game_id", gameId);
        bundle.putString("bundle_section_id", sectionId);
        bundle.putString("bundle_sdspmatch_id", sdspmatchId);
        bundle.putString("bundle_notification", notification);
        bundle.putStringArrayList("bundle_section_id_list", sectionIdList);
        message.setData(bundle);
        handler.sendMessageDelayed(message, time);
    }

    private void removeNotification(String gameId) {
        // Removes every pending message whose what equals this game id.
        handler.removeMessages(Integer.parseInt(gameId));
    }

    /**
     * Static, so it holds no implicit reference to the service and keeps only the Context it is
     * given.
     */
    private static class NotificationHandler extends Handler {
        Context context;

        public NotificationHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String gameId = bundle.getString("bundle_game_id");
            String sectionId = bundle.getString("bundle_section_id");
            String sdspmatchId = bundle.getString("bundle_sdspmatch_id");
            String notification = bundle.getString("bundle_notification");
            ArrayList<String> sectionIdList = bundle.getStringArrayList("bundle_section_id_list");
            LogHelper.info("SubscribeNotifyService", "handleMessage: " + notification);

            // The subscription is checked again when the message fires, so a game unsubscribed
            // without a cancel intent shows nothing.
            if (GamesDatabaseHelper.getInstance(context).isSubscribed(gameId, sectionIdList)) {
                PushNotifier.showGameNotification(context, notification, gameId, sectionId, sdspmatchId);
                // Writes status 1 for this notification across the section list only after it has
                // been shown.
                GamesDatabaseHelper.getInstance(context).updateStatus(notification, 1, sectionIdList);
            }
        }
    }
}
