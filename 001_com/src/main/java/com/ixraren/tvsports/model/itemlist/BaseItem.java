package com.ixraren.tvsports.model.itemlist;

/**
 * An entry of a side list: its text, the page type it opens, and that page's parameter.
 */
public class BaseItem {
    private int type;
    private String text;
    private String param;
    public BaseItem() {
    }

    public BaseItem(int type, String text, String param) {
        this.type = type;
        this.text = text;
        this.param = param;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
