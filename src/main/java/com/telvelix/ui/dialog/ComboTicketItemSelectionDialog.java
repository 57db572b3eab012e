/*
 * A modal dialog for filling the choosable slots of a combo ticket item by picking menu items from
 * each of the combo's groups, then writing those picks back into the combo item on DONE. The
 * constructor clones the combo's grouped items into selectedItems, which is keyed by menu item id.
 * It then builds one toggle button per group and shows the first group's menu items as toggle
 * buttons. Toggling an item on goes through canAddItem and addComboItem, and toggling it off
 * removes the pick; every change ends in refreshTable. The quantity buttons edit the selected row,
 * and validateQuantity rolls back a change that breaks the group maximum. doOk checks group
 * minimums before replacing the combo's grouped items with the picks, while doCancel drops the
 * picks.
 */
package com.telvelix.ui.dialog;

import com.telvelix.IconFactory;
import com.telvelix.Messages;
import com.telvelix.PosException;
import com.telvelix.main.Application;
import com.telvelix.model.ComboGroup;
import com.telvelix.model.ComboTicketItem;
import com.telvelix.model.ITicketItem;
import com.telvelix.model.MenuItem;
import com.telvelix.model.ModifiableTicketItem;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemModifier;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.swing.ListTableModel;
import com.telvelix.swing.POSToggleButton;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.ScrollableFlowPanel;
import com.telvelix.ui.ticket.MultiLineTableCellRenderer;
import com.telvelix.ui.views.order.OrderView;
import com.telvelix.ui.views.order.modifier.ModifierSelectionDialog;
import com.telvelix.ui.views.order.modifier.ModifierSelectionModel;
import com.telvelix.ui.views.order.multipart.PizzaModifierSelectionDialog;
import com.telvelix.util.NumberUtil;
import com.telvelix.util.POSUtil;
import com.jidesoft.swing.SimpleScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.hibernate.Session;

public class ComboTicketItemSelectionDialog extends OkCancelOptionDialog {

	/**
	 * Holds the buttons of the group currently on show; showGroupItems rebuilds it whenever the
	 * shown group changes.
	 */
	private ScrollableFlowPanel menuItemsFlow;
	/**
	 * Holds one toggle button per combo group, all in one ButtonGroup so only one is selected at a
	 * time.
	 */
	private ScrollableFlowPanel groupButtonsFlow;

	/**
	 * Picks keyed by menu item id, so a menu item can be picked once; putting the same id again
	 * replaces the entry. Insertion order sets both the table row order and the order in which
	 * doOk adds the picks to the combo.
	 */
	private Map<String, TicketItem> selectedItems = new LinkedHashMap<String, TicketItem>();
	/**
	 * Group id to that group's menu items, filled in loadComboItems and read by showGroupItems.
	 */
	private Map<String, List<MenuItem>> groupMenuItems = new HashMap<>();
	/**
	 * Replaced by its parent in loadComboItems when the given menu item is a variant, so every
	 * group lookup after construction uses the parent's groups.
	 */
	private MenuItem comboMenuItem;
	private ComboTicketItem comboTicketItem;
	private JPanel menuItemPanel;
	/**
	 * The group that new picks are tagged with and checked against. It is set to the first group
	 * at load, then by a group button, validateQuantity or validateMinQuantities. It stays null
	 * when the combo menu item has no group list.
	 */
	private ComboGroup selectedGroup;

	private JTable itemTable;
	private PosButton quantityButton;
	private PosButton increaseButton;
	private PosButton decreaseButton;
	private PosButton modifierButton;

	/**
	 * The order matters: initComponents creates the table and flow panels that loadComboItems
	 * fills and refreshTable reads. The item must be a ComboTicketItem or the cast fails.
	 */
	public ComboTicketItemSelectionDialog(MenuItem menuItem, TicketItem item) {
		super(Application.getPosWindow(), true);
		comboTicketItem = (ComboTicketItem) item;
		comboMenuItem = menuItem;
		initComponents();
		loadComboItems();
		refreshTable();
	}

