package com.ixraren.tvsports.model;

/**
 * Plain mutable holder for a video view's width, height and four margins, all as ints.
 */
public class VideoViewLayoutParams {
    public int width;
    public int height;
    public int topMargin;
    public int leftMargin;
    public int rightMargin;
    public int bottomMargin;
}
