package com.sn.ott.cinema.model;

/**
 * The server's 4K settings: whether 4K streams are offered ("0" is off) and the device's 4K test
 * result ("1" passed).
 */
public class Remote4KConfig {

    private String stream4KStatus;
    private String report4KResult;

    public String getStream4KStatus() {
        return stream4KStatus;
    }

    public String getReport4KResult() {
        return report4KResult;
    }
}
