/*
 * Runnable that calls signOut on the shared Unity facade when run.
 */
package com.valvolia;

final class SignOutTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.signOut();
	}
}
