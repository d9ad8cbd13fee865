/*
 * Runnable that sets the controller's control task type to 12301; in the $16 task, type 12301
 * leads to onStop.
 */
package com.ixraren.ottplayer.player.control;

class CommonMsgController$9
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$9(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    this.outer.setControlTaskType(12301);
  }
}
