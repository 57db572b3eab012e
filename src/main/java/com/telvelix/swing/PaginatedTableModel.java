package com.telvelix.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table shown a page of rows at a time: the current row index is the first row of the page
 * shown, and numRows the number of rows there are in all.
 */
public abstract class PaginatedTableModel extends AbstractTableModel {
	/**
	 * Every page holds at most 20 rows.
	 */
	private static final int PAGE_SIZE = 20;
	private final String[] columnNames;
	protected List rows = new ArrayList();
	private int currentRowIndex;
	private int numRows;

	public PaginatedTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public int getPageSize() {
		return PAGE_SIZE;
	}

	public int getCurrentRowIndex() {
		return currentRowIndex;
	}

	public void setCurrentRowIndex(int currentRowIndex) {
		this.currentRowIndex = currentRowIndex;
	}

	public int getNextRowIndex() {
		// From row 40 the next page starts at 60; hasNext is true only if numRows is over 60.
		return currentRowIndex + PAGE_SIZE;
	}

	public int getPreviousRowIndex() {
		// Clamped at 0, so from row 10 the previous page starts at 0.
		return Math.max(0, currentRowIndex - PAGE_SIZE);
	}

	public boolean hasNext() {
		return getNextRowIndex() < numRows;
	}

	public boolean hasPrevious() {
		return currentRowIndex > 0;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public void setRows(List rows) {
		// The list is kept itself; getRowCount reads its size on every call.
		this.rows = rows;
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}
}
