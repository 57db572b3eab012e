/*
 * Detaches model objects loaded through Hibernate from back-references to their owners and from
 * side collections, editing them in place. Each entry point loads the associations it needs
 * through a DAO or Hibernate.initialize, then nulls links, usually keeping the matching id string.
 * Entry points chain into one another: menu items lead to modifier specs, modifier pages and page
 * items; tickets lead to items, modifiers and discounts; bookings, gratuity history and store
 * sessions lead to tables, customers, cash drawers and users. The cleared links stay cleared on
 * the same instances the caller passed in.
 */
package com.telvelix.util;

import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.BookingInfo;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.ComboItem;
import com.telvelix.model.Customer;
import com.telvelix.model.CustomerGroup;
import com.telvelix.model.Department;
import com.telvelix.model.GratuityPaymentHistory;
import com.telvelix.model.InventoryLocation;
import com.telvelix.model.InventoryStockUnit;
import com.telvelix.model.InventoryTransaction;
import com.telvelix.model.InventoryVendorItems;
import com.telvelix.model.MenuCategory;
import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.MenuPage;
import com.telvelix.model.MenuPageItem;
import com.telvelix.model.ModifierGroup;
import com.telvelix.model.OrderType;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.ShopFloor;
import com.telvelix.model.ShopTable;
import com.telvelix.model.StoreSession;
import com.telvelix.model.StoreSessionControl;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketDiscount;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemDiscount;
import com.telvelix.model.TicketItemModifier;
import com.telvelix.model.User;
import com.telvelix.model.dao.CustomerGroupDAO;
import com.telvelix.model.dao.MenuCategoryDAO;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.model.dao.MenuItemModifierPageDAO;
import com.telvelix.model.dao.MenuItemModifierSpecDAO;
import com.telvelix.model.dao.MenuModifierDAO;
import com.telvelix.model.dao.MenuPageDAO;
import com.telvelix.model.dao.ModifierGroupDAO;
import com.telvelix.model.dao.ShopFloorDAO;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;

public class XMLTransientUtil {

	/**
	 * Loads the item, then for each variant loads it and strips its links, and finally strips the
	 * item itself. The loop runs over the list fetched at the start, even though processing a
	 * variant clears the variants on its parent.
	 */
	public static void makeXMLTransientMenuItem(MenuItem item) {
		MenuItemDAO.getInstance().initialize(item);
		
		List<MenuItem> variants = item.getVariants();
		if (variants != null && !variants.isEmpty()) {
			for (MenuItem variant : variants) {
				MenuItemDAO.getInstance().initialize(variant);
				makeVariantTransient(variant);
			}
		}
		
		// Runs after the variants, so that if the item is itself a variant, its parent is also
		// loaded and stripped.
		makeVariantTransient(item);
	}

	/**
	 * For a variant, the parent drops its variant list and its own links before the variant's
	 * links are stripped, so the variant and its parent no longer point at each other through that
	 * list.
	 */
	private static void makeVariantTransient(MenuItem item) {
		if(item.isVariant()) {
			MenuItem parentMenuItem = item.getParentMenuItem();
			MenuItemDAO.getInstance().initialize(parentMenuItem);
			if(parentMenuItem != null) {
				parentMenuItem.setVariants(null);
				makeMenuItemLinksTransient(parentMenuItem);
			}
		}
		makeMenuItemLinksTransient(item);
	}
	
	/**
	 * Cuts the item's outgoing links in four places: each combo entry loses its menu item object
	 * and id, each attribute's group loses its attribute list, the printer group is dropped, and
	 * each stock unit loses its menu item id. Every modifier spec is passed to
	 * makeXMLTransientSpec.
	 */
	private static void makeMenuItemLinksTransient(MenuItem item) {
		List<ComboItem> comboItems = item.getComboItems();
		if(comboItems != null) {
			for (ComboItem comboItem : comboItems) {
				comboItem.setMenuItemId(null);
				comboItem.setMenuItem(null);
			}
		}
		
		List<Attribute> attributes = item.getAttributes();
		if(attributes != null) {
			for (Attribute attribute : attributes) {
				// Clears the list on the group, not on the attribute, so the group stops pointing
				// back at all its attributes.
				attribute.getGroup().setAttributes(null);
			}
		}
		
		item.setPrinterGroup(null);
		
		List<MenuItemModifierSpec> menuItemModiferSpecs = item.getMenuItemModiferSpecs();
		if(menuItemModiferSpecs != null) {
			for (MenuItemModifierSpec spec : menuItemModiferSpecs) {
				makeXMLTransientSpec(spec);
			}
		}
		
		List<InventoryStockUnit> stockUnits = item.getStockUnits();
		if(stockUnits != null) {
			for (InventoryStockUnit stockUnit : stockUnits) {
				stockUnit.setMenuItemId(null);
			}
		}
	}
	
