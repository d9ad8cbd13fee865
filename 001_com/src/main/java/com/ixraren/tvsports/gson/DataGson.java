/*
 * Holds one competition record: a name, a numeric id, a type, several image strings and a list of
 * MenuGson menu entries, each exposed through a plain getter and setter. It implements
 * Serializable, and serialising it also writes the menu list, which works because MenuGson is
 * Serializable too.
 */
package com.ixraren.tvsports.gson;

import java.io.Serializable;
import java.util.List;

public class DataGson implements Serializable {

    private String competitionname;//赛事名称
    private int id;//赛事ID
    private String home_bgimgFocus;
    private String home_bgimg;
    private String list_bgimg;//列表页背景图
    private int type;//类型
    private String list_coverimg;
    /**
     * Null until set. The getter returns this same list reference, so changes a caller makes to it
     * show through here.
     */
    private List<MenuGson> menu;

    public String getCompetitionname() {
        return competitionname;
    }

    public void setCompetitionname(String competitionname) {
        this.competitionname = competitionname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHome_bgimgFocus() {
        return home_bgimgFocus;
    }

    public void setHome_bgimgFocus(String home_bgimgFocus) {
        this.home_bgimgFocus = home_bgimgFocus;
    }

    public String getHome_bgimg() {
        return home_bgimg;
    }

    public void setHome_bgimg(String home_bgimg) {
        this.home_bgimg = home_bgimg;
    }

    public String getList_bgimg() {
        return list_bgimg;
    }

    public void setList_bgimg(String list_bgimg) {
        this.list_bgimg = list_bgimg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getList_coverimg() {
        return list_coverimg;
    }

    public void setList_coverimg(String list_coverimg) {
        this.list_coverimg = list_coverimg;
    }

    public List<MenuGson> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuGson> menu) {
        this.menu = menu;
    }
}
