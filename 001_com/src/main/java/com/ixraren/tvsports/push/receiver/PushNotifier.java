/*
 * Builds an Intent for each kind of notice and passes it, with a title and text, to notify, which
 * posts through NotificationManager under a fresh id from sNextId. Because every post takes a new
 * id, none replaces an earlier one, and each keeps its own tap action. showNotification only
 * forwards to showGameNotification.
 */
package com.ixraren.tvsports.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.push.bean.PushStaticMessage;

/**
 * System notifications: a subscribed game that starts (opening its detail page), and push
 * messages (opening their link).
 */
public class PushNotifier {
    /**
     * Serves as both the notification id and the PendingIntent request code, starting at 1000: the
     * first post uses 1000 and the next 1001, so FLAG_UPDATE_CURRENT never overwrites an older
     * post's extras. It goes back to 1000 when the process restarts.
     */
    private static int sNextId = 1000;

    /** A subscribed game is about to start. */
    public static void showGameNotification(Context context, String text, String gameId, String sectionId,
                                            String sdspMatchId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("sdspmatch_id", sdspMatchId);
        intent.putExtra("where_from", "notification");
        // The tap fires from outside any activity of the app, so the intent asks for a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(context, context.getString(R.string.notification_remind), text, intent);
    }

    public static void showNotification(Context context, String text, String gameId, String sectionId,
                                        String sdspMatchId) {
        showGameNotification(context, text, gameId, sectionId, sdspMatchId);
    }

    /** A push message; a message with an action link opens it. */
    public static void showPushNotification(PushStaticMessage.DataBean data, Context context) {
        // Null data or a null message posts nothing.
        PushStaticMessage.DataBean.MessageBean message = data == null ? null : data.getMessage();
        if (message == null) {
            return;
        }
        // Stays null when actionURI is empty, and notify then attaches no content intent.
        Intent intent = null;
        if (!TextUtils.isEmpty(message.getActionURI())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getActionURI()));
            // Limits the VIEW intent to this app's own activities.
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        notify(context, message.getMessageTitle(), message.getMessageBody(), intent);
    }

    private static void notify(Context context, String title, String text, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service it returns without posting.
        if (nm == null) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        int id = sNextId++;
        if (intent != null) {
            // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, builder.build());
    }
}
