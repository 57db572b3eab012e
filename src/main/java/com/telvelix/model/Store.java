package com.telvelix.model;

import com.telvelix.model.base.BaseStore;
import com.telvelix.model.dao.StoreDAO;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A store held as a TimedModel. Its flags start with last-update time on and sync time off.
 */
@XmlRootElement
public class Store extends BaseStore implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public Store() {
	}

	public Store(String id) {
		super(id);
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * The value of a store property, or null.
	 */
	public String getProperty(String key) {
		return getProperties() == null ? null : getProperties().get(key);
	}

	/**
	 * Where the cloud serves the data of every entity: the service folder under the cloud address
	 * (store property web.service.url), as the login and register paths.
	 */
	public static String getWebServiceUrl() {
		// The property is read again on each call, not cached. For example, a value "base" gives
		// "base/service".
		return StoreDAO.getRestaurant().getProperty("web.service.url") + "/service"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
