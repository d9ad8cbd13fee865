/*
 * A read-only holder for one section of a match: start and end times as raw strings, and a list
 * with one entry per commentator, each giving a cid and its section id.
 */
package com.sn.ott.cinema.databean;

import java.util.List;

/**
 * A live section of a match: its time window and one program per commentator.
 */
public class SectionInfo {

    private String sectionId;
    /**
     * Kept as text, so any comparison with the clock needs parsing by the caller.
     */
    private String startTime;
    private String endTime;
    private List<CommentatorProgramBean> list;

    public String getSectionId() {
        return sectionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<CommentatorProgramBean> getList() {
        return list;
    }

    public static class CommentatorProgramBean {
        private String cid;
        private String sectionId;
        private String commentator;

        public String getCid() {
            return cid;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getCommentator() {
            return commentator;
        }
    }
}
