package com.telvelix.model.dao;

public class AttributeGroupDAO extends BaseAttributeGroupDAO {

	public AttributeGroupDAO() {
	}
}
