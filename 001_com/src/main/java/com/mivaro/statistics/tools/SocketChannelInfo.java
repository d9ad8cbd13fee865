/*
 * Per-channel record of an id, an address string and two long marks; connectTime above zero means
 * a non-blocking connect still awaits reporting.
 */
package com.mivaro.statistics.tools;

final class SocketChannelInfo {

    public String id;
    public String address;

    public long startTime;
    public long connectTime;

    SocketChannelInfo(String id, String address) {
        this.id = id;
        this.address = address;
        this.startTime = ax.c();
    }
}
