/*
 * Reports playback quality data to QosManager through a lazily created process-wide instance.
 * initQos marks the helper ready and starts QosManager. getmQosinfo builds one cached QosInfo from
 * a string map, and onStatus forwards player status codes to QosManager. Nothing is sent before
 * initQos runs. Pause, buffer and finish events go out only between STATUS_NEW_START and
 * STATUS_PLAY_STOP, and the last handled status is kept in mPlayState for later report refreshes
 * and seeks.
 */
package com.ixraren.ottplayer.qos;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.qos.OnLineTaskWatcher;
import com.zalnera.qos.QosInfo;
import com.zalnera.qos.QosManager;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.ad.utils.SystemUtil;

import java.util.HashMap;

public class QosHelper {

    /**
     * Single instance; getInstance creates it under a lock, and volatile makes the write visible
     * to other threads.
     */
    public static volatile QosHelper qosHelper = null;
    /**
     * Status codes passed to onStatus; codes it has no branch for, such as 3, 4 or 2000, send
     * nothing but still become mPlayState.
     */
    public static final int STATUS_PLAY_UNKNOWN = -1;
    public static final int STATUS_NEW_START = 0;
    public static final int STATUS_BUFFER_AD_START = 1;
    public static final int STATUS_BUFFER_AD_END = 2;
    public static final int STATUS_PREPARE_START = 3;
    public static final int STATUS_PREPARE_FINISH = 4;
    public static final int STATUS_PLAY_FINISH = 5;
    public static final int STATUS_PLAY_START = 7;

    public static final int STATUS_PLAY_PAUSE = 8;

    public static final int STATUS_PLAY_STOP = 10;
    public static final int STATUS_PLAY_PREPARED = 11;
    public static final int STATUS_PLAY_UNCOMPLETED = 12;

    public static final int STATUS_BUFFER_START = 701;
    public static final int STATUS_BUFFER_END = 702;
    public static final int STATUS_NETWORK_CONNECTED = 2000;
    public static final int STATUS_NETWORK_DISCONNECTED = 2001;
    public static final int STATUS_PLAY_SEEK = 100;
    /**
     * Set by initQos and never cleared here; onStatus drops every event while it is false.
     */
    private boolean init = false;
    /**
     * True from STATUS_NEW_START until STATUS_PLAY_STOP; it gates pause, finish and buffer events.
     */
    private boolean sendStart = false;
    /**
     * Handed to QosManager in initQos; onStatus recreates it if it is null and loads the seek
     * count and time into it before each event.
     */
    private OnLineTaskWatcher olWatcher = new OnLineTaskWatcher(3000);
    private boolean isFtStart = false;
    /**
     * Last status that reached the end of onStatus, reset to STATUS_NEW_START by initQos; seeks
     * don't update it.
     */
    public int mPlayState;
    private QosInfo mQosinfo;
    public static synchronized QosHelper getInstance() {
        if (qosHelper == null) {
            qosHelper = new QosHelper();
        }
        return qosHelper;
    }

    /**
     * qos初始化
     */
    public void initQosManager(String xml, Context context) {
        // With a null context, init stays false, so every later onStatus call is dropped.
        if (context == null) {
            LogUtils.v("PLAYER--", "context is null so qos init fail");
            return;
        }
        QosHelper.getInstance().initQos(context, xml);
    }

    public QosInfo getmQosinfo(final Context context,final HashMap<String, String> mQosMap,int count,long buffTime) {
        long seekBuffTime = 0;
        // No seeks means no seek buffer time: count 0 with buffTime 500 gives 0, while count 2
        // with 500 keeps 500.
        if (count == 0) {
            seekBuffTime = 0;
        } else {
            seekBuffTime = buffTime;
        }
        // Only the first call reads the device, serial, app and ROM fields, so those stay as first
        // set, and mQosMap must be non-null on that call. Later calls refresh the session keys and
        // play state through setChangeParam, and the seek values through setBuffer.
        if(mQosinfo == null){
            mQosinfo = setQosInfo(mQosMap,context,count,seekBuffTime);
        } else {
            setChangeParam(mQosinfo, mQosMap);
            QosHelper.getInstance().setBuffer(mQosinfo, seekBuffTime, count);
        }
        return mQosinfo;
    }
    public void initQos(Context context, String xml) {
        /**
         * qos监测初始化
         */
        init = true;
        // Restarting qos resets the play state that setChangeParam copies into reports.
        mPlayState = STATUS_NEW_START;
        QosManager.getInstance().init(context, olWatcher,
                "qos-collector.example", xml);
        com.zalnera.qos.utils.LogUtils.error("OTT Qos init xml" + xml);
    }


