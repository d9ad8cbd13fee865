package com.ixraren.ottplayer.ad.utils;

/**
 * Tells whether a host name resolves: the ad SDK's DnsTest, under the name the ad module uses.
 */
public class DnsTest extends com.zalnera.android.util.DnsTest {
}
