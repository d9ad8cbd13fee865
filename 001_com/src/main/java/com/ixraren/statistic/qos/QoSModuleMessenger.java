/*
 * Turns player messages into QoS status reports. Each message carrying VideoProps in obj4 goes
 * through msgToQosState, which maps its code to a QosHelper status using flags kept across
 * messages: started, stopped, buffering, seeking and format end. A result of -1 drops the message.
 * Otherwise the play fields are copied into a fresh map, the shared QosInfo is refreshed from it
 * along with the seek totals, and the status goes to QosHelper.onStatus. init passes the callback
 * to the base class under the name qosThread, and release calls destroy.
 */
package com.ixraren.statistic.qos;

import android.text.TextUtils;

import com.zalnera.qos.QosInfo;
import com.ixraren.protocols.msgmodle.BaseObserverManager;
import com.ixraren.protocols.msgmodle.Msg;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.databean.VideoProps;

import java.util.concurrent.ConcurrentHashMap;

public class QoSModuleMessenger extends BaseObserverManager {
    public static final String TAG = "QoSModuleMessenger";
    /**
     * QosHelper status for the message being handled; -1 means nothing is sent.
     */
    private int qosState = -1;
    /**
     * User seeks counted since the last code 3, together with seekEndTime, the summed duration of
     * those seeks in milliseconds.
     */
    private int seekCount = 0;
    private long seekEndTime;
    /**
     * Set by code 6 and cleared by code 5; lets code 3010 skip a stop already reported.
     */
    private boolean isStopped = false;
    /**
     * True between a start (code 5 or 3000) and an end (code 2, 3 or 8); codes 2, 7, 3001, 3002,
     * 3003 and the seek-end timing take effect only while it is set.
     */
    private boolean sendStarted = false;
    /**
     * Keeps buffer start and end paired: for example, codes 3001, 3001, 3002 give BUFFER_START,
     * -1, BUFFER_END.
     */
    private boolean sendBufferStarted = false;
    private boolean sendSeekStarted = false;
    /**
     * Set by code 3004 and cleared by code 5; passed with every report to QosHelper.onStatus.
     */
    private boolean isFtEnd = false;
    private long seekStartTime;
    private VideoProps videoProps = null;
    private int seekType = -1;

    private ConcurrentHashMap<String, String> playParamMap;

    public void init() {
        init("qosThread", callback);
    }

    public void release() {
        destroy();
    }

