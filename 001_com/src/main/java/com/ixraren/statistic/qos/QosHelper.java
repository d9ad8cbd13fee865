package com.ixraren.statistic.qos;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.qos.a_2;
import com.zalnera.qos.e;
import com.zalnera.qos.g;
import com.ixraren.ottplayer.app.Constants;
import com.ixraren.protocols.utils.DnsUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ProtocolNetworkUtils;
import com.ixraren.protocols.utils.SystemUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one shared qos record per process and forwards state changes to the reporting engine g.
 */
public class QosHelper {
    public static final String TAG = "QosHelper";

    public static Context context;

    public static volatile QosHelper qosHelper = null;

    private a_2 olWatcher = new a_2(3000);

    public int mPlayState = 0;

    private boolean init = false;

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

    private e mQosinfo;

    /**
     * Being synchronized makes the lazy creation happen only once, even with concurrent callers.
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

    /**
     * Builds the record on the first call. Later calls update only the play-dependent fields and
     * the seek totals, so device fields keep their first-call values. A seekCount of 0 forces the
     * seek time to 0.
     */
    public e getmQosinfo(ConcurrentHashMap<String, String> playPara, int seekCount, long seekEndTime, String pvid) {
        if (seekCount == 0) {
            seekEndTime = 0;
        }
        if (mQosinfo == null) {
            mQosinfo = setQosInfo(playPara, seekCount, seekEndTime, pvid);
        } else {
            setChangeParam(mQosinfo, playPara, pvid);
            QosHelper.getInstance().setBuffer(mQosinfo, seekEndTime, seekCount);
        }

        return mQosinfo;
    }

    /**
     * Must run before onStatus, which drops every status while init is false. Also resets
     * mPlayState to 0.
     */
    public void initQos(final String qosVersion) {
        init = true;
        mPlayState = 0;
        g.a().a(QosHelper.context, olWatcher, DnsUtil.ChangeUrlIpStrategy(Constants.IP), qosVersion);
        LogUtils.i(TAG, "[QosHelper][initQos] OTT Qos init xml");
    }

    /**
     * Device and serial use playPara values when present. Otherwise they fall back to the serial
     * number, or to the MAC address when the serial number is empty.
     */
    public e setQosInfo(ConcurrentHashMap<String, String> playPara, int seekCount, long seekEndTime, String pvid) {
        e mQosinfo = new e();
        mQosinfo.a(e.m, ProtocolNetworkUtils.getFxMacAddress());
        mQosinfo.a(e.C, playPara.get("userType"));
        mQosinfo.a(e.D, playPara.get("appid"));
        mQosinfo.a(e.t, playPara.get("platform"));
        mQosinfo.a(e.q, "21");// 固定为21
        mQosinfo.a(e.s, playPara.get("app_channel_id"));
        mQosinfo.a(e.n, pvid);
        mQosinfo.a(e.o, playPara.get("qosType"));
        mQosinfo.a(e.u, playPara.get("qosFt"));
        mQosinfo.a(e.E, playPara.get("traceId"));
        mQosinfo.a(e.p, playPara.get("qosTypeName"));
        mQosinfo.a(e.B, playPara.get("appname"));
        if (playPara.containsKey("device")) {
            mQosinfo.a(e.r, playPara.get("device"));
        } else {
            mQosinfo.a(e.r,
                    TextUtils.isEmpty(SystemUtil.getSerialNumber()) ? ProtocolNetworkUtils.getFxMacAddress() : SystemUtil
                            .getSerialNumber());
        }
        if (playPara.containsKey("serial")) {
            mQosinfo.a(e.z, playPara.get("serial"));
        } else {
            mQosinfo.a(e.z,
                    TextUtils.isEmpty(SystemUtil.getSerialNumber()) ? ProtocolNetworkUtils.getFxMacAddress() : SystemUtil
                            .getSerialNumber());
        }
        mQosinfo.a(e.x, "0");
        mQosinfo.a(e.y, "2");
        mQosinfo.a(e.v, SystemUtil.getSystemPropty("ro.product.version"));
        if (playPara.containsKey("rom_channel")) {
            mQosinfo.a(e.w, playPara.get("rom_channel"));
        } else {
            mQosinfo.a(e.w, SystemUtil.getRomChannel());
        }
        if (playPara.containsKey("device_type")) {
            mQosinfo.a(e.A, playPara.get("device_type"));
        } else {
            mQosinfo.a(e.A, SystemUtil.getDevice());
        }
        mQosinfo.a(e.F, playPara.get("channel_id"));
        mQosinfo.a(e.G, playPara.get("vid"));
        mQosinfo.a(e.H, playPara.get("vName"));
        mQosinfo.a(e.K, playPara.get("vt"));
        mQosinfo.a(seekEndTime);
        mQosinfo.a(seekCount);

        LogUtils.i(TAG, "[QosHelper][setQosInfo] OTT Qos qosInfo = " + mQosinfo.toString());
        return mQosinfo;
    }

