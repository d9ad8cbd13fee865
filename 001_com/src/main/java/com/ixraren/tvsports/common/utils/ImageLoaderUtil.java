package com.ixraren.tvsports.common.utils;

/**
 * ImageLoader's Glide loading, under the name some callers use.
 */
public class ImageLoaderUtil extends ImageLoader {
}
