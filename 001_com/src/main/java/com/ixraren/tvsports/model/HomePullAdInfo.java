/*
 * Gson-bound ad slot: identifiers and display settings, a list of creatives in material, and
 * monitor strings for click, play, start and end. Each MaterialBean carries its own MonitorBeanX
 * with the same four keys, separate from the slot-level MonitorBean.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class HomePullAdInfo {

    /**
     * Int fields such as posid, close and time read as 0 when their keys are missing, which
     * callers cannot tell apart from a sent 0.
     */
    public int posid;
    public String tid;
    public String style;
    public String location;
    public int close;
    public int time;
    public String thirdPartySdk;
    public ExtendedBean extended;
    public String stat;
    public List<MaterialBean> material;
    public MonitorBean monitor;

    public static class ExtendedBean {

        public String sdkRequestId;
        public String coldBootTime;
    }

    public static class MaterialBean {

        public int width;
        public String link;
        public int direction;
        public String tcol;
        public String text;
        public String tsize;
        public int height;
        public String src;
        public String htmlStr;
        public String deeplink2;
        public String expire;
        public MonitorBeanX monitor;
        public String linkType;
        public String deeplink;
        public String specShowId;
        public static class MonitorBeanX {

            public String click;
            public String play;
            public String start;
            public String end;
        }
    }

    public static class MonitorBean {

        public String click;
        public String play;
        public String start;
        public String end;
    }
}
