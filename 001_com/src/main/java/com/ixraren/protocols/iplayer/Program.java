/*
 * Settings for one item to play: url, playback speed, looping, start offset and extra parameters,
 * plus a per-instance UUID in vvid and two int-coded kinds for source and url type.
 * MediaPlayInfo.clone relies on clone here to give each copy its own Program.
 */
package com.ixraren.protocols.iplayer;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class Program implements Serializable, Cloneable {

  public String url;
  public float playbackSpeed = 1;
  public boolean loop;
  public boolean canTrail;
  public int startOffset;
  public HashMap<String, String> videoParams;
  /**
   * Set once per construction; clone copies the field, so a clone keeps the original's vvid.
   */
  public final String vvid = UUID.randomUUID().toString();

  /**
   * SourceType and UrlType are annotations with no members and no checks, so the setters accept
   * any int.
   */
  @UrlType
  private int urlType = URL_VIDEO;

  public boolean opsEnable = false;
  public static final int PPTV = 0;
  public static final int PPTV_AD = 1;
  public static final int OTHER = 2;

  @SourceType
  private int sourceType = PPTV;

  public volatile int sourceHashcode;

  /** Marks values that are one of PPTV, PPTV_AD or OTHER. */
  public @interface SourceType {
  }

  /** Marks values that are one of URL_VIDEO or URL_PIC. */
  public @interface UrlType {
  }

  public void setSourceType(@SourceType int sourceType) {
    this.sourceType = sourceType;
  }

  @SourceType
  public int getSourceType() {
    return sourceType;
  }


  public void setUrlType(@UrlType int urlType) {
    this.urlType = urlType;
  }

  @UrlType
  public int getUrlType() {
    return urlType;
  }

  public static final int URL_VIDEO = 0;

  public static final int URL_PIC = 1;

  @Override
  public Program clone() {
    Program program = null;
    try {
      // Shallow copy, so the clone shares the videoParams map with the original.
      program = (Program) super.clone();
    } catch (CloneNotSupportedException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return program;
  }
}
