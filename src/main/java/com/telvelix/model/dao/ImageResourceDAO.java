/*
 * Lazily created single DAO bound to ImageResource, offering a batch save that hands the list and
 * flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.ImageResource;

public class ImageResourceDAO extends _RootDAO {
	private static ImageResourceDAO instance;

	public static ImageResourceDAO getInstance() {
		// Created once on first request and reused after that.
		if (instance == null)
			instance = new ImageResourceDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ImageResource.class;
	}

	public void saveOrUpdateImageResourceList(List<ImageResource> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
