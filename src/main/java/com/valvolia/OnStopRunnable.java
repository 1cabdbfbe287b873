/*
 * Runnable that calls onStop on the shared Unity facade when run.
 */
package com.valvolia;

final class OnStopRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.onStop();
	}
}
