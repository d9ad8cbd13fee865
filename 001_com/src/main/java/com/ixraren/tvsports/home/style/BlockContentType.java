package com.ixraren.tvsports.home.style;

/**
 * Content types of a home-page block. Several constants share one value, so a switch cannot list
 * both of those names.
 */
public interface BlockContentType {

    /****************分类*******************/
    int TITLE = -1;

    int CAROUSEL = 651;// 轮播图
    int LIVE_GUIDE =631;// 直播预约
    int VOD_GUIDE =630;// 点播预约
    int COMPETITION_ACTIVE = 641;// 赛事活动
    int SCHEDULE = 636;// 赛程预告
    int COMPOSITE = 695;// 综合资源位


    int TOPIC = 649;// 专题列表
    int LIVE = 648;// 直播列表
    int VOD = 647;// 回看列表

    int ALL_MATCH = 640;// 赛事大厅
    int MATCH = 637;// 赛事大厅

    int ALL_SCHEDULE = 635;// 赛程预告——全部
    int ALL_DATA = 646;// 积分榜
    int ALL_SECTION = 639;// 专题——全部
    int TOPIC_650 = 650;// 精彩专题
    int TOPIC_LIST = 632;// 轮播图——专题列表

    int STRIKER = 652;// 射手榜
    /**
     * Same value as ALL_DATA, and both mean 积分榜.
     */
    int INTEGRAL = 646;// 积分榜
    int ASSISTS = 653;// 助攻榜

    int VIP_642 = 642;// 赛事————轮次赛程图
    int VIP_643 = 643;// 赛事——赛程列表类型
    int VIP_644 = 644;// 活动——小分区
    int VIP_645 = 645;// 活动——综合资源位
    int DETAIL_683 = 683;// 详情页——barcode
    int DETAIL_684 = 684;// 详情页——数据
    int TOPIC_696 = 696;// 轮播图——h5专题
    int VIP_686 = 686;// 赛事——赛程列表类型—<日>
    int VIP_694 = 694;// 赛事——赛程列表类型—<积分>
    int H5_ACTIVE = 697;// h5活动
    int CAROUSEL_GUIDE = 655;// 轮播图预告
    int TIME_LINE=654;// 赛事/轮播图——时间轴


    int CAROUSEL_633=633;// pp轮播图


    int LITTLE_ACTIVE = -2002;//活动
    int SMALL_ACTIVE = -2003;//小分区活动
    int MIDDLE_ACTIVE = -2004;//中分区活动
    int BIG_ACTIVE = -2005;//大分区活动
    int MAX_ACTIVE = -2006;//大分区活动


    /**
     * The MAX_, MIDDLE_, SMALL_ and BIG_ values combine a size with a content type. They must stay
     * distinct from the plain type codes above.
     */
    int MAX_MATCH = 4459;//赛事大厅（轮次入口）
    int MIDDLE_MATCH = 7644;//赛事大厅（普通入口）
    int SMALL_MATCH = 10192;//赛事大厅（普通入口）

    int MAX_TOPIC_LIST = 4424;//专题列表
    int MIDDLE_TOPIC_LIST = 7584;//专题列表
    int SMALL_TOPIC_LIST = 10112;//专题列表
    int MAX_TOPIC = 4543;//专题
    int MIDDLE_TOPIC = 7788;//专题
    int SMALL_TOPIC = 10384;//专题

    int MAX_VOD = 4529;//回看
    int MIDDLE_VOD = 7764;//回看
    int SMALL_VOD = 10352;//回看

    int MAX_LIVE = 4536;//直播
    int MIDDLE_LIVE = 7776;//直播
    int SMALL_LIVE = 10368;//直播

    int MAX_CAROUSEL = 4557;// 轮播图
    int MIDDLE_CAROUSEL = 7812;// 轮播图
    int SMALL_CAROUSEL = 10416;// 轮播图

    int MAX_COMPOSITE = 4865;// 综合入口
    int MIDDLE_COMPOSITE = 8340;// 综合入口
    int SMALL_COMPOSITE = 11120;// 综合入口

    /**
     * Poster and activity types use negative values so they cannot collide with the server type
     * codes.
     */
    int MAX_POSTER=-1005;//海报
    int MIDDLE_POSTER=-1004;//海报
    int BIG_POSTER=-1003;//海报
    int SMALL_POSTER=-1002;//海报

    int BIG_LIVE=5832;//直播
    int BIG_VOD=5823;//点播
    int BIG_TOPIC=5841;//专题
    int BIG_TOPIC_LIST=5688;//专题列表
    int BIG_MATCH=5733;//赛况
    int BIG_CAROUSEL=5859;//轮播图
    int BIG_COMPOSITE=6255;//综合资源位
}
