/*
 * Holds a special topic's detail; only list has a getter, so the other public fields are read
 * directly.
 */
package com.ixraren.tvsports.model.special;

import java.util.List;

/**
 * A special topic's detail: its title, background and video list.
 */
public class SpecialDetailInfo {
    public String id;
    public String title;
    public String description;
    public String background_img;
    public List<SpecialDetailItem> list;

    public List<SpecialDetailItem> getList() {
        return list;
    }
}
