/*
 * Holds a carousel schedule response: a code, a message and a list of channels, each channel
 * carrying a time-ordered program list, a second wrapper list, and cursors into both. The outer
 * bean tracks the current channel and derives the next one with wrap-around. Each DataBean tracks
 * a current and next program in list, and a current and next entry in wrapperList, the same way.
 * resetCurrPlayPos and getCurrentShowProgramPosition set those cursors by binary-searching the
 * device clock against each entry's begin and end times, and the other getters read through the
 * cursors. The outer bean is Parcelable and writes its channel list with writeList.
 */
package com.ixraren.protocols.databean.epg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.utils.LogUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarouselProgramListBean implements Parcelable {

    public static final String TAG = "CarouselProgramListBean";
    private int code;

    /**
     * Not written by writeToParcel and not shown by toString.
     */
    private String sysTime;

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * Index of the current channel in data. Set it through setCurrentChannelPos so nextChannelPos
     * follows; setNextChannelPos alone leaves this field untouched.
     */
    private int currentChannelPos = 0;
    private int nextChannelPos = 0;

    private String message;
    private List<DataBean> data;

    public CarouselProgramListBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected CarouselProgramListBean(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.data = new ArrayList<>();
        // DataBean is Serializable, so readList and writeList carry its elements.
        in.readList(this.data, DataBean.class.getClassLoader());
        this.currentChannelPos = in.readInt();
        this.nextChannelPos = in.readInt();
    }

    public DataBean getCurrentChannel() {
        // Indexes data with currentChannelPos unchecked, so data must be non-null and the position
        // in range.
        return data.get(currentChannelPos);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    //通过传入的id 返回播单
    public DataBean getChannelBeanWithId(int channelId) {
        // Returns the first channel whose station_id equals channelId, or null when none does;
        // data must be non-null.
        for(DataBean bean : data) {
            if(bean.getStation_id() == channelId) {
                return bean;
            }
        }
        return null;
    }

    //通过传入的id 返回pos
    public int getChannelPosWithId(int channelId) {
        // Returns 0 when no channel matches, the same value as a match at the first position.
        for (int i = 0; i < data.size(); i ++) {
            if (data.get(i).getStation_id() == channelId){
                return i;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "CarouselProgramListBean [code=" + code + ", message=" + message + ", data=" + data + "]";
    }

    /**
     * One channel. It keeps two independent cursor pairs: currentProgramPosition and
     * nextProgramPosition over list, and currentShowProgramPosition and nextShowProgramPosition
     * over wrapperList. Each setter for a current position also sets the matching next position,
     * wrapping to 0 after the last entry.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int station_id;
        private int type;
        private String title;
        private List<SimpleVideoBean> list;

        private List<WrapperBean> wrapperList;

        //记录当前节目的下标
        private int currentProgramPosition = 0;
        //下一节目下标
        private int nextProgramPosition = 0;

        /**
         * int currentShowProgramPosition 正播放广告的下标
         */
        private int currentShowProgramPosition = 0;
        /**
         * int nextShowProgramPosition 正播放节目的下一个广告的下标
         */
        private int nextShowProgramPosition = 0;

        /**
         * Shared by both binary searches; isDateCheckedin parses with its own instance.
         */
        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStation_id() {
            return station_id;
        }

        public void setStation_id(int station_id) {
            this.station_id = station_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<SimpleVideoBean> getList() {
            return list;
        }

        public void setList(List<SimpleVideoBean> list) {
            this.list = list;
        }

        /**
         * Reads through the cursor that binarySearchWrapper or setCurrentShowProgramPosition last
         * set; neither index is checked against wrapperList.
         */
        public WrapperBean getCurentWraperProgram() {
            return wrapperList.get(currentShowProgramPosition);
        }

        public WrapperBean getNextWraperProgram() {
            return wrapperList.get(nextShowProgramPosition);
        }

        public SimpleVideoBean getCurrentProgram() {
            return list.get(currentProgramPosition);
        }

        public SimpleVideoBean getLastProgram() {
            // Returns null at the first program instead of wrapping to the last one.
            if (currentProgramPosition == 0) {
                return null;
            }
            return list.get(currentProgramPosition - 1);
        }

        /**
         * 用于播放三级间打广告的下一个节目
         */
        public SimpleVideoBean getAdNextProgram() {

            // Unlike getNextProgram, which wraps to 0, this returns null at the last program and
            // for a null or empty list.
            if (list == null || list.size() == 0) {
                return null;
            }
            if (currentProgramPosition == list.size() - 1) {
                return null;
            } else {
                //播完了继续播放下一个同回调的Url的视频
                return list.get(currentProgramPosition + 1);
            }

        }

        public SimpleVideoBean getNextProgram() {
            return list.get(nextProgramPosition);
        }

        //判断时间是否落在节目的开始与结束时间之间
        private boolean isDateCheckedin(long systime, SimpleVideoBean newData) {
            // Start is inclusive and end exclusive: for 10:00:00 to 10:30:00, a time of exactly
            // 10:30:00 is outside. A string that fails to parse makes the result false.
            boolean rdMinTime = false;
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mtime = newData.beginTime;
            String endTime = newData.endTime;
            try {
                Date startDate = mDateFormat.parse(mtime);
                Date endDate = mDateFormat.parse(endTime);
                if (startDate.getTime() <= systime && endDate.getTime() > systime) {
                    rdMinTime = true;
                }
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return rdMinTime;
        }

        /**
         * Searches the inclusive window [min, max] for the entry that began at or before systime
         * and ends after it. On a hit it sets currentProgramPosition, and so nextProgramPosition,
         * and returns the index; otherwise it returns -1. It relies on list being sorted by time.
         * Example with 5 entries and max 4: mid is 2. If systime is before entry 2 begins, it
         * recurses on [0, 2] with mid 1. If systime is after entry 1 ends, it recurses on [1, 2],
         * a one-step window checked directly.
         */
        private int binarySearch(long systime, List<SimpleVideoBean> data, int min, int max) {

            int target = -1;
            // With resetCurrPlayPos passing size - 1 as max, a one-entry list lands here and
            // returns -1 without checking that entry.
            if (max <= min) {  //区间为空，没有找到
                target = -1;
            } else {
                // A window of two adjacent entries cannot be split further, because recursion
                // passes mid itself as a bound, so both ends are tested directly.
                if (max - min == 1) {
                    if (isDateCheckedin(systime, data.get(min))) {
                        target = min;
                        this.setCurrentProgramPosition(min);
                    } else if (isDateCheckedin(systime, data.get(max))) {
                        target = max;
                        this.setCurrentProgramPosition(max);
                    } else {
                        target = -1;
                    }
                } else {
                    int mid = min + (max - min) / 2;
                    LogUtils.d(TAG, TAG + " go to binarySearch mid=" + mid + "  size=" + data.size() + " low=" + min + " high=" + max);
                    SimpleVideoBean newData = data.get(mid);
                    String mtime = newData.beginTime;
                    String endTime = newData.endTime;
                    try {
                        Date startDate = format.parse(mtime);
                        Date endDate = format.parse(endTime);
                        if (startDate.getTime() <= systime && endDate.getTime() > systime) {
                            target = mid;
                            //找到当前播放条目的坐标index
                            this.setCurrentProgramPosition(mid);
                            LogUtils.d(TAG, "StandCarouseVideoViewfind channel index success index = " + mid + "  size=" + data.size() + " low=" + min + " high=" + max);
                        } else if (systime < startDate.getTime()) { //向左继续找
                            target = binarySearch(systime, data, min, mid);
                        } else if (systime > endDate.getTime()) { //向右继续找
                            target = binarySearch(systime, data, mid, max);
                        } else { //都不满足
                            // Reached only when systime equals the end time exactly: the end is
                            // exclusive, so the entry does not match, yet the search does not move
                            // right either.
                            target = -1;
                        }
                    } catch (ParseException e) {
                        ThrowableExtension.printStackTrace(e);
                        // A parse failure gives 0, not -1, and leaves the cursor where it was, so
                        // resetCurrPlayPos does not reset it in this case.
                        target = 0;
                    }
                }
            }
            return target;
        }

        /**
         * 刷新当前播放条目的坐标index
         */
        public int resetCurrPlayPos() {
            // Uses the device clock. Returns 0 for a null or empty list without touching the
            // cursor. Otherwise it returns the search result, and on -1 it moves the cursor to the
            // first program while still returning -1.
            Date datetime = new Date();
            int max = 0;
            if (list != null && !list.isEmpty()) {
                max = binarySearch(datetime.getTime(), list, 0, list.size() - 1);
                if (max == -1) {
                    //设置默认为0
                    setCurrentProgramPosition(0);
                }
            }
            return max;
        }

        public List<WrapperBean> getWrapperData() {
            return wrapperList;
        }

        public void setWrapperData(List<WrapperBean> wrapperData) {
            this.wrapperList = wrapperData;
        }


        @Override
        public String toString() {
            return "DataBean [id=" + id + ", station_id=" + station_id + ", type=" + type + ", title=" + title
                   + ", list=" + list + "]";
        }


        public int getCurrentProgramPosition() {
            return currentProgramPosition;
        }

        public void setCurrentProgramPosition(int currentProgramPosition) {
            // Keeps nextProgramPosition one ahead with wrap-around: with 4 programs, position 1
            // gives next 2 and position 3 gives next 0. list must be non-null because its size is
            // read; an empty list leaves next unchanged.
            this.currentProgramPosition = currentProgramPosition;
            if (list.size() > 0) {
                if (this.currentProgramPosition < list.size() - 1) {
                    setNextProgramPosition(this.currentProgramPosition + 1);
                } else {
                    setNextProgramPosition(0);
                }
            }
        }

        /**
         * 获取正在播放的节目，在去除广告中的坐标
         */
        public int getRealShowPosByCallBack() {

            // Maps the current list position into wrapperList. It takes the program that
            // getCurrentShowProgram picks for currentProgramPosition and returns the first wrapper
            // whose data shares its extra[0]. Returns -1 when wrapperList is null or empty or
            // nothing matches; each wrapper's extra[0] must be non-null, since equals is called on
            // it.
            if (wrapperList == null || wrapperList.size() == 0) {
                return -1;
            }
            SimpleVideoBean currItem = getCurrentShowProgram(currentProgramPosition);
            for (int i = 0; i < wrapperList.size(); i++) {
                if (wrapperList.get(i).data.extra[0].equals(currItem.extra[0])) {
                    return i;
                }
            }
            return -1;

        }


        /**
         * 获取当前正在播放的节目
         */

        public SimpleVideoBean getCurrentShowProgram(int currentProgramPosition) {

            // Walks backward from the given index to the nearest entry in list whose videoType is
            // not 3 and returns it. If every entry from there down to 0 has type 3, or the index
            // is negative, it returns the last wrapper's data. Example: types [1, 3, 3] with index
            // 2 return entry 0; types [3, 3] with index 1 return the last wrapper's data. The
            // index must be below list size.
            if (wrapperList == null || wrapperList.size() == 0) {
                return null;
            }
            if (currentProgramPosition >= 0) {
                for (int i = currentProgramPosition; i >= 0; i--) {
                    //  判断当前内容是否为广告节目
                    if (list.get(i).videoType != 3) {
                        return list.get(i);
                    } else { //i递减，因为是获取当前正在播放的节目，如果不是节目，则播放之前的节目
                        if (i == 0) {
                            return wrapperList.get(wrapperList.size() - 1).data;
                        }
                    }
                }
            } else {
                return wrapperList.get(wrapperList.size() - 1).data;
            }
            return wrapperList.get(wrapperList.size() - 1).data;
        }

        /**
         * 获取下一个要播放的节目
         */

        public SimpleVideoBean getNextShowProgram(int currentProgramPosition) {
            // Scans forward from index + 1 for the first entry in list whose videoType is not 3.
            // If none is found, or the index is at or past the last entry, it returns the first
            // wrapper's data. Example: types [1, 3, 2] with index 0 skip entry 1 and return entry
            // 2.
            if (wrapperList == null || wrapperList.size() == 0) {
                return null;
            }
            //list 长度-1
            if (currentProgramPosition < list.size() - 1) {
                for (int i = currentProgramPosition; i < list.size() - 1; i++) {
                    //  判断当前内容是否为广告节目
                    if (list.get(i + 1).videoType != 3) {
                        return list.get(i + 1);
                    } else { //i递增，因为是获取当前正在播放的节目的后一个节目，如果不是节目，则播放之后的节目
                        if (i == list.size() - 1) {
                            return wrapperList.get(0).data;
                        }
                    }
                }
            } else {
                return wrapperList.get(0).data;
            }
            return wrapperList.get(0).data;
        }


        //在去除广告的列表中二分查找当前时间所在的节目
        private int binarySearchWrapper(long systime, List<WrapperBean> data, int min, int max) {

            int target = -1;
            if (max <= min) {  //区间为空，没有找到
                target = -1;
            } else {
                if (max - min == 1) {
                    if (isDateCheckedin(systime, data.get(min).data)) {
                        target = min;
                        this.setCurrentShowProgramPosition(min);
                    } else if (isDateCheckedin(systime, data.get(max).data)) {
                        target = max;
                        this.setCurrentShowProgramPosition(max);
                    } else {
                        target = -1;
                    }
                } else {
                    int mid = min + (max - min) / 2;
                    SimpleVideoBean newData = data.get(mid).data;
                    String mtime = newData.beginTime;
                    String endTime = newData.endTime;

                    // An end time in extra[1] replaces endTime unless it is null, empty or "0".
                    // This override applies only at the midpoint; the two-entry check above uses
                    // endTime through isDateCheckedin.
                    if (newData.extra[1] != null && !"".equals(newData.extra[1]) && !"0".equals(newData.extra[1])) {
                        endTime = newData.extra[1];
                    }
                    try {
                        Date startDate = format.parse(mtime);
                        Date endDate = format.parse(endTime);
                        if (startDate.getTime() <= systime && endDate.getTime() > systime) {
                            target = mid;
                            //找到当前播放条目的坐标index
                            this.setCurrentShowProgramPosition(mid);
                        } else if (systime < startDate.getTime()) { //向左继续找
                            target = binarySearchWrapper(systime, data, min, mid);
                        } else if (systime > endDate.getTime()) { //向右继续找
                            target = binarySearchWrapper(systime, data, mid, max);
                        } else { //都不满足
                            target = -1;
                        }
                    } catch (ParseException e) {
                        ThrowableExtension.printStackTrace(e);
                        target = 0;
                    }
                }
            }
            return target;
        }

        /**
         * 获取当前正在播放的节目的位置，
         * 兼容有广告的真实内容
         */

        public int getCurrentShowProgramPosition() {

            // Despite its name, this runs a clock search that, on a hit, moves
            // currentShowProgramPosition and nextShowProgramPosition. It returns the found index,
            // -1 when nothing matches or wrapperList is null or empty, or 0 on a parse failure.
            if (wrapperList != null && !wrapperList.isEmpty()) {
                Date datetime = new Date();
                return binarySearchWrapper(datetime.getTime(), wrapperList, 0, wrapperList.size() - 1);
            }
            return -1;
        }

        public int getCurrentShowProgramPositionVia(int index) {

            if (wrapperList != null && !wrapperList.isEmpty()) {
                // The first wrapper whose index field equals the argument wins. Only when none
                // matches does it fall back to the clock search, with the same side effects and
                // results as getCurrentShowProgramPosition.
                for (int i = 0; i < wrapperList.size(); i++) {
                    if (index == wrapperList.get(i).index) {
                        return i;
                    }
                }
                Date datetime = new Date();
                return binarySearchWrapper(datetime.getTime(), wrapperList, 0, wrapperList.size() - 1);
            }
            return -1;
        }


        /**
         * 设置当前播放广告入口的坐标位置
         */
        public void setCurrentShowProgramPosition(int currentProgramPosition) {
            this.currentShowProgramPosition = currentProgramPosition;
            // Same wrap-around as the program cursor: with 3 wrappers, position 2 gives next 0.
            // wrapperList must be non-null.
            if (wrapperList.size() > 0) {
                if (this.currentShowProgramPosition < wrapperList.size() - 1) {
                    setNextShowProgramPosition(this.currentShowProgramPosition + 1);
                } else {
                    setNextShowProgramPosition(0);
                }
            }
        }


        /**
         * 设置下一个节目在去掉广告中的坐标位置
         */
        public int setNextShowProgramPosition(int nextShowProgramPosition) {
            this.nextShowProgramPosition = nextShowProgramPosition;
            return this.nextShowProgramPosition;
        }


        public int getNextProgramPosition() {
            return nextProgramPosition;
        }

        public void setNextProgramPosition(int nextProgramPosition) {
            this.nextProgramPosition = nextProgramPosition;
        }


    }

    /**
     * 获取当前频道的下标
     */
    public int getCurrentChannelPos() {
        return currentChannelPos;
    }

    public void setCurrentChannelPos(int currentChannelPos) {
        this.currentChannelPos = currentChannelPos;
        // With 3 channels, position 2 gives next 0. data must be non-null; with an empty list,
        // size - 1 is -1, so any position gives next 0.
        if (this.currentChannelPos < data.size() - 1) {
            setNextChannelPos(this.currentChannelPos + 1);
        } else {
            setNextChannelPos(0);  //播放到最后一个回到第一个
        }
    }

    public int getNextChannelPos() {
        return nextChannelPos;
    }

    public void setNextChannelPos(int nextChannelPos) {
        this.nextChannelPos = nextChannelPos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field by field. sysTime is not written, so
        // a copy rebuilt from a Parcel has sysTime null.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeList(this.data);
        dest.writeInt(this.currentChannelPos);
        dest.writeInt(this.nextChannelPos);
    }

    public static final Parcelable.Creator<CarouselProgramListBean> CREATOR = new Parcelable.Creator<CarouselProgramListBean>() {
        @Override
        public CarouselProgramListBean createFromParcel(Parcel source) {
            return new CarouselProgramListBean(source);
        }

        @Override
        public CarouselProgramListBean[] newArray(int size) {
            return new CarouselProgramListBean[size];
        }
    };


}
