/*
 * Checks DepartmentDAO. A local save stamps its own update time and leaves the sync time empty.
 * saveOrUpdateDepartments inserts unknown ids with version 0 and the server's update time, and it
 * overwrites a stored row only when the downloaded update time is later, bumping the local version
 * by one.
 */
package com.telvelix.webservice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.Department;
import com.telvelix.model.dao.DepartmentDAO;

class BulkMergeTest {
	private static final DepartmentDAO dao = DepartmentDAO.getInstance();

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:bulkmerge;create=true", "app", "");
	}

	/**
	 * A null update time lets the local save show that it fills in its own stamp.
	 */
	private static Department department(String id, String name, Date updated) {
		Department department = new Department(id);
		department.setName(name);
		department.setLastUpdateTime(updated);
		department.setVersion(5);
		return department;
	}

	private static Department stored(String id) {
		return (Department) dao.get(Department.class, id);
	}

	@Test
	void localSavesAreStampedAndDownloadedRowsMergeByIdWhenNewer() throws Exception {
		dao.save(department("local", "bar", null));
		Date localTime = stored("local").getLastUpdateTime();
		long localVersion = stored("local").getVersion();
		assertNotNull(localTime);
		assertNull(stored("local").getLastSyncTime());

		Date serverTime = new Date(localTime.getTime() + 60000);
		// The "stale" copy is one millisecond older than the stored row, so "local" keeps "bar";
		// "new" is unknown and is inserted as it came.
		dao.saveOrUpdateDepartments(List.of(department("local", "stale", new Date(localTime.getTime() - 1)), department("new", "kitchen", serverTime)), false, true);
		assertEquals("bar", stored("local").getName());
		Department inserted = stored("new");
		assertEquals(0, inserted.getVersion());
		assertEquals(serverTime, inserted.getLastUpdateTime());
		assertNotNull(inserted.getLastSyncTime());

		dao.saveOrUpdateDepartments(List.of(department("local", "terrace", serverTime)), false, true);
		Department updated = stored("local");
		assertEquals("terrace", updated.getName());
		// The version grows from the value stored locally, not from the 5 set on the downloaded
		// row.
		assertEquals(localVersion + 1, updated.getVersion());
		assertEquals(serverTime, updated.getLastUpdateTime());
	}
}
