/*
 * Fills the carousel tables through CategoryDatabase and the tvsports ProgramDatabase, then reads
 * them back through the cinema ProgramDatabase. Reads find the program on air by channel id or by
 * rank, and a program by channel and id. CarouselProvider must be registered before any database
 * object is used. The two ProgramModel classes differ: the tvsports one is written and the cinema
 * one is read.
 */
package com.sn.ott.cinema.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;

import com.ixraren.tvsports.provider.CarouselProvider;
import com.sn.ott.cinema.model.ProgramModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cinema's carousel channels and programs, read from the tables the app's carousel loader
 * fills (through CarouselProvider): the program on air now, with its channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselDatabaseTest {

    /**
     * The backup_id is always derived from the id, so "c1" gives "bk-c1", which getBackupProgramId
     * later returns.
     */
    private static ContentValues channel(String id, int rank, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("rank", rank);
        values.put("title", title);
        values.put("backup_id", "bk-" + id);
        return values;
    }

    /**
     * This builds the tvsports home model, which names the channel through setCarouseId, not the
     * cinema ProgramModel that is imported.
     */
    private static com.ixraren.tvsports.home.model.ProgramModel program(int id, String channel, String title,
                                                                          long start, long end) {
        com.ixraren.tvsports.home.model.ProgramModel model = new com.ixraren.tvsports.home.model.ProgramModel();
        model.setId(id);
        model.setCarouseId(channel);
        model.setContentTitle(title);
        model.setStartTime(start);
        model.setEndTime(end);
        return model;
    }

    @Test
    public void programOnAirIsReadWithItsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is registered under the package name plus ".provider.carousel" before any
        // database is built, and the test relies on that authority.
        Robolectric.setupContentProvider(CarouselProvider.class, app.getPackageName() + ".provider.carousel");
        CategoryDatabase categories = new CategoryDatabase(app);
        categories.insert(channel("c1", 1, "Sports 1"));
        categories.insert(channel("c2", 2, "Sports 2"));
        // Times are relative to now. For c1, Match A ended an hour ago, Match B runs from an hour
        // ago to an hour ahead, and Match C starts in an hour. c2 has only a future program, so
        // nothing is on air there.
        long now = System.currentTimeMillis();
        long hour = 3600 * 1000L;
        new com.ixraren.tvsports.db.ProgramDatabase(app).insertAll(Arrays.asList(
                program(1, "c1", "Match A", now - 2 * hour, now - hour),
                program(2, "c1", "Match B", now - hour, now + hour),
                program(10, "c1", "Match C", now + hour, now + 2 * hour),
                program(1, "c2", "Match D", now + hour, now + 2 * hour)));
        ProgramDatabase programs = new ProgramDatabase(app);

        ProgramModel current = programs.queryCurrentProgram("c1");
        assertEquals(2, current.getId());
        assertEquals("Match B", current.getContentTitle());
        assertEquals("Sports 1", current.getCategoryTitle());
        assertEquals(1, current.getCategoryRank());
        assertEquals("bk-c1", current.getBackupProgramId());
        // The int overload looks a channel up by rank: rank 1 is c1 and gives Match B, and rank 3
        // has no channel and gives null.
        assertEquals("Match B", programs.queryCurrentProgram(1).getContentTitle());
        assertNull(programs.queryCurrentProgram("c2"));
        assertNull(programs.queryCurrentProgram(3));

        // Program ids repeat across channels (1 is in both c1 and c2), so the lookup needs the
        // channel as well as the id, given here as a string.
        ProgramModel next = programs.query("c1", "10");
        assertEquals("Match C", next.getContentTitle());
        assertEquals("c1", next.getCategoryId());
        assertEquals("Sports 2", categories.queryByRank(2).getTitle());
    }
}
