/*
 * Assembles the "assist" menu from the test bed's mode and control property sets, an ad-spots
 * property set with its own middle-point choices, a catalog of spot contents, and the auto-test
 * groups owned by the mode set. Picking a spot content hands its URL to the test bed, and dump
 * reports the control and mode sets.
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.PropertySetMenuGroup;
import com.ixraren.base.prop.PropKey;
import com.ixraren.player.core.PlayAdSpots;
import com.ixraren.player.core.PlayCatalog;
import com.ixraren.player.menu.PlayCatalogMenuGroup;

/**
 * 初始化菜单逻辑
 */
public class MenuGroupAssist extends MenuGroup implements Dumpable {

    // 广告互动位菜单
    static class MyAdSpots extends PlayAdSpots {
        /**
         * Middle-point choices in milliseconds, index-aligned with sMiddlePointsTitles: none, then
         * 60000, then 60000 and 120000.
         */
        public static final int[][] sMiddlePoints = new int[][] {null, {1 * 60 * 1000},
            {1 * 60 * 1000, 2 * 60 * 1000}};
        public static final String[] sMiddlePointsTitles = new String[] {"无", "1分钟", "1,2分钟"};

        public <E> E[] getPropValues(PropKey<E> key) {
            return key == PROP_MIDDLE_POINTS ? (E[]) sMiddlePoints : super.getPropValues(key);
        }

        @Override
        public <E> String getValueTitle(PropKey<E> key, E value) {
            if (key == PROP_MIDDLE_POINTS) {
                for (int i = 0; i < sMiddlePoints.length; i++) {
                    // Comparison is by reference, so only these exact arrays get a title; an equal
                    // but separate array falls through to the superclass.
                    if (sMiddlePoints[i] == value) {
                        return sMiddlePointsTitles[i];
                    }
                }
            }
            return super.getValueTitle(key, value);
        }
    }


    MenuGroup mSpotsGroup = new MenuGroup("spot_url", "插播内容") {
        @Override
        public boolean setSelection(int[] range, int byUI) {
            if (super.setSelection(range, byUI)) {
                String url = ((PlayCatalog.Item) getSelectedItem().object).getProp(PlayCatalog.Item.PROP_URL);
                // The catalog's "none" entry maps to a null URL, which is stored in object and
                // passed to setSpots.
                if ("none".equals(url)) {
                    url = null;
                }
                object = url;
                mTestBed.setSpots(url);
            }
            // True is returned whether or not the superclass accepted the selection; only an
            // accepted selection updates object and the test bed.
            return true;
        }

    };

    ModeSet mModeSet;
    CtrlSet mCtrlSet;
    PlayAdSpots mAdSpots;
    private TestBed mTestBed;

    MenuGroupAssist(TestBed testBed) {
        super("assist", "辅助");
        mTestBed = testBed;
        mModeSet = new ModeSet(testBed);
        mCtrlSet = new CtrlSet(testBed);
        mAdSpots = new MyAdSpots();
        mSpotsGroup.add(new PlayCatalogMenuGroup("spots", Preset.sSpotsGroup));
        MenuGroup testGroup = new MenuGroup("test", "自动测试");
        // The auto-test group reuses the menu groups owned by the mode set's reject and speed
        // tests.
        testGroup.add(mModeSet.mTestReject.mTestGroup).add(mModeSet.mTestSpeed.mTestGroup);
        add(new PropertySetMenuGroup("mode", "播放模式", mModeSet))
                .add(new PropertySetMenuGroup("control", "播放控制", mCtrlSet))
                .add(new PropertySetMenuGroup("spot_ctrl", "插播方式", mAdSpots)).add(mSpotsGroup)
                .add(testGroup);
    }

    public void dump(Dumpper d) {
        d.dump("mCtrlSet", mCtrlSet);
        d.dump("mModeSet", mModeSet);
    }
}
