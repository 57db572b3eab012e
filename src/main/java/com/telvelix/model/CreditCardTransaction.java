/*
 * Credit card payment transaction; its only change to the base class is that isCard always returns
 * true.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseCreditCardTransaction;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CreditCardTransaction extends BaseCreditCardTransaction {
	private static final long serialVersionUID = 1L;

	public CreditCardTransaction() {
	}

	public CreditCardTransaction(String id) {
		super(id);
	}

	@Override
	public boolean isCard() {
		return true;
	}
}
