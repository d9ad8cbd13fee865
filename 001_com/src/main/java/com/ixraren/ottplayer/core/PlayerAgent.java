/*
 * Wraps one IPlayer, created by reflection for the engine picked through a static index that all
 * agents share, and forwards playback calls to it. The player is created inside preload. If the
 * static index no longer matches the engine the current player was built with, preload destroys
 * that player with CHANGE_ENGINE and builds a new one, then attaches the listener and surface and
 * preloads the media. So setEngIndex and setListener take effect only at the next preload. Before
 * any player exists, most forwarders log and return, or return -1 or false; sendCommand and
 * popAll2 call the player without a null check.
 */
package com.ixraren.ottplayer.core;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.iplayer.BaseStatusListener;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ReflectUtil;

public class PlayerAgent
{
  /**
   * Volatile, so a player assigned by preload or setPlayer2 on one thread is visible to forwarders
   * running on another.
   */
  private volatile IPlayer player;
  private BaseStatusListener listener;
  private float playbackSpeed = 1.0F;
  // engine index the current player was built with, -1 before the first build
  private int builtEngIndex = -1;
  /**
   * Static, so one value is shared by every agent; each agent compares it with its own
   * builtEngIndex at its next preload.
   */
  private static int engIndex = 0;
  
  public static void setCropFunEnabled(boolean enabled)
  {
    // Calls the static method enableCropFun(boolean) on IPlayer through reflection.
    ReflectUtil.invokeStaticMethod("com.ixraren.protocols.iplayer.IPlayer", "enableCropFun", new Class[] { Boolean.TYPE }, new Object[] { Boolean.valueOf(enabled) });
  }
  
  public static int getEngIndex()
  {
    return engIndex;
  }
  
  public static void setEngIndex(int index)
  {
    // Logs only on a real change; a player that is already running keeps its engine until its
    // agent preloads again.
    if (index != engIndex)
    {
      engIndex = index;
      LogUtils.d("setEngIndex", "index:" + engIndex);
    }
  }
  
