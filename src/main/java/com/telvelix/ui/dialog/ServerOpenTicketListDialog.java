/*
 * Shows open tickets in a modal table, where each row has transfer, settle and close buttons in
 * model columns 5 to 7, and bottom buttons act on every listed ticket at once. The constructor
 * builds the widgets, then the model and button columns, then loads data. Every per-row or bulk
 * action ends by calling reloadTickets, which queries TicketDAO again and resets the model. The
 * table model takes its row count and cell values from the dialog's openTickets field, while
 * button actions fetch tickets through the inherited getRowData, so both must come from the same
 * reload.
 */
package com.telvelix.ui.dialog;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PosLog;
import com.telvelix.actions.GroupSettleTicketAction;
import com.telvelix.actions.SettleTicketAction;
import com.telvelix.actions.TicketCloseAction;
import com.telvelix.actions.TicketTransferAction;
import com.telvelix.main.Application;
import com.telvelix.model.OrderType;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.swing.ButtonColumn;
import com.telvelix.swing.ListTableModel;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.views.order.actions.DataChangeListener;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.table.TableColumnModelExt;

public class ServerOpenTicketListDialog extends POSDialog {
	private TitlePanel titlePanel;
	private JXTable ticketTable;
	private TicketTableModel tableModel;
	/**
	 * Written only by reloadTickets and read directly by TicketTableModel; a null list makes the
	 * table show zero rows.
	 */
	private List<Ticket> openTickets;
	private DefaultListSelectionModel selectionModel;

	private User currentUser;
	/**
	 * Used as the query filter only when ownTicketsOnly is true.
	 */
	private User filterUser;
	private PosButton doneButton;
	/**
	 * When true, only filterUser's tickets are loaded and the server column (model index 2) is
	 * hidden.
	 */
	private boolean ownTicketsOnly;

	/**
	 * Order matters: initComponents creates ticketTable and doneButton, which initData uses
	 * (addButtonColumn copies doneButton's border). initData creates tableModel, which
	 * reloadTickets fills.
	 */
	public ServerOpenTicketListDialog(User currentUser, User filterUser, boolean ownTicketsOnly) {
		super(POSUtil.getFocusedWindow(), Dialog.ModalityType.APPLICATION_MODAL);

		this.currentUser = currentUser;
		this.filterUser = filterUser;
		this.ownTicketsOnly = ownTicketsOnly;

		initComponents();
		initData();

		reloadTickets();
	}

	/**
	 * The window title is always POSConstants.OPEN_TICKETS; the argument only changes the heading
	 * in the title panel.
	 */
	public void setTitle(String title) {
		super.setTitle(POSConstants.OPEN_TICKETS);
		titlePanel.setTitle(title);
	}

