/*
 * Turns each property write into an action on the test bed. setProp first stores the value through
 * the superclass, then matches the key by identity and drives the player or video view that
 * TestBed hands out. Each key carries a fixed list of choices for a menu to offer, and
 * valueFromString adds parsing for the window rectangle.
 */
package com.ixraren.wallpaperplayer.test;

import android.graphics.Rect;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.view.ViewUtils;

public class CtrlSet extends PropertySet {
    private TestBed mTestBed;

    // define the controlable properties
    public static final PropKey<Boolean> PROP_PAUSE = new PropKey<Boolean>("暂停");
    public static final PropKey<String> PROP_STOP = new PropKey<String>("停止", new String[] {"停止"});
    public static final PropKey<Integer> PROP_SEEK = new PropKey<Integer>("拖动",
            new Integer[] {10 * 1000, 100 * 1000, 10 * 1000 * 1000});
    // bit flags of the controls to show: info, catalog, menu and their combinations
    public static final PropKey<Integer> PROP_VIDEO_CTRLS = new PropKey<Integer>(
            "交互组件",
            new Integer[] {4, 8, 16, 12, 20, 24, 28},
            new String[] {"信息", "选集", "菜单", "信息+选集", "信息+菜单", "选集+菜单", "信息+选集+菜单"});

    /**
     * Choices for the video window: null means full screen, an empty Rect opens the window editor,
     * and negative left or top values are measured from the right or bottom edge, which setProp
     * resolves.
     */
    public static final PropKey<Rect> PROP_SMALL_WINDOW = new PropKey<Rect>("小窗口",
            new Rect[] { null, new Rect(200, 200, 920, 605), new Rect(-920, 200, -200, 605),
                        new Rect(200, -605, 920, -200), new Rect(-920, -605, -200, -200),
                        new Rect(-200, -200, 1080, 520), new Rect()},
            new String[] {"全屏", "左上角", "右上角", "左下角", "右下角", "超屏", "自定义"});

    // part-switch, three stages: next | prev | replay
    public static final PropKey<Integer> PROP_SWITCH = new PropKey<Integer>("切换",
            new Integer[] {-5, -6, -4}, new String[] {"下一首", "上一首", "重播"});

    CtrlSet(TestBed testBed) {
        mTestBed = testBed;
    }

    @Override
    public synchronized <E> void setProp(PropKey<E> k, E v) {
        super.setProp(k, v);

        // switch viewport
        if (k == PROP_SMALL_WINDOW) {
            Rect r = (Rect) v;
            // A null rectangle is passed straight to setPosition for the full-screen choice.
            if (r == null) {
                ViewUtils.setPosition(mTestBed.getVideoView(), r);
            } else if (r.isEmpty()) {
                mTestBed.editSmallWindow();
            } else {
                // Only a left below -200 counts as edge-relative. On a layout 1920 wide, (-920,
                // 200, -200, 605) shifts to (1000, 200, 1720, 605), while the over-screen choice
                // with left -200 stays where it is.
                if (r.left < -200) {
                    r.offset(mTestBed.mTestLayout.getWidth(), 0);
                }
                if (r.top < -200) {
                    r.offset(0, mTestBed.mTestLayout.getHeight());
                }
                ViewUtils.setPosition(mTestBed.getVideoView(), r);
            }

        } else if (k == PROP_PAUSE) { // pause, resume
            if ((Boolean) v) {
                mTestBed.getPlayer().pause();
            } else {
                mTestBed.getPlayer().resume();
            }

        } else if (k == PROP_SEEK) { // drag
            // Seek passes -1 as the first argument and the chosen time as the second; switching
            // below passes its code (-5, -6 or -4) first and 0 as the time.
            mTestBed.getPlayer().seekTo(-1, (Integer) v);

        } else if (k == PROP_STOP) { // stop
            mTestBed.getPlayer().remove();

        } else if (k == PROP_SWITCH) {
            mTestBed.getPlayer().seekTo((Integer) v, 0);

        } else if (k == PROP_VIDEO_CTRLS) {
            mTestBed.getVideoView().getUIController().showCtrls((Integer) v);
        }
    }

    @Override
    public <E> E valueFromString(PropKey<E> k, String v) {
        if (k == PROP_SMALL_WINDOW) {
            // Rect.unflattenFromString reads the form written by Rect.flattenToString and returns
            // null when the text does not match, which setProp then treats as full screen.
            return (E) Rect.unflattenFromString(v);
        } else {
            return super.valueFromString(k, v);
        }
    }

}
