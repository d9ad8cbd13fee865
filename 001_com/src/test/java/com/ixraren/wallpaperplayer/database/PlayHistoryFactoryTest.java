/*
 * Checks the play-history store against a real SQLite database inside the Robolectric app. Records
 * are built by the record helper, inserted, and read back either by url or through getRecords,
 * whose arguments act as url prefix, time filter, count and offset. Plain insert replaces an older
 * record for the same url. insertRecord builds a list of distinct urls for the filtering and
 * paging checks. The last test writes a version 1 table by hand before the factory opens it, so
 * the factory must carry time, index, position and the serialized package over to the new schema.
 */
package com.ixraren.wallpaperplayer.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.player.core.PlayHistory;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayHistoryFactoryTest {

    /**
     * Fills in only url, time and a status holding the program index. Package and config stay
     * unset, so each test sets them only where it checks them.
     */
    private static PlayHistory record(String url, long time, int index) {
        PlayHistory h = new PlayHistory();
        h.mUrl = url;
        h.mTime = time;
        h.mStatus = new PlayStatus.ProgramStatus();
        h.mStatus.setIndex(index);
        return h;
    }

    /**
     * Turns records into their urls so that a whole page can be compared in order with
     * assertArrayEquals.
     */
    private static String[] urls(PlayHistory[] records) {
        String[] urls = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            urls[i] = records[i].mUrl;
        }
        return urls;
    }

    /** Saving a play keeps one record per url, with its package, config and program status. */
    @Test
    public void savedPlayComesBackByUrlAndReplacesTheOlderOne() {
        PlayHistoryFactory factory = new PlayHistoryFactory(RuntimeEnvironment.getApplication());
        PlayPackage config = new PlayPackage();
        config.setProp(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.CYCLE_RANDOM);
        PlayHistory first = record("http://media.example/show.list", 0, 2);
        first.mPackage = new PlayPackage("Show", "http://media.example/show.list");
        first.mConfig = config;
        factory.insert(first);
        // Same url as the first record but with no package. After this insert, exactly one record
        // must remain, holding this record's index 5 and position 42000.
        PlayHistory second = record("http://media.example/show.list", 0, 5);
        second.mStatus.setPosition(42000);
        second.mConfig = config;
        factory.insert(second);

        PlayHistory loaded = factory.getByUrl("http://media.example/show.list");
        assertEquals(5, loaded.mStatus.getIndex());
        assertEquals(42000, loaded.mStatus.getPosition());
        assertEquals(PlayPackage.VisitMethod.CYCLE_RANDOM, loaded.mConfig.getProp(PlayPackage.PROP_VISIT_METHOD));
        // With no prefix, time 0, and -1 for both count and offset, getRecords returns every
        // record (all six in the next test). A length of 1 therefore shows that the first insert
        // was replaced rather than kept.
        assertEquals(1, factory.getRecords(null, 0, -1, -1).length);
        assertNull(factory.getByUrl("http://media.example/other.list"));
    }

    /** Records are filtered by url prefix and time, and paged with count and offset. */
    @Test
    public void recordsArePagedAndFilteredByUrlPrefixAndTime() {
        PlayHistoryFactory factory = new PlayHistoryFactory(RuntimeEnvironment.getApplication());
        // Urls 1.mp4 to 5.mp4 get times 1000 to 5000 and the matching indexes. The res url at 9000
        // sits outside the local prefix and checks that the prefix filter excludes it.
        for (int i = 1; i <= 5; i++) {
            factory.insertRecord(record("local:///movies/" + i + ".mp4", i * 1000, i));
        }
        factory.insertRecord(record("res://clips/intro.mp4", 9000, 0));

        String[] page = urls(factory.getRecords("local:///movies/", 0, 2, 1));
        assertArrayEquals(new String[] {"local:///movies/2.mp4", "local:///movies/3.mp4"}, page);
        assertEquals(2, factory.getRecords(null, 0, 2, -1).length);
        assertEquals(6, factory.getRecords(null, 0, -1, -1).length);
        // A positive time keeps records at or after it: 4000 keeps 4.mp4 (time 4000) and 5.mp4.
        // The res record at 9000 is dropped by the prefix.
        assertArrayEquals(new String[] {"local:///movies/4.mp4", "local:///movies/5.mp4"},
                urls(factory.getRecords("local:///", 4000, -1, -1)));
        // A negative time keeps records at or before its absolute value: -2000 keeps 1.mp4 and
        // 2.mp4, and excludes the res record at 9000.
        assertArrayEquals(new String[] {"local:///movies/1.mp4", "local:///movies/2.mp4"},
                urls(factory.getRecords(null, -2000, -1, -1)));

        // deleteRecords applies the same prefix and time rules and returns how many it removed.
        // First it removes the two local records at or before 2000, then the remaining four with
        // no filter at all.
        assertEquals(2, factory.deleteRecords("local:///", -2000));
        assertEquals(4, factory.deleteRecords(null, 0));
        assertEquals(0, factory.getRecords(null, 0, -1, -1).length);
    }

    /** A version 1 database is moved to the new schema when it is opened; the saved position stays. */
    @Test
    public void versionOneHistoryIsMigratedWhenOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The factory opens this file name, so the hand-made database is the one it finds and
        // upgrades.
        File path = app.getDatabasePath("pptv_player.db");
        path.getParentFile().mkdirs();
        // The old schema stores the package as a Java-serialized PlayPackage in a blob column.
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(pack)) {
            out.writeObject(new PlayPackage("Old show", "http://media.example/old.list"));
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE play_history(_id integer primary key, ctime integer, playurl varchar,"
                + " package blob, programindex integer, programposition integer)");
        db.execSQL("INSERT INTO play_history(ctime, playurl, package, programindex, programposition)"
                + " VALUES (?,?,?,?,?)", new Object[] {1000L, "http://media.example/old.list", pack.toByteArray(), 3, 4500});
        db.execSQL("INSERT INTO play_history(ctime, playurl, package, programindex, programposition)"
                + " VALUES (?,?,?,?,?)", new Object[] {2000L, "http://media.example/fresh.list", null, -1, 0});
        // Setting user_version to 1 marks the file as the old schema. The factory must migrate it
        // the first time it opens the file.
        db.setVersion(1);
        db.close();

        PlayHistoryFactory factory = new PlayHistoryFactory(app);
        PlayHistory old = factory.getByUrl("http://media.example/old.list");
        assertEquals(1000L, old.mTime);
        assertEquals(3, old.mStatus.getIndex());
        assertEquals(4500, old.mStatus.getPosition());
        assertEquals("Old show", old.mPackage.getTitle());
        assertNull(factory.getByUrl("http://media.example/fresh.list").mStatus);
    }
}