	private void initComponents() {
		TransparentPanel contentPanel = new TransparentPanel();
		titlePanel = new TitlePanel();
		TransparentPanel bodyPanel = new TransparentPanel();
		// "sg" in the column constraints puts every column in one size group, so the three bottom
		// buttons get equal widths.
		TransparentPanel parentButtonPanel = new TransparentPanel(new MigLayout("al center", "sg, fill", ""));
		JSeparator separator = new JSeparator();
		doneButton = new PosButton();
		JScrollPane scrollPane = new JScrollPane();

		ticketTable = new JXTable();
		ticketTable.setRowHeight(PosUIManager.getSize(30));
		ticketTable.getTableHeader().setPreferredSize(PosUIManager.getSize(0, 30));

		getContentPane().setLayout(new BorderLayout(5, 5));

		contentPanel.setLayout(new BorderLayout(5, 5));
		contentPanel.add(separator, BorderLayout.NORTH);

		PosButton transferButton = new PosButton(POSConstants.TRANSFER_ALL);
		transferButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				transferAllTickets();
			}
		});
		parentButtonPanel.add(transferButton);

		PosButton settleButton = new PosButton(POSConstants.SETTLE_ALL);
		settleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settleAllTickets();
			}
		});
		parentButtonPanel.add(settleButton);

		doneButton.setText(Messages.getString("DONE"));
		doneButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onDone(e);
			}
		});

		parentButtonPanel.add(doneButton);
		contentPanel.add(parentButtonPanel, BorderLayout.CENTER);

		getContentPane().add(contentPanel, BorderLayout.SOUTH);

		bodyPanel.setLayout(new BorderLayout());
		bodyPanel.add(titlePanel, BorderLayout.NORTH);

		// Adds 10 px of padding outside the scroll pane's existing border rather than replacing
		// that border.
		scrollPane.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 5, 10), scrollPane.getBorder()));
		scrollPane.setViewportView(ticketTable);

		bodyPanel.add(scrollPane, BorderLayout.CENTER);
		JPanel orderButtonPanel = new JPanel(new MigLayout("center,ins 0"));
		bodyPanel.add(orderButtonPanel, BorderLayout.SOUTH);

		getContentPane().add(bodyPanel, BorderLayout.CENTER);
	}

	public void initData() {
		selectionModel = new DefaultListSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		ticketTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Cells whose column class resolves to Object are drawn by TableRenderer, which handles
		// alignment.
		ticketTable.setDefaultRenderer(Object.class, new TableRenderer());

		tableModel = new TicketTableModel();
		ticketTable.setModel(tableModel);

		AbstractAction transferAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// ButtonColumn passes the clicked row index as the action command text, which is
				// parsed back to an int here.
				int row = Integer.parseInt(e.getActionCommand());
				Ticket ticket = tableModel.getRowData(row);
				transferTicket(ticket);
				// Reloads whether or not the transfer happened; transferTicket itself also reloads
				// after a successful transfer.
				reloadTickets();

			}
		};
		AbstractAction settleAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				int row = Integer.parseInt(e.getActionCommand());
				Ticket ticket = tableModel.getRowData(row);
				// The settle action gets the ticket and the dialog's current user, and receives
				// the same click event.
				SettleTicketAction settleTicketAction = new SettleTicketAction(ticket, currentUser);
				settleTicketAction.actionPerformed(e);
				reloadTickets();
			}
		};

		// Column indexes 5, 6 and 7 must match the editable columns in isCellEditable and the
		// labels in getValueAt.
		addButtonColumn(transferAction, 5);
		addButtonColumn(settleAction, 6);
		addButtonColumn(new CloseTicketAction(), 7);

		configureColumns();
		// JXTable's column model supports per-column visibility. Hiding column 2 removes it from
		// the view only, so model indexes used elsewhere stay unchanged.
		TableColumnModelExt columnModelExt = (TableColumnModelExt) ticketTable.getColumnModel();
		TableColumnExt columnExt = columnModelExt.getColumnExt(2);
		columnExt.setVisible(!ownTicketsOnly);
	}

	/**
	 * Passing false for isSelected keeps the buttons from taking the row-selection highlight. Each
	 * button gets doneButton's border inside a 3 px margin in the table background colour, so it
	 * looks like the done button inset within its cell. The focus and unselected borders are
	 * identical.
	 */
	private void addButtonColumn(AbstractAction action, int column) {
		ButtonColumn buttonColumn = new ButtonColumn(ticketTable, action, column) {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				return super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);
			}

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				return super.getTableCellEditorComponent(table, value, false, row, column);
			}
		};
		MatteBorder unselectedOuterBorder = BorderFactory.createMatteBorder(3, 3, 3, 3, ticketTable.getBackground());
		MatteBorder focusOuterBorder = BorderFactory.createMatteBorder(3, 3, 3, 3, ticketTable.getBackground());
		CompoundBorder unselectedBorder = new CompoundBorder(unselectedOuterBorder, doneButton.getBorder());
		CompoundBorder focusBorder = new CompoundBorder(focusOuterBorder, doneButton.getBorder());
		buttonColumn.setUnselectedBorder(unselectedBorder);
		buttonColumn.setFocusBorder(focusBorder);
	}

	/**
	 * Does nothing more when the user does not complete the transfer. Any exception is shown as a
	 * generic error and logged, and is not rethrown to the row action.
	 */
	private void transferTicket(Ticket ticket) {
		try {
			TicketTransferAction action = new TicketTransferAction(ticket, currentUser);
			action.execute();

			if (!action.isTransfered()) {
				return;
			}

			reloadTickets();
		} catch (Exception e) {
			POSMessageDialog.showError(Messages.getString("MessageDialog.0")); //$NON-NLS-1$
			PosLog.error(getClass(), e);
		}
	}

	/**
	 * Works on every row currently in the model. It returns at once when the list is empty or the
	 * user picker is cancelled. Otherwise it transfers all rows to the chosen user, confirms, and
	 * reloads. Errors are shown with their message.
	 */
	private void transferAllTickets() {
		try {
			List<Ticket> rows = tableModel.getRows();
			if (rows == null || rows.isEmpty()) {
				return;
			}

			UserListDialog dialog = new UserListDialog();
			dialog.setTitle(Messages.getString("UserTransferDialog.0"));
			dialog.setCaption(Messages.getString("UserTransferDialog.1"));
			dialog.setSize(PosUIManager.getSize(400, 600));
			dialog.open();

			if (dialog.isCanceled()) {
				return;
			}

			User toUser = dialog.getSelectedUser();
			TicketTransferAction.doTransferTickets(currentUser, toUser, rows);

			POSMessageDialog.showMessage(Messages.getString("ServerOpenTicketListDialog.1")); //$NON-NLS-1$

			reloadTickets();
		} catch (Exception e) {
			POSMessageDialog.showError(Application.getPosWindow(), e.getMessage());
		}
	}

	protected void doTransferTicket(Ticket ticket, User user) {
		ticket.setOwner(user);
		TicketDAO.getInstance().saveOrUpdate(ticket);
	}

	/**
	 * Bar-tab tickets are left out. For example, with three rows of which one is a bar tab, two
	 * tickets go to GroupSettleTicketAction. The list may be empty if every row is a bar tab, and
	 * it is still passed on.
	 */
	private void settleAllTickets() {
		List<Ticket> rows = tableModel.getRows();
		if (rows == null || rows.isEmpty()) {
			return;
		}

		List<Ticket> ticketsToSettle = new ArrayList<Ticket>();
		for (Ticket ticket : rows) {
			OrderType orderType = ticket.getOrderType();
			if (orderType.isBarTab()) {
				continue;
			}
			ticketsToSettle.add(ticket);
		}

		GroupSettleTicketAction groupSettleTicketAction = new GroupSettleTicketAction(ticketsToSettle, currentUser);
		// No event is available here, so null is passed to the group action.
		groupSettleTicketAction.actionPerformed(null);
		reloadTickets();
	}

	/**
	 * Re-queries either one user's open tickets or all open tickets. Each ticket is fully loaded
	 * through loadFullTicket before the model is refreshed. If the query returns null, the model
	 * gets null and the table shows no rows.
	 */
	private void reloadTickets() {
		if (ownTicketsOnly) {
			openTickets = TicketDAO.getInstance().findOpenTicketsForUser(filterUser);
		}
		else {
			openTickets = TicketDAO.getInstance().findOpenTickets();
		}
		if (openTickets != null) {
			for (Ticket ticket : openTickets) {
				TicketDAO.getInstance().loadFullTicket(ticket);
			}
		}
		tableModel.setItems(openTickets);
		tableModel.fireTableDataChanged();
	}

	/**
	 * Token and order-type columns get fixed scaled widths of 100 and 150. Setting min, max and
	 * preferred to the same value keeps auto-resize from changing them, so the other columns share
	 * the remaining width.
	 */
	private void configureColumns() {
		ticketTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		setColumnWidth(0, PosUIManager.getSize(100));
		setColumnWidth(1, PosUIManager.getSize(150));
	}

	private void setColumnWidth(int column, int width) {
		TableColumn col = ticketTable.getColumnModel().getColumn(column);
		col.setPreferredWidth(width);
		col.setMaxWidth(width);
		col.setMinWidth(width);
	}

	public void setInfo(String label) {
		titlePanel.setTitle(label);
	}

	/**
	 * Marks the dialog as closed normally, not cancelled, before disposing it.
	 */
	private void onDone(ActionEvent e) {
		setCanceled(false);
		dispose();
	}

	/**
	 * Has eight columns: five data columns and three button columns whose headers are empty
	 * strings.
	 */
	class TicketTableModel extends ListTableModel<Ticket> {

		public TicketTableModel() {
			super(new String[] { POSConstants.TOKEN.toUpperCase(), POSConstants.ORDER_TYPE.toUpperCase(), POSConstants.SERVER.toUpperCase(), POSConstants.TOTAL.toUpperCase(),
					POSConstants.DUE.toUpperCase(), "", "", "" });
		}

		public void setItems(List<Ticket> items) {
			setRows(items);
		}

		public int getRowCount() {
			if (openTickets == null) {
				return 0;
			}
			return openTickets.size();
		}

		public int getColumnCount() {
			return 8;
		}

		/**
		 * Only the button columns are editable, which lets ButtonColumn's editor receive the
		 * clicks.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			switch (columnIndex) {
				case 5:
				case 6:
				case 7:
					return true;
				default:
					return false;
			}
		}

		/**
		 * Converts the view index to a model index because a JXTable can sort rows into a
		 * different order from the model. Returns null when nothing is selected.
		 */
		public Ticket getSelectedRow() {
			int index = ticketTable.getSelectedRow();
			if (index < 0) {
				return null;
			}
			int modelIndex = ticketTable.convertRowIndexToModel(index);
			return tableModel.getRowData(modelIndex);
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (openTickets == null) {
				return ""; //$NON-NLS-1$
			}
			// Reads from openTickets by rowIndex, which is the same list getRowCount measures.
			Ticket ticket = openTickets.get(rowIndex);
			switch (columnIndex) {
				case 0:
					return ticket.getTokenNo();
				case 1:
					return ticket.getOrderType();
				case 2:
					return ticket.getOwner();
				case 3:
					return ticket.getTotalAmountWithTips();

				case 4:
					return ticket.getDueAmount();

				case 5:
					return POSConstants.TRANSFER;
				case 6:
					return POSConstants.SETTLE;
				case 7:
					return POSConstants.CLOSE.toUpperCase();
				default:
					return ""; //$NON-NLS-1$
			}
		}
	}

	/**
	 * Double values are right-aligned, column 1 (order type) is left-aligned and everything else
	 * is centred; for example a Double total is right-aligned, while a token number in column 0 is
	 * centred.
	 */
	class TableRenderer extends DefaultTableCellRenderer {
		public TableRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (value instanceof Date) {
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			if (value instanceof Double) {
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			else if (column == 1) {
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
			else {
				label.setHorizontalAlignment(SwingConstants.CENTER);
			}
			return label;
		}
	}

	/**
	 * Records the clicked row and its ticket before delegating to TicketCloseAction. It registers
	 * itself as that action's data change listener, so a dataChanged callback deletes the recorded
	 * row from the table model.
	 */
	class CloseTicketAction extends TicketCloseAction implements DataChangeListener {
		Ticket selectedTicket;
		private int selectedRow;

		public CloseTicketAction() {
			setDataChangedListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			selectedRow = Integer.parseInt(e.getActionCommand());
			// Must be set before super.actionPerformed runs, because getSelectedObject and
			// dataChanged read these fields.
			selectedTicket = tableModel.getRowData(selectedRow);
			super.actionPerformed(e);
		}

		@Override
		protected User getCurrentUser() {
			return currentUser;
		}

		public void dataAdded(Object data) {
		}

		public void dataChanged(Object data) {
			tableModel.deleteItem(selectedRow);
		}

		public void dataRemoved(Object data) {
		}

		@Override
		public Object getSelectedData() {
			return null;
		}

		public Object getSelectedObject() {
			return selectedTicket;
		}

		public void dataChangeCanceled(Object data) {
		}

		public void dataSetUpdated() {
		}
	}

	/**
	 * Based on the row count, which comes from openTickets as loaded by the last reload.
	 */
	public boolean hasOpenTickets() {
		return tableModel.getRowCount() > 0;
	}
}
