/*
 * Handler on a given looper that relays two completion codes to StatisticManager. 60001 calls
 * onConfigLoaded and 60002 calls onUploadCompleted.
 */
package com.mivaro.ottstatistics.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * <p>
 * 与DataDispatcher关联。与工作线程交互
 * </p>
 *
 */
final class ReportHandler extends Handler {
    final StatisticManager owner;

    ReportHandler(StatisticManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These are the codes DataDispatcher sends to its uiHandler. Any other code is ignored.
        switch (msg.what) {
            case 60001:
                owner.onConfigLoaded();
                break;
            case 60002:
                owner.onUploadCompleted();
                break;
        }
    }
}
