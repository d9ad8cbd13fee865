/*
 * Nested read-only holders for the live-data reply: data wraps a list, and each entry pairs a
 * category title with a match id and its SectionInfo. Nothing here sets the fields, so each stays
 * null unless filled by whatever builds the bean, and callers check every level before going
 * deeper.
 */
package com.sn.ott.cinema.databean;

import java.util.List;

/**
 * The matches going on at the same time (the live-data reply).
 */
public class MatchingListBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ParallelMatchBean> list;

        public List<ParallelMatchBean> getList() {
            return list;
        }

        public static class ParallelMatchBean {
            private String cataTitle;
            private MatchInfo matchInfo;
            private SectionInfo sectionInfo;

            public String getCataTitle() {
                return cataTitle;
            }

            public MatchInfo getMatchInfo() {
                return matchInfo;
            }

            public SectionInfo getSectionInfo() {
                return sectionInfo;
            }

            public static class MatchInfo {
                private String sdspMatchId;

                public String getSdspMatchId() {
                    return sdspMatchId;
                }
            }
        }
    }
}
