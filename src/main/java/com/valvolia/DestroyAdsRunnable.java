/*
 * Runnable that calls the shared facade's showAd(false, 0, 0) when run.
 */
package com.valvolia;

final class DestroyAdsRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showAd(false, (byte) 0, (byte) 0);
	}
}
