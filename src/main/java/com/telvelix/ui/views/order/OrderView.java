/*
 * The order screen is a single shared panel that holds the current ticket. setCurrentTicket builds
 * a button for each menu item, and updateView rebuilds the table and the total after each change.
 * A menu button passes through addMenuItem, which can open combo, modifier and quantity dialogs
 * before the line is added. The buttons below the ticket pass it to SeatCourseJobs,
 * OrderController and ReceiptPrintService, and close clears the ticket on the enclosing PosWindow.
 */
package com.telvelix.ui.views.order;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.main.PosWindow;
import com.telvelix.model.ComboTicketItem;
import com.telvelix.model.ITicketItem;
import com.telvelix.model.IUnit;
import com.telvelix.model.MenuItem;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemModifier;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.swing.ListTableModel;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.ScrollableFlowPanel;
import com.telvelix.ui.dialog.ComboTicketItemSelectionDialog;
import com.telvelix.ui.dialog.ItemQtySelectionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.order.SeatCourseJobs;
import com.telvelix.ui.ticket.MultiLineTableCellRenderer;
import com.telvelix.ui.views.TicketReceiptView;
import com.telvelix.ui.views.order.modifier.ModifierSelectionDialog;
import com.telvelix.ui.views.order.modifier.ModifierSelectionModel;
import com.telvelix.util.NumberUtil;

import net.miginfocom.swing.MigLayout;

/**
 * The order screen: the lines of the current ticket with their prices and its total, a button
 * for each menu item and a row of buttons for what is done to the ticket.
 */
public class OrderView extends JPanel {
	/**
	 * Created on the first getInstance call and reused afterwards, so the same panel and its
	 * button row serve every ticket.
	 */
	private static OrderView instance;

