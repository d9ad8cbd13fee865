package com.ixraren.tvsports.model;

import java.util.List;

/**
 * Wraps a list of highlight videos. The constructor does not set isAfter, so it starts as false.
 */
public class VideoList {

    public List<GameDetailBean.HighlightVideo> hlVideos;
    public boolean isAfter;

    public VideoList(List<GameDetailBean.HighlightVideo> hlVideos) {
        this.hlVideos = hlVideos;
    }
}
