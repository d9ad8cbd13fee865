/*
 * Polls every five seconds while the controller status is 5, 6 or 8 and isRun holds. Once the
 * current program has ended or the next one is on air, it posts changeToNext and clears the
 * controller's reference to this thread.
 */
package com.ixraren.ottplayer.player.control;

public class CommonMsgController$CarouselLiveNextThread
  extends Thread
{
  final CommonMsgController outer;
  /**
   * Clearing isRun ends the loop at its next check without posting.
   */
  public boolean isRun = true;
  
  public CommonMsgController$CarouselLiveNextThread(CommonMsgController controller)
  {
    super();
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    while (((this.outer.getStatus() == 6) || (this.outer.getStatus() == 8) || (this.outer.getStatus() == 5)) && (this.isRun))
    {
      long now = System.currentTimeMillis();
      // keep waiting while the current program runs and the next one is not on air
      if ((this.outer.liveEndTime > now) && ((this.outer.nextLiveStartTime > now) || (this.outer.nextLiveEndTime <= now)))
      {
        try
        {
          Thread.sleep(5000L);
        }
        catch (InterruptedException e)
        {
          // An interrupt only prints a trace and does not stop the loop.
          e.printStackTrace();
        }
        continue;
      }
      this.outer.handler.post(new CommonMsgController$CarouselLiveNextThread$1(this));
      this.outer.mCarouselLiveNextThread = null;
      return;
    }
  }
}
