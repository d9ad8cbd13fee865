/*
 * Ignores the error type and shows title and description in a no-content CommonDialog over the top
 * activity. When there is no top activity, or it is finishing, nothing is shown.
 */
package com.ixraren.tvsports.view;

import android.app.Activity;

import com.ixraren.tvsports.common.ActivityStack;

/**
 * Shows an error message as a dialog over the activity on top of the stack.
 */
public class ErrorDialog implements ErrorMessageReceiver {

    @Override
    public void setErrorMsg(String title, String desc, int type) {
        Activity activity = ActivityStack.getTopActivity();
        // A finishing activity is skipped, so the message is dropped rather than shown on a window
        // that is about to close.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CommonDialog(activity, CommonDialog.Type.NO_CONTENT)
                .setTitle(title)
                .setContent(desc)
                .show();
    }
}