	/**
	 * Loads the spec, drops its default modifier list, then strips every modifier page.
	 */
	public static void makeXMLTransientSpec(MenuItemModifierSpec spec) {
		MenuItemModifierSpecDAO.getInstance().initialize(spec);
		
		spec.setDefaultModifierList(null);
		// The id is read before the group object is cleared and then written back. This keeps the
		// id even if setModifierGroup(null) also resets it.
		String modifierGroupId = spec.getModifierGroupId();
		spec.setModifierGroup(null);
		spec.setModifierGroupId(modifierGroupId);
		
		for (MenuItemModifierPage page : spec.getModifierPages()) {
			makeXMLTransient(page);
		}
	}
	
	/**
	 * Loads the page items, swaps the owning spec object for its id, then strips each item. A null
	 * or empty item list ends the method early.
	 */
	public static void makeXMLTransient(MenuItemModifierPage page) {
		MenuItemModifierPageDAO.getInstance().initializeItems(page);
		
		String modifierSpecId = page.getModifierSpecId();
		page.setModifierSpec(null);
		page.setModifierSpecId(modifierSpecId);
		
		List<MenuItemModifierPageItem> pageItems = page.getPageItems();
		if (pageItems == null || pageItems.isEmpty()) {
			return;
		}
		for (MenuItemModifierPageItem item : pageItems) {
			makePageItemTransient(item);
		}
	}

	/**
	 * Keeps only the modifier id and parent page id, using the same read-clear-restore order so
	 * the ids survive clearing the objects.
	 */
	private static void makePageItemTransient(MenuItemModifierPageItem item) {
		String menuModifierId = item.getMenuModifierId();
		item.setMenuModifier(null);
		item.setMenuModifierId(menuModifierId);
		
		String parentPageId = item.getParentPageId();
		item.setParentPage(null);
		item.setParentPageId(parentPageId);
	}

	/**
	 * Loads the group, then for each modifier drops its group list, which points back at this
	 * group, and both price lists. If the group has no modifier list, the method returns after
	 * loading.
	 */
	public static void makeXMLTransient(ModifierGroup modifierGroup) {
		ModifierGroupDAO.getInstance().initialize(modifierGroup);
		
		List<MenuModifier> modifiers = modifierGroup.getModifiers();
		if(modifiers == null) return;
		
		for(MenuModifier modifier : modifiers) {
			modifier.setModifierGroups(null);
			modifier.setMultiplierPriceList(null);
			modifier.setPizzaModifierPriceList(null);
		}
	}

	/**
	 * Drops the menu group's pages, loads its parent category and strips that. The value returned
	 * by initialize is the one used, and the strip step is skipped when it is null.
	 */
	public static void makeXMLTransient(MenuGroup menuGroup) {
		menuGroup.setMenuPages(null);
		MenuCategory parent = menuGroup.getParent();
		parent = MenuCategoryDAO.getInstance().initialize(parent);
		if(parent != null) makeXMLTransient(parent);
	}

	/**
	 * Clears all five of the category's association collections.
	 */
	public static void makeXMLTransient(MenuCategory menuCategory) {
		menuCategory.setDepartments(null);
		menuCategory.setMenuGroups(null);
		menuCategory.setMenuShifts(null);
		menuCategory.setOrderTypes(null);
		menuCategory.setTerminalTypes(null);
	}

	/**
	 * Null-safe. Drops the current cash drawer and linked user. For a non-root user that has a
	 * parent id, the parent object is replaced by that id. With no parent id, the parent object is
	 * left as it is.
	 */
	public static void makeXMLTransient(User user) {
		if(user == null) return;
		
		user.setCurrentCashDrawer(null);
		user.setLinkedUser(null);
		
		if(!user.isRoot()) {
			String parentUserId = user.getParentUserId();
			if(parentUserId != null) {
				user.setParentUser(null);
				user.setParentUserId(parentUserId);
			}
		}
	}
	
