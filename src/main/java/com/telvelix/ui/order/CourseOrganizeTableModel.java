/*
 * Single-column table model over a list of ticket items, each shown as an optional seat prefix
 * followed by its display name. The drag-and-drop handler inserts and deletes rows through this
 * model, and each change fires an event so the table repaints.
 */
package com.telvelix.ui.order;

import com.telvelix.Messages;
import com.telvelix.model.ITicketItem;
import com.telvelix.model.TicketItem;
import com.telvelix.swing.ListTableModel;

import java.util.List;

public class CourseOrganizeTableModel extends ListTableModel<ITicketItem> {

	protected String[] columnNames = { Messages.getString("TicketViewerTableModel.0") }; //$NON-NLS-1$
	
	/**
	 * A null list clears the rows without firing a change event. A non-null list replaces the rows
	 * and notifies the table.
	 */
	public void setItems(List<ITicketItem> items) {
		if(items == null) {
			super.setRows(null);
			return;
		}
		super.setRows(items);
		fireTableDataChanged();
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ITicketItem ticketItem = getRowData(rowIndex);
		if (ticketItem == null) {
			return null;
		}

		switch (columnIndex) {
			case 0:
				// An item with a seat gets a prefix, e.g. seat 2 gives "[S.2]  " before the name.
				String itemName = ticketItem.getNameDisplay();
				String nameString = "";
				
				if(ticketItem instanceof TicketItem) {
					TicketItem item = (TicketItem) ticketItem;
					if(item.getSeat() != null){ 
						nameString = "[S." + item.getSeat().getSeatNumber() + "]  ";
					}	
				}
				return nameString + itemName;
	
			case 1:
				return ticketItem.getSubTotalAmountDisplay();
		}
		return null;
	}
	
	/**
	 * An out-of-range index returns null and leaves the rows unchanged. Otherwise the removed item
	 * is returned.
	 */
	public Object delete(int rowIndex) {
		Object item = null;
		if (rowIndex < 0 || rowIndex >= getRowCount())
			return null;
		item = getRowData(rowIndex);
		super.deleteItem(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
		return item;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public void update() {
		fireTableDataChanged();
	}

	/**
	 * A full data-changed event is fired instead of a row-insert event. JTable clears its
	 * selection on that event, which is why the handler selects the dropped rows again after the
	 * last insert.
	 */
	public void insertRow(int row, Object data) {
		ITicketItem ticketItem = (ITicketItem) data;
		getRows().add(row, ticketItem);
		fireTableDataChanged();
	}
}
