package com.ixraren.wallpaperplayer.view.standard.frame;

import com.ixraren.player.menu.MenuGroup;
import com.ixraren.wallpaperplayer.menu.MenuGroupMaker;

/**
 * Replays onMade on the main thread so the listener's lists and counters are touched only there.
 */
class MenuFrameBinder$OnMenuMadeListener$1 implements Runnable {
    final MenuGroup group;
    final MenuGroupMaker maker;
    final MenuFrameBinder$OnMenuMadeListener listener;

    MenuFrameBinder$OnMenuMadeListener$1(MenuFrameBinder$OnMenuMadeListener listener, MenuGroupMaker menuGroupMaker, MenuGroup menuGroup) {
        this.listener = listener;
        this.maker = menuGroupMaker;
        this.group = menuGroup;
    }

    @Override
    public void run() {
        // Runs the main-thread part of onMade with the maker and group captured when the callback
        // first arrived.
        this.listener.onMade(this.maker, this.group);
    }
}
