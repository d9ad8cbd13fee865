/*
 * Models the shopping carousel answer parsed by Gson as a result holding a channel list, where
 * each channel carries its schedule plus the video and wrapper lists filled in afterwards. Channel
 * and program selection each keep a current and a next position. Setting the current position
 * derives the next one from the size of the list at that moment, so lists must be set before
 * positions. resetCurrPlayPos picks the program on air by clock time. resetProgramUrl copies
 * schedule urls back onto the current channel's videos by matching index.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shopping carousel program list (Gson): the channels and each channel's schedule. The reader adds
 * to each channel its schedule as SimpleVideoBeans (simpleVideoList) and their wrappers.
 */
public class ShopLiveBean {
    public int statuSCode;
    public String msg;
    /**
     * Null when the answer had no result object; callers read channels through it.
     */
    public ResultBean result;

    public static class ResultBean {
        private int channelTotal;
        private List<ChannelListBean> channelList;
        /**
         * Index into channelList; getCurrentChannel returns null while it is out of range.
         */
        private int currentChannelPos;
        /**
         * Only ever written by setCurrentChannelPos, so it stays 0 until that runs.
         */
        private int nextChannelPos;

        public int getChannelTotal() {
            return channelTotal;
        }

        public void setChannelTotal(int channelTotal) {
            this.channelTotal = channelTotal;
        }

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<ChannelListBean> channelList) {
            this.channelList = channelList;
        }

        public int getCurrentChannelPos() {
            return currentChannelPos;
        }

        /** Sets the channel; the next one is the following channel, wrapping to the first. */
        public void setCurrentChannelPos(int currentChannelPos) {
            this.currentChannelPos = currentChannelPos;
            // Size is read now, so the channel list must be set first; a later list change leaves
            // nextChannelPos stale until this is called again.
            int size = channelList == null ? 0 : channelList.size();
            // With 3 channels, current 1 gives next 2 and current 2 gives next 0; with no list the
            // size is 0, so current 0 also gives 0.
            nextChannelPos = currentChannelPos < size - 1 ? currentChannelPos + 1 : 0;
        }

        public int getNextChannelPos() {
            return nextChannelPos;
        }

        public ChannelListBean getCurrentChannel() {
            // Any out-of-range position, including -1 or a null list, yields null rather than an
            // exception.
            if (channelList == null || currentChannelPos < 0 || currentChannelPos >= channelList.size()) {
                return null;
            }
            return channelList.get(currentChannelPos);
        }

        public boolean isShopBeanWithChannel(String channelId) {
            return getChannelPosWithId(channelId) >= 0;
        }

