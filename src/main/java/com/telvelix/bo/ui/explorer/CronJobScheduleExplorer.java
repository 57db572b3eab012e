/*
 * Shows the stored cron jobs in a read-only table with a name search, and lets the user add, edit
 * or delete a job through a CronJobSchedulerDialog. All parts share the cronJobs list. The inner
 * table model reads that list by row index. The search panel and the three buttons change the list
 * in place and then notify the model or repaint the table. Each button first checks that the
 * current terminal reports itself as the master terminal, and shows an error and stops if it does
 * not.
 */
package com.telvelix.bo.ui.explorer;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PosLog;
import com.telvelix.model.CronJob;
import com.telvelix.model.dao.CronJobDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.PosTableRenderer;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.views.CronJobSchedulerDialog;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

public class CronJobScheduleExplorer extends TransparentPanel {
	private JTextField searchField;

	/**
	 * Backs the table model directly, so list position equals table row; it is filled once in
	 * createTable and later refilled in place by searchJobs.
	 */
	private List<CronJob> cronJobs;

	private CronJobScheduleExplorerTableModel tableModel;

	private JTable table;

	public CronJobScheduleExplorer() {
		setLayout(new BorderLayout(5, 5));
		add(createSearchPanel(), BorderLayout.NORTH);
		add(new JScrollPane(createTable()), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createButtonPanel() {

		JButton btnAdd = new JButton(POSConstants.ADD);
		btnAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Scheduling changes are only allowed from the master terminal; the same guard
				// opens the edit and delete handlers.
				if (!DataProvider.get().getCurrentTerminal().isMasterTerminal()) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("CronJobScheduleExplorer.0"));
					return;
				}
				try {
					CronJobSchedulerDialog dialog = new CronJobSchedulerDialog();
					// A JButton's action command defaults to its label, so the dialog's operation
					// button reads the same as the clicked button.
					dialog.setOperationButtonText(e.getActionCommand());
					// Passes no existing job, whereas edit and delete pass the selected row's job.
					dialog.renderCronJobPlugins(null);
					dialog.open();
					// The new job joins the table only when the dialog was not canceled and
					// reports a schedule; addJob appends it and fires an insert event.
					if (!dialog.isCanceled() && dialog.isScheduled()) {
						tableModel.addJob(dialog.getScheduledCronJob());
					}
				}
				catch (Exception e1) {
					PosLog.error(getClass(), e1);
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), e1.getMessage(), e1);
				}

			}
		});

		JButton editBtn = new JButton(POSConstants.EDIT);
		editBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!DataProvider.get().getCurrentTerminal().isMasterTerminal()) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("CronJobScheduleExplorer.1"));
					return;
				}
				try {
					int row = table.getSelectedRow();

					if (row < 0) {
						POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("SelectToEdit"));
						return;
					}
					CronJobSchedulerDialog dialog = new CronJobSchedulerDialog();
					dialog.setOperationButtonText(e.getActionCommand());
					// No row sorter is installed, so the selected view row indexes cronJobs
					// directly.
					dialog.renderCronJobPlugins(cronJobs.get(table.getSelectedRow()));
					dialog.open();
					if (!dialog.isCanceled() && dialog.isReScheduled()) {
						// The old entry is removed from its position and the rescheduled job is
						// appended, so an edited job moves to the last row.
						cronJobs.remove(table.getSelectedRow());
						cronJobs.add(dialog.getReScheduledCronJob());
						table.repaint();
					}

				}
				catch (Exception e1) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), e1.getMessage(), e1);
				}
			}
		});

		JButton deleteBtn = new JButton(POSConstants.DELETE);
		deleteBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!DataProvider.get().getCurrentTerminal().isMasterTerminal()) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("CronJobScheduleExplorer.3"));
					return;
				}
				try {
					if (table.getSelectedRow() < 0) {
						POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("SelectToDelete"));
						return;
					}
					CronJobSchedulerDialog dialog = new CronJobSchedulerDialog();
					dialog.setOperationButtonText(e.getActionCommand());
					dialog.renderCronJobPlugins(cronJobs.get(table.getSelectedRow()));
					dialog.open();
					if (!dialog.isCanceled() && dialog.isDeleted()) {
						// deleteJob removes the job by object from the list and fires a deletion
						// for the selected index.
						tableModel.deleteJob(cronJobs.get(table.getSelectedRow()), table.getSelectedRow());
						table.repaint();
					}
				}
				catch (Exception e2) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), e2.getMessage(), e2);
				}
			}
		});

		JPanel panel = new JPanel(new MigLayout("fill", "[right][]"));
		TransparentPanel buttonPanel = new TransparentPanel();

		buttonPanel.add(btnAdd, "split 5");
		buttonPanel.add(editBtn);
		buttonPanel.add(deleteBtn);
		panel.add(buttonPanel, "");

		return panel;
	}

	private Component createTable() {

		// Loads every stored job once when the panel is built; later changes go through the
		// buttons or searchJobs.
		cronJobs = CronJobDAO.getInstance().findAll();

		tableModel = new CronJobScheduleExplorerTableModel();

		table = new JTable(tableModel);
		table.setRowHeight(PosUIManager.getSize(30));
		table.setDefaultRenderer(Object.class, new PosTableRenderer());
		return table;
	}

	/**
	 * Keeps the same list object and replaces its contents with the DAO result for the trimmed
	 * name, so the model needs no new reference.
	 */
	private void searchJobs(String jobName) {
		int size = cronJobs.size();

		// Guarded because size 0 would give the invalid range 0..-1.
		if (size > 0)
			tableModel.fireTableRowsDeleted(0, size - 1);

		cronJobs.clear();

		cronJobs.addAll(CronJobDAO.getInstance().findCronJobByJobName(jobName.trim()));
		// Tells the table that all rows changed after the list is refilled.
		tableModel.fireTableDataChanged();
		table.repaint();
	}

	private JPanel createSearchPanel() {
		JPanel searchPanel = new JPanel(new MigLayout());

		JLabel label = new JLabel(Messages.getString("CronJobScheduleExplorer.9")); //$NON-NLS-1$
		searchField = new JTextField(20);
		JButton searchButton = new JButton(Messages.getString("Search")); //$NON-NLS-1$
		JButton showAllButton = new JButton(Messages.getString("CronJobScheduleExplorer.11")); //$NON-NLS-1$

		searchField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		searchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchJobs(searchField.getText());
			}
		});
		showAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// "Show all" clears the field and searches with the empty string.
				searchField.setText(""); //$NON-NLS-1$
				searchJobs(searchField.getText());
			}
		});

		searchPanel.add(label);
		searchPanel.add(searchField, "grow");
		searchPanel.add(searchButton);
		searchPanel.add(showAllButton);

		return searchPanel;
	}

	class CronJobScheduleExplorerTableModel extends AbstractTableModel {
		/**
		 * Column order must match the case numbers in getValueAt.
		 */
		String[] columnNames = { POSConstants.NAME, POSConstants.FREQUENCY, POSConstants.TIME, POSConstants.ACTIVE };

		@Override
		public int getRowCount() {
			// Reports no rows while the list has not been assigned.
			if (cronJobs == null)
				return 0;
			return cronJobs.size();
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(int index) {
			return columnNames[index];
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		@Override
		public Object getValueAt(int row, int col) {
			if (cronJobs == null)
				return "";
			CronJob job = cronJobs.get(row);
			switch (col) {
			case 0:
				return job.getJobName();
			case 1:
				return job.getFrequency();
			case 2:
				// For example, "10:-1" shows as "10 HOUR", "-1:15" shows as "15 MINUTE", and
				// "10:30" is shown unchanged; an invalid time gives null.
				if (job.isExecutionTimeValid()) {
					// execution time is "hour:minute"; -1 in one part means the other part is an interval
					int time;
					time = Integer.parseInt(job.getExecutionTime().split(":")[0]);
					if (time == -1)
						return job.getExecutionTime().split(":")[1] + " MINUTE";
					time = Integer.parseInt(job.getExecutionTime().split(":")[1]);
					if (time == -1)
						return job.getExecutionTime().split(":")[0] + " HOUR";
					return job.getExecutionTime();
				}
				return null;
			case 3:
				// Returns the boolean flag, boxed as a Boolean.
				return job.isActive();
			}
			return null;
		}

		/**
		 * The size read before adding is the new row's index; with 3 jobs, the job lands at index
		 * 3 and rows 3..3 are reported inserted.
		 */
		public void addJob(CronJob job) {
			int size = cronJobs.size();
			cronJobs.add(job);
			fireTableRowsInserted(size, size);
		}

		/**
		 * The list removes the first element equal to job, while the event uses the given index,
		 * so the caller must pass the job's own row.
		 */
		public void deleteJob(CronJob job, int index) {
			cronJobs.remove(job);
			fireTableRowsDeleted(index, index);
		}
	}

}
