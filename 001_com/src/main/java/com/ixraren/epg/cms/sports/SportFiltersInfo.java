/*
 * Holds one sports filter group with its id, title and the selectable filter items listed under
 * it.
 */
package com.ixraren.epg.cms.sports;

import java.util.ArrayList;

/**
 * sport筛选条件
 */
public class SportFiltersInfo {

    public int id;
    public String title;
    public ArrayList<SportFilterInfo> filterList;

    /**
     * sport筛选条件
     */
    public static class SportFilterInfo {

        public int id;
        public String title;

    }
}
