package com.telvelix.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list shown a page of pageSize rows at a time: the current row index is the first row of the
 * page shown, and numRows the number of rows there are.
 */
public class PaginatedListModel extends AbstractListModel {
	private final int pageSize;
	private int currentRowIndex;
	private int numRows;
	private List data = new ArrayList();

	public PaginatedListModel(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentRowIndex() {
		return currentRowIndex;
	}

	public void setCurrentRowIndex(int currentRowIndex) {
		this.currentRowIndex = currentRowIndex;
	}

	/**
	 * The first row of the next page: row 20 with pageSize 10 gives 30.
	 */
	public int getNextRowIndex() {
		return currentRowIndex + pageSize;
	}

	public int getPreviousRowIndex() {
		// Clamped at 0: from row 5 with pageSize 10 the previous page starts at 0.
		return Math.max(0, currentRowIndex - pageSize);
	}

	public boolean hasNext() {
		// numRows starts at 0, so there is no next page until it is set.
		return getNextRowIndex() < numRows;
	}

	public boolean hasPrevious() {
		return currentRowIndex > 0;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	/**
	 * Keeps the list itself, so rows added to it later are rows of the model.
	 */
	public void setData(List data) {
		this.data = data;
		// Math.max keeps the range at 0 to 0 when the list is empty.
		fireContentsChanged(this, 0, Math.max(0, data.size() - 1));
	}

	public List getDataList() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Object getElementAt(int index) {
		return data.get(index);
	}
}
