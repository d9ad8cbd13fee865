/*
 * Flattens several home-page model item types into one Serializable bean that the home UI can
 * share. Five static factories copy the same sixteen fields from recommendation-model and
 * second-screen-model items, with timeState supplied by the caller and not by the source. The
 * convenience constructors set only a few fields, such as title, logo and menu list, and leave
 * everything else at its default. MenuBean describes the menu entries of a competition item.
 */
package com.ixraren.tvsports.model.home;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBean implements Serializable {

    /**
     * Layout codes for layout_type: 1 and 2 are the live layouts, and 5 and 6 are horizontal and
     * vertical.
     */
    public static final int LAYOUT_TYPE_HORIZONTAL = 5;

    public static final int LAYOUT_TYPE_VERTICAL = 6;
    public static final int LAYOUT_TYPE_LIVE_SPECIAL = 1;
    public static final int LAYOUT_TYPE_LIVE_NORMAL = 2;
    /**
     * The STATE codes reuse the numbers 1, 2 and 5 from the layout codes, so they belong only in
     * timeState and must not be compared with layout_type.
     */
    public static final int STATE_FUTURE = 1;   // 未来
    public static final int STATE_FUTURE_TODAY = 2;  // 即将开始&&赛程时间为今天
    public static final int STATE_LIVE = 3; // 直播中
    public static final int STATE_LOOK_BACK = 4; // 直播结束并且允许回看
    public static final int STATE_END = 5; // 结束
    public int content_type;
    public int content_id;
    /**
     * livePay and vodPay have getters and no setters, and only the factories assign them, so a
     * bean built through a constructor reports false for both.
     */
    private boolean livePay;
    private boolean vodPay;
    public int live_id;
    public int vod_id;
    public String payBadge;
    public String station_id;
    public String start_time;
    public String end_time;
    public int layout_type;
    public int timeState;
    private boolean isFullMatch;
    public String title;
    public String catalog_param;
    public String list_logo;
    /**
     * cornerBlock 2 puts the corner mark on the left, and any other value, 0 included, does not.
     */
    public int cornerBlock;
    public ArrayList<MenuBean> competitionMenuList;


    public View target;

    private int special_template;

    /** The corner mark sits on the left when cornerBlock is 2. */
    public boolean showMarkViewOnLeft() {
        return cornerBlock == 2;
    }

    public int getSpecial_template() {
        return special_template;
    }

    public void setSpecial_template(int special_template) {
        this.special_template = special_template;
    }

    /**
     * The factories start from this constructor, with every field at its default of 0, false or
     * null.
     */
    public HomeBean() {

    }

    /**
     * Sets only content_type and catalog_param; all other fields stay at their defaults.
     */
    public HomeBean(int content_type, String catalog_param) {
        this.content_type = content_type;
        this.catalog_param = catalog_param;
    }

    /**
     * Builds a menu-style entry with no ids, times or pay flags.
     */
    public HomeBean(int content_type, String title, String list_logo, ArrayList<MenuBean> competitionMenuList) {
        this.content_type = content_type;
        this.title = title;
        this.list_logo = list_logo;
        this.competitionMenuList = competitionMenuList;
    }


    /**
     * Same as the four-argument constructor except that content_type is left at 0.
     */
    public HomeBean(String title, String list_logo, ArrayList<MenuBean> competitionMenuList) {
        this.title = title;
        this.list_logo = list_logo;
        this.competitionMenuList = competitionMenuList;
    }


    public boolean isLivePay() {
        return livePay;
    }

    public boolean isVodPay() {
        return vodPay;
    }

    /**
     * Unlike the other four factories, this one fills vodPay from the catalog bean's isLookBackPay
     * and not from an isVodPay getter. catalog_param, list_logo, competitionMenuList and target
     * stay null.
     */
    public static HomeBean fromCatalogBean(HomeRecommendModel.DataBean.CatalogBean catalogBean, int timeState) {
        HomeBean homeBean = new HomeBean();
        homeBean.content_type = catalogBean.getContent_type();
        homeBean.content_id = catalogBean.getContent_id();
        homeBean.live_id = catalogBean.getLive_id();
        homeBean.vod_id = catalogBean.getVod_id();
        homeBean.livePay = catalogBean.isLivePay();
        homeBean.vodPay = catalogBean.isLookBackPay();
        homeBean.payBadge = catalogBean.getPayBadge();
        homeBean.station_id = catalogBean.getStation_id();
        // The state comes from the argument, so the caller decides it: passing STATE_LIVE gives
        // timeState 3 whatever the catalog bean holds.
        homeBean.timeState = timeState;
        homeBean.layout_type = catalogBean.getLayout_type();
        homeBean.start_time = catalogBean.getStart_time();
        homeBean.end_time = catalogBean.getEnd_time();
        homeBean.isFullMatch = catalogBean.isFullMatch();
        homeBean.title = catalogBean.getTitle();
        homeBean.special_template = catalogBean.getSpecial_template();
        homeBean.cornerBlock = catalogBean.getCornerBlock();
        return homeBean;
    }

    /**
     * This method and the other fromVerticalBean overload differ only in the parameter type
     * (recommendation model here, second-screen model below), so the argument's static type picks
     * which one runs.
     */
    public static HomeBean fromVerticalBean(HomeRecommendModel.DataBean.VerticalBean verticalBean, int timeState) {
        HomeBean homeBean = new HomeBean();
        homeBean.content_type = verticalBean.getContent_type();
        homeBean.content_id = verticalBean.getContent_id();
        homeBean.live_id = verticalBean.getLive_id();
        homeBean.vod_id = verticalBean.getVod_id();
        homeBean.vodPay = verticalBean.isVodPay();
        homeBean.payBadge = verticalBean.getPayBadge();
        homeBean.station_id = verticalBean.getStation_id();
        homeBean.timeState = timeState;
        homeBean.livePay = verticalBean.isLivePay();
        homeBean.layout_type = verticalBean.getLayout_type();
        homeBean.start_time = verticalBean.getStart_time();
        homeBean.end_time = verticalBean.getEnd_time();
        homeBean.isFullMatch = verticalBean.isFullMatch();
        homeBean.title = verticalBean.getTitle();
        homeBean.special_template = verticalBean.getSpecial_template();
        homeBean.cornerBlock = verticalBean.getCornerBlock();
        return homeBean;
    }

    public static HomeBean fromHorizontalBean(HomeRecommendModel.DataBean.HorizontalBean horizontalBean, int timeState) {
        HomeBean homeBean = new HomeBean();
        homeBean.content_type = horizontalBean.getContent_type();
        homeBean.content_id = horizontalBean.getContent_id();
        homeBean.live_id = horizontalBean.getLive_id();
        homeBean.vod_id = horizontalBean.getVod_id();
        homeBean.vodPay = horizontalBean.isVodPay();
        homeBean.payBadge = horizontalBean.getPayBadge();
        homeBean.station_id = horizontalBean.getStation_id();
        homeBean.timeState = timeState;
        homeBean.livePay = horizontalBean.isLivePay();
        homeBean.layout_type = horizontalBean.getLayout_type();
        homeBean.start_time = horizontalBean.getStart_time();
        homeBean.end_time = horizontalBean.getEnd_time();
        homeBean.isFullMatch = horizontalBean.isFullMatch();
        homeBean.title = horizontalBean.getTitle();
        homeBean.special_template = horizontalBean.getSpecial_template();
        homeBean.cornerBlock = horizontalBean.getCornerBlock();
        return homeBean;
    }

    /**
     * Copies the same sixteen fields as the recommendation-model version, reading from the
     * second-screen vertical item.
     */
    public static HomeBean fromVerticalBean(HomeSecondScreenModel.DataBean.VerticalBean verticalBean, int timeState) {
        HomeBean homeBean = new HomeBean();
        homeBean.content_type = verticalBean.getContent_type();
        homeBean.content_id = verticalBean.getContent_id();
        homeBean.live_id = verticalBean.getLive_id();
        homeBean.vod_id = verticalBean.getVod_id();
        homeBean.vodPay = verticalBean.isVodPay();
        homeBean.payBadge = verticalBean.getPayBadge();
        homeBean.station_id = verticalBean.getStation_id();
        homeBean.timeState = timeState;
        homeBean.livePay = verticalBean.isLivePay();
        homeBean.layout_type = verticalBean.getLayout_type();
        homeBean.start_time = verticalBean.getStart_time();
        homeBean.end_time = verticalBean.getEnd_time();
        homeBean.isFullMatch = verticalBean.isFullMatch();
        homeBean.title = verticalBean.getTitle();
        homeBean.special_template = verticalBean.getSpecial_template();
        homeBean.cornerBlock = verticalBean.getCornerBlock();
        return homeBean;
    }

    /**
     * Second-screen horizontal counterpart; the field copying is the same as in the other
     * factories.
     */
    public static HomeBean fromHorizontalBean(HomeSecondScreenModel.DataBean.HorizontalBean horizontalBean, int timeState) {
        HomeBean homeBean = new HomeBean();
        homeBean.content_type = horizontalBean.getContent_type();
        homeBean.content_id = horizontalBean.getContent_id();
        homeBean.live_id = horizontalBean.getLive_id();
        homeBean.vod_id = horizontalBean.getVod_id();
        homeBean.vodPay = horizontalBean.isVodPay();
        homeBean.payBadge = horizontalBean.getPayBadge();
        homeBean.station_id = horizontalBean.getStation_id();
        homeBean.timeState = timeState;
        homeBean.livePay = horizontalBean.isLivePay();
        homeBean.layout_type = horizontalBean.getLayout_type();
        homeBean.start_time = horizontalBean.getStart_time();
        homeBean.end_time = horizontalBean.getEnd_time();
        homeBean.isFullMatch = horizontalBean.isFullMatch();
        homeBean.title = horizontalBean.getTitle();
        homeBean.special_template = horizontalBean.getSpecial_template();
        homeBean.cornerBlock = horizontalBean.getCornerBlock();
        return homeBean;
    }

    /**
     * Small horizontal items from the second screen map onto the same fields; no separate layout
     * code is set here, since layout_type is copied from the source.
     */
    public static HomeBean fromSmallHorizontalBean(HomeSecondScreenModel.DataBean.SmallHorizontalBean smallHorizontalBean, int timeState) {
        HomeBean homeBean = new HomeBean();
        homeBean.content_type = smallHorizontalBean.getContent_type();
        homeBean.content_id = smallHorizontalBean.getContent_id();
        homeBean.live_id = smallHorizontalBean.getLive_id();
        homeBean.vod_id = smallHorizontalBean.getVod_id();
        homeBean.vodPay = smallHorizontalBean.isVodPay();
        homeBean.payBadge = smallHorizontalBean.getPayBadge();
        homeBean.station_id = smallHorizontalBean.getStation_id();
        homeBean.timeState = timeState;
        homeBean.livePay = smallHorizontalBean.isLivePay();
        homeBean.layout_type = smallHorizontalBean.getLayout_type();
        homeBean.start_time = smallHorizontalBean.getStart_time();
        homeBean.end_time = smallHorizontalBean.getEnd_time();
        homeBean.isFullMatch = smallHorizontalBean.isFullMatch();
        homeBean.title = smallHorizontalBean.getTitle();
        homeBean.special_template = smallHorizontalBean.getSpecial_template();
        homeBean.cornerBlock = smallHorizontalBean.getCornerBlock();
        return homeBean;
    }

    /**
     * One entry in competitionMenuList. It implements Serializable so that a serialized HomeBean
     * can carry its menu list. Its content_type is a String, unlike HomeBean's int field of the
     * same name.
     */
    public static class MenuBean implements Serializable {
        public String nav_name;
        public String content_type;
        public int nav_type;
        public int id;

        public MenuBean(String nav_name, String content_type, int nav_type, int id) {
            this.nav_name = nav_name;
            this.content_type = content_type;
            this.nav_type = nav_type;
            this.id = id;
        }
    }
}
