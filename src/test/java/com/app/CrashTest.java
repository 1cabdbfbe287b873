/*
 * Checks that the crash handler, once installed by init, writes another thread's uncaught
 * exception to usage.log in the app's files directory as a tab-separated crash line.
 */
package com.app;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
	@Test
	public void anUncaughtExceptionIsRecorded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Kept so the finally block can put back the process-wide handler that init replaces;
		// later tests would otherwise run with the crash handler installed.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// the handler ends the process with System.exit(10): keep this JVM alive
		System.setSecurityManager(new SecurityManager() {
			// Every check other than exit passes, so only the handler's exit call is refused.
			public void checkPermission(Permission perm) { }
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			CrashHandler.getInstance().init(context);
			Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
			crashing.start();
			// join returns once the thread has died, which is after the default handler ran, so
			// the log is written before it is read.
			crashing.join();
		} finally {
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		String usage = new String(Files.readAllBytes(new File(context.getFilesDir(), "usage.log").toPath()), "UTF-8");
		// The expected text ends in a backslash and n, not a line break, so the exception's text
		// is stored escaped on one line.
		assertTrue(usage, usage.contains("\tcrash\tjava.lang.IllegalStateException: boom\\n"));
	}
}
