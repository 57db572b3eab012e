/*
 * Names the gift certificate transaction entity and passes an optional id up to the PosTransaction
 * constructor.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseGiftCertificateTransaction extends PosTransaction {

	public static String REF = "GiftCertificateTransaction";

	public BaseGiftCertificateTransaction() {
	}

	public BaseGiftCertificateTransaction(String id) {
		super(id);
	}


}
