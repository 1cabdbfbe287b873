/*
 * Runnable that records a social interaction (network, action, target) through the shared facade's
 * trackSocial when run.
 */
package com.valvolia;

final class TrackSocialTask implements Runnable {
	final String network;
	final String action;
	final String target;

	TrackSocialTask(String network, String action, String target) {
		this.network = network;
		this.action = action;
		this.target = target;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.trackSocial(network, action, target);
	}
}
