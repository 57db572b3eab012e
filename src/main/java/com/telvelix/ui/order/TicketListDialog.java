/*
 * Shows the tickets in a table one page at a time. The table model holds the paging position: each
 * page change puts a start index into the model, TicketDAO fills the model's rows, and the model
 * then says whether a previous or next page exists, which enables or disables the two buttons.
 */
package com.telvelix.ui.order;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

import com.telvelix.Messages;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.util.POSUtil;

/**
 * All tickets, a page at a time, with buttons to the previous and next page.
 */
public class TicketListDialog extends POSDialog {
	/**
	 * Holds the rows on display and the paging position, and gives the start index of the previous
	 * and next page to the button handlers.
	 */
	private final TicketListTableModel model = new TicketListTableModel();
	private final PosButton btnPrevious = new PosButton(Messages.getString("TicketListDialog.Previous")); //$NON-NLS-1$
	private final PosButton btnNext = new PosButton(Messages.getString("TicketListDialog.Next")); //$NON-NLS-1$

	public TicketListDialog() {
		super(POSUtil.getFocusedWindow(), Messages.getString("TicketListDialog.Title"), true); //$NON-NLS-1$
		add(new PosScrollPane(new JTable(model)));
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(btnPrevious);
		buttonPanel.add(btnNext);
		add(buttonPanel, BorderLayout.SOUTH);
		btnPrevious.addActionListener(e -> showPage(model.getPreviousRowIndex()));
		btnNext.addActionListener(e -> showPage(model.getNextRowIndex()));
		// Loads the first page before the dialog is shown, so the table and both buttons start in
		// a consistent state.
		showPage(0);
		setSize(1000, 600);
	}

	/**
	 * The index has to be set before the load, because loadTickets receives only the model.
	 * Checking the buttons afterwards lets them reflect the page that was actually loaded.
	 */
	private void showPage(int rowIndex) {
		model.setCurrentRowIndex(rowIndex);
		TicketDAO.getInstance().loadTickets(model);
		btnPrevious.setEnabled(model.hasPrevious());
		btnNext.setEnabled(model.hasNext());
	}
}
