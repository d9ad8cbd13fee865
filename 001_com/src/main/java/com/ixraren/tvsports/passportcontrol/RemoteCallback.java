/*
 * Of the methods declared here, only onStatusChanged, onError, isReady and onComplete must be
 * implemented. The rest have defaults, so an implementer can leave them out.
 */
package com.ixraren.tvsports.passportcontrol;

import android.graphics.Bitmap;

import com.ixraren.tvsports.listener.onPassportListener;

/**
 * What ScancodeClient reports to its listener: QR codes, the signed-in user's info, retries,
 * expiry and errors. The user info and QR codes are the passport listener's command and QR code.
 */
public interface RemoteCallback extends onPassportListener {
    void onStatusChanged(int status);

    void onError(int error);

    boolean isReady();

    void onComplete();

    /**
     * Overriding this skips the forward to onReceiveCommand.
     */
    default void onUserInfo(String userInfo) {
        onReceiveCommand(userInfo);
    }

    default void onQrcode(Bitmap qrcode, int type) {
        onReceiveQRCode(qrcode, type);
    }

    /**
     * Retry counts and QR id expiry are ignored unless overridden.
     */
    default void onRetry(int count) {
    }

    default void onQridExpired() {
    }

    /** Whether requests go to the mirror host instead of the main one. */
    default boolean useMirrorHost() {
        return false;
    }
}
