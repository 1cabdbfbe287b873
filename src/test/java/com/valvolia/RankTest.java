/*
 * Runs the facade's rank calls against the local SdkServer, started in the test and stopped after
 * the class: a submit, a level submit, the caller's own rank, a level list and a ranged common
 * list. The listener hands each reply to the test thread through a blocking queue, and each step
 * waits for its reply before making the next call.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.server.SdkServer;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
	/** Hands each reply of the rank server to the test thread. */
	static class Replies implements IRankResultListener {
		final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

		public void onResult(HashMap result) { queue.add(result); }
		public void onResult(HashMap[] lst) { queue.add(lst); }
		public void onResult() { queue.add("done"); }

		Object next() throws InterruptedException {
			// Waiting at most five seconds makes a server that never answers fail the test instead
			// of hanging it.
			Object reply = queue.poll(5, TimeUnit.SECONDS);
			assertNotNull("no reply from the rank server", reply);
			return reply;
		}
	}

	@AfterClass
	public static void stopServer() {
		SdkServer.stop();
	}

	@Test
	public void rankCallsSubmitAndReadRanksOnTheServer() throws Exception {
		SdkServer.start();
		HualeFacade facade = HualeFacade.Instance();
		facade.init(Robolectric.buildActivity(Activity.class).setup().get());
		Replies replies = new Replies();

		facade.setHualeCommonRank("alice", "week", 120, replies);
		assertEquals("done", replies.next());
		facade.setHualeLevelRank("bob", "week", 300, 5);
		// The level submit takes no listener, so the test instead waits until the server has seen
		// the request path.
		assertNotNull(SdkServer.await("/rank?a=set&s=300"));

		facade.getHualeMyselfRank("alice", "week", false, replies);
		HashMap mine = (HashMap) replies.next();
		// The submitter of 120 ranks second because the 300 submitted after it ranks higher on the
		// same board.
		assertEquals("alice 2 120", mine.get("name") + " " + mine.get("rank") + " " + mine.get("value"));

		facade.getHualeLevelRank("week", 0, 10, 10, false, replies);
		HashMap[] list = (HashMap[]) replies.next();
		assertEquals("bob 300 alice 120", list[0].get("name") + " " + list[0].get("value") + " "
				+ list[1].get("name") + " " + list[1].get("value"));
		// The weekly board must report some time left before it resets.
		assertTrue(facade.getHualeWeeklyRankLeftTime("week") > 0);

		// Starting at 1 on a board of two entries leaves only the lower one, so one row comes
		// back.
		facade.getHualeCommonRank("week", 1, 2, true, replies);
		list = (HashMap[]) replies.next();
		assertEquals(1, list.length);
		assertEquals("alice", list[0].get("name"));
		facade.destroy();
	}
}
