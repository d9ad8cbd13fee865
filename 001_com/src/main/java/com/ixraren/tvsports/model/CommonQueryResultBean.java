/*
 * Query reply holding an int code, a message, and a data part with a size and a list of entries.
 * Each entry maps JSON keys to fields through @SerializedName, some under other names:
 * background_image to url, h5_url to h5, and list to dataBeans.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonQueryResultBean {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public Data data;
    @SerializedName("msg")
    public String msg;


    public class DataBean {
        @SerializedName("id")
        public int id;
        @SerializedName("campaign")
        public String campaign;
        @SerializedName("background_image")
        public String url;
        @SerializedName("h5_url")
        public String h5;
        @SerializedName("route_url")
        public String route_url;
        @SerializedName("route_parameter")
        public String route_parameter;
        //注册类型 1:全部注册 2:仅注册登录 3：仅注册不登录 注意：1、该参数的解析仅指路由模式下的解析；2、该参数会由于数据版本而影响业务的正确性。
        @SerializedName("registerType")
        public String registerType;

    }
    public class Data {
        /**
         * Arrives separately from the list, and nothing here checks that it equals
         * dataBeans.size().
         */
        @SerializedName("size")
        public int size;
        @SerializedName("list")
        public List<DataBean> dataBeans;
    }


}
