/*
 * Report reply: a list of entries, each pairing a sectionId with a list of highlight videos. An
 * entry's toString prints only the sectionId, as in {"sectionId":"12"}, leaving the video list
 * out.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class CurrentReportBean {
    public List<CurrentReportData> data;

    public class CurrentReportData {
        public String sectionId; // 部分热点数据插入id为-100
        public List<GameDetailBean.HighlightVideo> currentReport; // 部分热点数据当前页不足时可插入为null

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"sectionId\":\"").append(sectionId).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }
}
