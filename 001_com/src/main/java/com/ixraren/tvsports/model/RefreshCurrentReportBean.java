/*
 * Wraps a refresh reply whose DataBean nests a second data list of highlight videos beside a
 * string that reuses the name responseData.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class RefreshCurrentReportBean {

    public String responseCode;
    public ResponseDataBean responseData;
    public String responseMsg;

    public static class ResponseDataBean {

        public DataBean data;
        public boolean ok;

        public static class DataBean {
            public List<GameDetailBean.HighlightVideo> data;
            public String responseData;
        }
    }
}
