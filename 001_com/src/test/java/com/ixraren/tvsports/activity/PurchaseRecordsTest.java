/*
 * Signs a user in before each test by storing a UserInfo through both UserInfoFactory and
 * UserInfoManager, and restores whatever user was there afterwards. The user centre, account
 * panel, CD-key page and purchase pages therefore all read a logged-in account. Screens open
 * through the OpenScreens rule, and results arrive from background requests, so every check is
 * preceded by waitFor, which alternates a real sleep with advancing the main looper. Keys go
 * through Keys.press as a remote's would. Row contents are read by walking the view tree for
 * TextView texts.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.fragment.SecretExchangeFragment;
import com.ixraren.tvsports.model.passport.UserInfo;

import java.time.Duration;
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
 * The user centre, signed in: it and the setting page's account panel show the user with no VIP
 * (billing answers none); purchase records list the server's orders, the monthly orders open their
 * cancel page, whose request the server answers, and the page returns OK; the CD-key page draws its
 * QR code and answers an unknown key and a known one.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordsTest extends StubServerOn {

    /**
     * The user UserInfoManager held before the test. leave restores it, or UserInfo.EMPTY when it
     * was null.
     */
    private UserInfo before;

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Entered through StartActivity, and signed in as a login stores the user (the test's own call: the sign-in service refuses). */
    @Before
    public void enteredAndSignedIn() {
        CommonApplication.appHearthCheckFlag = 1;
        before = UserInfoManager.getInstance().getUserInfo();
        UserInfo user = new UserInfo();
        user.username = "user1";
        user.token = "token1";
        user.nickname = "Fan 1";
        // Stored through the factory and set on the manager, so screens that read the saved user
        // and screens that read the in-memory one both see user1.
        new UserInfoFactory(RuntimeEnvironment.getApplication()).saveLoginedUserInfo(user);
        UserInfoManager.getInstance().updateUserInfo(user);
    }

    @After
    public void leave() {
        CommonApplication.appHearthCheckFlag = -1;
        // Clears the stored user first, then resets the in-memory one, undoing both writes made in
        // the @Before method.
        new UserInfoFactory(RuntimeEnvironment.getApplication()).clearUserInfo();
        UserInfoManager.getInstance().updateUserInfo(before == null ? UserInfo.EMPTY : before);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Default limit of 15 s for answers that come from a request.
        waitFor(15000, done);
    }

    private static void waitFor(long ms, Callable<Boolean> done) throws Exception {
        // Returns at the limit without failing; the callers assert afterwards. A condition that is
        // never true makes this a fixed wait of about ms of real time, with the looper run
        // throughout.
        long until = System.currentTimeMillis() + ms;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Returns the text of each TextView in tree order, each preceded by "|". A row holding "A" and
     * "B" gives "|A|B", and a view that is neither a TextView nor a group gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        StringBuilder out = new StringBuilder();
        // The loop condition tests for a ViewGroup on every pass, so a plain View ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void userCentreAndAccountPanelWithoutVip() throws Exception {
        ActivityController<com.ixraren.tvsports.activity.usercenter.UserCenterActivity> centre = screens.open(
                com.ixraren.tvsports.activity.usercenter.UserCenterActivity.class, null);
        final View vipIcon = centre.get().findViewById(R.id.userinfo_iv_vip);
        // the VIP answer (none) hides the icon; the billing answer (none), asked first, leaves level and points as they are
        waitFor(() -> vipIcon.getVisibility() == View.GONE);
        // Never true, so this always waits the full 2 s. Any later answer can land during that
        // time, and if it made the icon visible again, the next assertion would catch it.
        waitFor(2000, () -> false);
        assertEquals(View.GONE, vipIcon.getVisibility());
        assertEquals("Fan 1", ((TextView) centre.get().findViewById(R.id.userinfo_username)).getText().toString());
        centre.pause().stop().destroy();

        ActivityController<SettingActivity> setting = screens.open(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("type", 11));
        // the panel shows the stored user at once and asks for billing and VIP (the token check then refuses)
        waitFor(2000, () -> false);
        assertEquals(View.VISIBLE, setting.get().findViewById(R.id.no_vip_tips).getVisibility());
        setting.pause().stop().destroy();
    }

    @Test
    public void cdKeyQrCodeThenUnknownAndKnownKeys() throws Exception {
        // The extra names SecretExchangeFragment as the fragment class, so this activity shows the
        // CD-key page whose views are looked up below.
        ActivityController<UserCenterActivity> page = screens.open(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)
                        .putExtra(UserCenterActivity.EXTRA_FRAGMENT_CLASS, SecretExchangeFragment.class));
        final ImageView qr = page.get().findViewById(R.id.aiv_secret_exchange);
        // the loading state blanks the view with an empty bitmap: wait for an image with a size
        waitFor(() -> qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() > 0);
        assertTrue("no QR code", qr.getDrawable().getIntrinsicWidth() > 0);

        final TextView tip = page.get().findViewById(R.id.error_tip_view);
        exchange(page.get(), "123456");
        // Waits for the exact message the page shows for an unknown key, because the tip view may
        // already hold other text.
        waitFor(() -> tip.getText().toString().equals("卡密无效或已使用"));
        assertEquals("卡密无效或已使用", tip.getText().toString());

        // a known key: its package's 93 days, shown once the VIP query (none: unpaid) has answered; UP
        // goes back from the submit button to the field, and the delete key clears "1234 56"
        final View success = page.get().findViewById(R.id.secret_exchage_success);
        Keys.press(page.get(), KeyEvent.KEYCODE_DPAD_UP);
        // Seven deletions clear the six digits plus the grouping space the field shows, "1234 56",
        // before the known key is typed.
        for (int i = 0; i < 7; i++) {
            Keys.press(page.get(), KeyEvent.KEYCODE_DEL);
        }
        exchange(page.get(), "931001");
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, success.getVisibility());
        String length = ((TextView) page.get().findViewById(R.id.exchange_vip_length)).getText().toString();
        assertTrue(length, length.contains("3个月体育会员"));
        page.pause().stop().destroy();
    }

    /** Types the key into the card password field with the number keys, then DOWN to the submit button and OK. */
    private static void exchange(UserCenterActivity page, String key) {
        for (char c : key.toCharArray()) {
            // Android's number key codes are consecutive, so KEYCODE_0 + ('9' - '0') is KEYCODE_9.
            // Only digit characters map to number keys.
            Keys.press(page, KeyEvent.KEYCODE_0 + (c - '0'));
        }
        Keys.press(page, KeyEvent.KEYCODE_DPAD_DOWN);
        Keys.press(page, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void ordersThenMonthlyCancel() throws Exception {
        ActivityController<PurchaseRecordsActivity> records = screens.open(PurchaseRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PurchaseRecordsActivity.class));
        final RecyclerView orders = (RecyclerView) records.get().findViewById(R.id.purchase_records_list_view);
        waitFor(() -> orders.getChildCount() > 0);
        // Counts the adapter's items rather than the laid-out children, because the list may lay
        // out fewer rows than it holds.
        assertEquals(3, orders.getAdapter().getItemCount());
        String shown = texts(orders);
        assertTrue(shown, shown.contains("Sports VIP month") && shown.contains("Team A pass"));

        records.get().findViewById(R.id.bt_manage_monthly).performClick();
        // Clicking the button only records the start, so the test opens MonthlyRecordsActivity
        // itself with that intent. The cancel page is opened the same way below.
        Intent open = shadowOf(records.get()).getNextStartedActivity();
        ActivityController<MonthlyRecordsActivity> monthly = screens.open(MonthlyRecordsActivity.class, open);
        final RecyclerView list = (RecyclerView) monthly.get().findViewById(R.id.monthly_records_list_view);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row's click starts the cancel page with that order's rightsno.
        list.getChildAt(0).performClick();
        Intent cancelPage = shadowOf(monthly.get()).getNextStartedActivity();
        assertEquals("M0001", cancelPage.getStringExtra("rightsno"));

        final ActivityController<MonthlyCancleActivity> cancel = screens.open(MonthlyCancleActivity.class, cancelPage);
        cancel.get().findViewById(R.id.btn_cancle).performClick();
        // The cancel click sends the request, and the page finishes with RESULT_OK only after the
        // server answers, so the test waits for isFinishing.
        waitFor(() -> cancel.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cancel.get()).getResultCode());
        // Screens are destroyed innermost first, in the reverse of the order they were opened.
        cancel.pause().stop().destroy();
        monthly.pause().stop().destroy();
        records.pause().stop().destroy();
    }
}
