/*
 * Opens TestWallpaperActivity and drives its TestLayout's WheelViewGroup menu. column reads one
 * level's enabled items as "name=title" strings. choose finds each named item level by level, sets
 * the growing selection path, clicks the last level's selection and returns that column. The first
 * test checks the root groups, then chooses a small-window corner and expects 200 margins on the
 * video view. The second fakes the surface's creation and a 1280×720 change, chooses a preset test
 * video and polls the player until its position passes 0.
 */
package com.ixraren.wallpaperplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.ixraren.base.menu.MenuItem;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.widget.WallpaperVideoView;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.wallpaperplayer.test.TestLayout;
import com.ixraren.wallpaperplayer.widget.wheelview.WheelList;
import com.ixraren.wallpaperplayer.widget.wheelview.WheelViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestWallpaperActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The items of one menu column, "name=title" each. */
    private static List<String> column(WheelViewGroup menu, int level) {
        // Each level is a WheelList child at index level; its adapter holds MenuItems plus padding
        // rows.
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
        // path grows by one index per level.
        int[] path = new int[0];
        List<String> items = null;
        for (int level = 0; level < names.length; level++) {
            items = column(menu, level);
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                // An item matches by name prefix or by title suffix. When several match, the last
                // one wins.
                if (items.get(i).startsWith(names[level] + "=") || items.get(i).endsWith("=" + names[level])) {
                    index = i;
                }
            }
            // Fails with the whole column listed when a name is absent.
            assertTrue(names[level] + " in " + items, index >= 0);
            path = Arrays.copyOf(path, level + 1);
            path[level] = index;
            // A copy is passed, so growing path on the next level never changes an array the menu
            // may keep. The selection so far makes the next column hold the chosen item's
            // children, read on the next pass.
            menu.setSelection(path.clone());
        }
        WheelList last = (WheelList) menu.getChildAt(names.length - 1);
        // Clicks with the selected view, position and id, as a confirm key on that column would.
        last.performItemClick(last.getSelectedView(), last.getSelectedItemPosition(), last.getSelectedItemId());
        return items;
    }

    /** The settings screen opens the test screen; its menu holds the test groups, and a choice acts on the player window. */
    @Test
    public void menuShowsTheTestGroupsAndAChoiceMovesTheWindow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestWallpaperActivity.class); // as SettingActivity does
        TestWallpaperActivity activity = screens.open(TestWallpaperActivity.class, intent).get();
        TestLayout layout = (TestLayout) activity.findViewById(R.id.player_test_layout);
        WheelViewGroup menu = (WheelViewGroup) layout.getMenuView();

        List<String> root = column(menu, 0);
        assertEquals(6, root.size()); // epg, assist, config, info, proc, misc
        assertTrue(root.toString(), root.containsAll(Arrays.asList("epg=节目", "assist=辅助", "proc=进程", "misc=杂项")));

        List<String> windows = choose(menu, "assist", "control", "小窗口", "左上角");
        // The returned list is the last column, whose first two titles are checked.
        assertTrue(windows.toString(), windows.get(0).endsWith("=全屏") && windows.get(1).endsWith("=左上角"));

        WallpaperVideoView video = layout.getVideoView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) video.getLayoutParams();
        // The chosen corner shows as 200 left and top margins on the video view's FrameLayout
        // params.
        assertEquals(200, lp.leftMargin);
        assertEquals(200, lp.topMargin);
    }

    /** A test program of the menu's preset catalog plays through the media player, once the window has its surface. */
    @Test
    public void presetTestProgramPlays() throws Exception {
        // 600000 ms long, prepared with no delay, so playback position can advance.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestWallpaperActivity.class); // as SettingActivity does
        TestWallpaperActivity activity = screens.open(TestWallpaperActivity.class, intent).get();
        TestLayout layout = (TestLayout) activity.findViewById(R.id.player_test_layout);
        // Robolectric's SurfaceView has no real surface; the fake holder lets the test deliver
        // surface callbacks itself.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(layout.getVideoView().getSurfaceView()).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks cannot disturb the
        // loop.
        for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            cb.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 1280, 720); // as a device gives the SurfaceView's surface

        choose((WheelViewGroup) layout.getMenuView(), "epg", "preset", "视频", "测试视频");
        WallpaperPlayer player = layout.getVideoView().getPlayer();
        // Sleeps in real time and advances the looper 100 ms per pass so the player's clock runs,
        // for at most 30 seconds.
        for (long until = System.currentTimeMillis() + 30000; player.getCurrentPosition() <= 0 && System.currentTimeMillis() < until; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(PlayStatus.ProgramState.STARTED, player.getProgramStatus().getState());
        // The URL the preset test entry plays.
        assertEquals("test:///100/10", player.getUrl());
        player.remove();
    }
}
