package com.ixraren.wallpaperplayer.view.standard.frame;

import android.util.Log;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.base.prop.PropKey;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

class MenuFrameBinder$1 extends PlayInfoForUI.Listener {
    final MenuFrameBinder binder;

    MenuFrameBinder$1(MenuFrameBinder binder) {
        super();
        this.binder = binder;
    }

    @Override
    public void onTaskSwitch(TaskPlayer oldTask) {
        this.binder.updateMenuItems();
    }

    @Override
    public void onPackageReady(PlayPackage pack) {
        this.binder.updateMenuItems();
    }

    @Override
    public void onPlaySwitch(PlayInfo oldPlay) {
        this.binder.updateMenuItems();
    }

    @Override
    public void onEvent(int type, int data) {
        // Type 1 rebuilds the whole menu; 6 is a play property change and 7 a package config
        // change, both keyed by property index.
        if (1 == type) {
            this.binder.updateMenuItems();
        } else if (6 == type) {
            PropKey key = PlayInfo.getPropAt(data);
            if (key != null) {
                // Only play properties mapped to a menu property cause a group update.
                PropKey prop = (PropKey) MenuFrameBinder.sMenuInfoMap.get(key);
                if (this.binder.mOnMadeListener != null && prop != null) {
                    this.binder.mOnMadeListener.update(prop, key);
                }
            }
        } else if (7 == type) {
            PropKey prop2 = PlayPackage.getPropAt(data);
            Log.d("MenuFrameBinder", "onEvent config changed prop: " + prop2);
            if (this.binder.mOnMadeListener != null && prop2 != null) {
                // The changed property is passed as both the menu key and the property to check
                // against the maker.
                this.binder.mOnMadeListener.update(prop2, prop2);
            }
        }
    }
}
