/*
 * One playable stream entry: an ft quality code with its url, bitrate, frame size and access
 * fields. Instances sort by ft ascending.
 */
package com.ixraren.protocols.iplayer;

public class PlayURL implements Comparable {

  public int ft;
  public String bitrate;
  public int width;
  public int height;
  public String fps;
  public String url;
  public int watch;
  public String format;
  public int vip;
  public String bh;
  public String sh;
  public String bwt;
  public String token;
  public String rid;
  public String drm;
  public String mt;
  public long handle;
  public String st;


  /**
   * Only a watch value of exactly 1 counts as watchable.
   */
  public boolean isWatchable() {
    return watch == 1;
  }

  @Override
  public String toString() {
    String xml = "[ft = " + ft + "][url = " + (url == null ? " null" : url) + "][watch = " + watch + "][format = " + format + "][bitrate="+bitrate+"][bwt="+bwt+"]][fps="+fps+"]";
    return xml;
  }

  @Override
  public int compareTo(Object o) {
    // Returns -1, 0 or 1 by ft, with equal ft values comparing as 0; o must be a PlayURL, or the
    // cast throws ClassCastException.
    return (this.ft > ((PlayURL) o).ft) ? 1 : ((this.ft <(((PlayURL) o).ft)) ? -1 : 0);
  }
}
