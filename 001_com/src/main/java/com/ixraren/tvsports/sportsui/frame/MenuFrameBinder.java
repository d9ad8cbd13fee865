/*
 * Builds the player's options menu as a two-level cross view from the bound PlayInfoForUI.
 * updateMenuItems picks the menus that apply and hands each maker to a fresh OnMenuMadeListener.
 * That listener counts outstanding makers and, once all have reported on the main thread, calls
 * notifyDataChanged to rebuild the horizontal titles and vertical item lists. Picking an item
 * hides the menu, runs that maker's command and asks the maker again so its group can refresh.
 * updateMenuItems reads mBigInfo, so bindObject must run before createView starts the first build.
 */
package com.ixraren.tvsports.sportsui.frame;

import com.ixraren.tvsports.R;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.menu.MenuGroup;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.tvsports.sportsui.TvSportsMainBinder;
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

public class MenuFrameBinder extends SimpleBinder<PlayInfoForUI, MenuFrameBinder> implements SelectCrossView.onItemSelectedListener {
    private static final String TAG = "MenuFrameBinder";

    /**
     * Shared by all instances and filled once by the static block with makers built on null info;
     * it serves menus named in the task player's PROP_MENUS config.
     */
    private static Map<PlayPackage.Menu, MenuGroupMaker> sMenuMap = new TreeMap<PlayPackage.Menu, MenuGroupMaker>();

    private PlayInfoForUI mBigInfo;
    /**
     * Per-instance makers wrapping the bound info, replaced key by key on every bindObject.
     */
    private Map<PlayPackage.Menu, MenuGroupMaker> mMenuMap = new TreeMap<PlayPackage.Menu, MenuGroupMaker>();
    /**
     * Listener of the last completed build; doCommand uses it to reach the maker behind a selected
     * group.
     */
    private OnMenuMadeListener mOnMadeListener;
    private PlayInfoForUI.IListener mListener = new MenuFrameBinderListener(this);
    private NormalSelectCrossView mViewGroup;
    /**
     * Looked up lazily from the view tree and cached; createView clears it because a new view may
     * sit under a different main binder.
     */
    private TvSportsMainBinder mMainBinder;

    static {
        // For audio and text tracks the global map uses the Lang makers, while the per-instance
        // map uses the Track makers under the same keys.
        setGlobalMenuMakers(PlayPackage.Menu.AUDIO_TRACK, new AudioLangMenuGroupMaker(null));
        setGlobalMenuMakers(PlayPackage.Menu.QUALITY, new QualityMenuGroupMaker(null));
        setGlobalMenuMakers(PlayPackage.Menu.TEXT_TRACK, new TextLangMenuGroupMaker(null));
        setGlobalMenuMakers(PlayPackage.Menu.VISIT_METHOD, new VisitMethodMenuGroupMaker(null));
        setGlobalMenuMakers(PlayPackage.Menu.ZOOM_MODE, new ZoomModeMenuGroupMaker(null));
        setGlobalMenuMakers(PlayPackage.Menu.SKIP_HEAD_TAIL, new SkipHeadTailMenuGroupMaker(null));
    }

    public MenuFrameBinder(Context context) {
        super(context, R.layout.frame_menu);
    }

    /**
     * The keys cover every menu updateMenuItems can put in lmenus, so each of those has a maker
     * once bindObject has run.
     */
    private void setupMenuMakersMap(){
        setMenuMakers(PlayPackage.Menu.AUDIO_TRACK, new AudioTrackMenuGroupMaker(mBigInfo));
        setMenuMakers(PlayPackage.Menu.QUALITY, new PlayURLMenuGroupMaker(mBigInfo));
        setMenuMakers(PlayPackage.Menu.TEXT_TRACK, new TextTrackMenuGroupMaker(mBigInfo));
        setMenuMakers(PlayPackage.Menu.VISIT_METHOD, new VisitMethodMenuGroupMaker(mBigInfo));
        setMenuMakers(PlayPackage.Menu.ZOOM_MODE, new ZoomModeMenuGroupMaker(mBigInfo));
        setMenuMakers(PlayPackage.Menu.SKIP_HEAD_TAIL, new SkipHeadTailMenuGroupMaker(mBigInfo));
    }

