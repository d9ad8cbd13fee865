/*
 * One ad of the launch or exit slot. It holds a stat key, a show time in whole seconds, a monitor
 * pair for start and end, and the materials to show. Each material carries its own size and its
 * own monitor pair besides the ad-level one.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * One launch/exit ad: its statistics key, showing time (seconds), monitor urls and materials.
 */
public class ExitAdItemInfo {
    private String stat;
    /**
     * An int, so a reply without time gives 0 seconds.
     */
    private int time;
    private MonitorBean monitor;
    private List<MaterialBean> material;

    public String getStat() {
        return stat;
    }

    public int getTime() {
        return time;
    }

    public MonitorBean getMonitor() {
        return monitor;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public static class MonitorBean {
        /**
         * start and end are plain strings, returned as sent.
         */
        private String start;
        private String end;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    public static class MaterialBean {
        private String src;
        /**
         * width and height are ints; when a size is absent it reads 0.
         */
        private int width;
        private int height;
        /**
         * Separate from the ad-level monitor, so a material can report its own start and end.
         */
        private MonitorBean monitor;

        public String getSrc() {
            return src;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public MonitorBean getMonitor() {
            return monitor;
        }
    }
}
