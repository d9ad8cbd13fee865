/*
 * Checks the two loaders the home screen runs at start. TeamIconLoader fills AppCache from the
 * stub server once and from AppDatabase afterwards; LaunchAdManager brings the launch-ad table and
 * its files in line with the server's list. Before each test, the OkHttpFactory singleton's client
 * field is saved and cleared by reflection, and after the test the saved client is put back. Both
 * loaders finish in the background, so await polls a condition while idling the main looper.
 */
package com.ixraren.tvsports.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.sender.OkHttpFactory;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.db.AppDatabase;
import com.ixraren.tvsports.db.LaunchAdDatabase;
import com.ixraren.tvsports.model.AdVideoModule;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.provider.AppDataProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the home screen (BrandBlocksActivity) loads into the app's caches at its start, from the
 * stub content server: the team icons (TeamIconLoader) and the launch ad materials
 * (LaunchAdManager).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCacheLoadersTest extends StubServerOn {

    private Application app;

    /**
     * A one-slot holder that carries the singleton's client from freshSenderClient to
     * restoreSenderClient.
     */
    private final Object[] senderClient = new Object[1];

    /** The app's one HTTP client takes its TLS trust when built: build it anew, with the stub's. */
    @Before
    public void freshSenderClient() throws Exception {
        Field client = OkHttpFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        senderClient[0] = client.get(OkHttpFactory.getInstance());
        client.set(OkHttpFactory.getInstance(), null);
    }

    @After
    public void restoreSenderClient() throws Exception {
        Field client = OkHttpFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(OkHttpFactory.getInstance(), senderClient[0]);
    }

    @Before
    public void providers() {
        app = RuntimeEnvironment.getApplication();
        // Attached per test under the package name plus .provider.appData, so the loaders' queries
        // to it resolve.
        Robolectric.setupContentProvider(AppDataProvider.class, app.getPackageName() + ".provider.appData");
    }

    /**
     * Calls done until it returns true or 10 seconds of wall time pass, idling the main looper and
     * sleeping 20 ms between checks. It does not fail on timeout; the assertions that follow
     * report it.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void teamIconsComeOnceFromTheServerThenFromTheDatabase() throws Exception {
        // Kept for the finally block, because AppCache is process-wide and the other tests share
        // it.
        TeamIcons before = AppCache.getTeamIcons();
        AppCache.setTeamIcons(null);
        try {
            TeamIconLoader.load(app);
            await(() -> AppCache.getTeamIcons() != null);
            TeamIcons icons = AppCache.getTeamIcons();
            assertNotNull(icons);
            assertEquals(8, icons.getTeamicons().size());
            assertEquals("http://img.example/stub/t5.png", icons.getTeamicons().get("Team E").thumbUrl);
            // stored for the next start, which then asks no server
            assertNotNull(new AppDatabase(app).query(TeamIcons.class));
            // With the cache cleared and the server stopped, only the database copy stored by the
            // first load can fill the cache again.
            AppCache.setTeamIcons(null);
            StubServer.stop();
            try {
                TeamIconLoader.load(app);
                await(() -> AppCache.getTeamIcons() != null);
            } finally {
                // Restarted in finally, so the class's later tests and stopServer find the server
                // running even if the second load fails.
                StubServer.start();
            }
            // The same count as the server's copy shows that the stored record was read back
            // whole.
            assertEquals(8, AppCache.getTeamIcons().getTeamicons().size());
        } finally {
            AppCache.setTeamIcons(before);
        }
    }

    @Test
    public void launchAdsFollowTheServersList() throws Exception {
        // Granted first, so any check for permission to write the ad files passes under
        // Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LaunchAdDatabase db = new LaunchAdDatabase(app);
        File dir = app.getCacheDir();
        // the video the server still lists, downloaded before until an older end date
        AdVideoModule kept = cachedAd(db, dir, "http://video.example/stub/launch-1.mp4", "2000-06-01");
        // an ad the server no longer lists and whose time is over
        AdVideoModule old = cachedAd(db, dir, "http://img.example/stub/gone.png", "2000-01-31");

        LaunchAdManager.start(app);
        // Waits for both changes: the unlisted, expired row gone, and the listed row's end date
        // moved to the server's 2099-12-31.
        await(() -> db.queryByUrl(old.getMaterialUrl()) == null
                && "2099-12-31".equals(db.queryByUrl(kept.getMaterialUrl()).getEndDate()));

        AdVideoModule k = db.queryByUrl(kept.getMaterialUrl());
        assertEquals("2099-12-31", k.getEndDate());
        // The kept ad stays marked cached, and its file still exists where the row points.
        assertTrue(k.isCached());
        assertTrue(new File(k.getFilePath(), k.getFileName()).exists());
        assertNull(db.queryByUrl(old.getMaterialUrl()));
        // The expired ad's file is deleted along with its row.
        assertTrue(!new File(dir, "gone.png").exists());
    }

    private static AdVideoModule cachedAd(LaunchAdDatabase db, File dir, String url, String endDate) throws Exception {
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(new File(dir, name).createNewFile());
        AdVideoModule ad = new AdVideoModule();
        ad.setMaterialUrl(url);
        ad.setEndDate(endDate);
        ad.setFilePath(dir.getPath());
        ad.setFileName(name);
        ad.setCached(true);
        db.save(ad);
        return ad;
    }
}
