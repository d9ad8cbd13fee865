/*
 * Drives the app through Robolectric from its manifest. startToTheHome sets up every declared
 * content provider, then opens each started activity in turn, agreeing on the privacy screen,
 * until an intent for BrandBlocksActivity appears, and returns that intent. The OpenScreens rule
 * opens activities and closes them after each test. forgetConsent drops the kept consent, so both
 * tests pass through the whole first-start chain. settle alternates a real sleep, which lets
 * background threads work, with running the main looper through 100 ms of shadow time.
 */
package com.ixraren.tvsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.activity.PrivacyPermissionActivity;
import com.ixraren.tvsports.activity.StartActivity;
import com.ixraren.tvsports.brand.adapter.BrandBlockAdapter;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.db.LaunchAdDatabase;
import com.ixraren.tvsports.update.tinker.DefaultApp;

import java.time.Duration;

import org.junit.After;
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
public class LaunchTest extends StubServerOn {

    /** The app's foreground count is process-wide: the screens are closed after, as it was. */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Each test starts as a fresh install: the consent kept in the process-wide preferences is dropped after. */
    @After
    public void forgetConsent() {
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).remove("com.pp.tv.PRIVACY_PERMISSION");
    }

    @Test
    public void startsFromTheManifestLauncherToTheHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Application is the manifest's DefaultApp, and CommonApplication's static context
        // leads back to it, so the handing on took place.
        assertTrue(app instanceof DefaultApp);
        assertSame(app, CommonApplication.mContext.getApplicationContext());
        StringBuilder chain = new StringBuilder();
        // chain gathers the simple names of the activities passed through; it is printed below.
        ActivityController<BrandBlocksActivity> home = screens.open(BrandBlocksActivity.class, startToTheHome(app, chain));
        RecyclerView tabs = home.get().findViewById(R.id.category_loader_view);
        RecyclerView blocks = home.get().findViewById(R.id.block_recycler_view);
        // Settles until the block list has laid out at least one row, for up to 20 s; the asserts
        // at the end fail if it never does.
        for (long until = System.currentTimeMillis() + 20000; blocks.getChildCount() == 0 && System.currentTimeMillis() < until; ) {
            settle();
        }
        StringBuilder tabNames = new StringBuilder();
        // Tab names are the texts of the visible TextViews anywhere under the tab list.
        collectTexts(tabs, tabNames);
        StringBuilder blockTitles = new StringBuilder();
        // Block titles are read from the adapter's cursor and not from the views: each laid-out
        // child's adapter position picks its row.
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

    /** The launch ad that the home caches on a first start plays on the next start, counted down. */
    @Test
    public void launchAdCachedOnTheFirstStartIsCountedDownOnTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screens.open(BrandBlocksActivity.class, startToTheHome(app, new StringBuilder()));
        // Waits up to 20 s until the home has stored the launch ad video that the server offers
        // and marked it cached.
        LaunchAdDatabase ads = new LaunchAdDatabase(app);
        String video = "http://video.example/stub/launch-1.mp4";
        for (long until = System.currentTimeMillis() + 20000; (ads.findByUrl(video) == null || !ads.findByUrl(video).isCached())
                && System.currentTimeMillis() < until; ) {
            settle();
        }
        // A second start from the launcher intent, with consent now kept, opens StartActivity
        // directly, and it plays the cached ad.
        ActivityController<StartActivity> second = screens.open(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        TextView time = second.get().findViewById(R.id.ad_down_time);
        // Waits until the countdown shows 03; with a 5 s ad and one tick a second, that is two
        // ticks in.
        for (long until = System.currentTimeMillis() + 10000; !time.getText().toString().startsWith("03")
                && System.currentTimeMillis() < until; ) {
            settle();
        }
        // the ad's 5 s, a second a tick, and no home yet
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("03 秒", time.getText().toString());
        // No activity has been started yet, so the home is still waiting for the countdown to end.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * From the manifest's launcher, with its content providers made as a device makes them before
     * the app runs, along the start chain to the home: its intent.
     */
    private Intent startToTheHome(Application app, StringBuilder chain) throws Exception {
        // Every provider in the manifest is set up before any activity opens, as a device does
        // before the app runs.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be StartActivity, or the chain below starts in the wrong
        // place.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        Intent next = launch;
        // first start: the privacy consent screen; its agree button starts StartActivity again,
        // which (permissions granted at the system's request) opens the home once the launch ad is done
        while (next != null && !BrandBlocksActivity.class.getName().equals(next.getComponent().getClassName())) {
            String name = next.getComponent().getClassName();
            chain.append(name.substring(name.lastIndexOf('.') + 1)).append(" -> ");
            // Each intent is opened as the activity class named in its component.
            ActivityController<? extends Activity> c = screens.open(Class.forName(name).asSubclass(Activity.class), next);
            // On the privacy screen it clicks agree, then grants the storage and phone-state
            // permissions so the next start does not stop at a system request.
            if (c.get() instanceof PrivacyPermissionActivity) {
                c.get().findViewById(R.id.privacy_agree).performClick();
                shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            }
            // next is cleared so the loop waits for the intent this activity starts; each poll
            // settles and then takes the next started activity, for up to 20 s.
            next = null;
            for (long until = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < until; ) {
                settle();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        // A null here means some activity started nothing within 20 s; the message shows the chain
        // so far.
        assertNotNull("the start chain stopped at " + chain, next);
        return next;
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first walk that skips an invisible view together with its whole subtree, and adds each
     * non-empty TextView's text on its own indented line.
     */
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
