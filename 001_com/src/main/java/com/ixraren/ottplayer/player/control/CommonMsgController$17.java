/*
 * Runnable that clears the control task by setting its type to -1, which matches neither 12300 nor
 * 12301, and sets taskFlag to true.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.protocols.utils.LogUtils;

class CommonMsgController$17
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$17(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    LogUtils.v("taskType--", "reset controlType");
    this.outer.setControlTaskType(-1);
    this.outer.taskFlag = true;
  }
}
