/*
 * Declares an empty interface that FreshAdManager implements; it has no methods.
 */
package com.ixraren.ottplayer.ad.fresh;

public interface AdTrackingCallback {
	
}
