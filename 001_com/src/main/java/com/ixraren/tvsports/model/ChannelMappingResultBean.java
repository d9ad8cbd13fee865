/*
 * Channel mapping reply with public fields read directly; data holds the channel number and the
 * mapped code as strings.
 */
package com.ixraren.tvsports.model;

/**
 * The channel mapping reply: code "0" and this channel's number and mapped channel code.
 */
public class ChannelMappingResultBean {
    public String code;
    public DataBean data;

    public static class DataBean {
        public String channelNum;
        public String channelCode;
    }
}
