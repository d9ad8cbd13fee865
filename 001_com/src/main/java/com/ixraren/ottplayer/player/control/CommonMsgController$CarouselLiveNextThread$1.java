/*
 * Runnable posted by CarouselLiveNextThread, so changeToNext runs on the controller handler's
 * thread instead of the polling thread.
 */
package com.ixraren.ottplayer.player.control;

class CommonMsgController$CarouselLiveNextThread$1
  implements Runnable
{
  final CommonMsgController$CarouselLiveNextThread thread;
  
  CommonMsgController$CarouselLiveNextThread$1(CommonMsgController$CarouselLiveNextThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void run()
  {
    this.thread.outer.changeToNext();
  }
}
