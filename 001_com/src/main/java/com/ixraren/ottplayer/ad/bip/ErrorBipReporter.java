/*
 * Concrete reporter whose getUrl returns the error endpoint prefix, ending in '?', for
 * BipSendTask.
 */
package com.ixraren.ottplayer.ad.bip;

public class ErrorBipReporter extends BaseBipReporter {
    private static final long serialVersionUID = 5034214521909979L;

    @Override
    public String getUrl() {
        return "http://ads.data.cp61.ott.cibntv.net/err/1.html?";
    }
}
