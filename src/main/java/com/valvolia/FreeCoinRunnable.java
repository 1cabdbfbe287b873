package com.valvolia;

import com.valvolia.utils.CommonUtil;

/**
 * The free-coin offer; no offer service is left, so it says so.
 */
final class FreeCoinRunnable implements Runnable {
	final HualeFacade facade;

	FreeCoinRunnable(HualeFacade facade) {
		this.facade = facade;
	}

	@Override
	public void run() {
		CommonUtil.Toast("No Free Coin", false);
	}
}
