/*
 * Runnable that calls the facade's no-argument showMoreGame overload when run.
 */
package com.valvolia;

final class ShowMoreGameTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showMoreGame();
	}
}
