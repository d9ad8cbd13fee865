/*
 * Applies package add/remove and app-list merge requests to the push database one at a time on a
 * background thread. executeSyncDataTask starts a task when none is running and otherwise appends
 * the intent to a static waiting list. onPostExecute clears the running instance and hands the
 * oldest waiting intent back to executeSyncDataTask, so requests run in arrival order. Registering
 * a new package also broadcasts the database's app list to other receivers.
 */
package com.ixraren.tvsports.pushsdk.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixraren.tvsports.pushsdk.bean.PushAppInfo;
import com.ixraren.tvsports.pushsdk.db.PushDB;
import com.ixraren.tvsports.pushsdk.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyncDataTask extends AsyncTask<Intent, Integer, Void> {

    private static final String TAG = SyncDataTask.class.getSimpleName();

    private Context mContext;

    private SyncDataTask(Context context) {
        super();
        mContext = context;
    }

    private static SyncDataTask mTaskInstance;
    private static PushDB mPushDB;

    /**
     * Holds intents that arrive while a task is running; one is taken from the front each time a
     * task completes.
     */
    private static List<Intent> mWaitingList = new ArrayList<>();

    // 多次并发调用该函数时只会执行第一次, 否则放入等待队列中
    public static void executeSyncDataTask(Context context, Intent intent) {

        if (mTaskInstance != null) {
            mWaitingList.add(intent);
        } else {
            mPushDB = PushDB.getInstance(context);
            // Only the application context is kept, so the task and its later broadcast do not
            // hold on to the caller's context.
            mTaskInstance = new SyncDataTask(context.getApplicationContext());
            mTaskInstance.execute(intent);
        }
    }

    @Override
    protected Void doInBackground(Intent... params) {

        if (params == null || params.length == 0) {
            return null;
        }
        LogUtil.d(TAG, "doInBackground");
        Intent intent = params[0];
        if (intent == null) {
            return null;
        }

        final int MEAN_ADD_APPLICATION = 0;
        final int MEAN_REMOVE_APPLICATION = 1;

        final int MEAN_ADD_DATABASE = 2;

        int flag;

        String mean = intent.getStringExtra("mean");
        String packageName = intent.getStringExtra("packageName");

        // Maps the "mean" extra to a flag; any unrecognised value gives -1, and then the task does
        // nothing.
        switch (mean) {
            case "removePackage":
                flag = MEAN_REMOVE_APPLICATION;
                break;
            case "addPackage":
                flag = MEAN_ADD_APPLICATION;
                break;
            case "merge_database":
                flag = MEAN_ADD_DATABASE;
                break;
            default:
                flag = -1;
        }

        switch (flag) {
            case MEAN_ADD_APPLICATION:
                // A package that is already stored is skipped, so it gets no duplicate entry and
                // triggers no broadcast.
                if (!mPushDB.isExist(packageName)) {
                    String appFlag = intent.getStringExtra("appFlag");
                    mPushDB.addPushPackage(packageName, appFlag);
                    onRegisterApp(packageName);
                }
                break;
            case MEAN_REMOVE_APPLICATION:
                if (mPushDB.isExist(packageName))
                    mPushDB.removePushPackage(packageName);
                break;
            case MEAN_ADD_DATABASE:
                // Reads the list that onRegisterApp puts under "push_apps", paired with the
                // "merge_database" mean.
                List<PushAppInfo> appList = (List<PushAppInfo>) intent.getSerializableExtra("push_apps");
                mPushDB.mergeAppInfo(appList);
                break;
            default:
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Cleared before dequeueing, so the call to executeSyncDataTask below starts a new task
        // instead of putting the intent back in the queue.
        mTaskInstance = null;
        if (mWaitingList.size() > 0) {
            Intent intent = mWaitingList.get(0);
            mWaitingList.remove(0);
            SyncDataTask.executeSyncDataTask(mContext, intent);
        }
    }

    private void onRegisterApp(String packageName) {
        // The broadcast is sent with a permission, so only receivers holding that permission get
        // this app list.
        List<PushAppInfo> appList = mPushDB.getAllAppInfo(packageName);
        Intent intent = new Intent("com.ixraren.tvsports.SYNC_DATA");
        intent.putExtra("push_apps", (Serializable) appList);
        intent.putExtra("mean", "merge_database");
        mContext.sendBroadcast(intent, "com.ixraren.tvsports.permission.SYNC_DATA");
    }
}
