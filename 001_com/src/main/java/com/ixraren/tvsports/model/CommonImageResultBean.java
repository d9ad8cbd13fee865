/*
 * Reply carrying one image address: a code and text at the top, and the url inside data, all
 * public and read directly.
 */
package com.ixraren.tvsports.model;

/**
 * The common image reply: a code and message, and the image's url in data.
 */
public class CommonImageResultBean {
    public String code;
    public String msg;
    /**
     * A second text field beside msg; each key of the reply fills only its own field.
     */
    public String message;
    public DataBean data;

    /**
     * Prints code, msg and data through DataBean's toString; message is left out.
     */
    @Override
    public String toString() {
        return "CommonImageResultBean{code='" + code + "', msg='" + msg + "', data=" + data + "}";
    }

    public static class DataBean {
        public String url;

        @Override
        public String toString() {
            return "{url='" + url + "'}";
        }
    }
}
