/*
 * Holds a knockout bracket: ranks is a list of rounds, each a list of KnockoutItem, reached
 * through data.data.ranks.
 */
package com.ixraren.tvsports.model.schedule;

import java.util.List;

/**
 * A competition's knockout bracket; stage_flag "2" is the final stage. updateTime is when this copy was received.
 */
public class KnockoutSchedule {
    private long updateTime;
    private ResponseData data;
    public KnockoutSchedule() {
        // The timestamp is set at construction, not taken from the reply, so it tells when this
        // object was created.
        updateTime = System.currentTimeMillis();
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public ResponseData getData() {
        return data;
    }

    public static class ResponseData {
        private String stage_flag;
        private Data data;

        public String getStage_flag() {
            return stage_flag;
        }

        public Data getData() {
            return data;
        }

        public static class Data {
            private List<List<KnockoutItem>> ranks;

            public List<List<KnockoutItem>> getRanks() {
                return ranks;
            }
        }
    }
}
