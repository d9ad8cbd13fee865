/*
 * Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth), a device sign-in
 * service that no public registry serves. Only the members the app calls. Sign-in always ends
 * with an error result, and open-API calls return no data.
 */
package com.xiaomi.account.openauth;

import android.app.Activity;

public class XiaomiOAuthorize {
    private long appId;
    private String redirectUrl;
    private int[] scope;
    private boolean keepCookies;
    private boolean noMiui;
    private boolean skipConfirm;
    private String state;

    public XiaomiOAuthorize setAppId(long appId) { this.appId = appId; return this; }
    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; return this; }
    public XiaomiOAuthorize setScope(int[] scope) { this.scope = scope; return this; }
    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) { this.keepCookies = keepCookies; return this; }
    public XiaomiOAuthorize setNoMiui(boolean noMiui) { this.noMiui = noMiui; return this; }
    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) { this.skipConfirm = skipConfirm; return this; }
    public XiaomiOAuthorize setState(String state) { this.state = state; return this; }

    /** The sign-in result: always an error, as no Xiaomi account service is present. */
    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return new XiaomiOAuthFuture<>(XiaomiOAuthResults.error(-1, "Xiaomi account sign-in is not available"));
    }

    /** An open API call: no data. */
    public XiaomiOAuthFuture<String> callOpenApi(Activity activity, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return new XiaomiOAuthFuture<>(null);
    }
}
