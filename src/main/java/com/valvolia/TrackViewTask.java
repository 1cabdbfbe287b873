/*
 * Runnable that reports the appScreen name to the facade's trackView.
 */
package com.valvolia;

final class TrackViewTask implements Runnable {
	final String appScreen;

	TrackViewTask(String appScreen) {
		this.appScreen = appScreen;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.trackView(appScreen);
	}
}
