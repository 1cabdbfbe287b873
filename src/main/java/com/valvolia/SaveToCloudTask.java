/*
 * Runnable that passes idx and the data string to the shared facade's saveToCloud when run.
 */
package com.valvolia;

final class SaveToCloudTask implements Runnable {
	final int idx;
	final String data;

	SaveToCloudTask(int idx, String data) {
		this.idx = idx;
		this.data = data;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.saveToCloud(idx, data);
	}
}