	/**
	 * Strips every booked table and the customer. A null customer is allowed because the customer
	 * method checks for it.
	 */
	public static void makeXMLTransient(BookingInfo bookingInfo) {
		List<ShopTable> tables = bookingInfo.getTables();
		if(tables != null) {
			for (ShopTable shopTable : tables) {
				makeXMLTransient(shopTable);
			}
		}
		makeXMLTransient(bookingInfo.getCustomer());
	}

	/**
	 * Loads the floor's tables first, so the loop runs over a loaded collection.
	 */
	public static void makeXMLTransient(ShopFloor shopFloor) {
		ShopFloorDAO.getInstance().initializeTables(shopFloor);
		List<ShopTable> tables = shopFloor.getTables();
		for (ShopTable shopTable : tables) {
			makeXMLTransient(shopTable);
		}
	}

	public static void makeXMLTransient(ShopTable shopTable) {
		shopTable.setSeats(null);
		shopTable.setTypes(null);
	}

	/**
	 * Loads the page, then keeps each page item's menu item id and name while dropping the menu
	 * item object.
	 */
	public static void makeXMLTransient(MenuPage page) {
		MenuPageDAO.getInstance().initialize(page);
		for (MenuPageItem pageItem : page.getPageItems()) {
			String menuItemId = pageItem.getMenuItemId();
			String menuItemName = pageItem.getMenuItemName();
			pageItem.setMenuItem(null);
			pageItem.setMenuItemId(menuItemId);
			pageItem.setMenuItemName(menuItemName);
		}
	}

	/**
	 * Strips the drawer's cash breakdown and the user who paid. Both methods act on the objects
	 * this history points to.
	 */
	public static void makeXMLTransient(GratuityPaymentHistory history) {
		makeXMLTransient(history.getCashDrawer());
		makeXMLTransient(history.getPaidBy());
	}

	public static void makeXMLTransient(CashDrawer cashDrawer) {
		cashDrawer.setCashBreakdownList(null);
	}
	
	public static void makeXMLTransient(Customer customer) {
		if (customer == null)
			return;

		customer.setDeliveryAddresses(null);
		customer.setDeliveryInstructions(null);
		customer.setCustomerGroup(null);
	}

	public static void makeXMLTransient(AttributeGroup group) {
		if(group == null) {
			return;
		}
		
		group.setAttributes(null);
	}

	/**
	 * Drops the properties and department, each discount's back-link and the order type's
	 * collections. Then it forces the item list to load before stripping each item. Last, each
	 * transaction's ticket object is replaced by its ticket id and its properties are dropped.
	 */
	public static void makeXMLTransient(Ticket ticket) {
		ticket.setProperties(null);
		ticket.setDepartment(null);
		
		List<TicketDiscount> discounts = ticket.getDiscounts();
		if (discounts != null && discounts.size() > 0) {
			for (TicketDiscount discount : discounts) {
				makeTicketDiscountTransient(discount);
			}
		}
		
		OrderType orderType = ticket.getOrderType();
		if(orderType != null) {
			XMLTransientUtil.makeXMLTransient(orderType);
		}
		
		List<TicketItem> ticketItems = ticket.getTicketItems();
		if(ticketItems != null) {
			Hibernate.initialize(ticketItems);
			for (TicketItem ticketItem : ticketItems) {
				makeTicketItemTransient(ticketItem);
			}
		}
		
		// Iterates over a copy of the transactions. The copy constructor requires
		// getTransactions() to return a non-null collection.
		List<PosTransaction> posTransactions = new ArrayList<>(ticket.getTransactions());
		for (PosTransaction posTransaction : posTransactions) {
			String ticketId = posTransaction.getTicketId();
			posTransaction.setTicket(null);
			posTransaction.setProperties(null);
			posTransaction.setTicketId(ticketId);
		}
	}

	private static void makeTicketDiscountTransient(TicketDiscount discount) {
		discount.setTicket(null);
	}

