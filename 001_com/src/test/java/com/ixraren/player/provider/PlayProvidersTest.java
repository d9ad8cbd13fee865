/*
 * Checks how the player turns a url into a package. PlayProviderFactory picks a provider class
 * from the url's prefix or extension, and each provider's package is then loaded through
 * offLooper, so the work runs on the single worker thread and not on the test's looper thread.
 * setUp makes a PlayTaskBox bound to the Robolectric Application and starts a local HttpServer on
 * a free port that serves one four-line list. base holds that server's address, so list entries
 * and expected urls can be built from it. tearDown stops the server and the worker after each
 * test, so every test gets its own port and thread.
 */
package com.ixraren.player.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.ixraren.base.factory.FactoryManager;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayProvidersTest {

    private Application app;
    private PlayTaskBox box;
    private HttpServer server;
    private String base;
    /** Providers load only off a looper thread, as the player's worker threads are. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FactoryManager.getInstance(app); // as WallpaperContext does at start
        // An anonymous subclass of PlayTaskBox; the tests only hand it to the factory as the box
        // each provider is made for.
        box = new PlayTaskBox(app) {};
        // Port 0 lets the system choose a free port and backlog 0 takes the default; the chosen
        // port is read back on the next line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The list holds a relative entry, a JSON line carrying props for the next entry, a path
        // from the server root, and a full url on the same server. Any other path under /shows
        // matches no context, so the server answers it with 404, which the missing-list test
        // relies on.
        server.createContext("/shows/week.list", exchange -> {
            byte[] body = ("mon/open.mp4\n{\"标题\":\"Tuesday match\"}\n/clips/tue.mp3\n"
                    + base + "/pics/wed.jpg").getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, because the JSON key is
            // not ASCII.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once, and shutdownNow interrupts any load still running.
        server.stop(0);
        worker.shutdownNow();
    }

    /**
     * Submits the job to the worker and blocks for its result. An ExecutionException is unwrapped
     * so that the test sees the job's own exception, such as the RuntimeException the missing-list
     * test checks.
     */
    private <T> T offLooper(Callable<T> job) throws Exception {
        try {
            return worker.submit(job).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Loads the package on the worker thread, where providers actually read their source; null is
     * the argument to getPackage in every call here.
     */
    private PlayPackage load(final PlayProvider provider) throws Exception {
        return offLooper(() -> provider.getPackage(null));
    }

    /** A url finds its provider by prefix or list extension; query prefixes and factory settings reach the package. */
    @Test
    public void urlsPickTheirProviderAndSettings() throws Exception {
        assertTrue(PlayProviderFactory.createByUrl(box, app.getCacheDir().getPath()) instanceof LocalPlayProvider);
        assertTrue(PlayProviderFactory.createByUrl(box, "file:///sdcard/Movies") instanceof LocalPlayProvider);
        assertTrue(PlayProviderFactory.createByUrl(box, "res:///" + app.getPackageName() + "/raw") instanceof ResourcePlayProvider);
        assertTrue(PlayProviderFactory.createByUrl(box, base + "/shows/week.list?day=1") instanceof ListPlayProvider);
        assertNull(PlayProviderFactory.createByUrl(box, base + "/shows/open.mp4"));

        // getByUrl returns the factory for the input scheme. A setting put on it reaches every
        // package it creates, so the finally block sets the zoom mode back to null to keep it out
        // of later tests.
        PlayProviderFactory inputs = (PlayProviderFactory) PlayProviderFactory.getByUrl("input:///2");
        inputs.setPlayConfig(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.WIDE);
        try {
            // The query is split by prefix: the package.-prefixed parameter with the encoded key
            // shows up as the package title HDMI. other=1 has no prefix, and the whole query is
            // left out of getUrl.
            PlayProvider input = PlayProviderFactory.createByUrl(box, "input:///2?package." + Uri.encode("标题") + "=HDMI&other=1");
            assertTrue(input instanceof InputPlayProvider);
            assertEquals("input:///2", input.getUrl());
            assertEquals("HDMI", input.getBasePackage().getTitle());
            assertEquals(PlayPackage.ZoomMode.WIDE, input.getBasePackage().getProp(PlayPackage.PROP_ZOOM_MODE));
        } finally {
            inputs.setPlayConfig(PlayPackage.PROP_ZOOM_MODE, null);
        }
    }

    /** A directory is walked into media programs, its own files first, then one group a subdirectory. */
    @Test
    public void localDirectoryBecomesGroupedPrograms() throws Exception {
        // Five empty files go under cache/media, plus an empty directory. notes.txt and empty are
        // there to show what is skipped.
        File dir = new File(app.getCacheDir(), "media");
        for (String name : new String[] {"a.mp4", "b.mp3", "notes.txt", "sub/c.jpg", "sub/d.mkv"}) {
            File f = new File(dir, name);
            f.getParentFile().mkdirs();
            new FileOutputStream(f).close();
        }
        new File(dir, "empty").mkdirs();
        PlayProvider provider = PlayProviderFactory.createByUrl(box, "file://" + dir.getPath());

        // Called on the test's own thread, which has a looper, the provider gives an empty package
        // instead of walking the directory.
        assertEquals("not loaded on a looper thread", 0, provider.getPackage(null).getProgramCount());
        PlayPackage pack = load(provider);
        // Four programs: the .txt file is left out, and the empty directory adds none.
        assertEquals(4, pack.getProgramCount());
        TreeMap<String, String> types = new TreeMap<>();
        for (PlayProgram p : pack.getProgramList()) {
            // Each entry is keyed by its path relative to dir, so the TreeMap sorts them and the
            // expected string does not depend on where the cache directory is.
            types.put(p.getProp(PlayProgram.PROP_PLAY_URL).substring(dir.getPath().length()), p.getProp(PlayProgram.PROP_MINE_TYPE));
        }
        assertEquals("{/a.mp4=video/*, /b.mp3=audio/*, /sub/c.jpg=image/*, /sub/d.mkv=video/*}", types.toString());
        PlayGroup root = pack.getRootGroup();
        // The root has two children. sub covers programs 2 up to 4, end exclusive since 4 is the
        // count, so the directory's own two files come first at 0 and 1.
        assertEquals(2, root.getChildren().size());
        PlayGroup sub = root.getGroup(new String[] {"sub"});
        assertEquals(2, sub.getBegin());
        assertEquals(4, sub.getEnd());
        assertTrue(pack.getProgram(2).getProp(PlayProgram.PROP_PLAY_URL).contains("/sub/"));
    }

    /** A .list is fetched; relative entries resolve against it, JSON lines set the next entry's props. */
    @Test
    public void listFileGivesProgramsWithHeadersAndGroups() throws Exception {
        PlayProvider provider = PlayProviderFactory.createByUrl(box, base + "/shows/week.list");
        PlayPackage pack = load(provider);

        // Four lines give three programs, because the JSON line is not an entry itself.
        assertEquals(3, pack.getProgramCount());
        PlayProgram mon = pack.getProgram(0), tue = pack.getProgram(1), wed = pack.getProgram(2);
        // A relative entry resolves against the list's own directory, /shows/. The leading-slash
        // entry resolves against the server root.
        assertEquals(base + "/shows/mon/open.mp4", mon.getProp(PlayProgram.PROP_PLAY_URL));
        assertEquals("video/*", mon.getProp(PlayProgram.PROP_MINE_TYPE));
        // With no JSON line before it, the title is the last path segment; tue takes its title
        // from the JSON line before it.
        assertEquals("open.mp4", mon.getTitle());
        assertEquals(base + "/clips/tue.mp3", tue.getProp(PlayProgram.PROP_PLAY_URL));
        assertEquals("audio/*", tue.getProp(PlayProgram.PROP_MINE_TYPE));
        assertEquals("Tuesday match", tue.getTitle());
        assertEquals("image/*", wed.getProp(PlayProgram.PROP_MINE_TYPE));
        // The image entry gets a duration of 5000, although the list gives none.
        assertEquals(Integer.valueOf(5000), wed.getProp(PlayProgram.PROP_DURATION));
        assertEquals(Boolean.TRUE, pack.getProp(PlayPackage.PROP_DISTINCT));
        // Groups follow each url's path: mon holds program 0, and the full wed url is grouped
        // under host:port and then pics, starting at index 2.
        assertEquals(0, pack.getRootGroup().getGroup(new String[] {"mon"}).getBegin());
        assertEquals(2, pack.getRootGroup().getGroup(new String[] {"127.0.0.1:" + server.getAddress().getPort(), "pics"}).getBegin());
    }

    /** A list that can't be fetched fails the task's package request instead of giving an empty one. */
    @Test
    public void missingListFailsThePackageRequest() throws Exception {
        // A full task is built, not just a provider, because the failure is checked at the task's
        // getPackage.
        final IPlayTask task = newTask(base + "/shows/gone.list");
        try {
            offLooper(() -> task.getPackage(null));
            fail("package of a missing list");
        } catch (RuntimeException e) {
            // The failed fetch arrives as the project's RemoteException, caught here as a
            // RuntimeException; the message prints the actual exception if its type differs.
            assertTrue(String.valueOf(e), e instanceof com.ixraren.base.util.parcel.RemoteException);
        }
    }

    /**
     * The anonymous subclass exposes task(), which turns the url into a provider with the
     * inherited create(u) and then into a task with create(provider, null).
     */
    private IPlayTask newTask(String url) {
        return new PlayTaskBox(app) {
            IPlayTask task(String u) {
                return create(create(u), null);
            }
        }.task(url);
    }
}
