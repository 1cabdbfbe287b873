/*
 * Runnable that passes the dynamic string to the facade's submitDynamic.
 */
package com.valvolia;

final class SubmitDynamicTask implements Runnable {
	final String dynamic;

	SubmitDynamicTask(String dynamic) {
		this.dynamic = dynamic;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.submitDynamic(dynamic);
	}
}
