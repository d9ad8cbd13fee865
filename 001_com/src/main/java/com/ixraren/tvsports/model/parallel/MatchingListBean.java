/*
 * Wraps the reply that lists matches played alongside a given one. Reading goes from the outer
 * retCode check, through data.list, to each ParallelMatchBean. Each ParallelMatchBean joins the
 * match itself (MatchInfo), its broadcast (SectionInfo), its badge flags and a category title. Any
 * level can be null when the reply omits it, so callers walk the chain with null checks.
 */
package com.ixraren.tvsports.model.parallel;

import java.util.List;

/**
 * The matches played in parallel with one match: retCode "0" is success, data.list the matches.
 */
public class MatchingListBean {
    /**
     * Compared as text, so success is the string "0", not a number.
     */
    private String retCode;
    private String retMsg;
    private Data data;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public Data getData() {
        return data;
    }

    /** The parallel matches. */
    public static class Data {
        private List<ParallelMatchBean> list;

        public List<ParallelMatchBean> getList() {
            return list;
        }

        /** One parallel match: flags (pay badge), match and broadcast. */
        public static class ParallelMatchBean {
            private Flags flags;
            private MatchInfo matchInfo;
            private SectionInfo sectionInfo;
            /**
             * A plain title kept beside the nested objects rather than inside MatchInfo.
             */
            private String cataTitle;

            public String getCataTitle() {
                return cataTitle;
            }

            public Flags getFlags() {
                return flags;
            }

            public MatchInfo getMatchInfo() {
                return matchInfo;
            }

            public SectionInfo getSectionInfo() {
                return sectionInfo;
            }

            /** Badges of a match. */
            public static class Flags {
                /**
                 * A raw string code; nothing in this class maps it to a badge.
                 */
                private String baseFlag;

                public String getBaseFlag() {
                    return baseFlag;
                }
            }
        }
    }
}
