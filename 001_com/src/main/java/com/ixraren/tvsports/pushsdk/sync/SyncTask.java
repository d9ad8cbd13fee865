/*
 * Runs package-sync requests one at a time, each on a background AsyncTask. The static instance
 * holds the running task, and intents that arrive meanwhile wait in pendingIntents. When a task
 * ends, onPostExecute clears the instance and passes the oldest waiting intent back to enqueue, so
 * requests run in arrival order. The intent's "mean" extra picks the action: add a package and
 * broadcast its rows, remove a package, or merge a received list into PushDao.
 */
package com.ixraren.tvsports.pushsdk.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.pushsdk.bean.PushAppInfo;
import com.ixraren.tvsports.pushsdk.db.PushDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyncTask extends AsyncTask<Intent, Object, Object> {
    private static final String TAG = SyncTask.class.getSimpleName();
    /**
     * Intents that arrived while a task was running, held oldest first until onPostExecute takes
     * them.
     */
    private static List<Intent> pendingIntents = new ArrayList<>();

    private static SyncTask instance;
    private Context context;
    private static PushDao database;

    private SyncTask(Context context) {
        this.context = context;
    }

    public static void enqueue(Context context, Intent intent) {

        // instance is non-null from execute until onPostExecute, so any call in that window only
        // queues.
        if (instance != null) {
            // 加入队列处理，并且是按FIFO的顺序执行
            pendingIntents.add(intent);
        } else {
            database = PushDao.getInstance(context);
            // Only the application context is stored, so the task holds no reference to the
            // caller's context.
            instance = new SyncTask(context.getApplicationContext());
            // An AsyncTask can execute only once, so each request gets a fresh instance.
            instance.execute(intent);
        }

    }

    @Override
    protected Void doInBackground(final Intent... intents) {
        if (intents != null && 0 != intents.length) {
            AppLogger.logVerbose(TAG, "doInBackground");
            Intent intent = intents[0];
            if (intent != null) {
                String mean = intent.getStringExtra("mean");
                String pkg = intent.getStringExtra("packageName");
                int type;
                // Maps mean to 0 to 2; any other value becomes -1 and does nothing.
                switch (mean) {
                    case "addPackage":
                        type = 0;
                        break;
                    case "removePackage":
                        type = 1;
                        break;
                    case "merge_database":
                        type = 2;
                        break;
                    default:
                        type = -1;
                        break;
                }
                switch (type) {
                    case 0:
                        // An already stored package gets neither an insert nor a broadcast.
                        if (database.exists(pkg)) {
                            break;
                        }
                        String appFlag = intent
                                .getStringExtra("appFlag");
                        database.insert(pkg, appFlag);
                        sendMergeBroadcast(pkg);
                        break;
                    case 1:
                        if (database.exists(pkg)) {
                            database.remove(pkg);
                        }
                        break;
                    case 2:
                        List<PushAppInfo> pushAppInfos = (List<PushAppInfo>) intent
                                .getSerializableExtra("push_apps");
                        database.addMissing(pushAppInfos);
                        break;
                    default:
                        break;
                }

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Cleared first so the enqueue below starts a new task instead of re-queuing the intent.
        instance = null;
        if (pendingIntents.size() > 0) {
            // With queued intents A and B, A is removed and started now, and B waits for A's
            // onPostExecute.
            Intent intent = pendingIntents.get(0);
            pendingIntents.remove(0);
            enqueue(context, intent);
        }
    }

    private void sendMergeBroadcast(String pkg) {
        List<PushAppInfo> pushAppInfos = database.queryAll(pkg);
        Intent merge = new Intent("com.ixraren.tvsports.SYNC_DATA");
        merge.putExtra("push_apps",
                (Serializable) pushAppInfos);
        // Uses the same push_apps and mean keys that case 2 reads.
        merge.putExtra("mean", "merge_database");
        context.sendBroadcast(merge, "com.ixraren.tvsports.permission.SYNC_DATA");
    }
}
