/*
 * Feeds PosTransaction rows to a report table, one column per report field, deriving each cell
 * from the transaction when it is read.
 */
package com.telvelix.report;

import com.telvelix.model.PosTransaction;
import com.telvelix.model.User;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.ListTableModel;

import java.util.List;

/**
 * Transactions as rows of a details report; the column names are the report's field names.
 */
public class CashDrawerTransactionReportModel extends ListTableModel<PosTransaction> {

	public CashDrawerTransactionReportModel() {
		// The order of these names must match the column indexes handled in getValueAt.
		super(new String[] { "ticketId", "type", "server", "amount" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public void setItems(List<PosTransaction> items) {
		setRows(items);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PosTransaction transaction = getRowData(rowIndex);
		switch (columnIndex) {
			case 0:
				return transaction.getTicketId();
			case 1:
				// The type comes from the runtime class, so a class named RefundTransaction shows
				// "Refund".
				return transaction.getClass().getSimpleName().replace("Transaction", ""); //$NON-NLS-1$ //$NON-NLS-2$
			case 2:
				// This looks up the user on every read of the cell; a missing id or an unknown
				// user leaves the cell null.
				User user = transaction.getUserId() == null ? null : DataProvider.get().getUserById(transaction.getUserId());
				return user == null ? null : user.getFullName();
			// Column 3, and any higher index, gives the amount.
			default:
				return transaction.getAmount();
		}
	}
}
