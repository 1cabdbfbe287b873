/*
 * Runnable that calls onPause on the shared Unity facade when run.
 */
package com.valvolia;

final class OnPauseRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.onPause();
	}
}
