/*
 * Keeps a position-to-object map beside the PagerAdapter. Subclasses record a page with
 * putPageObject and drop it with removePageObject. getPageObject reads the map, so
 * VerticalViewPager can reach the object of the page it lands on.
 */
package com.ixraren.tvsports.view;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

/**
 * Adapter base of VerticalViewPager: remembers the object made for each live page, so the pager
 * can hand focus to the page it scrolls to.
 */
public abstract class PagerBase extends PagerAdapter {

    /**
     * Keyed by page position. A later put for the same position replaces the earlier object.
     */
    private final SparseArray<Object> pageObjects = new SparseArray<>();

    protected void putPageObject(int position, Object object) {
        pageObjects.put(position, object);
    }

    protected void removePageObject(int position) {
        pageObjects.remove(position);
    }

    /**
     * Tells the pager that the pages changed.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The object instantiated for the page at position, or null while that page is not alive.
     */
    public Object getPageObject(int position) {
        return pageObjects.get(position);
    }
}
