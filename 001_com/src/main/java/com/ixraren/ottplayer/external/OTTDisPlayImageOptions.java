/*
 * Holds three int values an image loader can show while loading, for an empty URI and on failure;
 * each stays 0 until set.
 */
package com.ixraren.ottplayer.external;

/**
 * 图片加载配置
 */
public class OTTDisPlayImageOptions {
    // 加载图片时显示图片
    private int showImageOnLoading;
    // 图片URI为空时显示
    private int showImageForEmptyUri;
    // 图片加载失败时显示
    private int showImageOnFail;
    /**
     * Values pass through unchanged; no range or validity is checked here.
     */
    public int getShowImageOnLoading() {
        return showImageOnLoading;
    }
    public void setShowImageOnLoading(int showImageOnLoading) {
        this.showImageOnLoading = showImageOnLoading;
    }
    public int getShowImageForEmptyUri() {
        return showImageForEmptyUri;
    }
    public void setShowImageForEmptyUri(int showImageForEmptyUri) {
        this.showImageForEmptyUri = showImageForEmptyUri;
    }
    public int getShowImageOnFail() {
        return showImageOnFail;
    }
    public void setShowImageOnFail(int showImageOnFail) {
        this.showImageOnFail = showImageOnFail;
    }

}
