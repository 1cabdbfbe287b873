/*
 * Runnable that calls showFreeCoin on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowFreeCoinRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showFreeCoin();
	}
}
