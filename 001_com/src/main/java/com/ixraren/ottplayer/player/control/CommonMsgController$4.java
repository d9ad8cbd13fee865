/*
 * Runnable with no state of its own that only asks the controller to request its natant EPG ad.
 */
package com.ixraren.ottplayer.player.control;

class CommonMsgController$4
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$4(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    this.outer.requestNatantEpgAd();
  }
}
