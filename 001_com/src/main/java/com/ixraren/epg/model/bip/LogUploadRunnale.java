package com.ixraren.epg.model.bip;

import android.util.Log;

import com.ixraren.epg.model.bip.log.CountLog;
import com.ixraren.epg.model.bip.model.CountLogFactory;
import com.ixraren.epg.model.bip.uploadlog.BipHttpVolleyBase;
import com.ixraren.epg.model.logclient.DataLogSource;
import com.ixraren.epg.utils.MD5Utils;
import com.ixraren.epg.utils.NetWorkUtil;

class LogUploadRunnale implements Runnable
{
  final CountLogManager manager;

  LogUploadRunnale(CountLogManager paramCountLogManager)
  {
    this.manager = paramCountLogManager;
  }

  /**
   * Rechecks network and sleep state each tick, since the schedule keeps running after start's own
   * checks.
   */
  public void run()
  {
    if (!NetWorkUtil.isConnected())
      return;
    if (this.manager.isSleeped)
      return;
    Log.i("Gank", "Count Init and Upload");
    CountLogFactory localCountLogFactory = manager.mCountLogFactory;
    localCountLogFactory.generateTimeCountLog(manager.mContext, manager.mChannelParams);
    CountLog localCountLog = new CountLog(manager.mCountLogFactory);
    String str1 = localCountLog.generateLog();
    if (str1 == null)
      return;
    if (str1.equals(""))
      return;
    // If there is no "?", i is -1, so str2 is empty and str3 is the whole log.
    int i = str1.indexOf("?");
    String str2 = str1.substring(0, i + 1);
    String str3 = str1.substring(i + 1);
    // The md5 covers only the query part plus the BoxCount key, for example "a=1" becomes
    // data=a=1&md5=MD5_32("a=1"+key).
    String str4 = str2 + "data=" + str3 + "&md5=" + MD5Utils.MD5_32(str3 + DataLogSource.BoxCount.getKey());
    BipHttpVolleyBase http = BipHttpVolleyBase.getInstance();
    // Clears listeners on the shared instance, so this upload reports to no one and drops any
    // listener set elsewhere.
    http.setHttpEventLisenner(null);
    http.setHttpErrorLisenner(null);
    http.uploadBipLog(0, str4, null);

    
  }
}
