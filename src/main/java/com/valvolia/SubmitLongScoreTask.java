/*
 * Runnable that submits a long score to leaderboardID; this submitScore overload differs from
 * SubmitScoreTask's (int, String) one.
 */
package com.valvolia;

final class SubmitLongScoreTask implements Runnable {
	final String leaderboardID;
	final long score;

	SubmitLongScoreTask(String leaderboardID, long score) {
		this.leaderboardID = leaderboardID;
		this.score = score;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.submitScore(leaderboardID, score);
	}
}
