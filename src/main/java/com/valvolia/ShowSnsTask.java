/*
 * Runnable that calls showSns on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowSnsTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showSns();
	}
}