	/**
	 * Each modifier, the size modifier and each item discount lose their link back to this item,
	 * and the item loses its ticket. Combo children are stripped recursively, but only when
	 * isComboItem() is true.
	 */
	private static void makeTicketItemTransient(TicketItem ticketItem) {
		ticketItem.setTicket(null);
		
		List<TicketItemModifier> modifiers = ticketItem.getTicketItemModifiers();
		if (modifiers != null) {
			for (TicketItemModifier modifier : modifiers) {
				makeTicketItemModifierTransient(modifier);
			}
		}
		
		TicketItemModifier sizeModifier = ticketItem.getSizeModifier();
		if (sizeModifier != null) {
			makeTicketItemModifierTransient(sizeModifier);
		}
		
		if (ticketItem.isComboItem()) {
			List<TicketItem> comboItems = ticketItem.getComboItems();
			if (comboItems != null) {
				for (TicketItem comboItem : comboItems) {
					makeTicketItemTransient(comboItem);
				}
			}
		}
		
		// Same read-clear-restore order as elsewhere: the menu item id outlives clearing the menu
		// item object.
		String menuItemId = ticketItem.getMenuItemId();
		ticketItem.setMenuItem(null);
		ticketItem.setMenuItemId(menuItemId);
		
		List<TicketItemDiscount> discounts = ticketItem.getDiscounts();
		if (discounts != null && discounts.size() > 0) {
			for (TicketItemDiscount ticketItemDiscount : discounts) {
				makeTicketItemDiscountTransient(ticketItemDiscount);
			}
		}
	}

	/**
	 * Null-safe. Clears the terminal types, categories and departments.
	 */
	public static void makeXMLTransient(OrderType orderType) {
		if(orderType == null) {
			return;
		}
		
		orderType.setTerminalTypes(null);
		orderType.setCategories(null);
		orderType.setDepartments(null);
		byte[] imageBytes = orderType.getImageBytes();
		orderType.setImageData(null);
		orderType.setImageBytes(imageBytes); // keep the image bytes after clearing the image data
	}

	private static void makeTicketItemModifierTransient(TicketItemModifier modifier) {
		modifier.setTicketItem(null);
	}
	
	private static void makeTicketItemDiscountTransient(TicketItemDiscount discount) {
		discount.setTicketItem(null);
	}

	/**
	 * Drops child locations only; the location's own fields are untouched.
	 */
	public static void makeXMLTransient(InventoryLocation location) {
		location.setChildren(null);
	}

	/**
	 * Delegates to the full menu-item strip when the transaction has an item.
	 */
	public static void makeXMLTransient(InventoryTransaction transaction) {
		MenuItem menuItem = transaction.getMenuItem();
		if(menuItem != null) XMLTransientUtil.makeXMLTransientMenuItem(menuItem);
	}

	/**
	 * Same delegation for the vendor's linked item.
	 */
	public static void makeXMLTransient(InventoryVendorItems vendorItem) {
		MenuItem menuItem = vendorItem.getItem();
		if(menuItem != null) XMLTransientUtil.makeXMLTransientMenuItem(menuItem);
	}

	/**
	 * Null-safe. Clears order types and outlets.
	 */
	public static void makeXMLTransient(Department department) {
		if(department == null) return;
		
		department.setOrderTypes(null);
		department.setOutlets(null);
	}

	/**
	 * Strips the users who opened and closed the current session. Either may be null, because the
	 * user method checks for it.
	 */
	public static void makeXMLTransient(StoreSessionControl storeSessionControl) {
		if(storeSessionControl == null) return;
		
		StoreSession session = storeSessionControl.getCurrentData();
		
		if(session != null) {
			XMLTransientUtil.makeXMLTransient(session.getOpenedBy());
			XMLTransientUtil.makeXMLTransient(session.getClosedBy());
		}
	}

	/**
	 * Loads the group, then strips each customer. Stripping clears every customer's own group
	 * link, so the group and its customers no longer reference each other.
	 */
	public static void makeXMLTransient(CustomerGroup customerGroup) {
		CustomerGroupDAO.getInstance().initialize(customerGroup);
		
		List<Customer> customers = customerGroup.getCustomers();
		if(customers == null) return;
		
		for(Customer customer : customers) {
			makeXMLTransient(customer);
		}
	}

	/**
	 * Loads the modifier, then empties each of its groups' modifier lists so those groups stop
	 * pointing back at this modifier.
	 */
	public static void makeXMLTransient(MenuModifier menuModifier) {
		MenuModifierDAO.getInstance().initialize(menuModifier);
		List<ModifierGroup> modifierGroups = menuModifier.getModifierGroups();
		if(modifierGroups == null) return;
		
		for(ModifierGroup group : modifierGroups) {
			group.setModifiers(null);
		}
	}
	
}
