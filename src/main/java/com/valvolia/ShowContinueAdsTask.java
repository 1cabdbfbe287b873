/*
 * Runnable that calls showHualeContinueAds on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowContinueAdsTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showHualeContinueAds();
	}
}
