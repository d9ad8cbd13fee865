/*
 * Lookup table from a MsgCode ordinal to a case number from 1 to 16 for the sixteen listed codes,
 * built once when the class is initialized. Codes 1 to 7 cover player-prepared and data events,
 * and 8 to 16 cover ad events. Any code not listed keeps the array default of 0.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.protocols.MsgCode;

class CommonMsgController$19
{
  /**
   * The array is sized by MsgCode.values().length, so every ordinal of the loaded enum has a slot.
   */
  static final int[] $SwitchMap$com$pptv$protocols$MsgCode = new int[MsgCode.values().length];
  
  static
  {
    // Each assignment has its own try. If the loaded MsgCode has no such constant, referencing it
    // throws NoSuchFieldError, and catching it here leaves that slot at 0 while the entries after
    // it are still filled.
    try
    {
      // Case numbers follow the order of these assignments, not the enum's order. For example,
      // DATA_LOAD_FAIL reads as 7, while PLAYER_FSM_COMPLETED is not listed and reads as 0.
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.PLAYER_FSM_PREPARED.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.DATA_BUILDER_SUCCESS.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.DATA_PREPARE_CAROUSE_AD.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.DATA_OTT_CAROUSE_CHANNEL_CALLBACK.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.DATA_OTT_CAROUSE_PROGRAM_CALLBACK.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.DATA_VIDEOBAEN_SUCCESS.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.DATA_LOAD_FAIL.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_LOAD_FAIL.ordinal()] = 8;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_PLEASE_PLAY_VIDEO.ordinal()] = 9;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_ERROR.ordinal()] = 10;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_PLAYER_FSM_ERROR.ordinal()] = 11;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_PLEASE_PLAY_IMG_AD.ordinal()] = 12;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_PLEASE_PLAY_VIDEO_AD.ordinal()] = 13;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_MIDSTRATEGY_SUCCESS.ordinal()] = 14;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_NATANT_STRATEGY_SUCCESS.ordinal()] = 15;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$pptv$protocols$MsgCode[MsgCode.AD_COUNT_DOWN.ordinal()] = 16;
    }
    catch (NoSuchFieldError e) {}
  }
}
