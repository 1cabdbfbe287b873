/*
 * Runnable that shares the stored title and message through the shared facade, with sharePng
 * passed along unchanged.
 */
package com.valvolia;

final class ShareTask implements Runnable {
	final String title;
	final String message;
	final boolean sharePng;

	ShareTask(String title, String message, boolean sharePng) {
		this.title = title;
		this.message = message;
		this.sharePng = sharePng;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.share(title, message, sharePng);
	}
}
