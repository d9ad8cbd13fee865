/*
 * Holds ScopeVideo groups plus an overall showNumber, in addition to each group's own showNumber.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class VideoResult {
    public List<ScopeVideo> scopedVideosList;
    public int showNumber;
}
