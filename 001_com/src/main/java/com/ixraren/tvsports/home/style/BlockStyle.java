package com.ixraren.tvsports.home.style;

/**
 * Layout style of a block. TITLE shares -1 with BlockContentType.TITLE.
 */
public interface BlockStyle {
    int TITLE = -1;
    int MAX_BLOCK = 7;
    int BIG_BLOCK = 9; // 精品推荐
    int MIDDLE_BLOCK = 12; // 赛事
    int RECOMMEND = 15;// 新精品推荐
    int SMALL_BLOCK = 16;// 标准图
    int STATISTIC = 17;// 数据
    int TIME_LINE = 18;// 大事件
    int LITTLE_BLOCK = 19;// 活动入口
    int GUIDE_VIDEO = 11;// 预告——轮播图
}
