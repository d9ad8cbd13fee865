/*
 * Receives an engine's status codes and event codes, each with the MediaPlayInfo it describes.
 */
package com.ixraren.protocols.iplayer;

public interface BaseStatusListener {
  void onStatus(int status,MediaPlayInfo mi);
  void onEvent(int event,MediaPlayInfo mi);
}
