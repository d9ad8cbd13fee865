/*
 * Builds the "epg" test menu from a preset catalog group plus one catalog group per registered
 * play-provider factory, and plays the URL of the item the user selects. Provider groups are built
 * in a delayed-init task run on the work-thread handler. Each non-null group is posted to the main
 * looper, where it is appended and the test bed's menu adapter is refreshed.
 */
package com.ixraren.wallpaperplayer.test;

import android.os.Handler;
import android.os.Looper;

import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.FactoryClass;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.util.thread.WorkThread;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.core.PlayCatalog;
import com.ixraren.player.menu.PlayCatalogMenuGroup;
import com.ixraren.player.provider.IPlayProviderFactory;

import java.util.Collection;

public class MenuGroupEpg extends MenuGroup {
    private TestBed mTestBed;

    protected static final String TAG = "MenuGroupEpg";

    MenuGroupEpg(TestBed testBed) {
        super("epg", "节目");
        mTestBed = testBed;
        add(new PlayCatalogMenuGroup("preset", Preset.sGroup));
        buildEpgGroup();
    }
    
    /**
     * Returns true even when the base class rejects the selection. On success it casts the
     * selected item's object to a PlayCatalog.Item, so every leaf in this tree must carry one.
     */
    @Override
    public boolean setSelection(int[] path, int depth) {
        if (super.setSelection(path, depth)) {
            String url = ((PlayCatalog.Item)getSelectedItem().object).getProp(PlayCatalog.Item.PROP_URL);
            if (url != null) {
                // A null URL leaves both the stored object and playback untouched.
                object = url;
                mTestBed.play(url);
            }
        }
        
        return true;
    }
    
    private void buildEpgGroup() {
        // Provider EPG groups are built on the work thread and added on the main thread
        WallpaperContext.getInstance().addDelayInit(new Runnable() {            
            private Handler mMainHandler = new Handler(Looper.getMainLooper());
            @Override
            public void run() {
                FactoryClass<IPlayProviderFactory> factories = FactoryClass.get(IPlayProviderFactory.class);
                for (String name: factories.getNames()) {
                    Log.d(TAG, "buildEpgGroup " + name);
                    IPlayProviderFactory factory = factories.get(name);
                    final String groupName = name.replaceAll("://.*", "");
                    // A factory that throws is logged and skipped, so the remaining factories
                    // still get their groups.
                    try {
                        final PlayCatalog.Group group = factory.buildEpgGroup(mTestBed.mActivity);
                        if (group != null) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "buildEpgGroup " + String.valueOf(group));
                                    add(new PlayCatalogMenuGroup(groupName, group));
                                    mTestBed.mMenuAdpater.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (Throwable th) {
                        Log.w(TAG, "buildEpgGroup", th);
                    }
                }
            }
        }, WorkThread.getHandler());
        
    }
}
