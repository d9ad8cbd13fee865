/*
 * Distinguishes live streams from on-demand video; MediaPlayInfo defaults to VOD.
 */
package com.ixraren.protocols.iplayer;

public enum MediaType {
  LIVE,
  VOD
}
