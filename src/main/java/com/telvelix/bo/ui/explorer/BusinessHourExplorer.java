/*
 * A generic table of entities of one type, loaded through a DAO, with buttons to add, edit or
 * delete rows. The public constructor fixes it to shifts, and a subclass may pass another type,
 * DAO and title key. Add and edit both go through edit, which shows a ShiftEntryForm in a
 * BeanEditorDialog and changes the table only when that dialog is not canceled. Delete removes the
 * entity from the database first, then from the table.
 */
package com.telvelix.bo.ui.explorer;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.commons.beanutils.PropertyUtils;
import org.jdesktop.swingx.JXTable;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.bo.ui.BOMessageDialog;
import com.telvelix.bo.ui.CustomCellRenderer;
import com.telvelix.model.Shift;
import com.telvelix.model.dao.ShiftDAO;
import com.telvelix.model.dao._RootDAO;
import com.telvelix.swing.BeanTableModel;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.BeanEditorDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.model.ShiftEntryForm;
import com.telvelix.util.POSUtil;

/**
 * Back-office list of shifts with add, edit and delete; menu shifts use the same list.
 */
public class BusinessHourExplorer<T> extends TransparentPanel {
	private final BeanTableModel<T> tableModel;
	private final JXTable table;
	private final Class<T> type;
	private final _RootDAO dao;
	/**
	 * Message key passed on to each ShiftEntryForm.
	 */
	private final String titleKey;

	public BusinessHourExplorer() {
		// The raw cast lets Shift.class stand for Class<T>.
		this((Class) Shift.class, ShiftDAO.getInstance(), "ShiftExplorer.0"); //$NON-NLS-1$
	}

	protected BusinessHourExplorer(Class<T> type, _RootDAO dao, String titleKey) {
		this.type = type;
		this.dao = dao;
		this.titleKey = titleKey;
		tableModel = new BeanTableModel<T>(type);
		table = new JXTable(tableModel);
		tableModel.addColumn(POSConstants.NAME, "name"); //$NON-NLS-1$
		// All rows are loaded once, at construction; later database changes are not read back in.
		tableModel.addRows(dao.findAll());
		// Registered for Object, so every column without a more specific renderer shows dates with
		// their time.
		table.setDefaultRenderer(Object.class, new CustomCellRenderer());
		table.setRowHeight(PosUIManager.getSize(30));
		setLayout(new BorderLayout(5, 5));
		add(new JScrollPane(table));

		ExplorerButtonPanel buttonPanel = new ExplorerButtonPanel();
		buttonPanel.getAddButton().addActionListener(e -> {
			try {
				// Needs a no-argument constructor that reflection can call; index -1 marks the
				// object as new.
				edit(type.getDeclaredConstructor().newInstance(), -1);
			} catch (ReflectiveOperationException ex) {
				BOMessageDialog.showError(ex);
			}
		});
		buttonPanel.getEditButton().addActionListener(e -> {
			// selectedRow returns a model index, so a sorted table still edits the right object.
			int index = selectedRow("SelectToEdit"); //$NON-NLS-1$
			if (index >= 0) {
				edit(tableModel.getRow(index), index);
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
		// View and model rows differ once JXTable sorts or filters; e.g. after a sort, view row 0
		// may be model row 3.
		return table.convertRowIndexToModel(index);
	}

	/**
	 * Edits the shift in the form; a new one (index -1) is added to the table once saved.
	 */
	private void edit(T shift, int index) {
		try {
			// Reloading reads the entity's id property by reflection, so the type must have an id
			// getter.
			if (index >= 0) {
				// the stored row, fresh, as the other explorers edit it
				shift = (T) dao.get(type, (Serializable) PropertyUtils.getProperty(shift, "id")); //$NON-NLS-1$
			}
			BeanEditorDialog dialog = new BeanEditorDialog(POSUtil.getBackOfficeWindow(), new ShiftEntryForm<T>(shift, dao, titleKey));
			dialog.open();
			if (dialog.isCanceled()) {
				return;
			}
			if (index < 0) {
				tableModel.addRow(shift);
			}
			else {
				// The reloaded instance replaces the old row object, so the table holds the object
				// the form edited.
				tableModel.setRow(index, shift);
			}
		} catch (Throwable t) {
			BOMessageDialog.showError(POSConstants.ERROR_MESSAGE, t);
		}
	}

	private void deleteSelectedRow() {
		try {
			int index = selectedRow("SelectToDelete"); //$NON-NLS-1$
			// With no selection the question is never asked.
			if (index < 0 || POSMessageDialog.showYesNoQuestionDialog(POSUtil.getFocusedWindow(), POSConstants.CONFIRM_DELETE,
					POSConstants.DELETE) != JOptionPane.YES_OPTION) {
				return;
			}
			// If the database delete throws, the row stays in the table.
			dao.delete(tableModel.getRow(index));
			tableModel.removeRow(index);
		} catch (Throwable t) {
			BOMessageDialog.showError(POSConstants.ERROR_MESSAGE, t);
		}
	}
}
