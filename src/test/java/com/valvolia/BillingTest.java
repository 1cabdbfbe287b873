/*
 * Drives the facade's billing through SMSPurchase. Each doBilling call reports to the
 * IPaymentResult given to setPaymentCallback, and a status queued with answerNextOrder decides
 * only the next order. Every test starts from a fresh install and a newly initialised facade, and
 * destroys it afterwards.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valvolia.fee.IPaymentResult;
import com.zalrovex.SaveCandyCrush.NewProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/** What comes back to the game, one line a call. */
	static class Results implements IPaymentResult {
		final List<String> got = new ArrayList<String>();

		public void onSuccess(int code, Object... params) { got.add("success " + code + Arrays.toString(params)); }
		public void onFailure(int code, Object... params) { got.add("failure " + code + Arrays.toString(params)); }
		public void onCancel(int code, Object... params) { got.add("cancel " + code + Arrays.toString(params)); }
		/**
		 * Unlike the other three, a timeout records only its code, not its params.
		 */
		public void onTimesOut(int code, Object... params) { got.add("timeout " + code); }
		public void onStartComplete(boolean hasCache) { }
	}

	Results results = new Results();

	@Before
	public void startSdk() throws Exception {
		NewProcess.newInstall(); // no order answer an earlier test set and left
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HualeFacade.Instance().init(activity);
		HualeFacade.Instance().setPaymentCallback(results);
	}

	@After
	public void endSdk() {
		HualeFacade.Instance().destroy();
	}

	@Test
	public void billingReachesTheSmsSdkAndStaysUnpaidUnlessPaid() {
		// Type 4 after init; once the facade is destroyed, billingBeforeInitIsDropped shows it
		// reads 0.
		assertEquals(4, HualeFacade.Instance().getPaymentType());
		HualeFacade.Instance().doBilling(3);
		// The queued answer is spent by the next doBilling only, so of the three calls just the
		// middle one succeeds; the first and last end as failures carrying the default unpaid
		// status message.
		SMSPurchase.answerNextOrder(SMSPurchase.PAID);
		HualeFacade.Instance().doBilling(3);
		HualeFacade.Instance().doBilling(5);
		assertEquals(Arrays.asList("failure 3[not paid (stand-in SDK, status 1100)]", "success 3[]",
				"failure 5[not paid (stand-in SDK, status 1100)]"), results.got);
	}

	@Test
	public void cancelStatusAndMissingFeeCodeCancel() {
		SMSPurchase.answerNextOrder(SMSPurchase.CANCELLED);
		HualeFacade.Instance().doBilling(1);
		// Fee code 9 gets a cancel although nothing was queued for it, the case the test name
		// calls a missing fee code.
		HualeFacade.Instance().doBilling(9);
		assertEquals(Arrays.asList("cancel 1[]", "cancel 9[]"), results.got);
	}

	@Test
	public void billingBeforeInitIsDropped() {
		// Destroying before the call leaves the facade uninitialised, so the order reaches no
		// callback and the type reads 0.
		HualeFacade.Instance().destroy();
		HualeFacade.Instance().doBilling(3);
		assertEquals(0, HualeFacade.Instance().getPaymentType());
		assertEquals(0, results.got.size());
	}
}
