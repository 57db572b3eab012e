package com.telvelix.customer;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import com.telvelix.Messages;
import com.telvelix.model.Customer;
import com.telvelix.model.Ticket;
import com.telvelix.model.dao.CustomerDAO;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.ui.dialog.OkCancelOptionDialog;

/**
 * Lists the customers of the database to pick one; the ticket's customer is picked at first.
 */
public class CustomerSelectorDialog extends OkCancelOptionDialog {
	/**
	 * All customers are loaded when the dialog is built, once for each dialog.
	 */
	private final JList<Customer> customerList = new JList<Customer>(new java.util.Vector<Customer>(CustomerDAO.getInstance().findAll()));
	private Customer selectedCustomer;

	public CustomerSelectorDialog() {
		setCaption(Messages.getString("CustomerSelectorDialog.Title")); //$NON-NLS-1$
		customerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPanel().add(new PosScrollPane(customerList));
	}

	/**
	 * This selector never opens a ticket, so there is nothing to turn off.
	 */
	public void setCreateNewTicket(boolean createNewTicket) {
	}

	public void setTicket(Ticket ticket) {
		// Matched by equals; a null customer clears the selection. The ticket must not be null.
		customerList.setSelectedValue(ticket.getCustomer(), true);
	}

	public Customer getSelectedCustomer() {
		return selectedCustomer;
	}

	@Override
	public void doOk() {
		selectedCustomer = customerList.getSelectedValue();
		// With nothing selected, OK does nothing and the dialog stays open.
		if (selectedCustomer == null)
			return;
		setCanceled(false);
		dispose();
	}
}
