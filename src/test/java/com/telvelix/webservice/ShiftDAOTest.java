/*
 * Checks ShiftDAO.findByName on an in-memory Derby database: a saved name returns its shift, a
 * PriceShift comes back as that subclass, and an unknown name gives null.
 */
package com.telvelix.webservice;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.PriceShift;
import com.telvelix.model.Shift;
import com.telvelix.model.dao.ShiftDAO;

class ShiftDAOTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:shiftdao;create=true", "app", "");
	}

	@Test
	void findByNameGivesTheShiftOfItsKindOrNull() {
		Shift lunch = new Shift();
		lunch.setName("Lunch");
		PriceShift happyHour = new PriceShift();
		happyHour.setName("Happy hour");
		ShiftDAO.getInstance().save(lunch);
		ShiftDAO.getInstance().save(happyHour);

		assertEquals(lunch, ShiftDAO.getInstance().findByName("Lunch"));
		// Both kinds are found through the same finder, so the result must keep its subclass.
		assertTrue(ShiftDAO.getInstance().findByName("Happy hour") instanceof PriceShift);
		assertNull(ShiftDAO.getInstance().findByName("Dinner"));
	}
}
