/*
 * Declares one HTTP request through annotations instead of code, with LiveQoSSwitchInfo named as
 * the response bean. Each string argument maps to the field name in its annotation, so userId is
 * sent as userName and appName as packageName.
 */
package com.ixraren.tvsports.feedback;

import com.ixraren.tvsports.model.LiveQoSSwitchInfo;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.anno.HttpProtcolParam;
import com.ixraren.tvsports.sender.anno.HttpSenderCommand;

public interface TvSportsSender4LiveQosLog {
    /**
     *
     * @param httpSenderCallback callback
     * @param mac device mac
     * @param userId user id
     * @param appName package name
     * @param version app version
     */
    @HttpSenderCommand(responseBean = LiveQoSSwitchInfo.class, url = "http://config.example", url_br = "/api/v2/init")
    void sendCheckLiveQoSLog(
            HttpSenderCallback httpSenderCallback,
            @HttpProtcolParam(fieldName = "mac") String mac,
            @HttpProtcolParam(fieldName = "userName") String userId,
            @HttpProtcolParam(fieldName = "packageName") String appName,
            @HttpProtcolParam(fieldName = "version") String version,
            @HttpProtcolParam(fieldName = "channelId") String channelId
    );
}
