package com.ixraren.tvsports.update;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateServiceTest {

    /** An app update asked for while the app's update is downloading is not started a second time. */
    @Test
    public void anAppUpdateIsNotStartedTwice() {
        AppUpdatePreference appUpdate = new AppUpdatePreference(RuntimeEnvironment.getApplication(), "pptv_atv_update_share");
        appUpdate.setDownloading(true);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
        try {
            service.get().onHandleIntent(new Intent().putExtra("updateMode", 1));
            assertEquals("the service took no new download", 0, service.get().updateMode);
        } finally {
            service.destroy();
            appUpdate.setDownloading(false);
        }
    }
}
