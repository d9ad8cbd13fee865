/*
 * Runnable that hands the next video, captured at construction, to the controller's auto-play-next
 * listener.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;

class CommonMsgController$14
  implements Runnable
{
  final CommonMsgController outer;
  final SimpleVideoBean next;
  
  CommonMsgController$14(CommonMsgController controller, SimpleVideoBean next)
  {
    this.outer = controller;
    this.next = next;
  }
  
  @Override
  public void run()
  {
    // mAutoPlayNextListener must be non-null by the time this runs, because it is called without a
    // check.
    this.outer.mAutoPlayNextListener.onPlayNextVideo(this.next);
  }
}