    public QosInfo setQosInfo(HashMap<String, String> mQosMap, Context context, int count, long seekBuffTime) {
        /**
         * 监测数据
         */
        QosInfo qosInfo = new QosInfo();
        // Keys absent from mQosMap simply give null values here, while device, serial, ROM channel
        // and device type fall back to values read from the system.
        qosInfo.set(QosInfo.UID, NetworkUtils.getFxMacAddress(context));
        qosInfo.set(QosInfo.USERTYPE, mQosMap.get("userType"));
        qosInfo.set(QosInfo.APPID, mQosMap.get("appid"));
        qosInfo.set(QosInfo.PLT, mQosMap.get("platform"));
        qosInfo.set(QosInfo.TEC, "21");//android
        qosInfo.set(QosInfo.CHANNEL, mQosMap.get("channel_id"));
        qosInfo.set(QosInfo.VVID, mQosMap.get("vvid"));
        qosInfo.set(QosInfo.TYPE, mQosMap.get("qosType"));
        qosInfo.set(QosInfo.FT, mQosMap.get("qosFt"));
        qosInfo.set(QosInfo.TRACEID, mQosMap.get("traceId"));
        qosInfo.set(QosInfo.TYPENAME, mQosMap.get("qosTypeName"));
        qosInfo.set(QosInfo.APKNAME, mQosMap.get("apkName"));
        // A device or serial key in the map wins even if its value is empty. Otherwise the system
        // serial is used, or the MAC address when the serial is empty.
        if (mQosMap.containsKey("device")) {
            qosInfo.set(QosInfo.DEVICE, mQosMap.get("device"));
        } else {
            qosInfo.set(QosInfo.DEVICE, !TextUtils.isEmpty(SystemUtil.getSerial()) ? SystemUtil.getSerial() : NetworkUtils.getFxMacAddress(context));
        }
        if (mQosMap.containsKey("serial")) {
            qosInfo.set(QosInfo.SERIAL, mQosMap.get("serial"));
        } else {
            qosInfo.set(QosInfo.SERIAL, !TextUtils.isEmpty(SystemUtil.getSerial()) ? SystemUtil.getSerial() : NetworkUtils.getFxMacAddress(context));
        }
        qosInfo.set(QosInfo.SWTYPE, "0");
        qosInfo.set(QosInfo.CONTROLMODE, "0");
        qosInfo.set(QosInfo.ROMVER, SystemUtil.getSystemPropty("ro.product.version"));
        if (mQosMap.containsKey("rom_channel")) {
            qosInfo.set(QosInfo.ROMCHANNEL, mQosMap.get("rom_channel"));
        } else {
            qosInfo.set(QosInfo.ROMCHANNEL, SystemUtil.getRomChannel());
        }
        if (mQosMap.containsKey("device_type")) {
            qosInfo.set(QosInfo.DEVICETYPE, mQosMap.get("device_type"));
        } else {
            qosInfo.set(QosInfo.DEVICETYPE, SystemUtil.getDevice());
        }
        qosInfo.set(QosInfo.SECTIONID, mQosMap.get("sectionId"));
        // Play state is not set here; it is first copied in by setChangeParam on a later
        // getmQosinfo call.
        qosInfo.setSeekBuffTime(seekBuffTime);
        qosInfo.setSeekCount(count);
        com.zalnera.qos.utils.LogUtils.error("OTT Qos qosInfo = " + qosInfo
                .toString());
        return qosInfo;
    }

    public QosInfo setChangeParam(QosInfo info, HashMap<String, String> mQosMap) {
        // A null info or map leaves the report as it is and returns it unchanged.
        if (info == null || mQosMap == null) {
            return info;
        }
        info.set(QosInfo.VVID, mQosMap.get("vvid"));
        info.set(QosInfo.USERTYPE, mQosMap.get("userType"));
        info.set(QosInfo.TYPE, mQosMap.get("qosType"));
        info.set(QosInfo.FT, mQosMap.get("qosFt"));
        info.set(QosInfo.TRACEID, mQosMap.get("traceId"));
        info.set(QosInfo.TYPENAME, mQosMap.get("qosTypeName"));
        info.set(QosInfo.SECTIONID, mQosMap.get("sectionId"));
        // Copies the last status recorded by onStatus, so the report shows where playback was when
        // it was refreshed.
        info.setPlayState(mPlayState);
        LogUtils.v("QOS", "set current playState is " + mPlayState);
        return info;
    }

