/*
 * Holds one menu entry: a name, a content parameter string, a menu type code and an id, each with
 * a plain getter and setter. It implements Serializable so that DataGson, which holds a list of
 * these, can be serialised as a whole.
 */
package com.ixraren.tvsports.gson;

import java.io.Serializable;

public class MenuGson implements Serializable {
    /// <summary>
    /// 菜单名字
    /// </summary>
    private String navMenu_name;

    /// <summary>
    /// 内容参数
    /// </summary>
    private String content_param;

    /// <summary>
    /// 菜单类型
    /// </summary>
    private int navMenu_type;
    /**
     * Separate from navMenu_type; the type code does not identify the entry.
     */
    private int id;

    public String getNavMenu_name() {
        return navMenu_name;
    }

    public void setNavMenu_name(String navMenu_name) {
        this.navMenu_name = navMenu_name;
    }

    public String getContent_param() {
        return content_param;
    }

    public void setContent_param(String content_param) {
        this.content_param = content_param;
    }

    public int getNavMenu_type() {
        return navMenu_type;
    }

    public void setNavMenu_type(int navMenu_type) {
        this.navMenu_type = navMenu_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
