/*
 * Defines a play logic that attaches a TestExecutor and a TestStatReject to the player before
 * playing. The play uses a package whose play visitor is the shared TestSampler. The menu group
 * exposes the sampler, executor and statistician settings as property menus.
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.PropertySetMenuGroup;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayPackage;

/**
 * Test with player.
 */
public class TestReject
        implements Dumpable
{
    private PlayPackage mTestConfig = new PlayPackage();

    public TestReject()
    {
        // Field initializers run before the constructor body, so mTestGroup and its sampler
        // already exist here.
        mTestConfig.setProp(PlayPackage.PROP_PLAY_VISITOR, mTestGroup.mTestSampler);
    }

    ModeSet.PlayLogic mLogic = new ModeSet.PlayLogic("不良率测试")
    {
        @Override
        public void play(WallpaperPlayer player, String uri)
        {
            new TestExecutor(player);
            new TestStatReject(player);
            player.play(uri, mTestConfig);
        }
    };

    MenuGroupTest mTestGroup = new MenuGroupTest();

    static class MenuGroupTest
            extends MenuGroup
    {
        TestSampler mTestSampler = new TestSampler();

        MenuGroupTest()
        {
            super("reject_test", "不良率测试");
            add(new PropertySetMenuGroup("sampler", "采样", mTestSampler))
                    .add(new PropertySetMenuGroup("executor", "用例", TestExecutor.sConfig))
                    .add(new PropertySetMenuGroup("statistician", "统计", TestStatReject.sConfig));
        }
    }

    @Override
    public void dump(Dumpper out)
    {
        out.dump("mTestGroup", mTestGroup);
    }
}
