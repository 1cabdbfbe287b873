/*
 * Exercises TimerManager's three modes and its pause, resume and stop calls. Callbacks record
 * "param remaining" strings in fired. play advances the wall clock and the main looper together,
 * and ticks counts firings over ten looper steps of 10 ms. Each test starts from a fresh install
 * and ends with stop and destroy.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;
import com.zalrovex.SaveCandyCrush.NewProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	final List<String> fired = new ArrayList<String>();
	final ITimerCallback callback = new ITimerCallback() {
		public void onTimesUp(short id, Object param, int remaining) {
			fired.add(param + " " + remaining);
		}
	};

	/** TimerManager reads the wall clock, the UI thread's handler the looper's clock: both move. */
	static void play(int millis) throws InterruptedException {
		// Each pass idles the looper 10 ms and sleeps 5, so the looper moves at most about twice
		// the wall time played, less when idling is slow.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5))
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	int count(String param) {
		int n = 0;
		for (String f : fired)
			n += f.startsWith(param + " ") ? 1 : 0;
		return n;
	}

	/** How often the event fires in ten ticks of 10 ms, after one more for the timers just set. */
	int ticks(String param) {
		// Counting starts after this step, so a loop that fires on every step yields exactly 10.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		int before = count(param);
		for (int i = 0; i < 10; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		return count(param) - before;
	}

	/** No timer of a game run earlier in this JVM ticks here. */
	@Before
	public void newProcess() throws Exception {
		NewProcess.newInstall();
	}

	@Test
	public void timersFireOnceInALoopAndCountingDownWithPauseResumeAndStop() throws Exception {
		HualeFacade.Instance().init(Robolectric.buildActivity(Activity.class).setup().get());
		TimerManager.addEventListener(callback, 20, TimerManager.TIMER_MODE_ONCE, 0, "once");
		// The count-down of 3 fires with remaining 3, 2 and 1, then stops, as the asserts below
		// check.
		TimerManager.addEventListener(callback, 20, TimerManager.TIMER_MODE_COUNT_DOWN, 3, "down");
		// Only the loop's id is kept, since it alone is paused, resumed and stopped below.
		short loop = TimerManager.addEventListener(callback, 20, TimerManager.TIMER_MODE_LOOP, 0, "loop");
		play(300);
		assertEquals(1, count("once"));
		assertTrue(fired.contains("down 3") && fired.contains("down 2") && fired.contains("down 1"));
		assertEquals(3, count("down"));
		// The loop needs only three firings because the looper time covered by play varies with
		// machine speed.
		assertTrue(count("loop") >= 3);

		// Pausing by id stops this one timer; pause() with no id below halts the whole manager,
		// which isRunning then reports.
		TimerManager.pause(loop);
		int loops = count("loop");
		play(100);
		assertEquals(loops, count("loop"));
		TimerManager.resume(loop);
		play(100);
		assertTrue(count("loop") > loops);

		TimerManager.pause();
		assertTrue(!TimerManager.isRunning());
		// The count is taken only after 50 ms of play, so the check covers just the following 100
		// ms.
		play(50);
		loops = count("loop");
		play(100);
		assertEquals(loops, count("loop"));
		TimerManager.start();
		play(100);
		assertTrue(count("loop") > loops);

		// stop(id) ends this timer alone; stop() afterwards ends the manager before destroy.
		TimerManager.stop(loop);
		loops = count("loop");
		play(100);
		assertEquals(loops, count("loop"));
		TimerManager.stop();
		HualeFacade.Instance().destroy();
	}

	/** The last timer removed and a new one set before the pending tick, outside or inside a callback: one loop. */
	@Test
	public void aRestartedLoopStaysOneLoop() throws Exception {
		HualeFacade.Instance().init(Robolectric.buildActivity(Activity.class).setup().get());
		// Period 0 makes a loop fire on every looper step, so two tick chains left running would
		// count 20 instead of 10.
		TimerManager.removeEventListener(TimerManager.addEventListener(callback, 0, TimerManager.TIMER_MODE_LOOP, 0, "first"));
		short tick = TimerManager.addEventListener(callback, 0, TimerManager.TIMER_MODE_LOOP, 0, "tick");
		assertEquals(10, ticks("tick"));

		TimerManager.removeEventListener(tick);
		TimerManager.addEventListener(new ITimerCallback() {
			public void onTimesUp(short id, Object param, int remaining) {
				// Its own timer is removed first, leaving no timer, then a loop is added from
				// inside the callback.
				TimerManager.removeEventListener(id);
				TimerManager.addEventListener(callback, 0, TimerManager.TIMER_MODE_LOOP, 0, "again");
			}
		}, 0, TimerManager.TIMER_MODE_ONCE, 0, null);
		// This step fires the once timer whose callback sets up the new loop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(10, ticks("again"));
		TimerManager.stop();
		HualeFacade.Instance().destroy();
	}
}
