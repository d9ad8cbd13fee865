/*
 * Builds the "config" menu, where each submenu edits a property set whose reads and writes are
 * redirected to another store: WallpaperPlayer's global user config and default config, the
 * current player's config and player config, each provider factory's play config set, or two
 * locally held packages. PlayConfig routes a key by its type to a typed getProp or setProp
 * overload, so the anonymous subclasses override only the overload for their store. PlaySettings
 * narrows the listed keys to mutable ones and adds menu choice tables. Factory config submenus are
 * appended later, when WallpaperContext runs its delayed-init tasks.
 */
package com.ixraren.wallpaperplayer.test;

import android.app.PendingIntent;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.FactoryClass;
import com.ixraren.base.factory.IFactory;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.PropertySetMenuGroup;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.core.PlayerInfo;
import com.ixraren.player.media.IMediaPlayerFactory;
import com.ixraren.player.provider.IPlayProviderFactory;
import com.ixraren.player.view.IWallpaperUIFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MenuGroupConfig extends MenuGroup implements Dumpable {
    public static final String TAG = "MenuGroupConfig";
    /**
     * Keys have the form "title|name"; as a TreeMap it yields them in string order, which sets the
     * order of the factory groups built later.
     */
    public static Map<String, Class<? extends IFactory<?>>> sFactoryGroups =
            new TreeMap<String, Class<? extends IFactory<?>>>();
    static {
        // title|name => factory class
        sFactoryGroups.put("引擎工厂|player", IMediaPlayerFactory.class);
        sFactoryGroups.put("交互工厂|ui", IWallpaperUIFactory.class);
        sFactoryGroups.put("内容工厂|provider", IPlayProviderFactory.class);
    }
    /**
     * These two packages are not redirected, so values set through their menus live only in these
     * objects and show up in dump.
     */
    PlayPackage mVideoSetting = new PlaySettings();
    PlayPackage mInputSetting = new PlaySettings();
    /**
     * Configurable-key reads and writes go to WallpaperPlayer's global user config; PlayConfig's
     * generic getProp and setProp send such keys to these overloads.
     */
    PropertySet mGlobalConfig = new PlayConfig() {

        @Override
        public <E> E getProp(PropConfigurableKey<E> key) {
            return WallpaperPlayer.getGlobalUserConfig(key);
        }

        @Override
        public <E> void setProp(PropConfigurableKey<E> key, E value) {
            WallpaperPlayer.setGlobalUserConfig(key, value);
        }
    };
    /**
     * Only the mutable-key overloads are overridden; through PlayConfig's fallback, reads of
     * configurable keys also come from the default config.
     */
    PropertySet mGlobalSetting = new PlaySettings() {

        @Override
        public <E> E getProp(PropMutableKey<E> key) {
            return WallpaperPlayer.getDefaultConfig(key);
        }

        @Override
        public <E> void setProp(PropMutableKey<E> key, E value) {
            WallpaperPlayer.setDefaultConfig(key, value);
        }
    };
    /**
     * Each access calls mTestBed.getPlayer(), so it uses whichever player the test bed holds at
     * that moment; the read passes null as the second argument of getConfig.
     */
    PropertySet mUserConfig = new PlayConfig() {

        @Override
        public <E> E getProp(PropConfigurableKey<E> key) {
            return mTestBed.getPlayer().getConfig(key, null);
        }

        @Override
        public <E> void setProp(PropConfigurableKey<E> key, E value) {
            mTestBed.getPlayer().setConfig(key, value);
        }
    };
    /**
     * Like mUserConfig, but for mutable keys in the current player's player config.
     */
    private PropertySet mInitSetting = new PlaySettings() {

        @Override
        public <E> E getProp(PropMutableKey<E> key) {
            return mTestBed.getPlayer().getPlayerConfig(key);
        }

        @Override
        public synchronized <E> void setProp(PropMutableKey<E> key, E value) {
            mTestBed.getPlayer().setPlayerConfig(key, value);
        }
    };
    /**
     * The instance initializer runs while MenuGroupConfig is constructed and adds one submenu per
     * named provider factory, skipping null names.
     */
    private MenuGroup mProviderConfig = new MenuGroup("provider", "内容设置") {
        {
            FactoryClass fc = FactoryClass.get(IPlayProviderFactory.class);
            for (String pname : (Collection<String>) fc.getNames()) {
                if (pname != null) {
                    final IPlayProviderFactory f = (IPlayProviderFactory) fc.get(pname);
                    Log.d(TAG, "<init> provider: " + pname);
                    // The set keeps no values of its own: every read and write is forwarded to the
                    // captured factory's play config set at the time of access.
                    PlaySettings o = new PlaySettings() {

                        @Override
                        public <E> void setProp(PropMutableKey<E> key, E value) {
                            f.getPlayConfigSet().setProp(key, value);
                        }

                        @Override
                        public <E> E getProp(PropMutableKey<E> key) {
                            return f.getPlayConfigSet().getProp(key);
                        }
                    };
                    add(new PropertySetMenuGroup(pname, f.getDisplayName(), o));
                }
            }
        }
    };
    /**
     * Assigned in the constructor after the field initializers have run; the anonymous sets above
     * dereference it only when a property is read or written, so they can be built before it is
     * set.
     */
    protected TestBed mTestBed;

    MenuGroupConfig(TestBed testBed) {
        super("config", "设置");
        mTestBed = testBed;

        // 播放配置
        MenuGroup playConfigGroup = addGroup("play", "播放配置");
        playConfigGroup.add(new PropertySetMenuGroup("default", "全局设置", mGlobalSetting))
                .add(new PropertySetMenuGroup("global", "全局配置", mGlobalConfig))
                .add(new PropertySetMenuGroup("init", "初始设置", mInitSetting))
                .add(new PropertySetMenuGroup("user", "用户配置", mUserConfig))
                .add(mProviderConfig)
                .add(new PropertySetMenuGroup("media", "视频设置", mVideoSetting))
                .add(new PropertySetMenuGroup("input", "信号设置", mInputSetting));

        // 工厂配置，延迟初始化时再加入
        WallpaperContext.getInstance().addDelayInit(new Runnable() {

            @Override
            public void run() {
                // Until WallpaperContext runs this task the config menu holds only the play group;
                // the factory groups are then appended after it.
                buildFactoryConfig();
            }
        });
    }

    /**
     * 动态加入各类工厂的配置菜单
     */
    private void buildFactoryConfig() {
        for (Map.Entry<String, Class<? extends IFactory<?>>> e : sFactoryGroups.entrySet()) {
            // split takes a regex, so the bar is escaped; "引擎工厂|player" gives the group name
            // "player" and the title "引擎工厂".
            String[] ss = e.getKey().split("\\|");
            MenuGroup group = addGroup(ss[1], ss[0]);
            FactoryClass fc = FactoryClass.get((Class) e.getValue());
            for (String name : (Collection<String>) fc.getNames()) {
                if (name != null) {
                    IFactory<?> f = fc.get(name);
                    PropertySet set = f.getConfigSet();
                    Log.d(TAG, "<init> factory: " + name);
                    // Factories that return no config set get no submenu, so a group may end up
                    // empty.
                    if (set != null) {
                        group.add(new PropertySetMenuGroup(name, f.getDisplayName(), set));
                    }
                }
            }
        }
    }

    /**
     * Dump调试信息
     */
    @Override
    public void dump(Dumpper d) {
        super.dump(d);
        d.dump("mVideoSetting", mVideoSetting);
        d.dump("mInputSetting", mInputSetting);
    }

    /**
     * 其他一些参数设置，包括视频设置|信号设置
     */
    private static class PlaySettings extends PlayConfig {
        /** 选单-值 PlayPackage.PROP_MENUS */
        private static final PlayPackage.Menu[][] sMenusValues =
                new PlayPackage.Menu[][] {null, PlayPackage.Menu.values(),
                    new PlayPackage.Menu[0], {PlayPackage.Menu.QUALITY, PlayPackage.Menu.ZOOM_MODE,
                                    PlayPackage.Menu.SKIP_HEAD_TAIL},
                    {PlayPackage.Menu.VISIT_METHOD, PlayPackage.Menu.ZOOM_MODE,
                                    PlayPackage.Menu.AUDIO_TRACK, PlayPackage.Menu.TEXT_TRACK}};
        /** 选单-选项 PlayPackage.PROP_MENU_KEYS */
        private static final PropConfigurableKey<?>[][] sMenuKeysValues =
                new PropConfigurableKey<?>[][] {
                    null,
                    new PlayPackage().allConfigurableKeys().toArray(new PropConfigurableKey<?>[0]),
                    new PropConfigurableKey<?>[0],
                    {PlayURL.PROP_QUALITY, PlayPackage.PROP_ZOOM_MODE, PlayPackage.PROP_SKIP_HEAD_TAIL},
                    {PlayPackage.PROP_VISIT_METHOD, PlayPackage.PROP_ZOOM_MODE,
                                    PlayPackage.PROP_AUDIO_LANG, PlayPackage.PROP_TEXT_LANG}};

        /**
         * Titles shared by both tables above, index for index: the null choice first, then all,
         * none, online and local.
         */
        private static final String[] sMenusTitle = new String[] {"<Null>", "全部", "全无", "在线", "本地"};

        /**
         * Lists mutable keys here, where PlayConfig lists configurable keys.
         */
        public Collection<PropKey<?>> allKeys() {
            return allMutableKeys();
        }

        public <E> E[] getPropValues(PropKey<E> key) {
            // The two menu keys offer the tables above, the extend-menus key offers only a single
            // null choice, and every other key falls to PlayConfig.
            return key == PROP_MENUS ? (E[]) sMenusValues
                            : key == PROP_MENU_KEYS ? (E[]) sMenuKeysValues
                                            : key == PROP_EXTEND_MENUS
                                                            ? (E[]) new PendingIntent[] {null}
                                                            : super.getPropValues(key);
        }

        @Override
        public <E> String getValueTitle(PropKey<E> key, E value) {
            if (key == PROP_MENUS) {
                // indexOf compares with equals, which for arrays is identity, so only the table's
                // own arrays get a title. A null value matches entry 0 and yields "<Null>", and
                // any other array yields null.
                int i = Arrays.asList(sMenusValues).indexOf(value);
                return i < 0 ? null : sMenusTitle[i];

            } else if (key == PROP_MENU_KEYS) {
                int i = Arrays.asList(sMenuKeysValues).indexOf(value);
                return i < 0 ? null : sMenusTitle[i];

            } else {
                return super.getValueTitle(key, value);
            }
        }
    }

    /**
     * 播放引擎设置等
     * 
     */
    static class PlayConfig extends PlayPackage {
        // narrator/perspective/visit group options
        private static final String[] sNarrators = {"A", "B"};
        private static final String[] sPerspectives = {"1", "2"};
        private static final String[] sVisitGroups = {"#0", "#1", "#0/#1"};
        /**
         * Filled by each getPropValues call for its key and read by getValueTitle, so a title
         * lookup returns null until the choices have been fetched once.
         */
        private Map<String, String> mUiFactories;
        private Map<String, String> mPlayerFactories;

        /**
         * 工厂显示的名字和类名匹配
         */
        private static Map<String, String> factoryMap(PropKey<String[]> key) {
            String[] factories = WallpaperPlayer.getStaticInfo(key);
            if (factories == null) {
                return null;
            }
            Map<String, String> map = new HashMap<String, String>();
            for (String f : factories) {
                // Each entry is split at its parentheses: an entry "X(y)" gives ["X", "y"] and
                // maps the choice y to the title X. An entry without "(" leaves one part, so cn[1]
                // throws ArrayIndexOutOfBoundsException. The HashMap leaves the order of the
                // choices unspecified.
                String[] cn = f.split("\\(|\\)");
                Log.d("TEST", "factoryMap" + Arrays.toString(cn));
                map.put(cn[1], cn[0]);
            }
            return map;
        }

        public Collection<PropKey<?>> allKeys() {
            return allConfigurableKeys();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> E getProp(PropKey<E> key) {
            // A configurable key is tested before a mutable one, so it reaches the configurable
            // overload first; any other key goes to the superclass.
            return key instanceof PropConfigurableKey ? getProp((PropConfigurableKey<E>) key)
                            : key instanceof PropMutableKey ? getProp((PropMutableKey<E>) key)
                                            : super.getProp(key);
        }

        public <E> E getProp(PropMutableKey<E> key) {
            return super.getProp(key);
        }

        public <E> E getProp(PropConfigurableKey<E> key) {
            // By default a configurable read falls through to the mutable overload, so a subclass
            // that overrides only the mutable read serves both kinds of key.
            return getProp((PropMutableKey<E>) key);
        }

        /** Writes take the same routes as the reads: a configurable key goes to its overload. */
        @SuppressWarnings("unchecked")
        @Override
        public <E> void setProp(PropKey<E> key, E value) {
            if (key instanceof PropConfigurableKey) {
                setProp((PropConfigurableKey<E>) key, value);
            } else {
                super.setProp(key, value);
            }
        }

        public <E> void setProp(PropConfigurableKey<E> key, E value) {
            // The cast selects the superclass's PropKey overload to store the value.
            super.setProp((PropKey<E>) key, value);
        }

        @Override
        public <E> E[] getPropValues(PropKey<E> key) {
            // Factory lists are reloaded on every call and cached for getValueTitle, and a null
            // static info list gives no choices. Keys not named here get null rather than the
            // superclass's choices.
            if (key == PROP_UI_FACTORY) {
                mUiFactories = factoryMap(PlayerInfo.PROP_UI_FACTORIES);
                return mUiFactories == null ? null
                                : (E[]) mUiFactories.keySet()
                                                .toArray(new String[mUiFactories.size()]);
            } else if (key == PROP_ENGINE) {
                mPlayerFactories = factoryMap(PlayerInfo.PROP_MEDIA_PLAYER_FACTORIES);
                return mPlayerFactories == null ? null
                                : (E[]) mPlayerFactories.keySet()
                                                .toArray(new String[mPlayerFactories.size()]);
            } else if (key == PlayURL.PROP_NARRATOR) {
                return (E[]) sNarrators;
            } else if (key == PlayURL.PROP_PERSPECTIVE) {
                return (E[]) sPerspectives;
            } else if (key == PROP_VISIT_GROUP) {
                return (E[]) sVisitGroups;
            }
            return null;
        }

        @Override
        public <E> String getValueTitle(PropKey<E> key, E value) {
            // Only the UI factory and engine keys have titles, looked up in the maps cached by
            // getPropValues; every other key gets null.
            return key == PROP_UI_FACTORY ? (mUiFactories != null ? mUiFactories.get(value) : null)
                            : key == PROP_ENGINE
                                            ? (mPlayerFactories != null ? mPlayerFactories.get(
                                                            value) : null)
                                            : null;
        }
    }
}
