/*
 * Immutable pairing of an order id and an amount; payWithAmount builds the id from a random UUID.
 */
package com.myapp.sdkproxy;

/**
 * A merchant order; the amount is in hundredths of a yuan.
 */
public class PayOrder {
	private final String id;
	private final int amount;

	public PayOrder(String id, int amount) {
		this.id = id;
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public int getAmount() {
		return amount;
	}
}
