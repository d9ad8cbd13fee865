/*
 * Response envelope nesting responseData.data.sourceURI, with ok beside the inner data; each level
 * may be null.
 */
package com.ixraren.tvsports.model;

public class H5SmallScreenSourceURIBean {

    public String responseCode;
    public String responseMsg;
    public ResponseDataBean responseData;

    public static class ResponseDataBean {

        public DataBean data;
        public boolean ok;

        public static class DataBean {

            public String sourceURI;
        }
    }
}
