/*
 * Runnable that reports an exception description and whether it was fatal to the facade's
 * trackException.
 */
package com.valvolia;

final class TrackExceptionTask implements Runnable {
	final String description;
	final boolean fatal;

	TrackExceptionTask(String description, boolean fatal) {
		this.description = description;
		this.fatal = fatal;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.trackException(description, fatal);
	}
}
