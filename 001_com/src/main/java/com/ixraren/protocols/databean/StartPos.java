/*
 * Kinds of play start position, each carrying an int that setValue changes in place on the shared
 * constant and returns for chaining.
 */
package com.ixraren.protocols.databean;

public enum StartPos {
    NULL(0),//非法值
    USER_SPECIFY(0),//用户指定
    HEAD_START(0),
    WATCH_RECORD_START(0),//观看记录
    LOOP_START(0),
    LIVE_SHIFT_SEEK(-1);

    private int pos = -1;

    StartPos(int pos) {
        this.pos = pos;
    }

    public int getValue() {
        return pos;
    }

    public StartPos setValue(int pos) {
        this.pos = pos;
        return this;
    }
}