    public QosInfo setBuffer(QosInfo info, long bufferTime, int count) {
        if (info == null) {
            return info;
        }
        info.setSeekBuffTime(bufferTime);
        info.setSeekCount(count);
        return info;
    }

    /**
     * 播放qos监测
     * @param status
     * @param qosInfo
     */
    public void onStatus(int status, QosInfo qosInfo) {
        // Events before initQos, or without a report, are only logged.
        if (!init || qosInfo == null) {
            com.zalnera.qos.utils.LogUtils.error("OTT Qos no send because init=" + init + "  info is null " + (qosInfo == null));
            return;
        }
        if (this.olWatcher == null) {
            this.olWatcher = new OnLineTaskWatcher(3000);
        }
        // The seek count and buffer time from the report are loaded into the watcher before every
        // event, whatever the status.
        olWatcher.lastDragCount = qosInfo.getSeekCount();
        olWatcher.lastDragTime = qosInfo.getSeekBuffTime();
        try {
            if (status == STATUS_PLAY_START) {
                com.zalnera.qos.utils.LogUtils.error("OTT Qos status start = " + status + " info = " + qosInfo.toString());
                QosManager.getInstance().playStart(qosInfo, STATUS_PLAY_START, isFtStart);
            } else if (status == STATUS_PLAY_PAUSE) {
                // A pause before any STATUS_NEW_START, or after a stop, sends nothing but still
                // sets mPlayState to 8.
                if (sendStart) {
                    com.zalnera.qos.utils.LogUtils.error("OTT Qos status pause = " + status + " info = " + qosInfo.toString());
                    QosManager.getInstance().pauseWathcher(status);
                }
            } else if (status == STATUS_PLAY_STOP) {
                // Stop always sends, then closes the window, so later pause, finish and buffer
                // events are skipped until a new start.
                sendStart = false;
                com.zalnera.qos.utils.LogUtils.error("OTT Qos status stop = " + status + " info = " + qosInfo.toString());
                QosManager.getInstance().playStop(qosInfo, status);
            } else if (status == STATUS_PLAY_FINISH) {
                if (sendStart) {
                    com.zalnera.qos.utils.LogUtils.error("OTT Qos status finish = " + status + " info = " + qosInfo.toString());
                    QosManager.getInstance().playStop(qosInfo, status);
                }
            } else if (status == STATUS_BUFFER_START) {
                if (sendStart) {
                    com.zalnera.qos.utils.LogUtils.error("OTT Qos status bufferStart = " + status + " info = " + qosInfo.toString());
                    QosManager.getInstance().startWathcher(status);
                }
            } else if (status == STATUS_BUFFER_END) {
                if (sendStart) {
                    com.zalnera.qos.utils.LogUtils.error("OTT Qos status bufferEnd = " + status+ " info = " + qosInfo.toString());
                    QosManager.getInstance().pauseWathcher(status);
                }
            } else if (status == STATUS_NEW_START) {
                com.zalnera.qos.utils.LogUtils.error("OTT Qos status newStart = " + status + " info = " + qosInfo.toString());
                sendStart = true;
                QosManager.getInstance().launchTimeWathcher(status);
            } else if (status == STATUS_PLAY_PREPARED) {
                com.zalnera.qos.utils.LogUtils.error("OTT Qos status prepare = " + status + " info = " + qosInfo.toString());
                QosManager.getInstance().preparedTimeWathcher(status);
            } else if (status == STATUS_PLAY_SEEK) {
                com.zalnera.qos.utils.LogUtils.error("OTT Qos status seek = " + status + " info = " + qosInfo.toString());
                // The seek passes the status from before the seek and returns early, so mPlayState
                // keeps that status instead of 100.
                QosManager.getInstance().playStartSeek(qosInfo, mPlayState);
                return;
            }
            // Not reached if a QosManager call throws, so a failed event leaves the previous state
            // in place.
            mPlayState = status;
        } catch (Exception e) {
            // Exceptions from QosManager are logged and swallowed, so a reporting failure never
            // reaches the caller.
            com.zalnera.qos.utils.LogUtils.error("Qos send error with exception:" + e.toString());
        }
    }

    /**
     * Takes effect on the next STATUS_PLAY_START sent through onStatus.
     */
    public void isFtStart(boolean isStart) {
        if (isStart)
            this.isFtStart = true;
        else {
            this.isFtStart = false;
        }
    }
}
