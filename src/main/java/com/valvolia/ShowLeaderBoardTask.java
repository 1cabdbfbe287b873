/*
 * Runnable that shows the leaderboard with the stored id through the facade.
 */
package com.valvolia;

final class ShowLeaderBoardTask implements Runnable {
	final String id;

	ShowLeaderBoardTask(String id) {
		this.id = id;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.showLeaderBoards(id);
	}
}
