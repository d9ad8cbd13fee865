/*
 * Result holder that pairs an error code and message with a Video list; itemsSize is a separate
 * field, and nothing here keeps it equal to items.size().
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class HotSearchResult {

    public int errorCode;
    public String errorMessage;

    public int itemsSize;
    public List<Video> items;

}
