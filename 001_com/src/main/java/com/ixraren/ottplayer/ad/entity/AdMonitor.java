package com.ixraren.ottplayer.ad.entity;

/**
 * Third-party monitor URLs of an ad: sent when it starts, ends and is clicked (the ad SDK's
 * AdMonitor, under the name the player's ad module uses).
 */
public class AdMonitor extends com.zalnera.android.ad.AdMonitor {
}
