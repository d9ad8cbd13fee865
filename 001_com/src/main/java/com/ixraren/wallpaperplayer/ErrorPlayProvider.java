/*
 * Mock play provider whose programs switch between a bad and a good video URL, for exercising
 * playback error handling. The constructor reads the program count from the first path segment of
 * its URL and sets package-level properties. load() then builds the program list, and the nested
 * Factory builds one provider per path.
 */
package com.ixraren.wallpaperplayer;

import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.provider.BasePlayProvider;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.PlayProviderFactory;

import java.util.ArrayList;
import java.util.List;

class ErrorPlayProvider extends BasePlayProvider {
    private String ErrorUrl = "http://media.example/movies/mp4/yu11.mp4";
    private String OkUrl = "http://media.example/movies/mp4/yu.mp4";
    /**
     * Number of mock programs, taken from the first path segment when there is one and 100
     * otherwise.
     */
    private int mTotal = 100;

    public ErrorPlayProvider(PlayTaskBox box, String url) {
        super(url);
        List<String> itemList = getUriPaths();
        if (itemList.size() > 0) {
            // A segment that is not a decimal integer throws NumberFormatException out of the
            // constructor.
            mTotal = Integer.parseInt(itemList.get(0));
        }

        mPackage.setProp(PlayPackage.PROP_TITLE, "Error package");
        mPackage.setProp(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.SEQUENCE);
        mPackage.setProp(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.FULL);
    }

    @Override
    protected void load() {
        // 频道、专辑
        List<PlayProgram> progList = new ArrayList<PlayProgram>();
        // With a count of zero or less no programs are made and the package gets an empty list.
        for (int i = 0; i < mTotal; ++i) {
            // Mock数据：偶数项使用无效地址
            PlayProgram prog = new PlayProgram();
            prog.setProp(PlayProgram.PROP_TITLE, "Error program " + (i + 1) + "dsjkghruigherjklhtrjuderjklhytrhuhyrotyjlksduiogfo");
            // Even indices get the bad URL, so with 4 programs the 1st and 3rd fail and the 2nd
            // and 4th play.
            if ((i & 1) == 0) {
                prog.setProp(PlayProgram.PROP_PLAY_URL, ErrorUrl);
            } else {
                prog.setProp(PlayProgram.PROP_PLAY_URL, OkUrl);
            }
            prog.setProp(PlayProgram.PROP_IMAGE_URL, "http://img.example/sp423/2015/10/22/16050587815.jpg");
            progList.add(prog);
        }
        // Replaces the package's program list with a freshly built one on each load.
        mPackage.setProgramList(progList);
    }

    public static class Factory extends PlayProviderFactory {
        @Override
        public PlayProvider create(PlayTaskBox box, String path) {
            return new ErrorPlayProvider(box, path);
        }
    }
}
