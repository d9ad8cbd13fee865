/*
 * Shared fields and constants for live hall list items: an id, date, time text, position and a
 * reservation flag. The section markers are the negative ids -3, -2 and -1, the type and show
 * codes are strings, and the thumbnail ids run from 0 for the default up to 4.
 */
package com.ixraren.tvsports.model;

public class BaseLiveHallItem {
    //标记比赛栏目
    public static final int SECTION_LIVE = -2;
    public static final int SECTION_LOOKBACK = -1;
    /**
     * 推荐栏目模拟的sectionID
     */
    public static final int SECTION_RECOMMEND = -3;
    /**
     * Type codes are strings, so compare them with equals, not ==.
     */
    public static final String TYPE_NONE = "-1";
    public static final String TYPE_GAME = "0";
    public static final String TYPE_SPORT = "1";
    public static final String TYPE_MUSIC = "2";

    //比赛id
    public String id;
    public int date;
    //时间显示
    public String listShowTimeStr;
    public int position;
    //是否已经预约
    public boolean isAppointmented;

    public static final String SHOW_FREE = "free";
    public static final String SHOW_PAYFIRST = "pay-first";

    //推荐界面比赛缩略图，默认图片ID为0
    public static final int THUMB_DEFAULT = 0;
    //推荐界面比赛缩略图，当前页面第一个推荐图片ID为1
    public static final int THUMB_RECOMMEND_0 = 1;
    //推荐界面比赛缩略图，当前页面第二个推荐图片ID为2
    public static final int THUMB_RECOMMEND_1 = 2;
    //推荐界面比赛缩略图，当前页面第三个推荐图片ID为3
    public static final int THUMB_RECOMMEND_2 = 3;
    //推荐界面比赛缩略图，当前页面第四个推荐图片ID为4
    public static final int THUMB_RECOMMEND_3 = 4;
}
