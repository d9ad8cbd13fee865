/*
 * Holds a QR scan state poll. errorcode and scanStatus are ints that read 0 when never set, so a
 * reply missing both looks like success with scanStatus 0, which is neither scanned nor paid.
 */
package com.ixraren.tvsports.model;

/**
 * Scan state of a programme purchase QR code: errorcode 0 with scanStatus (1 scanned, 4 paid); errorcode 13 means the code must be renewed.
 */
public class VodLiveQRIdStateBean {
    private int errorcode;
    private String message;
    private int scanStatus;
    @Override
    public String toString() {
        return "VodLiveQRIdStateBean{errorcode=" + errorcode + ", message='" + message + "', scanStatus=" + scanStatus + "}";
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public int getScanStatus() {
        return scanStatus;
    }
}
