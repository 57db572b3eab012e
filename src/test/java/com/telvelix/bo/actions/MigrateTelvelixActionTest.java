/*
 * Drives the migrate action end to end through its Swing dialogs. The source is an in-memory Derby
 * database built from the old-database.sql script, and the program's own database at DESTINATION
 * receives the migrated rows. The action runs on the event thread, while the test thread fills the
 * configuration dialog and answers each box through SwingTestSupport. The results are then read
 * back with plain JDBC.
 */
package com.telvelix.bo.actions;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.main.Application;
import com.telvelix.model.User;
import com.telvelix.model.UserType;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.util.AESencrp;
import com.telvelix.util.datamigrate.MigrateDatabaseConfigurationDialog;

/**
 * Order matters. Test 1 asserts that the destination still holds only My Store, and test 2 then
 * overwrites it with the source rows.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MigrateTelvelixActionTest {
	/**
	 * This URL has no ;create=true, so rows() connects to the database that openDatabases created.
	 */
	private static final String DESTINATION = "jdbc:derby:memory:migratedest"; //$NON-NLS-1$

	@BeforeAll
	static void openDatabases() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, DESTINATION + ";create=true", "app", "");
		// The PIN 1111 must work on the fresh destination. Test 1 switches away from this user and
		// back to it.
		assertTrue(Application.getInstance().login("1111"));
		String sql = new String(MigrateTelvelixActionTest.class.getResourceAsStream("/old-database.sql").readAllBytes(), StandardCharsets.UTF_8);
		try (Connection connection = DriverManager.getConnection("jdbc:derby:memory:migratesource;create=true", "app", "");
				Statement statement = connection.createStatement()) {
			// Strips every -- to end of line, then splits on each semicolon. A -- or ; inside a
			// quoted value in the script would therefore cut a statement apart. Blank pieces, such
			// as the one after the last semicolon, are skipped.
			for (String command : sql.replaceAll("--.*", "").split(";")) {
				if (!command.isBlank()) {
					statement.execute(command);
				}
			}
		}
	}

	/** Starts the action and fills its configuration dialog with two Derby databases of user app. */
	private static void startMigration(String sourceName, String destinationName) throws Exception {
		// invokeLater keeps the modal configuration dialog from blocking the test thread.
		SwingUtilities.invokeLater(() -> new MigrateTelvelixAction().actionPerformed(null));
		MigrateDatabaseConfigurationDialog[] dialog = new MigrateDatabaseConfigurationDialog[1];
		// The assignment inside the condition captures the dialog. The != null test is always true
		// once the earlier checks pass.
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof MigrateDatabaseConfigurationDialog
				&& (dialog[0] = (MigrateDatabaseConfigurationDialog) w) != null));
		List<JTextField> fields = new ArrayList<>(); // host, port, name, user, password of the source, then of the destination
		collectFields(dialog[0], fields);
		// Indices 2 and 3 are the source name and user; 7 and 8 are the destination name and user.
		// Host, port and password keep the dialog's defaults.
		onEdt(() -> {
			fields.get(2).setText(sourceName);
			fields.get(3).setText("app");
			fields.get(7).setText(destinationName);
			fields.get(8).setText("app");
		});
		click(dialog[0], Messages.getString("MigrateDatabaseConfigurationDialog.Ok"));
	}

	/**
	 * Walks depth-first in component order and does not descend into a JTextField itself. The
	 * index order used in startMigration depends on this order.
	 */
	private static void collectFields(Container container, List<JTextField> fields) {
		for (Component component : container.getComponents()) {
			if (component instanceof JTextField) {
				fields.add((JTextField) component);
			}
			else if (component instanceof Container) {
				collectFields((Container) component, fields);
			}
		}
	}

	/**
	 * Returns the first showing option pane of the given option type, or null. This tells a yes/no
	 * confirmation apart from a plain DEFAULT_OPTION message box.
	 */
	private static JOptionPane showingPane(int optionType) {
		for (Window window : Window.getWindows()) {
			JOptionPane pane = window.isShowing() && window instanceof JDialog ? find((JDialog) window, JOptionPane.class, p -> p.getOptionType() == optionType) : null;
			if (pane != null) {
				return pane;
			}
		}
		return null;
	}

	/**
	 * Opens a new connection per call. Columns are joined with |, and String.valueOf turns an SQL
	 * NULL into the text null.
	 */
	private static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection(DESTINATION, "app", ""); ResultSet resultSet = connection.createStatement().executeQuery(sql)) {
			while (resultSet.next()) {
				List<String> values = new ArrayList<>();
				for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
					values.add(String.valueOf(resultSet.getObject(i)));
				}
				rows.add(String.join("|", values));
			}
		}
		return rows;
	}

	@Test
	@Order(1)
	void theSameDatabaseTwiceAMissingSourceAndAUserWithoutPermissionAreRefused() throws Exception {
		// Using the same database as both source and destination is refused at once, with message
		// 7.
		startMigration("memory:migratedest", "memory:migratedest");
		assertEquals(Messages.getString("MigrateTelvelixAction.7"), closeMessageBox());
		// A missing source still asks for confirmation. Only after yes does the error box name the
		// source URL.
		startMigration("memory:nosuchsource", "memory:migratedest");
		waitUntil(() -> showingPane(JOptionPane.YES_NO_OPTION) != null);
		onEdt(() -> showingPane(JOptionPane.YES_NO_OPTION).setValue(JOptionPane.YES_OPTION));
		assertTrue(closeMessageBox().contains("memory:nosuchsource"));
		// The failed attempts must leave the destination untouched.
		assertEquals(List.of("My Store"), rows("SELECT NAME FROM STORE"));

		// A new user type with no permissions is created, with a user whose stored password is the
		// encrypted PIN 7777.
		UserType cashier = new UserType();
		cashier.setName("Cashier");
		GenericDAO.getInstance().save(cashier);
		User user = new User();
		user.setPassword(AESencrp.encrypt("7777"));
		user.setType(cashier);
		GenericDAO.getInstance().save(user);
		assertTrue(Application.getInstance().login("7777"));
		SwingUtilities.invokeLater(() -> new MigrateTelvelixAction().actionPerformed(null));
		// The action stops at the permission check, before any configuration dialog opens.
		assertEquals(Messages.getString("PosAction.NoPermission"), closeMessageBox());
		// Logs back in as 1111 so that test 2 runs with permission.
		assertTrue(Application.getInstance().login("1111"));
	}

	@Test
	@Order(2)
	void theDestinationHoldsExactlyTheSourceRowsUnderTheNewNames() throws Exception {
		startMigration("memory:migratesource", "memory:migratedest");
		waitUntil(() -> showingPane(JOptionPane.YES_NO_OPTION) != null);
		onEdt(() -> showingPane(JOptionPane.YES_NO_OPTION).setValue(JOptionPane.YES_OPTION));
		// Polls every 100 ms, for up to 600000 ms (ten minutes), until a DEFAULT_OPTION pane
		// appears, which marks the end of the migration.
		for (long end = System.currentTimeMillis() + 600000; showingPane(JOptionPane.DEFAULT_OPTION) == null; Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, "the migration did not end"); // Derby's metadata is slow after each ALTER
		}
		// the data is migrated; the restart is stopped where it would start the new process, so this JVM runs on
		Policy policy = Policy.getPolicy();
		// This policy grants every permission, so installing the security manager blocks nothing
		// except checkExec, which always throws.
		Policy.setPolicy(new Policy() {
			@Override
			public boolean implies(ProtectionDomain domain, Permission permission) {
				return true;
			}
		});
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExec(String command) {
				throw new SecurityException("restart"); //$NON-NLS-1$
			}
		});
		try {
			// The first box must be message 10. The second must end with restart, the text thrown
			// from checkExec.
			assertEquals(Messages.getString("MigrateTelvelixAction.10"), closeMessageBox());
			assertTrue(closeMessageBox().endsWith("restart"));
		} finally {
			// Restoring these in finally keeps later code in this JVM free of the manager even if
			// an assertion fails.
			System.setSecurityManager(null);
			Policy.setPolicy(policy);
		}
		assertEquals(List.of("1|Old Corner Cafe|12 Market Street"), rows("SELECT ID, NAME, ADDRESS_LINE1 FROM STORE"));
		// Passwords are compared against AESencrp.encrypt of the plain PIN, so they must arrive in
		// encrypted form.
		assertEquals(List.of("101|Ann|" + AESencrp.encrypt("1111") + "|false", "102|Bob|" + AESencrp.encrypt("3333") + "|false"),
				rows("SELECT ID, FIRST_NAME, USER_PASS, CLOCKED_IN FROM USERS ORDER BY ID"));
		assertEquals(List.of("sauces|sauces", "sides|sides"), rows("SELECT ID, NAME FROM MODIFIER_GROUP ORDER BY ID"));
		assertEquals(List.of("1|TAKE OUT|false", "2|BAR TAB|true"), rows("SELECT ID, NAME, BAR_TAB FROM ORDER_TYPE ORDER BY ID"));
		// TERMINAL and USER_TYPE must end up empty after the migration.
		assertEquals(List.of(), rows("SELECT ID FROM TERMINAL"));
		assertEquals(List.of(), rows("SELECT ID FROM USER_TYPE"));
	}
}
