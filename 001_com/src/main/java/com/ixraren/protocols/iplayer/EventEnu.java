/*
 * Integer event codes that an engine passes to BaseStatusListener.onEvent, with a lookup of their
 * printable names.
 */
package com.ixraren.protocols.iplayer;

public class EventEnu {

  public static final int EVENT_READY = 0;
  public static final int EVENT_LOAD_START = 1;
  public static final int EVENT_LOAD_COMP = 2;
  public static final int EVENT_LOAD_ERROR = 3;
  public static final int EVENT_BUFFER_START = 4;
  public static final int EVENT_BUFFER_END = 5;
  public static final int EVENT_SEEK_START = 6;
  public static final int EVENT_SEEK_END = 7;
  public static final int EVENT_SURFACE_SIZE_CHANGE = 8;
  public static final int EVENT_BUFFERING_PERCENT_UPDATE = 9;
  public static final int EVENT_DATA_ERROR = 10;

  /**
   * Indexed by event code, so the entries must stay in the same order as the constants 0 to 10.
   */
  private static final String[] names = new String[] {
    "EVENT_READY",
    "EVENT_LOAD_START",
    "EVENT_LOAD_COMP",
    "EVENT_LOAD_ERROR",
    "EVENT_BUFFER_START",
    "EVENT_BUFFER_END",
    "EVENT_SEEK_START",
    "EVENT_SEEK_END",
    "EVENT_SURFACE_SIZE_CHANGE",
    "EVENT_BUFFERING_PERCENT_UPDATE",
    "EVENT_DATA_ERROR",
  };
  public static String getName(final int status){
    // Negative codes, such as the -1 that MediaPlayInfo.event starts with, print as NULL.
    return status>= 0? names[status]:"NULL";
  }
}
