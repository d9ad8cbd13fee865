package com.ixraren.medialib;

import android.content.Context;

import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.module.ModuleManager;

public class Plugin extends com.ixraren.player.Plugin {
    @Override
    public int init(Context appContext) {
        ModuleManager.getInstance(appContext); // the factory registers its module there
        PlayTaskBox.addFactory("pptv:///", new PptvPlayProvider.Factory());
        return 0;
    }
}
