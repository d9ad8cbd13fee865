/*
 * Flat data holder for one video entry, covering identity, text, pictures, play details and
 * classification fields. All fields are public and have no defaults beyond Java's zero, false and
 * null.
 */
package com.ixraren.tvsports.model;

public class Video {
    public int id;
    public String coverPic;
    public String shotPic;
    public int cnt;
    public String title;
    public String titleEn;
    public String alias;
    public String description;
    public String createTime;
    public float score;

    public int play;
    public String playLink;
    public boolean vip;
    /**
     * Held as an int, not a boolean like vip and available, so any value other than the ones the
     * caller checks is possible.
     */
    public int denyDownload;

    public String tvicon;

    public int views;

    public int clarity;

    /**
     * An int count of seconds, unlike the long durationSecond in V_GameInfo.
     */
    public int durationSeconds;

    public int type;// 分类

    public String catalog;

    public String rid;

    public boolean isVirtual;

    public int videoLang;

    public int infoID;

    public int bkID;
    public int bkType;

    public int vt;

    public int ftAll;

    public String area;
    public String year;
    public String vsTitle;// 赛事名称
    public int commingStatus;
    public boolean available;// 点播是否可观看

    public int pid;
    public String highlightTitle;
}
