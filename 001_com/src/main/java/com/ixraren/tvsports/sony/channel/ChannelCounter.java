/*
 * Exposes a static count that RecommendedChannels passes into every Clip.
 */
package com.ixraren.tvsports.sony.channel;

public class ChannelCounter {
    private static int count = 0;

    public static int getCount() {
        return count;
    }
}
