/*
 * Adds each column as a name and a bean property, which getValueAt reads through
 * commons-beanutils. Every row change fires the matching table event. The paging fields are only
 * kept here; callers load each page's rows and set numRows and currentRowIndex themselves.
 */
package com.telvelix.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * A table of beans, each column showing one bean property. With a page size it also keeps the
 * paging state: the total number of rows and the index of the first row of the current page.
 */
public class BeanTableModel<T> extends AbstractTableModel {
	private final List<String> columnNames = new ArrayList<String>();
	private final List<String> properties = new ArrayList<String>();
	/**
	 * Holds only the loaded rows; numRows counts all rows across pages.
	 */
	private final List<T> rows = new ArrayList<T>();
	private int pageSize;
	private int numRows;
	private int currentRowIndex;

	public BeanTableModel(Class<T> beanClass) {
		this(beanClass, 0);
	}

	public BeanTableModel(Class<T> beanClass, int pageSize) {
		this.pageSize = pageSize;
	}

	public void addColumn(String columnName, String property) {
		columnNames.add(columnName);
		properties.add(property);
		fireTableStructureChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.size();
	}

	@Override
	public String getColumnName(int column) {
		return columnNames.get(column);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			// Reads the property by its getter; any failure is rethrown unchecked.
			return PropertyUtils.getProperty(rows.get(rowIndex), properties.get(columnIndex));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public T getRow(int index) {
		return rows.get(index);
	}

	public void setRow(int index, T row) {
		rows.set(index, row);
		fireTableRowsUpdated(index, index);
	}

	public void addRow(T row) {
		rows.add(row);
		// Fires an insert for the one new last index, e.g. index 3 after a fourth row.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void addRows(List<T> list) {
		rows.addAll(list);
		fireTableDataChanged();
	}

	public void removeRow(int index) {
		rows.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public void removeAll() {
		rows.clear();
		fireTableDataChanged();
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public int getCurrentRowIndex() {
		return currentRowIndex;
	}

	public void setCurrentRowIndex(int currentRowIndex) {
		this.currentRowIndex = currentRowIndex;
	}

	/**
	 * With a page size of 20 and current index 30, next is 50 and previous is 10; from index 10,
	 * previous is clamped to 0.
	 */
	public int getNextRowIndex() {
		return currentRowIndex + pageSize;
	}

	public int getPreviousRowIndex() {
		return Math.max(0, currentRowIndex - pageSize);
	}

	public boolean hasNext() {
		// numRows stays 0 until setNumRows is called, so until then there is no next page.
		return getNextRowIndex() < numRows;
	}

	public boolean hasPrevious() {
		return currentRowIndex > 0;
	}
}
