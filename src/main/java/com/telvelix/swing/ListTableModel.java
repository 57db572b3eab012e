/*
 * Shows a list of row objects as a Swing table with fixed column names. Every cell returns the
 * whole row object, so a renderer or subclass picks out what each column shows. setRows and
 * deleteItem fire table events so that views repaint.
 */
package com.telvelix.swing;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a live list of rows; subclasses say what each column shows.
 */
public class ListTableModel<E> extends AbstractTableModel {
	protected String[] columnNames;
	protected List<E> rows;

	public ListTableModel() {
	}

	public ListTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public void setRows(List<E> rows) {
		this.rows = rows;
		fireTableDataChanged();
	}

	public List<E> getRows() {
		return rows;
	}

	/**
	 * Returns null instead of throwing when the list is null or the index falls outside 0..size-1.
	 */
	public E getRowData(int row) {
		return rows == null || row < 0 || row >= rows.size() ? null : rows.get(row);
	}

	public void deleteItem(int row) {
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public int getRowCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public int getColumnCount() {
		// Needs columnNames set by the array constructor or by a subclass.
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getRowData(rowIndex);
	}
}
