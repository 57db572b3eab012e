/*
 * Checks the cron job explorer through its UI, against an in-memory Derby database. Adding a job
 * is refused unless the current terminal is the master. On the master, an added job is saved
 * through CronJobDAO, registered with the default Quartz scheduler and listed in the explorer's
 * table. Deleting it through the same editor dialog removes it from all three.
 */
package com.telvelix.bo.ui.explorer;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.main.Application;
import com.telvelix.model.CronJob;
import com.telvelix.model.dao.CronJobDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.ui.views.CronJobSchedulerDialog;

class CronJobScheduleExplorerTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:cronexplorer;create=true", "app", "");
	}

	/**
	 * Clicks the explorer button, then polls until a CronJobSchedulerDialog shows and returns the
	 * first one found.
	 */
	private static CronJobSchedulerDialog openedDialog(CronJobScheduleExplorer explorer, String button) throws Exception {
		click(explorer, button);
		CronJobSchedulerDialog[] dialog = new CronJobSchedulerDialog[1];
		waitUntil(() -> (dialog[0] = (CronJobSchedulerDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof CronJobSchedulerDialog && w.isShowing())
				.findFirst().orElse(null)) != null);
		return dialog[0];
	}

	@Test
	void addSavesAndSchedulesTheJobAndDeleteRemovesBothOnlyOnTheMasterTerminal() throws Exception {
		CronJobScheduleExplorer[] explorer = new CronJobScheduleExplorer[1];
		onEdt(() -> explorer[0] = new CronJobScheduleExplorer());
		// With the master flag cleared, Add shows message CronJobScheduleExplorer.0 instead of the
		// editor.
		DataProvider.get().getCurrentTerminal().setMasterTerminal(false);
		click(explorer[0], POSConstants.ADD);
		assertEquals(Messages.getString("CronJobScheduleExplorer.0"), closeMessageBox());
		DataProvider.get().getCurrentTerminal().setMasterTerminal(true);

		CronJobSchedulerDialog dialog = openedDialog(explorer[0], POSConstants.ADD);
		onEdt(() -> {
			// The fields are told apart only by their column widths (25 for the name, 28 for the
			// email), and the combo by EVERY as its fourth entry. The dialog holds a single
			// IntegerTextField.
			find(dialog, JTextField.class, f -> f.getColumns() == 25).setText("Daily mail");
			find(dialog, JComboBox.class, c -> "EVERY".equals(c.getItemAt(3))).setSelectedItem("EVERY");
			find(dialog, IntegerTextField.class, f -> true).setText("2");
			find(dialog, JTextField.class, f -> f.getColumns() == 28).setText("owner@example.com");
		});
		click(dialog, POSConstants.ADD);
		JTable table = find(explorer[0], JTable.class, t -> true);
		waitUntil(() -> table.getRowCount() == 1);
		CronJob job = CronJobDAO.getInstance().findAll().get(0);
		// EVERY with an interval of 2 is stored as 2:-1 and shown in table column 2 as 2 HOUR.
		assertEquals("2:-1", job.getExecutionTime());
		assertEquals("{\"EMAIL\":\"owner@example.com\"}", job.getProperties());
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		// The Quartz key uses the job's id as its name and its jobId as its group.
		JobKey key = JobKey.jobKey(job.getId(), job.getJobId());
		assertTrue(scheduler.checkExists(key));
		assertEquals("2 HOUR", table.getValueAt(0, 2));

		onEdt(() -> table.setRowSelectionInterval(0, 0));
		// Delete opens the editor for the selected row, and that dialog's own Delete button
		// commits the removal.
		CronJobSchedulerDialog deleteDialog = openedDialog(explorer[0], POSConstants.DELETE);
		click(deleteDialog, POSConstants.DELETE);
		waitUntil(() -> table.getRowCount() == 0);
		assertTrue(CronJobDAO.getInstance().findAll().isEmpty());
		assertFalse(scheduler.checkExists(key));
	}
}
