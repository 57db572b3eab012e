package com.telvelix.bo.ui.explorer;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.bo.ui.BOMessageDialog;
import com.telvelix.bo.ui.CustomCellRenderer;
import com.telvelix.model.MenuShift;
import com.telvelix.model.dao.MenuShiftDAO;
import com.telvelix.swing.BeanTableModel;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.BeanEditorDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.model.MenuShiftEntryForm;
import com.telvelix.util.POSUtil;

/**
 * Back-office list of menu shifts with add, edit and delete.
 */
public class MenuShiftExplorer extends TransparentPanel {
	private final BeanTableModel<MenuShift> tableModel = new BeanTableModel<MenuShift>(MenuShift.class);
	private final JXTable table = new JXTable(tableModel);

	public MenuShiftExplorer() {
		tableModel.addColumn(POSConstants.NAME, "name"); //$NON-NLS-1$
		tableModel.addRows(MenuShiftDAO.getInstance().findAll());
		table.setDefaultRenderer(Object.class, new CustomCellRenderer());
		table.setRowHeight(PosUIManager.getSize(30));
		setLayout(new BorderLayout(5, 5));
		add(new JScrollPane(table));

		ExplorerButtonPanel buttonPanel = new ExplorerButtonPanel();
		buttonPanel.getAddButton().addActionListener(e -> edit(new MenuShift(), -1));
		buttonPanel.getEditButton().addActionListener(e -> {
			int index = selectedRow("SelectToEdit"); //$NON-NLS-1$
			if (index >= 0) {
				edit((MenuShift) MenuShiftDAO.getInstance().get(MenuShift.class, tableModel.getRow(index).getId()), index);
			}
		});
		buttonPanel.getDeleteButton().addActionListener(e -> deleteSelectedRow());
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The model index of the selected row, or -1 after telling the user to select one.
	 */
	private int selectedRow(String messageKey) {
		int index = table.getSelectedRow();
		if (index < 0) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString(messageKey));
			return -1;
		}
		return table.convertRowIndexToModel(index);
	}

	/**
	 * Edits the menu shift in the form; a new one (index -1) is added to the table once saved.
	 */
	private void edit(MenuShift shift, int index) {
		try {
			BeanEditorDialog dialog = new BeanEditorDialog(POSUtil.getBackOfficeWindow(), new MenuShiftEntryForm(shift));
			dialog.open();
			if (dialog.isCanceled()) {
				return;
			}
			if (index < 0) {
				tableModel.addRow(shift);
			}
			else {
				tableModel.setRow(index, shift);
			}
		} catch (Throwable t) {
			BOMessageDialog.showError(POSConstants.ERROR_MESSAGE, t);
		}
	}

	private void deleteSelectedRow() {
		try {
			int index = selectedRow("SelectToDelete"); //$NON-NLS-1$
			if (index < 0 || POSMessageDialog.showYesNoQuestionDialog(POSUtil.getFocusedWindow(), POSConstants.CONFIRM_DELETE,
					POSConstants.DELETE) != JOptionPane.YES_OPTION) {
				return;
			}
			MenuShiftDAO.getInstance().delete(tableModel.getRow(index));
			tableModel.removeRow(index);
		} catch (Throwable t) {
			BOMessageDialog.showError(POSConstants.ERROR_MESSAGE, t);
		}
	}
}
