/*
 * Runnable that calls onQuit on the shared Unity facade when run.
 */
package com.valvolia;

final class OnQuitRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.onQuit();
	}
}
