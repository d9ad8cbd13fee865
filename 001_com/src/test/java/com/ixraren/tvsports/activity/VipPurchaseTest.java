/*
 * Walks the purchase path with nobody signed in: the package picker opened with type 1 and
 * from_internal set, then the price list for its one package, then the sign-in screen that a price
 * click leads to. Robolectric only records each started activity, so the test reads that intent
 * and opens the next screen from it through OpenScreens. settle pumps the main looper until a list
 * has drawn rows, and texts turns the visible views into a '|'-separated string for the
 * assertions.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.usercenter.LoginActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Buying VIP: the package picker lists the content server's packages of the asked type, a package
 * opens its prices, and a price picked with nobody signed in asks for the sign-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

    /**
     * Returns at the first view that is not VISIBLE, so nothing beneath a hidden or gone group is
     * read. Each text gets a '|' in front, so adjacent texts read in order: a price row's two
     * texts give '|Season|68.00', and the next text's bar completes '|Season|68.00|'.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Being a do-while, it always makes at least one 50 ms sleep and 100 ms looper step. It then
     * repeats until the list has an adapter and a laid-out child, or until 15 s pass; a timeout is
     * left to the caller's assertions.
     */
    private static void settle(RecyclerView list) throws Exception {
        long until = System.currentTimeMillis() + 15000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while ((list.getAdapter() == null || list.getChildCount() == 0) && System.currentTimeMillis() < until);
    }

    @Test
    public void packagesThenPricesThenSignInFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPTeamActivity.class)
                .putExtra("vip_package_type", 1).putExtra("from_internal", "1");
        ActivityController<VIPTeamActivity> picker = screens.open(VIPTeamActivity.class, intent);
        RecyclerView packages = (RecyclerView) picker.get().findViewById(R.id.recyclerView_team);
        settle(packages);
        StringBuilder shown = new StringBuilder();
        texts(picker.get().getWindow().getDecorView(), shown);
        // the type-1 (team) packages
        assertEquals(1, packages.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.toString().contains("|1个|") && shown.toString().contains("|Team A pass"));

        packages.getChildAt(0).performClick();
        Intent open = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(VIPValidityActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<VIPValidityActivity> prices = screens.open(VIPValidityActivity.class, open);
        RecyclerView priceList = (RecyclerView) prices.get().findViewById(R.id.vip_validity_recyclerView);
        settle(priceList);
        StringBuilder priceTexts = new StringBuilder();
        // Only the price list's texts are read, so the match cannot come from other views on the
        // page.
        texts(priceList, priceTexts);
        assertTrue(priceTexts.toString(), priceTexts.toString().contains("|Season|68.00|"));

        priceList.getChildAt(0).performClick();
        Intent next = shadowOf(prices.get()).getNextStartedActivity();
        // No user is signed in, so the price click asks for sign-in first, tagged as coming from a
        // purchase.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("purchase", next.getStringExtra("where_from"));
        prices.pause().stop().destroy();
        picker.pause().stop().destroy();
    }
}
