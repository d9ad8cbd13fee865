/*
 * Callback pair for the QR login flow: one gets the login command, the other each new QR bitmap
 * with a status code.
 */
package com.ixraren.tvsports.listener;

import android.graphics.Bitmap;

/**
 * Receives the QR login flow's results: the login command (decoded) and each new QR code.
 */
public interface onPassportListener {
    String onReceiveCommand(String cmd);

    String onReceiveQRCode(Bitmap bitmap, int status);
}
