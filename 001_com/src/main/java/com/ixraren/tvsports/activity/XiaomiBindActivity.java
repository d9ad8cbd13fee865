/*
 * Shows a short message and finishes inside onCreate without setting a layout, so the page never
 * stays open.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the Xiaomi account binding page: binding a device account is a sign-in service
 * that is not part of this build, so the page says so and closes; nothing gets bound.
 */
public class XiaomiBindActivity extends BaseActivity {

    /**
     * Takes no extras. NEW_TASK is added when the context is not an Activity, as Android requires
     * for such starts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, XiaomiBindActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Account binding is not available", Toast.LENGTH_SHORT).show();
        finish();
    }
}
