/*
 * Holds a parsed reply that lists commodities linked to a MAC address. An outer response code and
 * message wrap responseData, whose string ok flag comes with either a data list of entries or an
 * error code and message.
 */
package com.ixraren.tvsports.model.vip;

import java.util.List;

public class BindMacVipBean {

    public ResponseData responseData;
    public String responseMsg;
    public String responseCode;
    /**
     * ResponseData is a non-static inner class, so building one by hand needs an enclosing
     * BindMacVipBean instance.
     */
    public class ResponseData {

        public DataBean data;
        public String ok;
        public ErrorBean error;

    }
    public static class DataBean {

        public List<CommBean> list;


        public static class CommBean {

            public String mac;
            public String commName;
            public String ottCommId;
            public String updateTime;

        }
    }
    public static class ErrorBean {
        public String errorCode;
        public String errorMessage;
    }
}
