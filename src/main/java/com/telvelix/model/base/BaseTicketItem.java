/*
 * Serializable base for a line on a ticket, keyed by a String id. It holds a name, quantity, unit
 * price, menu, group and course references, a sort order, several Boolean flags and a unit name.
 * It links upward to a Ticket and an optional parent TicketItem, and downward to a single size
 * modifier, a seat and three lazily created lists: modifiers, combo items and discounts. The
 * parent link is excluded from JAXB processing, and equals and hashCode use the id only.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseTicketItem implements java.io.Serializable {

	public static String REF = "TicketItem";

	public BaseTicketItem() {
	}

	public BaseTicketItem(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * quantity and unitPrice are nullable Doubles that nothing here multiplies, and both are null
	 * on a fresh item.
	 */
	private Double quantity;
	private Double unitPrice;
	private String menuItemId;
	private String groupId;
	private String courseId;
	private String courseName;
	private Integer sortOrder;
	/**
	 * All six flags from comboItem to printedToKitchen start null. Each isX method reports null as
	 * FALSE, while getX returns the raw value.
	 */
	private Boolean comboItem;
	private Boolean hasModifiers;
	private Boolean pizzaType;
	private Boolean treatAsSeat;
	private Boolean shouldPrintToKitchen;
	private Boolean printedToKitchen;
	private String unitName;
	private Ticket ticket;
	/**
	 * setParentTicketItem does not add this item to the parent's comboItems, and addTocomboItems
	 * does not set the child's parent, so both links must be set separately.
	 */
	private TicketItem parentTicketItem;
	/**
	 * This single modifier is held outside ticketItemModifiers; nothing here checks whether it
	 * also appears in that list.
	 */
	private TicketItemModifier sizeModifier;
	private TicketItemSeat seat;
	private java.util.List<TicketItemModifier> ticketItemModifiers;
	private java.util.List<TicketItem> comboItems;
	private java.util.List<TicketItemDiscount> discounts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public java.util.Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(java.util.Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public java.util.Date getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(java.util.Date lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getMenuItemId() {
		return menuItemId;
	}

	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public Boolean isComboItem() {
		return comboItem == null ? Boolean.FALSE : comboItem;
	}

	public Boolean getComboItem() {
		return comboItem;
	}

	public void setComboItem(Boolean comboItem) {
		this.comboItem = comboItem;
	}

	public Boolean isHasModifiers() {
		return hasModifiers == null ? Boolean.FALSE : hasModifiers;
	}

	public Boolean getHasModifiers() {
		return hasModifiers;
	}

	public void setHasModifiers(Boolean hasModifiers) {
		this.hasModifiers = hasModifiers;
	}

	public Boolean isPizzaType() {
		return pizzaType == null ? Boolean.FALSE : pizzaType;
	}

	public Boolean getPizzaType() {
		return pizzaType;
	}

	public void setPizzaType(Boolean pizzaType) {
		this.pizzaType = pizzaType;
	}

	public Boolean isTreatAsSeat() {
		return treatAsSeat == null ? Boolean.FALSE : treatAsSeat;
	}

	public Boolean getTreatAsSeat() {
		return treatAsSeat;
	}

	public void setTreatAsSeat(Boolean treatAsSeat) {
		this.treatAsSeat = treatAsSeat;
	}

	public Boolean isShouldPrintToKitchen() {
		// Example: for a new item where shouldPrintToKitchen was never set, this returns FALSE
		// while getShouldPrintToKitchen returns null.
		return shouldPrintToKitchen == null ? Boolean.FALSE : shouldPrintToKitchen;
	}

	public Boolean getShouldPrintToKitchen() {
		return shouldPrintToKitchen;
	}

	public void setShouldPrintToKitchen(Boolean shouldPrintToKitchen) {
		this.shouldPrintToKitchen = shouldPrintToKitchen;
	}

	public Boolean isPrintedToKitchen() {
		return printedToKitchen == null ? Boolean.FALSE : printedToKitchen;
	}

	public Boolean getPrintedToKitchen() {
		return printedToKitchen;
	}

	public void setPrintedToKitchen(Boolean printedToKitchen) {
		this.printedToKitchen = printedToKitchen;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	@javax.xml.bind.annotation.XmlTransient
	public TicketItem getParentTicketItem() {
		return parentTicketItem;
	}

	public void setParentTicketItem(TicketItem parentTicketItem) {
		this.parentTicketItem = parentTicketItem;
	}

	public TicketItemModifier getSizeModifier() {
		return sizeModifier;
	}

	public void setSizeModifier(TicketItemModifier sizeModifier) {
		this.sizeModifier = sizeModifier;
	}

	public TicketItemSeat getSeat() {
		return seat;
	}

	public void setSeat(TicketItemSeat seat) {
		this.seat = seat;
	}

	public java.util.List<TicketItemModifier> getTicketItemModifiers() {
		return ticketItemModifiers;
	}

	public void setTicketItemModifiers(java.util.List<TicketItemModifier> ticketItemModifiers) {
		this.ticketItemModifiers = ticketItemModifiers;
	}

	public void addToticketItemModifiers(TicketItemModifier item) {
		// The first call creates the list, and the order of calls is the order in the list. The
		// modifier's own ticketItem link is left untouched.
		if (null == getTicketItemModifiers())
			setTicketItemModifiers(new java.util.ArrayList<TicketItemModifier>());
		getTicketItemModifiers().add(item);
	}

	public java.util.List<TicketItem> getComboItems() {
		return comboItems;
	}

	public void setComboItems(java.util.List<TicketItem> comboItems) {
		this.comboItems = comboItems;
	}

	public void addTocomboItems(TicketItem item) {
		// Appends in call order and allows duplicates; the added item's parentTicketItem is not
		// set here.
		if (null == getComboItems())
			setComboItems(new java.util.ArrayList<TicketItem>());
		getComboItems().add(item);
	}

	public java.util.List<TicketItemDiscount> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(java.util.List<TicketItemDiscount> discounts) {
		this.discounts = discounts;
	}

	public void addTodiscounts(TicketItemDiscount item) {
		// Uses the same lazy creation for TicketItemDiscount entries; the discount's ticketItem
		// link is not set here.
		if (null == getDiscounts())
			setDiscounts(new java.util.ArrayList<TicketItemDiscount>());
		getDiscounts().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Because the test is instanceof BaseTicketItem, a combo child and a top-level item with
		// the same id compare equal regardless of their parent or ticket.
		if (!(obj instanceof BaseTicketItem) || getId() == null)
			return false;
		return getId().equals(((BaseTicketItem) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
