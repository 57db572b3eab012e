/*
 * Shows one course's items in a table with a Fire button beneath it. The constructor leaves out
 * items treated as seats. setDataTransferHandler supplies the drag handler, the cell colouring and
 * the course header, so it must be called before the table is shown. updateModel stamps this
 * course onto every row's item. Fire does the same, then saves the ticket and prints the rows to
 * the kitchen, so setTicket must be called before Fire is used.
 */
package com.telvelix.ui.order;

import com.telvelix.Messages;
import com.telvelix.actions.SendToKitchenAction;
import com.telvelix.model.Course;
import com.telvelix.model.ITicketItem;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.swing.ListTableModel;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.ticket.TicketViewerTableCellRenderer;
import com.telvelix.ui.views.order.OrderController;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class CourseOrganizeTableView extends TransparentPanel {
	private JTable table;
	private CourseOrganizeTableModel model;
	private Course course;
	/**
	 * Set while a mouse button is held on the table and cleared on release.
	 */
	protected boolean pressed;
	private Ticket ticket;
	
	public CourseOrganizeTableView(Course course, List<ITicketItem> items) {
		this.course = course;
		// initView must run first because it creates the model that is filled below.
		initView();
		
		List<ITicketItem> ticketItems = new ArrayList<>();
		for (ITicketItem ticketItem : items) {
			if(ticketItem instanceof TicketItem) {
				TicketItem item = (TicketItem) ticketItem;
				// Seat items are skipped, so they are never shown, dragged or re-stamped with this
				// course.
				if(item.isTreatAsSeat()) {
					continue;
				}
			}
			ticketItems.add(ticketItem);
		}
		
		model.setItems(ticketItems);
	}
	
	private void initView() {
		setLayout(new BorderLayout());
		table = new JTable();
		model = new CourseOrganizeTableModel();
		table.setModel(model);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setDropMode(DropMode.INSERT_ROWS);
		table.setDragEnabled(true);
		table.setRowSelectionAllowed(true);
		table.setFillsViewportHeight(true);
		table.setFocusable(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setAutoCreateRowSorter(false);
		table.setRowHeight(40);
		table.getTableHeader().setPreferredSize(new Dimension(0, 35));
        
        table.setAutoscrolls(true);
        table.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				pressed = true;
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				pressed = false;
				// Release restores the default cursor, because the transfer handler sets a drop or
				// no-drop cursor on the table while a drag is in progress.
				table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				super.mouseReleased(e);
			}
		});
        
		add(new PosScrollPane(table));
		
		PosButton sendItemsButton = new PosButton("Fire");
		sendItemsButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				sendItemsToKitchen();
			}
		});
		
		JPanel buttonPanel = new JPanel(new MigLayout("center"));
		buttonPanel.add(sendItemsButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private void sendItemsToKitchen() {
		// An empty table only shows a message and sends nothing.
		if (model.getRows() == null || model.getRowCount() == 0) {
			POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("TransferTicketDialog.10")); //$NON-NLS-1$
			return;
		}
		SendToKitchenAction action = new SendToKitchenAction();
		
		if (!action.isPrintableToKitchen(ticket)) {
			return;
		}
		
		// The rows are stamped with this course before the save, so items dragged into this table
		// are stored under it.
		updateModel();
		
		boolean shouldPrintToKitchen = false;
		List<TicketItem> ticketItems = new ArrayList<>();
		for (Iterator<ITicketItem> iterator = model.getRows().iterator(); iterator.hasNext();) {
			TicketItem ticketItem = (TicketItem) iterator.next();

			// The flag becomes true once any row should be printed to the kitchen and has not been
			// printed yet. If every row is already printed, it stays false. Either way, all of the
			// course's rows are passed to the print service.
			if (!shouldPrintToKitchen && ticketItem.isShouldPrintToKitchen() && !ticketItem.isPrintedToKitchen()) {
				shouldPrintToKitchen = true;
			}

			ticketItems.add(ticketItem);
		}
		
		//update ticket
		OrderController.saveOrder(ticket);
		
		ReceiptPrintService.printCourseItemsToKitchen(ticket, ticketItems, shouldPrintToKitchen);
		
		// Repaints so the row colours follow the state changed by saving and printing.
		model.fireTableDataChanged();
	}
	
	public void setDataTransferHandler(TableDataTransferHandler transferHandler) {
		table.setTransferHandler(transferHandler);
		
		// Selected rows keep the default selection look. Other rows are yellow when printed to the
		// kitchen, the saved colour when only saved, and otherwise the table background. The
		// background is reset on every call because the renderer reuses one component, so a colour
		// set for one row would otherwise carry over to the next.
		table.setDefaultRenderer(Object.class,  new DefaultTableCellRenderer() {
			
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				ListTableModel<ITicketItem> listTableModel = (ListTableModel<ITicketItem>) table.getModel();
				ITicketItem ticketItem = listTableModel.getRowData(row);
				// hasFocus is passed as false, so no focus border is drawn on the clicked cell.
				Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

				if(isSelected) {
					return cellComponent;
				}
				
				cellComponent.setBackground(table.getBackground());
				
				if (ticketItem instanceof ITicketItem) {
					if (ticketItem.isPrintedToKitchen()) {
						cellComponent.setBackground(Color.YELLOW);
					}
					else if (ticketItem.isSaved()) {
						cellComponent.setBackground(TicketViewerTableCellRenderer.SAVED_ITEM_COLOR);
					}
				}
				return cellComponent;
			}
		});
		
		// cut, copy and paste do nothing in this table
		ActionMap map = table.getActionMap();
        AbstractAction noOpAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {}
        };
        // The no-op action is registered under the standard transfer action names. Dragging goes
        // through the transfer handler directly, so it remains the only way to move rows.
        map.put(TransferHandler.getCutAction().getValue(Action.NAME), noOpAction);
        map.put(TransferHandler.getCopyAction().getValue(Action.NAME), noOpAction);
        map.put(TransferHandler.getPasteAction().getValue(Action.NAME), noOpAction);
        
        table.getColumnModel().getColumn(0).setHeaderRenderer(new TableCellRenderer() {
			
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// The header shows the course's short name and full name joined by " - ", not the
				// model's column name.
				JLabel label = new JLabel(course.getShortName() + " - " + course.getName(), JLabel.CENTER); //$NON-NLS-1$
				label.setBorder(table.getBorder());
				return label;
			}
		});
	}
	
	public void updateView() {
		model.fireTableDataChanged();
	}
	
	/**
	 * Writes this course's id, its short name (as the course name) and its sort order onto every
	 * item in the table. With no course, all three are set to null. Only the items in memory
	 * change; callers save the ticket.
	 */
	public void updateModel() {
		for (ITicketItem item : model.getRows()) {
			TicketItem ticketItem = (TicketItem) item;
			ticketItem.setCourseId(course == null ? null : course.getId());
			ticketItem.setCourseName(course == null ? null : course.getShortName());
			ticketItem.setSortOrder(course == null ? null : course.getSortOrder());
		}
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
}
