/*
 * Runnable that calls signIn on the shared Unity facade when run.
 */
package com.valvolia;

final class SignInTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.signIn();
	}
}
