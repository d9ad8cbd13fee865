/*
 * Public-field Gson bean; data and its url are null when the answer leaves them out.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;

/**
 * Answer of the vod logo url api (Gson): the logo picture url of an aspect code.
 */
public class OTTSdkCarouselVodLogoUrlBean implements Serializable {
    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String url;
    }
}
