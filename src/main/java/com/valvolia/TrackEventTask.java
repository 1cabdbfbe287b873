/*
 * Runnable that records an analytics event through the shared facade; value is a boxed Long and is
 * passed on unchanged.
 */
package com.valvolia;

final class TrackEventTask implements Runnable {
	final String category;
	final String action;
	final String label;
	final Long value;

	TrackEventTask(String category, String action, String label, Long value) {
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.trackEvent(category, action, label, value);
	}
}
