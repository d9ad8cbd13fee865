/*
 * Group-match home item: keeps the item bean in the base wrapper and adds a GroupMatchSchedule
 * plus an integer type, which setGroupMatchSchedule always sets together.
 */
package com.ixraren.tvsports.model.homenew.holder;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.schedule.GroupMatchSchedule;

public class HomeGroupMatchDataWrapper extends HomeItemDataBaseWrapper<HomeNavigationScreenItemDataBean> {
    private GroupMatchSchedule groupMatchSchedule;
    public static final int GROUP_MATCH_LOAD_COMPLETE = 0;
    /**
     * Stays -1 until setGroupMatchSchedule is called; the constructor touches neither this nor the
     * schedule, which starts null.
     */
    private int data_type = -1;

    public HomeGroupMatchDataWrapper(HomeNavigationScreenItemDataBean homeNavigationScreenItemDataBean,
                                     int pageItemViewType, int rvLinearScrollDirection, String screenIndex, String screenName) {
        super(homeNavigationScreenItemDataBean, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }

    public int getData_type() {
        return data_type;
    }

    public GroupMatchSchedule getGroupMatchSchedule() {
        return groupMatchSchedule;
    }

    public void setGroupMatchSchedule(GroupMatchSchedule matchSchedule, int data_type) {
        this.groupMatchSchedule = matchSchedule;
        this.data_type = data_type;
    }
}
