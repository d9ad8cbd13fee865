/*
 * Keeps one QosInfo record for the app and forwards player statuses to QosManager. A single
 * instance comes from getInstance. initQos must run before onStatus sends anything, since its init
 * flag gates every report. getmQosinfo creates the record on its first call with device and app
 * fields; later calls rewrite only the per-play fields, the last status and the seek totals.
 * onStatus picks a QosManager call by status, some only after a new or init start has been seen,
 * and then stores the status in mPlayState.
 */
package com.ixraren.statistic.qos;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.qos.OnLineTaskWatcher;
import com.zalnera.qos.QosInfo;
import com.zalnera.qos.QosManager;
import com.ixraren.ottplayer.app.Constants;
import com.ixraren.protocols.utils.DnsUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ProtocolNetworkUtils;
import com.ixraren.protocols.utils.SystemUtil;

import java.util.concurrent.ConcurrentHashMap;

public class QosHelper {
    public static final String TAG = "QosHelper";

    /**
     * Passed to QosManager.init by initQos; nothing in this class assigns it.
     */
    public static Context context;

    public static volatile QosHelper qosHelper = null;

    /**
     * Handed to QosManager.init; onStatus tags it with the current vid and vName before each
     * report.
     */
    private OnLineTaskWatcher olWatcher = new OnLineTaskWatcher(3000);

    /**
     * Last status onStatus handled, 0 at start and after initQos; setChangeParam copies it into
     * the record.
     */
    public int mPlayState = 0;

    /**
     * Set only by initQos; while false, onStatus sends nothing.
     */
    private boolean init = false;

    /**
     * Set by a NEW_START or INIT_START status and never cleared here; until then pause, finish and
     * buffer statuses are not sent.
     */
    private boolean sendStart = false;
    /**
     * 状态：-1 空闲，初始态
     */
    public static final int STATUS_IDLE = -1;
    /**
     * 状态：0 开始，初始态
     */
    public static final int STATUS_NEW_START = 0;
    /**
     * 状态：引擎内部初始化完成
     */
    public static final int STATUS_INITIALIZED = 1;
    /**
     * 状态：发生事件，开始准备
     */
    public static final int STATUS_EVENT_READY = 2;
    /**
     * 状态：准备完成
     */
    public static final int STATUS_PLAY_PREPARED = 11;
    /**
     * 状态：缓冲开始
     */
    public static final int STATUS_BUFFER_START = 701;
    /**
     * 状态：缓冲结束
     */
    public static final int STATUS_BUFFER_END = 702;
    /**
     * 状态：开始播放，拖动完成，主动暂停继续播放
     */
    public static final int STATUS_PLAY_START = 7;
    /**
     * 状态：拖动开始
     */
    public static final int STATUS_PLAY_SEEK_START = 101;

    /**
     * 状态：拖动完成
     */
    public static final int STATUS_PLAY_SEEK = 100;
    /**
     * 状态：结束播放，播放完毕
     */
    public static final int STATUS_PLAY_FINISH = 5;
    /**
     * 状态：主动暂停
     */
    public static final int STATUS_PLAY_PAUSE = 8;

    /**
     * 状态：停止播放
     */
    public static final int STATUS_PLAY_STOP = 10;

    /**
     * 状态：初始化,用于整个流程的打点
     */
    public static final int STATUS_INIT_START = 200;

    /**
     * Record shared by all plays; created once by getmQosinfo and updated in place after that.
     */
    private QosInfo mQosinfo;

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized QosHelper getInstance() {
        if (qosHelper == null) {
            qosHelper = new QosHelper();
        }
        return qosHelper;
    }

    public void initQosManager(String qosVersion) {
        QosHelper.getInstance().initQos(qosVersion);
    }

    public QosInfo getmQosinfo(ConcurrentHashMap<String, String> playPara, int seekCount, long seekEndTime, String pvid) {
        // No seeks means no seek time: a count of 0 with 1500 passed in stores 0.
        if (seekCount == 0) {
            seekEndTime = 0;
        }
        // Only the first call sets the device, app and platform fields; later calls keep them and
        // refresh the per-play subset and seek totals.
        if (mQosinfo == null) {
            mQosinfo = setQosInfo(playPara, seekCount, seekEndTime, pvid);
        } else {
            setChangeParam(mQosinfo, playPara, pvid);
            QosHelper.getInstance().setBuffer(mQosinfo, seekEndTime, seekCount);
        }

        return mQosinfo;
    }

