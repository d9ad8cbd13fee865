/*
 * Runnable that acts on the controller's task type: 12300 pauses, but only when shouldRePause is
 * true, 12301 stops, and any other value only logs.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.protocols.utils.LogUtils;

class CommonMsgController$16
  implements Runnable
{
  final CommonMsgController outer;
  final boolean shouldRePause;
  
  CommonMsgController$16(CommonMsgController controller, boolean shouldRePause)
  {
    this.outer = controller;
    this.shouldRePause = shouldRePause;
  }
  
  @Override
  public void run()
  {
    // With type 12300 and shouldRePause false, neither branch matches, so control falls through to
    // the failure log.
    if ((this.outer.getPlayTaskType() == 12300) && (this.shouldRePause))
    {
      this.outer.pause(false);
      LogUtils.d("taskType--", "doControl task with taskType=pause");
    }
    else if (this.outer.getPlayTaskType() == 12301)
    {
      this.outer.onStop();
      LogUtils.d("taskType--", "doControl task with taskType=stop");
    }
    else
    {
      LogUtils.d("taskType--", "doControl fail with taskType=" + this.outer.getPlayTaskType() + " mPlayer=" + this.outer.mPlayer);
    }
  }
}
