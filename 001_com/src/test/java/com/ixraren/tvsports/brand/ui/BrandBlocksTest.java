/*
 * Starts the home screen against the stub content server after attaching the content providers it
 * reads and writes. It waits until the block list has rows, then checks the tab titles, the first
 * block row's name, and that clicking the first block sends an intent the router activity
 * resolves. A before/after pair sets the start-screen flag to 1 and back to -1 around each test,
 * and the OpenScreens rule closes the screen if the test stops early.
 */
package com.ixraren.tvsports.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.RouterFilterActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.brand.adapter.BrandBlockAdapter;
import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.provider.AppDataProvider;
import com.ixraren.tvsports.provider.CarouselProvider;
import com.ixraren.tvsports.provider.ScheduleProvider;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen StartActivity opens: on a fresh install it fetches the home pages from the
 * content server, stores them through the brand provider and shows a tab per page of this channel
 * and the blocks of the tab it opens on (the second: the first is the carousel's unless that is set
 * off). A block's holder is bound to its row: a click opens the row's link, which the app's
 * router (RouterFilterActivity) takes.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandBlocksTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        // Runs before the test body opens any screen, so the home screen is created with the flag
        // already at 1.
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order, each
     * prefixed with '|'. A tab list holding "Recommended" then "Replays" yields
     * "|Recommended|Replays". A view that is both a TextView and a ViewGroup adds its own text
     * before its children's.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsTheServersPagesAndTheOpenedPagesBlocks() throws Exception {
        // the providers the manifest declares (Robolectric does not start them itself)
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Each provider is attached under the package name plus its authority suffix before the
        // screen opens, so the screen's first queries already find them.
        Robolectric.setupContentProvider(BrandProvider.class, pkg + BrandProvider.CONTENT);
        Robolectric.setupContentProvider(CarouselProvider.class, pkg + ".provider.carousel");
        Robolectric.setupContentProvider(ScheduleProvider.class, pkg + ".provider.schedule");
        Robolectric.setupContentProvider(AppDataProvider.class, pkg + ".provider.appData");

        ActivityController<BrandBlocksActivity> controller = screens.open(BrandBlocksActivity.class, null);
        BrandBlocksActivity activity = controller.get();
        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.category_loader_view);
        RecyclerView blocks = (RecyclerView) activity.findViewById(R.id.block_recycler_view);
        // Waits up to 15 seconds of wall time. The sleep gives background work time, and idleFor
        // runs, in 100 ms steps, what that work posted to the paused main looper, which is where
        // the adapter gets its rows.
        long until = System.currentTimeMillis() + 15000;
        while ((blocks.getAdapter() == null || blocks.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        StringBuilder tabTexts = new StringBuilder();
        texts(tabs, tabTexts);
        // The match is exact, so both the order and the count of the tab titles matter.
        assertEquals("|Recommended|Replays", tabTexts.toString());
        // The adapter is cursor-backed. Reading its first row directly checks the stored data
        // regardless of which holders happen to be laid out.
        Cursor rows = ((BrandBlockAdapter) blocks.getAdapter()).getCursor();
        assertTrue(rows.moveToFirst());
        assertEquals("Full matches", rows.getString(rows.getColumnIndex("name")));
        // At least one holder must be attached, otherwise getChildAt(0) below returns null.
        assertTrue(blocks.getChildCount() > 0);

        // The click goes through the holder's listener. Robolectric records the started intent on
        // the application instead of launching it, so getNextStartedActivity returns it, or null
        // if nothing was started.
        blocks.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tvsports_detail", opened.getData().getHost());
        assertEquals("52001", opened.getData().getQueryParameter("section_id"));
        // Resolving through the package manager checks that the manifest routes this link to
        // RouterFilterActivity, not just that some intent was sent.
        assertEquals(RouterFilterActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
        controller.pause().stop().destroy();
    }
}
