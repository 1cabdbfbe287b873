/*
 * Runnable that calls onStart on the shared Unity facade when run.
 */
package com.valvolia;

final class OnStartRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.onStart();
	}
}
