/*
 * Answer bean read by Gson: code and msg, then data.list with the events in the order they were
 * sent. timeSpan stays 0 until setTimeSpan is called, unless the JSON itself carries a key of that
 * name.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Events of a live match (Gson): each event's code and its match minute. timeSpan is set by the
 * caller: the offset in ms between the stream's start and the match's kick-off.
 */
public class LiveEventBean implements Serializable {
    private String code;
    private String msg;
    private DataBean data;
    private long timeSpan;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the answer has no list key.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** One event: its code (goal, card ...) and the match minute it happened in. */
        public static class ListBean implements Serializable {
            /**
             * Event code as sent, kept as a string.
             */
            private String event;
            /**
             * Whole minutes as an int; 0 when the key is missing, which cannot be told apart from
             * minute 0.
             */
            private int eventTime;

            public String getEvent() {
                return event;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public int getEventTime() {
                return eventTime;
            }

            public void setEventTime(int eventTime) {
                this.eventTime = eventTime;
            }
        }
    }
}
