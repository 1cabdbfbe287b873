/*
 * Runnable that calls showAllLeaderBoards on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowAllLeaderBoardsTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showAllLeaderBoards();
	}
}
