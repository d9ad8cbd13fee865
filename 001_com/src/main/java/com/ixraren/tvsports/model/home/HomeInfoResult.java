/*
 * Maps the home tiles as a list in tile order. Each tile carries a content type, title, label,
 * image and one id for each kind of content: epg, live, vod and carousel station. Unlike most
 * beans here every field has a setter, so callers can build or adjust tiles in code. All ids are
 * ints that read 0 when not set, so a tile carries 0 for every id its reply left out.
 */
package com.ixraren.tvsports.model.home;

import java.util.List;

/**
 * The home recommendation tiles: one entry per tile, in tile order.
 */
public class HomeInfoResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One tile: what it plays (vod, live, epg or carousel station), its title, label and image. */
    public static class DataBean {
        /**
         * content_type tells which kind of content the tile plays, and so which of epg_id,
         * live_id, vod_id and station_id applies. This class does not fix the mapping of values.
         */
        private int content_type;
        private String label;
        private String title;
        private int epg_id;
        private int live_id;
        private int vod_id;
        private String bgimg;
        /**
         * type is a separate int from content_type, and both read 0 when never set.
         */
        private int type;
        private int station_id;

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getEpg_id() {
            return epg_id;
        }

        public void setEpg_id(int epg_id) {
            this.epg_id = epg_id;
        }

        public int getLive_id() {
            return live_id;
        }

        public void setLive_id(int live_id) {
            this.live_id = live_id;
        }

        public int getVod_id() {
            return vod_id;
        }

        public void setVod_id(int vod_id) {
            this.vod_id = vod_id;
        }

        public String getBgimg() {
            return bgimg;
        }

        public void setBgimg(String bgimg) {
            this.bgimg = bgimg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStation_id() {
            return station_id;
        }

        public void setStation_id(int station_id) {
            this.station_id = station_id;
        }
    }
}
