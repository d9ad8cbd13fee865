/*
 * Describes one side-list entry and builds the page it opens. Screens must call registerPage for
 * an entry type before any entry of that type calls createFragment. The registry is static and
 * shared by every item, so registering the same type again replaces the earlier class.
 * createFragment creates the page by reflection and passes the entry's own fields to it as
 * arguments.
 */
package com.ixraren.tvsports.model.itemlist;

import android.os.Bundle;
import android.util.SparseArray;

import com.ixraren.tvsports.fragment.BaseFragment;

/**
 * An entry of a side list: its text, the page type it opens, and that page's parameter.
 */
public class BaseItem {
    private int type;
    private String text;
    private String param;
    /** The page made for this entry by createFragment, null before. */
    private BaseFragment fragment;

    /** Page class of each entry type, registered by the screens that list such entries. */
    private static final SparseArray<Class<? extends BaseFragment>> PAGES = new SparseArray<>();

    public static void registerPage(int type, Class<? extends BaseFragment> page) {
        PAGES.put(type, page);
    }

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

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * Makes this entry's page from the class registered for its type, with "type", "text" and
     * "param" as arguments, and keeps it for getFragment.
     *
     * @throws IllegalStateException when no page class is registered for the type
     */
    public BaseFragment createFragment() {
        Class<? extends BaseFragment> page = PAGES.get(type);
        if (page == null) {
            throw new IllegalStateException("no page registered for item type " + type);
        }
        try {
            // Needs an accessible no-argument constructor on the page class; when creation fails,
            // the exception is wrapped in an IllegalStateException.
            fragment = page.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create page " + page.getName(), e);
        }
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("text", text);
        args.putString("param", param);
        // Each call makes a new page and replaces the one kept before, so getFragment always
        // returns the latest.
        fragment.setArguments(args);
        return fragment;
    }
}
