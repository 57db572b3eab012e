/*
 * Back-office panel that pages through store sessions and filters them by date range. For the
 * selected session it opens a report or a drawer and staff bank history dialog, or uploads it
 * through PosWebService. Paging state lives in the BeanTableModel: the constructor sets the total
 * row count, and refreshPage has StoreSessionDAO load rows for the model's current index, then
 * updates the status label and the paging buttons. A date search replaces the rows with every
 * match and turns paging off; only the constructor and the paging buttons call refreshPage.
 */
package com.telvelix.bo.ui.explorer;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.actions.StoreSessionReportAction;
import com.telvelix.bo.actions.PosProgressDialog;
import com.telvelix.bo.ui.BOMessageDialog;
import com.telvelix.main.Application;
import com.telvelix.model.StoreSession;
import com.telvelix.model.dao.StoreSessionDAO;
import com.telvelix.model.util.DateUtil;
import com.telvelix.swing.BeanTableModel;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.DrawerAndStaffBankReportHistoryDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.util.UiUtil;
import com.telvelix.util.POSUtil;
import com.telvelix.webservice.PosWebService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;

public class StoreSessionExplorer extends TransparentPanel {
	private JXTable table;
	private BeanTableModel<StoreSession> tableModel;

	private JButton previousButton;
	private JButton nextButton;
	private JButton uploadButton;
	private JLabel statusLabel;

	private JXDatePicker startDatePicker;
	private JXDatePicker endDatePicker;

