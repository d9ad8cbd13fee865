/*
 * Holds one channel's carousel schedule: a program list of SimpleVideoBean, a separate display
 * list of wrapper entries, and current and next cursors for each. resetCurrPlayPos and
 * getCurrentShowProgramPosition find the entry whose begin and end times bracket the device clock,
 * using a recursive binary search over times parsed with the pattern yyyy-MM-dd HH:mm:ss. Setting
 * a current position also sets the matching next position, wrapping to 0 at the end. Show-program
 * lookups walk the program list from a given index, skip entries with videoType 1, and fall back
 * to the last or first wrapper entry. The outer bean can be sent through a Parcel.
 */
package com.ixraren.protocols.databean.epg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.utils.LogUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OTTCarouselProgramListBean implements Parcelable, Serializable {

    private String success;
    private int code;
    private String msg;
    private DataBean data;

    /**
     * Public fields that callers set directly and that toString shows. Neither writeToParcel nor
     * the Parcel constructor handles them, so they come back null after a Parcel round trip.
     */
    public String channelId;
    public String categoryPos;
    public String channelPos;
    public String channelTitle;

    @Override
    public String toString() {
        return "OTTCarouselProgramListBean{" +
                "success='" + success + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", channelId='" + channelId + '\'' +
                ", categoryPos='" + categoryPos + '\'' +
                ", channelPos='" + channelPos + '\'' +
                ", channelTitle='" + channelTitle + '\'' +
                '}';
    }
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


    /**
     * Schedule payload. currentProgramPosition indexes list, and the wrapper getters and
     * getCurrentShowProgram() also use it to read wrapperList. Setting either current position
     * also sets its next position.
     */
    public static class DataBean implements Serializable {
        private int currentProgramPosition = 0;
        private int nextProgramPosition = 0;
        private int currentShowProgramPosition = 0;
        private int nextShowProgramPosition = 0;

        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    ", wrapperList=" + wrapperList +
                    ", currentProgramPosition=" + currentProgramPosition +
                    ", nextProgramPosition=" + nextProgramPosition +
                    ", currentShowProgramPosition=" + currentShowProgramPosition +
                    ", nextShowProgramPosition=" + nextShowProgramPosition +
                    ", format=" + format +
                    '}';
        }

        /**
         * Shared parser for the middle step of both binary searches. The pattern has no zone, so
         * times are read in the device's default time zone before being compared with current
         * epoch milliseconds.
         */
        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        private List<SimpleVideoBean> list; //框架数据
        private List<OTTWrapperBean> wrapperList; //展示数据 ，展示数据中会有广告

        public List<SimpleVideoBean> getList() {
            return list;
        }

        public void setList(List<SimpleVideoBean> list) {
            this.list = list;
        }

        /**
         * These index wrapperList with the program cursors, not the show cursors, so wrapperList
         * must be long enough for those positions.
         */
        public OTTWrapperBean getCurentWraperProgram() {
            return wrapperList.get(currentProgramPosition);
        }
        public OTTWrapperBean getNextWraperProgram() {
            return wrapperList.get(nextProgramPosition);
        }
        public SimpleVideoBean getCurrentProgram() {
            return list.get(currentProgramPosition);
        }
        public SimpleVideoBean getNextProgram() {
            return list.get(nextProgramPosition);
        }

        public SimpleVideoBean getCurrentShowProgram(){
            return wrapperList.get(currentProgramPosition).data;
        }
        /**
         * Returns the program just before the current one, with no wrap: position 0 gives null and
         * position 3 gives index 2.
         */
        public SimpleVideoBean getLastProgram() {
            //第一个节目没有上一个
            if (currentProgramPosition ==0){
                return null;
            }
            return list.get(currentProgramPosition - 1);
        }
        /**
         * Returns the program right after the current one. It gives null for a null or empty list
         * and when the current program is the last; with five programs, position 4 gives null and
         * position 1 gives index 2. Unlike nextProgramPosition, this never wraps to 0.
         */
        public SimpleVideoBean getAdNextProgram() {
            //判断是否是最后一个程序
            if (list==null || list.size()==0){
                return null;
            }
            if (currentProgramPosition == list.size()-1){
                return null;
            }else {
                return list.get(currentProgramPosition + 1);
            }
        }
        /**
         * True only when begin <= now < end, a half-open interval: for a 10:00:00 to 10:30:00
         * program, exactly 10:30:00 is already outside. If either time fails to parse, the check
         * is false and that entry never matches. The method builds its own parser instead of using
         * the shared format field.
         */
        private boolean isDateCheckedin(long currentTime,SimpleVideoBean svBean) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String beginTime = svBean.beginTime;
            String endTime = svBean.endTime;
            Date singleBegin;
            Date singleEnd;
            try {
                singleBegin = format.parse(beginTime);
                singleEnd = format.parse(endTime);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            }
            if (singleBegin.getTime() <= currentTime && singleEnd.getTime() > currentTime){
                return true;
            }
            return false;
        }
        /**
         * Walks list backward from findposition and returns the first entry whose videoType is not
         * 1; with types [0, 1, 1] and findposition 2 it returns index 0. If it reaches index 0
         * still on type 1, or findposition is negative, it returns the last display entry's data
         * instead. A null or empty wrapperList gives null before list is read, and findposition
         * must be below list.size().
         */
        public SimpleVideoBean getCurrentShowProgram(int findposition) {
            if (wrapperList ==null || wrapperList.size()==0){
                return null;
            }

            if (findposition<0){
                return wrapperList.get(wrapperList.size()-1).data;
            }
            for (int i = findposition; i >=0 ; i--) {
                if (list.get(i).videoType != 1){
                    return list.get(i);
                }else {
                    if (i == 0){
                        //如果到第一个还是广告的话，就取展示数据的最后一个
                        return wrapperList.get(wrapperList.size()-1).data;
                    }
                }
            }
            //正常是不会到这里来的
            return wrapperList.get(wrapperList.size()-1).data;
        }
        /**
         * Scans the entries after findposition in list and returns the first whose videoType is
         * not 1; with types [0, 1, 1, 0] and findposition 0 it returns index 3. It wraps to the
         * first display entry's data when findposition is already at or past the last index, or
         * when every later entry is type 1, as in [0, 1, 1]. A null or empty wrapperList gives
         * null.
         */
        public SimpleVideoBean getNextShowProgram(int findposition) {
            if (wrapperList ==null || wrapperList.size()==0){
                return null;
            }

            if (findposition >= list.size() - 1){
                return wrapperList.get(0).data;
            }
            for (int i = findposition; i < list.size() - 1; i++) {
                if (list.get(i+1).videoType != 1){
                    return list.get(i+1);
                }else{
                    if (i == list.size() -1){
                        return wrapperList.get(0).data;
                    }
                }
            }
            return wrapperList.get(0).data;
        }

        //递归查询
        private int binarySearch(long currentTime, List<SimpleVideoBean> list,int low ,int high){
            int findposition = -1;
            if (high<=low){
                return findposition;
            }else if ((high - low) ==1){ //这里只论区间的一半情况就好，不需要上界和下界
                //存在两个
                boolean isDateCheckedin = isDateCheckedin(currentTime,list.get(low));
                if (isDateCheckedin){
                    setCurrentProgramPosition(low);
                    return low; //(1)
                }else { //取第二个
                    //这里需要一次遍历，因为无法确定startTime 和 endTime是否是相邻的接续在一起的
                    boolean isDateCheckedin2 = isDateCheckedin(currentTime,list.get(high));
                    if (isDateCheckedin2){
                        setCurrentProgramPosition(high);
                        return high; //(1)
                    }else {
                        return -1; //说明两端都不匹配
                    }
                }
            }
            //正常是大于1，而且包含（1）（2）两种情况的，第一种如果是连续的接起的参数就靠前
            else {
                // Lower middle of the range: 0..3 gives 1 and 0..4 gives 2.
                int aMiddle = low + (high-low)/2;
                LogUtils.d("OTTCarouselProgramListBean", "go to binarySearch mid="+aMiddle +"  size="+list.size()+" low="+low+" high="+high);
                SimpleVideoBean svBean = list.get(aMiddle);
                String beginTime = svBean.beginTime;
                String endTime = svBean.endTime;
                Date singleBegin;
                Date singleEnd;
                try {
                    singleBegin = format.parse(beginTime);
                    singleEnd = format.parse(endTime);
                } catch (ParseException e) {
                    ThrowableExtension.printStackTrace(e);
                    return 0;
                }
                if (singleBegin.getTime() <= currentTime && singleEnd.getTime() > currentTime){
                    setCurrentProgramPosition(aMiddle);
                    return  aMiddle; //(3)
                }else if(currentTime < singleBegin.getTime()){
                    return binarySearch(currentTime,list,low,aMiddle);
                } else if(currentTime > singleEnd.getTime()){
                    return binarySearch(currentTime,list,aMiddle,high);
                }
            }
            return -1;
        }
         /**
          * Resynchronises the current program with the clock. A null or empty list returns 0 and
          * leaves the cursors alone. On a hit, binarySearch has already made the program current.
          * On no match, the cursor moves to 0 but -1 is still returned, so callers must check the
          * result before using it as an index.
          */
         public int resetCurrPlayPos() {
            int currentPos = 0;

            Date current = new Date();
            long currentDate = current.getTime();
            if (list != null && (!list.isEmpty())) {
                currentPos = this.binarySearch(currentDate, list, 0, list.size() - 1);
                if (currentPos == (-1)) {
                    setCurrentProgramPosition(0);
                }
            }
            return currentPos;
        }
        public List<OTTWrapperBean> getWrapperData(){
            return wrapperList;
        }
        public void setWrapperData(List<OTTWrapperBean> wrapperData) {
            this.wrapperList = wrapperData;
        }
        public int getCurrentProgramPosition() {
            return currentProgramPosition;
        }
        /**
         * Also sets the next cursor to pos + 1, or to 0 when pos is the last index; with five
         * programs, 4 gives next 0 and 2 gives next 3. The position itself is not range-checked
         * and list must be non-null; with an empty list only the current cursor changes.
         */
        public void setCurrentProgramPosition(int currentProgramPosition) {
            this.currentProgramPosition = currentProgramPosition;
            if (list.size()>0) {
                if (this.currentProgramPosition < list.size() - 1) {
                    setNextProgramPosition(this.currentProgramPosition + 1);
                } else {
                    setNextProgramPosition(0);
                }
            }
        }
        /**
         * Same search as binarySearch, but it reads each wrapper entry's data times and a hit
         * moves the show cursors instead of the program cursors.
         */
        private int binarySearchWrapper(long currentTime, List<OTTWrapperBean> list,int low ,int high){
            int findposition = -1;
            if (high<=low){
                return findposition;
            }else if ((high - low) ==1){ //这里只论区间的一半情况就好，不需要上界和下界
                //存在两个
                boolean isDateCheckedin = isDateCheckedin(currentTime,list.get(low).data);
                if (isDateCheckedin){
                    setCurrentShowProgramPosition(low);
                    return low; //(1)
                }else { //取第二个
                    //这里需要一次遍历，因为无法确定startTime 和 endTime是否是相邻的接续在一起的
                    boolean isDateCheckedin2 = isDateCheckedin(currentTime,list.get(high).data);
                    if (isDateCheckedin2){
                        setCurrentShowProgramPosition(high);
                        return high; //(1)
                    }else {
                        return -1; //说明两端都不匹配
                    }
                }
            }
            //正常是大于1，而且包含（1）（2）两种情况的，第一种如果是连续的接起的参数就靠前
            else {
                int aMiddle = low + (high-low)/2;
                SimpleVideoBean svBean = list.get(aMiddle).data;
                String beginTime = svBean.beginTime;
                String endTime = svBean.endTime;
                Date singleBegin;
                Date singleEnd;
                try {
                    singleBegin = format.parse(beginTime);
                    singleEnd = format.parse(endTime);
                } catch (ParseException e) {
                    ThrowableExtension.printStackTrace(e);
                    return 0;
                }
                if (singleBegin.getTime() <= currentTime && singleEnd.getTime() > currentTime){
                    setCurrentShowProgramPosition(aMiddle);
                    return  aMiddle; //(3)
                }else if(currentTime < singleBegin.getTime()){
                    return binarySearchWrapper(currentTime,list,low,aMiddle);
                } else if(currentTime > singleEnd.getTime()){
                    return binarySearchWrapper(currentTime,list,aMiddle,high);
                }
            }
            return -1;
        }
        /**
         * Runs a fresh clock search on each call instead of reading the stored field, and on a hit
         * also updates currentShowProgramPosition and its next position. Returns -1 for a null or
         * empty wrapper list or when no entry matches.
         */
        public int getCurrentShowProgramPosition() {
            if (wrapperList ==null || wrapperList.isEmpty()){
                return -1;
            }
            Date current = new Date();
            long currentDate = current.getTime();

            int currentPos = this.binarySearchWrapper(currentDate,wrapperList,0,wrapperList.size()-1);
            return currentPos;
        }
        /**
         * Prefers an exact match on the wrapper entries' index field and returns that position
         * without moving the show cursors. Only when no entry carries that index does it fall back
         * to the clock search, which does move them.
         */
        public int getCurrentShowProgramPositionVia(int index) {
            if (wrapperList ==null || wrapperList.isEmpty()){
                return -1;
            }
            //先索引id
            for (int i = 0; i < wrapperList.size(); i++) {
                if (index == wrapperList.get(i).index){
                    return i; //直接返回,不需要更多的条件判断
                }
            }

            //如果没有匹配到，再按时间查找
            Date current = new Date();
            long currentDate = current.getTime();

            int currentPos = this.binarySearchWrapper(currentDate,wrapperList,0,wrapperList.size()-1);
            return currentPos;
        }
        /**
         * Same wrap rule as the program cursor: the last index gives next 0, so with three entries
         * 2 gives next 0. wrapperList must be non-null.
         */
        public void setCurrentShowProgramPosition(int currentShowProgramPosition) {
            this.currentShowProgramPosition = currentShowProgramPosition;
            if (wrapperList.size()>0) {
                if (this.currentShowProgramPosition < wrapperList.size() - 1) {
                    setNextShowProgramPosition(this.currentShowProgramPosition + 1);
                } else {
                    setNextShowProgramPosition(0);
                }
            }
        }

        /**
         * Returns the value just stored, with no range check.
         */
        public int setNextShowProgramPosition(int nextProgramPosition) {
            this.nextShowProgramPosition = nextProgramPosition;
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
     * Reads in exactly the order writeToParcel writes: success, code, msg, data. Changing one side
     * without the other misaligns every later field.
     */
    protected OTTCarouselProgramListBean(Parcel in) {
        success = in.readString();
        code = in.readInt();
        msg = in.readString();
        // DataBean is Serializable but not Parcelable, so writeValue and readValue carry it as a
        // serialized object; a null data comes back null.
        data = (DataBean) in.readValue(DataBean.class.getClassLoader());
    }

    /**
     * Leaves data null; callers such as the channel factory set it afterwards with setData.
     */
    public OTTCarouselProgramListBean(){}

    public static final Creator<OTTCarouselProgramListBean> CREATOR = new Creator<OTTCarouselProgramListBean>() {
        @Override
        public OTTCarouselProgramListBean createFromParcel(Parcel in) {
            return new OTTCarouselProgramListBean(in);
        }

        @Override
        public OTTCarouselProgramListBean[] newArray(int size) {
            return new OTTCarouselProgramListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must stay the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(success);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeValue(data);
    }
}
