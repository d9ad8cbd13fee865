/*
 * Records one buffering interval as start and end uptime in milliseconds; the end stays -1 while
 * the interval is open.
 */
package com.ixraren.wallpaperplayer.view;

class BufferingInfo
{
    public BufferingInfo(PlayBufferingMonitor mainInfo, long startTime)
    {
        this.monitor = mainInfo;
        this.mStartTime = startTime;
        this.mEndTime = -1L;
    }
    public long getDuration()
    {
        long ret = mEndTime - mStartTime;
        // A span that is zero, negative or still open comes back as -1.
        return ret > 0 ? ret : -1L;
    }
    final PlayBufferingMonitor monitor;
    long mStartTime;
    long mEndTime;
    @Override
    public String toString()
    {
        return "BufferingInfo" + mStartTime + " - " + mEndTime;
    }
}