    @Override
    protected void bindObject(PlayInfoForUI obj) {
        mBigInfo = obj;
        mBigInfo.addListener(mListener);
        setupMenuMakersMap();
    }

    @Override
    public View createView(ViewGroup parent) {
        View v = super.createView(parent);
        mViewGroup = (NormalSelectCrossView) v;
        mViewGroup.setOnItemSelectedListener(this);
        mMainBinder = null;
        // mViewGroup must be set first, because notifyDataChanged draws into it when the makers
        // report.
        updateMenuItems();
        return v;
    }

    /**
     * index is the horizontal group position, which equals the maker's index in the listener's
     * lists because notifyDataChanged lays groups out in that order.
     */
    protected void doCommand(int index, int itemIndex, boolean doHideMenu) {
        if (doHideMenu) {
            hideMenu();
        }
        mOnMadeListener.doCommand(index, itemIndex);
    }

    @Override
    protected MenuFrameBinder getHolder(View v) {
        return null;
    }

    protected void hideMenu() {
        if (mMainBinder == null) {
            mMainBinder = TvSportsMainBinder.getBySubView(mViewGroup);
        }
        if (mMainBinder != null) {
            mMainBinder.hideMenu();
        }
    }

    /**
     * Selection is saved on every move, but a command runs only when both cross views are
     * non-null; oldSelectItem serves as the group position and selectItem as the item.
     */
    @Override
    public void onItemSelected(BaseCrossItemView oldCross, int oldSelectItem, BaseCrossItemView selCross, int selectItem) {
        mViewGroup.saveSelectInfo(oldSelectItem, selectItem);
        if(oldCross != null && selCross != null){
            doCommand(oldSelectItem, selectItem, true);
        }
    }

    protected void setMenuEnabled(boolean enabled) {
        if (mMainBinder == null) {
            mMainBinder = TvSportsMainBinder.getBySubView(mViewGroup);
        }
        if (mMainBinder != null) {
            mMainBinder.setMenuEnabled(enabled);
        }
    }

    protected void setMenuMakers(PlayPackage.Menu menu, MenuGroupMaker maker) {
        mMenuMap.put(menu, maker);
    }

    protected static void setGlobalMenuMakers(PlayPackage.Menu menu, MenuGroupMaker maker){
        sMenuMap.put(menu, maker);
    }

