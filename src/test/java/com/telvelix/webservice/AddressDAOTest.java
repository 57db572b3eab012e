/*
 * Checks how AddressDAO.saveOrUpdateAddressList merges downloaded addresses into an in-memory
 * Derby database. New ids are inserted with version 0 and a sync time, a download older than the
 * stored row is ignored, and a newer one is copied onto the stored row, raising its version.
 */
package com.telvelix.webservice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.Address;
import com.telvelix.model.dao.AddressDAO;

class AddressDAOTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:address;create=true", "app", "");
	}

	private static Address address(String id, String name, long updated) {
		Address address = new Address(id);
		address.setName(name);
		address.setLastUpdateTime(new Date(updated));
		// Every downloaded row carries version 7, so the asserts show that the stored version is
		// counted locally and not taken from the download.
		address.setVersion(7);
		return address;
	}

	@Test
	void downloadedAddressesAreInsertedOrCopiedOntoNewerStoredRowsOnly() throws Exception {
		AddressDAO dao = AddressDAO.getInstance();
		dao.saveOrUpdateAddressList(Arrays.asList(address("a", "first", 2000000), address("b", "second", 2000000)), false, true);
		Address stored = dao.get("a");
		assertEquals("first", stored.getName());
		assertEquals(0, stored.getVersion());
		assertNotNull(stored.getLastSyncTime());

		// "a" arrives at 1000000, older than its stored 2000000, so it keeps "first". "b" arrives
		// at 3000000, which is newer, so it is overwritten and goes from version 0 to 1.
		dao.saveOrUpdateAddressList(Arrays.asList(address("a", "stale", 1000000), address("b", "newer", 3000000)), false, true);
		assertEquals("first", dao.get("a").getName());
		Address updated = dao.get("b");
		assertEquals("newer", updated.getName());
		assertEquals(1, updated.getVersion());
	}
}
