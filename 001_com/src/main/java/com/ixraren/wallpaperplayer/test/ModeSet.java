/*
 * Holds the test bed's mode settings and applies each one to the TestBed as soon as it is set: the
 * wallpaper window flag, UI control type, extension menus, playback engine and the current play
 * stack. getPropValues builds the play-stack list from TestBed.mPlayStacks with an extra entry at
 * the end for adding a stack, and lists play logics taken from the test helpers this class owns.
 * dump adds those helpers to the base dump.
 */
package com.ixraren.wallpaperplayer.test;

import android.view.WindowManager;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayPackage;

import java.util.Arrays;

public class ModeSet extends PropertySet {

    interface IPlayLogic
    {
        void play(WallpaperPlayer player, String url);
    }

    /**
     * toString returns the name, so a play-logic list shows names rather than object identities.
     */
    abstract static class PlayLogic implements IPlayLogic {

        String mName;

        PlayLogic(String name)
        {
            mName = name;
        }

        @Override
        public String toString()
        {
            return mName;
        }
    }

    public ModeSet(TestBed testBed)
    {
        // Calls super directly so the initial stack name is stored without running the
        // PROP_PLAY_STACK branch, which needs mTestBed before it has been assigned.
        super.setProp(PROP_PLAY_STACK, "主栈");
        mTestBed = testBed;
    }

    @SuppressWarnings({
            "unchecked"
    })
    @Override
    public synchronized <E> void setProp(PropKey<E> key, E value)
    {
        super.setProp(key, value);
        if (key == PROP_WALLPAPER)
        {
            // setFlags(value, mask) changes only FLAG_SHOW_WALLPAPER: true sets it and false
            // clears it.
            mTestBed.mActivity.getWindow().setFlags(
                    ((Boolean) value ? WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER : 0),
                    WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        } else if (key == PROP_UI_CTRL_TYPE)
        {
            mTestBed.getVideoView().setUICtrlType((Integer) value);
        } else if (key == PROP_TEST_MENU)
        {
            // true gives the video settings a list of extension menus built by ExtendMenu; any
            // other value clears it with null.
            mTestBed.mMenuConfig.mVideoSetting.setProp(PlayPackage.PROP_EXTEND_MENUS,
                    (Boolean) value == Boolean.TRUE ? new ExtendMenu(mTestBed.mActivity).make()
                            : null);
        } else if (key == PROP_TEST_ENGINE)
        {
            // The stored value is reset to null straight after it is set, so choosing an engine
            // acts as a one-shot command and only the player config keeps it.
            super.setProp(key, null);
            mTestBed.getPlayer().setConfig(PlayPackage.PROP_ENGINE, (String) value);
        } else if (key == PROP_PLAY_STACK)
        {
            // A name missing from mPlayStacks, such as the "add" entry that getPropValues appends,
            // creates a new stack instead of switching to one.
            if (mTestBed.mPlayStacks.get(value) == null)
            {
                // The value returned by createPlayStack is stored in place of the chosen name,
                // then the PLAY_STACK item and its parent menu row (the selected path minus its
                // last index) are refreshed so the new entry shows up.
                super.setProp((PropKey) key, mTestBed.createPlayStack());
                mTestBed.mMenuAssist.getItem(new String[] {"mode", "PLAY_STACK"}).update(true);
                int[] path = mTestBed.mMenuTree.getSelectItemPosition();
                mTestBed.mMenuTree.updateItem(Arrays.copyOf(path, path.length - 1));
            } else
            {
                mTestBed.switchPlayStack((String) value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E> E[] getPropValues(PropKey<E> key)
    {
        if (key == PROP_PLAY_STACK)
        {
            // The array is one slot larger than the map, so toArray fills it in place and leaves
            // the last slot free; with one stack the result is [that stack's name, the add label].
            String[] stacks = mTestBed.mPlayStacks.keySet().toArray(
                    new String[mTestBed.mPlayStacks.size() + 1]);
            stacks[stacks.length - 1] = "[增加]";
            return (E[]) stacks;
        } else if (key == PROP_PLAY_LOGIC)
        {
            // The leading null is the "no logic" choice, followed by the logics that the test
            // helpers provide.
            PlayLogic[] logic = {
                    null, mTestReject.mLogic, mTestSpeed.mLogic,
                    mTestWmp.mLogic1, mTestWmp.mLogic2
            };
            return (E[]) logic;
        } else
        {
            return super.getPropValues(key);
        }
    }

    @Override
    public void dump(Dumpper out)
    {
        // Dumps the base properties first, then the three test helpers.
        super.dump(out);
        out.dump("mTestAuto", mTestReject);
        out.dump("mTestSpeed", mTestSpeed);
        out.dump("mTestWmp", mTestWmp);
    }

    private TestBed mTestBed;
    TestReject mTestReject = new TestReject();
    TestSpeed mTestSpeed = new TestSpeed();
    private TestWmp mTestWmp = new TestWmp();

    public static final PropKey<Boolean> PROP_NEW_WINDOW = new PropKey<Boolean>("新窗口");
    public static final PropKey<IPlayLogic> PROP_PLAY_LOGIC = new PropKey<IPlayLogic>("播放逻辑");
    public static final PropKey<Boolean> PROP_TEST_MENU = new PropKey<Boolean>("测试菜单");
    /**
     * The values array and the titles array run in parallel: the value at index i is shown with
     * the title at index i.
     */
    public static final PropKey<String> PROP_TEST_ENGINE = new PropKey<String>("隐式引擎",
            new String[] {"@image", "@gstreamer", "@wplayer"}, new String[] {"图片引擎", "Gst引擎", "虚拟引擎"});
    public static final PropKey<Integer> PROP_UI_CTRL_TYPE = new PropKey<Integer>("交互模式",
            new Integer[] {0, 1, 2, 3}, new String[] {"无", "服务端", "客户端", "两端"});
    public static final PropKey<String> PROP_PLAY_STACK = new PropKey<String>("播放栈");
    
    public static final PropKey<Boolean> PROP_WALLPAPER = new PropKey<Boolean>("壁纸");
}
