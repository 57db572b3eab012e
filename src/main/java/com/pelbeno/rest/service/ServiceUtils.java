package com.pelbeno.rest.service;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

import com.telvelix.model.PosTransaction;

public class ServiceUtils {

	/**
	 * A transaction read from JSON as the kind its class type names (CashTransaction,
	 * CreditCardTransaction, ...), with all its values.
	 */
	public static PosTransaction convertPosTransactionUsingClassType(PosTransaction transaction) throws Exception {
		String classType = transaction.getClassType();
		// With no class type, or the kind already named, the same object is returned, not a copy.
		if (StringUtils.isEmpty(classType) || classType.equals(transaction.getClass().getSimpleName())) {
			return transaction;
		}
		// The named class must be in the package of PosTransaction and extend it; otherwise this
		// throws.
		Class<? extends PosTransaction> type = Class.forName(PosTransaction.class.getPackage().getName() + "." + classType).asSubclass(PosTransaction.class); //$NON-NLS-1$
		PosTransaction converted = type.getDeclaredConstructor().newInstance();
		// Every readable property of the read object is copied onto the new one.
		PropertyUtils.copyProperties(converted, transaction);
		return converted;
	}
}
