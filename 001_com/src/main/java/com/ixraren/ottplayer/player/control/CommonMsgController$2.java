/*
 * Runnable that routes one observed message through the controller. It first keeps VideoProps and
 * play info from a successful data build, then passes the message to the ad handler and then to
 * the data handler, and finally reacts to playback completion and seek end.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.msgmodle.Observable;

class CommonMsgController$2
  implements Runnable
{
  final CommonMsgController outer;
  final Msg arg;
  final Observable observable;
  
  CommonMsgController$2(CommonMsgController controller, Msg arg, Observable observable)
  {
    this.outer = controller;
    this.arg = arg;
    this.observable = observable;
  }
  
  @Override
  public void run()
  {
    // The props in obj4 are stored before the ad and data handlers run, so both of them see the
    // new props.
    if ((this.arg.msgCode == MsgCode.DATA_BUILDER_SUCCESS) && (this.arg.obj4 != null))
    {
      this.outer.videoProps = (VideoProps)this.arg.obj4;
      // When obj is not an AbstractDataBuilder, the props are still stored but play info is not
      // updated.
      if ((this.arg.obj instanceof AbstractDataBuilder)) {
        this.outer.updatePlayInfo((AbstractDataBuilder)this.arg.obj);
      }
    }
    this.outer.updateWithAdMsg(this.observable, this.arg);
    this.outer.updateWithDataMsg(this.observable, this.arg);
    if (this.arg.msgCode == MsgCode.PLAYER_FSM_COMPLETED)
    {
      // The watch record is saved before changeToNext moves playback on.
      this.outer.saveWatchRecord();
      this.outer.changeToNext();
    }
    if (this.arg.msgCode == MsgCode.EVENT_SEEK_END) {
      this.outer.setCurrentStrategy();
    }
  }
}
