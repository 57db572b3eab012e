package com.telvelix.model;

import com.telvelix.model.base.BaseKitchenTicket;
import com.telvelix.model.ext.KitchenStatus;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class KitchenTicket extends BaseKitchenTicket implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	/**
	 * Java serialization skips this field, so a deserialized kitchen ticket has no parent until
	 * one is set.
	 */
	private transient Ticket parentTicket;

	public KitchenTicket() {
	}

	public KitchenTicket(String id) {
		super(id);
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

	public Ticket getParentTicket() {
		return parentTicket;
	}

	public void setParentTicket(Ticket parentTicket) {
		this.parentTicket = parentTicket;
	}

	/**
	 * The kitchen tickets of the ticket's items that go to the kitchen (only those not printed yet
	 * when onlyUnprinted): one, with a row for each item and each of its modifiers, or none when
	 * no item goes.
	 */
	public static List<KitchenTicket> fromTicket(Ticket ticket, boolean onlyUnprinted) {
		return fromTicket(ticket, ticket.getTicketItems(), onlyUnprinted);
	}

	/**
	 * As fromTicket, for these items of the ticket only (a course fired on its own).
	 */
	public static List<KitchenTicket> fromTicket(Ticket ticket, List<TicketItem> items, boolean onlyUnprinted) {
		// One kitchen ticket collects the rows of every item that goes; the list below gets it at
		// most once.
		KitchenTicket kitchenTicket = new KitchenTicket();
		kitchenTicket.setParentTicket(ticket);
		// Stays null when the ticket has no order type.
		kitchenTicket.setOrderTypeId(ticket.getOrderType() == null ? null : ticket.getOrderType().getId());
		List<KitchenTicket> kitchenTickets = new ArrayList<>();
		if (items != null) {
			for (TicketItem item : items) {
				// Items not meant for the kitchen are always skipped; printed ones only when
				// onlyUnprinted.
				if (!item.isShouldPrintToKitchen() || (onlyUnprinted && item.isPrintedToKitchen()))
					continue;
				kitchenTicket.addRow(item, false);
				// Each modifier row follows its own item's row, marked as a modifier.
				if (item.getTicketItemModifiers() != null)
					item.getTicketItemModifiers().forEach(modifier -> kitchenTicket.addRow(modifier, true));
			}
		}
		// The returned list is never null; the kitchen ticket joins it only when it has a row
		// list.
		if (kitchenTicket.getTicketItems() != null)
			kitchenTickets.add(kitchenTicket);
		return kitchenTickets;
	}

	private void addRow(ITicketItem item, boolean modifier) {
		// A row copies only the display name and the modifier mark, and links back to this ticket.
		KitchenTicketItem row = new KitchenTicketItem();
		row.setMenuItemName(item.getNameDisplay());
		row.setModifierItem(modifier);
		row.setKitchenTicket(this);
		addToticketItems(row);
	}

	/**
	 * The stored status as the enum, or null when it names none.
	 */
	public KitchenStatus getKitchenStatusValue() {
		// Matches enum names exactly, case included; a null status matches none and gives null.
		for (KitchenStatus status : KitchenStatus.values()) {
			if (status.name().equals(getStatus()))
				return status;
		}
		return null;
	}
}
