/*
 * Names the credit card transaction entity and forwards an optional id to the PosTransaction
 * constructor.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseCreditCardTransaction extends PosTransaction {

	public static String REF = "CreditCardTransaction";

	public BaseCreditCardTransaction() {
	}

	public BaseCreditCardTransaction(String id) {
		super(id);
	}


}
