/*
 * Runs the app update check through UpdateManager against the stub server and waits for the
 * download service to be started with the offered version. The manager singletons and the HTTP
 * client of OkHttpFactory are private static or instance state, so they are swapped by reflection
 * and put back afterwards. The client is cleared before the test and restored after it. The app
 * manager is cleared so getAppInstance builds one with this test's application, and both managers
 * are restored in finally.
 */
package com.ixraren.tvsports.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.sender.OkHttpFactory;
import com.ixraren.tvsports.common.UpdateManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update check the screens run (BaseActivity.checkUpdate -> UpdateManager): the server offers a
 * newer app (stub content server, config.json), and the app starts downloading it; the patch
 * offered alongside is left out while an app update is due.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends StubServerOn {

    private final Object[] senderClient = new Object[1];

    /** The app's one HTTP client takes its TLS trust when built: build it anew, with the stub's. */
    @Before
    public void freshSenderClient() throws Exception {
        Field client = OkHttpFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        senderClient[0] = client.get(OkHttpFactory.getInstance());
        // Left null so the factory builds its client again on next use.
        client.set(OkHttpFactory.getInstance(), null);
    }

    @After
    public void restoreSenderClient() throws Exception {
        Field client = OkHttpFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(OkHttpFactory.getInstance(), senderClient[0]);
    }

    @Test
    public void newerAppVersionIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the managers are process-wide singletons holding the context of the app that made them
        Field appField = UpdateManager.class.getDeclaredField("appManager");
        Field patchField = UpdateManager.class.getDeclaredField("patchManager");
        appField.setAccessible(true);
        patchField.setAccessible(true);
        // Both old values are kept so finally puts back exactly what was there, whatever the test
        // did.
        Object oldApp = appField.get(null);
        Object oldPatch = patchField.get(null);
        appField.set(null, null);
        UpdateManager manager = UpdateManager.getAppInstance(app);
        try {
            manager.checkUpdate(null);
            Intent download = null;
            // Up to 10 s: each round idles the main looper, drains the started-services queue, and
            // keeps the last intent that carries versionInfo. It then sleeps 20 ms so the request
            // thread can finish.
            for (long end = System.currentTimeMillis() + 10000; download == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    if (started.hasExtra("versionInfo")) {
                        download = started;
                    }
                }
                Thread.sleep(20);
            }
            assertNotNull("no download started", download);
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            VersionInfo offered = download.getParcelableExtra("versionInfo");
            assertEquals("1.2.0", offered.getVersion_name());
            assertTrue(manager.isNeedUpdate());
            // The patch manager, fetched with the same app, must not report an update while the
            // app update is due.
            assertTrue(!UpdateManager.getPatchInstance(app).isNeedUpdate());
        } finally {
            appField.set(null, oldApp);
            patchField.set(null, oldPatch);
        }
    }
}
