/*
 * Runnable that calls showTheyAlsePlay on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowAlsoPlayTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showTheyAlsePlay();
	}
}
