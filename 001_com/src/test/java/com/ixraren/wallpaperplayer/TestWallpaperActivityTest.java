package com.ixraren.wallpaperplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.ixraren.base.menu.MenuItem;
import com.ixraren.player.widget.WallpaperVideoView;
import com.ixraren.wallpaperplayer.test.TestLayout;
import com.ixraren.wallpaperplayer.widget.wheelview.WheelList;
import com.ixraren.wallpaperplayer.widget.wheelview.WheelViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestWallpaperActivityTest {

    /** The items of one menu column, "name=title" each. */
    private static List<String> column(WheelViewGroup menu, int level) {
        ListAdapter wheel = ((WheelList) menu.getChildAt(level)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < wheel.getCount(); i++) {
            if (wheel.isEnabled(i)) { // not a padding row
                MenuItem item = (MenuItem) wheel.getItem(i);
                items.add(item.name + "=" + item.title);
            }
        }
        return items;
    }

    /** Moves the menu down the named path and clicks the last item, as the remote's keys do. */
    private static List<String> choose(WheelViewGroup menu, String... names) {
        int[] path = new int[0];
        List<String> items = null;
        for (int level = 0; level < names.length; level++) {
            items = column(menu, level);
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).startsWith(names[level] + "=") || items.get(i).endsWith("=" + names[level])) {
                    index = i;
                }
            }
            assertTrue(names[level] + " in " + items, index >= 0);
            path = Arrays.copyOf(path, level + 1);
            path[level] = index;
            menu.setSelection(path.clone());
        }
        WheelList last = (WheelList) menu.getChildAt(names.length - 1);
        last.performItemClick(last.getSelectedView(), last.getSelectedItemPosition(), last.getSelectedItemId());
        return items;
    }

    /** The settings screen opens the test screen; its menu holds the test groups, and a choice acts on the player window. */
    @Test
    public void menuShowsTheTestGroupsAndAChoiceMovesTheWindow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestWallpaperActivity.class); // as SettingActivity does
        TestWallpaperActivity activity = Robolectric.buildActivity(TestWallpaperActivity.class, intent).setup().get();
        TestLayout layout = (TestLayout) activity.findViewById(R.id.player_test_layout);
        WheelViewGroup menu = (WheelViewGroup) layout.getMenuView();

        List<String> root = column(menu, 0);
        assertEquals(6, root.size()); // epg, assist, config, info, proc, misc
        assertTrue(root.toString(), root.containsAll(Arrays.asList("epg=节目", "assist=辅助", "proc=进程", "misc=杂项")));

        List<String> windows = choose(menu, "assist", "control", "小窗口", "左上角");
        assertTrue(windows.toString(), windows.get(0).endsWith("=全屏") && windows.get(1).endsWith("=左上角"));

        WallpaperVideoView video = layout.getVideoView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals(200, lp.leftMargin);
        assertEquals(200, lp.topMargin);
    }
}
