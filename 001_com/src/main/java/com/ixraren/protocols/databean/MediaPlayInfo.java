/*
 * Holds the mutable state of one play: the source and resolved url, start and end positions, the
 * current definition with its stream table, position and duration, error codes, DRM results and
 * load timings, plus the upper play object and its status listener. Fields are public and the
 * player code writes them directly. The fields that may be read from other threads are volatile.
 * toString builds a log line that trims the url before its play_xml parameter, and clone gives a
 * shallow copy. getCurrentFtRid looks up the stream id of the current definition in the upper play
 * object.
 */
package com.ixraren.protocols.databean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaType;

import java.util.TreeMap;

public class MediaPlayInfo implements Cloneable {

    public SdkError sdkError;//这里放正确码，错误码，range传给接口的代码等信息。

    public static class P2PSdkTime {
        public int setBufferTime;//用户设置的buffer时间长度
        public int calBufferTime;//用户实际播放的buffer时间
        public long currentTime;//seek点到buffer够所花费的时间
        public boolean isError;//是否有错误

        @Override
        public String toString() {
            return "P2PSdkTime{" +
                    "setBufferTime=" + setBufferTime +
                    ", calBufferTime=" + calBufferTime +
                    ", currentTime=" + currentTime +
                    ", isError=" + isError +
                    '}';
        }
    }

    public P2PSdkTime p2pSdkTime;

    public String sourceUrl;//toString 中作为 playid 输出

    /**
     * Each StartPos constant is a single shared instance, so setValue(0) here resets the value of
     * NULL for every holder each time a MediaPlayInfo is built.
     */
    public StartPos startPos = StartPos.NULL.setValue(0);
    public EndPos endPos = EndPos.NULL.setValue(0);
    public int bufferingSpeed;//用于统计bufferingSpeed
    public int bufferingPercent;

    public MediaType mediaType = MediaType.VOD;
    public int viewType;
    public int sourceType = 0;

    public volatile int currentPos, duration;

    public volatile String url;//播放地址

    public long p2pPrepareCostMs;

    public IPlayer.Definition currentFt;
    public TreeMap<IPlayer.Definition, PlayURL> urls;
    public int engIndex, engPos;

    public int w;
    public int h;
    public int currentScaleIndex;      //当前画面比例

    public int status;
    public StringBuffer statusBuff = new StringBuffer();
    public volatile int retryCount=0;
    public int what, extra;//播放错误信息

    public IPlayer.StopType stopType;

    public int seekType = -1;//-1是默认值
    public String drmPlayUrl;
    public String drmNemoId;

    /**
     * Starts at -1 until a handle is stored.
     */
    public long handle=-1;

    public volatile boolean loopMode;
    public volatile boolean buffering;//加载视频
    public int bufferedPos;
    public volatile UpperPlayObj playObj;

    public SimpleVideoBean videoBean;
    public int event;
    public BaseStatusListener lis;//播放状态监听
    public boolean hasHeadOrTail;

    public boolean isDrm = false;
    public int drmLicense = -1;//drm鉴权结果
    public int drmErrorCode = 0;//drm播放错误信息
    public long drmLicenseTime = 0;
    public boolean isDrmNeedSend = false;

    public long mediaFileLoadTimeMs = -1; //媒体文件加载时间 mediaFileLoadTimeMs ms
    public long firstIDRLoadtimeMs = -1; //到达第一帧前的加载时间

    @Override
    public String toString() {
        String tempUrl = null;
        // Everything from "&program.play_xml" onward is cut from the logged url, so
        // "a?x=1&program.play_xml=y" logs as "a?x=1"; urls without that marker log unchanged.
        if (url != null && url.contains("&program.play_xml=")) {
            tempUrl = url.substring(0, url.indexOf("&program.play_xml"));
        }

        return "[MediaPlayInfo][url:" + (tempUrl == null ? url : tempUrl) + ",playid:" + sourceUrl + "viewType:" + viewType + "mediaType:" + mediaType + "seekType:"
                + seekType + ",currentPos:"
                + currentPos + ",duration:" + duration + ",starPos:" + (startPos == null ? "" : startPos.getValue()) + ",stopft:" + currentFt + ",engIndex:" + engIndex + ",status:" + status
                + ",statusBuff:" + statusBuff + ",retryCount:" + retryCount + ",what:" + what + ",extra:" + extra + ", sourceType:" + sourceType
                + ",endPos" + (endPos == null ? "" : endPos.getValue()) + ",upperPlayObj:" + (playObj == null ? "--null" : "playObj has get" + playObj.toString() + (playObj.error == null ? "" : playObj.error.toString()));
    }

    @Override
    public MediaPlayInfo clone() {
        MediaPlayInfo info = null;
        try {
            // Object.clone copies each field as is, so the copy shares statusBuff, urls, playObj,
            // videoBean and the listener with this instance.
            info = (MediaPlayInfo) super.clone();

        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The result is null only if super.clone threw, which cannot happen while the class
        // implements Cloneable.
        return info;
    }

    public String getCurrentFtRid() {
        // Reads the stream table of playObj, not this.urls. A missing definition, play object,
        // table or entry yields an empty string.
        if (currentFt != null && playObj != null && playObj.urls != null && playObj.urls.get(currentFt) != null) {
            return playObj.urls.get(currentFt).rid;
        }

        return "";
    }
}
