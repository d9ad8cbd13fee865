package com.ixraren.protocols.sender;

import com.ixraren.protocols.databean.AuthBeanNew;
import com.ixraren.protocols.sender.anno.HeaderParam;
import com.ixraren.protocols.sender.anno.HttpProtocolParam;
import com.ixraren.protocols.sender.anno.HttpSenderCommand;

/**
 * Requests of the player SDK sent through HttpSenderProxy.
 */
public interface TvSportsSender {

    /** SDK authentication: signed headers, answer's "data" parsed into AuthBeanNew. */
    @HttpSenderCommand(url = "http://gateway.media.example",
            url_br = "/ott-web/sdk/authenticate.do?source={source}&channelKey={channelKey}",
            responseBean = AuthBeanNew.class, parseDataField = true)
    void doSDKAuth(HttpSenderCallback<AuthBeanNew> callback,
                   @HeaderParam(fieldName = "ssgw-channel") String channel,
                   @HeaderParam(fieldName = "ssgw-timestamp") String ts,
                   @HeaderParam(fieldName = "ssgw-sign") String sign,
                   @HttpProtocolParam(fieldName = "source") String sourceId,
                   @HttpProtocolParam(fieldName = "channelKey") String channelKey);
}
