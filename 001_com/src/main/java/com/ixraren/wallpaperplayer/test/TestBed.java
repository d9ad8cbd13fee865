/*
 * Wires the test screen together: the constructor takes the video view and menu tree from
 * TestLayout, registers the test and error play providers, keeps named play stacks in a map seeded
 * with the main view, and attaches a PlaySpotsTask to the main player. When a menu view exists,
 * setupMenu builds the menu groups, each given this instance, and hooks the tree listeners to the
 * root group. getPlayer and play read mMenuAssist, so the menu must be set up before they are
 * called. The instance registers itself with the Console as module "testbed".
 */
package com.ixraren.wallpaperplayer.test;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.PropertySetMenuGroup;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.base.widget.TreeAdapter;
import com.ixraren.base.widget.TreeView;
import com.ixraren.player.PlaySpotsTask;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.widget.WallpaperVideoView;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.TestWallpaperActivity;
import com.ixraren.wallpaperplayer.view.menu.MenuSuperGroupAdapter;
import com.ixraren.wallpaperplayer.view.menu.MenuUIFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * 一个用于开发和测试的类，负责组装测试菜单和播放栈
 */
public class TestBed implements Dumpable {
    static final String TAG = "TestBed";
    Activity mActivity;
    TestLayout mTestLayout;
    View mMenuView;
    WallpaperVideoView mVideoView;
    MenuGroup mMenuRootGroup;
    TreeView<TreeAdapter> mMenuTree;
    TreeAdapter mMenuAdpater;
    /**
     * Maps display name to view; a TreeMap keeps the names sorted, and the main view is stored
     * under "主栈".
     */
    Map<String, WallpaperVideoView> mPlayStacks;
    WallpaperPlayer mWallpaperPlayer;

    PlaySpotsTask mSpotsTask;
    MenuGroupEpg mMenuEpg;
    MenuGroupAssist mMenuAssist;
    MenuGroupConfig mMenuConfig;
    MenuGroupInfo mMenuInfo;
    MenuGroupProc mMenuProc;
    MiscSet mMiscSet;

    public TestBed(Activity activity, TestLayout testLayout) {
        mActivity = activity;
        mTestLayout = testLayout;
        mVideoView = testLayout.getVideoView();
        mMenuView = testLayout.getMenuView();
        mMenuTree = (TreeView)mMenuView;

        // just for test
        TestPlayProvider.Factory testFactory = new TestPlayProvider.Factory();
        testFactory.registerWith("test://");
        ErrorPlayProvider.Factory errorFactory = new ErrorPlayProvider.Factory();
        errorFactory.registerWith("error://");

        mPlayStacks = new TreeMap<String, WallpaperVideoView>();
        mPlayStacks.put("主栈", mVideoView);
        mWallpaperPlayer = mVideoView.getPlayer();
        // 可以设置相应的属性
        mWallpaperPlayer.setPlayerConfig(PlayPackage.PROP_CAN_RESUME, true);

        mSpotsTask = new PlaySpotsTask(activity);
        mWallpaperPlayer.setSpotsTask(mSpotsTask);
        if (mMenuView != null) {
            setupMenu();

            // Runs only after setupMenu because mMenuAssist is created there; the assist group's
            // ad spots become the spots task's initial config.
            mSpotsTask.setPlayerConfig(PlayPackage.PROP_AD_SPOTS, mMenuAssist.mAdSpots);
        }

        Console.getInstance().registerModule("testbed", this);
    }

