/*
 * Runnable that calls showHualeStartAds on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowStartAdsTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showHualeStartAds();
	}
}