        /** Position of the channel with this id, -1 when there is none. */
        public int getChannelPosWithId(String channelId) {
            if (channelList != null && channelId != null) {
                for (int i = 0; i < channelList.size(); i++) {
                    // Linear scan returning the first match, so with duplicate ids the earlier
                    // channel wins; a null id or null list gives -1.
                    if (channelId.equals(channelList.get(i).getChannelId())) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public ChannelListBean getChannelBeanWithId(String channelId) {
            int pos = getChannelPosWithId(channelId);
            // A non-negative pos proves channelList was non-null during the scan, so the get
            // cannot hit a null list.
            return pos < 0 ? null : channelList.get(pos);
        }

        /** Gives the current channel's programs their schedule's play urls again. */
        public void resetProgramUrl() {
            ChannelListBean channel = getCurrentChannel();
            // Does nothing unless a current channel exists and both of its lists are present.
            if (channel == null || channel.simpleVideoList == null || channel.schedule_list == null) {
                return;
            }
            // Pairs entries by index and stops at the shorter list, so extra videos or schedules
            // are left untouched; the two lists are assumed to be in the same order.
            int size = Math.min(channel.simpleVideoList.size(), channel.schedule_list.size());
            for (int i = 0; i < size; i++) {
                channel.simpleVideoList.get(i).url = channel.schedule_list.get(i).getScheduleUrl();
            }
        }

        /** A shopping channel and its schedule. */
        public static class ChannelListBean {
            private String channelId;
            private String channelName;
            private int showProgram;
            /**
             * Field name matches the Gson key; holds the raw schedule the video list is built
             * from.
             */
            private List<ScheduleListBean> schedule_list;
            /**
             * Indexed by currentProgramPosition and nextProgramPosition.
             */
            private List<SimpleVideoBean> simpleVideoList;
            private List<WrapperBean> wrapperBeanList;
            /**
             * Changed only through setCurrentProgramPosition, which also keeps nextProgramPosition
             * in step.
             */
            private int currentProgramPosition;
            private int nextProgramPosition;

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public String getChannelName() {
                return channelName;
            }

            public int getShowProgram() {
                return showProgram;
            }

            public List<ScheduleListBean> getSchedule_list() {
                return schedule_list;
            }

            public void setSchedule_list(List<ScheduleListBean> schedule_list) {
                this.schedule_list = schedule_list;
            }

            public List<SimpleVideoBean> getSimpleVideoList() {
                return simpleVideoList;
            }

            public void setSimpleVideoList(List<SimpleVideoBean> simpleVideoList) {
                this.simpleVideoList = simpleVideoList;
            }

            public List<WrapperBean> getWrapperBeanList() {
                return wrapperBeanList;
            }

            public void setWrapperBeanList(List<WrapperBean> wrapperBeanList) {
                this.wrapperBeanList = wrapperBeanList;
            }

            public int getCurrentProgramPosition() {
                return currentProgramPosition;
            }

            /** Sets the program; the next one is the following program, wrapping to the first. */
            public void setCurrentProgramPosition(int currentProgramPosition) {
                this.currentProgramPosition = currentProgramPosition;
                // As with channels, the video list must be set before the position or the next
                // position uses the old size.
                int size = simpleVideoList == null ? 0 : simpleVideoList.size();
                // With 5 programs, current 4 gives next 0, so playback wraps to the first program.
                nextProgramPosition = currentProgramPosition < size - 1 ? currentProgramPosition + 1 : 0;
            }

            public int getNextProgramPosition() {
                return nextProgramPosition;
            }

            public SimpleVideoBean getCurrentProgram() {
                if (simpleVideoList == null || currentProgramPosition < 0 || currentProgramPosition >= simpleVideoList.size()) {
                    return null;
                }
                return simpleVideoList.get(currentProgramPosition);
            }

            public SimpleVideoBean getNextProgram() {
                // Returns null when the next position is out of range, for example when the list
                // has since shrunk.
                if (simpleVideoList == null || nextProgramPosition < 0 || nextProgramPosition >= simpleVideoList.size()) {
                    return null;
                }
                return simpleVideoList.get(nextProgramPosition);
            }

            public boolean isLastProgram() {
                // On an empty list this compares against -1, so it is true only if the position is
                // -1.
                return simpleVideoList != null && currentProgramPosition == simpleVideoList.size() - 1;
            }

            /**
             * Makes the program on air now ("yyyy-MM-dd HH:mm:ss" begin and end) the current one;
             * the first when none is. Returns its position, -1 when none is on air.
             */
            public int resetCurrPlayPos() {
                int found = -1;
                if (simpleVideoList != null) {
                    // A new formatter is made on each call; parsing uses the default locale and
                    // time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    long now = System.currentTimeMillis();
                    for (int i = 0; i < simpleVideoList.size() && found < 0; i++) {
                        SimpleVideoBean bean = simpleVideoList.get(i);
                        try {
                            // The window is half-open, so at 11:00:00 a program running 10:00 to
                            // 11:00 is over and one starting 11:00 is on air; the loop stops at
                            // the first match.
                            if (format.parse(bean.beginTime).getTime() <= now && now < format.parse(bean.endTime).getTime()) {
                                found = i;
                            }
                        } catch (ParseException | NullPointerException e) {
                            // a program without readable times is never on air
                        }
                    }
                }
                // Falls back to position 0 even though -1 is returned, so callers must check the
                // return value to know whether a program is really on air.
                setCurrentProgramPosition(found < 0 ? 0 : found);
                return found;
            }

            /** One scheduled item: a live show or a goods video. */
            public static class ScheduleListBean {
                private String scheduleId;
                /**
                 * Copied onto the matching video's url by resetProgramUrl.
                 */
                private String scheduleUrl;
                private String name;
                private int scheduleType;
                private String beginTime;
                private String endTime;
                private String channelID;
                private String goodsId;
                private int liveType;
                private String duration;

                public String getScheduleId() {
                    return scheduleId;
                }

                public String getScheduleUrl() {
                    return scheduleUrl;
                }

                public String getName() {
                    return name;
                }

                public int getScheduleType() {
                    return scheduleType;
                }

                public String getBeginTime() {
                    return beginTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getChannelID() {
                    return channelID;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public int getLiveType() {
                    return liveType;
                }

                public String getDuration() {
                    return duration;
                }
            }
        }
    }
}
