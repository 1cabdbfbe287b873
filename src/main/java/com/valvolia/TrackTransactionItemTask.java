/*
 * Runnable that holds one transaction's totals (revenue, tax, shipping) plus one item's name, sku,
 * price, quantity and category, and passes all nine values to the facade's trackTransactionItem in
 * constructor order when run.
 */
package com.valvolia;

final class TrackTransactionItemTask implements Runnable {
	final String id;
	final long revenue;
	final long tax;
	final long shipping;
	final String name;
	final String sku;
	final long price;
	final long quantity;
	final String category;

	TrackTransactionItemTask(String id, long revenue, long tax, long shipping, String name, String sku, long price, long quantity, String category) {
		this.id = id;
		this.revenue = revenue;
		this.tax = tax;
		this.shipping = shipping;
		this.name = name;
		this.sku = sku;
		this.price = price;
		this.quantity = quantity;
		this.category = category;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.trackTransactionItem(id, revenue, tax, shipping, name, sku, price, quantity, category);
	}
}
