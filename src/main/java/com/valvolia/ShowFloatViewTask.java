/*
 * Runnable that passes the showing flag to the shared facade's showFloatView.
 */
package com.valvolia;

final class ShowFloatViewTask implements Runnable {
	final boolean showing;

	ShowFloatViewTask(boolean showing) {
		this.showing = showing;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.showFloatView(showing);
	}
}
