/*
 * Launchers for the all-competition schedule. The screen itself is ScheduleActivity's, which reads
 * the extras set here.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The schedule of all competitions, opened on a day of the calendar ("schedule_position", 7 is
 * today), with the date strip of ScheduleActivity.
 */
public class ScheduleAllActivity extends ScheduleActivity {

    /**
     * Sets no day, so onCreate falls back to its default. FLAG_ACTIVITY_NEW_TASK is added when the
     * context is not an Activity, as Android requires.
     */
    public static void launchFrom(Context context, String fromSource) {
        Intent intent = new Intent(context, ScheduleAllActivity.class);
        intent.putExtra("from_internal", fromSource);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The day travels as text and is parsed in ScheduleActivity.onCreate. No task flag is added
     * here, so this suits an Activity context.
     */
    public static void launchAtPosition(Context context, String position, String fromInternal) {
        Intent intent = new Intent(context, ScheduleAllActivity.class);
        intent.putExtra("schedule_position", position);
        intent.putExtra("from_internal", fromInternal);
        context.startActivity(intent);
    }
}
