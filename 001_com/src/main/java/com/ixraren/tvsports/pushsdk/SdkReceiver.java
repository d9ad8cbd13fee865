/*
 * Receives system and app broadcasts that drive the push service's keep-alive. Every broadcast
 * first checks whether keep-alive is off and mAppCount is 0, and if so kills each running process
 * whose name contains the package prefix. The action then runs through a switch whose cases fall
 * through: boot records the auto-start, connectivity changes wake waiters, and these plus several
 * other actions reschedule the keep-alive alarm or start SdkMainService after a minute. Sync and
 * package-removal broadcasts are then repackaged for SyncTask.
 */
package com.ixraren.tvsports.pushsdk;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.tvsports.activity.PerActivity;
import com.ixraren.tvsports.bip.BipAppStartLog;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.analytics.VersionRecord;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.FileUtils;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.pushsdk.keepalive.KeepAliveAlarm;
import com.ixraren.tvsports.pushsdk.sync.SyncTask;
import com.ixraren.tvsports.pushsdk.util.NetworkHelper;
import com.ixraren.tvsports.pushsdk.util.ServiceStatus;

import java.io.File;
import java.util.Date;
import java.util.List;

public class SdkReceiver extends BroadcastReceiver {

    private static final String logTag = SdkReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!CommonApplication.keepAlive && CommonApplication.mAppCount == 0) {
            LogUtils.d(logTag, "不需要保活，在后台，自动关闭");
            // killProcess only succeeds for processes this app may signal; if the current process
            // matches the prefix it ends at once and the action handling below never runs.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

            if (pids != null) {
                for (ActivityManager.RunningAppProcessInfo process : pids) {
                    if (process.processName.contains("com.ixraren.tvsports")) {
                        LogUtils.d(logTag, "kill process:" + process.processName);
                        try {
                            Process.killProcess(process.pid);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }

        }
        AppLogger.logVerbose(logTag, "onReceive [action: " + intent.getAction() + "]");

        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case Intent.ACTION_BOOT_COMPLETED:
                	// No break follows, so a boot broadcast also runs the connectivity check and
                	// then the service-running check; the connectivity case likewise falls into
                	// the keep-alive case.
                	handleAutoStart(context);

            // 接收网络状态变更的广播
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (NetworkHelper.isNetworkAvailable(context)) {
                    	AppLogger.logVerbose(logTag, "....NetworkConnected....");
                        ServiceStatus.wakeWaiters();
                    } else {
                        AppLogger.logVerbose(logTag, "Network is unavailable");
                    }
                    
                case Intent.ACTION_USER_PRESENT:
                case "com.ixraren.pushmsgsdk.KEEP_ALIVE":
                case Intent.ACTION_PACKAGE_REMOVED: // 接收广播安卓系统应用包被删除
                    // 检查服务是否正在运行，如果没有启动，那么隔60秒之后重新启动
                    if (ServiceStatus.isServiceRunning(context)) {
                    	AppLogger.logVerbose(logTag, "service has started");
                        KeepAliveAlarm.scheduleKeepAlive(context);
                    } else {
                    	try {
                    		startServiceDelayed(context);
                    	} catch (Exception e) {
                    	}
                    }
                    break;
            }

            // Four extras are copied onto a fresh intent; a missing extra is copied as null rather
            // than skipped, so SyncTask receives null values.
            if ("com.ixraren.tvsports.SYNC_DATA".equals(action)) {
                // 收到这个广播，直接通知同步服务
                Intent intent_push = new Intent();
                intent_push.putExtra("mean", intent.getStringExtra("mean"));
                // 保存提交上来的包名
                intent_push.putExtra("packageName", intent.getStringExtra("packageName"));
                // 保存提交上来的appFlag
                intent_push.putExtra("appFlag", intent.getStringExtra("appFlag"));
                intent_push.putExtra("push_apps", intent.getSerializableExtra("push_apps"));

                // 通知到同步列表服务
                SyncTask.enqueue(context, intent_push);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // 收到这个广播，直接通知同步服务
                Intent intent_push = new Intent();
                // 保存提交上来的包名
                intent_push.putExtra("packageName", intent.getData().getSchemeSpecificPart());
                // The package name above is the data URI's scheme-specific part, so
                // package:com.example.app yields com.example.app; this action also passed through
                // the switch, so it both checks the service and enqueues a sync.
                intent_push.putExtra("mean", "removePackage");

                // 通知到同步列表服务
                SyncTask.enqueue(context, intent_push);
            }
        }
    }
    
    /**
     * 处理启动
     */
    private void handleAutoStart(Context context) {
    	// Work runs at most once per yyyy-MM-dd day and version name: an empty or missing record,
    	// a different date or a different version schedules the restart alarm and, only when
    	// running in the application's main process, logs the start and rewrites the record.
    	// Outside the main process the record is not written, so the next boot repeats the work.
    	String lastAutoStartTemp = context.getFilesDir() + File.separator + "lastAutoStartTemp";
    	String autoStartTempFile = FileUtils.readString(lastAutoStartTemp);
    	String nowTime = DateUtils2.formatDate(new Date(),"yyyy-MM-dd");
    	String nowVersionName = TvSportsUtils.getVersionName(context);
    	CommonApplication.initQuestMobile();
    	if(TextUtils.isEmpty(autoStartTempFile)){
    		//1.保存之前没有数据,说明是第一次启动,需要设置一个定时重启拉活操作.
    		if(!"230096".equals(DeviceUtil.getChannel(CommonApplication.mContext))) {
    			scheduleRestartAlarm(context);
			}
			String currentProcessName = BipAppStartLog.getProcessName(CommonApplication.mContext).toString();
    		ApplicationInfo info = CommonApplication.mContext.getApplicationInfo();
			AppLogger.logVerbose(logTag,"curProcessName: " + currentProcessName);
			AppLogger.logVerbose(logTag,"mainProcessName: " + info.processName);
    		if (info.processName.equals(currentProcessName)){
				BipAppStartLog.onAppStart("2");
				SAHelper.INSTANCE.onAppStart("3");
				saveLastStartRecord(nowTime,nowVersionName,lastAutoStartTemp);
			}

		}else{
    		//2.保存之前有数据,判断是否和之前的日期和versionname不同
    		VersionRecord versionRecord = new Gson().fromJson(autoStartTempFile, VersionRecord.class);
    		String lastDate = versionRecord.getLastDate();
    		String lastVersionName = versionRecord.getLastVersion();
    		if(!nowTime.equals(lastDate) || !nowVersionName.equals(lastVersionName)){
				if(!"230096".equals(DeviceUtil.getChannel(CommonApplication.mContext))) {
					scheduleRestartAlarm(context);
				}
    			String currentProcessName = BipAppStartLog.getProcessName(CommonApplication.mContext).toString();
        		ApplicationInfo info = CommonApplication.mContext.getApplicationInfo();
				AppLogger.logVerbose(logTag,"curProcessName: " + currentProcessName);
				AppLogger.logVerbose(logTag,"mainProcessName: " + info.processName);
        		if (info.processName.equals(currentProcessName)){
    				BipAppStartLog.onAppStart("2");
					SAHelper.INSTANCE.onAppStart("3");
    				saveLastStartRecord(nowTime,nowVersionName,lastAutoStartTemp);
    			}
    		}
    	}
    }
    
   
    private void saveLastStartRecord(String now, String version, String lastAutoStartTemp){
    	VersionRecord versionRecord = new VersionRecord(now, version);

		String content = versionRecord.toString();
    	FileUtils.writeString(content, lastAutoStartTemp);
    } 

    /**
     * 设置闹钟，在开机5分钟后启动 PerActivity
     */
    private void scheduleRestartAlarm(Context context){
    	
        // ELAPSED_REALTIME counts from boot, so 5 * 60 * 1000 = 300000 ms means five minutes after
        // boot, not from now; called later, the time is already past and the alarm fires right
        // away. The same intent and request code 0 give an equal PendingIntent, so a repeat call
        // replaces the pending alarm.
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // From API 19 set() may be deferred and batched, so setExact keeps the requested trigger
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        		m.setExact(AlarmManager.ELAPSED_REALTIME, 5 * 60 * 1000L, pendingIntent);
        } else {
            m.set(AlarmManager.ELAPSED_REALTIME, 5 * 60 * 1000L, pendingIntent);
        }
    }
    
    private void startServiceDelayed(final Context context) {
    	AppLogger.logVerbose(logTag, "startService");
    	// The sleep holds a BackgroundExecutor thread for the whole minute; an interrupt only logs
    	// and starts the service early. Throwable is caught because startService can throw, for
    	// example when background starts are refused.
    	BackgroundExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(60 * 1000L);
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}
				
				try {
					AppLogger.logVerbose(logTag, "sleep--after--startService");
			    	Intent intent = new Intent(context, SdkMainService.class);
					intent.setAction("com.zalnera.androidxl.SdkMainService");
					context.startService(intent);
				} catch (Throwable e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		});
    }
}
