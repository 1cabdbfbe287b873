/*
 * Tests RankUtil's parsing without a server. List replies are either an object holding a
 * last-update time lt and an lst array, or a bare array, of country$Base64-name elements each
 * followed by a value. Value replies are rank|value and go to the listener. A failed request and
 * an empty reply both fall back to default values.
 */
package com.valvolia.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valvolia.rank.RankUtil.IRankResultListener;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankReplyTest {
	HashMap got;

	final IRankResultListener listener = new IRankResultListener() {
		public void onResult(HashMap result) { got = result; }
		public void onResult(HashMap[] lst) { }
		public void onResult() { }
	};

	@Test
	public void listRepliesInBothFormsAndBadOnes() {
		HashMap[] empty = new HashMap[0];
		// Elements alternate, country-dollar-name then value, so four elements give two rows.
		HashMap[] list = RankUtil.parseRankList("t1", "{\"lt\":77,\"lst\":[\"CN$Ym9i\",\"300\",\"US$YWxpY2U=\",\"120\"]}".getBytes(), empty);
		assertEquals("bob CN 300 alice US 120", list[0].get("name") + " " + list[0].get("country") + " "
				+ list[0].get("value") + " " + list[1].get("name") + " " + list[1].get("country") + " " + list[1].get("value"));
		assertEquals(77L, RankUtil.getLastUpdate("t1"));

		list = RankUtil.parseRankList("t2", "[\"DE$Ym9i\",\"5\"]".getBytes(), empty);
		assertEquals("bob 5", list[0].get("name") + " " + list[0].get("value"));
		// A bare array carries no lt, so the last update stored for that tag stays 0.
		assertEquals(0L, RankUtil.getLastUpdate("t2"));

		// Unparsable or empty input returns the caller's fallback array itself, which is why
		// identity is checked.
		assertSame(empty, RankUtil.parseRankList("t3", "not json".getBytes(), empty));
		assertSame(empty, RankUtil.parseRankList("t5", new byte[0], empty));
		// a name that is not Base64 ends the parse: the entries before it stay
		list = RankUtil.parseRankList("t4", "[\"DE$Ym9i\",\"5\",\"DE$!!\",\"4\"]".getBytes(), empty);
		assertEquals("bob", list[0].get("name"));
		// The result has room for both pairs, so the row after the bad name is left null.
		assertNull(list[1]);
	}

	@Test
	public void valueRepliesAndTheirDefaults() {
		RankUtil.deliverRankResult("7|42".getBytes(), "bob", listener);
		assertEquals("bob 7 42", got.get("name") + " " + got.get("rank") + " " + got.get("value"));
		new RankValueCallback("bob", listener).onFailure("down");
		// A failure and an empty reply both give rank 1000000 and value 0 under the same name.
		assertEquals("1000000 0", got.get("rank") + " " + got.get("value"));
		RankUtil.deliverRankResult(new byte[0], "bob", listener);
		assertEquals("1000000 0", got.get("rank") + " " + got.get("value"));
	}
}
