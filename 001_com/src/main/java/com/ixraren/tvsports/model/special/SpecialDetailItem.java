/*
 * Bean for one special-topic detail entry: cover image, name, EPG id and numeric id, plus a pay
 * string and badge icon that have getters only.
 */
package com.ixraren.tvsports.model.special;

public class SpecialDetailItem {

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public int getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(int epg_id) {
        this.epg_id = epg_id;
    }

    private String cover_img;
    private String video_name;
    private  int epg_id;
    private String pay;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    /**
     * True only when pay is exactly "1". null or any other value reads as not paid.
     */
    public boolean isPay() {
        return "1".equals(pay);
    }

    /**
     * The badge comes from the icon field.
     */
    public String getPayBadge() {
        return icon;
    }
}
