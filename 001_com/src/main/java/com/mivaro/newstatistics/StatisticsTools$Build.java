/*
 * Builder that gathers the debug, app name, HTTPS switch and URL mode settings, then start()
 * pushes them into the shared StatisticsService and registers activity lifecycle callbacks. The
 * isStart flag it sets gates every StatisticsTools call. It depends on StatisticsTools.init()
 * having created the service first, since start() uses that static field.
 */
package com.mivaro.newstatistics;

import android.app.Application;
import android.text.TextUtils;

import com.mivaro.newstatistics.manager.AppContextManager;
import com.mivaro.newstatistics.tools.StatisticLog;

public class StatisticsTools$Build
{
  private int prdorsit = 1;
  private int httpCode = 0;
  private String appName = "";
  /**
   * Package-private so StatisticsTools can read it; it stays false until start() runs with a
   * non-empty app name.
   */
  boolean isStart = false;
  private boolean isDebug;

  private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new BuildLifecycleCallbacks(this);

  public StatisticsTools$Build enableDebug(boolean debug)
  {
    this.isDebug = debug;
    return this;
  }

  public StatisticsTools$Build setAppName(String appName)
  {
    this.appName = appName;
    return this;
  }

  public StatisticsTools$Build setHttpsSwitch(int httpCode)
  {
    this.httpCode = httpCode;
    return this;
  }

  public StatisticsTools$Build setUrlsitOrprd(int prdorsit)
  {
    this.prdorsit = prdorsit;
    return this;
  }

  public void start(Application application) {
    StatisticLog.info("StatisticsTools start");
    // TextUtils.isEmpty is true for null or an empty string, so a missing name leaves isStart
    // false and nothing is initialized or registered.
    if (TextUtils.isEmpty(this.appName)) {
      this.isStart = false;
      StatisticLog.error("appKey 参数有误，检查后重试！");
    } else {
      this.isStart = true;
      StatisticLog.isDebug = this.isDebug;
      StatisticsTools.mStatisticsService.init(application.getApplicationContext());
      StatisticsTools.mStatisticsService.setAppName(this.appName);
      AppContextManager.getInstance().init(application.getApplicationContext());
      StatisticsTools.mStatisticsService.setUrlsitOrprd(this.prdorsit);
      StatisticsTools.mStatisticsService.setHttpsSwitch(this.httpCode);
      application.registerActivityLifecycleCallbacks(this.mLifecycleCallbacks);
    }
  }
}
