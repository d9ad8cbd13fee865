/*
 * Presenter bound to a PlayVideoView whose startShimmer defers entirely to BaseLifecyclePresenter.
 */
package com.ixraren.tvsports.common;

import com.ixraren.tvsports.view.PlayVideoView;

public class PlayVideoPresenter extends BaseLifecyclePresenter {
  public PlayVideoPresenter(PlayVideoView playVideoView) {
    super(playVideoView);
  }

  @Override public void startShimmer() {
    super.startShimmer();
  }
}
