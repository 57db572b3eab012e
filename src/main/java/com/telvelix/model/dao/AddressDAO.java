/*
 * Stores Address rows, stamping update time on every save, update and saveOrUpdate.
 * saveOrUpdateAddressList merges an incoming list in one transaction: addresses without an id or
 * without a stored row are inserted, and stored rows are overwritten only when shouldSave accepts
 * the incoming last-update time. Any failure rolls the whole list back and rethrows.
 */
package com.telvelix.model.dao;

import com.telvelix.PosLog;
import com.telvelix.model.Address;
import com.pelbeno.rest.service.server.BaseDataServiceDao;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class AddressDAO extends BaseAddressDAO {

	public AddressDAO() {}

	/**
	 * All three write overrides call updateTime first, so each path stamps the object the same way
	 * before Hibernate sees it.
	 */
	@Override
	protected Serializable save(Object object, Session session) {
		updateTime(object);
		return super.save(object, session);
	}

	@Override
	protected void update(Object object, Session session) {
		updateTime(object);
		super.update(object, session);
	}

	@Override
	protected void saveOrUpdate(Object object, Session session) {
		updateTime(object);
		super.saveOrUpdate(object, session);
	}

	/**
	 * Returns null when no row matches; uniqueResult throws if more than one matches. The session
	 * is closed in finally even on error.
	 */
	public Address findAddressById(String id) {
		Session s = null;
		try {
			s = getSession();
			Criteria criteria = s.createCriteria(getReferenceClass());
			criteria.add(Restrictions.eq(Address.PROP_ID, id));

			return (Address) criteria.uniqueResult();
		} finally {
			if (s != null)
				closeSession(s);
		}
	}

	public void saveOrUpdateAddressList(List<Address> addresses, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		if (addresses == null)
			return;

		Transaction transaction = null;
		Session session = null;
		try {
			session = createNewSession();
			transaction = session.beginTransaction();

			for (Iterator iter = addresses.iterator(); iter.hasNext();) {
				Address address = (Address) iter.next();

				// A null id means a new address, so it is inserted without a lookup.
				if (address.getId() == null) {
					save(address, session);
					continue;
				}
				else {
					Address dbSavedAddress = get(address.getId());
					if (dbSavedAddress != null) {

						// Incoming copies that shouldSave rejects are skipped and logged, leaving
						// the stored row unchanged.
						boolean shouldSave = BaseDataServiceDao.get().shouldSave(address.getLastUpdateTime(), dbSavedAddress.getLastUpdateTime());
						if (!shouldSave) {
							PosLog.info(getClass(), address.getName() + " already updated");
							continue;
						}

						// copyProperties also copies version, so the stored version is kept and
						// restored afterwards to leave the row's version as stored.
						long version = dbSavedAddress.getVersion();
						PropertyUtils.copyProperties(dbSavedAddress, address);

						dbSavedAddress.setVersion(version);
						dbSavedAddress.setUpdateLastUpdateTime(updateLastUpdateTime);
						dbSavedAddress.setUpdateSyncTime(updateSyncTime);

						update(dbSavedAddress, session);
					}
					else {
						// An id with no stored row is inserted as new, with its version reset to
						// 0.
						address.setVersion(0L);
						address.setUpdateLastUpdateTime(updateLastUpdateTime);
						address.setUpdateSyncTime(updateSyncTime);
						save(address, session);
					}
				}

			}

			transaction.commit();

		} catch (Exception ex) {
			// Rollback before rethrowing means no address from the list is committed when any one
			// fails.
			if (transaction != null)
				transaction.rollback();
			throw ex;
		}
		finally {
			closeSession(session);
		}
	}
}
