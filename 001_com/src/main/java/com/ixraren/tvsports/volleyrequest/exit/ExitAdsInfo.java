/*
 * Plain data holder in three nested levels: the list of items, each item's stat string and list of
 * materials, and each material's source, size and monitor with its start string. There are only
 * fields with getters and setters, so a value the response left out reads as null or zero.
 */
package com.ixraren.tvsports.volleyrequest.exit;

import java.util.List;

/**
 * The exit ads, as GetExitAdsVolley reads them from the ad server's JSON array.
 */
public class ExitAdsInfo {
    private List<ExitAdsItemInfo> exitAdsItemInfos;

    public List<ExitAdsItemInfo> getExitAdsItemInfos() {
        return exitAdsItemInfos;
    }

    public void setExitAdsItemInfos(List<ExitAdsItemInfo> exitAdsItemInfos) {
        this.exitAdsItemInfos = exitAdsItemInfos;
    }

    /**
     * One entry of the array; it may carry several materials.
     */
    public static class ExitAdsItemInfo {
        private String stat;
        private List<MaterialBean> material;

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public void setMaterial(List<MaterialBean> material) {
            this.material = material;
        }

        /**
         * Width and height are plain ints, so a missing size reads as 0 rather than null.
         */
        public static class MaterialBean {
            private String src;
            private int width;
            private int height;
            private MonitorBean monitor;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public MonitorBean getMonitor() {
                return monitor;
            }

            public void setMonitor(MonitorBean monitor) {
                this.monitor = monitor;
            }

            /**
             * Holds a single start string.
             */
            public static class MonitorBean {
                private String start;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }
            }
        }
    }
}
