/*
 * Holds a carousel channel list response: status code, message, count and channels, each carrying
 * a program schedule plus a wrapped schedule used for display. The program airing now is found by
 * binary search over begin and end times. Each search stores the matched index as a side effect,
 * so the getters that read the current or next position reflect only the last search or setter
 * call. Next positions wrap to 0 after the last entry. The outer object is Parcelable and writes
 * its fields in a fixed order that its Parcel constructor reads back identically.
 */
package com.ixraren.ottplayer.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.ottplayer.util.LogUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 简述：联播频道列表
 */
public class CarsoulProgramListBean implements Parcelable{

    /**
     * Raw response fields; count, not data.size(), sets the wrap point in setCurrentChannelPos.
     */
    private int code;
    private String message;
    private int count;

    private List<DataBean> data;
    /**
     * Indexes into data for the selected channel and the one after it, kept in step by
     * setCurrentChannelPos.
     */
    private int currentChannelPos = 0;
    private int nextChannelPos = 0;

    /**
     * Requires data to be non-null and currentChannelPos to be in range, otherwise List.get
     * throws.
     */
    public DataBean getCurrentChannel() {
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Linear scan that returns the first channel whose station_id matches, or null when none does.
     */
    public DataBean getChannelBeanWithId(int id) {
        DataBean channelBean = null;
        Iterator<DataBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            DataBean item = iterator.next();
            if (item.getStation_id() == id) {
                channelBean = item;
                break;
            }
        }
        return channelBean;
    }

