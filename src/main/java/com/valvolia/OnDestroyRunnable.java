/*
 * Runnable that calls onDestroy on the shared Unity facade when run.
 */
package com.valvolia;

final class OnDestroyRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.onDestroy();
	}
}
