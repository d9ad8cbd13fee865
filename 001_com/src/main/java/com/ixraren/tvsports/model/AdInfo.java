/*
 * Start-up poster ad list whose field names mirror the reply's JSON keys. Each entry exposes a
 * single string, pic1.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The start-up poster ads.
 */
public class AdInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic1;

        public String getPic1() {
            return pic1;
        }
    }
}
