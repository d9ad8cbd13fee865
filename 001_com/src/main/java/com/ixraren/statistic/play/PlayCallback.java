/*
 * Callback set that a player calls to report playback: a start with full session details,
 * definition changes, buffer start and end positions, stop or completion with play time and
 * status, a failed definition and status changes.
 */
package com.ixraren.statistic.play;

public abstract interface PlayCallback
{
  public abstract void onPlayStart(String videoId, int ft, String channel, String playUrl, int playType, String sectionId, long startTime, long duration, String source, String ottMode, String userName, String vipType, String extra);

  public abstract void onChangeFt(int ft, String ftName);

  public abstract void onBufferStart(int position);

  public abstract void onBufferEnd(int position);

  public abstract void playStopOrCompleted(int ft, long playTime, long duration, int status);

  public abstract void playFailDefinition(int ft);

  public abstract void playStatus(int status);
}
