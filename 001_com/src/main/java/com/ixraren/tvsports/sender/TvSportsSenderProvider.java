/*
 * Returns the cached TvSportsSender proxy; the HttpSenderProxy built here takes effect only on the
 * first call.
 */
package com.ixraren.tvsports.sender;

/**
 * 赛事Service相关服务的提供者
 */
public class TvSportsSenderProvider {

    public static TvSportsSender getSender() {
        TvSportsSender sender = ProxyFactory.getProxy(
                TvSportsSender.class,
                new HttpSenderProxy());
        return sender;
    }
}
