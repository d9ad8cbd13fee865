/*
 * Bean that Gson fills from the detail answer: code and msg describe the call, data holds the
 * program's text fields, and list_series holds its episodes. Every value is kept as a string, so
 * numbers such as episode_number must be parsed by the caller. Any key missing from the answer
 * leaves its field null. Only data and the program and episode fields have setters; code and msg
 * are read only.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the OTT detail api (Gson): the program and its list of episodes.
 */
public class EpgVideoBeanUpdate implements Serializable {
    /**
     * Gson writes these private fields directly, so their names must match the JSON keys exactly,
     * underscores included.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the answer has no data object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * With no serialVersionUID, changing these fields changes the default one, so copies
     * serialized before the change no longer read back.
     */
    public static class DataBean implements Serializable {
        /**
         * Public, unlike the other fields, and without accessors; Gson fills it the same way when
         * the key is present.
         */
        public String sectionId;
        private String third_id;
        private String title;
        private String vt;
        private String program_type;
        private String tags;
        private String content;
        /**
         * Kept as text, so parse it before using it as a count.
         */
        private String episode_number;
        private String vs_value;
        private String vs_title;
        private String img_v_url;

        public String getThird_id() {
            return third_id;
        }

        public void setThird_id(String third_id) {
            this.third_id = third_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVt() {
            return vt;
        }

        public void setVt(String vt) {
            this.vt = vt;
        }

        public String getProgram_type() {
            return program_type;
        }

        public void setProgram_type(String program_type) {
            this.program_type = program_type;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEpisode_number() {
            return episode_number;
        }

        public void setEpisode_number(String episode_number) {
            this.episode_number = episode_number;
        }

        public String getVs_value() {
            return vs_value;
        }

        public void setVs_value(String vs_value) {
            this.vs_value = vs_value;
        }

        public String getVs_title() {
            return vs_title;
        }

        public void setVs_title(String vs_title) {
            this.vs_title = vs_title;
        }

        public String getImg_v_url() {
            return img_v_url;
        }

        public void setImg_v_url(String img_v_url) {
            this.img_v_url = img_v_url;
        }

        /**
         * Declared after the accessors, yet Gson reads it like the other fields: null when the key
         * is absent, empty when the answer sends an empty array.
         */
        private List<SeriesBean> list_series;

        public List<SeriesBean> getList_series() {
            return list_series;
        }

        /**
         * Stores the given list itself, so later changes to that list show through getList_series.
         */
        public void setList_series(List<SeriesBean> list_series) {
            this.list_series = list_series;
        }

        /** One episode. */
        public static class SeriesBean implements Serializable {
            /**
             * Both id and third_id are read as text, so compare them with equals, not ==.
             */
            private String id;
            private String third_id;
            private String title;
            private String ep_title;
            private String img_v_url;
            /**
             * Kept as the raw string from the answer; no date format is assumed here.
             */
            private String date;
            /**
             * Null when the episode has no payment corner mark in the answer.
             */
            private String img_payment_cornermark_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getThird_id() {
                return third_id;
            }

            public void setThird_id(String third_id) {
                this.third_id = third_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getEp_title() {
                return ep_title;
            }

            public void setEp_title(String ep_title) {
                this.ep_title = ep_title;
            }

            public String getImg_v_url() {
                return img_v_url;
            }

            public void setImg_v_url(String img_v_url) {
                this.img_v_url = img_v_url;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getImg_payment_cornermark_url() {
                return img_payment_cornermark_url;
            }

            public void setImg_payment_cornermark_url(String img_payment_cornermark_url) {
                this.img_payment_cornermark_url = img_payment_cornermark_url;
            }

        }
    }
}
