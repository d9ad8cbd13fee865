/*
 * Mutable record of one playback attempt, shared between an engine and its listener: program,
 * played url, position, duration, buffering, status and event codes, error details and size.
 * Fields read across threads are volatile. clone gives a copy with its own Program.
 */
package com.ixraren.protocols.iplayer;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

public class MediaPlayInfo implements Serializable, Cloneable {
  public Program program;
  public volatile String url;
  public volatile int currentPos;
  public int bufferedPos;
  public volatile boolean buffering;
  public int bufferingSpeed;
  public volatile int duration;
  public StartPos startPos = StartPos.NULL.setValue(0);
  public MediaType mediaType = MediaType.VOD;
  /** used by system engine,indicate which error happen on MediaPlayer */
  public int what = Integer.MIN_VALUE;
  public int extra = Integer.MIN_VALUE;
  /**
   * -1 means no event yet, which EventEnu.getName prints as NULL.
   */
  public volatile int event = -1;
  public boolean isDrm = false;
  public int drmLicense = -1;
  public int drmErrorCode = 0;
  public long drmLicenseTime = 0;
  public boolean isDrmNeedSend = false;
  public long splts;
  public volatile int retryCount = 0;
  public boolean isps;
  public long mediaFileLoadTimeMs = -1;
  public long firstIDRLoadtimeMs = -1;

  public volatile int status;

  public volatile String msg;

  public int w;

  public int h;

  public IPlayer.StopType stopType;

  public IPlayer.Definition currentFt;

  public Object extraInfo;

  public Object ppMediaSourceBean;

  public String drmNemoId;
  public String drmPlayUrl;

  @Override
  public String toString() {
    String tmp = null;
    // the play xml part of the url is left out of the log
    if (url != null && url.contains("&program.play_xml=")) {
      // Example: a url of a?b=1&program.play_xml=x logs as a?b=1, while a url without that marker
      // logs whole.
      tmp = url.substring(0, url.indexOf("&program.play_xml"));
    }
    StringBuilder sb = new StringBuilder();
    sb.append("[MediaPlayInfo][url:").append(tmp == null ? url : tmp).append(",currentPos:")
            .append(currentPos).append(",duration:").append(duration).append(",starPos:")
            .append(startPos == null ? "" : startPos.getValue()).append(",stopft:")
            .append(currentFt)
            .append(",status:").append(StatesEnu.getName(status)).append(",statusBuff:")
            .append(",mediaType:").append(mediaType).append(",retryCount:").append(retryCount)
            .append(",what:").append(what).append("extra:").append(extra);
    return sb.toString();
  }

  @Override
  public MediaPlayInfo clone() {
    MediaPlayInfo mediaPlayInfo = null;
    try {
      // super.clone copies field by field, so the copy shares extraInfo and ppMediaSourceBean with
      // the original; only program is replaced by its own clone.
      mediaPlayInfo = (MediaPlayInfo) super.clone();
      // program must be non-null here: a null program throws NullPointerException, which the catch
      // below does not handle.
      mediaPlayInfo.program = mediaPlayInfo.program.clone();
    } catch (CloneNotSupportedException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return mediaPlayInfo;
  }
}
