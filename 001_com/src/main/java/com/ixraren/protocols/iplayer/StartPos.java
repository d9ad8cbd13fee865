package com.ixraren.protocols.iplayer;

public enum  StartPos {
  /**
   * 空,默认值
   */
  NULL(0),
  /**
   * User specify start position
   */
  USER_SPECIFY(0),
  /**
   * 片头
   */
  HEAD_START(0),
  /**
   * 观看记录
   */
  WATCH_RECORD_START(0),
  /**
   * 循环start
   */
  LOOP_START(0),
  /**
   * live online
   */
  LIVE_SHIFT_SEEK(-1);

  /**
   * The value is held on the shared enum constant, so setValue changes it for every holder of that
   * constant.
   */
  StartPos(int pos) {
    this.pos = pos;
  }

  private int pos = -1;

  public int getValue() {
    return pos;
  }

  /**
   * Returns the same constant so the value can be set and passed in one expression.
   */
  public StartPos setValue(int pos) {
    this.pos = pos;
    return this;
  }
}
