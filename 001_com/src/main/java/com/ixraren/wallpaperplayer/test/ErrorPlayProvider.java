/*
 * A test content provider whose package lists programs with bad, missing and good play URLs in
 * turn, so playback errors can be exercised. The program count comes from the first URI path
 * segment of the config and defaults to 100. load builds the list, while update always throws. The
 * nested Factory creates one provider per config and shows it under a fixed display name.
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayException;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.provider.BasePlayProvider;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.PlayProviderFactory;

import java.util.ArrayList;
import java.util.List;

class ErrorPlayProvider extends BasePlayProvider {

    private String ErrorUrl = "http://10.200.69.53/ppbox2/movies/mp4/yu11.mp4";
    private String OkUrl = "http://10.200.69.53/ppbox2/movies/mp4/yu.mp4";
    private int mTotal = 100;

    public ErrorPlayProvider(PlayTaskBox box, String config) {
        super(config);
        List<String> paths = getUriPaths();

        if (paths.size() > 0) {
            // A non-numeric segment makes parseInt throw here; a negative count is accepted here
            // and only rejected later by load.
            mTotal = Integer.parseInt(paths.get(0));
        }
    }

    @Override
    protected PlayPackage create(String config) {
        return new ErrorPlayPackage(config);
    }

    @Override
    public void update(PlayProgram program, PlayInfo info) {
        // Every update request fails with a PlayException carrying code 1111.
        throw new PlayException("test", 1111, "fdsgasdg");
    }

    @Override
    protected void load(PlayPackage pack, PlayInfo info) {
        if (mTotal < 0) {
            throw new PlayException("provider", 4444, "mTotal < 0");
        }
        ArrayList<PlayProgram> programs = new ArrayList<PlayProgram>();

        for (int i = 0; i < mTotal; i++) {
            // Index modulo 3 picks the URL: 0 the error URL, 1 none, 2 the working URL. A count of
            // 4 gives error, null, ok, error, and a count of 0 gives an empty list.
            programs.add(i % 3 == 0 ? new ErrorPlayProgram(i, ErrorUrl) : (i % 3 == 1
                    ? new ErrorPlayProgram(i, null) : new ErrorPlayProgram(i, OkUrl)));
        }
        pack.setProgramList(programs);
    }

    private static class ErrorPlayProgram extends PlayProgram {

        ErrorPlayProgram(int index, String url) {
            super();
            setProp(PROP_TITLE, "Error program " + (index + 1));
            // This second write replaces the title set just above, so every program ends up titled
            // "Segments".
            setProp(PROP_TITLE, "Segments");
            setProp(PlayProgram.PROP_PLAY_URL, url);
            setProp(PlayProgram.PROP_IMAGE_URL,
                    "http://images.example/sp423/2015/10/22/16050587815.jpg");
        }
    }

    private static class ErrorPlayPackage extends PlayPackage {
        ErrorPlayPackage(String config) {
            super("Error package", config);
            setProp(PlayPackage.PROP_MODE, PlayPackage.Mode.SPOTS);
        }
    }

    /**
     * 工厂类
     */
    public static class Factory extends PlayProviderFactory {

        @Override
        public PlayProvider create(PlayTaskBox box, String config) {
            return new ErrorPlayProvider(box, config);
        }

        @Override
        public String getDisplayName() {
            return "错误内容";
        }
    }
}
