/*
 * Runnable that resumes the shared facade, passing the free-gold listener from GetFreeGold.
 */
package com.valvolia;

final class OnResumeRunnable implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.onResume(HualeFacade4Unity.GetFreeGold());
	}
}
