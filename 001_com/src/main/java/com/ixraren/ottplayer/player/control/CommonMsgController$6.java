/*
 * Runnable that only calls qosStart on the controller, the same call the $5 task makes last.
 */
package com.ixraren.ottplayer.player.control;

class CommonMsgController$6
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$6(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    this.outer.qosStart();
  }
}
