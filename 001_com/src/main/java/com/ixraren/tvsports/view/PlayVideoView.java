package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Video view with layout container.
 */
public class PlayVideoView extends FrameLayout {

  /**
   * Container for video content; this class adds no layout of its own.
   */
  public PlayVideoView(Context context) {
    super(context);
  }

  public PlayVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Always returns -1 and ignores every argument.
   */
  public int onActivityResult(int requestCode, int resultCode, Intent data) {
    return -1;
  }
}
