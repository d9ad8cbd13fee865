/*
 * Three-level carousel model filled by Gson: categories hold channels, channels hold programs, and
 * each level keeps an int position for its selected child. The getCurrent methods check that
 * position against the list and return null when it is out of range or the list is null, so a
 * stale position never throws. Channels also keep a shown list of wrapper entries, each with an
 * index into the full program list, and map program positions onto it. resetCurrPlayPos picks the
 * program on air by the device clock.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Carousel program list of the SN carousel api: categories, their carousel channels and each
 * channel's programs, with the server's time.
 */
public class SNCarouselProgramListBean implements Serializable {
    private String responseCode;
    private String responseMsg;
    private int currentVersion;
    private int code;
    /**
     * Filled from the answer; nothing here compares it with the device clock, which
     * resetCurrPlayPos uses instead.
     */
    private long currentTime;
    private List<CataLinkCarouselsBean> cataLinkCarousels;
    /**
     * Gson leaves this at 0 when the key is absent, so the first category counts as current.
     */
    private int currentCategoryPosition;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** Server time in ms when the list was sent. */
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<CataLinkCarouselsBean> getCataLinkCarousels() {
        return cataLinkCarousels;
    }

    public void setCataLinkCarousels(List<CataLinkCarouselsBean> cataLinkCarousels) {
        this.cataLinkCarousels = cataLinkCarousels;
    }

    public int getCurrentCategoryPosition() {
        return currentCategoryPosition;
    }

    public void setCurrentCategoryPosition(int currentCategoryPosition) {
        this.currentCategoryPosition = currentCategoryPosition;
    }

    /** The selected category, or null when there is none. */
    public CataLinkCarouselsBean getCurrentCategory() {
        // With 3 categories, positions 0 to 2 are valid; -1 or 3 yields null.
        if (cataLinkCarousels == null || currentCategoryPosition < 0
                || currentCategoryPosition >= cataLinkCarousels.size()) {
            return null;
        }
        return cataLinkCarousels.get(currentCategoryPosition);
    }

    /** A category with its carousel channels. */
    public static class CataLinkCarouselsBean implements Serializable {
        private int id;
        private String title;
        private List<CarouselsBean> carousels;
        /**
         * setCurrentChannelPosition does not keep it in range; getCurrentChannel checks it when
         * reading.
         */
        private int currentChannelPosition;
        /** The category is the one being shown. */
        public boolean isCurrentCategory;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CarouselsBean> getCarousels() {
            return carousels;
        }

        public void setCarousels(List<CarouselsBean> carousels) {
            this.carousels = carousels;
        }

        public int getCurrentChannelPosition() {
            return currentChannelPosition;
        }

        public void setCurrentChannelPosition(int currentChannelPosition) {
            this.currentChannelPosition = currentChannelPosition;
        }

