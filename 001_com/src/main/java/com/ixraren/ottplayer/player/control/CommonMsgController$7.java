/*
 * Runnable that sets the controller's control task type to 12300; in the $16 task, type 12300
 * leads to a pause.
 */
package com.ixraren.ottplayer.player.control;

class CommonMsgController$7
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$7(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    this.outer.setControlTaskType(12300);
  }
}
