/*
 * Plain data holder for one video entry: a url of caller-chosen type T, titles, cover and segment
 * labels, time strings and an extra string array, all public. toString prints only url and title,
 * writing "null" for either when unset, and clone gives a copy.
 */
package com.ixraren.protocols.databean.epg.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

/**
 * Userful for: urls, title
 */
public class SimpleVideoBean<T> implements Cloneable, Serializable {

    public int videoType;

    public T url;

    public String mirrorId;

    public String title;

    public String coverUrl;

    public String date;

    public String firstSegmentTitle;

    public String secondSegmentTitle;

    public String columnTitle;

    public String img_payment_cornermark_url;

    public String[] extra;

    /** 视频类型：vt */
    public int vt;

    public String beginTime;
    public String epgid;//节目epg id
    public String endTime;

    public String createTime;

    @Override
    public String toString() {
        return "url:" + (url == null ? "null" : url.toString()) + ",title:"
                + (title == null ? "null" : title);
    }

    @Override
    public SimpleVideoBean clone() {
        SimpleVideoBean o = null;
        try {
            // Object.clone makes a shallow copy, so url, extra and every string are shared with
            // the original rather than duplicated; if cloning were refused, the trace is printed
            // and null is returned.
            o = (SimpleVideoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return o;
    }
}
