/*
 * Builds a ten-program PlayPackage split into groups news (0..3) and sport (4..9) and sets its
 * visit method, and optionally its group, as package props. It then runs PlayGroupVisitor's config
 * and setup on that package. seek, next and prev return a program index, or -1 when there is none.
 * When the method changes, the tests repeat config and setup in that order, and the visitor's
 * position carries over.
 */
package com.ixraren.wallpaperplayer.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application replaces the app's own, so no app start-up code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayGroupVisitorTest {

    /** Ten programs: group "news" holds 0..3, group "sport" 4..9. */
    private static PlayPackage pack(PlayPackage.VisitMethod method, String group) {
        List<PlayProgram> programs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            programs.add(new PlayProgram("p" + i, "http://media.example/" + i + ".mp4"));
        }
        PlayPackage pack = new PlayPackage(programs);
        // Group bounds are start inclusive and end exclusive: news 0..4 holds programs 0 to 3, and
        // the root 0..10 holds all ten.
        pack.setRootGroup(new PlayGroup("", 0, 10, new ArrayList<>(Arrays.asList(
                new PlayGroup("news", 0, 4), new PlayGroup("sport", 4, 10)))));
        // The visitor only sees these props through config(pack).
        pack.setProp(PlayPackage.PROP_VISIT_METHOD, method);
        if (group != null) {
            // With no group prop, the whole package is visited, as the random test with null
            // shows.
            pack.setProp(PlayPackage.PROP_VISIT_GROUP, group);
        }
        return pack;
    }

    private static PlayGroupVisitor visitor(PlayPackage pack) {
        PlayGroupVisitor visitor = new PlayGroupVisitor();
        // config comes before setup, the order the tests repeat after changing the method.
        visitor.config(pack);
        visitor.setup(pack);
        return visitor;
    }

    /** In sequence the visit stays inside the chosen group and stops at its end; cycling wraps round. */
    @Test
    public void sequenceStaysInGroupAndCycleWrapsKeepingPosition() {
        PlayPackage pack = pack(PlayPackage.VisitMethod.SEQUENCE, "sport");
        PlayGroupVisitor visitor = visitor(pack);
        // seek(-1) lands on 4, the first program of sport.
        assertEquals(4, visitor.seek(-1));
        // In plain sequence, prev from the group's first program gives -1.
        assertEquals(-1, visitor.prev());
        assertEquals(8, visitor.seek(8));
        assertEquals(9, visitor.next());
        // Going past 9, the last program of sport, gives -1.
        assertEquals(-1, visitor.next());
        assertEquals("a program outside the group restarts it", 4, visitor.seek(2));

        // Position 9 survives the switch to cycling: next wraps to 4, then prev from 4 wraps back
        // to 9.
        visitor.seek(9);
        pack.setProp(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.CYCLE_SEQUENCE);
        visitor.config(pack);
        visitor.setup(pack);
        assertEquals(4, visitor.next());
        assertEquals(9, visitor.prev());

        pack.setProp(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.SEQUENCE);
        visitor.config(pack);
        visitor.setup(pack);
        // After the prev above the position is 9 again, so plain sequence has nothing next.
        assertEquals(-1, visitor.next());
    }

    /** Random order visits every program of the package once, starting with the one sought. */
    @Test
    public void randomVisitsEachProgramOnceFromTheSoughtOne() {
        PlayGroupVisitor visitor = visitor(pack(PlayPackage.VisitMethod.RANDOM, null));
        assertEquals(6, visitor.seek(6));
        TreeSet<Integer> seen = new TreeSet<>();
        seen.add(6);
        // Nine calls to next plus the sought 6 make ten programs. A set of size 10 spanning 0 to 9
        // shows none repeats and none lies outside the package.
        for (int i = 1; i < 10; i++) {
            seen.add(visitor.next());
        }
        // A tenth next finds every program already visited.
        assertEquals(-1, visitor.next());
        assertEquals(10, seen.size());
        assertEquals(Integer.valueOf(0), seen.first());
        assertEquals(Integer.valueOf(9), seen.last());
    }

    /** Single play never moves on; its cycling form repeats the same program. */
    @Test
    public void singleStopsAndCycleSingleRepeats() {
        PlayGroupVisitor single = visitor(pack(PlayPackage.VisitMethod.SINGLE, "news"));
        assertEquals(2, single.seek(2));
        assertEquals(-1, single.next());

        PlayGroupVisitor repeat = visitor(pack(PlayPackage.VisitMethod.CYCLE_SINGLE, "news"));
        assertEquals(2, repeat.seek(2));
        // In cycling single, next and prev both stay on 2.
        assertEquals(2, repeat.next());
        assertEquals(2, repeat.prev());
    }

    /** A random visit over no programs finds none, whichever program is asked for. */
    @Test
    public void randomVisitOverNothingFindsNothing() {
        RandomVisitor visitor = new RandomVisitor();
        // A setup over zero programs makes seek return -1 for any index, including -1.
        visitor.setup(0);
        assertEquals(-1, visitor.seek(0));
        assertEquals(-1, visitor.seek(-1));
    }
}