    /**
     * Returns the index of the first matching channel, but 0 when no channel matches, so a miss
     * looks the same as a match at the first position.
     */
    public int getChannelPosWithId(int id) {
        int index = 0;
        for (int i=0;i<data.size();i++) {
            if (data.get(i).getStation_id()==id) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public String toString() {
        return "CarsoulProgramListBean [code=" + code + ", message=" + message + ", count=" + count + ", data=" + data + "]";
    }

    /**
     * One channel: its schedule list, a wrapper list used for display, and cursor positions into
     * each. It is Serializable so it can travel inside the parent's Parcel through writeList.
     */
    public static class DataBean implements Serializable{
        private int id;
        private int station_id;
        private int type;
        private String title;

        private List<ListBean> list;
        /**
         * Cursor into list; nextProgramPosition follows it and wraps to 0, see
         * setCurrentProgramPosition.
         */
        private int currentProgramPosition = 0;
        private int nextProgramPosition = 0;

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Reads currentShowProgramPosition, which only setCurrentShowProgramPosition sets,
         * normally through the search in getCurrentShowProgramPosition; call that first to get an
         * up-to-date result.
         */
        public WrapperBean getCurentWraperProgram(){
            WrapperBean bean = wrapperList.get(currentShowProgramPosition);

            return bean;
        }

        public WrapperBean getNextWraperProgram(){
            // nextShowProgramPosition wraps to 0 after the last wrapper, so this returns the first
            // entry when the current one is last.
            WrapperBean bean = wrapperList.get(nextShowProgramPosition);
            return bean;
        }
        public ListBean getCurrentProgram() {
            return list.get(currentProgramPosition);
        }

        public ListBean getLastProgram() {
            // Previous program without wrap-around: null at position 0.
            if(currentProgramPosition == 0){
                return null;
            }else {
                return list.get(currentProgramPosition - 1);
            }
        }

        public ListBean getAdNextProgram() {
            // Following program without wrap-around: null for a missing or empty list and at the
            // last index, unlike getNextProgram, whose position wraps to 0.
            if(list == null || list.size() == 0){
                return null;
            }
            if(currentProgramPosition == list.size() - 1){
                return null;
            }else {
                return list.get(currentProgramPosition + 1);
            }
        }

        public ListBean getNextProgram() {
            return list.get(nextProgramPosition);
        }

        //判断当前时间是否处在播放时间范围内
        private boolean isDateCheckedin(long currentTime, ListBean beanBean) {
            // Tests a half-open window, begin <= now < end, where a non-empty adEndTime replaces
            // endTime. Example: begin 10:00:00, end 10:30:00 and now exactly 10:30:00 gives false.
            // Both strings are parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone,
            // and a parse failure yields false.
            boolean isCheckedIn = false;;
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date beginDate = null;
            Date endDate = null;
            String startTime = beanBean.beginTime;
            String endTime = beanBean.endTime;
            if (beanBean.getAdEndTime() != null && !"".equals(beanBean.getAdEndTime())){
                endTime = beanBean.getAdEndTime();
            }
            try {
                beginDate = dateFormater.parse(startTime);
                endDate = dateFormater.parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return isCheckedIn;
            }
            //成立的条件  当前时间不小于开始时间  小于结束时间

            if (  (beginDate.getTime()<=currentTime&&endDate.getTime() > currentTime )) {
                isCheckedIn = true;
            }

            return isCheckedIn;
        }

        /**
         * 二分查找
         *
         * @return
         */
        private int binarySearch(long currentTime, List<ListBean> channelInfoList, int low, int high) {

            // Recursive search for the program covering currentTime between low and high, assuming
            // the list is ordered by time. Returns -1 for an empty range (high <= low) or no
            // match, 0 if a midpoint entry fails to parse, and otherwise the index, which is also
            // stored through setCurrentProgramPosition. Example with 5 programs, low 0 and high 4:
            // mid is 2; if now is before program 2 begins it recurses on 0..2 with mid 1; if now
            // is after program 1 ends it recurses on 1..2, where both ends are tested directly.
            int currentChannelIndex = 0;
            int size = channelInfoList.size();
            int mid = 0;
            if (high <= low) {
                currentChannelIndex = -1;
            } else if ((high - low) == 1) {
                if (isDateCheckedin(currentTime, channelInfoList.get(low))) {
                    currentChannelIndex = low;
                    setCurrentProgramPosition(currentChannelIndex);

                } else if (isDateCheckedin(currentTime, channelInfoList.get(high))) {
                    currentChannelIndex = high;
                    setCurrentProgramPosition(currentChannelIndex);

                } else {
                    currentChannelIndex = -1;
                }


            } else {
                // Midpoint computed as low plus half the span, which avoids overflowing low +
                // high.
                mid = low + (high - low) / 2;
                LogUtils.v("StandCarouseVideoView", "go to binarySearch mid=" + mid + "  size=" + size + " low=" + low + " high=" + high);

                ListBean beanBean = channelInfoList.get(mid);

                String start = beanBean.beginTime;
                // This midpoint test uses endTime as it is, without the adEndTime override that
                // isDateCheckedin applies.
                String end = beanBean.endTime;
                SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date beginDate = null;
                Date endDate = null;
                try {
                    beginDate = dateFormater.parse(start);
                    endDate = dateFormater.parse(end);
                } catch (ParseException e) {
                    e.printStackTrace();
                    currentChannelIndex = 0;
                    return currentChannelIndex;
                }
                long currentTimeLong = currentTime;
                long beginTime = beginDate.getTime();
                long endTime = endDate.getTime();

                if (beginTime <= currentTimeLong && endTime > currentTimeLong) {
                    currentChannelIndex = mid;
                    setCurrentProgramPosition(currentChannelIndex);
                    LogUtils.v("StandCarouseVideoView", "find channel index success index = " + currentChannelIndex + "  size=" + size + " low=" + low + " high=" + high);
                } else {

                    if (currentTimeLong < beginTime) {
                        // Now lies before mid, so the lower part is searched with mid kept as its
                        // upper bound.
                        currentChannelIndex = binarySearch(currentTimeLong, channelInfoList, low, mid);
                    } else if (currentTimeLong > endTime) {
                        currentChannelIndex = binarySearch(currentTimeLong, channelInfoList, mid, high);
                    } else {
                        // Reached only when now equals endTime exactly, which the window excludes;
                        // treated as not found.
                        currentChannelIndex = -1;
                    }

                }


            }

            return currentChannelIndex;
        }

        public int resetCurrPlayPos(){
            // Searches the whole schedule with the current clock and updates
            // currentProgramPosition on a hit; returns 0 for a null or empty list and -1 when no
            // program covers now.
            Date date = new Date();

            if(list == null || list.isEmpty()){
                return 0;
            }

            return binarySearch(date.getTime(), list, 0, list.size() - 1);
        }

        /**
         * Display schedule of wrappers, each exposing its program through data;
         * binarySearchWrapper searches it and the show positions index it.
         */
        private List<WrapperBean> wrapperList;

        public List<WrapperBean> getWrapperData()
        {
            return this.wrapperList;
        }

        public void setWrapperData(List<WrapperBean> wrapperData)
        {
            this.wrapperList = wrapperData;
        }

        @Override
        public String toString() {
            return "DataBean [id=" + id + ", station_id=" + station_id + ", type=" + type + ", title=" + title + ", list=" + list + "]";
        }

        public int getCurrentProgramPosition() {
            return currentProgramPosition;
        }

        public void setCurrentProgramPosition(int currentProgramPosition) {
            // Also derives the next position with wrap-around: in a list of 5, position 2 gives
            // next 3 and position 4 gives next 0. With an empty list only the current position is
            // stored.
            this.currentProgramPosition = currentProgramPosition;
            if(list.size() > 0){
                if(this.currentProgramPosition<list.size()-1){
                    setNextProgramPosition(this.currentProgramPosition + 1);
                }else {
                    setNextProgramPosition(0);
                }
            }
        }

        public int getRealShowPosByCallBack(){
            // Maps the current program to its index in wrapperList by id. It first walks back to
            // the nearest program whose type is not "3" through getCurrentShowProgram, then
            // returns the first wrapper whose data id equals that program's id, or -1 when there
            // are no wrappers or no match.
            if(wrapperList == null || wrapperList.size() == 0){
                return -1;
            }

            ListBean sourceBean = getCurrentShowProgram(currentProgramPosition);
            for (int i = 0; i < wrapperList.size(); i++){
                WrapperBean wrapperBean = wrapperList.get(i);
                if(wrapperBean.data.getId().equals(sourceBean.getId())){
                    return i;
                }
            }
            return -1;
        }

        public ListBean getCurrentShowProgram(int currentProgramPosition){
            // Walks backward from the given index to the first program whose type is not "3". If
            // the walk reaches index 0 still on type "3", or the start is negative, it returns the
            // last wrapper's program instead. Example with types 1, 3, 3 and start 2: positions 2
            // and 1 are skipped and position 0 is returned. Needs a non-empty wrapperList even
            // though it reads list.
            if(wrapperList == null || wrapperList.size() == 0){
                return null;
            }

            if (currentProgramPosition >= 0){
                while (currentProgramPosition >= 0){
                    if(!list.get(currentProgramPosition).getType().equals("3")){
                        return list.get(currentProgramPosition);
                    }else {
                        if(currentProgramPosition == 0){
                            return wrapperList.get(wrapperList.size() - 1).data;
                        }
                    }

                    currentProgramPosition--;
                }
                return wrapperList.get(wrapperList.size() - 1).data;
            }else {
                return wrapperList.get(wrapperList.size() - 1).data;
            }
        }

        public ListBean getNextShowProgram(int nextProgramPosition){
            // Walks forward from the index after the given one to the first program whose type is
            // not "3". If none remains, or the start is already at or past the last index, it
            // returns the first wrapper's program. Example with types 1, 3, 3, 1 and start 0:
            // positions 1 and 2 are skipped and position 3 is returned.
            if(wrapperList == null || wrapperList.size() == 0){
                return null;
            }

            if (nextProgramPosition < list.size() - 1 ){
                while (nextProgramPosition < list.size() - 1){
                    if(!list.get(nextProgramPosition + 1).getType().equals("3")){
                        return list.get(nextProgramPosition + 1);
                    }else {
                        if(nextProgramPosition == list.size() - 1){
                            return wrapperList.get(0).data;
                        }
                    }

                    nextProgramPosition++;
                }

                return wrapperList.get(0).data;
            }else {
                return wrapperList.get(0).data;
            }
        }

        /**
         * 二分查找
         *
         * @return
         */
        private int binarySearchWrapper(long currentTime, List<WrapperBean> wrapList, int low, int high) {

            // Same search as binarySearch, run over the wrapper data and updating the show
            // positions instead; here the midpoint test also honours a non-empty adEndTime,
            // matching isDateCheckedin. Returns -1 for an empty range or no match and 0 if a
            // midpoint entry fails to parse.
            int currentChannelIndex = 0;
            int mid = 0;
            if (high <= low) {
                currentChannelIndex = -1;
            } else if ((high - low) == 1) {
                if (isDateCheckedin(currentTime, wrapList.get(low).data)) {
                    currentChannelIndex = low;
                    setCurrentShowProgramPosition(currentChannelIndex);
                } else if (isDateCheckedin(currentTime, wrapList.get(high).data)) {
                    currentChannelIndex = high;
                    setCurrentShowProgramPosition(currentChannelIndex);
                } else {
                    currentChannelIndex = -1;
                }


            } else {
                mid = low + (high - low) / 2;


                ListBean beanBean = wrapList.get(mid).data;

                String start = beanBean.beginTime;
                String end = beanBean.endTime;
                if (beanBean.getAdEndTime() != null && !"".equals(beanBean.getAdEndTime())){
                    end = beanBean.getAdEndTime();
                }
                SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date beginDate = null;
                Date endDate = null;
                try {
                    beginDate = dateFormater.parse(start);
                    endDate = dateFormater.parse(end);
                } catch (ParseException e) {
                    e.printStackTrace();
                    currentChannelIndex = 0;
                    return currentChannelIndex;
                }
                long currentTimeLong = currentTime;
                long beginTime = beginDate.getTime();
                long endTime = endDate.getTime();

                if (beginTime <= currentTimeLong && endTime > currentTimeLong) {
                    currentChannelIndex = mid;
                    setCurrentShowProgramPosition(currentChannelIndex);
                } else {

                    if (currentTimeLong < beginTime) {
                        currentChannelIndex = binarySearchWrapper(currentTimeLong, wrapList, low, mid);
                    } else if (currentTimeLong > endTime) {
                        currentChannelIndex = binarySearchWrapper(currentTimeLong, wrapList, mid, high);
                    } else {
                        currentChannelIndex = -1;
                    }

                }


            }

            return currentChannelIndex;
        }
        public int getCurrentShowProgramPosition() {
            // Although named as a getter, this runs the wrapper search with the current clock and,
            // on a hit, updates currentShowProgramPosition and nextShowProgramPosition; it returns
            // -1 when there are no wrappers or nothing covers now.
            if(wrapperList == null || wrapperList.isEmpty()){
                return -1;
            }

            return binarySearchWrapper(new Date().getTime(), wrapperList, 0, wrapperList.size() - 1);
        }
        /**
         * Cursors into wrapperList, both starting at 0 and changed through
         * setCurrentShowProgramPosition.
         */
        private int currentShowProgramPosition = 0;
        private int nextShowProgramPosition = 0;

        public void setCurrentShowProgramPosition(int currentShowProgramPosition) {
            // Same wrap rule as setCurrentProgramPosition, applied to wrapperList, which must
            // already be set.
            this.currentShowProgramPosition = currentShowProgramPosition;
            if(wrapperList.size() > 0){
                if(this.currentShowProgramPosition<wrapperList.size()-1){
                    setNextShowProgramPosition(this.currentShowProgramPosition + 1 );
                }else {
                    setNextShowProgramPosition(0);
                }
            }
        }

        public int setNextShowProgramPosition(int nextShowProgramPosition) {
            // Stores and returns the value without a range check.
            this.nextShowProgramPosition = nextShowProgramPosition;
            return this.nextShowProgramPosition;
        }

        public int getNextProgramPosition() {
            return nextProgramPosition;
        }

        public void setNextProgramPosition(int nextProgramPosition) {
            this.nextProgramPosition = nextProgramPosition;
        }

        /**
         * One scheduled item. Its times are yyyy-MM-dd HH:mm:ss strings parsed by the searches; a
         * non-empty adEndTime replaces endTime in the window tests, and the show-program walks
         * skip entries of type "3".
         */
        public static class ListBean implements Serializable {
            private String id;
            private String station_id;
            private String epg_id;
            private String title;
            private String type;
            private String playDate;
            private String duration;
            private String ad_duration;
            private String beginTime;
            private String endTime;
            private String adEndTime;
            private String vt;
            private String traceId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStation_id() {
                return station_id;
            }

            public void setStation_id(String station_id) {
                this.station_id = station_id;
            }

            public String getEpg_id() {
                return epg_id;
            }

            public void setEpg_id(String epg_id) {
                this.epg_id = epg_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPlayDate() {
                return playDate;
            }

            public void setPlayDate(String playDate) {
                this.playDate = playDate;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getAd_duration() {
                return ad_duration;
            }

            public void setAd_duration(String ad_duration) {
                this.ad_duration = ad_duration;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getAdEndTime() {
                return adEndTime;
            }

            public void setAdEndTime(String adEndTime) {
                this.adEndTime = adEndTime;
            }

            public String getVt() {
                return vt;
            }

            public void setVt(String vt) {
                this.vt = vt;
            }

            public String getTraceId() {
                return traceId;
            }

            public void setTraceId(String traceId) {
                this.traceId = traceId;
            }

            public String getFtAll() {
                return ftAll;
            }

            public void setFtAll(String ftAll) {
                this.ftAll = ftAll;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            /**
             * Declared after their accessors; they are serialized along with the other fields of
             * the item.
             */
            private String ftAll;
            private String describe;

            @Override
            public String toString() {
                return "ListBean [id=" + id + ", station_id=" + station_id + ", epg_id=" + epg_id + ", title=" + title +
                        ", type=" + type + ", playDate=" + playDate + ", duration=" + duration + ", ad_duration=" + ad_duration +
                        ", beginTime=" + beginTime + ", endTime=" + endTime + ", adEndTime=" + adEndTime + ", vt=" + vt +
                        ", traceId=" + traceId + ", ftAll=" + ftAll + ", describe=" + describe + "]";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: code, message, count, data,
        // currentChannelPos, nextChannelPos; writeList serializes each DataBean.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeInt(this.count);
        dest.writeList(this.data);
        dest.writeInt(this.currentChannelPos);
        dest.writeInt(this.nextChannelPos);
    }

    public CarsoulProgramListBean() {
    }

    protected CarsoulProgramListBean(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.count = in.readInt();
        // A fresh list is needed because readList appends into the list it is given; DataBean's
        // class loader resolves the serialized channels.
        this.data = new ArrayList<DataBean>();
        in.readList(this.data, DataBean.class.getClassLoader());
        this.currentChannelPos = in.readInt();
        this.nextChannelPos = in.readInt();
    }

    /**
     * Parcelable factory the framework uses to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<CarsoulProgramListBean> CREATOR = new Parcelable.Creator<CarsoulProgramListBean>() {
        @Override
        public CarsoulProgramListBean createFromParcel(Parcel source) {
            return new CarsoulProgramListBean(source);
        }

        @Override
        public CarsoulProgramListBean[] newArray(int size) {
            return new CarsoulProgramListBean[size];
        }
    };

    public int getCurrentChannelPos() {
        return currentChannelPos;
    }

    /**
     * current channel index start with 0
     * @param currentChannelPos
     */
    public void setCurrentChannelPos(int currentChannelPos) {
        this.currentChannelPos = currentChannelPos;
        // The wrap uses the count field, not data.size(): with count 3, position 0 gives next 1
        // and position 2 gives next 0. No range check is made.
        if(this.currentChannelPos < count - 1){
            setNextChannelPos(this.currentChannelPos + 1);
        }else {
            this.setNextChannelPos(0);
        }
    }

    public int getNextChannelPos() {
        return nextChannelPos;
    }

    public void setNextChannelPos(int nextChannelPos) {
        this.nextChannelPos = nextChannelPos;
    }
}