    protected void updateMenuItems() {
        Log.d(TAG, "updateMenuItems");
        OnMenuMadeListener listener = new OnMenuMadeListener();
        // Holds mPending above zero while makers are added, so makers that report at once cannot
        // start a rebuild before the list is complete.
        listener.lock();

        PlayPackage.Menu[] gmenus = TaskPlayer.getConfig(PlayPackage.PROP_MENUS, 0);
        Log.d(TAG, "gmenus=" + Arrays.toString(gmenus));
        List<PlayPackage.Menu> lmenus = new ArrayList<PlayPackage.Menu>();
        // Example: a program plus a LIVE package gives QUALITY, AUDIO_TRACK, TEXT_TRACK,
        // ZOOM_MODE; with gmenus [QUALITY] the removal below leaves three instance menus, and
        // QUALITY comes from the global maker.
        if(mBigInfo.mProgram != null){
            lmenus.add(PlayPackage.Menu.QUALITY);
            lmenus.add(PlayPackage.Menu.AUDIO_TRACK);
            lmenus.add(PlayPackage.Menu.TEXT_TRACK);
        }
        if (mBigInfo.mPackage != null) {
            lmenus.add(PlayPackage.Menu.ZOOM_MODE);
            // A package with no mode counts as VOD and so gets the skip and visit-method menus.
            PlayPackage.Mode mode = mBigInfo.mPackage.getPropDef(PlayPackage.PROP_MODE, PlayPackage.Mode.VOD);
            if(mode != PlayPackage.Mode.LIVE && mode != PlayPackage.Mode.VIRTUAL_LIVE){
                lmenus.add(PlayPackage.Menu.SKIP_HEAD_TAIL);
                lmenus.add(PlayPackage.Menu.VISIT_METHOD);
            }
            // Menus configured globally are served by the global makers below
            if (gmenus != null) {
                for (PlayPackage.Menu menu : gmenus) {
                    lmenus.remove(menu);
                }
            }
            PlayPackage.Menu[] menus = mBigInfo.mPackage.getProp(PlayPackage.PROP_MENUS);
            Log.d(TAG, "menus=" + Arrays.toString(menus));
            // An identity check: the config's own array counts as unset. Then every remaining menu
            // is added in lmenus order without fallback. Otherwise only menus that the package
            // lists and lmenus allows are added, in the package's order, with fallback.
            if (menus == null || menus == gmenus) {
                for (PlayPackage.Menu obj : lmenus) {
                    listener.add(mMenuMap.get(obj), false);
                }
            } else {
                for (PlayPackage.Menu obj : menus) {
                    if (lmenus.contains(obj)) {
                        listener.add(mMenuMap.get(obj), true);
                    }
                }
            }
        }

        if (gmenus != null) {
            for (PlayPackage.Menu obj : gmenus) {
                // Global makers are added with fallback even when no package is bound.
                listener.add(sMenuMap.get(obj), true);
            }
        }

        // Package extend menus are skipped when they are the very array from the config, so it is
        // not added twice.
        PendingIntent[] extendMenus1 = mBigInfo.mPackage == null ? null : mBigInfo.mPackage
                .getProp(PlayPackage.PROP_EXTEND_MENUS);
        PendingIntent[] extendMenus2 = TaskPlayer.getConfig(PlayPackage.PROP_EXTEND_MENUS, 0);
        Log.d(TAG, "exMenus1=" + extendMenus1);
        Log.d(TAG, "exMenus2=" + extendMenus2);
        if (extendMenus1 != null && extendMenus2 != extendMenus1) {
            for (PendingIntent obj : extendMenus1) {
                listener.add(new ExtendMenuGroupMaker(obj), true);
            }
        }
        if (extendMenus2 != null) {
            for (PendingIntent obj : extendMenus2) {
                listener.add(new ExtendMenuGroupMaker(obj), false);
            }
        }
        // Releases the initial hold; if every maker has already reported with a change, the view
        // is rebuilt here.
        listener.unlock();
    }

    @Override
    protected void updateView(MenuFrameBinder holder, PlayInfoForUI obj, ViewGroup parent) {
        Log.d(TAG, "updateView");
        // Before the first completed build mOnMadeListener is null and nothing is synced.
        if (mOnMadeListener != null) {
            List<MenuGroup> groups = mOnMadeListener.getMenuGroups();
            if(groups.size() > 0){
                mViewGroup.syncHorItemsInfo();
            }
        }
    }

