/*
 * Checks the Unity bridge: billing results are sent as UnityPlayer messages, whose text and order
 * are asserted, and the static getters answer from the initialised facade. The second test clears
 * PluginUtils' cached language by reflection, so a locale without a country yields a bare language
 * code.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.valvolia.utils.PluginUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityTest {
	@Test
	public void billingResultsReachUnityAndGettersAnswer() {
		// The message list is static and outlives each test, so it is emptied first.
		UnityPlayer.messages.clear();
		HualeFacade4Unity.Init(Robolectric.buildActivity(Activity.class).setup().get());
		HualeFacade4Unity.DoBilling(2);
		SMSPurchase.answerNextOrder(SMSPurchase.PAID);
		HualeFacade4Unity.DoBilling(4);
		HualeFacade4Unity.DoBilling(8);
		// Each message is object.method(code:detail): success and cancel carry 0, failure the
		// SDK's message. Only the middle call met the queued paid status; code 8 ends in cancel
		// without one.
		assertEquals(Arrays.asList("HualeSDK.HualePaymentOnFailure(2:not paid (stand-in SDK, status 1100))",
				"HualeSDK.HualePaymentOnSuccess(4:0)", "HualeSDK.HualePaymentOnCancel(8:0)"), UnityPlayer.messages);

		assertEquals(4, HualeFacade4Unity.GetPaymentType());
		assertEquals("http://127.0.0.1:18923/more", HualeFacade4Unity.GetMoreUrl());
		assertTrue(HualeFacade4Unity.IsHasMoreGame() && HualeFacade4Unity.IsBillingSupported());
		assertTrue(HualeFacade4Unity.PaymentJson().contains("\"feecode\":\"000000000013\""));
		assertEquals("en US", HualeFacade4Unity.GetLangCode() + " " + HualeFacade4Unity.GetCountryCode());
		assertEquals(32, HualeFacade4Unity.GetUniqueIdentifier().length());
		HualeFacade4Unity.facade.destroy();
	}

	@Test
	public void langCodeOfALocaleWithNoCountry() throws Exception {
		Field cached = PluginUtils.class.getDeclaredField("cachedLang");
		cached.setAccessible(true);
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.ENGLISH);
		cached.set(null, null); // read anew, as by a new process
		try {
			HualeFacade4Unity.Init(Robolectric.buildActivity(Activity.class).setup().get());
			assertEquals("en", HualeFacade4Unity.GetLangCode());
		} finally {
			Locale.setDefault(locale);
			// Cleared again so later tests read the language of the restored default locale, not
			// the one cached here.
			cached.set(null, null);
			HualeFacade4Unity.facade.destroy();
		}
	}
}
