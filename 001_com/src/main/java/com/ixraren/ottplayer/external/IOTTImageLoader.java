/*
 * App-supplied image loading: show a URI in an ImageView with placeholder options, or just load it
 * for a listener.
 */
package com.ixraren.ottplayer.external;

import android.widget.ImageView;

/**
 * App层加载图片的功能,可由APP层自己实现，这里仅作为接口提供
 */
public interface IOTTImageLoader {
	
	/**
	 * 根据urI地址,获取图片
	 */
	public void displayImage(String uri, ImageView imageAware , OTTDisPlayImageOptions options , OTTImageLoadingListener listener);
	
	public void loadImage(String uri, OTTImageLoadingListener listener);
}
