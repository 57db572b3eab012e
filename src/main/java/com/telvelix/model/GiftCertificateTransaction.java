/*
 * Adds only constructors to the base class; unlike the other classes here it carries no TimedModel
 * flags.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseGiftCertificateTransaction;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GiftCertificateTransaction extends BaseGiftCertificateTransaction {
	private static final long serialVersionUID = 1L;

	public GiftCertificateTransaction() {
	}

	public GiftCertificateTransaction(String id) {
		super(id);
	}

}
