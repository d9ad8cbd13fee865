/*
 * Runs one upload tick for CountLogManager. It rebuilds the count log from the manager's fields
 * and rewrites its query into a data field plus an MD5 checksum. It then posts the result through
 * the shared Volley helper.
 */
package com.ixraren.epg.model.bip;

import android.util.Log;

import com.ixraren.epg.model.bip.log.CountLog;
import com.ixraren.epg.model.bip.uploadlog.BipHttpVolleyBase;
import com.ixraren.epg.model.logclient.DataLogSource;
import com.ixraren.epg.utils.MD5Utils;
import com.ixraren.epg.utils.NetWorkUtil;

class LogUploadRunnale implements Runnable
{
  final CountLogManager manager;

  LogUploadRunnale(CountLogManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    // Checked on every tick, because the scheduler keeps running after the connection drops or the
    // manager goes to sleep.
    if (!NetWorkUtil.isConnected())
      return;
    if (this.manager.isSleeped)
      return;
    Log.i("Gank", "Count Init and Upload");
    manager.mCountLogFactory.generateTimeCountLog(manager.mContext, manager.mChannelParams);
    CountLog countLog = new CountLog(manager.mCountLogFactory);
    String log = countLog.generateLog();
    if (log == null)
      return;
    if (log.equals(""))
      return;
    // If there is no "?", questionMark is -1, so prefix is empty and query is the whole log.
    int questionMark = log.indexOf("?");
    String prefix = log.substring(0, questionMark + 1);
    String query = log.substring(questionMark + 1);
    // Example: for "h/p?a=1" the body is "h/p?data=a=1&md5=" followed by the 32-character MD5 of
    // "a=1" with the BoxCount key appended.
    String body = prefix + "data=" + query + "&md5=" + MD5Utils.MD5_32(query + DataLogSource.BoxCount.getKey());
    BipHttpVolleyBase http = BipHttpVolleyBase.getInstance();
    http.setHttpEventLisenner(null);
    http.setHttpErrorLisenner(null);
    http.uploadBipLog(0, body, null);

    
  }
}
