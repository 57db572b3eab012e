/*
 * DAO for AttributeGroup that adds one batch save, forwarding the list and both flags unchanged to
 * the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.AttributeGroup;

public class AttributeGroupDAO extends BaseAttributeGroupDAO {

	public AttributeGroupDAO() {
	}

	public void saveOrUpdateAttributeGroupList(List<AttributeGroup> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
