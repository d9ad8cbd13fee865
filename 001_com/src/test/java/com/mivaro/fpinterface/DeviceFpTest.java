/*
 * Checks that DeviceFp.init produces a fingerprint of 32 lowercase hex digits. The fingerprint
 * must be identical on a repeat call, and must change with the environment and with the app's
 * signing certificate. The fingerprint helper turns the callback API into a blocking call:
 * whichever callback fires stores its text and releases a latch that the test thread waits on for
 * up to ten seconds.
 */
package com.mivaro.fpinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device fingerprint the app asks for at start (tvsports DeviceFingerprint): made off the
 * main thread from the app key, the environment and what identifies the device and the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceFpTest {

    private static String fingerprint(String appKey, DeviceFp.ENV env) throws InterruptedException {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals. The latch's countDown and await make the stored value visible to the test
        // thread.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        DeviceFp.init(RuntimeEnvironment.getApplication(), new FpInitCallback() {
            @Override
            public void onSuccess(DeviceFpInter deviceFpInter) {
                result[0] = deviceFpInter.getDeviceFp();
                done.countDown();
            }

            @Override
            public void onFail(String error) {
                // A failure comes back as text, so the hex-format assertion fails and shows the
                // error as its message.
                result[0] = "failed: " + error;
                done.countDown();
            }
        }, appKey, env, null);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void fingerprintIsStablePerDeviceAndKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device's package always carries its signing certificate; Robolectric's has none.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("3082017a30820123a003020102")};

        String fp = fingerprint("tvsports-key", DeviceFp.ENV.PRD);
        // The fingerprint itself is the failure message, so a mismatch prints the value.
        assertTrue(fp, fp.matches("[0-9a-f]{32}"));
        assertEquals(fp, fingerprint("tvsports-key", DeviceFp.ENV.PRD));
        assertNotEquals(fp, fingerprint("tvsports-key", DeviceFp.ENV.PREN));

        // Only the signing certificate changes here, and that alone must give a different
        // fingerprint.
        info.signatures = new Signature[]{new Signature("3082017a30820123a003020103")};
        assertNotEquals(fp, fingerprint("tvsports-key", DeviceFp.ENV.PRD));
    }
}
