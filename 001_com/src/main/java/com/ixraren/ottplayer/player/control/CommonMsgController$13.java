/*
 * Runnable that passes the LoadingVideoInfo captured at construction to the controller's play-info
 * listener, and does nothing when no listener is set.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;

class CommonMsgController$13
  implements Runnable
{
  final CommonMsgController outer;
  final LoadingVideoInfo info;
  
  CommonMsgController$13(CommonMsgController controller, LoadingVideoInfo info)
  {
    this.outer = controller;
    this.info = info;
  }
  
  @Override
  public void run()
  {
    if (this.outer.mPlayInfoChangeListener != null) {
      this.outer.mPlayInfoChangeListener.onLoadingInfoChange(this.info);
    }
  }
}
