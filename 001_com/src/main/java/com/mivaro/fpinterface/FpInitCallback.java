/*
 * Receives init's result on its worker thread: onSuccess with the fingerprint, or onFail with the
 * exception text.
 */
package com.mivaro.fpinterface;

/**
 * Told when the device fingerprint is ready, or why it isn't.
 */
public interface FpInitCallback {
    void onSuccess(DeviceFpInter deviceFpInter);

    void onFail(String error);
}
