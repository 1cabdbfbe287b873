/*
 * Runnable that asks the given facade's payment adaptor to bill the item at index idx.
 */
package com.valvolia;

final class DoBillingTask implements Runnable {
	final HualeFacade facade;
	final int idx;

	DoBillingTask(HualeFacade facade, int idx) {
		this.facade = facade;
		this.idx = idx;
	}

	@Override
	public void run() {
		facade.paymentAdaptor.doBilling(idx);
	}
}
