package com.telvelix.model.dao;

import com.telvelix.model.PackagingUnit;

public class PackagingUnitDAO extends _RootDAO {
	private static PackagingUnitDAO instance;

	public static PackagingUnitDAO getInstance() {
		if (instance == null)
			instance = new PackagingUnitDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PackagingUnit.class;
	}
}
