/*
 * DAO for Attribute whose only addition is a batch save passing the list and both flags to the
 * inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.Attribute;

public class AttributeDAO extends BaseAttributeDAO {

	public AttributeDAO() {
	}

	public void saveOrUpdateAttributeList(List<Attribute> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
