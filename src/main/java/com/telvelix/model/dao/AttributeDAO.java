package com.telvelix.model.dao;

public class AttributeDAO extends BaseAttributeDAO {

	public AttributeDAO() {
	}
}