    /**
     * Returns the record unchanged when either argument is null. Also stamps mPlayState, the last
     * status recorded by onStatus.
     */
    public e setChangeParam(e mQosinfo, ConcurrentHashMap<String, String> playPara, String pvid) {
        if (mQosinfo == null || playPara == null) {
            return mQosinfo;
        }
        mQosinfo.a(e.n, pvid);
        mQosinfo.a(e.C, playPara.get("userType"));
        mQosinfo.a(e.o, playPara.get("qosType"));
        mQosinfo.a(e.u, playPara.get("qosFt"));
        mQosinfo.a(e.E, playPara.get("traceId"));
        mQosinfo.a(e.p, playPara.get("qosTypeName"));
        mQosinfo.a(e.F, playPara.get("channel_id"));
        mQosinfo.a(e.G, playPara.get("vid"));
        mQosinfo.a(e.H, playPara.get("vName"));
        mQosinfo.a(e.K, playPara.get("vt"));
        mQosinfo.b(mPlayState);
        LogUtils.i(TAG, "[QosHelper][setChangeParam] set current playState is " + mPlayState);
        return mQosinfo;
    }

    public e setBuffer(e mQosinfo, long seekEndTime, int seekCount) {
        if (mQosinfo != null) {
            mQosinfo.a(seekEndTime);
            mQosinfo.a(seekCount);
        }
        return mQosinfo;
    }

    /**
     * Pause, finish and buffer statuses pass only after a new start or init start has set
     * sendStart. Start, stop, prepare and seek always pass.
     */
    public void onStatus(int status, e info, boolean isFtEnd) {
        if (init && info != null) {
            // The watcher is recreated with the same 3000 used for the field.
            if (olWatcher == null) {
                olWatcher = new a_2(3000);
            }
            String vid = info.t();
            String vName = info.s();
            olWatcher.a = vid;
            olWatcher.b = vName;
            try {
                if (status == STATUS_PLAY_START) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status start = " + status + " info = "
                            + info.toString());
                    g.a().a(info, status, isFtEnd);
                } else if (status == STATUS_PLAY_PAUSE && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status pause = " + status + " info = "
                            + info.toString());
                    g.a().a(status);
                } else if (status == STATUS_PLAY_STOP) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status stop = " + status + " info = "
                            + info.toString());
                    g.a().b(info, status);
                } else if (status == STATUS_PLAY_FINISH && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status finish = " + status + " info = "
                            + info.toString());
                    g.a().b(info, status);
                } else if (status == STATUS_BUFFER_START && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status bufferStart = " + status + " info = "
                            + info.toString());
                    g.a().b(status);
                } else if (status == STATUS_BUFFER_END && sendStart) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status bufferEnd = " + status + " info = "
                            + info.toString());
                    g.a().a(status);
                } else if (status == STATUS_NEW_START || status == STATUS_INIT_START) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status newStart = " + status + " info = "
                            + info.toString());
                    sendStart = true;
                    g.a().c(status);
                } else if (status == STATUS_PLAY_PREPARED) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status prepare = " + status + " info = "
                            + info.toString());
                    g.a().d(status);
                } else if (status == STATUS_PLAY_SEEK) {
                    LogUtils.i(TAG, "[QosHelper][onStatus] OTT Qos status seek = " + status + " info = "
                            + info.toString());
                    // A seek is sent together with the state before it and is not stored in
                    // mPlayState, so the state recorded before the seek stays current.
                    g.a().a(info, mPlayState);
                    return;
                }
                // Statuses with no matching branch also reach this line, so mPlayState tracks them
                // too.
                mPlayState = status;
            } catch (Exception e) {
                LogUtils.d(TAG, "[QosHelper][onStatus] Qos send error with exception:" + e.toString());
            }
        } else {
            LogUtils.d(TAG, "[QosHelper][onStatus] OTT Qos no send because init=" + init + "  info is null " + (info == null));
        }
    }

}
