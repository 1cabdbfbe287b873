/*
 * Runnable that sends the stored event name through the facade's sendTJEvent.
 */
package com.valvolia;

final class SendTjEventTask implements Runnable {
	final String event;

	SendTjEventTask(String event) {
		this.event = event;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.sendTJEvent(event);
	}
}
