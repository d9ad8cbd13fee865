/*
 * Holds the home layout reply as read-only fields: the status fields say whether the call worked,
 * and data carries the navigation pages. Callers should check success and code, then data, before
 * reading pages, because each reference field is left null when the reply lacks it.
 */
package com.ixraren.tvsports.model.homenew;

import java.util.List;

/**
 * The whole home layout: success with code 1000, and data's navigation pages with their screens and blocks.
 */
public class HomeAllDataBean {
    private boolean success;
    private int code;
    private String errorCode;
    private String errorMsg;
    /**
     * Can be null, so DataBean.isEmpty is only safe to call once data itself is known to be
     * non-null.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    /** The navigation pages and when they last changed. */
    public static class DataBean {
        private String last_update_time;
        private List<HomeNavigationPageDataBean> list_navigation_page;
        /** No navigation page. */
        public boolean isEmpty() {
            return list_navigation_page == null || list_navigation_page.isEmpty();
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public List<HomeNavigationPageDataBean> getList_navigation_page() {
            return list_navigation_page;
        }
    }
}
