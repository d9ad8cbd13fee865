/*
 * Serves a synthetic play package for testing. The URI path can set the program count and the
 * group tree shape. load fills the package with numbered programs, each with one URL for every
 * quality, narrator and perspective combination. Each program also gets four consecutive
 * ten-minute schedule entries and an expiry one minute ahead. update rebuilds these per-program
 * properties, which refreshes their times. Head and tail positions come from the Config property
 * set.
 */
package com.ixraren.wallpaperplayer.test;

import android.os.Bundle;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.provider.BasePlayProvider;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.PlayProviderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Test play provider.
 */
public class TestPlayProvider
        extends BasePlayProvider
{
    /**
     * The query string already has a parameter, so update appends the variant parameters with '&'.
     */
    private String TestUrl = "http://203.0.113.10/media/test.mp4?a=1";
    private int mTotal = 100;
    private int mGroupPerGroup = 5;
    private int mProgramPerGroup = 4;

    public TestPlayProvider(PlayTaskBox taskbox, String uri)
    {
        super(new TestPlayPackage(uri));
        // Path segments override the defaults in order. "/50/3" gives 50 programs and 3 for both
        // group fields, and "/50/3/6" then sets programs per group to 6.
        List<String> uris = getUriPaths();
        if(uris.size() > 0)
            mTotal = Integer.parseInt(uris.get(0));
        if(uris.size() > 1)
            mGroupPerGroup = mProgramPerGroup = Integer.parseInt(uris.get(1));
        if(uris.size() > 2)
            mProgramPerGroup = Integer.parseInt(uris.get(2));
    }

    protected PropertySet createConfigSet()
    {
        return new Config();
    }

    protected void load(PlayPackage pack, PlayInfo info)
    {
        Bundle bundle = pack.putExtra();
        bundle.putInt("int", 0);
        bundle.putString("string", "0");
        bundle.putIntArray("int[]", new int[] {0, 1});
        bundle.putStringArray("string[]", new String[] {"0", "1"});

        // The default is -1, and setHeadTail ignores values that are not positive, so unset config
        // leaves these properties off.
        int head = getConfig(Config.PROP_HEAD_POS, -1);
        int tail = getConfig(Config.PROP_TAIL_POS, -1);
        List<PlayProgram> list = new ArrayList<>();
        for (int i = 0; i < mTotal; ++ i)
        {
            // Programs are numbered from 1, while the list stays zero-based.
            TestPlayProgram program = new TestPlayProgram(i + 1, TestUrl);
            program.setHeadTail(head, tail);
            list.add(program);
        }
        pack.setProgramList(list);

        // A zero in either group count leaves the package without a group tree.
        if (mGroupPerGroup > 0 && mProgramPerGroup > 0)
            pack.setRootGroup(PlayGroup.createGroupTree(mTotal, mGroupPerGroup, mProgramPerGroup));
    }

    protected void update(PlayProgram program)
    {
        // The cast relies on the program being one that load created.
        TestPlayProgram playProgram = (TestPlayProgram) program;
        playProgram.update();
    }

    public static class Factory
            extends PlayProviderFactory
    {
        public String getDisplayName() { return "测试内容"; }
        /**
         * Creates instance.
         */
        public PlayProvider create(PlayTaskBox taskbox, String uri)
        {
            return new TestPlayProvider(taskbox, uri);
        }
    }

    private static class TestPlayProgram
            extends PlayProgram
    {
        private int mIndex;
        private String mUrl;

        private TestPlayProgram(int index, String url)
        {
            mIndex = index;
            mUrl = url;

            setProp(PROP_TITLE, "Test program " + mIndex + " (Long title for scroll)");
            update();
            setProp(PROP_PLAY_URLS, null);
        }

        void setHeadTail(int head, int tail)
        {
            if (head > 0)
                setProp(PlayProgram.PROP_HEAD_POS, head);
            if (tail > 0)
                setProp(PlayProgram.PROP_TAIL_POS, tail);
        }

        public void update()
        {
            // One slot for each quality × 2 narrators × 2 perspectives, so 3 qualities would give
            // 12 URLs, filled in loop order.
            PlayURL urls[] = new PlayURL[PlayURL.Quality.values().length * 2 * 2];
            String narrators[] = new String[] {"A", "B"};
            String perspectives[] = new String[] {"1", "2"};
            int i = 0;
            for (PlayURL.Quality quality : PlayURL.Quality.values())
                for (String narrator : narrators)
                    for (String perspective : perspectives)
                    {
                        PlayURL url = new PlayURL(mUrl + "&q=" + quality.ordinal()
                                + "&n=" + narrator + "&p=" + perspective);
                        url.setProp(PlayURL.PROP_QUALITY, quality);
                        url.setProp(PlayURL.PROP_NARRATOR, narrator);
                        url.setProp(PlayURL.PROP_PERSPECTIVE, perspective);
                        urls[i++] = url;
                    }
            setProp(PROP_PLAY_URLS, urls);
            setProp(PROP_IMAGE_URL, "http://img.example/sample.jpg");

            PlayProgram programs[] = new PlayProgram[4];
            // A single timestamp is used so the schedule entries and the expiry line up.
            long time = System.currentTimeMillis();
            for (i = 0; i < programs.length; ++ i)
                programs[i] = new EpgProgram(time, mIndex, i + 1);
            setProp(PROP_LIVE_PROGRAMS, BigArray.wrap(programs));
            setProp(PROP_EXPIRE, time + 60 * 1000L);
        }

        private static class EpgProgram
                extends PlayProgram
        {
            private EpgProgram(long time, int index, int epg)
            {
                // Entry 1 starts now, entry 2 ten minutes later, and so on back to back, each
                // lasting ten minutes.
                long liveTime = time + (epg - 1) * 10 * 60 * 1000;
                setProp(PROP_LIVE_TIME, liveTime);
                setProp(PROP_DURATION, 10 * 60 * 1000);
                setProp(PROP_TITLE, "Test prog " + index + " epg " + epg);
                String desc = "This is the description of prog " + index + " epg " + epg
                        + " time " + liveTime;
                // The description grows with the entry number, so entry 3 gets three extra lines.
                for (int i = 0; i < epg; ++ i)
                    desc += "\nlong description long description long description long description";
                setProp(PlayProgram.PROP_DESCRIPTION, desc);
            }
        }
    }

    private static class TestPlayPackage
            extends PlayPackage
    {
        public static final PropConfigurableKey<String> PROP_TEST = new PropConfigurableKey<>("测试属性");

        TestPlayPackage(String uri)
        {
            super("Test package", uri);
        }
    }

    /**
     * Holds the head and tail position keys that load reads through getConfig.
     */
    public static class Config
            extends PropertySet
    {
        public static final PropConfigurableKey<Integer> PROP_HEAD_POS = new PropConfigurableKey<>("片头位置");
        public static final PropConfigurableKey<Integer> PROP_TAIL_POS = new PropConfigurableKey<>("片尾位置");
    }
}
