/*
 * Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth): the result of a
 * request, already finished.
 */
package com.xiaomi.account.openauth;

public class XiaomiOAuthFuture<V> {
    private final V result;

    XiaomiOAuthFuture(V result) {
        this.result = result;
    }

    /**
     * Returns at once and never throws here; the SDK's future waits for the request and can throw
     * on failure or cancel.
     */
    public V getResult() throws Exception {
        return result;
    }
}
