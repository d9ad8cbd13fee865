/*
 * Schedules, handles and cancels reminder alarms for subscribed games. setAlarm packs the game id,
 * a display title and the start time into a broadcast intent and registers it with AlarmManager.
 * The alarm is set for the start time shifted by a cached clock offset, plus five seconds for each
 * subscription already counted at that start time. When the alarm fires, onReceive checks
 * GamesDatabaseHelper that the game is still subscribed, shows a toast with the title and marks
 * the game as reminded. cancelAlarm rebuilds an intent and request code from the start time and
 * game id and cancels the matching PendingIntent.
 */
package com.ixraren.tvsports.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.SettingActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.ParseUtil;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.Date;

/**
 * 全局提醒通知处理
 */
public class SubscribeAlarmReceiver extends BroadcastReceiver {
    /**
     * setAlarm and cancelAlarm put this action on their intents, and onReceive acts only on
     * intents that carry it.
     */
    public static final String ACTION_LIVE_ALARM = "android.intent.action.LIVE_CONTROL_ALARM_PPTV";
    /**
     * Id for the next notification; createNotification raises it after each notify, so a new
     * notification never replaces an earlier one. It is static, so all receiver instances share
     * it.
     */
    private static volatile int id = 1000;

    public SubscribeAlarmReceiver() {

    }

    /**
     * Nothing is scheduled if the start time does not parse as "yyyy-MM-dd HH:mm:ss"; the method
     * then returns without any error.
     */
    public static void setAlarm(Context context, GameItem gameItem) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_LIVE_ALARM);
        intent.putExtra("id", gameItem.id);
        // 显示对阵信息比如 湖人VS快船
        String showTitle = getShowStr(gameItem);
        intent.putExtra("title", showTitle);
        intent.putExtra("start_time", gameItem.startTimeStr);
        Date date = ParseUtil.parseDate(gameItem.startTimeStr, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            // Subtracts the cached offset between server and device clocks, which the next line
            // logs in seconds, so the trigger time is on the device clock.
            long triggerAtTime = date.getTime() - CacheUtil.getTimePad();
            Log.d("zjb",  "服务器本地时间差 ："+CacheUtil.getTimePad()/1000+"秒");
            // Staggers reminders for games that share a start time. For example, a subscription
            // count of 2 moves the trigger 2 * 5 * 1000 = 10000 ms, or 10 seconds, later.
            int subCount = GamesDatabaseHelper.getInstance(context).getSubScribCount(gameItem.startTimeStr);
            // 每次增加5秒提醒
            triggerAtTime = triggerAtTime + subCount * 5 * 1000;
            // A request code derived from the game id gives each game its own PendingIntent.
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    String.valueOf(gameItem.id).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
            am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);
        }
    }

    /**
     * The request code is the start time in seconds, shifted by CommonApplication.TimePad, plus
     * the game id parsed as an int. The PendingIntent is looked up with flags 0 and then
     * cancelled.
     */
    public static void cancelAlarm(Context context, String gameId,
                                   String title, String startTime, int scoure) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_LIVE_ALARM);
        intent.putExtra("vid", gameId);
        intent.putExtra("titile", title);
        intent.putExtra("start_time", startTime);
        Date date = ParseUtil.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            long triggerAtTime = date.getTime() + CommonApplication.TimePad;
            // Converts milliseconds to seconds and narrows to int before the value is used in the
            // request code.
            int t = (int) (triggerAtTime / 1000);
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    t + ParseUtil.parseInt(gameId), intent, 0);
            am.cancel(sender);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Only the reminder action is processed; any other action, like a null intent, is ignored.
        if (ACTION_LIVE_ALARM.equals(intent.getAction())) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //判断预约列表里面是否还有该比赛

            if(GamesDatabaseHelper.getInstance(context).isSubScribed(intent.getStringExtra("id"))){

                // The toast appears only while the game is still in the subscription table, so
                // alarms for games unsubscribed in the meantime fire silently.
                TVSportsUtils.showOrderToast(context, intent.getStringExtra("title"));
                // Sets the game's reminded flag to 1 after the toast is shown.
                GamesDatabaseHelper.getInstance(context).updateHaveRemind(intent.getStringExtra("id"),1);
            }
        }
    }

    /**
     * Falls back to the raw title unless both team names are present. With both names and both
     * scores the result is "A 1:2 B"; with a score missing it is "A VS B".
     */
    private static String getShowStr(GameItem gameItem) {
        String showStr = gameItem.title;
        if (!TextUtils.isEmpty(gameItem.homeTeamName) && !TextUtils.isEmpty(gameItem.guestTeamName)) {
            if (!TextUtils.isEmpty(gameItem.homeTeamScore) && !TextUtils.isEmpty(gameItem.guestTeamScore)) {
                //当比分为空的时候不显示比分
                showStr = gameItem.homeTeamName + " " + gameItem.homeTeamScore + ":" + gameItem.guestTeamScore + " " + gameItem.guestTeamName;
            } else {
                showStr = gameItem.homeTeamName + " VS " + gameItem.guestTeamName;
            }
        }
        return showStr;
    }

    /**
     * Builds an auto-cancelling notification with the default sound and vibration. Tapping it
     * opens SettingActivity with type 13, and vid is used as the request code so each game keeps
     * its own PendingIntent.
     */
    private void createNotification(Context context, int vid, String number,
                                    String livetitle, String date1) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence tickerText = context.getResources().getString(
                R.string.notification_remind);

        long when = System.currentTimeMillis();

        Notification notification = new Notification(R.drawable.icon,
                tickerText, when);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Appends the reminder suffix to the title; a null title gives the bare suffix.
        if (livetitle != null) {
            livetitle = livetitle + "预约提醒！";
        } else {
            livetitle = "预约提醒！";
        }
        CharSequence contentText = livetitle;

        Intent notificationIntent = new Intent(context, SettingActivity.class);
        notificationIntent.putExtra("type", 13);
        notificationIntent.putExtra("title", (CharSequence) "");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(context, vid,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, "", contentText,
                contentIntent);

        // Posts under the current shared id, then raises the id so the next notification gets a
        // new slot.
        nm.notify(id, notification);
        id++;

    }

}
