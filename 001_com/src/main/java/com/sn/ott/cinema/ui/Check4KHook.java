/*
 * Shows a confirm dialog about what 4K needs and runs the caller's Runnable only on the positive
 * button; the cancel button just dismisses the dialog.
 */
package com.sn.ott.cinema.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Before 4K plays on a device whose 4K check has not passed: tells the user what 4K needs and
 * goes on only when the user agrees.
 */
public final class Check4KHook {

    private Check4KHook() {
    }

    /**
     * @param onAgreed run when the user chooses to go on; may be null
     */
    public static void start(Context context, final Runnable onAgreed) {
        // The context must be able to host a dialog, such as an Activity; the Runnable runs on the
        // main thread, from the click.
        new AlertDialog.Builder(context)
                .setTitle("4K")
                .setMessage("4K需要电视支持4K解码且网络带宽不低于25Mbps，否则可能卡顿。是否继续？")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onAgreed != null) {
                            onAgreed.run();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
