package com.ixraren.tvsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.activity.PrivacyPermissionActivity;
import com.ixraren.tvsports.activity.StartActivity;
import com.ixraren.tvsports.brand.adapter.BrandBlockAdapter;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.update.tinker.DefaultApp;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app starts as the manifest says, with the content server stand-in on: the Application it
 * names (DefaultApp, handing on to CommonApplication through tinker's loader), its content
 * providers, then its MAIN/LAUNCHER activity, and on through the app's own chain (privacy consent
 * agreed, permissions granted, the launch ad passed) to the home page. Prints the home's tabs and
 * block titles; the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The app's foreground count is process-wide: the screens are closed after, as it was. */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Before the Application is made, so that its own start-up requests reach the server too. */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startsFromTheManifestLauncherToTheHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DefaultApp);
        assertSame(app, CommonApplication.mContext.getApplicationContext());
        // the manifest's content providers, as a device creates them before the app runs
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StringBuilder chain = new StringBuilder();
        Intent next = launch;
        // first start: the privacy consent screen; its agree button starts StartActivity again,
        // which (permissions granted at the system's request) opens the home once the launch ad is done
        while (next != null && !BrandBlocksActivity.class.getName().equals(next.getComponent().getClassName())) {
            String name = next.getComponent().getClassName();
            chain.append(name.substring(name.lastIndexOf('.') + 1)).append(" -> ");
            ActivityController<? extends Activity> c = screens.open(Class.forName(name).asSubclass(Activity.class), next);
            if (c.get() instanceof PrivacyPermissionActivity) {
                c.get().findViewById(R.id.privacy_agree).performClick();
                shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            }
            next = null;
            for (long until = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < until; ) {
                settle();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull("the start chain stopped at " + chain, next);
        ActivityController<BrandBlocksActivity> home = screens.open(BrandBlocksActivity.class, next);
        RecyclerView tabs = home.get().findViewById(R.id.category_loader_view);
        RecyclerView blocks = home.get().findViewById(R.id.block_recycler_view);
        for (long until = System.currentTimeMillis() + 20000; blocks.getChildCount() == 0 && System.currentTimeMillis() < until; ) {
            settle();
        }
        StringBuilder tabNames = new StringBuilder();
        collectTexts(tabs, tabNames);
        StringBuilder blockTitles = new StringBuilder();
        Cursor rows = ((BrandBlockAdapter) blocks.getAdapter()).getCursor();
        for (int i = 0; i < blocks.getChildCount(); i++) {
            // the rows laid out on screen; the page's closing footer row has no name
            if (rows.moveToPosition(blocks.getChildAdapterPosition(blocks.getChildAt(i)))
                    && !rows.getString(rows.getColumnIndex("name")).isEmpty()) {
                blockTitles.append("\n  ").append(rows.getString(rows.getColumnIndex("name"))).append(": ")
                        .append(rows.getString(rows.getColumnIndex("element_title")));
            }
        }
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Start: " + chain + "BrandBlocksActivity");
        System.out.println("Activity shown: " + home.get().getClass().getName());
        System.out.println("Tabs:" + tabNames);
        System.out.println("Blocks:" + blockTitles);
        assertTrue("the home shows no tabs", tabNames.length() > 0);
        assertTrue("the home shows no blocks", blockTitles.length() > 0);
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
