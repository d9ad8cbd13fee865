/*
 * Runnable that sends the controller's videoProps, read when it runs rather than when it is built,
 * to the play-info listener if one is set.
 */
package com.ixraren.ottplayer.player.control;

class CommonMsgController$3
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$3(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    if (this.outer.mPlayInfoChangeListener != null) {
      this.outer.mPlayInfoChangeListener.onPlayInfoChange(this.outer.videoProps);
    }
  }
}