    void setupMenu() {
        mMenuEpg = new MenuGroupEpg(this);
        mMenuAssist = new MenuGroupAssist(this);
        mMenuConfig = new MenuGroupConfig(this);
        mMenuInfo = new MenuGroupInfo(this);
        mMenuProc = new MenuGroupProc(this);

        mMiscSet = new MiscSet(this);

        mMenuRootGroup = new MenuGroup("");

        mMenuRootGroup.add(mMenuEpg);
        mMenuRootGroup.add(mMenuAssist);
        mMenuRootGroup.add(mMenuConfig);
        mMenuRootGroup.add(mMenuInfo);
        mMenuRootGroup.add(mMenuProc);
        mMenuRootGroup.add(new PropertySetMenuGroup("misc", "杂项", mMiscSet));

        mMenuTree.setSelector(new int[] {R.drawable.player_item_focus_bak});
        mMenuAdpater = new MenuSuperGroupAdapter(new MenuUIFactory(mActivity), mMenuRootGroup);
        mMenuTree.setAdapter(mMenuAdpater);

        mMenuTree.setOnItemSelectedListener(new TreeView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(TreeView<?> view, View itemView, int[] selection, long id) {
                // getSelection may hand back a different array when the requested position is not
                // valid in the menu model; the identity comparison means the tree is only
                // corrected when a new array comes back.
                int[] validSelection = mMenuRootGroup.getSelection(selection); 
                if (validSelection != selection) {
                    // 如果实际选择项与选择项不一致，则修正
                    view.setSelection(validSelection);
                    view.setItemChecked(validSelection, true);
                }
            }
        });
        mMenuTree.setOnItemClickListener(new TreeView.OnItemClickListener() {
            @Override
            public void onItemClick(TreeView<?> view, View itemView, int[] position, long id) {
                // The click is committed to the menu model first, then marked checked in the tree
                // so the view follows the model.
                mMenuRootGroup.setSelection(position);
                view.setItemChecked(position, true);
            }
        });
    }

    WallpaperVideoView getVideoView() {
        // Looks up the stack named by the ModeSet play-stack property, which can differ from
        // mVideoView; a name missing from the map gives null here and a NullPointerException in
        // getPlayer.
        String sn = mMenuAssist.mModeSet.getProp(ModeSet.PROP_PLAY_STACK);
        return mPlayStacks.get(sn);
    }

    WallpaperPlayer getPlayer() {
        String sn = mMenuAssist.mModeSet.getProp(ModeSet.PROP_PLAY_STACK);
        return mPlayStacks.get(sn).getPlayer();
    }

    String createPlayStack() {
        // count is read before insertion, so it is the new stack's number and, minus one, its grid
        // slot; the first secondary stack is "次栈 1".
        int count = mPlayStacks.size();

        // With only the main stack present, the main view is switched to UI control type 2, the
        // same type every secondary view gets.
        if (count == 1) {
            // 主栈更改为浮动视图
            mVideoView.setUICtrlType(2);
        }
        WallpaperVideoView vv = new WallpaperVideoView(mActivity);
        vv.setUICtrlType(2);

        vv.setPlayStack("stack " + count);

        String sn = "次栈 " + count;
        mPlayStacks.put(sn, vv);

        // Each secondary window is a 320x180 box starting at (100,100), tiled on a 400x225 grid
        // whose column count fits the layout width minus 120; a 1920-wide layout gives cols =
        // 1800/400 = 4, so stack 5 lands at col 0, row 1 and is offset to (100,325)-(420,505).
        Rect pos = new Rect(100, 100, 420, 280);
        int dw = 400;
        int dh = 225;
        int cols = (mTestLayout.getWidth() - 100 - 20) / dw;
        int col = (count - 1) % cols;
        int row = (count - 1) / cols;
        pos.offset(dw * col, dh * row);

        // The main view is taken out and re-added at index size-1, directly after the new view
        // inserted at size-2.
        mTestLayout.removeView(mVideoView);
        mTestLayout.addView(vv, mPlayStacks.size() - 2);
        ViewUtils.setPosition(vv, pos);
        mTestLayout.addView(mVideoView, mPlayStacks.size() - 1);

        return sn;
    }

    void switchPlayStack(String sn) {
        WallpaperVideoView another = mPlayStacks.get(sn);
        // Choosing the stack that is already the main one does nothing.
        if (another != mVideoView) {
            Rect mainPos = new Rect();
            Rect anotherPos = new Rect();
            WallpaperVideoView main = mVideoView;

            // The target's child index is read before any removal, so the old main view goes back
            // into exactly the slot the target held while the target takes index size-1.
            int mainChild = mTestLayout.indexOfChild(another);
            ViewUtils.getPosition(main, mainPos);
            ViewUtils.getPosition(another, anotherPos);

            // Z 顺序是固定的，只是两个窗口实体交换了位置
            // 必须先全部删除，再添加回去，最后再更改位置
            mTestLayout.removeView(main);
            mTestLayout.removeView(another);
            mTestLayout.addView(main, mainChild);
            mTestLayout.addView(another, mPlayStacks.size() - 1);
            ViewUtils.setPosition(main, anotherPos);
            ViewUtils.setPosition(another, mainPos);

            // Only mVideoView changes here; getPlayer still follows the ModeSet play-stack
            // property.
            mVideoView = another;
        }
    }

    void setSpots(String clearSpots) {
        // Replays the item currently held by the EPG menu group with the given spots string.
        play((String)mMenuEpg.object, clearSpots);
    }

    public void play(String any) {
        play(any, (String)mMenuAssist.mSpotsGroup.object);
    }

    public void play(String any, String spots) {
        // An empty or null item does nothing, not even updating the spots task.
        if (!TextUtils.isEmpty(any)) {
            mSpotsTask.set(spots);

            WallpaperPlayer player = getPlayer();
            // New-window mode defaults to false when unset; in that mode the activity must be a
            // TestWallpaperActivity for the cast to succeed.
            boolean newWindow = mMenuAssist.mModeSet.getProp(ModeSet.PROP_NEW_WINDOW, false);

            if (!newWindow) {
                // Without a custom play logic the selected player plays the item with the config
                // group's video settings; otherwise the logic decides how to play it.
                ModeSet.IPlayLogic playLogic = mMenuAssist.mModeSet.getProp(ModeSet.PROP_PLAY_LOGIC);
                if (playLogic == null) {
                    player.play(any, mMenuConfig.mVideoSetting);
                } else {
                    playLogic.play(getPlayer(), any);
                }
            } else {
                ((TestWallpaperActivity)mActivity).playNewWindow(any,
                        (String)mMenuAssist.mSpotsGroup.object);
            }
        }
    }

    public void remove() {
        getPlayer().remove();
    }

    public void setConfig(String role, String id, String value) {
        Log.d(TAG, "setConfig(" + role + ", " + id + ", " + value + ")");
        // Role picks the target: "default" writes the global config, null, "" or "package" write
        // the user config, and "menu" joins id and value into a slash path, so ("menu",
        // "config/decoder", "hw") selects ["config","decoder","hw"]; any other role is ignored.
        if ("default".equals(role)) {
            mMenuConfig.mGlobalConfig.setProp(id, value);
        } else if ("".equals(role) || "package".equals(role) || role == null) {
            mMenuConfig.mUserConfig.setProp(id, value);
        } else if ("menu".equals(role)) {
            id = id + "/" + value;
            String[] position = id.split("/");
            mMenuRootGroup.setSelection(position);
        }
    }

    void editSmallWindow() {
        // Hides the menu so it does not cover the windows while the layout is in edit mode.
        mMenuView.setVisibility(View.INVISIBLE);
        mTestLayout.editEnter();
    }

    public void toggleMenu() {
        // Focus follows visibility: the menu takes it when shown, and the current main video view
        // gets it back when hidden.
        if (mMenuView.getVisibility() != View.VISIBLE) {
            mMenuView.setVisibility(View.VISIBLE);
            mMenuView.requestFocus();
        } else {
            mMenuView.setVisibility(View.INVISIBLE);
            mVideoView.requestFocus();
        }
    }

    @Override
    public void dump(Dumpper dumper) {
        dumper.dump("mVideoView", mVideoView);
        dumper.dump("mMenuView", mMenuView);
        dumper.dump("mMenuRootGroup", mMenuRootGroup);
        dumper.dump("mMenuAdpater", mMenuAdpater);
        dumper.dump("mWallpaperPlayer", mWallpaperPlayer);
        dumper.dump("mPlayStacks", mPlayStacks);
        dumper.dump("mSpotsTask", mSpotsTask);
        dumper.dump("mMenuAssist", mMenuAssist);
        dumper.dump("mMenuConfig", mMenuConfig);
        dumper.dump("mMenuInfo", mMenuInfo);
        dumper.dump("mMiscSet", mMiscSet);
    }
}
