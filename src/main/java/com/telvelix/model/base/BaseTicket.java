/*
 * Serializable base for a ticket record keyed by a String id. It holds outlet, session and
 * terminal references as plain ids, payment and status flags, total and due amounts, and links to
 * Department, OrderType, Gratuity, Customer and User objects. Three child lists (items, discounts
 * and tables) are created lazily by their addTo methods, and a String map holds extra properties.
 * Boolean flags are read either as stored, via getX, or with null turned into FALSE, via isX.
 * equals and hashCode rely only on the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseTicket implements java.io.Serializable {

	public static String REF = "Ticket";
	/**
	 * Each PROP_ constant's value is exactly the name of a field declared below (id,
	 * lastUpdateTime, lastSyncTime, storeSessionId, createDate, closed, owner). Renaming one of
	 * those fields without updating its constant leaves the two out of step.
	 */
	public static String PROP_ID = "id";
	public static String PROP_LAST_UPDATE_TIME = "lastUpdateTime";
	public static String PROP_LAST_SYNC_TIME = "lastSyncTime";
	public static String PROP_STORE_SESSION_ID = "storeSessionId";
	public static String PROP_CREATE_DATE = "createDate";
	public static String PROP_CLOSED = "closed";
	public static String PROP_OWNER = "owner";

	public BaseTicket() {
	}

	public BaseTicket(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String outletId;
	private String shortId;
	private Integer tokenNo;
	/**
	 * This is a plain String id rather than a StoreSession object, unlike department or customer,
	 * which are held as references.
	 */
	private String storeSessionId;
	private java.util.Date createDate;
	private String deliveryAddress;
	private java.util.Date deliveryDate;
	private Boolean paid;
	private Boolean voided;
	/**
	 * paid, voided, closed and taxExempt are nullable. isPaid, isVoided, isClosed and isTaxExempt
	 * turn null into FALSE, so a freshly built ticket reads as unpaid, not voided, open and not
	 * tax-exempt.
	 */
	private Boolean closed;
	private Boolean taxExempt;
	/**
	 * Both amounts are Double and start as null. Nothing in this class computes them, so they hold
	 * whatever the last setter call stored.
	 */
	private Double totalAmount;
	private Double dueAmount;
	private Integer terminalId;
	private Department department;
	private OrderType orderType;
	private Gratuity gratuity;
	private Customer customer;
	private User owner;
	/**
	 * All three lists start as null. getTicketItems, getDiscounts and getTables return null until
	 * a setter or the matching addTo method fills them.
	 */
	private java.util.List<TicketItem> ticketItems;
	private java.util.List<TicketDiscount> discounts;
	private java.util.List<ShopTable> tables;
	/**
	 * Unlike the lists, the property map is never created lazily; getProperties stays null until
	 * setProperties is called.
	 */
	private java.util.Map<String, String> properties;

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

	public String getOutletId() {
		return outletId;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	public String getShortId() {
		return shortId;
	}

	public void setShortId(String shortId) {
		this.shortId = shortId;
	}

	public Integer getTokenNo() {
		return tokenNo;
	}

	public void setTokenNo(Integer tokenNo) {
		this.tokenNo = tokenNo;
	}

	public String getStoreSessionId() {
		return storeSessionId;
	}

	public void setStoreSessionId(String storeSessionId) {
		this.storeSessionId = storeSessionId;
	}

	public java.util.Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(java.util.Date createDate) {
		this.createDate = createDate;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public java.util.Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(java.util.Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Boolean isPaid() {
		return paid == null ? Boolean.FALSE : paid;
	}

	public Boolean getPaid() {
		return paid;
	}

	public void setPaid(Boolean paid) {
		this.paid = paid;
	}

	public Boolean isVoided() {
		return voided == null ? Boolean.FALSE : voided;
	}

	public Boolean getVoided() {
		return voided;
	}

	public void setVoided(Boolean voided) {
		this.voided = voided;
	}

	public Boolean isClosed() {
		return closed == null ? Boolean.FALSE : closed;
	}

	public Boolean getClosed() {
		return closed;
	}

	public void setClosed(Boolean closed) {
		this.closed = closed;
	}

	public Boolean isTaxExempt() {
		return taxExempt == null ? Boolean.FALSE : taxExempt;
	}

	public Boolean getTaxExempt() {
		return taxExempt;
	}

	public void setTaxExempt(Boolean taxExempt) {
		this.taxExempt = taxExempt;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Double getDueAmount() {
		return dueAmount;
	}

	public void setDueAmount(Double dueAmount) {
		this.dueAmount = dueAmount;
	}

	public Integer getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(Integer terminalId) {
		this.terminalId = terminalId;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public Gratuity getGratuity() {
		return gratuity;
	}

	public void setGratuity(Gratuity gratuity) {
		this.gratuity = gratuity;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public java.util.List<TicketItem> getTicketItems() {
		return ticketItems;
	}

	public void setTicketItems(java.util.List<TicketItem> ticketItems) {
		this.ticketItems = ticketItems;
	}

	public void addToticketItems(TicketItem item) {
		// The first add creates an ArrayList, and later adds append to it, so adding items A then
		// B yields [A, B] in that order. This method does not touch the added item, so any link
		// from the item back to this ticket must be set separately.
		if (null == getTicketItems())
			setTicketItems(new java.util.ArrayList<TicketItem>());
		getTicketItems().add(item);
	}

	public java.util.List<TicketDiscount> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(java.util.List<TicketDiscount> discounts) {
		this.discounts = discounts;
	}

	public void addTodiscounts(TicketDiscount item) {
		// Works like addToticketItems, but for TicketDiscount. Duplicates are not checked, so
		// adding the same discount twice lists it twice.
		if (null == getDiscounts())
			setDiscounts(new java.util.ArrayList<TicketDiscount>());
		getDiscounts().add(item);
	}

	public java.util.List<ShopTable> getTables() {
		return tables;
	}

	public void setTables(java.util.List<ShopTable> tables) {
		this.tables = tables;
	}

	public void addTotables(ShopTable item) {
		// Uses the same lazy pattern for ShopTable; a table already present is appended again.
		if (null == getTables())
			setTables(new java.util.ArrayList<ShopTable>());
		getTables().add(item);
	}

	public java.util.Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(java.util.Map<String, String> properties) {
		this.properties = properties;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Any BaseTicket subclass passes this instanceof test, so two instances of different
		// subclasses with the same id are equal.
		if (!(obj instanceof BaseTicket) || getId() == null)
			return false;
		return getId().equals(((BaseTicket) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