    BaseObserverManager.ActionCallback callback = new ActionCallback() {
        @Override
        public void update(Observable o, Msg msg) {
            if (msg != null && o != null) {
                LogUtils.i(TAG, "[QoSModuleMessenger][update] msgCode: " + msg.msgCode);
                // Messages without VideoProps are ignored entirely and change no state, not even
                // the seek type.
                if (msg.obj4 != null && msg.obj4 instanceof VideoProps) {
                    videoProps = (VideoProps) msg.obj4;
                    // The props carry the play's seek type (5 for a user's seek), which the seek
                    // codes below count by.
                    seekType = videoProps.seekType;
                    LogUtils.i(TAG, "[QoSModuleMessenger][update] video props: " + videoProps.toString());
                    msgToQosState(msg.msgCode);
                    LogUtils.i(TAG, "[QoSModuleMessenger][update] qosState: " + qosState);
                    if (qosState != -1) {
                        initQoSParams(videoProps);
                        // Built before the switch, so each reported status carries the props of
                        // this message and the seek totals at this point.
                        QosInfo mQosInfo=QosHelper.getInstance().getmQosinfo(playParamMap, seekCount, seekEndTime, videoProps.vvid);
                        // Statuses with no case here, such as those from codes 3, 3000 and 3007,
                        // are dropped, though the shared QosInfo has already been refreshed above.
                        switch (qosState) {
                            case QosHelper.STATUS_NEW_START:
                                // A new start first initializes the QoS manager with the props'
                                // sdkNm; onStatus sends nothing until that has happened.
                                QosHelper.getInstance().initQosManager(videoProps.sdkNm);
                                QosHelper.getInstance().getmQosinfo(playParamMap, seekCount, seekEndTime, videoProps.vvid);
                                QosHelper.getInstance().onStatus(qosState, mQosInfo,isFtEnd);
                                break;
                            case QosHelper.STATUS_INIT_START:
                            case QosHelper.STATUS_PLAY_START:
                            case QosHelper.STATUS_PLAY_PAUSE:
                            case QosHelper.STATUS_PLAY_FINISH:
                            case QosHelper.STATUS_BUFFER_START:
                            case QosHelper.STATUS_BUFFER_END:
                            case QosHelper.STATUS_PLAY_STOP:
                            case QosHelper.STATUS_PLAY_PREPARED:
                            case QosHelper.STATUS_PLAY_SEEK:
                                QosHelper.getInstance().onStatus(qosState, mQosInfo,isFtEnd);
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * When a guard below fails, qosState keeps its previous value, so the previous state is
     * reported again; a repeated 3001 gives -1 instead. Codes not listed give -1.
     */
    private void msgToQosState(int msgCode) {
        switch (msgCode) {
            case -1:
                qosState = QosHelper.STATUS_INIT_START;
                break;
            case 2:
                if(sendStarted) {
                    sendStarted=false;
                    qosState = QosHelper.STATUS_PLAY_FINISH;
                }
                break;
            // Resets the start flag and the seek totals, so counting begins again for the next
            // play.
            case 3:
                sendStarted=false;
                seekCount=0;
                seekEndTime=0L;
                qosState = QosHelper.STATUS_INITIALIZED;
                break;
            case 4:
                qosState = QosHelper.STATUS_PLAY_PREPARED;
                break;
            case 5:
                isStopped = false;
                sendStarted=true;
                isFtEnd=false;
                qosState = QosHelper.STATUS_PLAY_START;
                break;
            case 6:
                isStopped = true;
                qosState = QosHelper.STATUS_PLAY_STOP;
                break;
            case 7:
                if(sendStarted) {
                    qosState = QosHelper.STATUS_PLAY_PAUSE;
                }
                break;
            case 8:
                sendStarted=false;
                qosState = QosHelper.STATUS_PLAY_FINISH;
                break;
            case 3000:
                sendStarted=true;
                qosState = QosHelper.STATUS_EVENT_READY;
                break;
            case 3001:
                if(sendStarted) {
                if(!sendBufferStarted){
                   sendBufferStarted=true;
                   qosState = QosHelper.STATUS_BUFFER_START;
                } else {
                   qosState = -1;
                }}
                break;
            case 3002:
                if(sendStarted&&sendBufferStarted) {
                    sendBufferStarted=false;
                    qosState = QosHelper.STATUS_BUFFER_END;
                }
                break;
            case 3003:
                if(sendStarted) {
                    qosState = QosHelper.STATUS_PLAY_STOP;
                }
                break;
            // A format end is reported as a play start with isFtEnd set.
            case 3004:
                isFtEnd=true;
                qosState = QosHelper.STATUS_PLAY_START;
                break;
            case 3007:
                // Only seeks of type 5 are counted and timed; other seeks still yield SEEK_START,
                // which the callback does not forward.
                if(seekType==5){
                    seekCount++;
                    sendSeekStarted=true;
                    seekStartTime=System.currentTimeMillis();
                }
                qosState = QosHelper.STATUS_PLAY_SEEK_START;
                break;
            case 3008:
                if(seekType==5&&sendStarted&&sendSeekStarted) {
                    // Adds this seek's duration to the running total: seeks of 400 ms and 600 ms
                    // give 1000, with seekCount 2.
                    seekEndTime += System.currentTimeMillis() - seekStartTime;
                    sendSeekStarted=false;
                }
                qosState = QosHelper.STATUS_PLAY_SEEK;
                break;
            case 3010:
                // When code 6 has already reported a stop, 3010 is dropped so the stop is not sent
                // twice; without code 6 it reports a stop.
                if(isStopped){
                    qosState=-1;
                    break;
                }
                qosState = QosHelper.STATUS_PLAY_STOP;
                break;
            case 5001:
                qosState = QosHelper.STATUS_NEW_START;
                break;
            default:
                qosState = -1;
                break;
        }
    }

    private void initQoSParams(VideoProps videoProps) {
        // A fresh map per message, so no field from an earlier play survives; missing values
        // become empty strings because ConcurrentHashMap rejects null values.
        playParamMap = new ConcurrentHashMap<>();
        playParamMap.put("vvid", TextUtils.isEmpty(videoProps.vvid) ? "" : videoProps.vvid);
        playParamMap.put("userType", TextUtils.isEmpty(videoProps.userType) ? "" : videoProps.userType);
        playParamMap.put("platform", TextUtils.isEmpty(videoProps.platform) ? "" : videoProps.platform);
        playParamMap.put("app_channel_id", TextUtils.isEmpty(videoProps.channel) ? "" : videoProps.channel);
        playParamMap.put("appid", TextUtils.isEmpty(videoProps.appId) ? "" : videoProps.appId);
        playParamMap.put("qosType", TextUtils.isEmpty(videoProps.typeId) ? "" : videoProps.typeId);
        playParamMap.put("qosTypeName", TextUtils.isEmpty(videoProps.typeName) ? "" : videoProps.typeName);
        playParamMap.put("traceId", TextUtils.isEmpty(videoProps.traceId) ? "" : videoProps.traceId);
        playParamMap.put("qosFt", TextUtils.isEmpty(videoProps.currentFt + "") ? "" : videoProps.currentFt + "");
        playParamMap.put("apkName", TextUtils.isEmpty(videoProps.apkName) ? "" : videoProps.apkName);
        playParamMap.put("sectionId", TextUtils.isEmpty(videoProps.sectionId) ? "" : videoProps.sectionId);
        playParamMap.put("vid", TextUtils.isEmpty(videoProps.videoId) ? "" : videoProps.videoId);
        playParamMap.put("vName", TextUtils.isEmpty(videoProps.collectionTitle) ? "" : videoProps.collectionTitle);
        playParamMap.put("vt", TextUtils.isEmpty(videoProps.videoType + "") ? "" : videoProps.videoType + "");
    }
}
