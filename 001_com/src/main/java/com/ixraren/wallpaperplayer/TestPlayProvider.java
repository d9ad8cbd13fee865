package com.ixraren.wallpaperplayer;

import android.os.Bundle;

import com.ixraren.player.PlayTaskBox;
import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.provider.BasePlayProvider;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.PlayProviderFactory;

import java.util.ArrayList;
import java.util.List;

class TestPlayProvider extends BasePlayProvider {
    private String TestUrl = "http://media.example/movies/mp4/yu.mp4";
    private int mTotal = 100;
    private int mGroupPerGroup = 5;
    private int mProgramPerGroup = 4;

    public TestPlayProvider(PlayTaskBox box, String url) {
        super(url);
        // 去掉 "test:///" 前缀
        String pp[] = url.substring(8).split("/");

        if (pp.length > 0) {
            mTotal = Integer.parseInt(pp[0]);
        }

        if (pp.length > 1) {
            mGroupPerGroup = mProgramPerGroup = Integer.parseInt(pp[1]);
        }

        if (pp.length > 2) {
            mProgramPerGroup = Integer.parseInt(pp[2]);
        }

        mPackage.setProp(PlayPackage.PROP_TITLE, "Test package");
        mPackage.setProp(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.SEQUENCE);
        mPackage.setProp(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.FULL);
        // test persistence
        mPackage.setProp(PlayPackage.PROP_PERSISTED, true);
    }

    @Override
    protected void load() {
        Bundle bundle = new Bundle();
        // Puts one value of each basic Bundle type into the package extra as sample data.
        bundle.putInt("int", 0);
        bundle.putString("string", "0");
        bundle.putIntArray("int[]", new int[] { 0, 1 });
        bundle.putStringArray("string[]", new String[] { "0", "1" });
        mPackage.setProp(PlayPackage.PROP_EXTRA, bundle);
        // 频道、专辑
        List<PlayProgram> progList = new ArrayList<PlayProgram>();
        for (int i = 0; i < mTotal; ++i) {
            // Mock数据
            PlayProgram prog = new PlayProgram();
            prog.setProp(PlayProgram.PROP_TITLE, "Test program " + (i + 1) + "dsjkghruigherjklhtrjuderjklhytrhuhyrotyjlksduiogfo");
            // Each URL sits at its quality's ordinal, so the array index matches the quality.
            // Example: ordinal 2 gives TestUrl + "&ft=2" at index 2.
            PlayURL[] urls = new PlayURL[PlayPackage.Quality.values().length];
            for (PlayPackage.Quality quality : PlayPackage.Quality.values()) {
                PlayURL url = new PlayURL(TestUrl+"&ft="+quality.ordinal());
                url.setProp(PlayURL.PROP_QUALITY, quality);
                urls[quality.ordinal()] = url;
            }
            prog.setProp(PlayProgram.PROP_PLAY_URLS, urls);
            prog.setProp(PlayProgram.PROP_IMAGE_URL, "http://img.example/sp423/2015/10/22/16050587815.jpg");
            progList.add(prog);

            // 直播源节目单
            PlayProgram[] epgs = new PlayProgram[2];
            long now = System.currentTimeMillis();
            for (int k = 0; k < epgs.length;++k) {
                // Mock数据
                PlayProgram epg = new PlayProgram();
                // Entries start now and follow each other: k=0 at now, k=1 at now+600000, each
                // lasting 600000 ms (ten minutes).
                epg.setProp(PlayProgram.PROP_LIVE_TIME, k*600000+now);
                epg.setProp(PlayProgram.PROP_DURATION, 600000);
                epg.setProp(PlayProgram.PROP_TITLE, "Test prog "+i+" epg " + k);
                epg.setProp(PlayProgram.PROP_DESCRIPTION, "This is the description of prog "+i+" epg"+k);
                epgs[k] = epg;
            }
            prog.setProp(PlayProgram.PROP_LIVE_PROGRAMS, BigArray.wrap(epgs));
        }
        mPackage.setProgramList(progList);
        // The group tree is built from the same three counts parsed in the constructor; with a
        // total of zero the program list is empty.
        mPackage.setRootGroup(PlayGroup.createGroupTree(mTotal, mGroupPerGroup, mProgramPerGroup));
    }

    public static class Factory extends PlayProviderFactory {
        @Override
        public PlayProvider create(PlayTaskBox box, String path) {
            return new TestPlayProvider(box, path);
        }
    }
}