    public void initQos(final String qosVersion) {
        init = true;
        mPlayState = 0;
        // The address handed to QosManager is Constants.IP passed through
        // DnsUtil.ChangeUrlIpStrategy.
        QosManager.getInstance().init(QosHelper.context, olWatcher, DnsUtil.ChangeUrlIpStrategy(Constants.IP), qosVersion);
        LogUtils.i(TAG, "[QosHelper][initQos] OTT Qos init xml");
    }

    public QosInfo setQosInfo(ConcurrentHashMap<String, String> playPara, int seekCount, long seekEndTime, String pvid) {
        QosInfo mQosinfo = new QosInfo();
        // The MAC address from ProtocolNetworkUtils serves as the user id.
        mQosinfo.set(QosInfo.UID, ProtocolNetworkUtils.getFxMacAddress());
        mQosinfo.set(QosInfo.USERTYPE, playPara.get("userType"));
        mQosinfo.set(QosInfo.APPID, playPara.get("appid"));
        mQosinfo.set(QosInfo.PLT, playPara.get("platform"));
        mQosinfo.set(QosInfo.TEC, "21");// 固定为21
        mQosinfo.set(QosInfo.CHANNEL, playPara.get("app_channel_id"));
        mQosinfo.set(QosInfo.VVID, pvid);
        mQosinfo.set(QosInfo.TYPE, playPara.get("qosType"));
        mQosinfo.set(QosInfo.FT, playPara.get("qosFt"));
        mQosinfo.set(QosInfo.TRACEID, playPara.get("traceId"));
        mQosinfo.set(QosInfo.TYPENAME, playPara.get("qosTypeName"));
        mQosinfo.set(QosInfo.APKNAME, playPara.get("appname"));
        // Keys device, serial, rom_channel and device_type, when present in playPara, override the
        // values read from the system.
        if (playPara.containsKey("device")) {
            mQosinfo.set(QosInfo.DEVICE, playPara.get("device"));
        } else {
            // Falls back to the MAC address when the serial number is empty.
            mQosinfo.set(QosInfo.DEVICE,
                    TextUtils.isEmpty(SystemUtil.getSerialNumber()) ? ProtocolNetworkUtils.getFxMacAddress() : SystemUtil
                            .getSerialNumber());
        }
        if (playPara.containsKey("serial")) {
            mQosinfo.set(QosInfo.SERIAL, playPara.get("serial"));
        } else {
            mQosinfo.set(QosInfo.SERIAL,
                    TextUtils.isEmpty(SystemUtil.getSerialNumber()) ? ProtocolNetworkUtils.getFxMacAddress() : SystemUtil
                            .getSerialNumber());
        }
        mQosinfo.set(QosInfo.SWTYPE, "0");
        mQosinfo.set(QosInfo.CONTROLMODE, "2");
        mQosinfo.set(QosInfo.ROMVER, SystemUtil.getSystemPropty("ro.product.version"));
        if (playPara.containsKey("rom_channel")) {
            mQosinfo.set(QosInfo.ROMCHANNEL, playPara.get("rom_channel"));
        } else {
            mQosinfo.set(QosInfo.ROMCHANNEL, SystemUtil.getRomChannel());
        }
        if (playPara.containsKey("device_type")) {
            mQosinfo.set(QosInfo.DEVICETYPE, playPara.get("device_type"));
        } else {
            mQosinfo.set(QosInfo.DEVICETYPE, SystemUtil.getDevice());
        }
        // ConcurrentHashMap.get returns null for a key the map lacks, and that null is what set
        // receives.
        mQosinfo.set("channel_id", playPara.get("channel_id"));
        mQosinfo.set("vid", playPara.get("vid"));
        mQosinfo.set("vname", playPara.get("vName"));
        mQosinfo.set("vt", playPara.get("vt"));
        mQosinfo.setSeekBuffTime(seekEndTime);
        mQosinfo.setSeekCount(seekCount);

        LogUtils.i(TAG, "[QosHelper][setQosInfo] OTT Qos qosInfo = " + mQosinfo.toString());
        return mQosinfo;
    }

