package com.pelbeno.common.util;

import java.io.Serializable;
import java.util.UUID;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

/**
 * Globally unique String ids. As a Hibernate generator it keeps an id that is already set, so
 * rows that come from another terminal or the cloud keep theirs.
 */
public class GlobalIdGenerator implements IdentifierGenerator {

	/**
	 * 32 lowercase hex characters: the 36-character text of a random UUID without its four dashes.
	 */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public Serializable generate(SharedSessionContractImplementor session, Object object) {
		// An id already set on the entity is kept, and only a null id gets a new value.
		Serializable id = session.getEntityPersister(null, object).getIdentifier(object, session);
		return id != null ? id : generate();
	}
}
