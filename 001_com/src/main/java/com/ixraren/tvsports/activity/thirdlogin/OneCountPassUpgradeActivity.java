/*
 * Started for a result, it shows a short message and closes at once with a cancelled result. The
 * caller's onActivityResult therefore fires with request code 1.
 */
package com.ixraren.tvsports.activity.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixraren.tvsports.activity.BaseActivity;

/**
 * Stand-in for the page that upgrades a third-party account to a full account: the account
 * upgrade is a sign-in service that is not part of this build, so the page says so and returns
 * RESULT_CANCELED (request code 1), which the caller treats as a failed login.
 */
public class OneCountPassUpgradeActivity extends BaseActivity {

    /**
     * Needs an Activity because it starts for a result. The account travels as the "username",
     * "token" and "user_id" extras.
     */
    public static void start(Activity activity, String userName, String token, String userId) {
        Intent intent = new Intent(activity, OneCountPassUpgradeActivity.class);
        intent.putExtra("username", userName);
        intent.putExtra("token", token);
        intent.putExtra("user_id", userId);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Account upgrade is not available", Toast.LENGTH_SHORT).show();
        // Set before finish so the result is delivered to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }
}
