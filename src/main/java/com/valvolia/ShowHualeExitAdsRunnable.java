/*
 * Runnable that calls showHualeExitAds on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowHualeExitAdsRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showHualeExitAds();
	}
}
