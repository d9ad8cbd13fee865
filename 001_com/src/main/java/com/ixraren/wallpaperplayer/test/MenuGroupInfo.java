/*
 * Builds the "info" test menu of read-only text dumps: system property contexts, plugins, static
 * player info, play status, current program info, and one subgroup per configured factory group.
 * Each source is adapted to something Dumppable, and DumpInfoMenuGroup turns its object into a
 * single text item whenever update runs. The submenus are added by a delayed-init task instead of
 * in the constructor.
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.FactoryClass;
import com.ixraren.base.factory.IFactory;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.base.plugin.Plugin;
import com.ixraren.base.plugin.PluginManager;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayerInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MenuGroupInfo extends MenuGroup {
    private static final String TAG = "MenuGroupInfo";
    
    private TestBed mTestBed;
    private PlayerInfo mStaticInfo;
    private PlayInfo mPlayerInfo;
    private Dumpable mPlayStatus;
    
    MenuGroupInfo(final TestBed testBed) {
        super("info", "信息");
        mTestBed = testBed;

        mStaticInfo = new PlayerInfo() {
            @Override
            public <E> E getProp(PropKey<E> key) {
                return WallpaperPlayer.getStaticInfo(key);
            }
        };
        
        // Each property is read live from the test bed's current player. The key list is
        // PlayInfo's default keys minus config, package and program.
        mPlayerInfo = new PlayInfo() {
            private List<PropKey<?>> mKeys;
            {
                mKeys = new ArrayList<PropKey<?>>();
                mKeys.addAll(new PlayInfo().allKeys());
                mKeys.remove(PROP_CONFIG);
                mKeys.remove(PROP_PACKAGE);
                mKeys.remove(PROP_PROGRAM);
            }
            
            @Override
            public <E> E getProp(PropKey<E> key) {
                return mTestBed.getPlayer().getInfo(key);
            }
            
            @Override
            public Collection<PropKey<?>> allKeys() {
                return mKeys;
            }
        };
        
        // The player status is fetched at dump time, so every update shows the current value.
        mPlayStatus = new Dumpable() {
            
            @Override
            public void dump(Dumpper dumpper) {
                dumpper.dump(mTestBed.getPlayer().getStatus());
            }
        };
        
        WallpaperContext.getInstance().addDelayInit(new Runnable() {            
            @Override
            public void run() {
                init();
            }
        });

        
    }
    private void init() {
        add(new PropertyContextMenuGroup("prop", "系统信息", (Object)null))
        		.add(new PluginMenuGroup("plugin", "插件信息"))
                .add(new DumpInfoMenuGroup("static", "播放器信息", new InfoSetWrapper(mStaticInfo)))
                .add(new DumpInfoMenuGroup("package", "剧集状态", mPlayStatus))
                .add(new DumpInfoMenuGroup("program", "节目信息", new InfoSetWrapper(mPlayerInfo)));
        
        buildFactoryInfo();
    }

    private void buildFactoryInfo() {
        // Group keys have the form "title|name"
        for (Map.Entry<String, Class<? extends IFactory<?>>> entry : MenuGroupConfig.sFactoryGroups.entrySet()) {
            // Each key must contain '|'. For "Title|name", key[0] is the title and key[1] the
            // group name, which is why addGroup receives them in reverse order.
            String[] key = entry.getKey().split("\\|");
            MenuGroup group = addGroup(key[1], key[0]);
            FactoryClass<?> factories = FactoryClass.get((Class) entry.getValue());
            for (String name: factories.getNames()) {
                // Null names are skipped, and factories without an info set add no entry, so a
                // group can stay empty.
                if (name != null) {
                    IFactory factory = factories.get(name);
                    PropertySet infoSet = factory.getInfoSet();
                    Log.d(TAG, "<init> factory: " + name);
                    if (infoSet != null) {
                        group.add(new DumpInfoMenuGroup(name, factory.getDisplayName(), new InfoSetWrapper(infoSet)));
                    }
                }
            }
        }
    }

    public class PropertyContextMenuGroup extends MenuGroup {

		/**
		 * Resolves the property context registered for obj; init passes null.
		 */
		public PropertyContextMenuGroup(String name, String title, Object obj) {
			this(name, title, PropertyManager.getInstance().getContext(obj));
			
		}
		
		public PropertyContextMenuGroup(String name, String title, PropertyManager.PropContext context) {
			super(name, title, context);
			// One dump child per property set, using the map key as both name and title.
			for (Map.Entry<String, PropertySet> i : context.getProps().entrySet()) {
				add(new DumpInfoMenuGroup(i.getKey(), i.getKey(), new InfoSetWrapper(i.getValue())));
			}
		}
    	
    }
    
    public static class PluginMenuGroup extends MenuGroup {

		public PluginMenuGroup(String name, String title) {
			super(name, title);
			for (Plugin plugin : PluginManager.getInstance().getPlugins()) {
				// The Plugin itself is the dumped object, so the Dumpper decides how it is
				// rendered.
				add(new DumpInfoMenuGroup(plugin.getPackageName(), plugin.getName(), plugin));
			}
		}
    	
    }
    
    public static class DumpInfoMenuGroup extends MenuGroup {

		public DumpInfoMenuGroup(String name, String title, Object object) {
			super(name, title, object);
		}

		/**
		 * The writer and dumpper are static and shared by every instance. update depends on the
		 * buffer being empty when it starts, so calls must not run concurrently.
		 */
		private static StringWriter sWriter = new StringWriter(1024);
		private static Dumpper sDumpper = new Dumpper(new PrintWriter(sWriter), 1);

		@Override
		public void update(boolean full) {
			// Rebuilds from scratch each time: clear the children, dump the object into the shared
			// buffer, trim it, add one item, then empty the buffer.
			items.clear();
			sDumpper.dump(object);
			// Drop the trailing character written by the dumpper
			if (sWriter.getBuffer().length() > 0) {
				sWriter.getBuffer().deleteCharAt(sWriter.getBuffer().length() - 1);
			}
			// toString copies the text before the buffer is cleared on the next line.
			add(new MenuItem("dump", sWriter.toString()));
			// Empties the shared buffer so the next group's update starts from nothing.
			sWriter.getBuffer().delete(0, sWriter.getBuffer().length());
		}

		/**
		 * Uses String.valueOf for both name and title, so a null object is shown as "null".
		 */
		public DumpInfoMenuGroup(Object object) {
			this(String.valueOf(object), String.valueOf(object), object);
		}
    	
    }
    
    /**
     * Adapts a PropertySet to Dumpable by writing name/value pairs in allKeys order.
     */
    private static class InfoSetWrapper implements Dumpable {

        public InfoSetWrapper(PropertySet infoSet) {
            mImpl = infoSet;
        }
        private PropertySet mImpl;
        
        @Override
        public void dump(Dumpper dumpper) {
            for (PropKey<?> key : mImpl.allKeys()) {
                Object value = mImpl.getProp(key);
                // Null values are skipped, so properties that are not set are left out of the
                // dump.
                if (value != null) {
                    dumpper.dump(key.getName(), value);
                }
            }

        }
    }
}
