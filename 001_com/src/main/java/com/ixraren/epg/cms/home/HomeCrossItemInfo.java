/*
 * Holds one cross-navigation entry, either a top-level navigation item or one of its nested
 * children, filled field by field by HomeCrossNavigationFactory. The constants name the values
 * expected in content_type, which comes from the JSON "type" key. Nothing in this class checks
 * that the value is one of them. Besides the public fields, it offers only plain getters and
 * setters and a logging toString.
 */
package com.ixraren.epg.cms.home;

import android.util.Log;

public class HomeCrossItemInfo {
    public static final int HOME_CROSS_CONTENT_TYPE_UNKOWN       = 0;
    public static final int HOME_CROSS_CONTENT_TYPE_VIDEO        = 1;
    public static final int HOME_CROSS_CONTENT_TYPE_SPACIAL      = 2;
    public static final int HOME_CROSS_CONTENT_TYPE_LIST         = 3;
    public static final int HOME_CROSS_CONTENT_TYPE_SUNING       = 4;
    public static final int HOME_CROSS_CONTENT_TYPE_APP          = 5;//应用
    public static final int HOME_CROSS_CONTENT_TYPE_SIGNAL       = 6;
    public static final int HOME_CROSS_CONTENT_TYPE_SPORTS       = 7; //体育
    public static final int HOME_CROSS_CONTENT_TYPE_LIVE         = 8; //直播
    public static final int HOME_CROSS_CONTENT_TYPE_SHORT        = 9;
    public static final int HOME_CROSS_CONTENT_TYPE_LIGABBVA     = 10;
    public static final int HOME_CROSS_CONTENT_TYPE_SNOOKER      = 11; //台球
    public static final int HOME_CROSS_CONTENT_TYPE_MORE         = 12;
    public static final int HOME_CROSS_CONTENT_TYPE_LIVEHALL     = 13;
    public static final int HOME_CROSS_CONTENT_TYPE_NEWLOOPER    = 14;
    public static final int HOME_CROSS_CONTENT_TYPE_LFC          = 15;
    
    public String icon_small;
    public String icon_blod;
    public String bg_picture;
    /**
     * Compare against the HOME_CROSS_CONTENT_TYPE_* constants; getType returns it unchanged.
     */
    public int content_type;
    public String sub_title;
    public String jump_url;
    public int id;
    public String title;
    public String iconUri;
    public String selectedIconUri;
    public String packageName;
    /**
     * Kept as a string, unlike the integer content_id of HomeInfo, because the parser reads it
     * with nextString.
     */
    public String content_id;
    public String url;
    public String safe_url;
    
    public String getIconSelcUrl() {
        return selectedIconUri;
    }
    
    public String getIconUrl() {
        return iconUri;
    }
    
    public void setIconBlod(String url){
        icon_blod = url;
    }

    public int getType() {
        return content_type;
    }

    public int getId() {
        return id;
    }
    
    public String getUrl() {
        return url;
    }
    public String getPackageName() {
        return packageName;
    }

    public String getSafeUrl() {
        return safe_url;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getContentId() {
        return content_id;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentId(String id) {
        this.content_id = id;
    }
    
    
    /**
     * Writes the fields to the debug log as a side effect, then returns the default Object string
     * rather than the field dump. Printing the object therefore shows only the class name and
     * hash.
     */
    @Override
    public String toString() {
        Log.d("HomeCrossItemInfo", " id=" + id + " title=" + title + " iconUri=" + iconUri
                + " selectedIconUri=" + selectedIconUri
                + " packageName=" + packageName
                + " content_id=" + content_id
                + " type=" + content_type
                + " url=" + url);
        return super.toString();
    }
}