	private Ticket currentTicket;
	/**
	 * Rows are both lines and modifiers, held as ITicketItem. Column 0 shows the display name and
	 * column 1 the subtotal display.
	 */
	private final ListTableModel<ITicketItem> tableModel = new ListTableModel<ITicketItem>(new String[] { Messages.getString("OrderView.Item"), POSConstants.TOTAL }) { //$NON-NLS-1$
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ITicketItem row = rows.get(rowIndex);
			return columnIndex == 0 ? row.getNameDisplay() : row.getSubTotalAmountDisplay();
		}
	};
	private final JTable ticketTable = new JTable(tableModel);
	private final JLabel totalLabel = new JLabel();
	private final ScrollableFlowPanel menuItemPanel = new ScrollableFlowPanel(FlowLayout.LEFT);
	private final JPanel buttonPanel = new JPanel(new MigLayout("al center")); //$NON-NLS-1$

	public static OrderView getInstance() {
		if (instance == null) {
			instance = new OrderView();
		}
		return instance;
	}

	private OrderView() {
		super(new BorderLayout(5, 5));
		ticketTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Long names wrap, and the renderer raises the row height to fit them.
		ticketTable.getColumnModel().getColumn(0).setCellRenderer(new MultiLineTableCellRenderer());
		// Caps the total column's width, so the remaining width goes to the names.
		ticketTable.getColumnModel().getColumn(1).setMaxWidth(PosUIManager.getSize(90));
		JPanel ticketPanel = new JPanel(new BorderLayout());
		ticketPanel.add(new JScrollPane(ticketTable));
		ticketPanel.add(totalLabel, BorderLayout.SOUTH);
		ticketPanel.setPreferredSize(PosUIManager.getSize(380, 0));
		add(ticketPanel, BorderLayout.WEST);
		add(new PosScrollPane(menuItemPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
		add(buttonPanel, BorderLayout.SOUTH);
		// The buttons appear in the order they are added here.
		addButton(Messages.getString("OrderView.Quantity"), this::changeQuantity); //$NON-NLS-1$
		addButton(Messages.getString("OrderView.Tables"), () -> { //$NON-NLS-1$
			SeatCourseJobs.selectTables(currentTicket);
			updateView();
		});
		// getSelectedItem can return null, and selectSeat then returns without doing anything.
		addButton(Messages.getString("OrderView.Seat"), () -> SeatCourseJobs.selectSeat(currentTicket, getSelectedItem())); //$NON-NLS-1$
		addButton(Messages.getString("OrderView.Course"), () -> { //$NON-NLS-1$
			SeatCourseJobs.organizeCourses(currentTicket);
			updateView();
		});
		// If saveOrder throws, the exception skips close, so the screen stays open and addButton's
		// handler shows the error.
		addButton(POSConstants.SAVE_BUTTON_TEXT, () -> {
			OrderController.saveOrder(currentTicket);
			close();
		});
		addButton(POSConstants.CANCEL, this::close);
		// The ticket is saved before it is printed.
		addButton(Messages.getString("OrderView.Print"), () -> { //$NON-NLS-1$
			OrderController.saveOrder(currentTicket);
			ReceiptPrintService.printTicket(currentTicket);
		});
		// The preview is rendered from the ticket as it is now, without saving it.
		addButton(Messages.getString("OrderView.Preview"), () -> JOptionPane.showMessageDialog(this, new TicketReceiptView(currentTicket), //$NON-NLS-1$
				Messages.getString("OrderView.Preview"), JOptionPane.PLAIN_MESSAGE)); //$NON-NLS-1$
	}

	/**
	 * Adds a button to the row under the ticket; an error of its job is shown.
	 */
	public void addButton(String text, Runnable job) {
		PosButton button = new PosButton(text);
		// An exception from the job is shown in an error dialog instead of propagating out of the
		// listener.
		button.addActionListener(e -> {
			try {
				job.run();
			} catch (Exception x) {
				POSMessageDialog.showError(this, x.getMessage(), x);
			}
		});
		// Every button gets the same fixed size of 120 by 60.
		buttonPanel.add(button, "w 120!, h 60!"); //$NON-NLS-1$
	}

	public Ticket getCurrentTicket() {
		return currentTicket;
	}

	/**
	 * Shows the ticket with a button for each menu item in the database.
	 */
	public void setCurrentTicket(Ticket ticket) {
		currentTicket = ticket;
		// The menu buttons are rebuilt on each call. With a null ticket the panel stays empty, and
		// updateView clears the table.
		menuItemPanel.removeAll();
		if (ticket != null) {
			for (Object menuItem : MenuItemDAO.getInstance().findAll()) {
				PosButton button = new PosButton(((MenuItem) menuItem).getDisplayName());
				button.setPreferredSize(PosUIManager.getSize(120, 80));
				button.addActionListener(e -> addMenuItem((MenuItem) menuItem));
				menuItemPanel.add(button);
			}
		}
		updateView();
	}

	private void close() {
		((PosWindow) SwingUtilities.getWindowAncestor(this)).setCurrentTicket(null);
	}

	private void updateView() {
		// The rows are flattened: each line is followed by its modifiers. A line with two
		// modifiers therefore fills three rows, and getSelectedItem maps a modifier row back to
		// its line.
		List<ITicketItem> rows = new ArrayList<>();
		if (currentTicket != null) {
			if (currentTicket.getTicketItems() != null) {
				for (TicketItem item : currentTicket.getTicketItems()) {
					rows.add(item);
					if (item.getTicketItemModifiers() != null)
						rows.addAll(item.getTicketItemModifiers());
				}
			}
			// The price is recalculated before the total is read, so the label includes the latest
			// change.
			currentTicket.calculatePrice();
			totalLabel.setText(POSConstants.TOTAL + ": " + NumberUtil.formatNumber(currentTicket.getTotalAmount())); //$NON-NLS-1$
		}
		tableModel.setRows(rows);
		revalidate();
		repaint();
	}

	/**
	 * A combo's items are chosen first, or the modifiers of an item that asks for some; an item
	 * sold in a unit asks for its quantity. Any other item is added once.
	 */
	private void addMenuItem(MenuItem menuItem) {
		// The new line starts with quantity 1 and is not on the ticket yet, so cancelling any of
		// the dialogs below simply drops it.
		TicketItem item = menuItem.convertToTicketItem(currentTicket, 1);
		// A combo takes its own selection dialog, which replaces the modifier dialog for that
		// item.
		if (item instanceof ComboTicketItem) {
			ComboTicketItemSelectionDialog dialog = new ComboTicketItemSelectionDialog(menuItem, item);
			dialog.openFullScreen();
			if (dialog.isCanceled())
				return;
		}
		else if (menuItem.hasMandatoryModifiers()) {
			ModifierSelectionDialog dialog = new ModifierSelectionDialog(new ModifierSelectionModel(currentTicket, item, menuItem));
			dialog.open();
			if (dialog.isCanceled())
				return;
		}
		if (menuItem.getUnit() != null && !selectQuantity(item, menuItem.getUnit()))
			return;
		currentTicket.addToticketItems(item);
		updateView();
	}

	/**
	 * The selected line, or the line of the selected modifier; null when none is selected.
	 */
	private TicketItem getSelectedItem() {
		int row = ticketTable.getSelectedRow();
		if (row < 0)
			return null;
		ITicketItem selected = tableModel.getRowData(row);
		// A modifier row resolves to its line, so quantity and seat always act on a line.
		return selected instanceof TicketItemModifier ? ((TicketItemModifier) selected).getTicketItem() : (TicketItem) selected;
	}

	private void changeQuantity() {
		TicketItem item = getSelectedItem();
		if (item == null)
			return;
		IUnit unit = null;
		// Looks up the unit whose name matches the line's unit name. If several match, the last
		// one wins; if none matches, the dialog gets a null unit.
		if (item.getMenuItem().getUnits() != null) {
			for (IUnit itemUnit : item.getMenuItem().getUnits()) {
				if (itemUnit.getName().equals(item.getUnitName()))
					unit = itemUnit;
			}
		}
		if (selectQuantity(item, unit))
			updateView();
	}

	/**
	 * Asks for the line's quantity in one of its item's units; the line's price follows the unit.
	 */
	private boolean selectQuantity(TicketItem item, IUnit unit) {
		MenuItem menuItem = item.getMenuItem();
		ItemQtySelectionDialog dialog = ItemQtySelectionDialog.getQtyAndUnit(menuItem, unit, Messages.getString("OrderView.Quantity"), item.getQuantity()); //$NON-NLS-1$
		dialog.pack();
		dialog.open();
		if (dialog.isCanceled())
			return false;
		// The unit chosen in the dialog takes precedence; otherwise the unit that was passed in is
		// kept.
		IUnit selectedUnit = dialog.getSelectedUnit() == null ? unit : dialog.getSelectedUnit();
		item.setQuantity(dialog.getValue());
		if (selectedUnit != null) {
			item.setUnitName(selectedUnit.getName());
			// The unit price is recalculated from the menu item's price. For example, a price of
			// 2.00 with getUnitQuantity returning 12 for the chosen unit gives 24.00.
			item.setUnitPrice(menuItem.getPrice() * menuItem.getUnitQuantity(selectedUnit, menuItem.getUnit()));
		}
		return true;
	}
}
