/*
 * Integer player states 0 to 8, with a lookup of their printable names.
 */
package com.ixraren.protocols.iplayer;

public class StatesEnu{
  public static final int IDLE = 0;
  public static final int RELEASED = 1;
  public static final int ERROR = 2;
  public static final int INITIALIZED = 3;
  public static final int PREPARED = 4;
  public static final int STARTED = 5;
  public static final int STOPPED = 6;
  public static final int PAUSED = 7;
  public static final int COMPLETED = 8;

  /**
   * Each name sits at the index of its constant, so this order must follow the values; getName
   * throws ArrayIndexOutOfBoundsException for any state outside 0 to 8.
   */
  private static final String[] names = {"IDLE" , "RELEASED", "ERROR", "INITIALIZED", "PREPARED", "STARTED", "STOPPED",  "PAUSED", "COMPLETED"};
  public static String getName(int state) {
    return names[state];
  }
}
