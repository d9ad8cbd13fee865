/*
 * Runnable that saves the player's scale preference: it finds the first index of type in the
 * player's scale list and stores that index under the player's simple class name.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.protocols.utils.SettingPreferenceUtils;

import java.util.List;

class CommonMsgController$8
  implements Runnable
{
  final CommonMsgController outer;
  final String type;
  
  CommonMsgController$8(CommonMsgController controller, String type)
  {
    this.outer = controller;
    this.type = type;
  }
  
  @Override
  public void run()
  {
    List scaleList = this.outer.mPlayer.getScaleList();
    int size = scaleList.size();
    int index = 0;
    // With an empty list, or when type is not in the list, the loop ends without saving anything.
    // For example, list [a, b, c] with type b saves 1.
    while (index < size)
    {
      // equals is called on type, so type must be non-null.
      if (this.type.equals(scaleList.get(index)))
      {
        SettingPreferenceUtils.saveScalePreference(this.outer.mPlayer.getClass().getSimpleName(), index);
        return;
      }
      index += 1;
    }
  }
}
