/*
 * Moves ticket item rows between course tables, or within one table, by drag and drop. A drag
 * calls createTransferable on the source table, importData on the drop target and exportDone back
 * on the source. The fields carry the selected rows, the drop position and the drop count between
 * those calls, so one instance must serve every table that takes part. Items are first inserted
 * into the target, and the originals are removed from the source afterwards.
 */
package com.telvelix.ui.order;

import com.telvelix.Messages;
import com.telvelix.swing.ListTableModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

class TableDataTransferHandler extends TransferHandler {
	/**
	 * A JVM-local flavour, so the Object[] of row items is handed over by reference within the
	 * running JVM.
	 */
	private final DataFlavor flavor;
	private int[] selectedRows;
	private int dropIndex = -1;
	private int dropCount;
	private JComponent sourceComponent;
	private Object[] transferredItems;
	private Cursor noDropCursor = DragSource.DefaultMoveNoDrop;

	protected TableDataTransferHandler() {
		flavor = new ActivationDataFlavor(Object[].class, DataFlavor.javaJVMLocalObjectMimeType, Messages.getString("TableDataTransferHandler.0")); //$NON-NLS-1$
	}
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		sourceComponent = c;
		JTable table = (JTable) c;
		ListTableModel<Object> listTableModel = (ListTableModel<Object>) table.getModel();
		List<Object> elements = new ArrayList<>();
		// The selected indexes are kept so exportDone can delete these same rows from the source.
		selectedRows = table.getSelectedRows();
		for (int row : selectedRows) {
			elements.add(listTableModel.getRowData(row));
		}
		transferredItems = elements.toArray();
		return new DataHandler(transferredItems, flavor.getMimeType());
	}
	
	@Override
	public boolean canImport(TransferSupport support) {
		JTable table = (JTable) support.getComponent();
		boolean canDrop = support.isDrop() && support.isDataFlavorSupported(flavor);
		// Gives cursor feedback on every drag-over check.
		table.setCursor(canDrop ? DragSource.DefaultMoveDrop : noDropCursor);
		return canDrop;
	}
	
	@Override
	public int getSourceActions(JComponent c) {
		// Only moves are offered, so exportDone always receives MOVE and removes the source rows.
		return MOVE;
	}
	
	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}

		TransferHandler.DropLocation tdl = support.getDropLocation();
		if (!(tdl instanceof JTable.DropLocation)) {
			return false;
		}

		JTable.DropLocation dl = (JTable.DropLocation) tdl;
		JTable target = (JTable) support.getComponent();
		CourseOrganizeTableModel listModel = (CourseOrganizeTableModel) target.getModel();
		int index = dl.getRow();
		int max = listModel.getRowCount();
		// A negative or too-large drop row appends the items at the end.
		if (index < 0 || index > max) {
			index = max;
		}
		
		dropIndex = index;
		
		target.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		try {
			Object[] values = (Object[]) support.getTransferable().getTransferData(flavor);
			if (Objects.equals(sourceComponent, target)) {
				//dropping into the source table shifts the rows that are removed afterwards
				dropCount = values.length;
			}
			// For a drop into a different table, dropCount stays 0, so the source indexes need no
			// shift later.
			for (int i = 0; i < values.length; i++) {
				listModel.insertRow(index++, values[i]);
			}
			// The dropped rows end up selected in the target table. Each insert clears the
			// selection, so they are selected after the last one.
			target.getSelectionModel().addSelectionInterval(dropIndex, index - 1);
			return true;
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return false;
	}
	
	@Override
	protected void exportDone(JComponent c, Transferable data, int action) {
		removeMovedRows(c, action == MOVE);
	}
	
	private void removeMovedRows(JComponent source, boolean shouldRemove) {
		if (shouldRemove && selectedRows != null) {
			source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JTable table = (JTable) source;
			CourseOrganizeTableModel model = (CourseOrganizeTableModel) table.getModel();
			if (dropCount > 0) {
				for (int i = 0; i < selectedRows.length; i++) {
					// Example: rows A B C D E, with B (1) and D (3) dragged to index 2 in the same
					// table. The insert gives A B B D C D E. Index 1 stays 1 and index 3 becomes
					// 5, which are the originals.
					if (selectedRows[i] >= dropIndex) {
						selectedRows[i] += dropCount;
					}
				}
			}
			// Deleting from the highest index down keeps the lower indexes valid. In the example,
			// 5 is deleted and then 1, leaving A B D C E.
			for (int i = selectedRows.length - 1; i >= 0; i--) {
				model.delete(selectedRows[i]);
			}
		}
		// These fields are reset even when nothing was removed, so the next drag starts clean.
		selectedRows = null;
		dropCount = 0;
		dropIndex = -1;
	}
	
	/**
	 * Prints the component into a new RGB image of the given size.
	 */
	public BufferedImage createImage(Component source, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		source.print(image.createGraphics());
		return image;
	}}