  private static boolean isUnsupportedDevice()
  {
    // True below API level 17, or when both the model and device strings match the listed pair.
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) || ((Build.MODEL.equals("VIMGO")) && (Build.DEVICE.equals("C72")));
  }
  
  public void seek2(int playPos)
  {
    if (this.player == null)
    {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][seek()][mplayer is null]");
      return;
    }
    this.player.seekTo(playPos);
  }
  
  public void pause2()
  {
    if (this.player == null)
    {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][pause()][player is null]");
      return;
    }
    this.player.pause();
  }
  
  public void resume2()
  {
    if (this.player == null)
    {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][resume()][exception with null player]");
      return;
    }
    this.player.resume();
  }
  
  public boolean hasEngineSwitched()
  {
    // False before the first build, when the index is still -1; e.g. built with 0, then
    // setEngIndex(1), this gives true until preload rebuilds.
    return (this.builtEngIndex >= 0) && (this.builtEngIndex != engIndex);
  }
  
  public void setListener(BaseStatusListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * surfaceView is ignored here; preload must run first, because only preload creates the player.
   */
  public boolean start(MediaPlayInfo mediaInfo, IResizeModeView surfaceView)
  {
    boolean r = false;
    if (this.player == null)
    {
      LogUtils.e("PLAYER--", "[PlayerAgentImp][start][exception happened,the player instance is null]");
    }
    else
    {
      r = this.player.start(mediaInfo);
    }
    return r;
  }
  
  public void preload(MediaPlayInfo mediaInfo, IResizeModeView surfaceView)
  {
    // rebuild the player when the selected engine differs from the one it was built with
    if (this.player == null) {
      this.player = buildPlayer2(engIndex);
    } else if (this.builtEngIndex != engIndex) {
      // The old player is destroyed before its reference is overwritten, so it is not dropped
      // while still active.
      shutdown2(IPlayer.StopType.CHANGE_ENGINE);
      this.player = buildPlayer2(engIndex);
    }
    // Applied on every preload so that a newly built player also gets the listener.
    if (this.listener != null) {
      this.player.setListener(this.listener);
    }
    logDebug("preload", "set playbackSpeed " + this.playbackSpeed);
    // If buildPlayer2 returned null, player is null here and these calls throw
    // NullPointerException.
    this.player.bindSurfaceView(surfaceView);
    this.player.preload(mediaInfo);
  }
  
  public int getSpeed()
  {
    int speed = -1;
    if (this.player != null) {
      speed = this.player.getSpeed();
    }
    // -1 means no player exists.
    return speed;
  }
  
  public int getPosition2()
  {
    int ret = -1;
    if (this.player == null)
    {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][getPosition()][exception with null player]");
      return ret;
    }
    ret = this.player.getPosition();
    return ret;
  }
  
  private void logVerbose(String fmt, String msg)
  {
    // hashCode and thread id tell apart log lines from different agents and threads.
    msg = "[PlayerAgentImp][" + fmt + "][AID:" + hashCode() + "][" + "ThreadId:" + Thread.currentThread().getId() + "][" + "msg:" + msg + "]";
    LogUtils.v("PLAYER--", msg);
  }
  
  public void remove2(MediaPlayInfo mediaInfo, IPlayer.StopType stopType)
  {
    if (this.player != null) {
      this.player.remove(mediaInfo, stopType);
    } else {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][remove()][exception with null player]");
    }
  }
  
  public void setVolume(float volume)
  {
    if (this.player != null) {
      this.player.setVolume(volume);
    }
  }
  
  private void logDebug(String fmt, String msg)
  {
    msg = "[PlayerAgentImp][" + fmt + "][AID:" + hashCode() + "][" + "ThreadId:" + Thread.currentThread().getId() + "][" + "msg:" + msg + "]";
    LogUtils.d("PLAYER--", msg);
  }
  
  public void sendCommand(int what)
  {
    this.player.sendCommand(what);
  }
  
  public void setPlayer2(IPlayer player)
  {
    logDebug("setPlayer(IPlayer mPlayer)", "method invoked");
    // Replaces the player without destroying the old one or updating builtEngIndex, so the next
    // preload still compares against the engine of the last build.
    this.player = player;
  }
  
  public void popAll2(MediaPlayInfo mediaPlayInfo, IPlayer.StopType stopType)
  {
    logDebug("popAll(" + mediaPlayInfo.hashCode() + ")", "method invoked");
    this.player.popAll(mediaPlayInfo, stopType);
  }
  
  public IPlayer buildPlayer2(int currentEngIndex)
  {
    logDebug("buildPlayer(int currentEngIndex)", "method invoked, with engine index: " + currentEngIndex);
    IPlayer player = null;
    try
    {
      // engine 0 is the system player, any other index the custom player
      Class<?> cls;
      if (currentEngIndex == 0) {
        cls = Class.forName("com.ixraren.ottplayer.systemplayer.SystemPlayerImp");
      } else {
        cls = Class.forName("com.ixraren.ottplayer.player.instance.XPlayerImp");
      }
      // Set before construction, so it records the requested engine even when construction throws
      // and null is returned.
      this.builtEngIndex = currentEngIndex;
      // Needs a public no-argument constructor; asSubclass throws ClassCastException if the class
      // does not implement IPlayer, which is caught below.
      player = (IPlayer)cls.asSubclass(IPlayer.class).getConstructor(new Class[0]).newInstance(new Object[0]);
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][buildPlayer][createInstance:" + player.hashCode() + "]");
    }
    catch (Exception e)
    {
      // Any lookup, cast or constructor failure ends here, and the method returns null.
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][buildPlayer][exception:" + e.toString() + "]");
      ThrowableExtension.printStackTrace(e);
    }
    return player;
  }
  
  public void bindSurfaceView(IResizeModeView surfaceView)
  {
    if (this.player != null) {
      this.player.bindSurfaceView(surfaceView);
    }
  }
  
  public void setPlaybackSpeed2(float speed)
  {
    if (this.player != null) {
      this.player.setPlaybackSpeed(speed);
    } else {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][setPlaybackSpeed()][exception with null player]");
    }
  }
  
  public void shutdown2(IPlayer.StopType stopType)
  {
    logDebug("shutdown()", "method invoked");
    if (this.player != null) {
      this.player.destroy(stopType);
    } else {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][shutdown()][exception with null player]");
    }
  }
  
  public int getDuration2()
  {
    int ret = -1;
    // Also returns -1 while the player has no currentInfo, meaning no media has been loaded.
    if ((this.player == null) || (this.player.currentInfo == null))
    {
      LogUtils.e("PLAYER--", "[PlayerAgentImpl][getDuration()][exception with null player]");
      return ret;
    }
    ret = this.player.getDuration();
    return ret;
  }
}
