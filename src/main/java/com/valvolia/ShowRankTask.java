/*
 * Runnable that calls showRank on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowRankTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showRank();
	}
}
