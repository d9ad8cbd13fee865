/*
 * Drives the VIP purchase screens under Robolectric against the server's answers, with a user
 * signed in. The buy list leads to the price list and then the QR pay page, while the goods pay
 * page and a live match's pay page are opened directly. Every wait goes through waitFor, which
 * alternates a real sleep, so request threads can answer, with advancing the paused main looper,
 * so their posted results are applied. Screen texts are gathered by texts into one '|'-separated
 * string that the assertions search. The sign-in and flag set before each test are undone after
 * it, so every test starts from the same process-wide state.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.model.passport.UserInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The VIP buy page lists the server's entries; a duration entry opens its prices and, for a signed
 * in user, a price opens the QR pay page: price shown, QR code drawn from the server's pay id, and
 * the state poll answers unpaid, so the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class VipBuyQrPayTest extends StubServerOn {

    /**
     * Holds the user info that was set before the test, so leave() can put it back; a null one is
     * restored as UserInfo.EMPTY.
     */
    private UserInfo before;

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Entered through StartActivity, and signed in (the test's own call: the sign-in service refuses). */
    @Before
    public void enteredAndSignedIn() {
        CommonApplication.appHearthCheckFlag = 1;
        before = UserInfoManager.getInstance().getUserInfo();
        UserInfo user = new UserInfo();
        user.username = "user1";
        user.token = "token1";
        user.nickname = "User 1";
        user.userPic = "http://img.example/stub/user1.png";
        // With a signed-in user stored here, picking a price opens the QR pay page rather than the
        // sign-in screen that VipPurchaseTest reaches.
        UserInfoManager.getInstance().updateUserInfo(user);
    }

    @After
    public void leave() {
        CommonApplication.appHearthCheckFlag = -1;
        UserInfoManager.getInstance().updateUserInfo(before == null ? UserInfo.EMPTY : before);
    }

    /**
     * Polls done until it holds or 15 s of wall time pass, and never fails on a timeout: the
     * assertion after each call reports that. Each pass sleeps 50 ms so background request threads
     * can deliver, then advances the main looper 100 ms so that tasks they posted, and any delayed
     * ones, run.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The QR image the pay host drew is shown: the loading state's image (setImageBitmap(null)) has no size. */
    private static boolean qrCodeShown(ImageView code) {
        return code.getDrawable() != null && code.getDrawable().getIntrinsicWidth() > 0;
    }

    @Test
    public void entriesPricesThenUnpaidQrCode() throws Exception {
        ActivityController<VIPBuyActivity> buy = screens.open(VIPBuyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VIPBuyActivity.class));
        final RecyclerView entries = (RecyclerView) buy.get().findViewById(R.id.vip_buy_recyclerView);
        waitFor(() -> entries.getChildCount() > 0);
        // Three entries from the server: index 0 is the duration entry, then come the league and
        // team entries that the loop below reaches.
        assertEquals(3, entries.getAdapter().getItemCount());
        // all three laid out side by side: RIGHT reaches the league and the team entries, OK opens their pickers
        for (int type = 0; type < 2; type++) {
            Keys.press(buy.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
            Keys.press(buy.get(), KeyEvent.KEYCODE_DPAD_CENTER);
            // getNextStartedActivity consumes each recorded intent, so the check after the click
            // below sees only the click's intent. Pass 0 lands on entry 1 (type 0) and pass 1 on
            // entry 2 (type 1).
            assertEquals(type, shadowOf(buy.get()).getNextStartedActivity().getIntExtra("vip_package_type", -1));
        }
        // Clicking entry 0 directly avoids moving focus back to the left; it opens the price list
        // with the server's package id.
        entries.getChildAt(0).performClick();
        Intent open = shadowOf(buy.get()).getNextStartedActivity();
        assertEquals(VIPValidityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5011", open.getStringExtra("third_pid"));

        // Started activities are only recorded, not launched, so the recorded intent is handed to
        // a new controller to open the next screen.
        ActivityController<VIPValidityActivity> prices = screens.open(VIPValidityActivity.class, open);
        final RecyclerView priceList = (RecyclerView) prices.get().findViewById(R.id.vip_validity_recyclerView);
        waitFor(() -> priceList.getChildCount() > 0);
        Keys.press(prices.get(), KeyEvent.KEYCODE_DPAD_RIGHT); // the year, beside the month
        Keys.press(prices.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Intent pay = shadowOf(prices.get()).getNextStartedActivity();
        assertEquals(ProgramQRcodeBuyActiviy.class.getName(), pay.getComponent().getClassName());

        ActivityController<ProgramQRcodeBuyActiviy> qr = screens.open(ProgramQRcodeBuyActiviy.class, pay);
        final ImageView code = (ImageView) qr.get().findViewById(R.id.qr_code_imageview);
        waitFor(() -> qrCodeShown(code));
        assertTrue("no QR code", qrCodeShown(code));
        String price = ((TextView) qr.get().findViewById(R.id.price_tip_view)).getText().toString();
        // the duration entry shows the prices of the server's (last) package of type 2, the VIP: its year
        assertTrue(price, price.contains("298.00"));
        String validity = ((TextView) qr.get().findViewById(R.id.validity_tip_view)).getText().toString();
        // The expected date is now plus 365 × 86 400 000 ms (31 536 000 000 ms, 365 days ahead),
        // formatted in the page's date pattern and appended to the page's label.
        assertTrue(validity, validity.contains("有效期至:  " + new SimpleDateFormat("yyyy年M月d日", Locale.US)
                .format(new Date(System.currentTimeMillis() + 365 * 86400000L))));
        // the first state poll runs as the code shows, the next 5 s later: unpaid, the page stays
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // An unpaid answer leaves the buy layout visible and the activity unfinished.
        assertEquals(View.VISIBLE, qr.get().findViewById(R.id.buy_layout).getVisibility());
        assertTrue(!qr.get().isFinishing());
        qr.pause().stop().destroy();
        prices.pause().stop().destroy();
        buy.pause().stop().destroy();
    }

    /**
     * The goods pay page as the user centre's buy card opens it (item 5, the VIP's month and year): the goods, its
     * price and the unpaid pay QR code; RIGHT and LEFT move between the packages, the price following.
     */
    @Test
    public void goodsPayPageShowsItsGoodsPriceAndQrCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ixraren.tvsports.goods2.GoodsPayActivity.class)
                .putExtra("goods_item_id", "5").putExtra("goods_id_type", "package_and_goods");
        ActivityController<com.ixraren.tvsports.goods2.GoodsPayActivity> pay = screens.open(
                com.ixraren.tvsports.goods2.GoodsPayActivity.class, intent);
        final ImageView code = (ImageView) pay.get().findViewById(R.id.qrcode_login_qrcode);
        final StringBuilder shown = new StringBuilder();
        // Texts are re-read from scratch on every pass because they change as the goods and price
        // requests answer. The '|' prefix makes contains match only a text that starts with the
        // goods name or the price.
        waitFor(() -> {
            shown.setLength(0);
            texts(pay.get().getWindow().getDecorView(), shown);
            return qrCodeShown(code) && shown.toString().contains("|Sports VIP month") && shown.toString().contains("|30.00");
        });
        assertTrue("no QR code", qrCodeShown(code));
        assertTrue(shown.toString(), shown.toString().contains("|Sports VIP month") && shown.toString().contains("|30.00"));
        Keys.press(pay.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> shows(pay.get(), shown, "|298.00"));
        // Requiring 30.00 to be gone shows that the price text was replaced, and not that another
        // package's price was added beside it.
        assertTrue(shown.toString(), shown.toString().contains("|298.00") && !shown.toString().contains("|30.00"));
        Keys.press(pay.get(), KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(() -> shows(pay.get(), shown, "|30.00"));
        assertTrue(shown.toString(), shown.toString().contains("|30.00") && !shown.toString().contains("|298.00"));
        // the state poll that starts with the code answers unpaid: the page stays
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(!pay.get().isFinishing());
        pay.pause().stop().destroy();
    }

    /** Goods the server does not have: the page leaves its loading state for the no-data one. */
    @Test
    public void goodsPayPageForUnknownGoodsShowsNoData() throws Exception {
        // Item 999 is not among the server's goods.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ixraren.tvsports.goods2.GoodsPayActivity.class)
                .putExtra("goods_item_id", "999").putExtra("goods_id_type", "package_and_goods");
        ActivityController<com.ixraren.tvsports.goods2.GoodsPayActivity> pay = screens.open(
                com.ixraren.tvsports.goods2.GoodsPayActivity.class, intent);
        final View noData = pay.get().findViewById(R.id.lay_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The loading view must be gone as well, so the page has actually left loading rather than
        // just adding the no-data view.
        assertEquals(View.GONE, pay.get().findViewById(R.id.lay_data_loading).getVisibility());
        pay.pause().stop().destroy();
    }

    /** The screen's texts, read into shown again, hold text. */
    private static boolean shows(android.app.Activity screen, StringBuilder shown, String text) {
        shown.setLength(0);
        texts(screen.getWindow().getDecorView(), shown);
        return shown.toString().contains(text);
    }

    /**
     * Walks the view tree depth first, appending '|' and each shown TextView's text in layout
     * order. isShown also requires every ancestor to be visible, so texts inside a hidden group
     * are skipped even though the walk still descends into it.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void liveMatchQrBuyPage() throws Exception {
        // A single live match, section 51002 with its start time, opened directly with
        // content_type 0 rather than from a price list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramQRcodeBuyActiviy.class)
                .putExtra("live_section_id", "51002").putExtra("live_start_time", "2026-01-02 19:30:00").putExtra("content_type", 0);
        ActivityController<ProgramQRcodeBuyActiviy> qr = screens.open(ProgramQRcodeBuyActiviy.class, intent);
        final ImageView code = (ImageView) qr.get().findViewById(R.id.qr_code_imageview);
        final TextView title = (TextView) qr.get().findViewById(R.id.content_title_view);
        // the code and the title come from two requests, in either order
        waitFor(() -> qrCodeShown(code) && title.getText().toString().startsWith("《"));
        assertTrue("no QR code", qrCodeShown(code));
        assertEquals("《Team E vs Team F》", title.getText().toString());
        String time = ((TextView) qr.get().findViewById(R.id.validity_tip_view)).getText().toString();
        // The start time from the extra is shown reformatted in the page's date pattern.
        assertTrue(time, time.contains("2026年1月2日 19:30:00"));
        String price = ((TextView) qr.get().findViewById(R.id.price_tip_view)).getText().toString();
        // The price is the one the server gives for this match.
        assertTrue(price, price.contains("6.00"));
        qr.pause().stop().destroy();
    }
}
