package com.ixraren.medialib;

import android.content.Context;

import com.ixraren.player.PlayTaskBox;

public class Plugin extends com.ixraren.player.Plugin {
    @Override
    public int init(Context appContext) {
        PlayTaskBox.addFactory("pptv:///", new PptvPlayProvider.Factory());
        return 0;
    }
}
