/*
 * Turns numbered player messages into statistics calls on StatisticsManager, using values read
 * from the shared VideoProps. Messages arrive through the callback, which init registers with the
 * base manager. Flags for engine and definition switches stop prepare and stop events from being
 * reported while a switch is in progress. The isStart and isStopped flags pair each reported
 * prepare with at most one onVideoStop.
 */
package com.ixraren.statistic.bip;

import com.ixraren.protocols.databean.VideoProps;

import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.BaseObserverManager;
import com.ixraren.protocols.msgmodle.Msg;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;

/**
 * 消息接收者  接收并处理各个状态  组装Property值传递 VideoProps 给StatisticsManager
 */
public class BipModuleMessenger extends BaseObserverManager {

  public static final String TAG = "BipModuleMessenger";
  /**
   * Set on message 3003 and subtracted on 3004 to give the switch duration.
   */
  private long changeFtStartMillis;
  /**
   * While true, buffering start keeps the current seekType; otherwise seekType is forced to -1.
   */
  private boolean onPlayerSeekingChangeFt = false;
  private boolean isStopped = false;

  /**
   * Read from the callback; while null, every message after the log line is ignored.
   */
  private volatile VideoProps videoProps;
  private int seekType;
  /**
   * Zero means unset, so prepareTime stamps it only once until the value is reported and reset.
   */
  private long playPreparedTime = 0;

  private boolean isStart = false;
  private boolean isChangeEng = false;
  private boolean isChangeFt = false;

  public void init() {
    init("bipThread", callback);
  }

  BaseObserverManager.ActionCallback callback = new BaseObserverManager.ActionCallback() {
    @Override public void update(Observable obj, Msg data) {
      // Null messages or sources are dropped before anything is logged.
      if (data == null || obj == null) {
        return;
      }
      LogUtils.d(TAG, "[BipModuleMessenger][update] msgCode: " + data.msgCode);
      if (videoProps == null) {
        return;
      }
      switch (data.msgCode) {
        case 2:
          // Clearing the switch flags here keeps a later stop from being suppressed by a switch
          // that failed.
          resetChangeEngFTValue();
          StatisticsManager.getInstance().onError(videoProps.errorInfo);
          break;
        case 4:
          // A prepare that comes during a switch is only the player restarting, so it is not
          // reported as a new start.
          if (isChangeEng || isChangeFt) {
            //切换清晰度/线路中，不上报
            break;
          }
          prepareTime();
          isStopped = false;
          StatisticsManager.getInstance()
              .onPreStarted(videoProps.preStartFirst, videoProps.preStartSecond,
                  videoProps.preStartThird, videoProps.preStartFourth, videoProps.preStartFifth,
                  videoProps.preStartSixth, videoProps.preStartSeventh, videoProps.preStartEighth,
                  videoProps.preStartNinth, playPreparedTime);
          StatisticsManager.getInstance()
              .onPrepared(videoProps.playStatFirst, videoProps.playStatSecond,
                  videoProps.playStatThird, videoProps.playStatFourth, videoProps.playStatFifth,
                  videoProps.playStatSixth);
          isStart = true;
          // Resetting to zero lets the next prepare record a fresh timestamp.
          playPreparedTime = 0;
          break;
        case 6:
          doStop();
          break;
        case 3010:
          doStop();
          break;
        case 3001:
          if (!onPlayerSeekingChangeFt) {
            seekType = -1;
          }
          StatisticsManager.getInstance().onBufferingStart(seekType);
          break;
        case 3002:
          StatisticsManager.getInstance().onBufferingEnd(seekType);
          break;
        case 3003:
          onPlayerSeekingChangeFt = true;
          isChangeFt = true;
          changeFtStartMillis = System.currentTimeMillis();
          break;
        case 3004:
          onPlayerSeekingChangeFt = false;
          isChangeFt = false;
          long changeFtEndMillis = System.currentTimeMillis();
          // For example, a start at 1000 ms and an end at 1450 ms reports 450.
          StatisticsManager.getInstance().onChangeFtEnd(changeFtEndMillis - changeFtStartMillis);
          break;
        case 3005:
          isChangeEng = true;
          break;
        case 3006:
          isChangeEng = false;
          break;
        case 3007:
          onPlayerSeekingChangeFt = true;
          break;
        case 3008:
          onPlayerSeekingChangeFt = false;
          break;
        default:
          break;
      }
    }
  };

  /**
   * Returns without reporting while a switch flag is set, when stopType is CHANGE_ENGINE or
   * CHANGE_FT, or when reading stopType throws.
   */
  private synchronized void doStop() {
    if(isChangeEng || isChangeFt){
      return;
    }
    try {
      if (videoProps != null && videoProps.stopType != null) {
        LogUtils.i(TAG, "PLAYER_FSM_STOPPED" + videoProps.stopType.name());
        if (IPlayer.StopType.CHANGE_ENGINE.equals(videoProps.stopType)) {
          return;
        } else if (IPlayer.StopType.CHANGE_FT.equals(videoProps.stopType)) {
          return;
        }
      }
    } catch (Exception e) {
      LogUtils.e(TAG, "[BipModuleMessenger][doStop][Exception:]" + e.toString());
      return;
    }
    // Flags are cleared before reporting, so the next session starts with no switch pending.
    resetChangeEngFTValue();
    // Reports only after a prepare and only once, so repeated 6 or 3010 messages send a single
    // stop.
    if (!isStopped && isStart) {
      isStopped = true;
      StatisticsManager.getInstance()
          .onVideoStop(videoProps.playStatFirst, videoProps.playStatSecond,
              videoProps.playStatThird, videoProps.playStatFourth, videoProps.playStatFifth,
              videoProps.playStatSixth, videoProps.stopExtra);
      isStart = false;
    }
  }

  private void prepareTime() {
    if (playPreparedTime == 0) {
      playPreparedTime = System.currentTimeMillis();
    }
  }

  private void resetChangeEngFTValue() {
    onPlayerSeekingChangeFt = false;
    isChangeFt = false;
    isChangeEng = false;
  }

  public void release() {
    // Tears down the base manager that init set up.
    destroy();
  }
}
