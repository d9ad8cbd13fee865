package com.ixraren.protocols.iplayer;

/**
 * FIT keeps the video's proportions inside the view, while FULL_FILL stretches to the parent.
 */
public enum ResizeMode
{
  /**
   * Either the width or height is decreased to obtain the desired aspect ratio.
   */
  RESIZE_MODE_FIT,

  /**
   * The specified aspect ratio is ignored.
   */
  RESIZE_MODE_FULL_FILL
}
