/*
 * Covers MyService's push consent dialog and its start at boot. The dialog stores accept or
 * refuse, which hasSetRefusedReceivePush and isRefusedReceivePush then report; accepting starts
 * MyService. Refusing while the service runs goes through the native library. A boot broadcast
 * starts MyService, and destroying it sends an inactive notice that the local SdkServer records.
 */
package com.valvolia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valvolia.NativeLibLoader;
import com.valvolia.config.AppConfig;
import com.valvolia.server.SdkServer;
import com.zalrovex.SaveCandyCrush.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	@AfterClass
	public static void stopServer() {
		SdkServer.stop();
	}

	@Test
	public void pushDialogStoresAcceptThenRefuse() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.loadConfig(activity);
		MyService.ask4RefuseReceivePush(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.enable_accept_btn).performClick();
		assertTrue(MyService.hasSetRefusedReceivePush(activity) && !MyService.isRefusedReceivePush(activity));
		// Accepting also starts MyService, seen as the activity's next started service.
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		// accepted, but no push service runs: it asks again
		MyService.ask4RefuseReceivePush(activity);
		// A new dialog instance shows the question was asked again rather than the old dialog
		// reused.
		assertTrue(ShadowDialog.getLatestDialog() != dialog);
		// refused while the service runs, and the native stop call gives no result
		RunningServiceInfo running = new RunningServiceInfo();
		running.service = new ComponentName(activity, MyService.class);
		// The shadow ActivityManager now lists MyService as running, the case in which refusing
		// reaches the native stop call.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		Field library = NativeLibLoader.class.getDeclaredField("library");
		library.setAccessible(true);
		// Object.class sits in the loader's library field for this click only; finally puts null
		// back so later tests see the loader unset.
		library.set(null, Object.class);
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.enable_no_btn).performClick();
		} finally {
			library.set(null, null);
		}
		// The refusal is stored and the dialog closed even though the native call gave nothing.
		assertTrue(MyService.isRefusedReceivePush(activity) && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bootStartsTheServiceWhoseEndSendsTheInactiveNotice() throws Exception {
		SdkServer.start();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so it is idled before the started service
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());

		// destroy ends the service, which is when the inactive notice goes to the server.
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).destroy();
		assertNotNull(SdkServer.await("/inactive?id=1&pkg=com.zalrovex.SaveCandyCrush&platform=android&version=1"));
	}
}
