/*
 * Checks first start-up against a fresh in-memory database, and checks login. Opening the database
 * creates exactly one store, terminal, user and store session. Opening the same database again
 * must add none, and the application must then point at the stored store and terminal. Login
 * succeeds only for the matching key and yields a user with administrative permission.
 */
package com.telvelix.main;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.model.Store;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Terminal;
import com.telvelix.model.User;
import com.telvelix.model.UserPermission;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.TerminalDAO;
import com.telvelix.model.util.DataProvider;

class StartTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:start;create=true", "app", "");
	}

	/**
	 * Counts the rows of any mapped class through an anonymous GenericDAO whose reference class is
	 * the given type.
	 */
	private static int count(Class<?> type) {
		return new GenericDAO() {
			@Override
			public Class getReferenceClass() {
				return type;
			}
		}.findAll().size();
	}

	@Test
	void firstStartCreatesTheDefaultRowsAndASecondStartAddsNone() throws Exception {
		assertNotNull(DataProvider.get().getStore());
		assertNotNull(DataProvider.get().getCurrentTerminal());
		// Initialises the same named database a second time while it still holds the rows from the
		// first start.
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:start;create=true", "app", "");
		for (Class<?> type : new Class<?>[] { Store.class, Terminal.class, User.class, StoreSession.class }) {
			// The type's simple name is the failure message, so a failed count names the table.
			assertEquals(1, count(type), type.getSimpleName());
		}
		assertEquals(StoreDAO.getRestaurant(), Application.getInstance().getStore());
		assertEquals(TerminalDAO.getInstance().findAll().get(0), Application.getInstance().getTerminal());
	}

	@Test
	void loginFindsTheAdministratorByKeyAndRefusesAWrongKey() {
		// A wrong key returns false without throwing, and the right key then still logs in.
		assertFalse(Application.getInstance().login("9999"));
		assertTrue(Application.getInstance().login("1111"));
		User user = Application.getCurrentUser();
		assertTrue(user.hasPermission(UserPermission.PERFORM_ADMINISTRATIVE_TASK));
	}
}
