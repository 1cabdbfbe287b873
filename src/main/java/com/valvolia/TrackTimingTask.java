/*
 * Runnable that records a timing through the facade's trackTiming, passing category, interval,
 * name and label in constructor order.
 */
package com.valvolia;

final class TrackTimingTask implements Runnable {
	final String category;
	final long interval;
	final String name;
	final String label;

	TrackTimingTask(String category, long interval, String name, String label) {
		this.category = category;
		this.interval = interval;
		this.name = name;
		this.label = label;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.trackTiming(category, interval, name, label);
	}
}