	private void initComponents() {
		setOkButtonText("DONE");

		setCaption(comboMenuItem + Messages.getString("ComboTicketItemSelectionDialog.0")); //$NON-NLS-1$

		getContentPanel().setBorder(new EmptyBorder(0, 10, 0, 10));

		JPanel panel = new JPanel(new BorderLayout());

		menuItemPanel = new JPanel(new MigLayout("fill")); //$NON-NLS-1$
		menuItemsFlow = new ScrollableFlowPanel(FlowLayout.CENTER);
		JScrollPane flowScrollPane = new PosScrollPane(menuItemsFlow, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		flowScrollPane.getVerticalScrollBar().setPreferredSize(PosUIManager.getSize(60, 0));
		flowScrollPane.setBorder(null);
		menuItemPanel.add(flowScrollPane, "grow,span"); //$NON-NLS-1$
		panel.add(menuItemPanel, BorderLayout.CENTER);

		getContentPanel().add(panel, BorderLayout.CENTER);

		itemTable = new JTable();
		itemTable.setRowHeight(40);
		itemTable.setModel(new ComboTicketItemTableModel());
		itemTable.setTableHeader(null);
		itemTable.setDefaultRenderer(Object.class, new MultiLineTableCellRenderer());

		// Quantity controls are enabled only for rows whose item has a group id, so fixed combo
		// parts stay read-only. A modifier row resolves to its owning item, so selecting a
		// modifier acts on that item. With no selection the text stays "..." because the method
		// returns before updateQuantity.
		itemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				TicketItem ticketItem = getSelectedTicketItem();

				boolean inGroup = ticketItem == null ? false : isInGroup(ticketItem);

				quantityButton.setEnabled(inGroup);
				increaseButton.setEnabled(inGroup);
				decreaseButton.setEnabled(inGroup);

				quantityButton.setText("..."); //$NON-NLS-1$
				quantityButton.setEnabled(inGroup);

				if (ticketItem == null) {
					return;
				}
				modifierButton.setEnabled(ticketItem.isHasModifiers());

				updateQuantity(ticketItem.getQuantity());
			}

		});
		JScrollPane tableScrollPane = new JScrollPane(itemTable);
		tableScrollPane.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(5, 0, 2, 3), tableScrollPane.getBorder()));
		tableScrollPane.setPreferredSize(PosUIManager.getSize(250, 0));

		JPanel chosenItemsPanel = new JPanel(new BorderLayout());
		TitledBorder titledBorder = new TitledBorder(Messages.getString("ComboTicketItemSelectionDialog.4")); //$NON-NLS-1$
		titledBorder.setTitleJustification(TitledBorder.CENTER);
		chosenItemsPanel.setBorder(titledBorder);
		chosenItemsPanel.add(tableScrollPane);

		getContentPanel().add(chosenItemsPanel, BorderLayout.WEST);

		int buttonWidth = PosUIManager.getSize(30);
		JPanel quantityButtonPanel = new JPanel();
		quantityButtonPanel.setLayout(new MigLayout("fillx,ins 2 0 2 0", "[" + buttonWidth + "px][grow][" + buttonWidth + "px]", "[" + buttonWidth + "]"));

		increaseButton = new PosButton();
		increaseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TicketItem ticketItem = getSelectedTicketItem();
				if (ticketItem == null) {
					return;
				}
				if (!isInGroup(ticketItem)) {
					return;
				}

				// The quantity is raised first so that validateQuantity can sum it with the
				// group's other picks. If the group max is 3 and the picks stand at 2 and 1,
				// raising the first to 3 gives a total of 4, so it is set back to 2.
				double prvQuantity = ticketItem.getQuantity();

				ticketItem.setQuantity(prvQuantity + 1);

				if (!validateQuantity(ticketItem, prvQuantity)) {
					return;
				}

				updateQuantity(ticketItem.getQuantity());
			}

		});

		quantityButton = new PosButton("..."); //$NON-NLS-1$
		quantityButton.setFont(new Font(quantityButton.getFont().getName(), Font.BOLD, 20));
		quantityButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TicketItem ticketItem = getSelectedTicketItem();
				if (ticketItem == null) {
					return;
				}
				if (!isInGroup(ticketItem)) {
					return;
				}

				NumberSelectionDialog2 dialog = new NumberSelectionDialog2();
				dialog.setTitle(Messages.getString("ComboTicketItemSelectionDialog.12")); //$NON-NLS-1$
				dialog.setFloatingPoint(false);
				dialog.pack();
				dialog.open();

				if (dialog.isCanceled())
					return;

				// The int cast drops any fraction; zero or a negative entry leaves the quantity as
				// it was.
				double quantity = (int) dialog.getValue();

				if (quantity <= 0)
					return;

				double prvQuantity = ticketItem.getQuantity();
				ticketItem.setQuantity(quantity);

				if (!validateQuantity(ticketItem, prvQuantity)) {
					return;
				}

				updateQuantity(ticketItem.getQuantity());
			}

		});
		decreaseButton = new PosButton();
		decreaseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TicketItem ticketItem = getSelectedTicketItem();
				if (ticketItem == null) {
					return;
				}
				if (!isInGroup(ticketItem)) {
					return;
				}

				double prvQuantity = ticketItem.getQuantity();

				// A pick never drops below 1 here; a pick is removed by untoggling its menu item
				// button instead.
				if (prvQuantity == 1) {
					return;
				}
				ticketItem.setQuantity(prvQuantity - 1);

				if (!validateQuantity(ticketItem, prvQuantity)) {
					return;
				}
				updateQuantity(ticketItem.getQuantity());
			}

		});
		increaseButton.setIcon(IconFactory.getIcon("/ui_icons/", "plus_32.png")); //$NON-NLS-1$ //$NON-NLS-2$
		decreaseButton.setIcon(IconFactory.getIcon("/ui_icons/", "minus_32.png")); //$NON-NLS-1$ //$NON-NLS-2$

		quantityButtonPanel.add(decreaseButton);
		quantityButtonPanel.add(quantityButton, "grow");
		quantityButtonPanel.add(increaseButton);

		chosenItemsPanel.add(quantityButtonPanel, BorderLayout.SOUTH);

		groupButtonsFlow = new ScrollableFlowPanel(FlowLayout.CENTER);
		JScrollPane groupScrollPane = new SimpleScrollPane(groupButtonsFlow);
		groupScrollPane.setBorder(null);
		groupScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		groupScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		groupScrollPane.setViewportView(groupButtonsFlow);
		JPanel groupPanel = new JPanel(new MigLayout("fill")); //$NON-NLS-1$
		TitledBorder groupTitledBorder = new TitledBorder(Messages.getString("ComboTicketItemSelectionDialog.15")); //$NON-NLS-1$
		groupTitledBorder.setTitleJustification(TitledBorder.CENTER);
		groupPanel.setBorder(groupTitledBorder);
		groupPanel.setPreferredSize(PosUIManager.getSize(0, 110));

		groupPanel.add(groupScrollPane, "grow"); //$NON-NLS-1$
		panel.add(groupPanel, BorderLayout.NORTH);

		modifierButton = new PosButton(Messages.getString("ComboTicketItemSelectionDialog.17")); //$NON-NLS-1$
		modifierButton.setEnabled(false);
		modifierButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TicketItem selectedTicketItem = getSelectedTicketItem();
				if (selectedTicketItem == null) {
					return;
				}

				// The modifier dialogs read the ticket from the item, so it is attached only for
				// the call and then cleared, matching the null ticket doOk gives each pick. Only
				// modifiable or pizza items open a dialog.
				selectedTicketItem.setTicket(OrderView.getInstance().getCurrentTicket());
				if (selectedTicketItem instanceof ModifiableTicketItem || selectedTicketItem.isPizzaType()) {
					openModifierDialog(selectedTicketItem);
					selectedTicketItem.setTicket(null);
					refreshTable();
				}
			}

		});

		getButtonPanel().add(modifierButton, 0);

	}

	/**
	 * True for picks made from a group, false for fixed parts of the combo, which carry no group
	 * id.
	 */
	private boolean isInGroup(TicketItem ticketItem) {
		if (ticketItem.getGroupId() == null) {
			return false;
		}
		return true;
	}

	/**
	 * The item's own group is looked up and made selectedGroup, with its items shown, so the limit
	 * checked is that group's even when another group tab was open. The sum covers every pick in
	 * the group, the edited one included, because the table rows are the same objects held in
	 * selectedItems. The total is kept as an int. When no group id matches, the previous
	 * selectedGroup is used.
	 */
	private boolean validateQuantity(TicketItem updatedTicketItem, double prvQuantity) {
		if (updatedTicketItem.getGroupId() == null) {
			return false;
		}

		if (comboMenuItem.getComboGroups() != null) {
			for (ComboGroup group : comboMenuItem.getComboGroups()) {
				if (group.getId().equals(updatedTicketItem.getGroupId())) {
					selectedGroup = group;
					showGroupItems(selectedGroup);
					break;
				}
			}
		}

		int allowedQuantity = 0;
		for (TicketItem ticketItem : selectedItems.values()) {
			if (selectedGroup.getId().equals(ticketItem.getGroupId())) {
				allowedQuantity += ticketItem.getQuantity();
			}
		}

		if (allowedQuantity > selectedGroup.getMaxQuantity()) {
			updatedTicketItem.setQuantity(prvQuantity);
			POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("ComboTicketItemSelectionDialog.18") + selectedGroup.getMaxQuantity());
			return false;
		}
		return true;
	}

	/**
	 * Only a repaint is needed: the table model reads names live from the items and no row is
	 * added or removed.
	 */
	protected void updateQuantity(double quantity) {
		quantityButton.setText(NumberUtil.trimDecimalIfNotNeeded(quantity));
		itemTable.repaint();
	}

	/**
	 * The view row is converted to a model row first. Rows hold either ticket items or their
	 * modifiers, and a modifier row yields the item that owns it. Any other row type, or no
	 * selection, gives null.
	 */
	private TicketItem getSelectedTicketItem() {
		int row = itemTable.getSelectedRow();
		if (row == -1) {
			return null;
		}

		row = itemTable.convertRowIndexToModel(row);

		ComboTicketItemTableModel tableModel = (ComboTicketItemTableModel) itemTable.getModel();
		ITicketItem ticketItem = tableModel.getRowData(row);

		TicketItem updatedTicketItem = null;

		if (ticketItem instanceof TicketItem) {
			updatedTicketItem = (TicketItem) ticketItem;
		}
		else if (ticketItem instanceof TicketItemModifier) {
			TicketItemModifier ticketItemModifier = (TicketItemModifier) ticketItem;
			updatedTicketItem = ticketItemModifier.getTicketItem();
		}
		return updatedTicketItem;
	}

	/**
	 * The dialogs edit a clone, so a cancel returns before the original item is touched. The menu
	 * item is initialized first so that its modifier data is loaded for the dialog. Failures are
	 * shown in an error dialog and are not rethrown.
	 */
	public void openModifierDialog(TicketItem updatedTicketItem) {
		try {
			Ticket currentTicket = updatedTicketItem.getTicket();
			MenuItem menuItem = updatedTicketItem.getMenuItem();
			MenuItemDAO.getInstance().initialize(menuItem);

			List<TicketItemModifier> existingModifiers = updatedTicketItem.getTicketItemModifiers();
			if (existingModifiers == null) {
				existingModifiers = new ArrayList<TicketItemModifier>();
			}

			TicketItem clonedItem = updatedTicketItem.clone();
			if (updatedTicketItem.isPizzaType()) {
				PizzaModifierSelectionDialog dialog = new PizzaModifierSelectionDialog(currentTicket, clonedItem, menuItem, true);
				dialog.openFullScreen();
				if (dialog.isCanceled())
					return;
				// For pizzas the size modifier, quantity and unit price chosen on the clone are
				// copied back, with the size modifier re-pointed at the original item.
				TicketItemModifier sizeModifier = clonedItem.getSizeModifier();
				sizeModifier.setTicketItem(updatedTicketItem);

				updatedTicketItem.setSizeModifier(sizeModifier);

				updatedTicketItem.setQuantity(clonedItem.getQuantity());
				updatedTicketItem.setUnitPrice(clonedItem.getUnitPrice());
			}
			else {
				ModifierSelectionModel model = new ModifierSelectionModel(currentTicket, clonedItem, menuItem);
				ModifierSelectionDialog dialog = new ModifierSelectionDialog(model);
				dialog.open();
				if (dialog.isCanceled()) {
					return;
				}
			}

			List<TicketItemModifier> modifiers = clonedItem.getTicketItemModifiers();

			if (modifiers == null) {
				modifiers = new ArrayList<TicketItemModifier>();
			}
			// The list returned by getTicketItemModifiers is cleared, then each of the clone's
			// modifiers is re-pointed at the original item and added to it.
			existingModifiers.clear();
			for (TicketItemModifier modifier : modifiers) {
				modifier.setTicketItem(updatedTicketItem);
				updatedTicketItem.addToticketItemModifiers(modifier);
			}

		} catch (Exception e) {
			POSMessageDialog.showError(Application.getPosWindow(), e.getMessage(), e);
		}
	}

	private void loadComboItems() {
		try {
			List<TicketItem> comboItems = comboTicketItem.getComboItems();
			if (comboItems != null) {
				for (TicketItem ticketItem : comboItems) {
					String itemId = ticketItem.getMenuItemId();
					// Items without a group id are fixed parts of the combo. They stay on the
					// combo item, are shown by refreshTable and cannot be edited here. The others
					// are edited as copies, which replace them on the combo only at DONE.
					if (ticketItem.getGroupId() == null) {
						continue;
					}
					selectedItems.put(itemId, ticketItem.clone());
				}
			}

			// For a variant, the combo groups come from its parent menu item, which is initialized
			// here so that its groups can be read.
			if (comboMenuItem.isVariant()) {
				comboMenuItem = comboMenuItem.getParentMenuItem();
				MenuItemDAO.getInstance().initialize(comboMenuItem);
			}

			List<ComboGroup> comboGroups = comboMenuItem.getComboGroups();
			if (comboGroups != null) {
				Dimension preferredSize = PosUIManager.getSize(115, 60);
				ButtonGroup buttonGroup = new ButtonGroup();

				// Only the first group button starts selected, matching the group that is shown at
				// the end of this method.
				boolean selected = true;

				for (ComboGroup group : comboGroups) {
					ComboGroupButton groupButton = new ComboGroupButton(group);
					groupButton.setSelected(selected);
					groupButton.setPreferredSize(preferredSize);
					groupButtonsFlow.add(groupButton);

					List<MenuItem> items = group.getItems();

					if (items != null) {
						// Picks loaded from the combo are given the MenuItem objects of the group
						// lists, matched by id.
						for (MenuItem menuItem : items) {
							TicketItem ticketItem = selectedItems.get(menuItem.getId());
							if (ticketItem != null) {
								ticketItem.setMenuItem(menuItem);
							}
						}
						groupMenuItems.put(group.getId(), items);
					}
					buttonGroup.add(groupButton);
					selected = false;
				}
				// The first group is shown with its min and max in the border title; an empty
				// group list gets a "-" title. A null group list sets no border and no selected
				// group.
				if (comboGroups != null && comboGroups.size() > 0) {
					selectedGroup = comboGroups.get(0);
					showGroupItems(selectedGroup);
					TitledBorder titledBorder = BorderFactory.createTitledBorder(selectedGroup.getName() + Messages.getString("ComboTicketItemSelectionDialog.19") + selectedGroup.getMinQuantity()  //$NON-NLS-1$
							+ Messages.getString("ComboTicketItemSelectionDialog.20") + selectedGroup.getMaxQuantity()); //$NON-NLS-1$
					titledBorder.setTitleJustification(TitledBorder.CENTER);
					menuItemPanel.setBorder(titledBorder);
				}
				else {
					TitledBorder titledBorder = BorderFactory.createTitledBorder("-"); //$NON-NLS-1$
					titledBorder.setTitleJustification(TitledBorder.CENTER);
					menuItemPanel.setBorder(titledBorder);
				}
			}
		} catch (PosException x) {
			POSMessageDialog.showError(this, x.getMessage());
		}
	}

	/**
	 * The old buttons are cleared before the null check, so a null group leaves the panel empty.
	 */
	private void showGroupItems(ComboGroup group) {
		try {
			menuItemsFlow.getContentPane().removeAll();

			if (group == null) {
				return;
			}

			List<MenuItem> list = groupMenuItems.get(group.getId());
			if (list != null) {
				for (MenuItem menuItem : list) {

					MenuItemButton menuItemButton = new MenuItemButton(menuItem);

					// Picks are keyed by menu item id only, so a menu item listed in two groups
					// shows as selected in both.
					TicketItem existingSelectedTicketItem = selectedItems.get(menuItem.getId());
					if (existingSelectedTicketItem != null) {
						menuItemButton.setSelected(true);
					}
					menuItemsFlow.getContentPane().add(menuItemButton);
				}
			}

			// Revalidate and repaint are needed after removeAll and add, or the old buttons stay
			// drawn.
			menuItemsFlow.getContentPane().revalidate();
			menuItemsFlow.getContentPane().repaint();
		} catch (PosException x) {
			POSMessageDialog.showError(this, x.getLocalizedMessage(), x);
		}
	}

	@Override
	public void doOk() {

		// A shortfall keeps the dialog open and the combo item unchanged.
		if (!validateMinQuantities()) {
			return;
		}

		List<TicketItem> comboItems = comboTicketItem.getComboItems();
		if (comboItems != null) {
			// Every grouped item is removed from the combo, while fixed items stay. The current
			// picks are then added with the combo as parent and no ticket.
			Iterator<TicketItem> iter = comboItems.iterator();
			while (iter.hasNext()) {
				TicketItem ticketItem = iter.next();
				if (ticketItem.getGroupId() == null) {
					continue;
				}
				iter.remove();
			}
		}
		for (TicketItem item : selectedItems.values()) {
			item.setParentTicketItem(comboTicketItem);
			item.setTicket(null);
			comboTicketItem.addTocomboItems(item);
		}

		// Marks the dialog as not canceled, so the caller can tell DONE from Cancel.
		setCanceled(false);
		dispose();
	}

	/**
	 * Returns a new list in pick order; after a cancel it is empty because doCancel clears the
	 * map.
	 */
	public List<TicketItem> addedItems() {
		if (selectedItems != null) {
			return new ArrayList<TicketItem>(selectedItems.values());
		}
		return null;
	}

	private boolean validateMinQuantities() {
		List<ComboGroup> comboGroups = comboMenuItem.getComboGroups();
		if (comboGroups == null) {
			return true;
		}

		for (ComboGroup comboGroup : comboGroups) {

			int selectedQuantity = 0;
			// Quantities are summed into an int, so a group's total is a whole count.
			for (TicketItem ticketItem : selectedItems.values()) {
				if (comboGroup.getId().equals(ticketItem.getGroupId())) {
					selectedQuantity += ticketItem.getQuantity();
				}
			}

			// Quantities are summed, not counted: one item at quantity 2 meets a minimum of 2. The
			// first group that falls short is reported and becomes the selected group, so the items
			// picked from its shown list join it.
			if (selectedQuantity < comboGroup.getMinQuantity()) {
				POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("ComboTicketItemSelectionDialog.22") + comboGroup.getMinQuantity()
						+ Messages.getString("ComboTicketItemSelectionDialog.23") + comboGroup.getName());
				selectedGroup = comboGroup;
				showGroupItems(comboGroup);
				return false;
			}
		}
		return true;
	}

	/**
	 * Fixed combo items come first in combo order, then the picks in insertion order; the model
	 * adds each item's modifier rows after it.
	 */
	private void refreshTable() {
		ComboTicketItemTableModel tableModel = (ComboTicketItemTableModel) itemTable.getModel();

		List<ITicketItem> rows = new ArrayList<ITicketItem>();

		List<TicketItem> existingOtherItems = comboTicketItem.getComboItems();
		if (existingOtherItems != null) {
			for (TicketItem item : existingOtherItems) {
				if (item.getGroupId() != null) {
					continue;
				}
				rows.add(item);
			}
		}
		rows.addAll(selectedItems.values());
		tableModel.setRows(rows);
	}

	/**
	 * The combo item is left as it was, since loaded picks were clones and new picks were only
	 * held in the map.
	 */
	@Override
	public void doCancel() {
		selectedItems.clear();
		setCanceled(true);
		dispose();
	}

	/**
	 * This is the map's live values view, not a copy, so later changes to the picks show through.
	 */
	public Collection<TicketItem> getSelectedMenuItems() {
		return selectedItems.values();
	}

	/**
	 * Toggle button for one menu item of the shown group, at least 110 scaled pixels in each
	 * direction. With an image it shows the icon and, unless set to image only, the display name.
	 * Without an image it shows the plain name. The HTML wrapper centers and wraps the text.
	 */
	private class MenuItemButton extends POSToggleButton implements ActionListener {
		private int minHeight = PosUIManager.getSize(110);
		private int minWidth = PosUIManager.getSize(110);

		MenuItem menuItem;

		MenuItemButton(MenuItem menuItem) {
			this.menuItem = menuItem;
			setFocusable(false);
			setVerticalTextPosition(JButton.BOTTOM);
			setHorizontalTextPosition(JButton.CENTER);

			ImageIcon image = menuItem.getImage();

			if (image != null) {
				if (menuItem.isShowImageOnly()) {
					setIcon(image);
				}
				else {
					setIcon(image);
					setText("<html><body><center>" + menuItem.getDisplayName() + "</center></body></html>"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			else {
				setText("<html><body><center>" + menuItem.getName() + "</center></body></html>"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			Color buttonColor = menuItem.getButtonColor();

			if (buttonColor != null) {
				setBackground(buttonColor);
			}

			Color textColor = menuItem.getTextColor();
			if (textColor != null) {
				setForeground(textColor);
			}

			addActionListener(this);
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();

			if (d.width < minWidth) {
				d.width = minWidth;
			}

			if (d.height < minHeight) {
				d.height = minHeight;
			}

			return d;
		}

		/**
		 * Swing toggles the selection before this runs, so isSelected means the button was just
		 * turned on. The capacity check comes before any dialog, and the menu item is refreshed in
		 * a new session, closed by try-with-resources, before it is converted. A cancel or a full
		 * group untoggles the button again.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isSelected()) {

				if (!canAddItem()) {
					setSelected(false);
					POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("ComboTicketItemSelectionDialog.24") + selectedGroup.getMaxQuantity());
					return;
				}

				try (Session session = MenuItemDAO.getInstance().createNewSession()) {
					session.refresh(menuItem);
					boolean canceled = !addComboItem(menuItem);
					if (canceled) {
						setSelected(false);
						return;
					}
				}
			}
			else {
				// Turning a button off drops the pick together with its quantity and modifiers.
				TicketItem updatedTicketItem = selectedItems.get(menuItem.getId());
				if (updatedTicketItem != null) {
					selectedItems.remove(menuItem.getId());
				}
			}
			refreshTable();
		}
	}

	/**
	 * The count starts at 1 to include the pick being added. With a group max of 2 and one pick at
	 * quantity 2, the total is 1 + 2 = 3, which is over 2, so the add is refused.
	 */
	private boolean canAddItem() {
		int selectedQuantity = 1;
		for (TicketItem ticketItem : selectedItems.values()) {
			if (selectedGroup.getId().equals(ticketItem.getGroupId())) {
				selectedQuantity += ticketItem.getQuantity();
			}
		}

		if (selectedQuantity > selectedGroup.getMaxQuantity()) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a quantity-1 ticket item for the current ticket. Pizzas always open the pizza dialog,
	 * and other items open the modifier dialog only when they have mandatory modifiers. A cancel
	 * returns false before anything is stored. On success the item is stored under its menu item
	 * id, tagged with selectedGroup's id and given its name, and its quantity is set back to 1
	 * whatever the dialogs left.
	 */
	public boolean addComboItem(MenuItem menuItemToAdd) {
		if (menuItemToAdd.isVariant()) {
			if (menuItemToAdd.getParentMenuItem() != null) {
				MenuItemDAO.getInstance().initialize(menuItemToAdd.getParentMenuItem());
			}
		}

		Ticket currentTicket = OrderView.getInstance().getCurrentTicket();

		TicketItem item = menuItemToAdd.convertToTicketItem(currentTicket, 1.0);
		item.setMenuItem(menuItemToAdd);
		item.setTicket(currentTicket);

		if (menuItemToAdd.isPizzaType()) {
			PizzaModifierSelectionDialog dialog = new PizzaModifierSelectionDialog(currentTicket, item, menuItemToAdd, false);
			dialog.openFullScreen();
			if (dialog.isCanceled()) {
				return false;
			}
		}
		else if (menuItemToAdd.hasMandatoryModifiers()) {
			ModifierSelectionModel model = new ModifierSelectionModel(currentTicket, item, menuItemToAdd);
			ModifierSelectionDialog dialog = new ModifierSelectionDialog(model);
			dialog.open();

			if (dialog.isCanceled()) {
				return false;
			}
		}

		selectedItems.put(menuItemToAdd.getId(), item);
		item.setMenuItemId(menuItemToAdd.getId());
		item.setGroupId(selectedGroup.getId());
		item.setName(menuItemToAdd.getName());
		item.setQuantity(1.0);
		return true;
	}

	/**
	 * Clicking a group button shows that group's items with its min and max in the title, and
	 * makes it the group that new picks join.
	 */
	private class ComboGroupButton extends POSToggleButton implements ActionListener {
		ComboGroup comboGroup;

		ComboGroupButton(ComboGroup group) {
			this.comboGroup = group;
			setText("<html><body><center>" + group.getName() + "</center></body></html>"); //$NON-NLS-1$ //$NON-NLS-2$
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			menuItemPanel.setBorder(BorderFactory.createTitledBorder(comboGroup.getName() + Messages.getString("ComboTicketItemSelectionDialog.25") + comboGroup.getMinQuantity() //$NON-NLS-1$
					+ Messages.getString("ComboTicketItemSelectionDialog.26") + comboGroup.getMaxQuantity())); //$NON-NLS-1$
			showGroupItems(comboGroup);
			selectedGroup = comboGroup;
		}
	}

	/**
	 * One-column model showing getNameDisplay for each row, where a row is either a ticket item or
	 * one of its modifiers.
	 */
	public class ComboTicketItemTableModel extends ListTableModel<ITicketItem> {

		public ComboTicketItemTableModel() {
			super(new String[] { Messages.getString("ComboTicketItemSelectionDialog.27") }); //$NON-NLS-1$
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ITicketItem ticketItem = rows.get(rowIndex);

			switch (columnIndex) {
				case 0:
					return ticketItem.getNameDisplay();

				default:
					break;
			}
			return null;
		}

		@Override
		public void setRows(List<ITicketItem> rows) {
			// Each ticket item is followed by its modifiers, when it has any and the list is not
			// null. getSelectedTicketItem maps those modifier rows back to their item.
			List<ITicketItem> allRows = new ArrayList<>();
			for (ITicketItem iTicketItem : rows) {
				allRows.add(iTicketItem);
				if (iTicketItem instanceof TicketItem) {
					TicketItem ticketItem = (TicketItem) iTicketItem;
					if (ticketItem.isHasModifiers() && ticketItem.getTicketItemModifiers() != null) {
						allRows.addAll(ticketItem.getTicketItemModifiers());
					}
				}
			}
			super.setRows(allRows);
		}

	}

}
