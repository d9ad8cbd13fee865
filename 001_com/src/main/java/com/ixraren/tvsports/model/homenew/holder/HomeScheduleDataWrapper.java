/*
 * Schedule home item: setScheduleData stores a game list, a separate total count and a type, and
 * getDateList turns the games' start times into one date tab per distinct day. upi and curl are
 * plain strings set and read independently.
 */
package com.ixraren.tvsports.model.homenew.holder;

import com.ixraren.tvsports.adapter.VipDateAdapter;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class HomeScheduleDataWrapper extends HomeItemDataBaseWrapper<HomeNavigationScreenItemDataBean> {
    private List<GameItem> scheduleGames;
    private int allSize;
    private String upi;
    private String curl;
    public static final int SCHEDULE_DATA_TYPE_NODATA = 1;
    public static final int SCHEDULE_DATA_TYPE_NORMAL = 2;
    protected int data_type = -1;

    public HomeScheduleDataWrapper(HomeNavigationScreenItemDataBean homeNavigationScreenItemDataBean,
                                   int pageItemViewType, int rvLinearScrollDirection, String screenIndex, String screenName) {
        super(homeNavigationScreenItemDataBean, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }

    public int getAllSize() {
        return allSize;
    }

    public List<GameItem> getScheduleGames() {
        return scheduleGames;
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
     * Stores the list reference as given; getDateList needs it non-null, since it iterates
     * scheduleGames without a check.
     */
    public void setScheduleData(List<GameItem> games, int allsize, int data_type) {
        this.scheduleGames = games;
        this.allSize = allsize;
        this.data_type = data_type;
    }

    /**
     * Formats each game's startTime in milliseconds as a month-day string in the default time
     * zone, using the two fixed labels instead for today's and tomorrow's games, and writes that
     * label back into each GameItem through setFormatDate. The LinkedHashSet drops repeats while
     * keeping first-seen order, e.g. games on today, today, tomorrow and a later day give three
     * items in that order. The last item gets its line hidden; an empty game list yields an empty
     * list.
     */
    public List<VipDateAdapter.VipDateItem> getDateList() {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        String matchDate;
        String formatDate;
        String today = format.format(new Date());
        // 7 is only the initial capacity; more distinct days are still accepted.
        LinkedHashSet<String> set = new LinkedHashSet<>(7);
        GameItem gameItem;
        // Tomorrow is taken as now plus 86,400,000 ms; that product fits in an int.
        String tomorrow = format.format(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24)); // 明天日期

        for (int i = 0; i < scheduleGames.size(); i++) {
            matchDate = format.format(new Date(scheduleGames.get(i).startTime));
            if (matchDate.equals(today)) {
                formatDate = "今天";
            } else if (matchDate.equals(tomorrow)) {
                formatDate = "明天";
            } else {
                formatDate = matchDate;
            }
            set.add(formatDate);

            gameItem = scheduleGames.get(i);
            gameItem.setFormatDate(formatDate);
        }

        Iterator<String> iterator = set.iterator();

        String date;
        List<VipDateAdapter.VipDateItem> dateItems = new ArrayList<>();
        while (iterator.hasNext()) {
            date = iterator.next();
            dateItems.add(new VipDateAdapter.VipDateItem(date));
        }
        if (!dateItems.isEmpty())
            dateItems.get(dateItems.size() - 1).setLineHidden(true);
        return dateItems;
    }
}
