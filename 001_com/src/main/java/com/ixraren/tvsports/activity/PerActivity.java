/*
 * Relays a launch through this intermediate activity. launch() packs the caller's extras, the
 * target class name and a voice-control flag into an intent for this activity, after first
 * removing a top activity that was itself opened this way. With that flag set, onCreate starts the
 * named class with the same extras minus the class name and then finishes at once. Without the
 * flag, it finishes itself after one second on the main looper, and onDestroy cancels that pending
 * finish.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.voice.VoiceBroadcastReceiver;

public class PerActivity  extends BaseActivity {

    private Handler handler;


    /**
     * Does nothing when DeviceUtil.isSpecialChannelC() returns true; tClass must be non-null,
     * because its name is read unconditionally.
     */
    public static void launch(Context context,  Class<?> tClass, Bundle bundle) {
        if (!DeviceUtil.isSpecialChannelC()) {
            Intent intent = new Intent(context, PerActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in the caller's
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Runs before startActivity, so a previous voice-launched screen on top of the stack
            // is removed from ActivityStack before the new one is stacked.
            finishVoiceActivity();
            intent.putExtra("VOICE_CONTROL_FROM", true);
            intent.putExtra("VOICE_CONTROL_TARGET_CLASS", tClass.getName());
            AppLogger.logVerbose(VoiceBroadcastReceiver.TAG, " startScheduleAll PerActivity");
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logVerbose("PerActivity", "onCreate");

        boolean fromVoiceControl = false;
        Intent intent = getIntent();
        if (intent != null) {
            fromVoiceControl = intent != null && intent.getBooleanExtra("VOICE_CONTROL_FROM", false);

        }
        // Only the flag set in launch() takes the relay path; any other launch just shows this
        // screen for one second.
        if (fromVoiceControl) {
            String valueType = intent.getStringExtra("VOICE_CONTROL_TARGET_CLASS");

            if (!TextUtils.isEmpty(valueType)) {
                try {
                    // Resolves the name stored by launch(); if no class matches, the exception is
                    // logged and the activity still finishes below.
                    Class valueTypeClass = Class.forName(valueType);
                    if (valueTypeClass != null) {
                        Intent valueTypeIntent = new Intent(PerActivity.this, valueTypeClass);
                        // putExtras copies every extra, including the voice-control flag, so the
                        // target can still tell how it was opened; only the class name is
                        // stripped.
                        valueTypeIntent.putExtras(intent);
                        valueTypeIntent.removeExtra("VOICE_CONTROL_TARGET_CLASS");
                        AppLogger.logVerbose(VoiceBroadcastReceiver.TAG, " startScheduleAll PerActivity");
                        startActivity(valueTypeIntent);
                    }
                } catch (ClassNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                    AppLogger.logError("VOICE_CONTROL_FROM", "ClassNotFoundException", e);
                }
            }
            // Finishes whether or not the target started, so this screen never stays open on the
            // relay path.
            finish();
        }else {
            handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PerActivity.this.finish();
                }
            }, 1000);
        }
    }


    /**
     * Removes the top activity only when it is not reported destroyed and its own intent carries
     * the voice-control flag, which is what launch() sets.
     */
    private static void finishVoiceActivity() {
        Activity activity = ActivityStack.getTopActivity();
        if (!TvSportsUtils.isActivityDestroyed(activity) && activity.getIntent() != null && activity.getIntent().getBooleanExtra("VOICE_CONTROL_FROM", false)) {
            ActivityStack.removeActivity(activity);
        }
    }



    @Override
    public boolean needDealNetChange() {
        return false;
    }

    @Override
    protected boolean shouldCheckUpdate() {
        return false;
    }



    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // Drops the pending one-second finish, so the runnable never runs after this instance
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        AppLogger.logVerbose("PerActivity", "onDestroy");
    }
}
