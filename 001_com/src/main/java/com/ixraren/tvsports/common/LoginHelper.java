/*
 * Extends LoginActivity, so startLogin is callable without qualification and this class can itself
 * be started as the login screen. The wrappers pass an empty first argument and differ in the
 * third: "" for a plain login and "purchase" before buying.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.activity.usercenter.LoginActivity;

/**
 * The login screen (LoginActivity), and the ways into it: for a result, before a purchase, from
 * outside the app (then going on to where_to_go), or only when nobody is signed in.
 */
public class LoginHelper extends LoginActivity {

    public static void launchLogin(Activity activity, int requestCode) {
        startLogin(activity, "", "", requestCode);
    }

    public static void launchLoginForPurchase(Activity activity, int requestCode) {
        startLogin(activity, "", "purchase", requestCode);
    }

    /**
     * Starts LoginHelper itself with from_internal and where_to_go extras. A non-activity context
     * such as a service or receiver needs FLAG_ACTIVITY_NEW_TASK before it can start an activity.
     */
    public static void launchFromOuter(Context context, String fromInternal, String whereToGo) {
        Intent intent = new Intent(context, LoginHelper.class);
        intent.putExtra("from_internal", fromInternal);
        intent.putExtra("where_to_go", whereToGo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the login screen unless a user is signed in. */
    public static void checkLoginAndStart(Activity activity) {
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            // The login screen is opened with request code 0.
            launchLogin(activity, 0);
        }
    }
}
