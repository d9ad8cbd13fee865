/*
 * A mutable holder for one list of points: the setter stores the given list itself, and the getter
 * returns it, which is null until set.
 */
package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The marked points of a video.
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<PointItem> itemList;

    public ArrayList<PointItem> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<PointItem> itemList) {
        this.itemList = itemList;
    }
}
