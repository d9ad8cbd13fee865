/*
 * Describes one broadcast of a scheduled match, with a nested Commentator list. Unlike the
 * parallel SectionInfo beans, every field here has a setter, so the object can be built or changed
 * in code as well as filled from a reply. Its Commentator is its own nested type, separate from
 * the parallel package's Commentator even though the fields are the same.
 */
package com.ixraren.tvsports.model.schedule;

import java.util.List;

/**
 * One broadcast of a match: its channel (cid), section, times, pay icon and commentators.
 */
public class Program {
    private String cid;
    private String sectionId;
    /**
     * Start and end times are plain strings, so any time comparison needs parsing first; nothing
     * here checks that start comes before end.
     */
    private String startTime;
    private String endTime;
    private String icon;
    private String iconUrl;
    private List<Commentator> commentatorList;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<Commentator> getCommentatorList() {
        return commentatorList;
    }

    /**
     * Keeps the passed list itself, so changes made to it later show through getCommentatorList.
     */
    public void setCommentatorList(List<Commentator> commentatorList) {
        this.commentatorList = commentatorList;
    }

    public static class Commentator {
        private String name;
        private String avatar;
        private String cp;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCp() {
            return cp;
        }

        public void setCp(String cp) {
            this.cp = cp;
        }
    }
}
