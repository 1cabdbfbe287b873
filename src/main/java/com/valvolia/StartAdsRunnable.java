/*
 * Runnable that calls start on the shared Unity facade when run.
 */
package com.valvolia;

final class StartAdsRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.start();
	}
}
