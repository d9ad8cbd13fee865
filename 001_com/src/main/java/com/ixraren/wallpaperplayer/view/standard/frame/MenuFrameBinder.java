/*
 * Shows the player's option menus in a cross-shaped select view and runs the chosen item's
 * command. updateMenuItems picks the makers that apply from the bound play info, its package and
 * the task config, and hands them to a fresh OnMenuMadeListener. When that listener's batch
 * settles it calls notifyDataChanged, which either rebuilds the view or moves one selection.
 * Makers come from a static map shared by all binders, used for globally configured menus, and a
 * per-binder map bound to the current play info. InfoListener reruns the build on task, package or
 * play switches and refreshes single groups on property events.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayPackage.Menu;
import com.ixraren.player.core.PlayPackage.Mode;
import com.ixraren.player.core.PlayURL;
import com.ixraren.base.prop.PropKey;
import com.ixraren.player.menu.MenuGroup;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.menu.AudioLangMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.AudioTrackMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.ExtendMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.MenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.PlayURLMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.QualityMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.SkipHeadTailMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.TextLangMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.TextTrackMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.VisitMethodMenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.ZoomModeMenuGroupMaker;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

import com.ixraren.wallpaperplayer.view.standard.MainBinder;
import com.ixraren.wallpaperplayer.widget.menu.BaseCrossItemData;
import com.ixraren.wallpaperplayer.widget.menu.BaseCrossItemView;
import com.ixraren.wallpaperplayer.widget.menu.NormalSelectCrossView;
import com.ixraren.wallpaperplayer.widget.menu.SelectCrossView;
import com.ixraren.wallpaperplayer.widget.menu.TitleCrossMenuItemDataHor;
import com.ixraren.wallpaperplayer.widget.menu.TitleCrossMenuItemDataVer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MenuFrameBinder extends SimpleBinder<PlayInfoForUI, MenuFrameBinder>
        implements SelectCrossView.onItemSelectedListener {
    private static final String TAG = "MenuFrameBinder";

    /**
     * Links a play property to the menu property whose group it drives, so event type 6 can find
     * the group to refresh.
     */
    static Map<PropKey<?>, PropKey<?>> sMenuInfoMap = new TreeMap<PropKey<?>, PropKey<?>>();
    /**
     * Makers for globally configured menus, shared by every binder and built here with null info.
     */
    static Map<PropKey<?>, MenuGroupMaker> sMenuMap = new TreeMap<PropKey<?>, MenuGroupMaker>();
    /**
     * Translates the public PlayPackage.Menu enum into the PropKey used as the key of both maker
     * maps.
     */
    private static Map<PlayPackage.Menu, PropKey<?>> sMenuEnumMap = new TreeMap<PlayPackage.Menu, PropKey<?>>();

    static {
        sMenuEnumMap.put(PlayPackage.Menu.QUALITY, PlayURL.PROP_QUALITY);
        sMenuEnumMap.put(PlayPackage.Menu.AUDIO_TRACK, PlayPackage.PROP_AUDIO_LANG);
        sMenuEnumMap.put(PlayPackage.Menu.TEXT_TRACK, PlayPackage.PROP_TEXT_LANG);
        sMenuEnumMap.put(PlayPackage.Menu.VISIT_METHOD, PlayPackage.PROP_VISIT_METHOD);
        sMenuEnumMap.put(PlayPackage.Menu.ZOOM_MODE, PlayPackage.PROP_ZOOM_MODE);
        sMenuEnumMap.put(PlayPackage.Menu.SKIP_HEAD_TAIL, PlayPackage.PROP_SKIP_HEAD_TAIL);

        sMenuInfoMap.put(PlayInfo.PROP_URL_SELECT, PlayURL.PROP_QUALITY);
        sMenuInfoMap.put(PlayInfo.PROP_AUDIO_TRACK, PlayPackage.PROP_AUDIO_LANG);
        sMenuInfoMap.put(PlayInfo.PROP_TEXT_TRACK, PlayPackage.PROP_TEXT_LANG);

        sMenuMap.put(PlayPackage.PROP_AUDIO_LANG, new AudioLangMenuGroupMaker(null));
        sMenuMap.put(PlayURL.PROP_QUALITY, new QualityMenuGroupMaker(null));
        sMenuMap.put(PlayPackage.PROP_TEXT_LANG, new TextLangMenuGroupMaker(null));
        sMenuMap.put(PlayPackage.PROP_VISIT_METHOD, new VisitMethodMenuGroupMaker(null));
        sMenuMap.put(PlayPackage.PROP_ZOOM_MODE, new ZoomModeMenuGroupMaker(null));
        sMenuMap.put(PlayPackage.PROP_SKIP_HEAD_TAIL, new SkipHeadTailMenuGroupMaker(null));
    }

    /**
     * Per-binder makers bound to the current play info, filled again by setupMenuMakersMap on each
     * bind.
     */
    Map<PropKey<?>, MenuGroupMaker> mMenuMap = new TreeMap<PropKey<?>, MenuGroupMaker>();

    private NormalSelectCrossView mViewGroup;

    private MainBinder mMainBinder;
    private PlayInfoForUI mBigInfo;
    /**
     * Listener whose groups the view currently shows; doCommand and property updates go through
     * it.
     */
    MenuFrameBinder$OnMenuMadeListener mOnMadeListener;

    /**
     * Listener of the latest build; notifyDataChanged drops results from any other listener.
     */
    private MenuFrameBinder$OnMenuMadeListener mUpdateMadeListener;

    /**
     * use the {@link PlayPackage.Menu} as key
     */
    protected static void setGlobalMenuMakers(PlayPackage.Menu key, MenuGroupMaker mm) {
        // Replaces the shared maker for every binder, keyed by the property that sMenuEnumMap
        // gives for the menu.
        sMenuMap.put(sMenuEnumMap.get(key), mm);
    }

    protected static void setGlobalMenuMakers(PropKey<?> key, MenuGroupMaker mm) {
        sMenuMap.put(key, mm);
    }

    public MenuFrameBinder(Context ctx) {
        super(ctx, R.layout.player_frame_menu);
    }

    @Override
    protected void bindObject(PlayInfoForUI object) {
        mBigInfo = object;
        mBigInfo.addListener(mListener);
        // Filling the map again overwrites any maker set with setMenuMakers for these six keys.
        setupMenuMakersMap();
    }

    private void setupMenuMakersMap() {
        mMenuMap.put(PlayPackage.PROP_AUDIO_LANG, new AudioTrackMenuGroupMaker(mBigInfo));
        mMenuMap.put(PlayURL.PROP_QUALITY, new PlayURLMenuGroupMaker(mBigInfo));
        mMenuMap.put(PlayPackage.PROP_TEXT_LANG, new TextTrackMenuGroupMaker(mBigInfo));
        mMenuMap.put(PlayPackage.PROP_VISIT_METHOD, new VisitMethodMenuGroupMaker(mBigInfo));
        mMenuMap.put(PlayPackage.PROP_ZOOM_MODE, new ZoomModeMenuGroupMaker(mBigInfo));
        mMenuMap.put(PlayPackage.PROP_SKIP_HEAD_TAIL, new SkipHeadTailMenuGroupMaker(mBigInfo));
    }

    @Override
    public View createView(ViewGroup parent) {
        View menuFrame = super.createView(parent);
        mViewGroup = (NormalSelectCrossView) menuFrame;
        mViewGroup.setOnItemSelectedListener(this);
        // Cleared so hideMenu and setMenuEnabled look up the main binder again from the new view.
        mMainBinder = null;
        // Needs bindObject to have run first, because the build reads mBigInfo without a null
        // check.
        updateMenuItems();
        return menuFrame;
    }

    @Override
    protected MenuFrameBinder getHolder(View wrap) {
        // No holder is kept; updateView works on mViewGroup directly.
        return null;
    }

    protected void doCommand(int groupIndex, int itemIndex, boolean hideMenu) {
        if (hideMenu) {
            // Hidden before the command runs, since the command may request its group again.
            hideMenu();
        }
        mOnMadeListener.doCommand(groupIndex, itemIndex);
    }

    /**
     * Hide the Menu in Main Frame
     */
    protected void hideMenu() {
        // Found lazily from the view tree and cached until the next createView.
        if (mMainBinder == null) {
            mMainBinder = MainBinder.getBySubView(mViewGroup);
        }
        if (mMainBinder != null) {
            mMainBinder.hideMenu();
        }
    }

    /**
     * Registered on the play info in bindObject.
     */
    private PlayInfoForUI.IListener mListener = new InfoListener(this);

    @Override
    protected void updateView(MenuFrameBinder holder, PlayInfoForUI object, ViewGroup parent) {
        Log.d(TAG, "updateView");
        // Nothing to sync until a build has put at least one group in the view.
        if (mOnMadeListener == null ||  mOnMadeListener.getMenuGroups().size() <=0) {
            return  ;
        }
        mViewGroup.syncHorItemsInfo();
    }

    protected void updateMenuItems() {
        Log.d(TAG, "updateMenuItems");
        // A new listener for each build makes any results still due to the previous one stale.
        mUpdateMadeListener = new MenuFrameBinder$OnMenuMadeListener(this);

        // Held over all requests so makers that answer synchronously cannot notify early. For
        // example, two instant answers take the count 1, 2, 1, 2, 1, and the final unlock reaches
        // 0 and notifies once.
        mUpdateMadeListener.lock();

        PlayPackage.Menu[] gmenus = TaskPlayer.getConfig(PlayPackage.PROP_MENUS, 0);
        Log.d(TAG, "gmenus=" + Arrays.toString(gmenus));

        List<PlayPackage.Menu> menus = new ArrayList<PlayPackage.Menu>();
        // A program supplies the quality and track menus.
        if (mBigInfo.mProgram != null) {
            menus.add(PlayPackage.Menu.QUALITY);
            menus.add(PlayPackage.Menu.AUDIO_TRACK);
            menus.add(PlayPackage.Menu.TEXT_TRACK);
        }

        if (mBigInfo.mPackage != null) {
            menus.add(PlayPackage.Menu.ZOOM_MODE);

            // A package without a mode counts as VOD, which also gets skip head/tail and visit
            // method.
            PlayPackage.Mode mode = mBigInfo.mPackage.getPropDef(PlayPackage.PROP_MODE,
                    PlayPackage.Mode.VOD);
            if (PlayPackage.Mode.LIVE != mode && PlayPackage.Mode.VIRTUAL_LIVE != mode) {
                menus.add(PlayPackage.Menu.SKIP_HEAD_TAIL);
                menus.add(PlayPackage.Menu.VISIT_METHOD);
            }

            // Menus in the global config are served by the shared makers below, so they are
            // dropped from the per-binder list.
            if (gmenus != null) {
                for (PlayPackage.Menu menu : gmenus) {
                    menus.remove(menu);
                }
            }

            PlayPackage.Menu[] exMenus = mBigInfo.mPackage.getProp(PlayPackage.PROP_MENUS);
            Log.d(TAG, "menus=" + Arrays.toString(exMenus));
            // A package menu list that is not the very same array as the global config selects and
            // orders the menus. Candidates [QUALITY, ZOOM_MODE] with a package list [ZOOM_MODE,
            // SKIP_HEAD_TAIL] add only ZOOM_MODE, with a default menu. Otherwise every candidate
            // is added without one.
            if (exMenus != null && exMenus != gmenus) {
                for (PlayPackage.Menu menu : exMenus) {
                    if (menus.contains(menu)) {
                        mUpdateMadeListener.add(mMenuMap.get(sMenuEnumMap.get(menu)), true);
                    }
                }
            } else {
                for (PlayPackage.Menu menu : menus) {
                    mUpdateMadeListener.add(mMenuMap.get(sMenuEnumMap.get(menu)), false);
                }
            }
        }

        // Global menus come from the shared makers and are added even when there is no package.
        if (gmenus != null) {
            for (PlayPackage.Menu menu : gmenus) {
                mUpdateMadeListener.add(sMenuMap.get(sMenuEnumMap.get(menu)), true);
            }
        }

        PendingIntent[] exMenus1 = (mBigInfo.mPackage == null) ? null
                : mBigInfo.mPackage.getProp(
                PlayPackage.PROP_EXTEND_MENUS);
        PendingIntent[] exMenus2 = TaskPlayer.getConfig(
                PlayPackage.PROP_EXTEND_MENUS, 0);
        Log.d(TAG, "exMenus1=" + exMenus1);
        Log.d(TAG, "exMenus2=" + exMenus2);
        // Package extend menus are skipped when they are the same array as the global ones, so
        // they are not added twice.
        if (exMenus1 != null && exMenus2 != exMenus1) {
            for (PendingIntent pintent : exMenus1) {
                mUpdateMadeListener.add(new ExtendMenuGroupMaker(pintent), true);
            }
        }

        if (exMenus2 != null) {
            for (PendingIntent pintent : exMenus2) {
                mUpdateMadeListener.add(new ExtendMenuGroupMaker(pintent), false);
            }
        }

        // Releases the outer lock; if every result has arrived and something changed, the binder
        // is notified here.
        mUpdateMadeListener.unlock();
    }

    /**
     * changeCount is the listener's mChanged: positive rebuilds all groups, while negative -(index
     * + 1) names the one group whose selection changed.
     */
    final void notifyDataChanged(MenuFrameBinder$OnMenuMadeListener listener, int changeCount) {
        // Drops results from any listener that a later updateMenuItems has replaced.
        if (mUpdateMadeListener != listener) {
            return;
        }
        // A newly adopted listener always gets a full rebuild, even with a negative count.
        if (mOnMadeListener != listener || changeCount >=0) {
            mOnMadeListener = listener;
            ArrayList<BaseCrossItemData> groups = new ArrayList<BaseCrossItemData>();
            Map<String, ArrayList<BaseCrossItemData>> chileds = new HashMap<String, ArrayList<BaseCrossItemData>>();
            List<MenuGroup> menuGroups = mOnMadeListener.getMenuGroups();
            for (MenuGroup pg : menuGroups) {
                Log.d(TAG, "addMenuGroup" + pg.index + ";" + pg.title);
                TitleCrossMenuItemDataHor groupData = new TitleCrossMenuItemDataHor(pg.title, "");
                // The group header shows the title of its selected item as its subtitle.
                groupData.setSubTitle(pg.items[pg.index].title);

                ArrayList<BaseCrossItemData> childs = new ArrayList<BaseCrossItemData>();
                for (int i = 0; i < pg.items.length; i++) {
                    Log.d(TAG, "addMenuGroup item " + i + ";" + pg.items[i].title);
                    childs.add(new TitleCrossMenuItemDataVer(pg.items[i].title));
                }

                chileds.put(groupData.mTitle, childs);

                // groups.size() is the position this group is about to take, so the saved
                // selection lines up with the header.
                mViewGroup.saveSelectInfo(groups.size(), pg.index);
                groups.add(groupData);
            }
            mViewGroup.createView(groups, chileds);
            // With no groups, the main frame's menu is disabled.
            setMenuEnabled(menuGroups.size() > 0);
        } else {
            // a negative count encodes a selection change of group (-changeCount - 1)
            int group = -changeCount - 1;
            // For example, changeCount -3 gives group 2; only that group's stored selection is
            // updated and resynced.
            MenuGroup pg = mOnMadeListener.getMenuGroups().get(group);
            mViewGroup.saveSelectInfo(group, pg.index);
            mViewGroup.syncHorItemsInfo();
        }
    }

    @Override
    public void onItemSelected(BaseCrossItemView parent, int groupPosition,
                               BaseCrossItemView child, int childPosition) {
        // The selection is stored even when a view is null; the command runs only when both views
        // are present.
        mViewGroup.saveSelectInfo(groupPosition, childPosition);
        if (parent != null && child != null) {
            doCommand(groupPosition, childPosition, true);
        }
    }

    /**
     * Enable or disable the Menu in Main Frame
     */
    protected void setMenuEnabled(boolean enabled) {
        if (mMainBinder == null) {
            mMainBinder = MainBinder.getBySubView(mViewGroup);
        }
        if (mMainBinder != null) {
            mMainBinder.setMenuEnabled(enabled);
        }
    }

    /**
     * use the {@link PlayPackage.Menu} as key
     */
    protected void setMenuMakers(PlayPackage.Menu key, MenuGroupMaker mm) {
        // Per-binder replacement; for the six keys filled in bindObject it must be made after
        // binding, or it is overwritten.
        mMenuMap.put(sMenuEnumMap.get(key), mm);
    }

    protected void setMenuMakers(PropKey<?> key, MenuGroupMaker mm) {
        mMenuMap.put(key, mm);
    }

    /**
     * Rebuilds the menu items on a task, package or play switch, and the group of a menu property
     * when a play or package property it follows changes.
     */
    static class InfoListener extends PlayInfoForUI.Listener {
        final MenuFrameBinder binder;

        InfoListener(MenuFrameBinder binder) {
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
            // Type 1 rebuilds everything, as a switch does.
            if (1 == type) {
                this.binder.updateMenuItems();
            } else if (6 == type) {
                // Type 6: data is a play property index, mapped through sMenuInfoMap (for example
                // URL selection to quality). It refreshes with the play key as what, so a prop
                // maker is used only if its property is that key.
                PropKey key = PlayInfo.getPropAt(data);
                if (key != null) {
                    PropKey prop = (PropKey) MenuFrameBinder.sMenuInfoMap.get(key);
                    if (this.binder.mOnMadeListener != null && prop != null) {
                        this.binder.mOnMadeListener.update(prop, key);
                    }
                }
            } else if (7 == type) {
                // Type 7: a package config property changed; it is both the menu key and the
                // property a prop maker must match.
                PropKey prop2 = PlayPackage.getPropAt(data);
                Log.d("MenuFrameBinder", "onEvent config changed prop: " + prop2);
                if (this.binder.mOnMadeListener != null && prop2 != null) {
                    this.binder.mOnMadeListener.update(prop2, prop2);
                }
            }
        }
    }
}
