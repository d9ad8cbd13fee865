/*
 * Callbacks reporting SDK authentication success or failure as a code and a message.
 */
package com.ixraren.protocols.iplayer;

/**
 * Result of the SDK authentication, as a code and a message.
 */
public interface OnAuthListener {
    void onAuthSuccess(int code, String msg);

    void onAuthError(int code, String msg);
}
