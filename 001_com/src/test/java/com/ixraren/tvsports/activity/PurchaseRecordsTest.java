package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.model.passport.UserInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Purchase records list the server's orders; the monthly orders open their cancel page, whose
 * request the server answers, and the page returns OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordsTest {

    private UserInfo before;

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Entered through StartActivity, and signed in (the test's own call: the sign-in service refuses). */
    @Before
    public void enteredAndSignedIn() {
        CommonApplication.appHearthCheckFlag = 1;
        before = UserInfoManager.getInstance().getUserInfo();
        UserInfo user = new UserInfo();
        user.username = "user1";
        user.token = "token1";
        UserInfoManager.getInstance().updateUserInfo(user);
    }

    @After
    public void leave() {
        CommonApplication.appHearthCheckFlag = -1;
        UserInfoManager.getInstance().updateUserInfo(before == null ? UserInfo.EMPTY : before);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void ordersThenMonthlyCancel() throws Exception {
        ActivityController<PurchaseRecordsActivity> records = screens.open(PurchaseRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PurchaseRecordsActivity.class));
        final RecyclerView orders = (RecyclerView) records.get().findViewById(R.id.purchase_records_list_view);
        waitFor(() -> orders.getChildCount() > 0);
        assertEquals(3, orders.getAdapter().getItemCount());
        String shown = texts(orders);
        assertTrue(shown, shown.contains("Sports VIP month") && shown.contains("Team A pass"));

        records.get().findViewById(R.id.bt_manage_monthly).performClick();
        Intent open = shadowOf(records.get()).getNextStartedActivity();
        ActivityController<MonthlyRecordsActivity> monthly = screens.open(MonthlyRecordsActivity.class, open);
        final RecyclerView list = (RecyclerView) monthly.get().findViewById(R.id.monthly_records_list_view);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent cancelPage = shadowOf(monthly.get()).getNextStartedActivity();
        assertEquals("M0001", cancelPage.getStringExtra("rightsno"));

        final ActivityController<MonthlyCancleActivity> cancel = screens.open(MonthlyCancleActivity.class, cancelPage);
        cancel.get().findViewById(R.id.btn_cancle).performClick();
        waitFor(() -> cancel.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cancel.get()).getResultCode());
        cancel.pause().stop().destroy();
        monthly.pause().stop().destroy();
        records.pause().stop().destroy();
    }
}
