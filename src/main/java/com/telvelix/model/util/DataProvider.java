package com.telvelix.model.util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import com.telvelix.config.AppConfig;
import com.telvelix.model.Course;
import com.telvelix.model.OrderType;
import com.telvelix.model.Store;
import com.telvelix.model.Terminal;
import com.telvelix.model.User;
import com.telvelix.model.dao.CourseDAO;
import com.telvelix.model.dao.OrderTypeDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.TerminalDAO;
import com.telvelix.model.dao.UserDAO;

/**
 * The store and this terminal, loaded once at start and kept for the rest of the program.
 */
public class DataProvider {
	/**
	 * Created eagerly with the class, so get never returns null. The store and terminal stay null
	 * until initialize runs.
	 */
	private static final DataProvider instance = new DataProvider();

	private Store store;
	private Terminal currentTerminal;

	public static DataProvider get() {
		return instance;
	}

	/**
	 * Loads the store and this terminal; a terminal that the database does not hold yet is
	 * created, and its id is kept in app.config.
	 */
	public void initialize() {
		// The store is null when the database holds no store row.
		refreshStore();
		String terminalId = AppConfig.getString("terminal_id"); //$NON-NLS-1$
		// A terminal_id that is not a number makes Integer.valueOf throw a NumberFormatException.
		currentTerminal = terminalId == null ? null : TerminalDAO.getInstance().get(Integer.valueOf(terminalId));
		if (currentTerminal == null) {
			// An id from app.config is reused. Otherwise a random id from 1 to Integer.MAX_VALUE -
			// 1 is drawn. The name counts the stored terminals, so with two already stored this
			// one is named Terminal 3.
			List<Terminal> terminals = TerminalDAO.getInstance().findAll();
			// A random id, so terminals that sync through the cloud from their own databases differ.
			int id = terminalId != null ? Integer.parseInt(terminalId) : new SecureRandom().nextInt(Integer.MAX_VALUE - 1) + 1;
			currentTerminal = new Terminal(id);
			currentTerminal.setName("Terminal " + (terminals.size() + 1)); //$NON-NLS-1$
			currentTerminal.setActive(true);
			// Only the first terminal in an empty table becomes the master.
			currentTerminal.setMasterTerminal(terminals.isEmpty());
			// Saved in its own transaction before the id goes into app.config, so a failed save
			// leaves the config unchanged.
			TerminalDAO.getInstance().save(currentTerminal);
			AppConfig.put("terminal_id", String.valueOf(id)); //$NON-NLS-1$
		}
	}

	public Store getStore() {
		return store;
	}

	public void refreshStore() {
		// Replaces the kept store. getStore returns the old one until this is called.
		store = StoreDAO.getRestaurant();
	}

	public Terminal getCurrentTerminal() {
		return currentTerminal;
	}

	public OrderType getOrderType(String id) {
		return (OrderType) OrderTypeDAO.getInstance().get(OrderType.class, id);
	}

	public User getUserById(String id) {
		return UserDAO.getInstance().get(id);
	}

	/**
	 * All courses, in a new list the caller may sort.
	 */
	public List<Course> getCourses() {
		// A copy, so sorting it leaves the DAO's list untouched.
		return new ArrayList<Course>(CourseDAO.getInstance().findAll());
	}

	public Course getCourse(String id) {
		return (Course) CourseDAO.getInstance().get(Course.class, id);
	}
}
