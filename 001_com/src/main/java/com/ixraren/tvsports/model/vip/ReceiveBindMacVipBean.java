/*
 * Holds a parsed reply in which a list is processed item by item. An outer code and message wrap
 * responseData with its own ok, error and message strings. Each list entry repeats the pattern
 * with its own ok flag, either a commodity name and id or an ErrorBean, so one item can fail while
 * others succeed.
 */
package com.ixraren.tvsports.model.vip;

import java.util.List;

public class ReceiveBindMacVipBean {

    public ResponseData responseData;
    public String responseMsg;
    public String responseCode;
    /**
     * Non-static inner class, so creating one by hand needs an enclosing ReceiveBindMacVipBean.
     */
    public class ResponseData {

        public DataBean data;
        public String errorCode;
        public String error;
        public String errorMessage;
        public String ok;

    }
    public static class DataBean {

        public List<CommBean> list;


        public static class CommBean {

            public CommDataBean data;
            public String ok;
            public ErrorBean error;

            public static class CommDataBean {

                public String commName;
                public String ottCommId;

            }

        }
    }
    public static class ErrorBean {
        public String errorCode;
        public String errorMessage;
    }
}
