/*
 * Holds a competition's group standings, reached through data.data.ranks.
 */
package com.ixraren.tvsports.model.schedule;

import java.util.List;

/**
 * A competition's group standings; updateTime is when this copy was received (it is built on parsing).
 */
public class GroupMatchSchedule {
    private long updateTime;
    private ResponseData data;
    public GroupMatchSchedule() {
        // Stamps the creation time in milliseconds, so comparing getUpdateTime with the current
        // time shows how old this copy is. A parser that calls this constructor records the moment
        // the reply was read.
        updateTime = System.currentTimeMillis();
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public ResponseData getData() {
        return data;
    }

    public static class ResponseData {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private List<GroupMatchItem> ranks;

            public List<GroupMatchItem> getRanks() {
                return ranks;
            }
        }
    }
}
