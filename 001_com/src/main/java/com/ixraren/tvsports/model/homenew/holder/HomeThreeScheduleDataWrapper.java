/*
 * Holds one home-screen schedule row: the navigation item goes to the base wrapper, and this class
 * adds a list of recommended games, a hot-match count kept as text, and a data type marking the
 * list as error, normal or no-data. setScheduleData fills all three together; until it is called
 * the games are null, the count is "0" and the type is -1.
 */
package com.ixraren.tvsports.model.homenew.holder;

import com.ixraren.tvsports.model.home.HomeThreeGameScheduleBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;

import java.util.List;

public class HomeThreeScheduleDataWrapper extends HomeItemDataBaseWrapper<HomeNavigationScreenItemDataBean> {

    public static final int SCHEDULE_DATA_TYPE_ERROR = 1;
    public static final int SCHEDULE_DATA_TYPE_NORMAL = 2;
    public static final int SCHEDULE_DATA_TYPE_NODATA = 33;

    private List<HomeThreeGameScheduleBean.RecommendScheduleItem> scheduleGames;

    /**
     * -1 matches none of the SCHEDULE_DATA_TYPE constants, so it marks a row whose schedule data
     * has not been set.
     */
    protected int data_type = -1;
    private String hotMatchSize = "0";

    private String upi;

    private String curl;

    public String getHotMatchSize() {
        return hotMatchSize;
    }

    public List<HomeThreeGameScheduleBean.RecommendScheduleItem> getScheduleGames() {
        return scheduleGames;
    }

    public HomeThreeScheduleDataWrapper(HomeNavigationScreenItemDataBean data, int position, int viewType, String uri, String upi) {
        super(data, position, viewType, uri, upi);
    }

    public int getDataType() {
        return data_type;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public String getUpi() {
        return upi;
    }

    public String getCurl() {
        return curl;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here.
     */
    public void setScheduleData(List<HomeThreeGameScheduleBean.RecommendScheduleItem> games, String hotSize, int type) {
        this.scheduleGames = games;
        this.hotMatchSize = hotSize;
        this.data_type = type;
    }

}
