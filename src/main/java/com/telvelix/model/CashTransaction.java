/*
 * Cash payment transaction that adds nothing to its base class; CashDrawer.addTransactions totals
 * it as cash receipts.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseCashTransaction;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CashTransaction extends BaseCashTransaction {
	private static final long serialVersionUID = 1L;

	public CashTransaction() {
	}

	public CashTransaction(String id) {
		super(id);
	}

}
