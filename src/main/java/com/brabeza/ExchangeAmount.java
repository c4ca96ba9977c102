package com.brabeza;

import com.brabeza.settings.Document;

/**
 * An amount in a currency.
 */
public class ExchangeAmount {

	/**
	 * Both fields are set once in the constructor and never change.
	 */
	private final double amount;

	private final Currency currency;

	/**
	 * @param document the document the amount is entered in
	 */
	public ExchangeAmount(double amount, Currency currency, Document document) {
		this.amount = amount;
		this.currency = currency;
	}

	public double getAmount() {
		return amount;
	}

	public Currency getCurrency() {
		return currency;
	}
}
