/*
 * Adds and deletes rows in the sales area and shift explorers the way a user would: through the
 * Add button, the BeanEditorDialog it opens and the Save button. Results are checked in the DAOs
 * and the tables. The database is an in-memory Derby one shared by both tests, which create
 * different kinds of rows.
 */
package com.telvelix.bo.ui.explorer;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.POSConstants;
import com.telvelix.main.Application;
import com.telvelix.model.MenuShift;
import com.telvelix.model.SalesArea;
import com.telvelix.model.Shift;
import com.telvelix.model.dao.MenuShiftDAO;
import com.telvelix.model.dao.SalesAreaDAO;
import com.telvelix.model.dao.ShiftDAO;
import com.telvelix.ui.dialog.BeanEditorDialog;

class ExplorerJobsTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:explorers;create=true", "app", "");
	}

	/**
	 * Polls until a BeanEditorDialog shows. If several show, the last one found in the window list
	 * wins.
	 */
	static BeanEditorDialog editorDialog() throws Exception {
		BeanEditorDialog[] dialog = new BeanEditorDialog[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof BeanEditorDialog && window.isShowing()) {
					dialog[0] = (BeanEditorDialog) window;
				}
			}
			return dialog[0] != null;
		});
		return dialog[0];
	}

	/** Adds a row through the explorer's Add button and its editor, typing the name. */
	static void add(java.awt.Container explorer, String name) throws Exception {
		// Counts the rows before clicking Add, then waits for exactly one more. The name goes into
		// the first JTextField found, so the editor's name field must come first in component
		// order.
		JXTable table = find(explorer, JXTable.class, t -> true);
		int rows = table.getRowCount();
		click(explorer, POSConstants.ADD);
		BeanEditorDialog dialog = editorDialog();
		onEdt(() -> find(dialog, JTextField.class, f -> true).setText(name));
		click(dialog, POSConstants.SAVE_BUTTON_TEXT);
		waitUntil(() -> table.getRowCount() == rows + 1);
	}

	@Test
	void salesAreaIsSavedAndDeletedAndANamelessOneRefused() throws Exception {
		SalesAreaExplorer[] explorer = new SalesAreaExplorer[1];
		onEdt(() -> explorer[0] = new SalesAreaExplorer());
		click(explorer[0], POSConstants.ADD);
		BeanEditorDialog dialog = editorDialog();
		// Saving with no name shows NAME_REQUIRED and leaves the editor open, so the same dialog
		// is reused below.
		click(dialog, POSConstants.SAVE_BUTTON_TEXT);
		assertEquals(POSConstants.NAME_REQUIRED, closeMessageBox());
		onEdt(() -> find(dialog, JTextField.class, f -> true).setText("Patio"));
		click(dialog, POSConstants.SAVE_BUTTON_TEXT);
		// A successful save closes the editor.
		waitUntil(() -> !dialog.isShowing());
		assertEquals("Patio", ((SalesArea) SalesAreaDAO.getInstance().findAll().get(0)).getName());

		JXTable table = find(explorer[0], JXTable.class, t -> true);
		waitUntil(() -> table.getRowCount() == 1);
		assertEquals("Patio", table.getValueAt(0, 0));
		onEdt(() -> table.setRowSelectionInterval(0, 0));
		click(explorer[0], POSConstants.DELETE);
		// Waits for the delete confirmation box and keeps the last option pane found.
		JOptionPane[] pane = new JOptionPane[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					pane[0] = find((JDialog) window, JOptionPane.class, p -> true);
				}
			}
			return pane[0] != null;
		});
		// setValue(YES_OPTION) answers the confirmation just as pressing Yes would.
		onEdt(() -> pane[0].setValue(JOptionPane.YES_OPTION));
		waitUntil(() -> table.getRowCount() == 0);
		assertTrue(SalesAreaDAO.getInstance().findAll().isEmpty());
	}

	@Test
	void shiftAndMenuShiftAreSavedFromTheirTabs() throws Exception {
		ShiftExplorer[] explorer = new ShiftExplorer[1];
		onEdt(() -> explorer[0] = new ShiftExplorer());
		// BusinessHourExplorer and MenuShiftExplorer are found as panels inside ShiftExplorer, and
		// add() works on each one on its own.
		add(find(explorer[0], BusinessHourExplorer.class, e -> true), "Morning");
		add(find(explorer[0], MenuShiftExplorer.class, e -> true), "Breakfast");
		assertEquals("Morning", ((Shift) ShiftDAO.getInstance().findAll().get(0)).getName());
		assertEquals("Breakfast", ((MenuShift) MenuShiftDAO.getInstance().findAll().get(0)).getName());
		assertEquals("Morning", find(find(explorer[0], BusinessHourExplorer.class, e -> true), JXTable.class, t -> true).getValueAt(0, 0));
	}
}
