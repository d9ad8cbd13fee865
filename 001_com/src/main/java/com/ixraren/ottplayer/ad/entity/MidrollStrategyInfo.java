/*
 * A plain serializable record with no checks. The ints start at 0 and the flags at false until
 * code assigns them.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

/**
 * One mid-roll slot of a program: when it starts (seconds), its index, whether it counts down and
 * whether it may play again; isReplay records that it has played.
 */
public class MidrollStrategyInfo implements Serializable {
    public int time;
    public int index;
    public boolean countDownFlag;
    public boolean replay;
    /**
     * Starts false and is not tied to replay; code must set it itself.
     */
    public boolean isReplay;
}
