package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.fragment.ScheduleFragment;

/**
 * The schedule of all competitions, opened on a day of the calendar ("schedule_position", 7 is
 * today).
 */
public class ScheduleAllActivity extends StatusBarActivity {

    public static void launchFrom(Context context, String fromSource) {
        Intent intent = new Intent(context, ScheduleAllActivity.class);
        intent.putExtra("from_internal", fromSource);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchAtPosition(Context context, String position, String fromInternal) {
        Intent intent = new Intent(context, ScheduleAllActivity.class);
        intent.putExtra("schedule_position", position);
        intent.putExtra("from_internal", fromInternal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_fragment_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.screens_fragment_container, new ScheduleFragment()).commit();
        }
    }
}