    /**
     * Each group becomes a horizontal entry, with its selected item as subtitle, and a vertical
     * list keyed by its title. Groups sharing a title share that key, so the later list replaces
     * the earlier one.
     */
    final void notifyDataChanged(OnMenuMadeListener onMenuMadeListener) {
        mOnMadeListener = onMenuMadeListener;
        ArrayList<BaseCrossItemData> horList = new ArrayList<BaseCrossItemData>();
        Map<String, ArrayList<BaseCrossItemData>> verLists = new HashMap<String, ArrayList<BaseCrossItemData>>();
        List<MenuGroup> groups  = mOnMadeListener.getMenuGroups();
        for(MenuGroup group : groups){
            Log.d(TAG, "addMenuGroup"+group.index+";"+group.title);
            TitleCrossMenuItemDataHor horData = new TitleCrossMenuItemDataHor(group.title, "");
            horData.setSubTitle(group.items[group.index].title);
            ArrayList<BaseCrossItemData> verList = new ArrayList<BaseCrossItemData>();
            for(int i=0; i<group.items.length; ++i){
                Log.d(TAG, "addMenuGroup item " + i + ";" + group.items[i].title);
                verList.add(new TitleCrossMenuItemDataVer(group.items[i].title));
            }
            verLists.put(horData.mTitle,verList);
            // horList.size() before the add is the position this group is about to take.
            mViewGroup.saveSelectInfo(horList.size(), group.index);
            horList.add(horData);
        }
        mViewGroup.createView(horList,verLists);
        // The menu stays enabled only while at least one group exists.
        setMenuEnabled(groups.size() > 0);
    }

    /**
     * Collects menu groups from the makers; the view is rebuilt once all
     * pending makers have reported and something changed.
     */
    public class OnMenuMadeListener implements MenuGroupMaker.OnMadeListener {

        private boolean mChanged;
        /**
         * Outstanding makers plus the caller's own hold; each add locks once and each main-thread
         * onMade unlocks once.
         */
        private int mPending;
        /**
         * Kept parallel with mMenuGroups: index i of both lists belongs to the same maker.
         */
        private List<MenuGroupMaker> mMenuMakers;
        private List<MenuGroup> mMenuGroups;
        private Handler mHandler;

        protected OnMenuMadeListener() {
            mPending = 0;
            mMenuMakers = new ArrayList<>();
            mMenuGroups = new ArrayList<>();
            mHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Locking before the request means the count already covers this maker if it reports
         * inside makeMenuGroup.
         */
        public void add(final MenuGroupMaker menuGroupMaker, boolean canFallback) {
            lock();
            menuGroupMaker.makeMenuGroup(mContext, this, canFallback);
        }

        /**
         * Asking the maker again lets a changed selection arrive as a new group and trigger a
         * rebuild.
         */
        public void doCommand(int groupIndex, int itemIndex){
            mMenuMakers.get(groupIndex).doCommand(itemIndex);
            add(mMenuMakers.get(groupIndex), true);
        }

        public List<MenuGroup> getMenuGroups(){
            return mMenuGroups;
        }

        public void lock() {
            ++mPending;
        }

        /**
         * A non-null group is appended for a new maker or replaces an unequal stored one; a null
         * group removes that maker's entry. The unlock runs only on the main thread, so a posted
         * report unlocks once.
         */
        @Override
        public void onMade(final MenuGroupMaker menuGroupMaker, final MenuGroup group) {
            // Results are applied on the main thread only
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMade(menuGroupMaker, group);
                    }
                });
            } else {
                if (group != null) {
                    int i = mMenuMakers.indexOf(menuGroupMaker);
                    if (i == -1){
                        // Groups are appended in the order makers first report, which can differ
                        // from the order of the add calls.
                        mMenuMakers.add(menuGroupMaker);
                        mMenuGroups.add(group);
                        mChanged = true;
                    } else if (!mMenuGroups.get(i).equals(group)) {
                        mMenuGroups.set(i, group);
                        mChanged = true;
                    }
                } else {
                    int i = mMenuMakers.indexOf(menuGroupMaker);
                    if (i >= 0) {
                        mMenuMakers.remove(i);
                        mMenuGroups.remove(i);
                        mChanged = true;
                    }
                }
                unlock();
            }
        }

        public void unlock() {
            --mPending;
            // A round that changed nothing leaves the view as it is.
            if (mPending == 0 && mChanged) {
                Log.d(TAG, "notifyDataAdded");
                notifyDataChanged(this);
                mChanged = false;
            }
        }
    }
}
