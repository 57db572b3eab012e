package com.telvelix.ui.order;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.telvelix.Messages;
import com.telvelix.model.ShopSeat;
import com.telvelix.model.ShopTable;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemSeat;
import com.telvelix.model.dao.ActionHistoryDAO;
import com.telvelix.model.dao.ShopTableDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.floorplan.SeatSelectionDialog;

/**
 * The order screen's jobs on tables, seats and courses of a ticket.
 */
public class SeatCourseJobs {

	/**
	 * Lists the tables of the store to put on the ticket; the ticket's tables are picked at first.
	 */
	public static void selectTables(Ticket ticket) {
		// The list offers every table the DAO finds, not only free ones; the cast assumes findAll
		// returns ShopTable rows.
		JList<ShopTable> tableList = new JList<ShopTable>(((List<ShopTable>) ShopTableDAO.getInstance().findAll()).toArray(new ShopTable[0]));
		tableList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
				// Only the label changes; the list value stays the ShopTable, so
				// getSelectedValuesList returns tables.
				return super.getListCellRendererComponent(list, Messages.getString("SeatCourseJobs.Table") + " " + ((ShopTable) value).getTableNumber(), index, selected, focused); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});
		// Pre-selection uses contains, so it depends on ShopTable equality; a ticket with null
		// tables starts with nothing picked.
		for (int i = 0; i < tableList.getModel().getSize(); i++) {
			if (ticket.getTables() != null && ticket.getTables().contains(tableList.getModel().getElementAt(i)))
				tableList.addSelectionInterval(i, i);
		}
		OkCancelOptionDialog dialog = new OkCancelOptionDialog() {
			@Override
			public void doOk() {
				// Only OK clears the canceled flag; any other close leaves the ticket's tables as
				// they were.
				setCanceled(false);
				dispose();
			}
		};
		dialog.setCaption(Messages.getString("SeatCourseJobs.Tables")); //$NON-NLS-1$
		dialog.getContentPanel().add(new PosScrollPane(tableList));
		dialog.setSize(400, 500);
		dialog.open();
		if (dialog.isCanceled())
			return;
		// An empty pick stores an empty list, not null, and the history gets the same list the
		// ticket now holds.
		List<ShopTable> tables = new ArrayList<ShopTable>(tableList.getSelectedValuesList());
		ticket.setTables(tables);
		ActionHistoryDAO.addTableAddedActionHistory(ticket, tables);
	}

	/**
	 * Picks the seat of the line among the seats of the ticket's tables, or moves the seat it has;
	 * Shared leaves it without a seat.
	 */
	public static void selectSeat(Ticket ticket, TicketItem item) {
		if (item == null)
			return;
		// Seats are offered from the ticket's tables, so without tables there is nothing to choose
		// from.
		if (ticket.getTables() == null || ticket.getTables().isEmpty()) {
			POSMessageDialog.showMessage(Messages.getString("SeatCourseJobs.NoTables")); //$NON-NLS-1$
			return;
		}
		TicketItemSeat seat = item.getSeat();
		SeatSelectionDialog dialog = seat == null ? new SeatSelectionDialog(ticket) : new SeatSelectionDialog(ticket, seat);
		dialog.setTitle(Messages.getString("SeatCourseJobs.Seat")); //$NON-NLS-1$
		dialog.pack();
		dialog.open();
		if (dialog.isCanceled())
			return;
		ShopSeat shopSeat = dialog.getSeat();
		// A null seat from a dialog that was not canceled is the Shared choice and clears the
		// line's seat.
		if (shopSeat == null) {
			item.setSeat(null);
		}
		else if (seat == null) {
			// A first seat for the line copies the shop seat's member.
			seat = new TicketItemSeat();
			seat.setShopSeat(shopSeat);
			seat.setMember(shopSeat.getMember());
			item.setSeat(seat);
		}
	}

	/**
	 * Sorts the ticket's items into its courses; OK writes each item's course.
	 */
	public static void organizeCourses(Ticket ticket) {
		// A ticket with no lines has nothing to sort, so no message is shown.
		if (ticket.getTicketItems() == null || ticket.getTicketItems().isEmpty())
			return;
		if (DataProvider.get().getCourses().isEmpty()) {
			POSMessageDialog.showMessage(Messages.getString("SeatCourseJobs.NoCourses")); //$NON-NLS-1$
			return;
		}
		CourseOrganizeDialog dialog = new CourseOrganizeDialog(ticket);
		dialog.setSize(900, 600);
		dialog.open();
	}
}