    public QosInfo setChangeParam(QosInfo mQosinfo, ConcurrentHashMap<String, String> playPara, String pvid) {
        if (mQosinfo == null || playPara == null) {
            return mQosinfo;
        }
        mQosinfo.set(QosInfo.VVID, pvid);
        mQosinfo.set(QosInfo.USERTYPE, playPara.get("userType"));
        mQosinfo.set(QosInfo.TYPE, playPara.get("qosType"));
        mQosinfo.set(QosInfo.FT, playPara.get("qosFt"));
        mQosinfo.set(QosInfo.TRACEID, playPara.get("traceId"));
        mQosinfo.set(QosInfo.TYPENAME, playPara.get("qosTypeName"));
        mQosinfo.set("channel_id", playPara.get("channel_id"));
        mQosinfo.set("vid", playPara.get("vid"));
        mQosinfo.set("vname", playPara.get("vName"));
        mQosinfo.set("vt", playPara.get("vt"));
        // Copies the status handled before this update: after PLAY_START (7), a pause message
        // refreshes the record with 7, and only then does onStatus store 8.
        mQosinfo.setPlayState(mPlayState);
        LogUtils.i(TAG, "[QosHelper][setChangeParam] set current playState is " + mPlayState);
        return mQosinfo;
    }

    public QosInfo setBuffer(QosInfo mQosinfo, long seekEndTime, int seekCount) {
        if (mQosinfo != null) {
            mQosinfo.setSeekBuffTime(seekEndTime);
            mQosinfo.setSeekCount(seekCount);
        }
        return mQosinfo;
    }

    public void onStatus(int status, QosInfo info, boolean isFtEnd) {
        // Without initQos or a record, nothing is sent and mPlayState keeps its value.
        if (init && info != null) {
            if (olWatcher == null) {
                olWatcher = new OnLineTaskWatcher(3000);
            }
            String vid = info.get("vid");
            String vName = info.get("vname");
            olWatcher.vid = vid;
            olWatcher.vName = vName;
            try {
                // PLAY_START, PLAY_STOP, PLAY_PREPARED and PLAY_SEEK are sent whether or not
                // sendStart is set.
                if (status == STATUS_PLAY_START) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status start = " + status + " info = "
                            + info.toString());
                    QosManager.getInstance().playStart(info, status, isFtEnd);
                } else if (status == STATUS_PLAY_PAUSE && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status pause = " + status + " info = "
                            + info.toString());
                    QosManager.getInstance().pauseWathcher(status);
                } else if (status == STATUS_PLAY_STOP) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status stop = " + status + " info = "
                            + info.toString());
                    QosManager.getInstance().playStop(info, status);
                } else if (status == STATUS_PLAY_FINISH && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status finish = " + status + " info = "
                            + info.toString());
                    QosManager.getInstance().playStop(info, status);
                } else if (status == STATUS_BUFFER_START && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status bufferStart = " + status + " info = "
                            + info.toString());
                    QosManager.getInstance().startWathcher(status);
                } else if (status == STATUS_BUFFER_END && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status bufferEnd = " + status + " info = "
                            + info.toString());
                    QosManager.getInstance().pauseWathcher(status);
                } else if (status == STATUS_NEW_START || status == STATUS_INIT_START) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status newStart = " + status + " info = "
                            + info.toString());
                    sendStart = true;
                    QosManager.getInstance().launchTimeWathcher(status);
                } else if (status == STATUS_PLAY_PREPARED) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status prepare = " + status + " info = "
                            + info.toString());
                    QosManager.getInstance().preparedTimeWathcher(status);
                } else if (status == STATUS_PLAY_SEEK) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status seek = " + status + " info = "
                            + info.toString());
                    // Seek passes the previous status and returns before mPlayState is set, so the
                    // state before the seek is kept.
                    QosManager.getInstance().playStartSeek(info, mPlayState);
                    return;
                }
                // Reached by every status not returned above, including ones a false sendStart
                // kept from being sent and ones with no branch; for example, a PAUSE before any
                // start still becomes mPlayState.
                mPlayState = status;
            } catch (Exception e) {
                LogUtils.d(TAG, "[QosHelper][onStatus] Qos send error with exception:" + e.toString());
            }
        } else {
            LogUtils.d(TAG, "[QosHelper][onStatus] OTT Qos no send because init=" + init + "  info is null " + (info == null));
        }
    }

}
