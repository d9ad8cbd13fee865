/*
 * Tracks one program's play steps as time stamps, each left at -1 until reached, plus an error
 * flag, around the VideoProps it wraps. The props reference is final, so the record always
 * describes the same program.
 */
package com.ixraren.statistic.play;

import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.iplayer.MediaPlayInfo;

/**
 * One program's play record, kept by PlayModuleMessenger from the program's add until its stop:
 * its props and the time stamps of its steps (-1 = not reached yet).
 */
public class PlayRecord {
    public final VideoProps videoProps;
    /** Program added (play asked for). */
    public long startTime = -1;
    /** Play info (streams) came back. */
    public long infoSuccessTime = -1;
    /** Player prepared. */
    public long preparedTime = -1;
    /** First frame of p2p data. */
    public long p2pFirstFrameTime = -1;
    /**
     * Like the stamps, it stays -1 until a cost has been measured.
     */
    public long p2pPrepareCostMs = -1;
    public boolean hasError;

    public PlayRecord(VideoProps videoProps) {
        this.videoProps = videoProps;
    }

    /**
     * Passes the play info on to the wrapped props; the record itself keeps no separate copy of
     * it.
     */
    public void updatePlayInfo(MediaPlayInfo info) {
        videoProps.updatePlayInfo(info);
    }
}
