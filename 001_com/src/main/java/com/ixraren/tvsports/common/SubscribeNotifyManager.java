/*
 * Shows a local notification when a subscribed game is due to start. One process-wide instance
 * owns a Handler. On creation it reads reserved games from the games database on a background task
 * and posts one delayed message per game, keyed by a hash of the game id. When a message fires,
 * the handler checks the subscription again in the database, then shows the notification and
 * records it. The cancel methods drop one game's pending message or every pending message.
 */
package com.ixraren.tvsports.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.IdHashUtils;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.common.utils.PreferenceUtil2;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.push.receiver.PushNotifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubscribeNotifyManager {

    /**
     * Created with the application context from getInstance, so the singleton's handler never
     * keeps a caller's Activity alive.
     */
    private static SubscribeNotifyManager instance;
    private Handler handler;

    public static SubscribeNotifyManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new SubscribeNotifyManager(ctx.getApplicationContext());
        }
        return instance;
    }

    private SubscribeNotifyManager(Context ctx) {
        // The handler must exist before addReservedNotifications runs, because the background task
        // calls scheduleNotification, which posts to it.
        handler = new NotificationHandler(ctx);
        addReservedNotifications(ctx);
    }


    public void scheduleNotification(GameItem item) {
        if (item == null) {
            LogHelper.warn("addNotification-gameItem==null");
            return;
        }
        LogHelper.warn("addNotification-startTimeStr: " + item.startTimeStr + ",startTime=" + item.startTime + ",title=" + item.title + ",id=" + item.id);
        if (item.startTime <=0) {
            return;
        }
        // The stored offset shifts the local clock to the server time that startTime is measured
        // against.
        long serverCurrentTime = System.currentTimeMillis() + PreferenceUtil2.getTimeOffset();
        long scheduleTime = item.startTime;
        // Example: a game starting 600000 ms after current server time gets a 600000 ms delay. A
        // game that has already started gets a negative delay, which Handler treats as zero, so
        // its message is delivered at once.
        long delayTime = scheduleTime - serverCurrentTime - 0;
        LogHelper.debug("addNotification-serverCurrentTime: " + serverCurrentTime + ",delayTime=" + delayTime);
        String notificationText = buildNotificationText(item);
        Message msg = Message.obtain();
        // what is the key that cancelNotification removes by, so the same game id must hash to the
        // same value in both places. arg1 = 1 selects the notification branch in dispatchMessage.
        msg.what = IdHashUtils.hash(item.id);
        msg.arg1 = 1;
        //添加Bundle对象
        Bundle bundle = new Bundle();
        bundle.putString("bundle_game_id", item.id);
        bundle.putString("bundle_section_id", item.sectionId);
        bundle.putString("bundle_sdspmatch_id", item.sdspMatchId);
        // Merges the primary section into the list without duplicates; the dispatcher passes this
        // list to both the subscription check and the update.
        Set<String> sectionSet = new HashSet<>(item.sectionIdList);
        sectionSet.add(item.sectionId);
        bundle.putStringArrayList("bundle_section_id_list", new ArrayList<>(sectionSet));
        bundle.putString("bundle_notification", notificationText);
        msg.setData(bundle);
        // May be called from the background task's thread, but the message is delivered on the
        // looper the handler was created on.
        handler.sendMessageDelayed(msg, delayTime);
    }


    public void cancelAllNotifications() {
        if (handler != null) {
            LogHelper.info("cancelAllNotification----");
            // A null token removes every pending message and callback on this handler, so all
            // scheduled games are dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void cancelGameNotification(GameItem item) {
        cancelNotification(item.id);
    }

    public void cancelNotification(String gameId) {
        if (handler != null) {
            LogHelper.info("cancelNotification---gameId=" + gameId);
            handler.removeMessages(IdHashUtils.hash(gameId));
        }
    }


    /**
     * Keeps the database read off the calling thread; execute passes ctx through as params[0].
     */
    public void addReservedNotifications(final Context ctx) {
        LogHelper.debug("addNotificationForReservedGamesAsync");
        new AsyncTask<Context, Void, Void>() {

            @Override
            protected Void doInBackground(Context... params) {
                return loadReservedGames(params);
            }

            protected Void loadReservedGames(Context... params) {
                Context ctx = params[0];
                List<GameItem> games = GamesDatabaseHelper.getInstance(ctx).getReservedGames();
                if (games != null) {
                    for (GameItem game : games) {
                        scheduleNotification(game);
                    }
                }
                return null;
            }
        }.execute(ctx);
    }

    private static class NotificationHandler extends Handler {
        private Context context;

        public NotificationHandler(Context ctx) {
            this.context = ctx;
        }

        @Override
        public void dispatchMessage(Message msg) {
            LogHelper.info("NotificationHandler---dispatchMessage: " + msg.arg1);
            switch (msg.arg1) {
                case 1:
                    Bundle bundle = msg.getData();
                    String gameId = bundle.getString("bundle_game_id");
                    String sectionId = bundle.getString("bundle_section_id");
                    String sdspMatchId = bundle.getString("bundle_sdspmatch_id");
                    String notification = bundle.getString("bundle_notification");
                    ArrayList<String> sectionIdList = bundle.getStringArrayList("bundle_section_id_list");
                    // Checked when the message is delivered rather than when it is scheduled, so a
                    // game unsubscribed in between shows nothing even if its message was never
                    // cancelled.
                    boolean isSubScribed = GamesDatabaseHelper.getInstance(context).isSubscribed(gameId, sectionIdList);
                    LogHelper.info("NotificationHandler---dispatchMessage:" + gameId
                            + ",notification=" + notification + ",isSubScribed=" + isSubScribed);
                    if (isSubScribed) {
                        PushNotifier.showNotification(context, notification, gameId, sectionId, sdspMatchId);
                        GamesDatabaseHelper.getInstance(context).updateNotification(notification, 1, sectionIdList);
                    }
                    break;
            }
        }
    }

    /**
     * Uses "home score:score guest" when both team names and both scores are set. It falls back to
     * "home VS guest" when either score is empty, and to the title when either team name is empty.
     * For example, teams A and B with scores 2 and 1 give "A 2:1 B".
     */
    private static String buildNotificationText(GameItem gameItem) {
        String text;
        String homeTeamName = gameItem.homeTeamName;
        String guestTeamName = gameItem.guestTeamName;
        String homeTeamScore = gameItem.homeTeamScore;
        String guestTeamScore = gameItem.guestTeamScore;
        if (TextUtils.isEmpty(homeTeamName) || TextUtils.isEmpty(guestTeamName)) {
            //用title
            text = gameItem.title;
        } else if (TextUtils.isEmpty(homeTeamScore) || TextUtils.isEmpty(guestTeamScore)) {
            //没比分
            text = homeTeamName + " VS " + guestTeamName;
        } else {
            text = homeTeamName + " " + homeTeamScore + ":" + guestTeamScore + " " + guestTeamName;
        }
        return text;
    }
}
