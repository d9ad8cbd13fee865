/*
 * Robolectric tests that open PayActivity through the OpenScreens rule with an order string and
 * check what the caller gets back. The cases are a cancelled result carrying its ret_code, an
 * immediate finish with no result when there is no order, a destroy receiver registered as not
 * exported, and the result PresenterOfPay.close sets from a close answer. Each test opens one
 * activity through pay() and destroys its controller at the end.
 */
package com.selnolix.tvpay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.ixraren.tvsports.common.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayActivityTest {

	@Rule
	public final OpenScreens screens = new OpenScreens();

	/**
	 * Puts the test process's own pid under "pid". The order extra is added only for a non-null
	 * order, so pay(null) launches without that key at all.
	 */
	private ActivityController<PayActivity> pay(String order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("pid", Process.myPid());
		if (order != null) {
			intent.putExtra("com.selnolix.tvpay.OrderInfo", order);
		}
		return screens.open(PayActivity.class, intent);
	}

	/** An order posted to the pay page comes back unpaid: the caller gets RESULT_CANCELED, 265015. */
	@Test
	public void orderComesBackUnpaid() {
		ActivityController<PayActivity> controller = pay("order_id=42&amount=100");
		// Runs the tasks queued on the main looper, so work the activity posts has finished before
		// its result is read.
		shadowOf(Looper.getMainLooper()).idle();
		PayActivity activity = controller.get();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("265015", shadowOf(activity).getResultIntent().getStringExtra("ret_code"));
		controller.destroy();
	}

	/** Only the app itself may close the pay page: its destroy receiver is not exported. */
	@Test
	public void destroyReceiverIsNotExported() {
		ActivityController<PayActivity> controller = pay("order_id=44");
		boolean found = false;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction("destroy_activity")) {
				found = true;
				// Masks the flags so that only the RECEIVER_NOT_EXPORTED bit is compared; other
				// flag bits do not affect the check.
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
			}
		}
		// Without this the test would also pass when no receiver for destroy_activity was
		// registered.
		assertTrue(found);
		controller.destroy();
	}

	@Test
	public void noOrderClosesAtOnce() {
		ActivityController<PayActivity> controller = pay(null);
		PayActivity activity = controller.get();
		assertTrue(activity.isFinishing());
		// With no order the activity is already finishing right after it opens, before rootLayout
		// is built and without a result intent.
		assertNull(activity.rootLayout);
		assertNull(shadowOf(activity).getResultIntent());
		controller.destroy();
	}

	/** The page's close answer decides the result: 265014 cancels too, any other code is paid. */
	@Test
	public void closeAnswerDecidesTheResult() {
		ActivityController<PayActivity> controller = pay("order_id=43");
		PayActivity activity = controller.get();
		// The presenter is made directly over the open activity and its orderInfo, so close() can
		// be fed chosen answers. The second call replaces the result that the first one set.
		PresenterOfPay presenter = new PresenterOfPay(activity, activity.orderInfo);
		presenter.close("{\"ret\":{\"ret_code\":\"265014\",\"ret_msg\":\"closed\"}}");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		presenter.close("{\"ret\":{\"ret_code\":\"0\",\"ret_msg\":\"paid\"}}");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("paid", shadowOf(activity).getResultIntent().getStringExtra("ret_msg"));
		controller.destroy();
	}
}
