/*
 * Runnable that picks the mid-roll strategy matching the controller's current progress and
 * requests its ad, unless that slot is already current.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;
import com.ixraren.ottplayer.ad.utils.MidStrategyUtil;

class CommonMsgController$15
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$15(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    MidrollStrategyInfo strategy = MidStrategyUtil.getCurrentStrategy(this.outer.midrollStrategyInfos, this.outer.progress);
    // the same mid-roll slot is already requested
    if ((this.outer.currentStrategy != null) && (strategy != null) && (this.outer.currentStrategy.time == strategy.time)) {
      return;
    }
    // A null strategy passes the guard, so currentStrategy becomes null and requestMidAd receives
    // null.
    this.outer.currentStrategy = strategy;
    this.outer.requestMidAd(this.outer.currentStrategy);
  }
}
