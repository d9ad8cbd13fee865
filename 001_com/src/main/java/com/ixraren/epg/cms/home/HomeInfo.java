/*
 * Describes one home or category tile: its ids, layout and content codes, display strings and
 * images, and for catalog tiles a list of sub-categories. The factories set the public fields from
 * JSON, then call calcItemType to derive item_type from layout_type and icon. The static helpers
 * translate HomeInfo$ContentType to and from its string names.
 */
package com.ixraren.epg.cms.home;

import android.text.TextUtils;

import com.ixraren.epg.epg.list.ListCataInfo;

import java.util.ArrayList;

public class HomeInfo {

    public static final int HOME_LAYOUT_TYPE_UNKOWN         = 0;
    public static final int HOME_LAYOUT_TYPE_BIG            = 1;
    public static final int HOME_LAYOUT_TYPE_MIDDLE         = 2;
    public static final int HOME_LAYOUT_TYPE_SMALL          = 3;
    public static final int HOME_LAYOUT_TYPE_VIDEO          = 4;
    
    public static final int HOME_CONTENT_TYPE_UNKOWN        = 0;
    public static final int HOME_CONTENT_TYPE_VIDEO         = 1;
    public static final int HOME_CONTENT_TYPE_SPECIAL       = 2;
    public static final int HOME_CONTENT_TYPE_SPORT         = 3;
    public static final int HOME_CONTENT_TYPE_CAROUSEL      = 4;
    public static final int HOME_CONTENT_TYPE_HISTORY       = 53;
    public static final int HOME_CONTENT_TYPE_LOCALAPP      = 50;
    public static final int HOME_CONTENT_TYPE_HUASHU        = 51;
    public static final int HOME_CONTENT_TYPE_LIVE          = 52;

    public static final int HOME_CONTENT_TYPE_NORMAL        = 99;
    
    public static final int HOME_ITEM_TYPE_UNKOWN           = 0;
    public static final int HOME_ITEM_TYPE_NORMAL           = 1;
    public static final int HOME_ITEM_TYPE_VIDEO            = 2;
    public static final int HOME_ITEM_TYPE_BACKIMG          = 3;
    public static final int HOME_ITEM_TYPE_LIVE             = 4;
    public static final int HOME_ITEM_TYPE_SMALL_VER        = 5;
    public static final int HOME_ITEM_TYPE_SMALL_HOR        = 6;
    public static final int HOME_ITEM_TYPE_MIDDLE           = 7;
    public static final int HOME_ITEM_TYPE_BIG_HOR          = 8;
    public static final int HOME_ITEM_TYPE_BIG_ICON         = 9;

    public static final int HOME_ITEM_TYPE_LOCALAPP         = 10;

    public static final int HOME_ITEM_TYPE_TVMARKET         = 11;
    public static final int HOME_ITEM_TYPE_WEATHER          = 12;
    public static final int HOME_ITEM_TYPE_MORE             = 13;
    public static final int HOME_ITEM_TYPE_LOGIN            = 14;
    public static final int HOME_ITEM_TYPE_USERCENTER       = 15;
    public static final int HOME_ITEM_TYPE_SETTINGS         = 16;
    
    /**
     * Catalog content types sit above this base, so they stay clear of every HOME_CONTENT_TYPE_*
     * code, the highest of which is 99. CategoryFactory adds the base to the server value.
     */
    public static final int CONTENT_TYPE_CATALOG_BASE = 1000;
    public static final int CONTENT_TYPE_CATALOG_VIDEO = CONTENT_TYPE_CATALOG_BASE + 1;
    public static final int CONTENT_TYPE_CATALOG_SPECIAL = CONTENT_TYPE_CATALOG_BASE + 2;
    public static final int CONTENT_TYPE_CATALOG_SPORT = CONTENT_TYPE_CATALOG_BASE + 3;

    public int id;
    /**
     * Compared against the HOME_LAYOUT_TYPE_* constants; only BIG and MIDDLE affect calcItemType.
     */
    public int layout_type;
    /**
     * Holds HOME_CONTENT_TYPE_* codes from HomeFactory, or catalog codes 1001 to 1003 from
     * CategoryFactory.
     */
    public int content_type;
    public int content_id;
    public String title; //用于显示海报主标题名
    public String subtitle;//海报海报子标题
    public String top_img;//海报主图URL
    public String icon;//海报副图（Logo）URL
    public String bg;//海报背景图URL
    public int relation_id;//暂时没用
    public ArrayList<ListCataInfo> cateList;//分类的解析数据

    /**
     * Derived by calcItemType after parsing rather than read from JSON. HomeEveryoneFactory
     * overwrites it with HOME_ITEM_TYPE_SMALL_HOR.
     */
    public int item_type;
    
    /**
     * LOCAL and FIFA2014 have no name of their own and come out as "UNKNOW", as does null.
     */
    public static String converContenType(HomeInfo$ContentType contenttype){
        return contenttype == HomeInfo$ContentType.HOMEVIDEO ? "HOMEVIDEO"
            : contenttype == HomeInfo$ContentType.SPCIAL ? "SPCIAL"
                    : contenttype == HomeInfo$ContentType.PLAYER ? "PLAYER"
                            : contenttype == HomeInfo$ContentType.FEEDBACK ? "FEEDBACK"
                                    : contenttype == HomeInfo$ContentType.CATEGORY ? "CATEGORY"
                                            : contenttype == HomeInfo$ContentType.UNKNOW ? "UNKNOW"
                                                    : "UNKNOW";
    }
    
    /**
     * Matching ignores case, and null or an unknown string gives UNKNOW. A round trip through
     * converContenType therefore turns LOCAL and FIFA2014 into UNKNOW.
     */
    public static HomeInfo$ContentType converStr(String contenttype){
        return "HOMEVIDEO".equalsIgnoreCase(contenttype) ? HomeInfo$ContentType.HOMEVIDEO 
            : "SPCIAL".equalsIgnoreCase(contenttype) ? HomeInfo$ContentType.SPCIAL 
                    : "PLAYER".equalsIgnoreCase(contenttype) ? HomeInfo$ContentType.PLAYER 
                            : "FEEDBACK".equalsIgnoreCase(contenttype) ? HomeInfo$ContentType.FEEDBACK 
                                    : "CATEGORY".equalsIgnoreCase(contenttype) ? HomeInfo$ContentType.CATEGORY 
                                            : "UNKNOW".equalsIgnoreCase(contenttype) ? HomeInfo$ContentType.UNKNOW
                                                    : HomeInfo$ContentType.UNKNOW;
    }
    
    /**
     * Only big and middle layouts get a real type, and a non-empty icon chooses the variant. Big
     * with an icon gives HOME_ITEM_TYPE_BIG_ICON (9); big without gives HOME_ITEM_TYPE_BIG_HOR
     * (8). Middle with an icon gives HOME_ITEM_TYPE_NORMAL (1); middle without gives
     * HOME_ITEM_TYPE_MIDDLE (7). All other layouts give HOME_ITEM_TYPE_UNKOWN (0).
     */
    public int calcItemType() {
        if (layout_type == HOME_LAYOUT_TYPE_BIG) {
            return TextUtils.isEmpty(icon) ? HOME_ITEM_TYPE_BIG_HOR : HOME_ITEM_TYPE_BIG_ICON;
        } else if (layout_type == HOME_LAYOUT_TYPE_MIDDLE) {
            return TextUtils.isEmpty(icon) ? HOME_ITEM_TYPE_MIDDLE : HOME_ITEM_TYPE_NORMAL;
        }
        return HOME_ITEM_TYPE_UNKOWN;
    }
}
