/*
 * Two tests, each restoring in finally the state it changes. The first marks an app update as
 * downloading in the pptv_atv_update_share preferences and calls UpdateService.onHandleIntent
 * directly with updateMode 1. It expects the service's updateMode to stay 0. The second has
 * LocalHttp answer an apk link with 404 and expects ApkDownloader's listener to get onFailure
 * rather than onComplete.
 */
package com.ixraren.tvsports.update;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.CommonApplication;
import com.zalnera.android.network.LocalHttp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A plain Application replaces the app's own, so none of the app's start-up code runs before these
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateServiceTest {

    /** An app update asked for while the app's update is downloading is not started a second time. */
    @Test
    public void anAppUpdateIsNotStartedTwice() {
        // The downloading flag only matters if the service reads this same preferences file.
        AppUpdatePreference appUpdate = new AppUpdatePreference(RuntimeEnvironment.getApplication(), "pptv_atv_update_share");
        appUpdate.setDownloading(true);
        // The service is only created, never started. onHandleIntent is called directly on the
        // test thread and runs synchronously.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
        try {
            service.get().onHandleIntent(new Intent().putExtra("updateMode", 1));
            // 0 shows the mode 1 carried by the intent was not taken on.
            assertEquals("the service took no new download", 0, service.get().updateMode);
        } finally {
            service.destroy();
            // The flag is cleared in finally so a later test does not find an update marked as
            // downloading.
            appUpdate.setDownloading(false);
        }
    }

    /** An apk link the server answers with 404 ends the download as failed, not as a finished apk. */
    @Test
    public void aDownloadTheServerRefusesFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static context is saved and restored around the test because the test replaces it
        // with the test application.
        Context oldContext = CommonApplication.mContext;
        CommonApplication.mContext = app;
        // try-with-resources closes the local HTTP server even when an assertion fails.
        try (LocalHttp http = new LocalHttp()) {
            http.answer("update.example/app.apk", 404, "");
            // The version info holds only update_url, pointing at the link answered with 404.
            VersionInfo info = new Gson().fromJson("{\"update_url\":\"http://update.example/app.apk\"}", VersionInfo.class);
            ApkDownloader downloader = new ApkDownloader(info, new File(app.getCacheDir(), "apk").getPath(), "app.apk", 1);
            final String[] result = new String[1];
            downloader.setListener(new ApkDownloader.DownloadListener2() {
                @Override
                public void onFailure() {
                    result[0] = "failed";
                }

                @Override
                public void onComplete(File file, float progress) {
                    result[0] = "completed " + file.getName();
                }

                @Override
                public void onProgress(int progress) {
                }
            });
            downloader.startDownload();
            // Polls for up to 15 s, idling the main looper between checks in case the listener is
            // reached through it.
            for (long end = System.currentTimeMillis() + 15000; result[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            // Had the 404 been saved as an apk, result would read completed app.apk.
            assertEquals("failed", result[0]);
        } finally {
            CommonApplication.mContext = oldContext;
        }
    }
}
