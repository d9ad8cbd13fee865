/*
 * Exercises the database helpers in db through content providers registered under the authorities
 * the app uses, so reads, writes and change notifications go through the ContentResolver as they
 * do in the app. Each test builds a helper on the application context, writes models, reads them
 * back and checks row counts. The shadow resolver records every notified uri, which lets tests
 * count notifications before and after a delete or clear. The last test checks that a path the
 * provider does not serve is refused with an SQLException.
 */
package com.ixraren.tvsports.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.IntegralModel;
import com.ixraren.tvsports.home.model.ProgramModel;
import com.ixraren.tvsports.model.AdVideoModule;
import com.ixraren.tvsports.provider.AppDataProvider;
import com.ixraren.tvsports.provider.CarouselProvider;
import com.ixraren.tvsports.provider.RankProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's cached data: the databases of db/ reading and writing through the providers the
 * manifest declares (one SQLite file behind all of them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderDatabasesTest {

    private Application app;

    @Before
    public void createProviders() {
        // The providers are registered before any helper is built, because the helpers reach their
        // tables only through these authorities.
        app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        Robolectric.setupContentProvider(AppDataProvider.class, pkg + ".provider.appData");
        Robolectric.setupContentProvider(RankProvider.class, pkg + ".provider.rank");
        Robolectric.setupContentProvider(CarouselProvider.class, pkg + ".provider.carousel");
        // BrandProvider's authority suffix comes from its own constant instead of a literal like
        // the others.
        Robolectric.setupContentProvider(BrandProvider.class, pkg + BrandProvider.CONTENT);
    }

    /** A value the app caches in app_data. */
    public static class Cached {
        String name;
        int count;
    }

    /**
     * Copies the shadow resolver's record of notifications into a list of uris, so a test can take
     * its size before an operation and then index the entries that operation added.
     */
    private List<Uri> notified() {
        return new ArrayList<Uri>(shadowOf(app.getContentResolver()).getNotifiedUris()
                .stream().map(n -> n.uri).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void appDataKeepsObjectsAsJsonUnderTheirClassName() {
        AppDatabase db = new AppDatabase(app);
        // A type that was never saved reads back as null, not as an empty object.
        assertNull(db.getObject(Cached.class));

        Cached c = new Cached();
        c.name = "home";
        c.count = 3;
        db.saveObject(c);

        Cached back = db.getObject(Cached.class);
        assertEquals("home", back.name);
        assertEquals(3, back.count);
        // another type has no row of its own
        assertNull(db.getObject(String.class));
        // a later save of the same type is the one read back
        c.count = 4;
        db.saveObject(c);
        // The second save's value is the one read back, so saves of one type replace each other.
        assertEquals(4, db.getObject(Cached.class).count);
    }

    @Test
    public void launchAdVideosAreFoundUpdatedAndDeletedByUrl() {
        LaunchAdDatabase db = new LaunchAdDatabase(app);
        // An empty table gives null from getAll, not an empty list.
        assertNull(db.getAll());

        AdVideoModule ad = new AdVideoModule();
        ad.setMaterialUrl("http://ad.example/v1.mp4");
        ad.setEndDate("2026-12-31");
        ad.setFileName("v1.mp4");
        ad.setCached(false);
        db.insertModule(ad);
        AdVideoModule other = new AdVideoModule();
        other.setMaterialUrl("http://ad.example/v2.mp4");
        // A second module with only its url set shows that the update and delete below touch just
        // the matching row.
        db.insertModule(other);

        ad.setFilePath("/data/ads/v1.mp4");
        ad.setCached(true);
        // The update finds its row by material url and reports one row changed.
        assertEquals(1, db.updateModule(ad));

        AdVideoModule stored = db.getByUrl("http://ad.example/v1.mp4");
        assertTrue(stored.isCached());
        assertEquals("/data/ads/v1.mp4", stored.getFilePath());
        // The end date, set only at insert, survives the update.
        assertEquals("2026-12-31", stored.getEndDate());
        assertNull(db.getByUrl("http://ad.example/none.mp4"));

        assertEquals(1, db.deleteByUrl("http://ad.example/v1.mp4"));
        // Deleting by one url leaves only the other module.
        assertEquals(1, db.getAll().size());
        assertEquals("http://ad.example/v2.mp4", db.getAll().get(0).getMaterialUrl());
    }

    @Test
    public void homeBlocksKeepTheirScreenAndContent() {
        BlockModel block = new BlockModel("Live now", 4102, "1001");
        block.setId("3001");
        block.setScreenId("2001");
        block.setScreenName("Live now");
        block.setContentJson("[]");
        block.setElementFg("http://img.example/fg.png");
        BlockDatabase db = new BlockDatabase(app);
        // The insert takes a list and returns the number of rows written.
        assertEquals(1, db.insert(java.util.Collections.singletonList(block)));

        // The lookup uses the block id set above, not the screen id.
        BlockModel stored = db.query("3001");
        assertEquals("2001", stored.getScreenId());
        assertEquals("Live now", stored.getScreenName());
        assertEquals("[]", stored.getContentJson());
        assertEquals("http://img.example/fg.png", stored.getElementFg());
    }

    @Test
    public void standingsLoaderGivesTheTopFourByRankAndDeletesNotifyOnRequest() {
        IntegralDatabase db = new IntegralDatabase(app);
        List<IntegralModel> teams = new ArrayList<IntegralModel>();
        // Ranks are inserted in descending order, so the ascending result below comes from the
        // loader's own sort and not from insert order.
        for (int rank = 12; rank >= 1; rank--) {
            IntegralModel m = new IntegralModel();
            m.setCompetitionId("c1");
            m.setRank(rank);
            m.setTeamName("team" + rank);
            teams.add(m);
        }
        // A rank-1 team in another competition must not appear in c1's list.
        IntegralModel elsewhere = new IntegralModel();
        elsewhere.setCompetitionId("c2");
        elsewhere.setRank(1);
        teams.add(elsewhere);
        // All 13 rows are stored; the competition filter and the limit belong to the loader, not
        // to the insert.
        assertEquals(13, db.insertIntegrals(teams));

        // Calling loadInBackground directly runs the loader's query synchronously, without a
        // LoaderManager.
        Cursor top = db.createLoader("c1").loadInBackground();
        List<IntegralModel> shown = IntegralModel.constructList(top);
        top.close();
        // Only four rows come back, although twelve were stored for c1.
        assertEquals(4, shown.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, shown.get(i).getRank());
            assertEquals("c1", shown.get(i).getCompetitionId());
        }

        // a delete only tells observers when asked to (the NOTIFY marker in the selection)
        int before = notified().size();
        // With false, the c2 row is deleted but the notified list does not grow.
        assertEquals(1, db.deleteByCompetition("c2", false));
        assertEquals(before, notified().size());
        // With true, one notification on the integral uri covers all twelve deleted rows.
        assertEquals(12, db.deleteByCompetition("c1", true));
        assertEquals(before + 1, notified().size());
        assertEquals(RankProvider.integralUri, notified().get(before));
        Cursor none = db.createLoader("c1").loadInBackground();
        // After the delete, the loader finds nothing left for c1.
        assertEquals(0, none.getCount());
        none.close();
    }

    private static ProgramModel program(int id, String carousel, long start, long end) {
        ProgramModel p = new ProgramModel();
        p.setId(id);
        p.setCarouseId(carousel);
        p.setContentTitle("p" + id);
        p.setStartTime(start);
        p.setEndTime(end);
        return p;
    }

    @Test
    public void carouselLoaderSelectsTheProgramAiringNowOnItsChannel() {
        ProgramDatabase db = new ProgramDatabase(app);
        long now = System.currentTimeMillis();
        long hour = 3600000L;
        List<ProgramModel> programs = new ArrayList<ProgramModel>();
        // Program 1 ended an hour ago and program 3 starts in an hour, so only program 2 spans now
        // on that channel, while program 4 spans now on another channel.
        programs.add(program(1, "ch'1", now - 2 * hour, now - hour));
        programs.add(program(2, "ch'1", now - hour, now + hour));
        programs.add(program(3, "ch'1", now + hour, now + 2 * hour));
        programs.add(program(4, "ch2", now - hour, now + hour));
        assertEquals(4, db.insertAll(programs));

        // the channel id is quoted into the selection, quote and all
        Cursor airing = db.createCarouselLoader("ch'1").loadInBackground();
        // Exactly one row: the quote in the id did not break the selection, and both the channel
        // and the time window filtered.
        assertEquals(1, airing.getCount());
        airing.moveToFirst();
        assertEquals("p2", airing.getString(airing.getColumnIndex("contentTitle")));
        airing.close();

        int before = notified().size();
        // Clearing with true removes all four programs and notifies the program uri once.
        assertEquals(4, db.clear(true));
        assertEquals(before + 1, notified().size());
        assertEquals(CarouselProvider.programUri, notified().get(before));
        // On an empty table, clear returns 0, and the unchanged count below shows that no
        // notification was sent.
        assertEquals(0, db.clear(true));
        assertEquals(before + 1, notified().size());
    }

    @Test
    public void providerRefusesAUriItDoesNotServe() {
        // The authority is served, but its path nothing is not, so the insert must fail.
        Uri unknown = Uri.parse("content://" + app.getPackageName() + ".provider.appData/nothing");
        ContentValues values = new ContentValues();
        values.put("data_type", "x");
        try {
            app.getContentResolver().insert(unknown, values);
            // This line is reached only if the insert returned without throwing.
            assertFalse("insert into an unserved uri succeeded", true);
        } catch (SQLException expected) {
            // The exception message carries the refused uri, including its path.
            assertTrue(expected.getMessage().contains("nothing"));
        }
    }
}
