package com.ixraren.player.provider;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;

import java.util.ArrayList;
import java.util.List;

public class SinglePlayProvider extends BasePlayProvider {
    /**
     * Uses the given package as it is, without building a program list.
     */
    public SinglePlayProvider(PlayPackage play) {
        super(play);
    }

    public SinglePlayProvider(String url) {
        this(new SinglePlayProgram(url));
    }

    public SinglePlayProvider(PlayProgram program) {
        super(program.getProp(PlayProgram.PROP_PLAY_URL, "single:///"));
        List<PlayProgram> pl = new ArrayList<PlayProgram>();
        pl.add(program);
        getBasePackage().setProgramList(pl);
    }

    private static class SinglePlayProgram extends PlayProgram {
        SinglePlayProgram(String url) {
            setProp(PlayProgram.PROP_PLAY_URL, url);
        }
    }
}
