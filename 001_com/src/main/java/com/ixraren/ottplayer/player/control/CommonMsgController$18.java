/*
 * Progress listener that stores each reported position on the controller and, while no ad has
 * started, runs the strategy check and then the mid and natant ad checks for that position.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.ottplayer.external.IControlProgress;
import com.ixraren.protocols.databean.MediaPlayInfo;

class CommonMsgController$18
  implements IControlProgress
{
  final CommonMsgController outer;
  
  CommonMsgController$18(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void onProgressUpdate(MediaPlayInfo info)
  {
    // The position is stored before the adStarted check, so progress stays current even while an
    // ad plays.
    this.outer.progress = info.currentPos;
    if (this.outer.adStarted) {
      return;
    }
    this.outer.checkStrategy(this.outer.progress);
    this.outer.playMidAd(this.outer.progress);
    this.outer.playNatantAd(this.outer.progress);
  }
}
