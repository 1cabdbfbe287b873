/*
 * Runnable that calls the facade's share with only the sharePng flag.
 */
package com.valvolia;

final class ShareFlagTask implements Runnable {
	final boolean sharePng;

	ShareFlagTask(boolean sharePng) {
		this.sharePng = sharePng;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.share(sharePng);
	}
}
