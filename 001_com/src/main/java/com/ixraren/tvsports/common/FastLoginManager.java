/*
 * Opens the login screen through LoginActivity.startLogin with an empty first argument and the
 * fast-login intent constant, under the caller's request code.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;

import com.ixraren.tvsports.activity.usercenter.LoginActivity;
import com.ixraren.tvsports.common.utils.Constants;

/**
 * Fast login (CommonApplication.isFastLogin): the login screen opened as a fast login.
 */
public class FastLoginManager {
    public static void startFastLoginActivity(Activity activity, int requestCode) {
        LoginActivity.startLogin(activity, "", Constants.INTENT_FASTLOGIN, requestCode);
    }
}
