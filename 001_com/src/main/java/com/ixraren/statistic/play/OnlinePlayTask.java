package com.ixraren.statistic.play;

import java.util.TimerTask;

/**
 * Timer job that sends the online report each time the timer fires.
 */
public class OnlinePlayTask extends TimerTask
{
  private static final String TAG = "OnlinePlayTask";

  public void run()
  {
    try {
      PlayHelper.getInstance().sendOnline();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
