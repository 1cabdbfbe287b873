/*
 * Runnable that passes a transaction's id, revenue, tax and shipping, all unchanged, to the shared
 * facade's trackTransaction when run.
 */
package com.valvolia;

final class TrackTransactionTask implements Runnable {
	final String id;
	final long revenue;
	final long tax;
	final long shipping;

	TrackTransactionTask(String id, long revenue, long tax, long shipping) {
		this.id = id;
		this.revenue = revenue;
		this.tax = tax;
		this.shipping = shipping;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.trackTransaction(id, revenue, tax, shipping);
	}
}
