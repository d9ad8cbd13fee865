/*
 * Describes the broadcast attached to a parallel match, together with its commentary sections.
 * Section-level times and video flags sit on SectionInfo itself. Each CommentatorProgramBean
 * repeats a channel, a section id and times for one commentary feed, and lists its Commentator
 * entries. setList is the only mutator, so callers can swap the sections after the object is
 * built.
 */
package com.ixraren.tvsports.model.parallel;

import java.util.List;

/**
 * The broadcast of a parallel match: its id, title, times, video flags and commentary sections.
 */
public class SectionInfo {
    private String id;
    private String sectionId;
    private String title;
    private String startTime;
    private String endTime;
    /**
     * Both video flags are raw strings that are not interpreted here; compare them with string
     * equality.
     */
    private String beforeVideoFlag;
    private String afterVideoFlag;
    /**
     * These two statuses are public with no getters, so they are read and written directly.
     */
    public String programStatus;
    public String programShowStatus;
    private List<CommentatorProgramBean> list;

    public String getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getBeforeVideoFlag() {
        return beforeVideoFlag;
    }

    public String getAfterVideoFlag() {
        return afterVideoFlag;
    }

    public List<CommentatorProgramBean> getList() {
        return list;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getList.
     */
    public void setList(List<CommentatorProgramBean> list) {
        this.list = list;
    }

    /** One commentary section: channel (cid), section id, times, icons and commentators. */
    public static class CommentatorProgramBean {
        private String cid;
        private String sectionId;
        private String startTime;
        private String endTime;
        private String icon;
        private String iconUrl;
        private List<Commentator> commentatorList;
        @Override
        public String toString() {
            // Prints only ids and times, so icons and commentators never appear in the text.
            return "CommentatorProgramBean{cid='" + cid + "', sectionId='" + sectionId + "', startTime='" + startTime + "', endTime='" + endTime + "'}";
        }

        public String getCid() {
            return cid;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<Commentator> getCommentatorList() {
            return commentatorList;
        }
    }
}
