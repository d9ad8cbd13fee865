/*
 * Groups a Video list with an int scopeType and a showNumber; nothing here ties showNumber to the
 * list size.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class ScopeVideo {
    public int scopeType;
    public int showNumber;

    public List<Video> videos;
}
