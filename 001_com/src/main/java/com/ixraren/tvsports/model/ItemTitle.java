/*
 * Mutable title row holding its text, a parent type code and a selected state. The no-argument
 * constructor leaves title null, parentType 0 and selected false until the setters run.
 */
package com.ixraren.tvsports.model;

public class ItemTitle {
    private String title;
    private int parentType;
    private boolean selected;

    public ItemTitle(String title, int parentType, boolean selected) {
        this.title = title;
        this.parentType = parentType;
        this.selected = selected;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ItemTitle() {

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
