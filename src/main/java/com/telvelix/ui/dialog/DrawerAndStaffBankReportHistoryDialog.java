package com.telvelix.ui.dialog;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

import com.telvelix.Messages;
import com.telvelix.actions.CloseDialogAction;
import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.bo.ui.CustomCellRenderer;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.StoreSession;
import com.telvelix.model.User;
import com.telvelix.model.dao.CashDrawerDAO;
import com.telvelix.swing.BeanTableModel;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.TitlePanel;

/**
 * The drawer and staff-bank reports of a store session: each cash drawer of the session, when it
 * was started and when its report was taken. A drawer assigned to a user is that user's staff bank.
 */
public class DrawerAndStaffBankReportHistoryDialog extends POSDialog {
	private final TitlePanel titlePanel = new TitlePanel();

	public DrawerAndStaffBankReportHistoryDialog(BackOfficeWindow owner, User user, StoreSession session) {
		super(owner, true);
		add(titlePanel, BorderLayout.NORTH);
		BeanTableModel<CashDrawer> tableModel = new BeanTableModel<CashDrawer>(CashDrawer.class) {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// Column 0 shows a kind instead of the id: message 2 for a drawer assigned to a
				// user, that is a staff bank, message 1 otherwise.
				if (columnIndex == 0) {
					return Messages.getString(getRow(rowIndex).getAssignedUser() == null ? "DrawerAndStaffBankReportHistoryDialog.1" //$NON-NLS-1$
							: "DrawerAndStaffBankReportHistoryDialog.2"); //$NON-NLS-1$
				}
				return super.getValueAt(rowIndex, columnIndex);
			}
		};
		// The column order must match the override above: index 0 is the id column it replaces.
		tableModel.addColumn(Messages.getString("DrawerAndStaffBankReportHistoryDialog.0"), "id"); //$NON-NLS-1$ //$NON-NLS-2$
		tableModel.addColumn(Messages.getString("DrawerAndStaffBankReportHistoryDialog.3"), "terminalId"); //$NON-NLS-1$ //$NON-NLS-2$
		tableModel.addColumn(Messages.getString("DrawerAndStaffBankReportHistoryDialog.4"), "assignedUser"); //$NON-NLS-1$ //$NON-NLS-2$
		tableModel.addColumn(Messages.getString("DrawerAndStaffBankReportHistoryDialog.5"), "startTime"); //$NON-NLS-1$ //$NON-NLS-2$
		tableModel.addColumn(Messages.getString("DrawerAndStaffBankReportHistoryDialog.6"), "reportTime"); //$NON-NLS-1$ //$NON-NLS-2$
		// Rows are loaded once, when the dialog is built; they don't refresh while it is open.
		tableModel.addRows(CashDrawerDAO.getInstance().findByStoreSession(session));
		JXTable table = new JXTable(tableModel);
		// One renderer for every column, since all default to Object.
		table.setDefaultRenderer(Object.class, new CustomCellRenderer());
		add(new JScrollPane(table));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(new PosButton(new CloseDialogAction(this)));
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public void setInfo(String info) {
		titlePanel.setTitle(info);
	}
}
