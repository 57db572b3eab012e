/*
 * One instance is both the renderer and the editor of a table column. renderButton paints every
 * cell, while editButton takes the click on the cell being edited. On a click, actionPerformed
 * turns the editing row into a model index, stops editing, then runs the action with that index as
 * the command.
 */
package com.telvelix.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Shows a column's values as buttons; a click runs the action with the model row as its command.
 */
public class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {
	private final JTable table;
	private final Action action;
	private final JButton renderButton = new JButton();
	/**
	 * The separate buttons keep the painting of other cells from changing the button being
	 * clicked.
	 */
	private final JButton editButton = new JButton();
	private Border unselectedBorder;
	private Border focusBorder;
	private Object editorValue;

	public ButtonColumn(JTable table, Action action, int column) {
		this.table = table;
		this.action = action;
		editButton.setFocusPainted(false);
		editButton.addActionListener(this);
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		tableColumn.setCellRenderer(this);
		tableColumn.setCellEditor(this);
	}

	public void setUnselectedBorder(Border unselectedBorder) {
		this.unselectedBorder = unselectedBorder;
		// The editor only gets the unselected border; the focus border is used only when
		// rendering.
		editButton.setBorder(unselectedBorder);
	}

	public void setFocusBorder(Border focusBorder) {
		this.focusBorder = focusBorder;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		renderButton.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		renderButton.setBorder(hasFocus ? focusBorder : unselectedBorder);
		return renderButton;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editorValue = value;
		editButton.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		return editButton;
	}

	@Override
	public Object getCellEditorValue() {
		return editorValue;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This must be read before editing stops, because the table then no longer has an editing
		// row. A sorted view row 0 backed by model row 5 sends "5".
		int row = table.convertRowIndexToModel(table.getEditingRow());
		fireEditingStopped();
		action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, String.valueOf(row)));
	}
}
