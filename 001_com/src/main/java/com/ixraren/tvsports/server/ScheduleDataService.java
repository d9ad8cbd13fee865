/*
 * Bound service that serves day-by-day game schedules to in-process clients through LocalBinder.
 * onBind fetches the schedule singletons and the EPL display flag, and loadDataMap must follow it
 * because it reads those fields. loadDataMap answers from AllGameScheduleUtil's cache when that
 * cache holds data for the task's type and offset. Otherwise it asks the server through
 * TvSportsSender with an AllScheduleCallback.
 */
package com.ixraren.tvsports.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.schedule.AllGameScheduleUtil;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameScheduleUtil;
import com.ixraren.tvsports.sender.TvSportsSender;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.List;
import java.util.Map;

public class ScheduleDataService extends Service {

    private LocalBinder binder = new LocalBinder();
    private ScheduleDataCallback scheduleTask;

    private GameScheduleUtil gameSchedule;
    private AllGameScheduleUtil allGameSchedule;

    private boolean showEplPrograms;

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.logVerbose("ScheduleDataService onBind");
        gameSchedule = GameScheduleUtil.getInstance();
        allGameSchedule = AllGameScheduleUtil.getInstance();
        showEplPrograms = CommonApplication.isShowEPLPrograms();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending schedule conversion if a task is held, so no callback fires after the
        // service is gone.
        if (scheduleTask != null) {
            scheduleTask.cancel();
        }
        AppLogger.logVerbose("ScheduleDataService onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.logVerbose("ScheduleDataService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 获取赛程对象
     */
    public void loadDataMap(GameScheduleCallback task) {
        AppLogger.logVerbose("ScheduleDataService getDataMap");
        // A flag change since bind or since the last call clears the all-games cache, so the
        // lookup below misses and the data is fetched again with the new setting.
        if (showEplPrograms != CommonApplication.isShowEPLPrograms()) {
            showEplPrograms = CommonApplication.isShowEPLPrograms();
            allGameSchedule.clearData();
        }
        Map<String, List<GameItem>> dataMap = allGameSchedule.getAllDataMap(task.getType(), task.getDayOffset());
        // An empty map means nothing is cached for this type and offset; a non-empty one is
        // delivered synchronously on the calling thread.
        if (dataMap.isEmpty()) {
            // 从服务器获取
            AllScheduleCallback callback = new AllScheduleCallback(this, task);
            requestSchedules(callback);
        } else {
            // 从服务本地获取数据
            task.onGamesMapLoaded(dataMap);
        }
    }

    private void requestSchedules(AllScheduleCallback callback) {
        AppLogger.logVerbose("getAllGameSchedulesNew:");
        TvSportsSender sender = TvSportsSenderProvider.getSender();
        // The range bounds come from the callback and are sent as decimal strings; the other
        // arguments are fixed literals.
        sender.getGameAllSchedules2(callback, "1", "", callback.getRangeStart() + "", callback.getRangeEnd() + "", "");
    }

    public class LocalBinder extends Binder {
        public ScheduleDataService getService() {
            return ScheduleDataService.this;
        }
    }

}
