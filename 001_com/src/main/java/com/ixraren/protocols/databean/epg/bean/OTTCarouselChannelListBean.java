/*
 * Models a channel listing as a tree: a response wrapper holds one DataBean, whose categories each
 * hold a list of channels, and each channel carries one program schedule from
 * OTTCarouselProgramListBean. Besides the parsed fields, DataBean and CategoryBean keep integer
 * cursors (current, next, focused) that index into their lists. Getters such as getCurrentCategory
 * and getCurrentChannel resolve those cursors with a plain list lookup at call time. Looking up a
 * category or channel id scans the list and moves the current cursor to the match. The static
 * factory wraps a flat video list into a one-category, one-channel tree. A channel's program
 * queries are forwarded to the DataBean of its schedule.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Top-level response wrapper. success, code and msg describe the reply and data holds the category
 * tree; each is only stored and returned, with no validation.
 */
public class OTTCarouselChannelListBean implements Serializable {

    private String success;
    private int code;
    private String msg;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // success is left out of the text, and msg is printed under the label message.
        return "OTTCarouselChannelListBean [code=" + code + ", message=" + msg + ", data=" + data + "]";
    }

    /**
     * Builds a tree in which exactly one category holds exactly one channel. That channel's
     * schedule wraps simpleVideoBeanList by reference, so later edits to that list show through.
     * Every id and cursor stays at its default 0, so getCurrentCategory and then getCurrentChannel
     * both land on the single entry, and getCurrentProgram returns the video at index 0. The
     * schedule's wrapper list is never set, so the channel's show-program lookups return null.
     */
    public static  OTTCarouselChannelListBean constructOTTCarsouChannelListBean(List<SimpleVideoBean> simpleVideoBeanList) {

        // Only the video list is filled in; success, code and msg of this inner response keep
        // their defaults.
        OTTCarouselProgramListBean ottCarouselProgramListBean = new OTTCarouselProgramListBean();
        OTTCarouselProgramListBean.DataBean dataBean =  new OTTCarouselProgramListBean.DataBean();
        dataBean.setList(simpleVideoBeanList);
        ottCarouselProgramListBean.setData(dataBean);

        //装载的是频道Bean
        OTTCarouselChannelListBean ottCarouselChannelListBean = new OTTCarouselChannelListBean();
        DataBean dataBean1 = new DataBean();


        // Capacity 1 because exactly one category, and below exactly one channel, is added.
        List<DataBean.CategoryBean> categoryBeanList1 = new ArrayList<>(1);
        DataBean.CategoryBean categoryBean = new DataBean.CategoryBean();

        List<DataBean.CategoryBean.ListBean> listBeanList = new ArrayList<>(1);
        DataBean.CategoryBean.ListBean listBean = new DataBean.CategoryBean.ListBean();
        // listBean is new, so its schedule is still null and the set-once setter accepts this
        // value.
        listBean.setCarsoulProgramListBean(ottCarouselProgramListBean);

        listBeanList.add(listBean);
        categoryBean.setList_channel(listBeanList);
        categoryBeanList1.add(categoryBean);
        dataBean1.setList(categoryBeanList1);
        ottCarouselChannelListBean.setData(dataBean1);
        return ottCarouselChannelListBean;
    }



    /**
     * Category-level payload: list_category, three integer cursors into it, and a map of schedules
     * keyed by a string cid. No code here range-checks the cursors. getCurrentCategory,
     * getNextCategory and getFocusdCategory therefore throw IndexOutOfBoundsException when a
     * cursor is past the end or the list is empty.
     */
    public static class DataBean implements Serializable {
        /**
         * All three start at 0, the first category. current moves through setCategory_id or
         * setCurrentCategoryPosition, next through setNextProgramPosition, and focus through
         * setCurrentFocusPosition.
         */
        private int currentCategoryPosition = 0;
        private int nextCategoryPosition = 0;
        private int currentFocusPosition = 0;
        private String category_name;
        private int category_type;

        /**
         * Read and written through getList and setList. It must be set before setCategory_id gets
         * an id other than -1, or before getCategoryPosWithId is called, since both scan it.
         */
        private List<CategoryBean> list_category;

        @Override
        public String toString() {
            return "DataBean{" +
                    "category_name='" + category_name + '\'' +
                    ", category_type=" + category_type +
                    ", list_category=" + list_category +
                    ", category_id=" + category_id +
                    ", currentCategoryPosition=" + currentCategoryPosition +
                    ", nextCategoryPosition=" + nextCategoryPosition +
                    ", currentFocusPosition=" + currentFocusPosition +
                    '}';
        }

        /**
         * Holds the last id passed to setCategory_id, stored even when no category in the list
         * carries it.
         */
        private int category_id;

        public int getCategory_id() {
            return category_id;
        }

        /**
         * Stores the id first, then treats -1 as no selection and returns without searching.
         * Otherwise it scans in order and moves currentCategoryPosition to the first category with
         * a matching id; with ids [5, 8, 8], setCategory_id(8) sets position 1. If nothing
         * matches, the cursor keeps its old value. nextCategoryPosition is never touched here.
         */
        public void setCategory_id(int categoryId) {
            this.category_id = categoryId;
            if (categoryId ==(-1)){
                return;
            }
            for (int i = 0; i <  getList().size(); i++) {
                if (getList().get(i).getCategory_id() == categoryId){
                    this.setCurrentCategoryPosition(i);
                    return;
                }
            }
        }

        public List<CategoryBean> getList() {
            return list_category;
        }

        public void setList(List<CategoryBean> list_category) {
            this.list_category = list_category;
        }

        /**
         * Each getter resolves one cursor against list_category at call time, so replacing the
         * list through setList changes what an unchanged cursor points at.
         */
        public CategoryBean getCurrentCategory() {
            return list_category.get(currentCategoryPosition);
        }
        public CategoryBean getNextCategory() {
            return list_category.get(nextCategoryPosition);
        }
        public CategoryBean getFocusdCategory() {
            return list_category.get(currentFocusPosition);
        }

        /**
         * Created by the first addOTTProgramListBean call and null until then. A put with an
         * existing cid replaces the earlier schedule. The map is separate from the cbean each
         * channel carries.
         */
        private HashMap<String, OTTCarouselProgramListBean> mOTTProgramListBeanMap;

        public void addOTTProgramListBean(String cid, OTTCarouselProgramListBean value) {
            if (mOTTProgramListBeanMap == null) {
                mOTTProgramListBeanMap = new HashMap<String, OTTCarouselProgramListBean>();
            }
            mOTTProgramListBeanMap.put(cid, value);
        }

        /**
         * Returns null for a cid that was never added. It relies on an earlier
         * addOTTProgramListBean call having created the map.
         */
        public OTTCarouselProgramListBean getOTTProgramListBean(String cid) {
            return mOTTProgramListBeanMap.get(cid);
        }
        public int getCurrentCategoryPosition() {
            return currentCategoryPosition;
        }
        /**
         * Stored as given, with no range check, and read later by getCurrentCategory.
         */
        public void setCurrentCategoryPosition(int currentCategoryPosition) {
            this.currentCategoryPosition = currentCategoryPosition;
        }
        public int getCurrentFocusPosition() {
            return currentFocusPosition;
        }
        public void setCurrentFocusPosition(int mCurrentFocusPosition) {
            this.currentFocusPosition = mCurrentFocusPosition;
        }

        public int getNextCategoryPosition() {
            return nextCategoryPosition;
        }

        /**
         * Writes nextCategoryPosition, the index getNextCategory reads, without a range check.
         */
        public void setNextProgramPosition(int nextProgramPosition) {
            this.nextCategoryPosition = nextProgramPosition;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getCategory_type() {
            return category_type;
        }

        public void setCategory_type(int category_type) {
            this.category_type = category_type;
        }

        /**
         * Linear scan that returns the index of the first category with that id, or 0 when none
         * matches; with ids [5, 8], asking for 9 gives 0. A missing id therefore looks the same as
         * the first category. Unlike setCategory_id, it moves no cursor and gives -1 no special
         * meaning.
         */
        public int getCategoryPosWithId(int category_id) {
            for (int i = 0; i <  getList().size(); i++) {
                if (getList().get(i).getCategory_id() == category_id){
                    return i;
                }
            }
            return 0;
        }


        /**
         * One category of channels: its descriptive fields, list_channel and cursors into that
         * list. Only currentChannelPos is guarded on write; the focus cursor is taken as given.
         * getCurrentChannel and getFocusdChannel resolve cursors with a plain list lookup.
         */
        public static class CategoryBean implements Serializable {
            private int currentChannelPos = 0;
            private int currentShowChannelPos = 0;
            private int nextChannelPos = 0;
            private int currentFocusChannelPosition = 0;

            public boolean isCurrentCategory = false;

            @Override
            public String toString() {
                return "CategoryBean{" +
                        "category_desc='" + category_desc + '\'' +
                        ", category_id=" + category_id +
                        ", category_image='" + category_image + '\'' +
                        ", category_name='" + category_name + '\'' +
                        ", category_sort=" + category_sort +
                        ", category_type=" + category_type +
                        ", list_channel=" + list_channel +
                        ", sort_type=" + sort_type +
                        ", support_program=" + support_program +
                        ", currentChannelPos=" + currentChannelPos +
                        ", currentShowChannelPos=" + currentShowChannelPos +
                        ", nextChannelPos=" + nextChannelPos +
                        ", currentFocusChannelPosition=" + currentFocusChannelPosition +
                        ", isCurrentCategory=" + isCurrentCategory +
                        '}';
            }

            public ListBean getCurrentChannel() {
                return list_channel.get(currentChannelPos);
            }

            public int getCurrentFocusChannelPosition() {
                return currentFocusChannelPosition;
            }

            public void setCurrentFocusChannelPosition(int mCurrentFocusPosition) {
                this.currentFocusChannelPosition = mCurrentFocusPosition;
            }

            public ListBean getFocusdChannel() {
                return list_channel.get(currentFocusChannelPosition);
            }

            public int getCurrentChannelPos() {
                return currentChannelPos;
            }

            /**
             * Accepts a position only when it is below list_channel.size(); larger values are
             * dropped without notice and the old cursor stays. With three channels, 2 is stored
             * and 3 is ignored. list_channel must be set before this is called.
             */
            public void setCurrentChannelPos(int currentChannelPos) {
                if (currentChannelPos < list_channel.size()) {
                    this.currentChannelPos = currentChannelPos;
                }
            }

            private String category_desc;
            private int category_id;
            private String category_image;
            private String category_name;
            private int category_sort;
            private int category_type;
            private int sort_type;
            private int support_program;

            private List<ListBean> list_channel;

            public String getCategory_desc() {
                return category_desc;
            }

            public void setCategory_desc(String category_desc) {
                this.category_desc = category_desc;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getCategory_image() {
                return category_image;
            }

            public void setCategory_image(String category_image) {
                this.category_image = category_image;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public int getCategory_sort() {
                return category_sort;
            }

            public void setCategory_sort(int category_sort) {
                this.category_sort = category_sort;
            }

            public int getCategory_type() {
                return category_type;
            }

            public void setCategory_type(int category_type) {
                this.category_type = category_type;
            }

            public List<ListBean> getList_channel() {
                return list_channel;
            }

            public void setList_channel(List<ListBean> list_channel) {
                this.list_channel = list_channel;
            }

            public int getSort_type() {
                return sort_type;
            }

            public void setSort_type(int sort_type) {
                this.sort_type = sort_type;
            }

            public int getSupport_program() {
                return support_program;
            }

            public void setSupport_program(int support_program) {
                this.support_program = support_program;
            }

            //直接通过当前cid得到
            public int getChannelPos(int ccid) {
                // -1 means no channel: the method returns -1 without touching the cursor.
                // Otherwise the first channel with that id becomes current through
                // setCurrentChannelPos, whose range check always passes here, and its index is
                // returned. With channel ids [10, 20, 30], ccid 20 sets and returns 1. No match
                // returns -1 and leaves the cursor unchanged.
                if (ccid == (-1)){
                    return -1;
                }
                for (int i = 0; i < list_channel.size(); i++) {
                    if (list_channel.get(i).getChannel_id() == ccid){
                        this.setCurrentChannelPos(i);
                        return i;
                    }
                }
                return -1;
            }


            /**
             * One channel: its descriptive fields plus cbean, its program schedule. The program
             * getters forward to cbean's DataBean, so cbean and its data must be set first.
             */
            public static class ListBean implements Serializable {

                public boolean isPlayChannel = false;
                private int channel_id;
                private String channel_title;
                private String channel_disply_name;
                private int channel_type;
                private String description;
                private String channel_poster;
                private String channel_icon;
                private String channel_code;
                private int channel_sort;

                @Override
                public String toString() {
                    return "ListBean{" +
                            "channel_id=" + channel_id +
                            ", channel_title='" + channel_title + '\'' +
                            ", channel_disply_name='" + channel_disply_name + '\'' +
                            ", channel_type=" + channel_type +
                            ", description='" + description + '\'' +
                            ", channel_poster='" + channel_poster + '\'' +
                            ", channel_icon='" + channel_icon + '\'' +
                            ", channel_code='" + channel_code + '\'' +
                            ", channel_sort=" + channel_sort +
                            ", isPlayChannel=" + isPlayChannel +
                            ", cbean=" + cbean +
                            '}';
                }

                private OTTCarouselProgramListBean cbean;

                /**
                 * Reads the schedule's program list at its currentProgramPosition.
                 */
                public SimpleVideoBean getCurrentProgram() {
                    //包含了广告
                    return cbean.getData().getCurrentProgram();
                }

                /**
                 * Reads the program list at nextProgramPosition, which wraps to 0 after the last
                 * program whenever the current position is set.
                 */
                public SimpleVideoBean getNextProgram() {
                    return cbean.getData().getNextProgram();
                }

                /**
                 * Passes findposition through unchanged; the schedule walks its program list
                 * backward from that index, skipping entries of videoType 1.
                 */
                public SimpleVideoBean getCurrentShowProgram(int findposition) {
                    //不包含广告
                    return cbean.getData().getCurrentShowProgram(findposition);
                }

                /**
                 * Walks forward from findposition for the next entry whose videoType is not 1,
                 * wrapping to the first display entry when none is left.
                 */
                public SimpleVideoBean getNextShowProgram(int findposition) {
                    return cbean.getData().getNextShowProgram(findposition);
                }

                public OTTCarouselProgramListBean getCarsoulProgramListBean() {
                    return cbean;
                }

                /**
                 * Set-once: the value is stored only while cbean is still null, so the first
                 * non-null schedule attached stays for the object's lifetime and later calls are
                 * ignored. A null argument leaves the field open for a later call.
                 */
                public void setCarsoulProgramListBean(OTTCarouselProgramListBean cbean) {
                    if (this.cbean == null) {
                        this.cbean = cbean;
                    }
                }


                public int getChannel_id() {
                    return channel_id;
                }

                public void setChannel_id(int channel_id) {
                    this.channel_id = channel_id;
                }

                public String getChannel_title() {
                    return channel_title;
                }

                public void setChannel_title(String channel_title) {
                    this.channel_title = channel_title;
                }

                public String getChannel_disply_name() {
                    return channel_disply_name;
                }

                public void setChannel_disply_name(String channel_disply_name) {
                    this.channel_disply_name = channel_disply_name;
                }

                public int getChannel_type() {
                    return channel_type;
                }

                public void setChannel_type(int channel_type) {
                    this.channel_type = channel_type;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getChannel_poster() {
                    return channel_poster;
                }

                public void setChannel_poster(String channel_poster) {
                    this.channel_poster = channel_poster;
                }

                public String getChannel_icon() {
                    return channel_icon;
                }

                public void setChannel_icon(String channel_icon) {
                    this.channel_icon = channel_icon;
                }

                public String getChannel_code() {
                    return channel_code;
                }

                public void setChannel_code(String channel_code) {
                    this.channel_code = channel_code;
                }

                public int getChannel_sort() {
                    return channel_sort;
                }

                public void setChannel_sort(int channel_sort) {
                    this.channel_sort = channel_sort;
                }
            }
        }
    }
}
