package com.ixraren.tvsports.common.utils;

/**
 * ImageLoader2's view image loading, under the name some callers use.
 */
public class ImageLoaderUtils extends ImageLoader2 {
}
