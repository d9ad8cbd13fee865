package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.view.ErrorMessageReceiver;

/**
 * PlayErrorUtil's play id check and error display for views that may not show errors: those that
 * can't (are no ErrorMessageReceiver) only log it.
 */
public class ErrorUtil {

    public static boolean isValidPlayId(String playId) {
        return PlayErrorUtil.isValidId(playId);
    }

    public static void showError(Object view, int code, String detail) {
        if (view instanceof ErrorMessageReceiver) {
            PlayErrorUtil.showError((ErrorMessageReceiver) view, code, detail);
        } else {
            AppLogger.logError("ErrorUtil", "play error " + code + ": " + detail);
        }
    }
}
