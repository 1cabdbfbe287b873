/*
 * Runnable that calls stop on the shared Unity facade when run.
 */
package com.valvolia;

final class StopTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.stop();
	}
}
