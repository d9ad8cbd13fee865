/*
 * Timer task that sends an online report with the params stored at construction each time it runs.
 */
package com.ixraren.statistic.play;

import java.util.TimerTask;

public class OnlinePlayTask extends TimerTask
{
  private static final String TAG = "OnlinePlayTask";
  private final StatisticsParams statisticsParams;

  public OnlinePlayTask(StatisticsParams statisticsParams)
  {
    this.statisticsParams = statisticsParams;
  }

  public void run()
  {
    // Catching Throwable keeps a failure from ending the Timer thread and with it the Timer's
    // other tasks.
    try {
      PlayHelper.getInstance().sendOnline(statisticsParams);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