        /** Position of the channel with this id, -1 when there is none. */
        public int getCurrentChannelPositionWithId(int channelId) {
            // Linear scan that returns the first match, so with repeated ids the earlier channel
            // wins; a null list gives -1.
            if (carousels != null) {
                for (int i = 0; i < carousels.size(); i++) {
                    if (carousels.get(i).getId() == channelId) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /** The selected channel, or null when there is none. */
        public CarouselsBean getCurrentChannel() {
            if (carousels == null || currentChannelPosition < 0 || currentChannelPosition >= carousels.size()) {
                return null;
            }
            return carousels.get(currentChannelPosition);
        }

        /** A carousel channel and its programs. */
        public static class CarouselsBean implements Serializable {
            private int id;
            private String title;
            /**
             * Held apart from list and never chosen by the position getters.
             */
            private SimpleVideoBean backupProgram;
            private List<SimpleVideoBean> list;
            private List<WrapperBean> wrapperList;
            /**
             * Holds whatever the setter gave it; getCurrentProgram checks it only when reading.
             */
            private int currentProgramPosition;
            /** 0: the channel plays its own programs, 1: it plays its backup program. */
            private int backupStatus;

            public int getBackupStatus() {
                return backupStatus;
            }

            public void setBackupStatus(int backupStatus) {
                this.backupStatus = backupStatus;
            }

            public int getCurrentProgramPosition() {
                return currentProgramPosition;
            }

            public void setCurrentProgramPosition(int currentProgramPosition) {
                this.currentProgramPosition = currentProgramPosition;
            }

            public SimpleVideoBean getCurrentProgram() {
                // Returns null for a bad position, where getNextProgram would wrap to program 0
                // instead.
                if (list == null || currentProgramPosition < 0 || currentProgramPosition >= list.size()) {
                    return null;
                }
                return list.get(currentProgramPosition);
            }

            /** The program after the current one, wrapping to the first. */
            public SimpleVideoBean getNextProgram() {
                if (list == null || list.isEmpty()) {
                    return null;
                }
                // With 3 programs, position 0 gives program 1 and position 2 wraps to program 0;
                // the out-of-range positions -1 and 7 both give program 0.
                return list.get(currentProgramPosition < list.size() - 1 ? currentProgramPosition + 1 : 0);
            }

            /**
             * Position in the shown (wrapper) list of the program at list position programPosition:
             * the last shown program at or before it, 0 when there is none.
             */
            public int getCurrentProgramShowPosition(int programPosition) {
                // Assumes wrapperList is sorted by ascending index, since the scan stops at the
                // first larger index.
                int show = 0;
                if (wrapperList != null) {
                    for (int i = 0; i < wrapperList.size(); i++) {
                        // With wrapper indexes 0, 2 and 5, programPosition 3 gives 1, 5 gives 2,
                        // and -1 gives 0 because the first index already exceeds it.
                        if (wrapperList.get(i).index <= programPosition) {
                            show = i;
                        } else {
                            break;
                        }
                    }
                }
                return show;
            }

            /** The shown program the current program belongs to, or null. */
            public SimpleVideoBean getCurrentShowProgram() {
                if (wrapperList == null || wrapperList.isEmpty()) {
                    return null;
                }
                // Falls back to wrapper 0 when no shown program comes before the current one.
                return wrapperList.get(getCurrentProgramShowPosition(currentProgramPosition)).data;
            }

            /** The shown program after the current one, wrapping to the first, or null. */
            public SimpleVideoBean getNextShowProgram() {
                if (wrapperList == null || wrapperList.isEmpty()) {
                    return null;
                }
                // With three wrappers and the current program under the last one, next is 3 and
                // wraps to wrapper 0.
                int next = getCurrentProgramShowPosition(currentProgramPosition) + 1;
                return wrapperList.get(next < wrapperList.size() ? next : 0).data;
            }

            /**
             * Makes the program on air now (begin and end times in ms) the current one; the first
             * when none is. Returns its position, -1 when none is on air.
             */
            public int resetCurrPlayPos() {
                int found = -1;
                if (list != null) {
                    // Uses the device clock, so a wrong device time picks the wrong program.
                    long now = System.currentTimeMillis();
                    // found < 0 in the condition stops at the first match, so with overlapping
                    // programs the earlier one wins.
                    for (int i = 0; i < list.size() && found < 0; i++) {
                        try {
                            // Half-open interval: a program from 500 to 1500 is on air at 500 but
                            // not at 1500, where one starting at 1500 takes over. Long.parseLong
                            // also throws NumberFormatException for null.
                            if (Long.parseLong(list.get(i).beginTime) <= now && now < Long.parseLong(list.get(i).endTime)) {
                                found = i;
                            }
                        } catch (NumberFormatException e) {
                            // a program without readable times is never on air
                        }
                    }
                }
                // With now at 1000 and programs [0,500), [500,1500) and [1500,2000), the position
                // becomes 1; with none on air it becomes 0 and -1 is returned so callers can tell.
                currentProgramPosition = found < 0 ? 0 : found;
                return found;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public SimpleVideoBean getBackupProgram() {
                return backupProgram;
            }

            public void setBackupProgram(SimpleVideoBean backupProgram) {
                this.backupProgram = backupProgram;
            }

            public List<SimpleVideoBean> getList() {
                return list;
            }

            public void setList(List<SimpleVideoBean> list) {
                // Stores the list itself, not a copy; changing it afterwards can leave
                // currentProgramPosition out of range, which the getters answer with null or a
                // wrap.
                this.list = list;
            }

            public List<WrapperBean> getWrapperList() {
                return wrapperList;
            }

            public void setWrapperList(List<WrapperBean> wrapperList) {
                // Nothing checks the wrapper list against list; getCurrentProgramShowPosition only
                // compares indexes.
                this.wrapperList = wrapperList;
            }
        }
    }
}
