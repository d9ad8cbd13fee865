/*
 * Runnable that calls requestProEpgAd, may request the mid-roll strategy, and then calls qosStart.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.iplayer.MediaType;

class CommonMsgController$5
  implements Runnable
{
  final CommonMsgController outer;
  
  CommonMsgController$5(CommonMsgController controller)
  {
    this.outer = controller;
  }
  
  @Override
  public void run()
  {
    this.outer.requestProEpgAd();
    // The strategy is requested only when the global mid_ad_switch is on and the media is VOD; any
    // other media type skips it but still reaches qosStart.
    if ((AppConfig.config.mid_ad_switch) && (this.outer.videoBuilder.mInfo.mediaType == MediaType.VOD)) {
      this.outer.requestMidAdStrategy(this.outer.videoBuilder);
    }
    this.outer.qosStart();
  }
}