	/**
	 * Used by the model's getValueAt for the open and close time columns; gives day, short month
	 * name, year and a 12-hour time with AM/PM marker.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");

	public StoreSessionExplorer() {
		initComponents();

		// initComponents must run first because it creates tableModel; the total set here is the
		// cap refreshPage applies to the page end.
		tableModel.setNumRows(StoreSessionDAO.getInstance().rowCount());
		refreshPage();
	}

	private void initComponents() {
		// Columns 0 and 1 return formatted strings instead of raw dates. Column 0 expects the open
		// time to be set; a missing close time falls through to the default property value.
		tableModel = new BeanTableModel<StoreSession>(StoreSession.class, 10) {
			public Object getValueAt(int rowIndex, int columnIndex) {
				if (columnIndex == 0) {
					return dateFormat.format(tableModel.getRow(rowIndex).getOpenTime());
				}
				else if (columnIndex == 1) {
					if (tableModel.getRow(rowIndex).getCloseTime() != null)
						return dateFormat.format(tableModel.getRow(rowIndex).getCloseTime());
				}

				return super.getValueAt(rowIndex, columnIndex);
			}
		};
		tableModel.addColumn(Messages.getString("OPEN_TIME"), "openTime"); //$NON-NLS-1$ //$NON-NLS-2$
		tableModel.addColumn(Messages.getString("CLOSE_TIME"), "closeTime"); //$NON-NLS-1$ //$NON-NLS-2$
		tableModel.addColumn(Messages.getString("OPENED_BY"), "openedBy"); //$NON-NLS-1$ //$NON-NLS-2$
		tableModel.addColumn(Messages.getString("CLOSED_BY"), "closedBy"); //$NON-NLS-1$ //$NON-NLS-2$

		previousButton = new JButton(Messages.getString("StoreSessionExplorer.5")); //$NON-NLS-1$
		nextButton = new JButton(Messages.getString("StoreSessionExplorer.6")); //$NON-NLS-1$
		statusLabel = new JLabel();
		table = new JXTable(tableModel);
		// With sorting off, view rows stay in the order the DAO loaded them for the page.
		table.setSortable(false);
		table.setDefaultRenderer(Object.class, new TableRenderer());
		table.setRowHeight(PosUIManager.getSize(30));
		// A double click opens the same report as the Report button.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					showReport();
				}
			}
		});

		previousButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Moves the model's current index back a page and reloads; refreshPage disables
				// this button when there is no previous page.
				tableModel.setCurrentRowIndex(tableModel.getPreviousRowIndex());
				refreshPage();
			}

		});

		nextButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same as the previous button, moving forward instead.
				tableModel.setCurrentRowIndex(tableModel.getNextRowIndex());
				refreshPage();
			}

		});

		setLayout(new BorderLayout(5, 5));

		add(new JScrollPane(table));
		add(createButtonPanel(), BorderLayout.SOUTH);
		add(createSearchPanel(), BorderLayout.NORTH);

		resizeColumnWidth(table);
	}

	private JPanel createSearchPanel() {
		JPanel panel = new JPanel();
		// Seven columns with a gap of 15 after each pair; the five components fill the first five
		// cells in the order they are added.
		panel.setLayout(new MigLayout("", "[][]15[][]15[][]15[]", "[]5[]"));

		try {

			JLabel labelFromDate = new JLabel(POSConstants.START_DATE + ":");

			startDatePicker = UiUtil.getCurrentMonthStart();
			JLabel labelToDate = new JLabel(POSConstants.END_DATE + ":");
			endDatePicker = UiUtil.getCurrentMonthEnd();
			JButton btnSearch = new JButton();
			btnSearch.setText(POSConstants.SEARCH_ITEM_BUTTON_TEXT);
			btnSearch.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					searchSessions();

				}

			});
			panel.add(labelFromDate);
			panel.add(startDatePicker);
			panel.add(labelToDate);
			panel.add(endDatePicker);
			panel.add(btnSearch);

		} catch (Throwable t) {
			BOMessageDialog.showError(POSConstants.ERROR_MESSAGE, t);
		}

		return panel;
	}

	private void refreshPage() {
		StoreSessionDAO.getInstance().loadStoreSession(tableModel);

		// Status numbers are 1-based: with current index 20, next index 30 and 25 rows in total,
		// the label gets 21, 25 and 25.
		int startIndex = tableModel.getCurrentRowIndex() + 1;
		int endIndex = tableModel.getNextRowIndex();
		int totalCount = tableModel.getNumRows();
		if (endIndex > totalCount)
			endIndex = totalCount;

		statusLabel.setText(String.format(Messages.getString("StoreSessionExplorer.7"), startIndex, endIndex, totalCount)); //$NON-NLS-1$
		// Read from the model after loading, so the matching button is disabled at either end of
		// the list.
		previousButton.setEnabled(tableModel.hasPrevious());
		nextButton.setEnabled(tableModel.hasNext());
	}

	private void searchSessions() {
		if (startDatePicker.getDate() == null || endDatePicker.getDate() == null) {
			POSMessageDialog.showError(this, Messages.getString("StoreSessionExplorer.8")); //$NON-NLS-1$
			return;
		}

		// Widening to whole days means a search with the same start and end date covers that
		// entire day.
		Date fromDate = DateUtil.startOfDay(startDatePicker.getDate());
		Date toDate = DateUtil.endOfDay(endDatePicker.getDate());

		if (fromDate.after(toDate)) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), POSConstants.FROM_DATE_CANNOT_BE_GREATER_THAN_TO_DATE_);
			return;
		}

		List<StoreSession> sessions = StoreSessionDAO.getInstance().findSessions(fromDate, toDate);
		tableModel.removeAll();
		tableModel.addRows(sessions);
		// The whole result is shown as a single page: 1, n and n for n matches, or 0, 0 and 0 when
		// nothing matched; paging stays off until the panel is rebuilt.
		statusLabel.setText(String.format(Messages.getString("StoreSessionExplorer.7"), sessions.isEmpty() ? 0 : 1, sessions.size(), sessions.size())); //$NON-NLS-1$
		previousButton.setEnabled(false);
		nextButton.setEnabled(false);
	}

	private JPanel createButtonPanel() {
		// Three equal columns: the first stays empty, the action buttons sit centered in the
		// second and the paging controls fill the third.
		JPanel panel = new JPanel(new MigLayout("fillx", "[33%][33%][33%]"));
		
		TransparentPanel actionButtonPanel = new TransparentPanel();
		JButton btnHistory = new JButton(Messages.getString("StoreSessionExplorer.11")); //$NON-NLS-1$
		btnHistory.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the history dialog for the selected session with the current user, sized
				// through PosUIManager.
				int row = table.getSelectedRow();

				if (row < 0) {
					POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("StoreSessionExplorer.12")); //$NON-NLS-1$
					return;
				}

				row = table.convertRowIndexToModel(row);
				StoreSession session = tableModel.getRow(row);
				DrawerAndStaffBankReportHistoryDialog dialog = new DrawerAndStaffBankReportHistoryDialog(POSUtil.getBackOfficeWindow(), Application.getCurrentUser(),
						session);
				dialog.setInfo(Messages.getString("StoreSessionExplorer.13")); //$NON-NLS-1$
				dialog.setSize(PosUIManager.getSize(880, 580));
				dialog.open();

			}
		});
		actionButtonPanel.add(btnHistory, "split 4"); //$NON-NLS-1$

		JButton btnReport = new JButton(Messages.getString("StoreSessionExplorer.15")); //$NON-NLS-1$
		btnReport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showReport();
			}
		});

		actionButtonPanel.add(btnReport);
		panel.add(actionButtonPanel, "skip 1,center"); //$NON-NLS-1$

		uploadButton = new JButton(Messages.getString("StoreSessionExplorer.17")); //$NON-NLS-1$

		uploadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				uploadSession();
			}
		});
		actionButtonPanel.add(uploadButton);

		JPanel pagingPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		pagingPanel.add(statusLabel);
		pagingPanel.add(previousButton);
		pagingPanel.add(nextButton);
		panel.add(pagingPanel, "grow"); //$NON-NLS-1$

		return panel;
	}

	private void uploadSession() {
		// The selection is checked before the progress dialog opens, so the dialog never appears
		// when no row is selected; the upload itself runs in the dialog's background task.
		int row = table.getSelectedRow();

		if (row < 0) {
			POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("StoreSessionExplorer.19")); //$NON-NLS-1$
			return;
		}

		PosProgressDialog dialog = new PosProgressDialog() {
			public void doBackgroundTask() throws Exception {
				// The row is read again when the task runs.
				int row = table.getSelectedRow();
				row = table.convertRowIndexToModel(row);
				StoreSession session = tableModel.getRow(row);

				PosWebService.get().uploadStoreSessionData(session);
			}

			public void done() {
				POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("StoreSessionExplorer.20")); //$NON-NLS-1$
			};

			@Override
			public void error(Exception e) {
				// If the cause's message contains the text of StoreSessionExplorer.21, the fixed
				// message StoreSessionExplorer.22 is shown; any other failure shows the
				// exception's own message.
				if (e.getCause() != null && StringUtils.contains(e.getCause().getMessage(), Messages.getString("StoreSessionExplorer.21"))) { //$NON-NLS-1$
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("StoreSessionExplorer.22"), e); //$NON-NLS-1$
				}
				else {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
				}
			}
		};
		dialog.setProgressLabelText(Messages.getString("StoreSessionExplorer.23")); //$NON-NLS-1$
		dialog.pack();
		dialog.open();

	}

	/**
	 * Called by a double click and by the Report button; any exception while finding the row or
	 * running the report is shown in a dialog and not rethrown.
	 */
	protected void showReport() {
		int row;

		try {
			row = table.getSelectedRow();
			if (row < 0) {
				POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("StoreSessionExplorer.24")); //$NON-NLS-1$
				return;
			}

			row = table.convertRowIndexToModel(row);
			StoreSession session = tableModel.getRow(row);

			new StoreSessionReportAction(session).execute();
		} catch (Exception e1) {
			BOMessageDialog.showError(e1);
		}
	}

	public void resizeColumnWidth(JTable table) {
		final TableColumnModel columnModel = table.getColumnModel();
		for (int column = 0; column < table.getColumnCount(); column++) {
			int width = (Integer) getColumnWidths().get(column);
			columnModel.getColumn(column).setPreferredWidth(width);
		}
	}

	/**
	 * Widths for the four columns in order: open time, close time, opened by, closed by.
	 */
	private List getColumnWidths() {
		List widths = new ArrayList();
		widths.add(200);
		widths.add(200);
		widths.add(70);
		widths.add(70);
		return widths;
	}

	/**
	 * Set as the default renderer for all columns; only Date values are reformatted and
	 * right-aligned, and other values keep the default label text.
	 */
	class TableRenderer extends DefaultTableCellRenderer {
		private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof Date) {
				label.setText(dateFormat.format(value));
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}

			return label;
		}
	}
}
