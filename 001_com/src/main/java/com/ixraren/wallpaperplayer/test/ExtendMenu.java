/*
 * Adds a three-item test group to the wallpaper menu; choosing an item logs it, shows a toast with
 * its title and records it as the group's selected index.
 */
package com.ixraren.wallpaperplayer.test;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.player.WallpaperMenu;

/**
 * 测试扩展菜单用法
 */
public class ExtendMenu extends WallpaperMenu {
    private static final String TAG = "ExtendMenu";
    MenuGroup mMenuGroup = new MenuGroup("test", "测试菜单", 0);
    private Context mContext;

    public ExtendMenu(Context context) {
        super(context);
        mContext = context;
        mMenuGroup.add(new MenuItem("item1", "测试1"));
        mMenuGroup.add(new MenuItem("item2", "测试2（隐藏）"));
        mMenuGroup.add(new MenuItem("item3", "测试3"));
        // Sets flags to 1 on the second item, the one whose title marks it as hidden.
        mMenuGroup.items.get(1).flags = 1;
    }

    @Override
    protected MenuGroup makeMenuGroup() {
        return mMenuGroup;
    }

    @Override
    protected boolean doCommand(int index) {
        Log.d(TAG, "doCommand index=" + index);
        // index is used directly to look up the item, so it must fall within the group's items.
        Toast.makeText(mContext, "测试菜单点击： " + mMenuGroup.items.get(index).title, Toast.LENGTH_SHORT)
            .show();
        mMenuGroup.index = index;
        return true;
    }

    public PendingIntent[] make() {
        // Builds the intents from a single action string.
        return make(new String[] {"com.ixraren.wallpaperplayer.TEST_MENU_ACTION"});
    }
}
