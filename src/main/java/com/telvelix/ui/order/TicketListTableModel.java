/*
 * Supplies the twelve display columns of a paginated ticket list, reading each cell from the
 * Ticket stored in that row. Most columns return one ticket value directly. The server, the two
 * date columns, the customer and the status are composed here.
 */
package com.telvelix.ui.order;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.util.DateUtil;
import com.telvelix.swing.PaginatedTableModel;

import java.util.Date;

public class TicketListTableModel extends PaginatedTableModel {
	
	public TicketListTableModel() {
		super(new String[] { 							
				POSConstants.TICKET_LIST_COLUMN_ID, 
				Messages.getString("TicketListTableModel.0"), //$NON-NLS-1$
				POSConstants.TICKET_LIST_COLUMN_TABLE, 
				POSConstants.TICKET_LIST_COLUMN_SERVER, 
				POSConstants.TICKET_LIST_COLUMN_CREATE_DATE, 
				POSConstants.TICKET_LIST_COLUMN_CUSTOMER,
				POSConstants.TICKET_LIST_COLUMN_DELIVERY_ADDRESS, 
				POSConstants.TICKET_LIST_COLUMN_DELIVERY_DATE, 
				POSConstants.TICKET_LIST_COLUMN_TICKET_TYPE, 
				POSConstants.TICKET_LIST_COLUMN_STATUS, 
				POSConstants.TICKET_LIST_COLUMN_TOTAL, 
				POSConstants.TICKET_LIST_COLUMN_DUE 
		});
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows are cast to Ticket, so the paginated rows must hold Ticket objects.
		Ticket ticket = (Ticket) rows.get(rowIndex);
		switch (columnIndex) {
			case 0:
				return ticket.getId();

			case 1:
				return ticket.getTokenNo();
				
			case 2:
				return ticket.getTableNameDisplay();

			case 3:
				// Shows the owner's first and last name, or an empty string when there is no
				// owner.
				User owner = ticket.getOwner();
				if(owner == null) {
					return ""; //$NON-NLS-1$
				}
				return owner.getFirstName() + " " + owner.getLastName(); //$NON-NLS-1$

			case 4:
				// A date from today uses the short today format; any other date uses the full date
				// and time.
				Date createDate = ticket.getCreateDate();
				if (createDate == null) {
					return ""; //$NON-NLS-1$
				}
				if (DateUtil.isToday(createDate)) {
					return DateUtil.formatAsTodayDate(createDate);
				}
				return DateUtil.formatFullDateAndTimeAsString(createDate);

			case 5:
				// A ticket with a customer id shows the stored customer name wrapped in HTML, with
				// the last name added only when present. Without a customer id, the mobile
				// property is shown if set, and the guest label is the last fallback.
				if (ticket.getCustomerId() != null) {
					String firstName = ticket.getProperty("CUSTOMER_NAME"); //$NON-NLS-1$
					String lastName = ticket.getProperty("CUSTOMER_LAST_NAME"); //$NON-NLS-1$
					String customerName = "<html><body>" + firstName; //$NON-NLS-1$
					if (lastName != null) {
						customerName += " " + lastName; //$NON-NLS-1$
					}
					customerName += "</body></html>"; //$NON-NLS-1$
					
					return customerName;
				}
				
				String customerMobile = ticket.getProperty("CUSTOMER_MOBILE"); //$NON-NLS-1$
				if(customerMobile != null) {
					return customerMobile;
				}
				
				return Messages.getString("GUEST"); //$NON-NLS-1$

			case 6:
				return ticket.getDeliveryAddress();
				
			case 7:
				Date deliveryDate = ticket.getDeliveryDate();
				if (deliveryDate == null) {
					return ""; //$NON-NLS-1$
				}
				// Unlike the create date, a delivery date from another day is returned as the Date
				// object itself, so its text depends on the table's renderer.
				if (DateUtil.isToday(deliveryDate)) {
					return DateUtil.formatAsTodayDate(deliveryDate);
				}
				return deliveryDate;

			case 8:
				return ticket.getOrderType();

			case 9:
				String status = ""; //$NON-NLS-1$
				
				// One label is picked for paid tickets and another otherwise. A voided ticket then
				// overrides it with its own label, and a closed, non-voided ticket with another.
				// For example, a paid and closed ticket shows the closed label.
				if (ticket.isPaid()) {
					status = Messages.getString("TicketListView.8"); //$NON-NLS-1$
				}
				else {
					status = Messages.getString("TicketListView.9"); //$NON-NLS-1$
				}
				
				if(ticket.isVoided()) {
					status = Messages.getString("TicketListView.12"); //$NON-NLS-1$
				}
				else if(ticket.isClosed()) {
					status = Messages.getString("TicketListView.13"); //$NON-NLS-1$
				}
				return status;
			case 10:
				// The total includes tips.
				return ticket.getTotalAmountWithTips();

			case 11:
				return ticket.getDueAmount();
		}
		return null;
	}
}
