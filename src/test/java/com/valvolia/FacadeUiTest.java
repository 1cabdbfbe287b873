/*
 * Checks the facade's UI actions. The more-games page loads the configured URL, records a tracker
 * event and switches to a bundled error page when loading fails. share starts a chooser around a
 * plain-text SEND intent, showMoreGame opens the URL in a VIEW intent, and the exit ads finish the
 * activity. The facade is initialised on a fresh activity before each test and destroyed after it.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.analytics.tracking.android.Tracker;
import com.valvolia.config.AppConfig;
import com.valvolia.more.MoreGameWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacadeUiTest {
	Activity activity;

	@Before
	public void startSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		HualeFacade.Instance().init(activity);
	}

	@After
	public void endSdk() {
		HualeFacade.Instance().destroy();
	}

	@Test
	public void moreGamePageLoadsTheUrlAndTheErrorPageWhenItFails() {
		Intent intent = new Intent(activity, MoreGameWeb.class).putExtra(Intent.EXTRA_TEXT, AppConfig.moreUrl);
		MoreGameWeb web = Robolectric.buildActivity(MoreGameWeb.class, intent).setup().get();
		// The WebView is taken as the first child of the content frame, so this breaks if
		// MoreGameWeb places another view before it.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18923/more", shadowOf(view).getLastLoadedUrl());
		// The facade's _tracker field is read directly; its sent list holds each event as text.
		assertTrue(HualeFacade.Instance()._tracker.sent.contains("event MOREGAME show more game action show more game label 0"));

		// Calling the client's error callback by hand makes the page act as after a failed load;
		// -2 is WebViewClient's host lookup error code.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "no host", AppConfig.moreUrl);
		assertEquals("file:///android_asset/html/invalid.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void shareBuildsItsIntent() {
		HualeFacade.Instance().share("Candy Rescue", "I cleared level 12", false);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The SEND intent sits inside the chooser as its EXTRA_INTENT, so its fields are read from
		// there.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("android.intent.action.SEND text/plain Candy Rescue I cleared level 12", send.getAction() + " "
				+ send.getType() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void showMoreGameOpensTheMoreUrl() {
		// moreGame() answers false here, yet showMoreGame still starts the VIEW intent.
		assertFalse(HualeFacade.Instance().moreGame());
		HualeFacade.Instance().showMoreGame();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:18923/more", view.getAction() + " " + view.getDataString());
	}

	@Test
	public void exitAdsEndTheGame() {
		HualeFacade.Instance().showHualeExitAds();
		// isFinishing turns true once finish() has been called on the activity, which the exit ads
		// do.
		assertTrue(activity.isFinishing());
	}
}
