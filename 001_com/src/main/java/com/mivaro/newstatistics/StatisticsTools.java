/*
 * Static facade over StatisticsService. init() creates the single instance, which fetches the
 * service and creates the one StatisticsTools$Build; the caller configures that builder and calls
 * start(). Every setter then checks the builder's isStart flag and forwards its arguments to the
 * service only when the flag is set, otherwise logging a fixed error. Calling any setter before
 * init() finds mBuild null and throws NullPointerException.
 */
package com.mivaro.newstatistics;

import android.app.Fragment;
import android.content.Context;

import com.mivaro.newstatistics.tools.LogoutCallBackInterface;
import com.mivaro.newstatistics.tools.StatisticConstant$DataType;
import com.mivaro.newstatistics.tools.StatisticLog;
import com.mivaro.newstatistics.tools.StatisticsService;

import java.util.Map;

public class StatisticsTools
{
  /**
   * Volatile so that a thread reading it outside the lock in getInstance sees a fully constructed
   * instance.
   */
  private static volatile StatisticsTools sStatisticsTools = null;

  /**
   * Package-private so the builder's start() can initialize and configure it; it is assigned only
   * in the constructor.
   */
  static StatisticsService mStatisticsService = null;
  private static StatisticsTools$Build mBuild = null;

  private StatisticsTools()
  {
    mStatisticsService = StatisticsService.getInstance();
    mBuild = new StatisticsTools$Build();
  }

  /**
   * Double-checked locking: the outer check skips the lock once the instance exists, and the inner
   * check stops two threads that both saw null from each constructing one and replacing the
   * builder.
   */
  private static StatisticsTools getInstance() {
    if (sStatisticsTools == null)
      synchronized (StatisticsTools.class) {
        if (sStatisticsTools == null) {
          sStatisticsTools = new StatisticsTools();
        }
      }
    return sStatisticsTools;
  }

  /**
   * Repeated calls return the same builder, so values set earlier remain; for example, after
   * init().setAppName("a"), a later init() still holds "a".
   */
  public static StatisticsTools$Build init()
  {
    getInstance();
    return mBuild;
  }

  /**
   * Like every setter below, a call made before a successful start() is dropped after the error
   * log and is not stored for later.
   */
  public static void setUrlsitOrprd(int prdorsit) {
    if (mBuild.isStart)
      mStatisticsService.setUrlsitOrprd(prdorsit);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setHttpsSwitch(int httpSwitch)
  {
    if (mBuild.isStart)
      mStatisticsService.setHttpsSwitch(httpSwitch);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setExtraParams(Map extraParamsMap)
  {
    if (mBuild.isStart)
      mStatisticsService.setExtraParams(extraParamsMap);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setAppLogout(LogoutCallBackInterface logoutCallBack, String logoutType)
  {
    if (mBuild.isStart)
      mStatisticsService.setAppLogout(logoutCallBack, logoutType);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setPPOSLogout(LogoutCallBackInterface logoutCallBack, boolean isTv)
  {
    if (mBuild.isStart)
      mStatisticsService.setPPOSLogout(logoutCallBack, isTv);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setAppStart()
  {
    if (mBuild.isStart)
      mStatisticsService.setAppStart();
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  /**
   * The Context is not forwarded; only the data type and maps reach the service, and this
   * three-argument form passes null for the event map.
   */
  public static void setTypeParams(Context mContext, StatisticConstant$DataType dataType, Map pageMap)
  {
    if (mBuild.isStart)
      mStatisticsService.setTypeParams(dataType, pageMap, null);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setTypeParams(Context mContext, StatisticConstant$DataType dataType, Map pageMap, Map eventMap)
  {
    if (mBuild.isStart)
      mStatisticsService.setTypeParams(dataType, pageMap, eventMap);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  /**
   * The fragment overloads forward the same values as the Context ones; nothing from the fragment
   * is passed to the service.
   */
  public static void setTypeParams(Fragment mContext, StatisticConstant$DataType dataType, Map pageMap)
  {
    if (mBuild.isStart) {
      mContext.getActivity();
      mStatisticsService.setTypeParams(dataType, pageMap, null);
    } else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setTypeParams(Fragment mContext, StatisticConstant$DataType dataType, Map pageMap, Map eventMap)
  {
    if (mBuild.isStart) {
      mContext.getActivity();
      mStatisticsService.setTypeParams(dataType, pageMap, eventMap);
    } else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  /**
   * Same as the platform Fragment overloads, but for support-library fragments.
   */
  public static void setTypeParams(android.support.v4.app.Fragment mContext, StatisticConstant$DataType dataType, Map pageMap)
  {
    if (mBuild.isStart) {
      mContext.getActivity();
      mStatisticsService.setTypeParams(dataType, pageMap, null);
    } else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setTypeParams(android.support.v4.app.Fragment mContext, StatisticConstant$DataType dataType, Map pageMap, Map eventMap)
  {
    if (mBuild.isStart) {
      mContext.getActivity();
      mStatisticsService.setTypeParams(dataType, pageMap, eventMap);
    } else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setDownloadChannel(String downloadChannel)
  {
    if (mBuild.isStart)
      mStatisticsService.setDownloadChannel(downloadChannel);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setCPUInfo(String CPUInfo)
  {
    if (mBuild.isStart)
      mStatisticsService.setCPUInfo(CPUInfo);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  /**
   * The membership ID is passed unchanged with no null or empty check here, so such values reach
   * the service as given.
   */
  public static void setMembershipId(String membershipId)
  {
    if (mBuild.isStart)
      mStatisticsService.setMembershipId(membershipId);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setPPTVMode(String appMode, String PPTVmode)
  {
    if (mBuild.isStart)
      mStatisticsService.setPPTVMode(appMode, PPTVmode);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setStartType(String startType)
  {
    if (mBuild.isStart)
      mStatisticsService.setStartType(startType);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setSourceChannel(String sourceChannel)
  {
    if (mBuild.isStart)
      mStatisticsService.setSourceChannel(sourceChannel);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setLoginName(String loginName)
  {
    if (mBuild.isStart)
      mStatisticsService.setLoginName(loginName);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setVipType(String vipType)
  {
    if (mBuild.isStart)
      mStatisticsService.setVipType(vipType);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setPhoneCode(String phoneCode)
  {
    if (mBuild.isStart)
      mStatisticsService.setPhoneCode(phoneCode);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setTerminalType(String terminalType)
  {
    if (mBuild.isStart)
      mStatisticsService.setTerminalType(terminalType);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  public static void setMacValue(String macValue)
  {
    if (mBuild.isStart)
      mStatisticsService.setMacValue(macValue);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }

  /**
   * The time is passed unchanged with no range check, so zero or negative values reach the service
   * as given.
   */
  public static void setTimelySendMode(long time)
  {
    if (mBuild.isStart)
      mStatisticsService.setTimelySendMode(time);
    else
      StatisticLog.error("appKey 参数有误，检查后重试！");
  }
}
