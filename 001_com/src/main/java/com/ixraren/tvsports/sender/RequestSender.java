/*
 * Each call delegates to TvSportsSenderProvider.getSender, exactly as in ApiSender and
 * RequestManager.
 */
package com.ixraren.tvsports.sender;

/**
 * The shared TvSportsSender, under the name some callers use.
 */
public class RequestSender {
    public static TvSportsSender getInstance() {
        return TvSportsSenderProvider.getSender();
    }
}
