package com.telvelix.model;

import com.pelbeno.rest.service.server.BaseDataServiceDao;
import com.telvelix.model.base.BaseTicket;
import com.telvelix.util.NumberUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * A ticket held as a TimedModel. Its flags start with last-update time on and sync time off.
 */
@XmlRootElement
public class Ticket extends BaseTicket implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	/**
	 * Not mapped (the mapping has no sets): TicketDAO loads and writes it.
	 */
	private Set<PosTransaction> transactions = new HashSet<>();
	/**
	 * Transient, so Java serialization drops it. getEvents creates a new empty map when the field
	 * is null.
	 */
	private transient Map<String, ActionHistory> events;
	private transient boolean shouldPublishMqtt;
	private transient boolean shouldUpdateTableStatus;

	public Ticket() {
	}

	public Ticket(String id) {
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

	public Set<PosTransaction> getTransactions() {
		return transactions;
	}

	/**
	 * May be given null. getPaidAmount then counts 0.
	 */
	public void setTransactions(Set<PosTransaction> transactions) {
		this.transactions = transactions;
	}

	/**
	 * History events waiting for the next save of the ticket, by key.
	 */
	public Map<String, ActionHistory> getEvents() {
		if (events == null)
			events = new HashMap<>();
		return events;
	}

	public void setShouldPublishMqtt(boolean shouldPublishMqtt) {
		this.shouldPublishMqtt = shouldPublishMqtt;
	}

	public void setShouldUpdateTableStatus(boolean shouldUpdateTableStatus) {
		this.shouldUpdateTableStatus = shouldUpdateTableStatus;
	}

	public String getProperty(String key) {
		return getProperties() == null ? null : getProperties().get(key);
	}

	public String getCustomerId() {
		return getCustomer() == null ? null : getCustomer().getId();
	}

	@Override
	public Integer getTokenNo() {
		// An unset token number reads as 0.
		return super.getTokenNo() == null ? 0 : super.getTokenNo();
	}

	public Double getTotalAmountWithTips() {
		// A null total counts as 0, and a gratuity with no amount adds nothing. For example, a
		// total of 20.0 with a gratuity of 3.0 gives 23.0.
		double total = getTotalAmount() == null ? 0 : getTotalAmount();
		Gratuity gratuity = getGratuity();
		return gratuity == null || gratuity.getAmount() == null ? total : total + gratuity.getAmount();
	}

	/**
	 * Sets the total of the ticket's lines and the amount due, the total with tips less what the
	 * transactions paid.
	 */
	public void calculatePrice() {
		double total = 0;
		if (getTicketItems() != null) {
			for (TicketItem item : getTicketItems()) {
				// Each item's own calculatePrice runs here. The sum is rounded once at the end,
				// not per item.
				total += item.calculatePrice();
			}
		}
		setTotalAmount(NumberUtil.round(total));
		// This must follow setTotalAmount, because getTotalAmountWithTips reads the new total. For
		// example, 20.00 + 3.00 tips − 25.00 paid gives −2.00, since due is not clamped at 0.
		setDueAmount(NumberUtil.round(getTotalAmountWithTips() - getPaidAmount()));
	}

	public double getPaidAmount() {
		// A null set, or a transaction with a null amount, counts as 0.
		return getTransactions() == null ? 0 : getTransactions().stream().mapToDouble(t -> t.getAmount() == null ? 0 : t.getAmount()).sum();
	}

	public String getTableNameDisplay() {
		// Table numbers are joined by ", ", in the order of the tables collection. For example,
		// tables 4 and 7 give "4, 7"; no tables gives "".
		return getTables() == null ? "" : getTables().stream().map(table -> String.valueOf(table.getTableNumber())).collect(Collectors.joining(", ")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Before this copy, read from another terminal, is saved over the stored one: a copy that is not
	 * newer than the stored one takes the stored values, so a stale copy leaves the ticket as it is.
	 */
	public void mergeTicket(Ticket original) throws Exception {
		// original must not be null. copyProperties is shallow, so collections such as
		// transactions are then shared with original. It also copies every property readable on
		// original and writable here, including both flags.
		if (!BaseDataServiceDao.get().shouldSave(getLastUpdateTime(), original.getLastUpdateTime())) {
			PropertyUtils.copyProperties(this, original);
		}
	}

	/**
	 * Discounts read from JSON come without their link to the ticket or item (it is dropped before
	 * sending); the links are set again.
	 */
	public void convertDiscountPropertyToList() {
		if (getDiscounts() != null) {
			// Every discount gets this same Ticket instance.
			getDiscounts().forEach(discount -> discount.setTicket(this));
		}
		if (getTicketItems() != null) {
			for (TicketItem item : getTicketItems()) {
				// Items whose discount list is null are skipped.
				if (item.getDiscounts() != null)
					item.getDiscounts().forEach(discount -> discount.setTicketItem(item));
			}
		}
	}
}
