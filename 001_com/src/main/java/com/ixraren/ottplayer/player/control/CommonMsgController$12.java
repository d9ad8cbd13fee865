/*
 * Receives loaded parameters, converts them into play parameters stored on the controller, and
 * notifies the controller's observers with a DATA_GET_CAROUSE_CHANNEL message that also carries
 * the secret, version and clientId captured at construction, the saved scale index and the
 * getftReference value.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.dataservice.api.auth.ThirdProofUtils;
import com.ixraren.ottplayer.third.LoadParamListener;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.utils.SettingPreferenceUtils;

import java.util.HashMap;

class CommonMsgController$12
  implements LoadParamListener
{
  final CommonMsgController outer;
  final String secret;
  final String version;
  final String clientId;
  
  CommonMsgController$12(CommonMsgController controller, String secret, String version, String clientId)
  {
    this.outer = controller;
    this.secret = secret;
    this.version = version;
    this.clientId = clientId;
  }
  
  @Override
  public void loadParamSuccess(HashMap<String, String> map)
    throws PlayErrorException
  {
    // The FIELD_TYPE entry is written into the caller's map before conversion, so getPlayParams
    // receives it with the loaded parameters.
    map.put("FIELD_TYPE", "Field_third_c");
    this.outer.playParams = ThirdProofUtils.getThirdProof().getPlayParams(map);
    ThirdProofUtils.getThirdProof().getPlayParams(this.outer.playParams);
    Msg msg = new Msg();
    msg.msgCode = MsgCode.DATA_GET_CAROUSE_CHANNEL;
    msg.obj2 = this.outer.playParams;
    msg.obj5 = this.secret;
    // The scale index is keyed by the player's simple class name, the same key the $8 task saves
    // under.
    msg.arg2 = SettingPreferenceUtils.getScaleIndexPreference(this.outer.mPlayer.getClass().getSimpleName());
    msg.obj4 = SettingPreferenceUtils.getftReference();
    msg.obj6 = this.version;
    msg.obj7 = this.clientId;
    this.outer.setChanged();
    this.outer.notifyObservers(msg);
  }
}
