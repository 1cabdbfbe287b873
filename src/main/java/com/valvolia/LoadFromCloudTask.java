/*
 * Runnable that calls the shared facade's loadFromCloud with the stored idx.
 */
package com.valvolia;

final class LoadFromCloudTask implements Runnable {
	final int idx;

	LoadFromCloudTask(int idx) {
		this.idx = idx;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.loadFromCloud(idx);
	}
}
