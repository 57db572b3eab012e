/*
 * Back-office panel that lists every sales area from SalesAreaDAO in a two-column table and lets
 * the user add, edit and delete them. The constructor fills the table model once. After that, the
 * add, edit and delete handlers change the model in place rather than reloading it. Edit and
 * delete turn the selected view row into a model row before touching the model. Errors inside each
 * button action are caught and shown in a dialog.
 */
package com.telvelix.bo.ui.explorer;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.bo.ui.BOMessageDialog;
import com.telvelix.bo.ui.CustomCellRenderer;
import com.telvelix.model.SalesArea;
import com.telvelix.model.dao.SalesAreaDAO;
import com.telvelix.swing.BeanTableModel;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.BeanEditorDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.model.SalesAreaEntryForm;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;

public class SalesAreaExplorer extends TransparentPanel {
	
	private JXTable table;
	/**
	 * Holds the rows the table shows; each column is bound to a bean property by name through
	 * addColumn.
	 */
	private BeanTableModel<SalesArea> tableModel = new BeanTableModel<SalesArea>(SalesArea.class);
	private JButton deleteButton;
	private JButton addButton;
	private JButton editButton;


	public SalesAreaExplorer() {

		tableModel.addColumn("NAME", "name");
		tableModel.addColumn(Messages.getString("SalesAreaExplorer.1"), "department");
		
		// Loaded only here; no handler reloads from the DAO, so each handler has to keep the model
		// in step itself.
		tableModel.addRows(SalesAreaDAO.getInstance().findAll());
		
		table = new JXTable(tableModel);
        table.setDefaultRenderer(Object.class, new CustomCellRenderer());
        table.setRowHeight(PosUIManager.getSize(30));
		setLayout(new BorderLayout(5, 5));

		add(new JScrollPane(table));
		add(createButtonPanel(), BorderLayout.SOUTH);
		add(createNorthPanel(), BorderLayout.NORTH);

		// Runs after the table exists so its column model is ready; with two columns, only the
		// first two widths (150 and 100) are applied.
		resizeColumnWidth(table);
		
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if(table.getSelectedRow()<0) {
				}
			}
		});
	}

	private JPanel createNorthPanel() {
		return new JPanel();
	}
	
	private void noOp() {
	}

	/**
	 * Takes the three buttons from ExplorerButtonPanel, wires their handlers and places them in a
	 * new panel in the order add, edit, delete.
	 */
	private TransparentPanel createButtonPanel() {
		ExplorerButtonPanel actionButtonPanel = new ExplorerButtonPanel();
		addButton = actionButtonPanel.getAddButton();
		editButton = actionButtonPanel.getEditButton();
		deleteButton = actionButtonPanel.getDeleteButton();
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editSelectedRow();
			}
		});

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					SalesArea salesArea = new SalesArea();
					SalesAreaEntryForm entryForm = new SalesAreaEntryForm(salesArea);
					BeanEditorDialog dialog = new BeanEditorDialog(POSUtil.getBackOfficeWindow(), entryForm);
					dialog.open();

					// On cancel the table is left as it was; otherwise the bean held by the form
					// is appended to the model.
					if (dialog.isCanceled())
						return;
					
					tableModel.addRow(entryForm.getBean());
				} catch (Throwable ex) {
					BOMessageDialog.showError(POSConstants.ERROR_MESSAGE, ex);
				}
			}

		});

		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					int index = table.getSelectedRow();
					if (index < 0) {
						POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("SelectToDelete"));
						return;
					}
					// getSelectedRow returns a view index; converting it picks the right model row
					// even after the JXTable has been sorted.
					index = table.convertRowIndexToModel(index);

					int option = POSMessageDialog.showYesNoQuestionDialog(POSUtil.getFocusedWindow(), POSConstants.CONFIRM_DELETE, POSConstants.DELETE);
					if (option != JOptionPane.YES_OPTION) {
						return;
					}
					SalesArea salesArea = tableModel.getRow(index);

					// The model row is removed only after this call returns, so if the delete
					// throws, the row stays and the error dialog is shown.
					new SalesAreaDAO().delete(salesArea);

					tableModel.removeRow(index);
				} catch (Throwable t) {
					BOMessageDialog.showError(POSConstants.ERROR_MESSAGE, t);
				}
			}
		});

		TransparentPanel buttonPanel = new TransparentPanel();
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(deleteButton);

		return buttonPanel;
	}

	/**
	 * Sets each column's preferred width from the list entry at the same index; a table with more
	 * columns than list entries would throw IndexOutOfBoundsException. The list is rebuilt on
	 * every pass of the loop.
	 */
	public void resizeColumnWidth(JTable table) {
		final TableColumnModel columnModel = table.getColumnModel();
		for (int column = 0; column < table.getColumnCount(); column++) {
			int width = (Integer) getColumnWidths().get(column);
			columnModel.getColumn(column).setPreferredWidth(width);
		}
	}
	
	/**
	 * Returns a new raw list of boxed widths in column order, which resizeColumnWidth casts back
	 * to Integer.
	 */
	private List getColumnWidths() {
		List widths = new ArrayList();
		widths.add(150);
		widths.add(100);
		widths.add(70);
		widths.add(230);
		widths.add(70);
		widths.add(70);
		widths.add(85);
		widths.add(90);
		widths.add(70);
		widths.add(50);
		widths.add(50);
		widths.add(50);
		widths.add(70);
		widths.add(50);
		return widths;
	}

	/**
	 * Handler for the edit button: reloads the selected sales area through the DAO, puts it back
	 * into the model and opens it in the entry form.
	 */
	private void editSelectedRow() {
		try {
			int index = table.getSelectedRow();
			if (index < 0) {
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("SelectToEdit"));
				return;
			}
			index = table.convertRowIndexToModel(index);

			 SalesArea salesArea = tableModel.getRow(index);
			 // The fetched copy replaces the model row at the same index, so the form edits what
			 // the DAO returns rather than the object loaded at startup.
			 salesArea = SalesAreaDAO.getInstance().find(salesArea);
			 tableModel.setRow(index, salesArea);
			
			SalesAreaEntryForm entryForm = new SalesAreaEntryForm(salesArea);

			BeanEditorDialog dialog = new BeanEditorDialog(POSUtil.getBackOfficeWindow(), entryForm);
			dialog.open();

			if (dialog.isCanceled())
				return;
			
			// The model row is not replaced again after editing; the repaint redraws rows from the
			// objects the model already holds.
			table.repaint();
		} catch (Throwable t) {
			POSMessageDialog.showError(this, POSConstants.ERROR_MESSAGE, t);
		}
	}
}
