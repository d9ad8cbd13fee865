/*
 * Collects one play report's values for PlayHelper. The constructor copies the video's
 * identifiers, definition, CDN IP, bandwidth type, media type, DRM flag, user type and SDK name
 * from VideoProps. The messenger then sets the times, durations, counts and error fields directly.
 * Fields the constructor doesn't set keep Java defaults, 0 or null, except the stamps and
 * drmLicense, which start at -1.
 */
package com.ixraren.statistic.play;

import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.protocols.databean.VideoProps;

import java.util.Map;

/**
 * What PlayModuleMessenger hands PlayHelper for one play report: the video's facts taken from its
 * props, and the times and counts of the play the messenger set. Time stamps are -1 when not
 * reached.
 */
public class StatisticsParams {
    public String videoId, videoName, vvid, sessionId, contentId, url;
    /** Definition (ft); -2 when none is known. */
    public int definition;
    public String cdnIp;
    public int bwType;
    /** Ordinal of the play's MediaType. */
    public int mediaType;
    public int sourceType;
    public String playType, userType, sdkName, remark;
    public int thirdParty;
    public int position, status;
    /** Player prepared, main video started, play stopped, first ad started. */
    public long prepareTime = -1, startTs = -1, stopTs = -1, adStartTime = -1;
    public long playDuration, playPauseDuration, adDuration;
    public int seekCount;
    public String errorCode;
    public boolean isDrm, isDrmSend;
    public int drmLicense = -1, drmErrorCode;
    public long drmLicenseTime;
    public String drmNemoId;
    /** Extra fields added to the ext maps of the play and online records. */
    public Map<String, String> extraParams;

    public StatisticsParams(VideoProps props) {
        videoId = props.videoId;
        vvid = props.vvid;
        sessionId = props.sessionId;
        contentId = props.contentId;
        definition = props.definition;
        cdnIp = props.cdnIP;
        bwType = props.bwType;
        mediaType = props.mediaType;
        isDrm = props.isDrm;
        userType = props.userType;
        sdkName = props.sdkNm;
        // Either sourceRef or what it returns may be null, and both cases leave videoName null
        // instead of failing.
        PPMediaSourceBean source = props.sourceRef == null ? null : props.sourceRef.get();
        videoName = source == null ? null : source.title;
    }

    @Override
    public String toString() {
        return "[StatisticsParams][videoId:" + videoId + ",videoName:" + videoName + ",vvid:" + vvid
                + ",sessionId:" + sessionId + ",definition:" + definition + ",cdnIp:" + cdnIp
                + ",bwType:" + bwType + ",mediaType:" + mediaType + ",sourceType:" + sourceType
                + ",prepareTime:" + prepareTime + ",startTs:" + startTs + ",stopTs:" + stopTs
                + ",adStartTime:" + adStartTime + ",playPauseDuration:" + playPauseDuration
                + ",adDuration:" + adDuration + ",seekCount:" + seekCount + ",errorCode:" + errorCode
                + ",isDrm:" + isDrm + ",extraParams:" + extraParams + "]";
    }
}
